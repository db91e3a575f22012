package com.norvinex.xcgs.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Texts for times shown in lists: how long ago something happened, and when a coupon runs out.
 */
public class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** How long ago date was, measured from now. */
    public static String getTimeFormatText(Date date) {
        return getTimeFormatText(System.currentTimeMillis(), date.getTime());
    }

    /**
     * How long before now the time was: 刚刚 under a minute (and for times ahead of now), then
     * whole minutes, hours and days (N分钟前, N小时前, N天前); from 30 days on the date itself,
     * e.g. 2019-05-01.
     */
    public static String getTimeFormatText(long now, long time) {
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * When endDate runs out, counted in calendar days from currentTime: 今天到期, 明天到期,
     * N天后到期, or 已过期 for a day already past.
     */
    public static String getTimeFormat(long currentTime, Date endDate) {
        long days = dayNumber(endDate.getTime()) - dayNumber(currentTime);
        if (days < 0) {
            return "已过期";
        }
        if (days == 0) {
            return "今天到期";
        }
        if (days == 1) {
            return "明天到期";
        }
        return days + "天后到期";
    }

    /** Days since the epoch of the local calendar day holding time. */
    private static long dayNumber(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return (time + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / DAY;
    }
}
