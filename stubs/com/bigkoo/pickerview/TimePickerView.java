// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, 3.x builder API).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norvinex.xcgs.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with cancel and submit texts over an Android DatePicker (layout pickerview_time). Submit
 * closes it and passes the picked day, at 00:00 local time, to the OnTimeSelectListener; cancel,
 * back or (if allowed) a tap outside just close it. The wheel settings (cyclic, centre label,
 * content size and centre colour) have no DatePicker counterpart and are accepted only.
 */
public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, android.view.View v);
    }

    private final Dialog dialog;
    private final DatePicker picker;

    private TimePickerView(final Builder b) {
        dialog = new Dialog(b.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pickerview_time);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        picker = dialog.findViewById(R.id.pickerview_date);
        TextView cancel = dialog.findViewById(R.id.pickerview_cancel);
        TextView submit = dialog.findViewById(R.id.pickerview_submit);
        TextView title = dialog.findViewById(R.id.pickerview_title);
        cancel.setText(b.cancelText);
        cancel.setTextColor(b.cancelColor);
        submit.setText(b.submitText);
        submit.setTextColor(b.submitColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleSize);
        title.setTextColor(b.titleColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            if (b.listener != null) b.listener.onTimeSelect(day.getTime(), v);
        });
    }

    /** The day the picker opens on. */
    public void setDate(Calendar date) {
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int titleColor = 0xFF000000;
        private int titleSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Only a year, month and day picker exists here. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        /**
         * The content size is dropped here, whereas in the library it sets the text size of the
         * wheels.
         */
        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setTitleSize(int size) {
            titleSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        /**
         * Nothing loops here, whereas in the library this makes the wheels wrap from their last
         * value back to the first.
         */
        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        /**
         * The colour is dropped, whereas in the library it colours the wheel text at the centre,
         * where the chosen value sits.
         */
        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        /**
         * Ignored here, whereas in the library it chooses whether the unit labels appear only on
         * the centre line.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
