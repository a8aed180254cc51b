/*
 * Shows a bounded count with a heading and plus and minus buttons. Bounds and title are read from
 * personCounter attributes before the layout is built, since setupLayout starts the count at
 * minLimit and shows the title. Each button click steps the count within the bounds, refreshes the
 * text and then notifies any listener. setCount and setMaxLimit change state directly, without
 * checking the bounds or calling the listener.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.valvovia.tsal.R;

public class MBEPersonCounter extends LinearLayout {

	TextView headingView,countView;
	Button plusButton,minusButton;
	
	int count;
	int minLimit = 0;
	int maxLimit = 20;
	String title = "Title"; 
	CountChangeListener listener;
	
	public interface CountChangeListener{
		public void onPlusClicked();
		public void onMinusClicked();
	}
	
	public void setListener(CountChangeListener listener){
		this.listener = listener;
	}
	
	public MBEPersonCounter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context,attrs);
		setupLayout(context);
	}

	public MBEPersonCounter(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context,attrs);
		setupLayout(context);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.personCounter);
		// Indices are positions in R.styleable.personCounter. The defaults here (max 9) replace the
		// field initialisers, and title is null when its attribute is absent.
		minLimit = ta.getInt(1, 0);
	    maxLimit = ta.getInt(0, 9);
	    title = ta.getString(2);
		ta.recycle();		
	}
	
	private void setupLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.
		    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_mbe_person_counter,this);
		headingView = (TextView)findViewById(R.id.mbe_counter_heading);
		countView = (TextView)findViewById(R.id.mbe_counter_count);
		plusButton = (Button)findViewById(R.id.plus_button);
		minusButton = (Button)findViewById(R.id.minus_button);
		
		//set count
		count = minLimit;
		countView.setText(String.valueOf(count));
		
		//set title
		headingView.setText(title);
		
		plusButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Increments only from minLimit up to maxLimit - 1: with limits 0 and 9, a count
				// of 9 ignores the click.
				if(count >= minLimit && count <maxLimit){
					count++;
					countView.setText(String.valueOf(count));
					if(listener!=null)
						listener.onPlusClicked();
				}
				
			}
		});
		
		minusButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Mirrors the plus guard. A count that setCount puts outside the range freezes
				// both buttons: at 12 with a max of 9, plus fails count < max and minus fails
				// count <= max.
				if(count > minLimit && count <=maxLimit){
					count--;
					countView.setText(String.valueOf(count));
					if(listener!=null)
						listener.onMinusClicked();
				}
				
			}
		});
		
		
	}

	public int getCount() {
		return count;
	}

	public int getMaxLimit() {
		return maxLimit;
	}

	public void setCount(int count) {
		this.count = count;
		countView.setText(String.valueOf(count));
	}

	/**
	 * The current count is not clamped to the new limit, so lowering the limit below the count
	 * leaves both buttons inactive until setCount brings the count back into range.
	 */
	public void setMaxLimit(int maxLimit) {
		this.maxLimit = maxLimit;
	}

	
}
