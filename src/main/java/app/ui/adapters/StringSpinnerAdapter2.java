/*
 * Backs a spinner with plain strings and treats the first entry as a hint. In the closed spinner
 * the hint is drawn in grey, while every other selection uses the layout's own text colors. The
 * drop-down list uses a separate row layout with no color changes.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvovia.tsal.R;

import java.util.List;

public class StringSpinnerAdapter2 extends ArrayAdapter<String>{

    private LayoutInflater inflater;
    /**
     * The text colors of the first inflated spinner view. They are kept so that rows other than
     * position 0 can undo the grey hint color on a recycled view.
     */
    private ColorStateList defaultTextColors;

    public StringSpinnerAdapter2(Context context, List<String> objects) {
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
    }

    public StringSpinnerAdapter2(Context context, String objects[]) {
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
    }
    /**
     * Matches values without regard to case. When nothing matches, or the value is null, 0 is
     * returned, which selects the hint entry.
     */
    public int findPosition(String value){
        for (int i = 0; i < getCount(); i++){
            if (getItem(i).equalsIgnoreCase(value)){
                return i;
            }
        }
        return 0;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled view is reused as a TextView, so the drop-down layout's root must be a
        // TextView.
        if (convertView == null){
            textView = (TextView) inflater.inflate(R.layout.stub_spinner_drop_down,parent,false);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(getItem(position));
        return textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null){
            textView = (TextView) inflater.inflate(R.layout.spinner_layout,parent,false);
            if (defaultTextColors == null){
                defaultTextColors = textView.getTextColors();
            }
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(getItem(position));
        // Only position 0 is given the hint grey color. The other rows get the layout's original
        // text colors back.
        if(position==0){
            textView.setTextColor(getContext().getResources().getColor(R.color.vistara_text_hint_grey));
        } else if (defaultTextColors != null){
            textView.setTextColor(defaultTextColors);
        }
        return textView;
    }
}
