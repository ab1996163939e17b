package com.dradetix.android.app.util;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.dradetix.android.R;
import com.bigkoo.pickerview.b.b;
import com.bigkoo.pickerview.d.g;
import com.bigkoo.pickerview.f.c;

import java.util.Calendar;

/**
 * @Desc 基于PickerView库封装
 */
public class DatePickerUtils {
    /**
     * 显示日期选择，本方法时间选择器是精确到日期的
     */
    public static void showDatePicker(final Context context, final g onTimeSelectListener, Calendar initDate, ViewGroup rootView){
        // The flag array has six entries with only the first three true. showDateOnlyPicker passes
        // the same flags but goes through showPickerWithFlags, without the start and end Calendars
        // or the colour resources.
        showDatePickerWithFlags(context, onTimeSelectListener, initDate, rootView, new boolean[]{true, true, true, false, false, false});
    }

    public static void showDatePickerWithFlags(final Context context, final g onTimeSelectListener, Calendar initDate, ViewGroup rootView, boolean[] type) {
        final Calendar startDate = Calendar.getInstance();
        // Calendar months count from 0, so this is 1 January 1900. Only year, month and day are
        // set, so the time of day stays at the current clock time.
        startDate.set(1900, 0, 1);
        // This is the moment of the call, and it is passed both alone and as the second bound.
        final Calendar endDate = Calendar.getInstance();

        c timePicker = new b(context, onTimeSelectListener)
                .a(type)
                .b("取消").a("确认")
                .c("选择日期")
                .f(18).e(16).g(context.getResources().getColor(R.color.light_gray)).c(-1)
                .a(context.getResources().getColor(R.color.colorPrimary))
                .b(context.getResources().getColor(R.color.colorPrimary))
                .a(endDate)
                .a(startDate, endDate)
                .b(false)
                .a(rootView)
                .a();
        // A null initDate skips this call entirely.
        if(initDate != null){
            timePicker.a(initDate);
        }
        timePicker.d();
    }

    /**
     * 显示年月
     */
    public static void showYearMonthPicker(final Context context, final g onTimeSelectListener, Calendar initDate, ViewGroup rootView){
        boolean[] type = new boolean[]{true, true, false, false, false, false};
        showPickerWithFlags(context, onTimeSelectListener, initDate, rootView, type);
    }

    /**
     * Unlike showDatePickerWithFlags, this passes no start or end Calendar and uses fixed ARGB
     * colours instead of app resources.
     */
    private static void showPickerWithFlags(final Context context, final g onTimeSelectListener, Calendar initDate, ViewGroup rootView, boolean[] type) {
        c timePicker = new b(context, onTimeSelectListener)
                .a(type)
                .b("取消").a("确认")
                .c("选择日期")
                .f(18).e(16).g(Color.LTGRAY).d(0xFFF0F0F4).a(0xFF009944)
                .b(0xFF009944)
                .a(true)
                .b(false)
                .a(rootView)
                .a();
        if(initDate != null){
            timePicker.a(initDate);
        }
        timePicker.d();
    }

    /**
     * 显示日期，不带时分秒
     */
    public static void showDateOnlyPicker(final Context context, final g onTimeSelectListener, Calendar initDate, ViewGroup rootView){
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        showPickerWithFlags(context, onTimeSelectListener, initDate, rootView, type);
    }

    /**
     * 显示时间(含时分秒)
     */
    public static void showDateTimePicker(final Context context, final g onTimeSelectListener, Calendar initDate, ViewGroup rootView){
        boolean[] type = new boolean[]{true, true, true, true, true, true};
        showPickerWithFlags(context, onTimeSelectListener, initDate, rootView, type);
    }

}
