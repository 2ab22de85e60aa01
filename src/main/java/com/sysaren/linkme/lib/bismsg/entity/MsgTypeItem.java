/*
 * Plain serializable record of one message type: its id, code, name and red-point flag.
 */
package com.sysaren.linkme.lib.bismsg.entity;

import java.io.Serializable;

public class MsgTypeItem implements Serializable {
    public int id; //信息类型id
    public String typeCode; //信息类型编码
    public String typeName; //信息名称
    public String isShowRedPoint; //是否显示红点
}
