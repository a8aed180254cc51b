/*
 * Shows a single seat cell as an image whose drawable setSeatType chooses from a seat-type code;
 * the owning row layout sets the tag and click handling.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvovia.tsal.R;

public class MBSeatItem extends LinearLayout{
    private Context context;
    private AttributeSet attributeSet;

    private ImageView seatImage;

    public MBSeatItem(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        this.attributeSet = attributeSet;
        initView(context);
    }

    public MBSeatItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attributeSet = attrs;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.widget_mb_seat_individual_item, this);

        seatImage = (ImageView) view.findViewById(R.id.imgSeat);
    }

    /**
     * The code is trimmed first: "F" maps to mb_available_seat, "O" and "Z" to mb_occupied_seat,
     * "S" to mb_selected_seat, and "LA" and "G" to their own drawables. Any other code leaves the
     * image unchanged.
     */
    public void setSeatType(String type) {
        if(type!=null && type!="") {
            String mType = type.trim();
            if(mType.equals("F")) {
                seatImage.setImageResource(R.drawable.mb_available_seat);
            } else if(mType.equals("O") || mType.equals("Z")) {
                seatImage.setImageResource(R.drawable.mb_occupied_seat);
            } else if(mType.equals("S")) {
                seatImage.setImageResource(R.drawable.mb_selected_seat);
            } else if(mType.equals("LA")) {
                seatImage.setImageResource(R.drawable.mb_toilet);
            } else if(mType.equals("G")) {
                seatImage.setImageResource(R.drawable.mb_galley);
            } else if(mType.equals("FILL")) {
                seatImage.setImageResource(R.drawable.mb_selected_seat);
                seatImage.setVisibility(INVISIBLE);
            }
        }
    }
}
