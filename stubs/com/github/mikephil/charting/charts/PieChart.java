// Small stand-in for MPAndroidChart's PieChart, written from this app's calls: a View that draws the data set's slices, labels and values.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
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
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private PieData data;
    private String noDataText = "No chart data available.";
    private boolean usePercentValues, drawHole = true, drawCenterText = true, rotationEnabled = true, highlightPerTap = true;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom, dragDecelerationFrictionCoef = 0.9f;
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100;
    private float holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f, phase = 1f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /**
     * The description and the legend can be configured, but onDraw in this stub never draws them,
     * unlike MPAndroidChart.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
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

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /**
     * This stub never draws centre text, whatever this flag says.
     */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /**
     * This stub handles no touch input, so this flag, the tap-highlight flag and the drag friction
     * are stored but never read, while MPAndroidChart spins the chart and highlights slices on
     * touch.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSize = sizeDp;
    }

    /**
     * highs is ignored and this only redraws, while MPAndroidChart marks the given entries and
     * shifts them out.
     */
    public void highlightValues(Object[] highs) {
        invalidate();
    }

    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return easing.ease(input);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<PieEntry> entries = data == null ? null : data.getDataSet().getEntries();
        float total = 0;
        if (entries != null) for (PieEntry e : entries) total += e.getValue();
        if (total <= 0) {
            paint.setColor(0xFFF7BD33);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        PieDataSet set = data.getDataSet();
        float left = offsetLeft * density, top = offsetTop * density;
        float w = getWidth() - left - offsetRight * density, h = getHeight() - top - offsetBottom * density;
        float radius = Math.min(w, h) / 2f - set.getSelectionShift() * density;
        if (radius <= 0) return;
        float cx = left + w / 2f, cy = top + h / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360f * phase;
            paint.setColor(set.getColor(i));
            if (sweep > gap) canvas.drawArc(oval, angle + gap / 2, sweep - gap, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = e.getValue() / total * 360f * phase;
            double mid = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            angle += sweep;
            if (e.getValue() <= 0) continue;
            if (data.getValueTextSize() > 0) {
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * density);
                paint.setTextAlign(Paint.Align.CENTER);
                float value = usePercentValues ? e.getValue() / total * 100f : e.getValue();
                canvas.drawText(data.formatValue(value), cx + cos * radius * 0.6f, cy + sin * radius * 0.6f, paint);
            }
            if (e.getLabel() == null || entryLabelTextSize <= 0) continue;
            paint.setColor(entryLabelColor);
            paint.setTextSize(entryLabelTextSize * density);
            // This stub draws a fixed short radial line, while MPAndroidChart draws a two-part
            // value line whose lengths the data set sets.
            if (outside) {
                paint.setStrokeWidth(density);
                canvas.drawLine(cx + cos * radius, cy + sin * radius, cx + cos * radius * 1.1f, cy + sin * radius * 1.1f, paint);
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(e.getLabel(), cx + cos * radius * 1.15f, cy + sin * radius * 1.15f, paint);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), cx + cos * radius * 0.6f, cy + sin * radius * 0.6f + paint.getTextSize(), paint);
            }
        }
    }
}
