/*
 * Holds public, non-final static channel values that any code may read or reassign.
 */
package com.milavo.az.utils;

public class ChannelManager {


    public static int CHANNEL_BLOCK_ID = -2012129824;
    public static String CHANNEL_FLAG = "";
    public static String CHANNEL_GAME_ID_FLAG = "";
    public static String CHANNEL_AD_GID = "2000110";
}
