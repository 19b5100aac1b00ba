/*
 * Returns today's date as a yyyy-MM-dd string in the device's default time zone.
 */
package com.solmelix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {


    public static String getCurrentDate(){
        SimpleDateFormat Format = new SimpleDateFormat("yyyy-MM-dd");
        String date = Format.format(new Date());
        return date;
    }

}
