// Small stand-in for the pickerview 3.x library's shared dialog part, written from this app's calls.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    String title = "", submitText = "确定", cancelText = "取消";
    int titleColor = Color.BLACK, submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
    int titleBgColor = 0xFFF5F5F5, bgColor = Color.WHITE, dividerColor = 0xFFD5D5D5;
    int textColorCenter = 0xFF2A2A2A, titleSize = 18, contentSize = 18;
    boolean outsideCancelable = true, cyclic, dialogStyle;
    private Dialog dialog;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    protected abstract View createContent();

    protected abstract void onSubmit(View content);

    public void show() {
        final View content = createContent();
        content.setBackgroundColor(bgColor);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(cancelText, cancelColor, 16);
        TextView titleView = text(title, titleColor, titleSize);
        TextView submit = text(submitText, submitColor, 16);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(content);
        // This stub always shows a Dialog, either at the bottom or centred, while pickerview
        // outside dialog mode attaches its view to the activity's decor view instead.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(dialogStyle ? Gravity.CENTER : Gravity.BOTTOM);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(content);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private TextView text(String s, int color, int sizeSp) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        t.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /**
     * This stub uses the platform NumberPicker in place of pickerview's WheelView, so only the
     * centre text colour and size carry over.
     */
    protected NumberPicker wheel() {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setWrapSelectorWheel(cyclic);
        p.setTextColor(textColorCenter);
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentSize, context.getResources().getDisplayMetrics()));
        return p;
    }

    protected static void setValues(NumberPicker p, String[] values, int selected) {
        if (values.length == 0) values = new String[]{""};
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.length - 1);
        p.setDisplayedValues(values);
        p.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }
}
