/*
 * Holds the car that CarEditActivity receives as a sticky event.
 */
package com.dradetix.android.ui.ysqy.event;

import com.dradetix.android.entity.YsqyCarsEntity;

public class CarEvent {
    public YsqyCarsEntity car;

    public CarEvent(YsqyCarsEntity car_) {
        car = car_;
    }
}
