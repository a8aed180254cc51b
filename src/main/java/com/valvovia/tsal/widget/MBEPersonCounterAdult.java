/*
 * Runs the same bounded counter as the other person counters, inflated from the adult layout.
 * Attributes fill minLimit, maxLimit and title first; then setupLayout starts the count at
 * minLimit, shows the title and wires the two buttons. A click changes the count by one only while
 * it stays within the bounds, updates the text, then calls the listener if one is set. The public
 * setters write state with no bounds check or listener call.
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

public class MBEPersonCounterAdult extends LinearLayout {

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
	
	public MBEPersonCounterAdult(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context,attrs);
		setupLayout(context);
	}

	public MBEPersonCounterAdult(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context,attrs);
		setupLayout(context);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.personCounter);
		// Read by position in R.styleable.personCounter. A missing max gives 9, not the field's 20,
		// and a missing title gives null.
		minLimit = ta.getInt(1, 0);
	    maxLimit = ta.getInt(0, 9);
	    title = ta.getString(2);
		ta.recycle();		
	}
	
	private void setupLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.
		    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_mbe_person_counter_adult,this);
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
				// Allowed while minLimit <= count < maxLimit; with limits 1 and 9, counts 1
				// through 8 can rise.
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
				// Allowed while minLimit < count <= maxLimit, so the button never takes the count
				// below minLimit. A count below minLimit set by setCount, such as -1 with a min of
				// 0, blocks both buttons.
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

	/**
	 * Writes and shows the value as given; the listener is not told.
	 */
	public void setCount(int count) {
		this.count = count;
		countView.setText(String.valueOf(count));
	}

	public void setMaxLimit(int maxLimit) {
		this.maxLimit = maxLimit;
	}

	
}
