/*
 * Process-wide mutable static state: the last Activity start time, the count of Activities shown,
 * and a striker level.
 */
package com.briretra.clock.common;

public class WeacStatus {

    /**
     * 上次开启Activity时间
     */
    public static long sLastStartTime = 0;
    /**
     * Activity 显示数量
     */
    public static int sActivityNumber = 0;

    /**
     * 钟等级信息 0 1 2 3 4 >
     * */
    public static int sStrikerLevel;
}
