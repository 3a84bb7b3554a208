// Small stand-in for pickerview 3.x's OptionsPickerView, written from this app's calls: up to three linked wheels in a dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int option1, option2, option3;
    private NumberPicker wheel1, wheel2, wheel3;

    OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        wheel1 = wheel();
        setValues(wheel1, labels(items1), option1);
        row.addView(wheel1, lp);
        if (items2 != null) {
            wheel2 = wheel();
            row.addView(wheel2, lp);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillSecond(0, 0);
                }
            });
        }
        if (items3 != null) {
            wheel3 = wheel();
            row.addView(wheel3, lp);
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillThird(0);
                }
            });
        }
        if (wheel2 != null) fillSecond(option2, option3);
        return row;
    }

    private void fillSecond(int selected2, int selected3) {
        int i = wheel1.getValue();
        setValues(wheel2, labels(i < items2.size() ? items2.get(i) : null), selected2);
        if (wheel3 != null) fillThird(selected3);
    }

    private void fillThird(int selected) {
        int i = wheel1.getValue(), j = wheel2.getValue();
        List<T> list = i < items3.size() && j < items3.get(i).size() ? items3.get(i).get(j) : null;
        setValues(wheel3, labels(list), selected);
    }

    /**
     * Labels come only from String.valueOf here, while pickerview first asks items that implement
     * its IPickerViewData for their picker text.
     */
    private String[] labels(List<T> list) {
        if (list == null) return new String[0];
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = String.valueOf(list.get(i));
        return out;
    }

    @Override
    protected void onSubmit(View content) {
        option1 = wheel1.getValue();
        option2 = wheel2 == null ? 0 : wheel2.getValue();
        option3 = wheel3 == null ? 0 : wheel3.getValue();
        if (listener != null) listener.onOptionsSelect(option1, option2, option3, content);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final OptionsPickerView view;

        public Builder(Context context, OnOptionsSelectListener listener) {
            view = new OptionsPickerView(context, listener);
        }

        public Builder setTitleText(String text) {
            view.title = text;
            return this;
        }

        public Builder setDividerColor(int color) {
            view.dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            view.textColorCenter = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            view.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            view.submitColor = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            view.contentSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            view.outsideCancelable = cancelable;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            view.option1 = option1;
            view.option2 = option2;
            view.option3 = option3;
            return this;
        }

        public OptionsPickerView build() {
            return view;
        }
    }
}
