// Stands in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView, not
// served): one wheel of options, the level the code uses.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = addWheel();
    }

    public void setPicker(List<T> optionsItems) {
        wheel.setAdapter(new ArrayWheelAdapter<>(optionsItems));
    }

    @Override
    protected void returnData() {
        if (options.optionsSelectListener != null && wheel.getAdapter().getItemsCount() > 0) {
            // The second and third indices are always 0; the library's picker can link up to three
            // wheels.
            options.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, clickView);
        }
    }
}
