/*
 * Runs a bounded counter inflated from the infant layout, with the same flow as the other
 * counters: attributes are read, then the layout is built with the count at minLimit. Button
 * clicks move the count one step inside the limits and call the listener, which here is registered
 * through setCountChangeListener. setCount and setMaxLimit bypass the limits and the listener.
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

public class MBEPersonCounterInfant extends LinearLayout {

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
	
	public MBEPersonCounterInfant(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context,attrs);
		setupLayout(context);
	}

	public MBEPersonCounterInfant(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context,attrs);
		setupLayout(context);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.personCounter);
		// Attributes are read by index in R.styleable.personCounter. An absent max gives 9 rather
		// than the field's 20, and an absent title leaves title null, which is then passed to the
		// heading.
		minLimit = ta.getInt(1, 0);
	    maxLimit = ta.getInt(0, 9);
	    title = ta.getString(2);
		ta.recycle();		
	}
	
	private void setupLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.
		    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_mbe_person_counter_infant,this);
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
				// With limits 0 and 2, clicks take the count 0 → 1 → 2, and a third click is
				// ignored without notifying the listener.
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
				// Decrements only while the count is above minLimit and not above maxLimit, which
				// keeps button changes inside the limits.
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

	public void setMaxLimit(int maxLimit) {
		this.maxLimit = maxLimit;
	}

	public void setCountChangeListener(CountChangeListener listener) {
		this.listener = listener;
	}

	
}
