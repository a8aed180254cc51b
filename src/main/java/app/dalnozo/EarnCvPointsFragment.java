/*
 * Inflates the earn-points screen, logs an analytics state with an empty value, and fills one
 * TextView from a string resource, using LinkMovementMethod so that link spans in the text respond
 * to taps.
 */
package app.dalnozo;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.utils.AnalyticsTracker;

public class EarnCvPointsFragment extends Fragment {

    private TextView cvContentView;

    private View rootView;

    private ImageView chatBotIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates through the activity's LAYOUT_INFLATER_SERVICE rather than the inflater passed
        // in; the container supplies only layout parameters, because attachToRoot is false.
        rootView = layoutInflater.inflate(R.layout.fragment_earn_cv_points, container, false);
        cvContentView = (TextView) rootView.findViewById(R.id.tv_earn_cv_content3);
        chatBotIcon = (ImageView) rootView.findViewById(R.id.chat_bot);
        AnalyticsTracker.trackStateWithCategory("Earn CV Points","Rewards Program", "");
        cvContentView.setText(getString(R.string.claim_cv_points_content1));
        cvContentView.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }
}
