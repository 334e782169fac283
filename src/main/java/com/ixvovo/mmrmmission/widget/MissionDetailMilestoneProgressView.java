/*
 * Draws a vertical milestone track of evenly spaced dots joined by short bars. It draws all
 * stepCount steps in light gray first, then draws the first progress steps again in the theme's
 * primary color on top. onDraw paints the gray layer before the colored one so reached steps cover
 * the track. Both layers share one vertical spacing derived from stepCount, the canvas height and
 * the top and bottom padding, so colored dots land exactly on gray ones. setProgress supplies both
 * counts and asks for a redraw.
 */
package com.ixvovo.mmrmmission.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import missionres.DimenRes;

import settings.AppSettings;

import stream.IntRange;

import timber.log.Timber;

public class MissionDetailMilestoneProgressView extends View {

  private int           paddingTop;
  private int           paddingBottom;

  private int           lineWidth;
  private int           dotSize;

  private int           progress;
  private int           stepCount;

  public MissionDetailMilestoneProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadDimensions();
  }

  /**
   * Track dots get the stroke paint, so unreached steps show as gray rings, while the fill paint
   * goes to the connecting bars.
   */
  private void drawTrack(Canvas c) {
    Paint paint = new Paint();
    paint.setColor(ContextCompat.getColor(getContext(),
        AppSettings.getInstance().getColorId("fixed_light_gray")));
    paint.setStyle(Style.FILL_AND_STROKE);

    Paint linePaint = new Paint();
    linePaint.setColor(ContextCompat.getColor(getContext(),
        AppSettings.getInstance().getColorId("fixed_light_gray")));
    linePaint.setStyle(Style.STROKE);
    linePaint.setStrokeWidth(lineWidth);

    drawLines(c, paint, stepCount);
    drawDots(c, linePaint, stepCount);
  }

  private void drawDots(Canvas c, Paint paint, int count) {
    // Nothing is drawn when count exceeds stepCount, so a progress larger than the step count
    // leaves only the gray track visible.
    if(stepCount >= count) {
      float dotX = c.getWidth() / 2f;
      int area = c.getHeight() - paddingBottom - paddingTop;
      IntRange.range(0, count).forEach(step -> drawDot(area, dotX, c, paint, step));
    }
  }

  private void drawLines(Canvas c, Paint linePaint, int count) {
    if(stepCount >= count) {
      // A single step has no connector, and requiring count > 1 also keeps stepCount - 1 above
      // zero in the division below.
      if(count > 1) {
        float lineX = c.getWidth() / 2f - lineWidth / 2f;
        float lineRightX = c.getWidth() / 2f + lineWidth / 2f;
        // Spacing uses stepCount, not count, so a partial colored layer stops on the matching gray
        // dot; e.g. 300 px of usable height and 4 steps give 100 px between dot centres.
        float stepInterval = (c.getHeight() - paddingBottom - paddingTop) / (float) (stepCount - 1);
        IntRange.range(1, count).forEach(step -> drawSegment(stepInterval, c, lineX, lineRightX, linePaint, step));
      }
    }
  }

  private void drawProgress(Canvas c) {
    Paint paint = new Paint();
    paint.setColor(AppSettings.getInstance().getTheme().getPrimaryColor());
    paint.setStyle(Style.FILL_AND_STROKE);

    Paint linePaint = new Paint();
    linePaint.setColor(AppSettings.getInstance().getTheme().getPrimaryColor());
    linePaint.setStyle(Style.FILL_AND_STROKE);
    linePaint.setStrokeWidth(lineWidth);

    drawLines(c, paint, progress);
    drawDots(c, linePaint, progress);
  }

  private void loadDimensions() {
    lineWidth = getResources().getDimensionPixelSize(DimenRes.lineWidth);
    dotSize = getResources().getDimensionPixelSize(DimenRes.dotSize);
  }

  private void drawDot(int area, float x, Canvas c, Paint paint, int currentIndex) {
    float y1;
    // With one step there is no spacing to divide by, so the lone dot sits at the top padding.
    if(stepCount == 1) {
      y1 = paddingTop;
    } else {
      // Fraction of the usable height for this dot, e.g. index 2 of 4 steps gives 2/3, placed
      // below paddingTop.
      float stepPercentage = currentIndex / (float) (stepCount - 1);
      y1 = area * stepPercentage + paddingTop;
    }
    Timber.d("x %f y %f", x, y1);
    c.drawCircle(x, y1, dotSize / 2f, paint);
  }

  // Draws the connector between the previous dot and the dot at currentIndex.
  private void drawSegment(float stepInterval, Canvas c, float lineX, float lineRightX, Paint linePaint, int currentIndex) {
    // top is the upper edge of the current dot, and the bar starts dotSize below the previous
    // dot's upper edge, at that dot's lower edge; e.g. interval 100, dotSize 20 and no padding
    // give a bar from 110 to 190 at step 2, between dots centred at 100 and 200.
    float top = currentIndex * stepInterval + paddingTop - dotSize / 2f;
    c.drawRect(lineX, top - stepInterval + dotSize, lineRightX, top, linePaint);
  }

  public void setProgress(int progress, int stepCount) {
    this.stepCount = stepCount;
    this.progress = progress;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawTrack(canvas);
    drawProgress(canvas);
  }

  /**
   * Padding setters do not call invalidate, so a change shows on the next draw.
   */
  public void setPaddingBottom(int paddingBottom) {
    this.paddingBottom = paddingBottom;
  }

  public void setPaddingTop(int paddingTop) {
    this.paddingTop = paddingTop;
  }
}
