/*
 * Shows three mutually exclusive cabin buttons inflated from a layout and keeps the choice in
 * selectedClass as one of the strings ECONOMY, PREMIUM or BUSINESS. Each button's click handler
 * sets that string, gives its own button the bordered white background and the other two the plain
 * gray one, then calls the listener if one is set. setClassSelected and the end of setupLayout
 * both go through performClick, so selection from code and selection by the user share that one
 * path. Economy is selected during construction, before any listener can be registered, so that
 * first selection reaches no listener.
 */
package com.valvovia.tsal.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvovia.tsal.R;

public class MBEClassSelectorButtons extends LinearLayout {

    /**
     * Holds the last clicked cabin string; it is ECONOMY as soon as construction finishes, so
     * getSelectedClass returns a non-null value from then on unless the field is written directly.
     */
    public String selectedClass;
    /**
     * Optional; every click handler checks it for null before notifying.
     */
    ClassSelectedListener listener;
    Button economyButton;
    Button premiumButton;
    Button businessButton;

    public MBEClassSelectorButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        setupLayout(context);

    }

    public MBEClassSelectorButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        setupLayout(context);

    }

    // No custom attributes are read.
    private void initAttributes(Context context, AttributeSet attrs) {
    }

    private void setupLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_mbe_class_selector_buttons, this);

        economyButton = (Button) findViewById(R.id.button_mbe_class_selector_economy);
        premiumButton = (Button) findViewById(R.id.button_mbe_class_selector_premium);
        businessButton = (Button) findViewById(R.id.button_mbe_class_selector_business);

        economyButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(21)
            @Override
            public void onClick(View v) {
                selectedClass = "ECONOMY";
                economyButton.setBackgroundResource(R.drawable.mbe_goldborder_whitebackground);
                premiumButton.setBackgroundResource(R.color.vistara_gray2);
                businessButton.setBackgroundResource(R.color.vistara_gray2);

                if (listener != null) {
                    listener.onClassSelected("ECONOMY");
                }
            }
        });
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(21)
            @Override
            public void onClick(View v) {
                selectedClass = "PREMIUM";
                economyButton.setBackgroundResource(R.color.vistara_gray2);
                premiumButton.setBackgroundResource(R.drawable.mbe_goldborder_whitebackground);

                businessButton.setBackgroundResource(R.color.vistara_gray2);

                if (listener != null) {
                    listener.onClassSelected("PREMIUM");
                }
            }
        });
        businessButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(21)
            @Override
            public void onClick(View v) {
                selectedClass = "BUSINESS";
                economyButton.setBackgroundResource(R.color.vistara_gray2);
                premiumButton.setBackgroundResource(R.color.vistara_gray2);
                businessButton.setBackgroundResource(R.drawable.mbe_goldborder_whitebackground);

                if (listener != null) {
                    listener.onClassSelected("BUSINESS");
                }
            }
        });

        // Runs the economy handler so the widget starts with a selection and matching backgrounds;
        // listener is still null at this point, so nothing is notified.
        economyButton.performClick();
    }


    public void setListener(ClassSelectedListener impl) {
        this.listener = impl;
    }

    public String getSelectedClass() {
        return selectedClass;
    }

    /**
     * className must not be null, because switching on a null String throws NullPointerException.
     * Case labels match exactly, so any other value, including lowercase economy, falls back to
     * the economy button.
     */
    public void setClassSelected(String className) {

        switch (className) {
            case "ECONOMY":
                economyButton.performClick();
                break;
            case "PREMIUM":
                premiumButton.performClick();
                break;
            case "BUSINESS":
                businessButton.performClick();
                break;
            default:
                economyButton.performClick();
                break;

        }
    }

    /**
     * Receives the same string that the click handler has just stored in selectedClass.
     */
    public interface ClassSelectedListener {
        void onClassSelected(String className);
    }


}
