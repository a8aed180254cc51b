/*
 * Draws a progress-bar bitmap along the bottom edge and, above it, a gold rounded label reading
 * "<points> pts" with a downward-pointing triangle and a thin white vertical marker. progress is a
 * fraction of the view's width: onDraw places the marker at width * progress and moves the label
 * box when it would cross either edge. Measured height defaults to three times the bitmap height,
 * while width follows the parent's measure spec. points and progress both start at zero.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valvovia.tsal.R;

public class VistaraProgressBar extends View {
	private int points;
    private Path pointerPath;
    private Bitmap barBitmap;
    private RectF barRect;
    /**
     * Cached bitmap height, which also sets the label box height and the top of the pointer
     * triangle.
     */
    private float bitmapHeight;
    private Paint outlinePaint, goldPaint, textPaint;
    /**
     * Fraction of the view width; 0 puts the marker at the left edge and 1 at the right edge.
     */
    private Float progress = 0f;

    public VistaraProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Needs barBitmap, which both constructors decode before any measure pass; a 40-pixel bitmap
     * gives a default height of 120.
     */
    private int measureHeight(int heightMeasureSpec) {
        return resolveMeasuredSize(heightMeasureSpec, barBitmap.getHeight() * 3);
    }

    /**
     * AT_MOST caps the default at the spec size, EXACTLY takes the spec size, and UNSPECIFIED uses
     * the default; for example, AT_MOST 100 with a default of 120 gives 100.
     */
    private int resolveMeasuredSize(int heightMeasureSpec, int defaultSize) {
    	int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int result;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
            break;
            case MeasureSpec.EXACTLY:
                result = specSize;
            break;
            default:
                result = defaultSize;
            break;
        }
    	return result;
	}

	private int measureWidth(int widthMeasureSpec) {
        int result = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        return result;
    }

    private void initPaints() {
        barBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ffp_miles_progress_bar_2);
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setDither(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(4);
        // Gold fill keeps the anti-aliasing and dithering copied from the outline paint.
        goldPaint = new Paint(outlinePaint);
        goldPaint.setColor(getResources().getColor(R.color.vistara_gold));
        goldPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(goldPaint);
        textPaint.setColor(Color.WHITE);
        // Centred alignment makes the x passed to drawText the horizontal centre of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30);
        pointerPath = new Path();
        pointerPath.setFillType(Path.FillType.EVEN_ODD);
        barRect = new RectF();
        bitmapHeight = barBitmap.getHeight();
    }

    public VistaraProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is bottom-aligned, so it starts at y = height minus the bitmap height.
        canvas.drawBitmap(barBitmap, 0, getHeight() - barBitmap.getHeight(), outlinePaint);
        int width = getWidth();
        // With a width of 1000 and progress 0.5, the marker sits at 500 and the 200-pixel label
        // box would start at 400.
        float lineLeft = getWidth() * progress;
        float bgLeft = lineLeft - 100;
        // Near the left edge the box runs from 10 pixels left of the marker to 200 right of it;
        // near the right edge it is mirrored; otherwise it is centred on the marker. In every case
        // the 4-pixel marker runs from a third of the height down to the bottom.
        if (bgLeft < 0) {
            canvas.drawRect(lineLeft - 2, getHeight() / 3, lineLeft + 2, getHeight(), outlinePaint);
            barRect.set(lineLeft - 10, 0, lineLeft + 200, bitmapHeight);
        } else if (lineLeft + 100 > width) {
            canvas.drawRect(lineLeft - 2, getHeight() / 3, lineLeft + 2, getHeight(), outlinePaint);
            barRect.set(lineLeft - 200, 0, lineLeft + 10, bitmapHeight);
        } else {
            canvas.drawRect(lineLeft - 2, getHeight() / 3, lineLeft + 2, getHeight(), outlinePaint);
            barRect.set(bgLeft, 0, lineLeft + 100, bitmapHeight);
        }
        canvas.drawRoundRect(barRect, 5, 5, goldPaint);
        float pointerTop = bitmapHeight;
        float pointerLeft = lineLeft - 10;
        float pointerRight = lineLeft + 10;
        pointerPath.reset();
        // The points trace a triangle 20 pixels wide whose tip is 10 pixels below the label box,
        // directly under the marker.
        pointerPath.moveTo(pointerRight, pointerTop);
        pointerPath.lineTo(pointerRight, pointerTop);
        pointerPath.lineTo(lineLeft, pointerTop + 10);
        pointerPath.lineTo(pointerLeft, pointerTop);
        pointerPath.close();
        canvas.drawPath(pointerPath, goldPaint);
        // The text x roughly follows the box centre: the box spans lineLeft-10 to lineLeft+200 in
        // the left case, and lineLeft itself is the centre in the middle case.
        if (bgLeft < 0) {
            canvas.drawText(points + " pts", lineLeft + 100, bitmapHeight / 2 + 10, textPaint);
        } else if (lineLeft + 100 > width) {
            canvas.drawText(points + " pts", bgLeft, bitmapHeight / 2 + 10, textPaint);
        } else {
            canvas.drawText(points + " pts", lineLeft, bitmapHeight / 2 + 10, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
