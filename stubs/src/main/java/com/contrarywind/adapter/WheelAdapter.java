// Stands in for Android-PickerView's WheelAdapter (com.contrarywind:Android-PickerView, not served).
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
