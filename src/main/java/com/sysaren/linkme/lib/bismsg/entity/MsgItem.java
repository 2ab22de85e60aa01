package com.sysaren.linkme.lib.bismsg.entity;

/**
 * Display form of one message; id and msgTime are numbers from the response turned into text.
 */
public class MsgItem {
    public String id;       //信息id
    public String label;    //显示标签
    public String title;    //标题
    public String msgTime;  //信息发送时间
    public String description; //信息摘要
    public String picUrl;   //展示图片
    public String url;      //网页页面
}
