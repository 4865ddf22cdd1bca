/*
 * Throttles clicks app-wide with one static timestamp: realTrigger() returns true and records the
 * time only when more than 500 ms have passed since the last accepted call.
 */
package com.ralrorex.base.util;

import java.util.Calendar;

/**
 * 描述：ignore repeated clicks within a short interval
 */
public class PreventClickHelper {
    private static long lastClickTime;
    private static final int INTERVAL_DELAY_TIME = 500;//500ms 以内

    public static boolean realTrigger() {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        long time = nowTime - lastClickTime;
        // Because of the absolute value, a clock moved back by more than 500 ms also counts as a
        // new click.
        if (Math.abs(time) > INTERVAL_DELAY_TIME) {
            lastClickTime = nowTime;
            return true;
        } else {
            return false;
        }
    }
}
