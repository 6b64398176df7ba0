/*
 * Holds auction settings as public non-final statics, so any code can change them for the whole
 * process: a verbose flag, a retry count, a 60000 ms timeout and four string keys.
 */
package com.solraDor.config;

public class AuctionConstants {

    public static boolean verbose = false;

    public static int retryCount = 2;

    public static long timeoutMillis = 1000 * 60;// 60 seconds
    public static String bidKey = "my_bid";
    public static String auctionKey = "auction";
    public static String problemKey = "problem";
    public static String electricalKey = "electrical";

}
