/*
 * Builds the four message-service endpoint URLs by appending fixed paths under
 * /ucSession/msg/linkMe to the base URL that getUcUrl() returns. Each method reads that base URL
 * afresh on every call and returns the joined string without checking it.
 */
package com.sysaren.linkme.lib.bismsg.forbidden;

import com.sysaren.linkme.immutable.PAWifiConfig;

public class MsgUrls {
    /**
     * 获取信息列表
     *
     * @return String
     */
    public static String getMsgListUrl() {
        return PAWifiConfig.getUcUrl() + "/ucSession/msg/linkMe/getMsgList";
    }

    /**
     * 获取个人信息红点状态
     *
     * @return String
     */
    public static String getMeRedPointUrl() {
        return PAWifiConfig.getUcUrl() + "/ucSession/msg/linkMe/getMeRedPoint";
    }

    /**
     * 获取信息类型
     *
     * @return String
     */
    public static String getMsgTypeListUrl() {
        return PAWifiConfig.getUcUrl() + "/ucSession/msg/linkMe/getMsgTypeList";
    }

    /**
     * 获取用户点击信息状态
     *
     * @return String
     */
    public static String getUserQueryMsgUrl() {
        return PAWifiConfig.getUcUrl() + "/ucSession/msg/linkMe/userQueryMsg";
    }
}
