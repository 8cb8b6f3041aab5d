/*
 * Converts between date strings, epoch values and display text. It parses a fixed date-time layout
 * to seconds, formats second counts as clock-style durations and turns a millisecond timestamp
 * into relative labels in Chinese. Each formatting or parsing call creates its own
 * SimpleDateFormat.
 */
package com.obdeno.common.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
 
    /**
     * 时间字符串转换成秒级时间戳，解析失败返回0
     */
    public static    long   parseTimestamp(String date)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Uses the device's default time zone and divides milliseconds by 1000. A null or
            // unparsable string lands in the catch and yields 0.
            return sdf.parse(date).getTime()/ 1000;
        }
        catch (Exception e)
        {
            LogUtil.info( e.toString());
            return 0;
        }
    }

    /**
     * 时长的格式转换
     */
    public static  String formatDuration(int duration)
    {
        // 不能为负数或0
        if (duration <= 0)               return "00:00";

        // 不到一小时
        int   size = duration / 60;
        // Worked example: 125 gives size 2 and "02:05". 3725 gives size 62, so hour 1, minute 2,
        // second 3725-3600-120=5 and "01:02:05".
        if (size  < 60)
        {
            int second   = duration % 60;
            return padTwoDigits(size)+":"+padTwoDigits(second);
        }
        else // 超过1h
        {
            int hour     = size / 60;
            int minute   = size % 60;
            int second   = duration - hour * 3600 - minute * 60;
            return padTwoDigits(hour)+":"+padTwoDigits(minute)+":"+padTwoDigits(second);
        }
    }
    public static  String padTwoDigits(int i)
    {
        // Pads only 0 to 9. Negatives and two-digit values are returned as they are, e.g. -3 stays
        // "-3".
        return i < 10 && i >= 0 ? "0" + Integer.toString(i) : i + "";
    }

    /*
     ** 相对时间的格式转换
     */
    public static String formatTimeAgo(final long time)
    {
        // Elapsed whole seconds. A time in the future gives pass <= 0 and the just-now label.
        final long pass = (System.currentTimeMillis() - time) / 1000;

        if (pass <= 0)
        {
            return "刚刚";
        }
        else if (pass < 60)
        {
            return pass + "秒前";
        }
        else if (pass < 1800)
        {
            return pass / 60 + "分钟前";
        }
        else if (pass < 3600)
        {
            return "半小时前";
        }
        else if (pass >=  86400)
        {
            // Reached only for a day or more. The hour labels for 3600 to 86399 seconds sit in the
            // final else, e.g. 7200 gives 2 hours.
            if (pass < 172800)
            {
                return "昨天 " + formatTime(time, "HH:mm");
            }
            if (pass < 259200)
            {
                return "前天 " + formatTime(time, "HH:mm");
            }
            if (pass < (7 * 24 * 60 * 60))
            {
                // Whole days, so 3 to 6 days ago, followed by the clock time.
                return (pass / 60 / 60 / 24) + "天 " + formatTime(time, "HH:mm");
            }
            if (pass < (365 * 24 * 60 * 60))
            {
                return formatTime(time, "MM-dd HH:mm");
            }
            return formatTime(time, "yyyy-MM-dd");
        }
        else
        {
            return pass / 60 / 60 + "小时前";
        }
    }

    public static String formatTime(long time, String pattern)
    {
        final SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(time);
    }

    public static @NonNull
    String formatDefault(Date date){
        return  formatDate(date,"yyyy/MM/dd HH:mm:ss");
    }

    /**
     * 格式化时间
     *
     * @param date Date
     * @param pattern 日期格式化 yyyy-MM-dd HH:mm:ss
     * @return 返回解析后的时间，如果初始date为null返回空字符串
     */
    public static @NonNull
    String formatDate(@Nullable Date date, @NonNull String pattern){
        String formatted="";
        try {
            if (date!=null){
                SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
                formatted=formatter.format(date);
            }
        } catch (Exception e) {
        }
        return formatted;
    }
}
