/*
 * Opens PickerView wheel pickers for dates and times, differing only in which wheels show and how
 * the picker is set up. Each public method passes a six-flag array to one of two builders: one
 * limited to 1 January 1900 through now with resource colours, the other unlimited with cyclic
 * wheels and fixed colours. Both attach to rootView, ignore taps outside, preselect initDate when
 * given, and report through the caller's listener.
 */
package com.dradetix.android.app.util;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.dradetix.android.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * @Desc 基于PickerView库封装
 */
public class DatePickerUtils {
    /**
     * 显示日期选择，本方法时间选择器是精确到日期的
     */
    public static void showDatePicker(final Context context, final OnTimeSelectListener onTimeSelectListener, Calendar initDate, ViewGroup rootView){
        // Flags follow the library's order of year, month, day, hour, minute, second, so only
        // year, month and day wheels appear.
        showDatePickerWithFlags(context, onTimeSelectListener, initDate, rootView, new boolean[]{true, true, true, false, false, false});
    }

    /**
     * The range ends at the moment of the call, so future dates can't be picked.
     */
    public static void showDatePickerWithFlags(final Context context, final OnTimeSelectListener onTimeSelectListener, Calendar initDate, ViewGroup rootView, boolean[] type) {
        final Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January.
        startDate.set(1900, 0, 1);
        final Calendar endDate = Calendar.getInstance();

        // The picker first shows the current moment; a non-null initDate replaces it after build.
        TimePickerView timePicker = new TimePickerBuilder(context, onTimeSelectListener)
                .setType(type)
                .setCancelText("取消").setSubmitText("确认")
                .setTitleText("选择日期")
                .setContentTextSize(18).setSubCalSize(16).setDividerColor(context.getResources().getColor(R.color.light_gray)).setBgColor(-1)
                .setSubmitColor(context.getResources().getColor(R.color.colorPrimary))
                .setCancelColor(context.getResources().getColor(R.color.colorPrimary))
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setOutSideCancelable(false)
                .setDecorView(rootView)
                .build();
        if(initDate != null){
            timePicker.setDate(initDate);
        }
        timePicker.show();
    }

    /**
     * 显示年月
     */
    public static void showYearMonthPicker(final Context context, final OnTimeSelectListener onTimeSelectListener, Calendar initDate, ViewGroup rootView){
        boolean[] type = new boolean[]{true, true, false, false, false, false};
        // Goes through the unbounded builder, so any year is reachable and the wheels wrap around.
        showPickerWithFlags(context, onTimeSelectListener, initDate, rootView, type);
    }

    /**
     * Unlike showDatePickerWithFlags, no range or default date is set here.
     */
    private static void showPickerWithFlags(final Context context, final OnTimeSelectListener onTimeSelectListener, Calendar initDate, ViewGroup rootView, boolean[] type) {
        TimePickerView timePicker = new TimePickerBuilder(context, onTimeSelectListener)
                .setType(type)
                .setCancelText("取消").setSubmitText("确认")
                .setTitleText("选择日期")
                .setContentTextSize(18).setSubCalSize(16).setDividerColor(Color.LTGRAY).setTitleBgColor(0xFFF0F0F4).setSubmitColor(0xFF009944)
                .setCancelColor(0xFF009944)
                .isCyclic(true)
                .setOutSideCancelable(false)
                .setDecorView(rootView)
                .build();
        if(initDate != null){
            timePicker.setDate(initDate);
        }
        timePicker.show();
    }

    /**
     * 显示日期，不带时分秒
     */
    public static void showDateOnlyPicker(final Context context, final OnTimeSelectListener onTimeSelectListener, Calendar initDate, ViewGroup rootView){
        // Same wheels as showDatePicker, but unbounded and cyclic.
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        showPickerWithFlags(context, onTimeSelectListener, initDate, rootView, type);
    }

    /**
     * 显示时间(含时分秒)
     */
    public static void showDateTimePicker(final Context context, final OnTimeSelectListener onTimeSelectListener, Calendar initDate, ViewGroup rootView){
        // All six flags are true, adding hour, minute and second wheels.
        boolean[] type = new boolean[]{true, true, true, true, true, true};
        showPickerWithFlags(context, onTimeSelectListener, initDate, rootView, type);
    }

}
