// Stands in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView, not served):
// a wheel for each shown field of year, month, day, hour, minute and second.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final WheelView[] fieldWheels = new WheelView[6];
    private final int startYear;
    private Calendar base = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        int[] firsts = {startYear, 1, 1, 0, 0, 0};
        int[] counts = {endYear - startYear + 1, 12, 31, 24, 60, 60};
        for (int i = 0; i < 6; i++) {
            if (options.type[i]) {
                fieldWheels[i] = addWheel();
                fieldWheels[i].setAdapter(new ArrayWheelAdapter<>(labels(firsts[i], counts[i], LABELS[i])));
            }
        }
        for (int i = 0; i < 2; i++) {
            if (fieldWheels[i] != null) {
                fieldWheels[i].setOnItemSelectedListener(index -> updateDays());
            }
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static List<String> labels(int first, int count, String label) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add((first + i) + label);
        }
        return list;
    }

    public void setDate(Calendar date) {
        base = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            if (fieldWheels[i] != null) {
                int value = date.get(FIELDS[i]);
                fieldWheels[i].setCurrentItem(i == 0 ? value - startYear : i == 2 ? value - 1 : value);
            }
        }
        updateDays();
    }

    private void updateDays() {
        if (fieldWheels[2] == null) {
            return;
        }
        Calendar month = selected(false);
        month.set(Calendar.DAY_OF_MONTH, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = Math.min(fieldWheels[2].getCurrentItem(), days - 1);
        fieldWheels[2].setAdapter(new ArrayWheelAdapter<>(labels(1, days, LABELS[2])));
        fieldWheels[2].setCurrentItem(current);
    }

    private Calendar selected(boolean withDay) {
        Calendar c = (Calendar) base.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (fieldWheels[i] != null && (i != 2 || withDay)) {
                int index = fieldWheels[i].getCurrentItem();
                c.set(FIELDS[i], i == 0 ? startYear + index : i == 2 ? index + 1 : index);
            } else if (i == 2 && withDay) {
                c.set(Calendar.DAY_OF_MONTH, Math.min(base.get(Calendar.DAY_OF_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        }
        return c;
    }

    @Override
    protected void returnData() {
        Calendar c = selected(true);
        // Months, days and times outside the start and end dates stay on the wheels and are only
        // clamped here. The library instead narrows the wheels themselves to that range.
        if (options.startDate != null && c.before(options.startDate)) {
            c = options.startDate;
        } else if (options.endDate != null && c.after(options.endDate)) {
            c = options.endDate;
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(c.getTime(), clickView);
        }
    }
}
