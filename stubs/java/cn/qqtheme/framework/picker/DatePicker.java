// Stand-in for AndroidPicker's wheel date picker (cn.qqtheme.framework), which Maven Central does
// not serve: shows the platform's date dialog within the given range and reports the picked date
// as zero-padded year, month (1-12) and day strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    private final Activity activity;
    private int[] start;
    private int[] end;
    private int[] selected;
    private int submitTextColor;
    private int cancelTextColor;
    private OnYearMonthDayPickListener listener;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    /** The platform dialog's fields never wrap around. */
    public void setCanLoop(boolean canLoop) {
    }

    /** The platform dialog draws its own lines, labels and wheels. */
    public void setTopLineColor(int color) {
    }

    /**
     * Ignored here, as are setDividerColor and setTextColor below, whereas AndroidPicker applies
     * these colours to its wheels.
     */
    public void setLabelTextColor(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        int[] at = selected != null ? selected : end != null ? end : new int[]{2000, 1, 1};
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            if (listener != null) {
                listener.onDatePicked(String.valueOf(year), pad(month + 1), pad(day));
            }
        }, at[0], at[1] - 1, at[2]);
        if (start != null) {
            dialog.getDatePicker().setMinDate(millis(start));
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(millis(end));
        }
        dialog.show();
        // A colour of 0 counts as unset, so fully transparent button text cannot be chosen here,
        // unlike AndroidPicker, which applies any colour it is given.
        if (submitTextColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitTextColor);
        }
        if (cancelTextColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelTextColor);
        }
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private static long millis(int[] date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date[0], date[1] - 1, date[2]);
        return calendar.getTimeInMillis();
    }
}
