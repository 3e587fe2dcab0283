/*
 * Shows a dialog with one wheel of one-hour delivery slots and reports the chosen slot label and a
 * flag to a callback. Everything is built in the constructor: buildData fills times with the slots
 * left today, ending at 21:00, and initView fills timesAll with all twelve slots from 09:00 to
 * 21:00. The caller's today string is compared with the current date in "yyyy-MM-dd" form; when
 * they match the wheel shows times, otherwise timesAll. The change listener reads from the same
 * list that is shown and updates time and subscribe, which the OK button passes on.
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

public class MyTimePickTimeDialog extends Dialog implements View.OnClickListener {

    /**
     * Placeholder kept when no slot remains today; buildData replaces it only while the current
     * hour is before 21.
     */
    String[] times = new String[]{"--:-- --:--"};
    String[] timesAll;
    private TimetListenr timeListenr;
    private WheelView wheel_time;
    private String time;
    private boolean subscribe = false;
    String today;

    public MyTimePickTimeDialog(Context context, TimetListenr timeListenr, String today) {
        super(context, R.style.Dialog);
        this.today = today;
        this.timeListenr = timeListenr;
        setContentView(R.layout.dialog_pick_time);
        initView();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        buildData();
        final Button btn_ok = (Button) findViewById(R.id.wheel_btn_ok);
        wheel_time = (WheelView) findViewById(R.id.wheel_time);
        btn_ok.setOnClickListener(this);
        wheel_time.addChangingListener(wheelChange);
        wheel_time.addClickingListener(click);
        // timesAll is still null when the constructor reaches this, so the full twelve-slot list
        // is built here.
        if (timesAll == null || timesAll.length <= 1) {
            timesAll = buildTimeWheelHour(12);
        }
        // today only offers the remaining slots, other days offer all of them
        wheel_time.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
                setDefaultDate().equals(today) ? times : timesAll));
        wheel_time.setCurrentItem(0);
        // time starts at the first visible slot so confirming without scrolling still reports a
        // label, with subscribe false.
        time = setDefaultDate().equals(today) ? times[0] : timesAll[0];
    }

    OnWheelChangedListener wheelChange = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int index_time = wheel_time.getCurrentItem();
            if ((setDefaultDate().equals(today))) {
                if (index_time > times.length) {
                    index_time = 0;
                    wheel_time.setCurrentItem(0);
                }
                time = times[index_time];
            } else {
                time = timesAll[index_time];
            }
            // Index 6 or higher sets subscribe; in timesAll index 6 is "15:00-16:00".
            subscribe = index_time > 5;
        }
    };
    OnWheelClickedListener click = new OnWheelClickedListener() {
        public void onItemClicked(WheelView wheel, int itemIndex) {
            wheel.setCurrentItem(itemIndex, true);
        }
    };

    @Override
    public void onClick(View v) {
        timeListenr.confirm(time, subscribe);
    }

    public interface TimetListenr {
        void confirm(String time, boolean subscribe);
    }

    /**
     * Builds today's date as "yyyy-MM-dd" from the clock at each call, zero-padding month and day;
     * March 5 ends in "-03-05".
     */
    private String setDefaultDate() {
        Calendar calendar_c = Calendar.getInstance();
        int year = calendar_c.get(Calendar.YEAR);
        int month = calendar_c.get(Calendar.MONTH);
        int day = calendar_c.get(Calendar.DAY_OF_MONTH);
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
        String date = year + "-" + monthStr + "-" + dayStr;
        return date;
    }

    /**
     * lengthHour counts the hours left until 21:00, including the current one: at 18:40 it is 3,
     * giving 18:00-19:00 through 20:00-21:00, and at 21:00 or later it is 0 or less, so the
     * placeholder stays. Before 09:00 it exceeds 12 and buildTimeWheelHour caps it.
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
        if (lengthHour > 0) {
            times = buildTimeWheelHour(lengthHour);
        }
        buildDayWheel(day, month, maxDay);

        // Defaults to the earliest remaining slot, or to the placeholder when none remain.
        time = times[0];

    }

    /**
     * Labels slots back from 21:00 in steps of interval, earliest first: interval 60 and length 2
     * give "20:00", "21:00".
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
     * Caps length before allocating, so the array holds at most 12 entries; length 5 gives
     * 16:00-17:00 through 20:00-21:00.
     */
    private String[] buildTimeWheelHour(int length) {
        if (length > 12) {
            length = 12;
        }
        String[] times = new String[length];
        if (length > 0) {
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

    private void buildDayWheel(int day, int month, int daycount) {
    }

}
