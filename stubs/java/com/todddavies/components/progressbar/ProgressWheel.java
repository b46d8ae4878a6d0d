// Stand-in for the ProgressWheel widget (com.todddavies.components.progressbar): a small View written
// from its callers that draws a grey ring, the progress as an arc over it, and the percent in the middle.
package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    /** The list row this wheel belongs to (set by the adapter, read on click). */
    public int position;

    private int progress;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(0xFFDDDDDD);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setColor(0xFF33B5E5);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(0xFF333333);
    }

    /** Sets the progress in percent (0..100) and redraws. */
    public void setProgress(int percent) {
        progress = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = rimPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Percent becomes degrees here (50 gives 180); the library's setProgress takes degrees and
        // draws them as given.
        canvas.drawArc(bounds, -90, progress * 360f / 100, false, barPaint);
        canvas.drawText(progress + "%", bounds.centerX(),
                bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
