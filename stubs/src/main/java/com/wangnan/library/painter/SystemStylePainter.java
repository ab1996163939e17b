// Stands in for the gesture-lock library's system-style painter (com.wangnan.library, not served).
package com.wangnan.library.painter;

public class SystemStylePainter extends Painter {
    @Override
    public int color(int state) {
        return state == ERROR ? 0xFFFF4040 : state == PRESSED ? 0xFF009944 : 0xFFBBBBBB;
    }
}
