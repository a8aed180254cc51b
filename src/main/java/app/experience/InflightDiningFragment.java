/*
 * Shows one static text about in-flight dining. It inflates its layout, finds a single TextView
 * and sets a fixed multi-paragraph string on it, with no state or listeners.
 */
package app.experience;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;

public class InflightDiningFragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inflight_dining, container, false);
        TextView contentText = (TextView) view.findViewById(R.id.inflight_dining_content);
        // Each paragraph starts with "\n", and the first two also end with one. The text therefore
        // opens with an empty line, and consecutive paragraphs are separated by a blank line. The
        // string is built in code, not read from string resources.
        contentText.setText(  "\nAt Skyline Air, we aim to provide an interesting and healthy culinary experience that offers a wide range of cuisines, which not only "
                + "showcase the diversity of regional dishes, but also incorporates global culinary trends.\n"
                + "\nBusiness Class passengers will enjoy a special dining experience in the sky as our cabin crew meticulously carry out the meal "
                + "service with fine linens and bone china tableware.  \n"
                + "\nOur Premium Economy and Economy passengers will be treated to wholesome and interesting food and beverage selections which "
                + "delight and excite their palates. The menus have been carefully selected and will be rotated regularly to ensure variety for "
                + "our frequent flyers.");

        return view;
    }
}
