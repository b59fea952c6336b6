package com.rd.motherbaby.customView;

/**
 * 功能描述：存储全局信息变量
 */
public class Globe {
    /**
     * All three stay 0 until assigned, so guard any division by them.
     */
    public static float density = 0.0f;  //屏幕密度
    public static int fullScreenWidth = 0;
    public static int fullScreenHeight = 0;

}
