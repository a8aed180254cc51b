/*
 * Draws a row of page markers, one per page, with the marker at selectedPosition drawn differently
 * from the rest. There are two drawing modes that share the same fields. When both the selected
 * and the non-selected bitmaps are set, onDraw tiles bitmaps from the left edge, separated by
 * space. Otherwise it draws outlined circles and one filled circle, centred horizontally and
 * vertically. onMeasure sizes the view from the selected bitmap when one is set, and otherwise
 * from the radius, padding and extraHeight. setPageCount and the two selected-bitmap setters call
 * requestLayout so that onMeasure runs again; the other setters only request a redraw.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PagerIndicator extends View {
	 private int pageCount = 3;
     /**
      * In bitmap mode this is the gap in pixels between neighbouring bitmaps; in circle mode it is
      * the distance between neighbouring circle centres.
      */
     private int space = 30;
     private int selectedPosition = 0;
     private Paint selectedPaint, nonSelectedPaint, bitmapPaint, highlightPaint;
     private Bitmap selectedBitmap, nonSelectedBitmap;
     /**
      * Circle radius in pixels, used by onDraw and by the circle-mode height in onMeasure.
      */
     private float radius = 10;
     /**
      * Added below the circle diameter and padding when measuring circle-mode height.
      */
     private int extraHeight = 25;

     @SuppressWarnings("unused")
	public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
         initPaints();
     }

     public PagerIndicator(Context context, AttributeSet attrs) {
         super(context, attrs);
         initPaints();
     }

     private void initPaints() {
         bitmapPaint = new Paint();
         bitmapPaint.setDither(true);
         bitmapPaint.setAntiAlias(true);
         nonSelectedPaint = new Paint();
         nonSelectedPaint.setDither(true);
         nonSelectedPaint.setAntiAlias(true);
         nonSelectedPaint.setColor(Color.parseColor("#C0001B"));
         nonSelectedPaint.setStyle(Paint.Style.STROKE);
         nonSelectedPaint.setStrokeWidth(1.5f);
         // The copy carries over the colour, anti-aliasing and stroke width, so only the style
         // changes and both circle kinds share the same outline.
         selectedPaint = new Paint(nonSelectedPaint);
         selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
         // Starts from the filled paint and changes only its colour.
         highlightPaint = new Paint(selectedPaint);
         highlightPaint.setColor(Color.parseColor("#aaC0001B"));
     }

     public Bitmap getNonSelectedBitmap() {
         return nonSelectedBitmap;
     }

     public int getPageCount() {
         return pageCount;
     }

     public Bitmap getSelectedBitmap() {
         return selectedBitmap;
     }

     public int getSelectedPosition() {
         return selectedPosition;
     }

     public int getSpace() {
         return space;
     }

     @Override
     protected void onDraw(Canvas canvas) {
         if (selectedBitmap != null && nonSelectedBitmap != null) {
             // Only the selected bitmap's width sets the stride, so every slot, including the
             // non-selected ones, advances by it; with width 20 and space 30, index 2 is drawn at
             // x = 2*20 + 2*30 = 100.
             int bitmapWidth = selectedBitmap.getWidth();
             for (int index = 0; index < pageCount; index++) {
                 Bitmap bitmap = (index == selectedPosition) ? selectedBitmap : nonSelectedBitmap;
                 canvas.drawBitmap(bitmap, index * bitmapWidth + index * space, 0, bitmapPaint);
             }
         } else {
             // Centres the row: with width 300, pageCount 3 and space 30, startLeft = (300 - 90) /
             // 2 = 105 and the circle centres fall at 105, 135 and 165.
             int startLeft = (getWidth() - pageCount * space) / 2;
             for (int index = 0; index < pageCount; index++) {
                 // A selectedPosition outside 0..pageCount-1 matches no index, so every circle is
                 // drawn as unselected.
                 if (selectedPosition == index) {
                     canvas.drawCircle(index * space + startLeft, getHeight() / 2, radius, selectedPaint);
                 } else {
                     canvas.drawCircle(index * space + startLeft, getHeight() / 2, radius, nonSelectedPaint);
                 }
             }
         }
     }

     @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         int desiredHeight;
         int desiredWidth;
         if (selectedBitmap != null) {
             int bitmapWidth = selectedBitmap.getWidth();

             // With a 20-pixel bitmap, 3 pages, space 30 and no padding, the width is 60 + 60 =
             // 120.
             desiredWidth = bitmapWidth * pageCount + space * (pageCount - 1) + getPaddingLeft() + getPaddingRight();
             desiredHeight = selectedBitmap.getHeight() + getPaddingTop() + getPaddingBottom();
         } else {
             // Without a bitmap, the width simply follows the parent's measure spec.
             desiredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
             // With radius 10 and no padding, the height is 20 + 25 = 45.
             desiredHeight = (int) (2 * radius + getPaddingTop() + getPaddingBottom()) + extraHeight;
         }
         setMeasuredDimension(desiredWidth, desiredHeight);
     }

     @Override
     protected void onSizeChanged(int width, int height, int oldw, int oldh) {
         super.onSizeChanged(width, height, oldw, oldh);
     }

     public void setNonSelectedBitmap(Bitmap nonSelectedBitmap) {
         this.nonSelectedBitmap = nonSelectedBitmap;
         // postInvalidate queues a redraw and can also be called from a non-UI thread.
         postInvalidate();
     }

     public void setNonSelectedImageSrc(int resourceId) {
         this.nonSelectedBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
         postInvalidate();
     }

     public void setPageCount(int pageCount) {
         this.pageCount = pageCount;
         requestLayout();
     }

     public void setSelectedBitmap(Bitmap selectedBitmap) {
         this.selectedBitmap = selectedBitmap;
         requestLayout();
         postInvalidate();
     }

     public void setSelectedImageSrc(int resourceId) {
         this.selectedBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
         requestLayout();
         postInvalidate();
     }

     public void setSelectedPosition(int selectedPosition) {
         this.selectedPosition = selectedPosition;
         postInvalidate();
     }

     public void setSpace(int space) {
         this.space = space;
         postInvalidate();
     }
}
