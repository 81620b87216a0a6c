// Stands in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart 3.1.0, not served here): draws the slices, their values and the legend on an Android View.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/** Touch, rotation, highlight and entry-label settings are taken and have no effect: the stand-in takes no gestures. */
public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float rotationAngle = 270f;
    private float phaseY = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /**
     * Ignored, and no centre text is ever drawn here, whereas MPAndroidChart draws the chart's
     * centre text when this is enabled.
     */
    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Grows the slices from nothing to their full sweep over the duration. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float legendHeight = legend.isEnabled() ? 24 * density : 0;
        float size = Math.min(getWidth(), getHeight() - legendHeight) - 16 * density;
        if (size <= 0) {
            return;
        }
        RectF box = new RectF((getWidth() - size) / 2, 8 * density, (getWidth() + size) / 2, 8 * density + size);
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        float angle = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getValue();
            float sweep = total == 0 ? 0 : 360f * value / total * phaseY;
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawArc(box, angle, sweep, true, paint);
            // Only the value text is drawn on a slice; the entry labels that MPAndroidChart draws
            // on slices by default never appear here.
            if (data.getDataSet().isDrawValuesEnabled()) {
                double mid = Math.toRadians(angle + sweep / 2);
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * density);
                paint.setTypeface(data.getValueTypeface());
                String text = data.getValueFormatter().getFormattedValue(usePercentValues && total != 0 ? value / total * 100f : value);
                canvas.drawText(text, box.centerX() + (float) Math.cos(mid) * size / 3, box.centerY() + (float) Math.sin(mid) * size / 3, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(box.centerX(), box.centerY(), size * 0.28f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(box.centerX(), box.centerY(), size * 0.25f, paint);
        }
        if (legend.isEnabled()) {
            float x = 8 * density;
            float y = getHeight() - legendHeight / 2;
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(12 * density);
            paint.setTypeface(null);
            for (LegendEntry entry : legend.getEntries()) {
                float form = entry.formSize * density;
                paint.setColor(entry.formColor);
                canvas.drawRect(x, y - form / 2, x + form, y + form / 2, paint);
                x += form + 4 * density;
                paint.setColor(legend.getTextColor());
                canvas.drawText(entry.label, x, y + paint.getTextSize() / 3, paint);
                x += paint.measureText(entry.label) + legend.getXEntrySpace() * density;
            }
        }
    }
}
