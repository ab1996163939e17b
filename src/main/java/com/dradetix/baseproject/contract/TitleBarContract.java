/*
 * Optional title bar content; null text or a zero icon means nothing is supplied.
 */
package com.dradetix.baseproject.contract;

public interface TitleBarContract {

    default String getRightText(){
        return null;
    }

    default String getTitleText(){
        return null;
    }

    default int getRightIconRes(){
        return 0;
    }
}
