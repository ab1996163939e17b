/*
 * Lists the four playback states of the route animation, each with a numeric code from 0 to 3 and
 * a display label.
 */
package com.dradetix.android.app.locus;

/**
 * 移动状态
 */
public enum MOVE_STATE {
    START_STATUS(0, "初始状态"),
    MOVE_STATUS(1, "移动状态"),
    PAUSE_STATUS(2, "暂停状态"),
    FINISH_STATUS(3, "完成状态");
    int code;
    String label;
    MOVE_STATE(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
