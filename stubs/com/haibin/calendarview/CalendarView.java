// Small stand-in for the CalendarView library's month view, written from this app's calls: draws this month's grid and marks the scheme days.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows only the month that was current when the view was built, with no paging or selection,
 * while the library's CalendarView pages between months.
 */
public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private final List<Calendar> schemes = new ArrayList<>();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) schemes.addAll(schemeDates.values());
        invalidate();
    }

    private int firstWeekday() {
        java.util.Calendar c = (java.util.Calendar) today.clone();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int rows() {
        return 1 + (firstWeekday() + today.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * rows() / 7 * 3 / 4;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f, cellH = getHeight() / (float) rows();
        float radius = Math.min(cellW, cellH) * 0.4f;
        float textOffset = (text.descent() + text.ascent()) / 2;
        text.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH / 2 - textOffset, text);
        int first = firstWeekday(), days = today.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        boolean[] markedDays = new boolean[days + 1];
        for (Calendar c : schemes) {
            if (c.scheme != null && c.getYear() == getCurYear() && c.getMonth() == getCurMonth() && c.getDay() >= 1 && c.getDay() <= days) {
                markedDays[c.getDay()] = true;
            }
        }
        for (int day = 1; day <= days; day++) {
            int cell = first + day - 1;
            float cx = cellW * (cell % 7 + 0.5f), cy = cellH * (cell / 7 + 1.5f);
            boolean marked = markedDays[day];
            if (marked) {
                mark.setStyle(Paint.Style.FILL);
                mark.setColor(0xFFFF895B);
                canvas.drawCircle(cx, cy, radius, mark);
            } else if (day == getCurDay()) {
                mark.setStyle(Paint.Style.STROKE);
                mark.setColor(0xFFFF895B);
                canvas.drawCircle(cx, cy, radius, mark);
            }
            text.setColor(marked ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, text);
        }
    }
}
