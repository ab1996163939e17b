// Stands in for Android-PickerView's IPickerViewData (com.contrarywind:Android-PickerView, not served).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
