/*
 * Inflates a layout holding a parent container and two text views for a cabin name and its price,
 * and keeps references to all three.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovia.tsal.R;

public class MBEFlightClassDetails extends LinearLayout {

    TextView nameView;
    TextView priceView;
    LinearLayout parentLayout;

    public MBEFlightClassDetails(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        setupLayout(context);

    }

    // No custom attributes are read.
    private void initAttributes(Context context, AttributeSet attrs) {
    }

    /**
     * Appends to nameView rather than replacing its text, splitting on single spaces: the second
     * word starts a new line and every other word gets a leading space, so Economy Lite Fare
     * appends " Economy", a line break with "Lite", then " Fare".
     */
    private void setTVClassName(String className) {

        String[] parts = className.split(" ");

        for (int i = 0; i < parts.length; i++) {
            if (i == 1) {
                nameView.append("\n" + parts[i]);
            } else {
                nameView.append(" " + parts[i]);
            }
        }
    }

    private void setupLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_mbe_flight_class_details, this);

        parentLayout = (LinearLayout) findViewById(R.id.widget_mbe_class_details_parent);

        nameView = (TextView) findViewById(R.id.widget_class_details_class_name);
        priceView = (TextView) findViewById(R.id.widget_class_details_class_price);
    }

}
