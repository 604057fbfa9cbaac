/*
 * Holds the path strings of two extra request endpoints as constants.
 */
package cn.seldenia.legend.helpers;

public class ExtraApi {
    public final static String SERVICE_LIST = "/serviceMainListNew";
    public static final String adjustEvents = "/adjustEvents";
}
