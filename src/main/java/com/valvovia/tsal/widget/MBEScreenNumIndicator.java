/*
 * Shows a four-step progress indicator whose current step comes from the screenNumIndicator
 * attribute. setupLayout styles the inflated circles once, at construction. Steps before the
 * current one get the completed drawable and have their number text cleared, and the current step
 * gets white text on the purple circle background. setSelected only stores the value, so it does
 * not restyle the circles. On Lollipop and later, each size change installs an outline that
 * matches the view's bounds.
 */
package com.valvovia.tsal.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.valvovia.tsal.R;

public class MBEScreenNumIndicator extends LinearLayout {

	TextView tvOne,tvTwo,tvThree,tvFour;
	int selected = 1;
	
	public MBEScreenNumIndicator(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context,attrs);
		setupLayout(context);		
	}

	public MBEScreenNumIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context,attrs);
		setupLayout(context);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.screenNumIndicator);
		// Attribute index 0 in R.styleable.screenNumIndicator, defaulting to step 1.
		selected = ta.getInt(0, 1);
		ta.recycle();	
	}
	
	private void setupLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_mbe_screen_num, this);
		tvOne = (TextView)findViewById(R.id.tv_one);
		tvTwo = (TextView)findViewById(R.id.tv_two);
		tvThree = (TextView)findViewById(R.id.tv_three);
		tvFour = (TextView)findViewById(R.id.tv_four);
		TextView tempView = null;
		// For selected 3, circles one and two are marked completed and blank, circle three becomes
		// white on purple, and circle four stays as inflated.
		switch (selected) {
		case 1:
			// first step current
			tvOne.setTextColor(getResources().getColor(android.R.color.white));
			tempView = tvOne;
			break;
		case 2:
			// step 1 completed
			tvOne.setBackgroundResource(R.drawable.mbe_step_completed);
			tvOne.setText("");
			tvTwo.setTextColor(getResources().getColor(android.R.color.white));
			tempView = tvTwo;
			break;
		case 3:
			// steps 1,2 completed
			tvOne.setBackgroundResource(R.drawable.mbe_step_completed);
			tvTwo.setBackgroundResource(R.drawable.mbe_step_completed);
			tvOne.setText("");
			tvTwo.setText("");
			tvThree.setTextColor(getResources().getColor(android.R.color.white));
			tempView = tvThree;
			break;
		case 4:
			// steps 1,2,3 completed
			
			tvOne.setBackgroundResource(R.drawable.mbe_step_completed);
			tvTwo.setBackgroundResource(R.drawable.mbe_step_completed);
			tvThree.setBackgroundResource(R.drawable.mbe_step_completed);
			tvOne.setText("");
			tvTwo.setText("");
			tvThree.setText("");
			tvFour.setTextColor(getResources().getColor(android.R.color.white));
			tempView = tvFour;
			break;
		// Any value outside 1 to 4 returns before tempView is used, so tempView is non-null at the
		// final line.
		default:
			// unknown step, leave the layout as inflated
			return;
		}
		tempView.setBackgroundResource(R.drawable.mbe_screennum_circle_background_purple);
		
	}

	public int getSelected() {
		return selected;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// setOutlineProvider exists only from Lollipop, so older versions keep the default
		// outline. A new provider is made on each size change so that it carries the current width
		// and height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setOutlineProvider(new CircleOutlineProvider(w, h));
		}
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private class CircleOutlineProvider extends ViewOutlineProvider {

        int width;
        int height;

        CircleOutlineProvider(int w, int h) {
            this.width = w;
            this.height = h;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // Sets a rectangle covering the whole view, using the size captured when the provider
            // was created.
            outline.setRect(0, 0, width, height);

        }

    }
	
}
