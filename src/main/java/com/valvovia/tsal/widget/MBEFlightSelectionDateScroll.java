/*
 * Lays out a horizontally scrolling strip, inflated into this view, whose scroll positions snap to
 * pages a third of a display-derived width. Construction computes scrollWidth from the display
 * before pageWidth is derived from it, and it requires the context to be an AppCompatActivity. On
 * each touch release the view snaps to the nearer page and highlights a button by index.
 * setButtontoCenter scrolls a chosen child of the inner layout into place in the same page units.
 * Both paths write currentPage and style buttons through highlightButton.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListDate;
import com.valvovia.tsal.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MBEFlightSelectionDateScroll extends HorizontalScrollView {
	private MBEFlightSelectionDateScroll scrollRef;
	private HorizontalScrollView mainScroll;
	private LinearLayout mainLayout;
	/**
	 * Width of one snap page: scrollWidth / 3 with integer division, so a scroll width of 1040
	 * gives 346.
	 */
	private int pageWidth;
	private int scrollWidth;
	private int currentPage = 1;
	private Context context;
	private List<ListDate> dates = new ArrayList<ListDate>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	private SimpleDateFormat dayLabelFormat = new SimpleDateFormat("dd MMM, EEE", Locale.US);
	private int offset=0;
	private Calendar calendar = Calendar.getInstance();
	private List<Button> dateButtons = new ArrayList<Button>();

	public MBEFlightSelectionDateScroll(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.horizontalScrollViewStyle);
	}

	public MBEFlightSelectionDateScroll(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		setupLayout(context);
		this.context = context;
	}

	/**
	 * Gives the button whose index equals currentPage the gold-border background and every other
	 * entry in dateButtons the gray colour; an index outside the list leaves all buttons gray.
	 */
	private void highlightButton(int currentPage) {
		for (int i = 0; i < dateButtons.size(); i++){
			Button tempB = dateButtons.get(i);
			if(i==currentPage)
				tempB.setBackgroundResource(R.drawable.mbe_goldborder_whitebackground);
			else tempB.setBackgroundColor(getResources().getColor(R.color.vistara_gray2));
		}
	}

	/**
	 * 
	 * Computes the scroll width of the view from the display width.
	 * 
	 * @param cv
	 *            context
	 */
	@SuppressWarnings("deprecation")
	private void computeScrollWidth(Context cv) {
		// Throws ClassCastException unless the view is created with an AppCompatActivity as its
		// context.
		AppCompatActivity activity = (AppCompatActivity) cv;
		Display display = activity.getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		scrollWidth = width - 40;
	}

	/**
	 * 
	 * Reads the attributes passed to view in layout xml. No attributes are
	 * read at present.
	 * 
	 * @param context
	 *            cv
	 * @param attrs
	 *            attributeset
	 * 
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
	}

	/**
	 * 
	 * Inflates the layout and initializes the view.
	 * 
	 * @param context
	 *            cv
	 */
	private void setupLayout(Context context) {
		computeScrollWidth(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_mbe_fs_datescroll, this);
		
		
	    scrollRef = this;
		mainScroll = (HorizontalScrollView) findViewById(R.id.main_layout);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout2);
		pageWidth = ((scrollWidth) / 3);// a third of the scroll width
		
	}

	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_UP) {

			final int scrollX = getScrollX();
			final int page = scrollX / pageWidth;
			
			// Rounds to the nearer page. With pageWidth 346, scrollX 500 leaves 154, which is not
			// over 173, so the view snaps back to page 1 at 346. scrollX 550 leaves 204, so it
			// advances to page 2 at 692.
			if (scrollX % pageWidth > (pageWidth / 2)) {

				final int lPage = page+1;
				
				// Posting runs the snap only after super.onTouchEvent below has handled the same
				// release.
				post(new Runnable() {

					@Override
					public void run() {

						
						smoothScrollTo(lPage * pageWidth, 0);
						
						// currentPage is stored one above the page index, so snapping to page 2
						// highlights button 3.
						currentPage = lPage+1;
						highlightButton(currentPage);
					}
				});

			} else {

				post(new Runnable() {

					@Override
					public void run() {
						smoothScrollTo(pageWidth * page, 0);
						currentPage = page+1;
						highlightButton(currentPage);
					}
				});

			}

		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Requires pos to index a Button child of mainLayout; any other index or child type throws
	 * when its text colour is set. The scroll is posted, but currentPage and the highlight change
	 * at once.
	 */
	public void setButtontoCenter(final int pos){
		final int cnt = mainLayout.getChildCount();
		
		final View v  = mainLayout.getChildAt(pos);
		
		
		Button tempB = (Button) v;
		tempB.setTextColor(getResources().getColor(R.color.vistara_purple));
		
		Matrix matrix = v.getMatrix();
		float[] value = new float[9];
		matrix.getValues(value);
		float tran = value[2];
		
		final int pageWidth = ((scrollWidth) / 3);
		
		post(new Runnable() {

			@Override
			public void run() {

				
				// Puts child pos one page from the left edge: pos 4 with scrollWidth 1040 scrolls
				// to 3 × 346 = 1038.
				smoothScrollTo((pos-1)*(scrollWidth/3), 0);
				
				
			}
		});
		
		ToastUtils.logDebug("scroll to", ""+(pos-1)*(scrollWidth/3));
		currentPage = pos;
		highlightButton(currentPage);
		
		
		
	}
}
