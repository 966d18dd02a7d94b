package com.belrania.meet.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * ISO-8601 time from the server ("2024-05-01T10:20:30Z", "...30.000Z", "...30+08:00"; no zone
     * means UTC) to local time as yyyy-MM-dd HH:mm:ss. Returns the input when it can't be read.
     */
    public static String GTMToLocal1(String gmt) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            long time = in.parse(gmt.substring(0, 19)).getTime();
            // zone after the optional fraction: Z, +hh:mm, +hhmm or +hh
            String zone = gmt.substring(19);
            if (zone.startsWith(".")) {
                int i = 1;
                while (i < zone.length() && Character.isDigit(zone.charAt(i))) {
                    i++;
                }
                zone = zone.substring(i);
            }
            if (zone.startsWith("+") || zone.startsWith("-")) {
                String digits = zone.substring(1).replace(":", "");
                int hours = Integer.parseInt(digits.substring(0, 2));
                int minutes = digits.length() >= 4 ? Integer.parseInt(digits.substring(2, 4)) : 0;
                long offset = (hours * 60L + minutes) * 60 * 1000;
                time = zone.startsWith("+") ? time - offset : time + offset;
            }
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            out.setTimeZone(TimeZone.getDefault());
            return out.format(time);
        } catch (ParseException | RuntimeException e) {
            e.printStackTrace();
            return gmt;
        }
    }

    /**
     * Today's date for the home greeting, e.g. "2024年5月1日 星期三".
     */
    public static String StringData() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
                + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
