/*
 * Turns weekday numbers into one-character Chinese names and shifts weekday numbers by a
 * start-of-week mode.
 */
package com.rd.motherbaby.customView;

/**
 * 中文显示星期几
 */
public final class WeekUtil
{

    /**
     * Indices 1 to 7 run from Sunday to Saturday, the same numbering as Calendar.DAY_OF_WEEK.
     * Indices 0, 8 and 9 hold null.
     */
    private static final String[] WEEK_NAMES = { null, 
                                                "日", 
                                                "一",
                                                "二", 
                                                "三",
                                                "四",
                                                "五",
                                                "六",
                                                null,
                                                null };

    public static String getWeekName(int index)
    {
        // There is no bounds check, so an index below 0 or above 9 throws.
        return WEEK_NAMES[index];
    }

    /**
     * 按指定的一周起始方式换算星期序号
     * 
     * @param weekday
     *            当前的星期序号
     * @param mode
     *            一周的起始方式，仅支持1、2
     * @return 换算后的序号，不支持的起始方式返回-1
     */
    public static int shiftWeekday(int weekday, int mode)
    {
        // Mode 2 adds two and turns any result above 7 into 1, so 5 gives 7 and 6 gives 1. Mode 1
        // adds one with no wrap, so 3 gives 4.
        int result = -1;
        if (mode == 2)
        {
            result = weekday + 2;
            if (result > 7)
                result = 1;
        }
        if (mode == 1)
            result = weekday + 1;
        return result;

    }

}
