/*
 * Builds a bottom dialog with three wheels for picking a year, month and day, plus a one-wheel
 * mode for picking from any list of strings. build() sets up the date mode: the year and month
 * wheels seed the current date, and each year or month change rebuilds the day wheel for that
 * month's length. The selected values are kept as 0-based wheel indices, then passed to the title
 * and to OnDateSelectedListener on submit. setItems() instead hides the month and day wheels and
 * reports the chosen string through OnStringSelectedListener.
 */
package com.dradetix.android.ui.cfqy.handle.datepicker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.baseproject.app.BaseDialog;
import com.dradetix.baseproject.util.LogUtils;
import com.dradetix.baseproject.util.ToastUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWheelDialog extends BaseDialog {
  public interface OnStringSelectedListener {
    void onItemSelected(String data, int position);
  }

  public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day);
  }

  private WheelView yearWheel;
  private WheelView monthWheel;
  private WheelView dayWheel;

  private TextView titleView;

  private List<String> yearList = new ArrayList<>();
  private List<String> monthList = new ArrayList<>();
  private List<String> dayList = new ArrayList<>();

  /**
   * -1 means "not chosen yet"; updateTitle and updateDayWheel check for it before using a value.
   */
  private int selectedYear = -1;
  private int selectedMonth = -1;
  private int selectedDay = -1;
  private OnStringSelectedListener stringListener;
  private OnDateSelectedListener dateListener;

  public DateWheelDialog(Activity activity) {
    super(activity, R.layout.dialog_management, true);
  }

  /**
   * Calendar months are 0-based, as are the month wheel indices, so month passes straight through.
   * clear() drops the current day first, so getActualMaximum measures the requested month, e.g.
   * month 1 in a leap year gives 29.
   */
  private int getDaysInMonth(int year, int month) {
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month);

    int day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    LogUtils.debug("------" + year + "-----" + month + "-----" + day);
    return day;
  }

  private void styleWheel(WheelView wheelView) {
    wheelView.setCyclic(false);
    wheelView.setTextColorOut(ToastUtils.getColor(getDialog().getContext(),
        R.color.text_color_light_gray));
    wheelView.setTextColorCenter(ToastUtils.getColor(getDialog().getContext(),
        R.color.black_mine_text));
    wheelView.setTextSize(18f);
  }

  private void initViews() {
    titleView = findView(R.id.title);
    yearWheel = findView(R.id.whellview1);
    monthWheel = findView(R.id.whellview2);
    dayWheel = findView(R.id.whellview3);

    styleWheel(yearWheel);
    styleWheel(monthWheel);
    styleWheel(dayWheel);

    yearList.clear();
    selectedYear = getCurrentYear();
    // Index 0 is the current year and later items count down to 1991, so the list has (current
    // year - 1990) entries.
    for (int i = selectedYear; i > 1990; i--) {
      yearList.add(i + "\u5e74");
    }
    yearWheel.setAdapter(new ArrayWheelAdapter<>(yearList));
    // Index 0 matches the value already put in selectedYear above.
    yearWheel.setCurrentItem(0);
    yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(int i) {
        String year = yearList.get(i);
        // The year number is read back by stripping the suffix that was appended when the list was
        // built.
        selectedYear = Integer.valueOf(year.replace("\u5e74", ""));
        // Changing the year rebuilds the day list and sets selectedDay to -1.
        resetDayWheel();
        updateDayWheel();
        updateTitle();
      }
    });

    // The month wheel must be set up first, because updateDayWheel fills the days only when
    // selectedMonth is no longer -1.
    initMonthWheel();
    updateDayWheel();
    dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(int i) {
        // The wheel index is the 0-based day; updateTitle and notifyDateSelected add one.
        selectedDay = i;
        updateTitle();
      }
    });

    updateTitle();

    findView(R.id.bt_dismiss).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    findView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        notifyDateSelected();
        dismiss();
      }
    });
  }

  private void initMonthWheel() {
    monthList.clear();
    for (int i = 1; i <= 12; i++) {
      monthList.add(i + "\u6708");
    }
    selectedMonth = getCurrentMonth();
    monthWheel.setAdapter(new ArrayWheelAdapter<>(monthList));
    // Calendar.MONTH is 0-based, the same as the position in monthList, so the current month is
    // centred without conversion.
    monthWheel.setCurrentItem(selectedMonth);
    monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(int i) {
        selectedMonth = i;
        resetDayWheel();
        updateDayWheel();
        updateTitle();
      }
    });
  }

  // Month and day are held as 0-based wheel indices and shown 1-based.
  private String updateTitle() {
    String dateStr = "";
    if (selectedYear != -1) {
      if (selectedMonth == -1) {
        dateStr = selectedYear + "";
      } else if (selectedDay == -1) {
        dateStr = selectedYear + "-" + (selectedMonth + 1);
      } else {
        dateStr = selectedYear + "-" + (selectedMonth + 1) + "-" + (selectedDay + 1);
      }
      titleView.setText(dateStr);
    }
    return dateStr;
  }

  private void notifyDateSelected() {
    if (dateListener != null) {
      // The 0-based month and day indices become 1-based calendar values, e.g. index 0 becomes
      // month 1.
      dateListener.onDateSelected(selectedYear, selectedMonth + 1, selectedDay + 1);
    }
  }

  private void resetDayWheel() {
    dayList.clear();
    selectedDay = -1;
    dayWheel.setAdapter(new ArrayWheelAdapter<>(dayList));
  }

  private void updateDayWheel() {
    if (selectedYear != -1 && selectedMonth != -1) {
      dayList.clear();
      // One is added so that the loop below, which runs while i is below this bound, produces the
      // labels 1 through the number of days in the month.
      int daysInMonth = getDaysInMonth(selectedYear, selectedMonth) + 1;
      for (int i = 1; i < daysInMonth; i++) {
        dayList.add(i + "\u65e5");
      }
      dayWheel.setAdapter(new ArrayWheelAdapter<>(dayList));
      // This only moves the wheel; selectedDay keeps its value until the user scrolls the day
      // wheel.
      dayWheel.setCurrentItem(0);
    } else {
      resetDayWheel();
    }
  }

  /**
   * This sets up single-list mode. It repeats the year wheel styling from styleWheel without using
   * it, and leaves the date listeners unset.
   */
  private void initSingleWheel() {
    yearWheel = findView(R.id.whellview1);
    monthWheel = findView(R.id.whellview2);
    dayWheel = findView(R.id.whellview3);

    monthWheel.setVisibility(View.GONE);
    dayWheel.setVisibility(View.GONE);
    yearWheel.setCyclic(false);
    yearWheel.setTextColorOut(ToastUtils.getColor(getDialog().getContext(),
        R.color.text_color_light_gray));
    yearWheel.setTextColorCenter(ToastUtils.getColor(getDialog().getContext(),
        R.color.black_mine_text));
    yearWheel.setTextSize(18f);

    findView(R.id.bt_dismiss).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    findView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The value is read from the adapter at submit time, so it reflects whatever list setItems
        // supplied. Only String items reach the listener.
        Object adapterObj = yearWheel.getAdapter().getItem(yearWheel.getCurrentItem());
        if (adapterObj instanceof String) {
          if (stringListener != null) {
            stringListener.onItemSelected((String) adapterObj, yearWheel.getCurrentItem());
          }
        }
        dismiss();
      }
    });
  }

  public int getCurrentYear() {
    return Calendar.getInstance().get(Calendar.YEAR);
  }

  public int getCurrentMonth() {
    return Calendar.getInstance().get(Calendar.MONTH);
  }

  public void setOnStringSelectedListener(OnStringSelectedListener selectedListener) {
    stringListener = selectedListener;
  }

  public void setOnDateSelectedListener(OnDateSelectedListener dateListener) {
    this.dateListener = dateListener;
  }

  /**
   * The dialog switches to single-list mode and replaces the year wheel's contents with the
   * caller's list.
   */
  public void setItems(List<String> items) {
    initSingleWheel();
    yearWheel.setAdapter(new ArrayWheelAdapter<>(items));
  }

  public void build() {
    initViews();
  }
}
