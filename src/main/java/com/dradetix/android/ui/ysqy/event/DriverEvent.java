/*
 * Wraps one YsqyCarDirverEntity in a public field that the constructor sets.
 */
package com.dradetix.android.ui.ysqy.event;

import com.dradetix.android.entity.YsqyCarDirverEntity;

public class DriverEvent {
    public YsqyCarDirverEntity driver;

    public DriverEvent(YsqyCarDirverEntity driver_) {
        driver = driver_;
    }
}
