/*
 * Shows a dialog with one wheel listing today and the next two days, and reports the chosen day to
 * a callback as a "yyyy-MM-dd" string plus a flag. buildData, run from onCreate through initView,
 * fills two parallel three-entry arrays from the clock: days holds "MM-dd" values and days_2 holds
 * the labels the wheel shows, so one wheel index selects matching entries in both. The change
 * listener copies the selected value into day and sets subscribe, and the OK button combines day
 * with the stored year and passes both to the TimetListenr. Because the fields start from today,
 * confirming without moving the wheel reports today with subscribe false.
 */
package com.elsavia.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.elsavia.user.R;
import com.elsavia.user.util.Constants;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class MyTimePickDialog extends Dialog implements View.OnClickListener {

    /**
     * Values for the three days in "MM-dd" form, indexed like the labels in days_2; buildDayWheel
     * fills both.
     */
    String[] days = new String[3];
    String[] days_2 = new String[3];
    private TimetListenr timeListenr;
    private WheelView wheel_day;
    /**
     * Today's four-digit year and zero-padded two-digit month, used by onClick to decide which
     * year the chosen day falls in.
     */
    private String year, month;
    /**
     * Currently selected day as "MM-dd", starting at today.
     */
    private String day;
    /**
     * Whether the day now chosen is after today; each dialog starts with today.
     */
    private boolean subscribe = false;

    public MyTimePickDialog(Context context, TimetListenr timeListenr) {
        super(context, R.style.Dialog);
        this.timeListenr = timeListenr;
        setContentView(R.layout.dialog_pick_date);
    }

    /**
     * initView looks views up with findViewById, which works here because the constructor already
     * set the layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initView();
    }

    private void initView() {
        buildData();
        final Button btn_ok = (Button) findViewById(R.id.wheel_btn_ok);
        wheel_day = (WheelView) findViewById(R.id.wheel_day);

        btn_ok.setOnClickListener(this);
        wheel_day.addChangingListener(wheelChange);
        wheel_day.addClickingListener(click);
        // The wheel shows the days_2 labels while the change listener reads days at the same
        // index.
        wheel_day.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), days_2));
    }

    OnWheelChangedListener wheelChange = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int index_day = wheel_day.getCurrentItem();
            // any day after today counts as a scheduled order
            subscribe = index_day > 0;
            // The value may be a next-month date after rollover, for example "01-02" when today is
            // December 31.
            day = days[index_day];
        }
    };
    OnWheelClickedListener click = new OnWheelClickedListener() {
        public void onItemClicked(WheelView wheel, int itemIndex) {
            // Tapping an item moves the wheel to it.
            wheel.setCurrentItem(itemIndex, true);
        }
    };

    /**
     * compareTo works on zero-padded text: with month "12", day "12-31" shares the prefix and is
     * longer, so it keeps the current year, while "01-01" sorts below "12" and gets year + 1.
     */
    @Override
    public void onClick(View v) {
        // year + "-" + "MM-dd" gives "yyyy-MM-dd", for example year "Y" and day "03-05" give
        // "Y-03-05".
        // A day in a month before the current one (January chosen in December) is in the next year.
        String date = new StringBuilder().append(day.compareTo(month) < 0 ? Integer.parseInt(year) + 1 + "" : year).append("-").append(day).toString();
        // subscribe is whatever the last wheel change set, and stays false if the wheel was never
        // moved.
        timeListenr.confirm(date, subscribe);
    }

    public interface TimetListenr {
        void confirm(String time, boolean subscribe);
    }

    /**
     * Calendar.MONTH is zero-based, hence the + 1 before padding. For March 5 the fields become
     * month "03" and day "03-05", which equals days[0].
     */
    private void buildData() {
        Calendar calendar_c = Calendar.getInstance();
        int year = calendar_c.get(Calendar.YEAR);
        int month = calendar_c.get(Calendar.MONTH);
        int day = calendar_c.get(Calendar.DAY_OF_MONTH);
        int maxDay = calendar_c.getActualMaximum(Calendar.DATE);

        int hour_c = calendar_c.get(Calendar.HOUR_OF_DAY);
        int minutes_c = calendar_c.get(Calendar.MINUTE);
        int minutes = hour_c * 60 + minutes_c;
        int minutes_start = minutes + Constants.CommonData.DELIVERY_TIME;
        int length = (21 * 60 - minutes_start) / Constants.CommonData.INTERVAL + 1;
        int lengthHour = 21 - hour_c;
        buildDayWheel(day, month, maxDay);

        String monthStr;
        if (month + 1 < 10) {
            monthStr = "0" + (month + 1);
        } else {
            monthStr = "" + (month + 1);
        }
        String dayStr;
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = "" + day;
        }
        this.year = String.valueOf(year);
        this.month = monthStr;
        this.day = monthStr + "-" + dayStr;
    }

    /**
     * Counts back from 1260 minutes (21:00) in steps of interval and stores labels in reverse,
     * earliest first. With interval 30 and length 3: i = 0 gives "21:00" at index 2, i = 1 gives
     * 1230, so t_h 20 and t_m 30, "20:30" at index 1, and i = 2 gives "20:00" at index 0.
     */
    private String[] buildTimeWheel(int length, int interval) {
        String[] times = new String[length];
        if (length > 0) {
            if (length > 48) {
                length = 48;
            }
            for (int i = 0; i < length; i++) {
                int h = 1260 - i * interval;
                int t_h = h / 60;
                // Equals h - t_h * 60, the minutes past the hour; a zero result gets an extra "0"
                // below to read ":00".
                int t_m = ((t_h * 60) - h) / -1;
                String time;
                if (t_m == 0) {
                    time = t_h + ":" + t_m + "0";
                } else {
                    time = t_h + ":" + t_m;
                }
                times[length - i - 1] = time;
            }
        }
        return times;
    }

    /**
     * One-hour slots ending at 21:00, earliest first, at most 12. Length 3 gives "18:00-19:00",
     * "19:00-20:00", "20:00-21:00"; only length 12 reaches i = 11, where h is 9 and the label gets
     * a leading zero, "09:00-10:00".
     */
    private String[] buildTimeWheelHour(int length) {
        String[] times = new String[length];
        if (length > 0) {
            if (length > 12) {
                length = 12;
            }
            for (int i = 0; i < length; i++) {
                int h = 20 - i;
                int h1 = 21 - i;
                String time;
                if (h == 9) {
                    time = "0" + h + ":00-" + h1 + ":00";
                } else {
                    time = h + ":00-" + h1 + ":00";
                }
                times[length - i - 1] = time;
            }
        }
        return times;
    }

    /**
     * month is zero-based, day is today's day of month and daycount is the number of days in this
     * month. Entries are first built as day, day + 1 and day + 2 in the same month, then patched
     * below for rollover.
     */
    private void buildDayWheel(int day, int month, int daycount) {
        days[0] = new StringBuilder().append(month + 1 < 10 ? "0" + (month + 1) : (month + 1)).append("-").append(day < 10 ? "0" + day : day).toString();
        days[1] = new StringBuilder().append(month + 1 < 10 ? "0" + (month + 1) : (month + 1)).append("-").append((day + 1) < 10 ? "0" + (day + 1) : (day + 1)).toString();
        days[2] = new StringBuilder().append(month + 1 < 10 ? "0" + (month + 1) : (month + 1)).append("-").append((day + 2) < 10 ? "0" + (day + 2) : (day + 2)).toString();

        days_2[0] = new StringBuilder().append(month + 1 < 10 ? "0" + (month + 1) : (month + 1)).append("月").append(day < 10 ? "0" + day : day).append("日").toString();
        days_2[1] = new StringBuilder().append(month + 1 < 10 ? "0" + (month + 1) : (month + 1)).append("月").append((day + 1) < 10 ? "0" + (day + 1) : (day + 1)).append("日").toString();
        days_2[2] = new StringBuilder().append(month + 1 < 10 ? "0" + (month + 1) : (month + 1)).append("月").append((day + 2) < 10 ? "0" + (day + 2) : (day + 2)).append("日").toString();

        // days that run past the end of the month roll over into the next month, December into
        // January
        int left = (day + 2) - daycount;
        // next is the following month, 1-based: month 11 (December) gives 12 % 12 + 1 = 1, month 0
        // gives 2.
        int next = (month + 1) % 12 + 1;
        // left is how far day + 2 runs past the month's end. In a 30-day month, day 29 gives 1, so
        // only days[2] becomes the next month's 1st; day 30 gives 2, so days[1] and days[2] become
        // the 1st and 2nd. Zero or less needs no change.
        switch (left) {
            case (0):

                break;
            case (1):
                days[2] = new StringBuilder().append(next < 10 ? "0" + next : next).append("-0").append((1)).toString();
                days_2[2] = new StringBuilder().append(next < 10 ? "0" + next : next).append("月0").append((1)).append("日").toString();
                break;
            case (2):
                days[1] = new StringBuilder().append(next < 10 ? "0" + next : next).append("-0").append((1)).toString();
                days[2] = new StringBuilder().append(next < 10 ? "0" + next : next).append("-0").append((2)).toString();

                days_2[1] = new StringBuilder().append(next < 10 ? "0" + next : next).append("月0").append((1)).append("日").toString();
                days_2[2] = new StringBuilder().append(next < 10 ? "0" + next : next).append("月0").append((2)).append("日").toString();
                break;
        }
    }

}
