/*
 * Static app-wide constants: a build date string and a database file path.
 */
package com.solmelix.util;

/**
 * AppConstants
 */
public class AppConstants {

    public static final Object BUILD_DATE = "2016-03-25";

    public static String databasePath="/data/data/com.solmelix.imageku/databases/OAinfo";
}
