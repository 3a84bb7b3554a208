// Small stand-in for pickerview 3.x's TimePickerView, written from this app's calls: date/time wheels in a dialog, kept within the set range.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, true, true, true};
    private String[] labels = {"", "", "", "", "", ""};
    private Calendar start, end;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];

    TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View createContent() {
        // This stub builds each wheel over whole years, months and days, so values past start or
        // end stay selectable until submit pulls the date back, unlike pickerview, which narrows
        // the months and days at the range ends.
        clamp();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int minYear = start != null ? start.get(Calendar.YEAR) : 1900;
        int maxYear = end != null ? end.get(Calendar.YEAR) : 2100;
        int[][] ranges = {{minYear, maxYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            NumberPicker w = wheel();
            w.setMinValue(ranges[i][0]);
            w.setMaxValue(ranges[i][1]);
            w.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            w.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    read();
                    if (wheels[2] != null) wheels[2].setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            });
            wheels[i] = w;
            row.addView(w);
            TextView label = new TextView(context);
            label.setText(labels[i]);
            label.setTextColor(textColorCenter);
            row.addView(label);
        }
        if (wheels[2] != null) wheels[2].setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
        return row;
    }

    private void read() {
        if (wheels[2] != null) date.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            int v = wheels[i].getValue() - (i == 1 ? 1 : 0);
            if (i == 2) v = Math.min(v, date.getActualMaximum(Calendar.DAY_OF_MONTH));
            date.set(FIELDS[i], v);
        }
    }

    private void clamp() {
        if (start != null && date.before(start)) date.setTimeInMillis(start.getTimeInMillis());
        if (end != null && date.after(end)) date.setTimeInMillis(end.getTimeInMillis());
    }

    @Override
    protected void onSubmit(View content) {
        read();
        clamp();
        if (listener != null) listener.onTimeSelect(date.getTime(), content);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final TimePickerView view;

        public Builder(Context context, OnTimeSelectListener listener) {
            view = new TimePickerView(context, listener);
        }

        public Builder setType(boolean[] type) {
            view.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            view.cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            view.submitText = text;
            return this;
        }

        public Builder setContentSize(int size) {
            view.contentSize = size;
            return this;
        }

        public Builder setTitleSize(int size) {
            view.titleSize = size;
            return this;
        }

        /**
         * This stub ignores the gravity, while pickerview uses it to align the wheels' text.
         */
        public Builder gravity(int gravity) {
            return this;
        }

        public Builder setTitleText(String text) {
            view.title = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            view.outsideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            view.cyclic = cyclic;
            return this;
        }

        public Builder setTitleColor(int color) {
            view.titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            view.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            view.cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            view.titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            view.bgColor = color;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            view.start = startDate;
            view.end = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            view.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /**
         * This stub ignores the flag, so every label sits beside its wheel, while pickerview with
         * true draws the label only beside the selected item.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            view.dialogStyle = isDialog;
            return this;
        }

        public TimePickerView build() {
            return view;
        }
    }
}
