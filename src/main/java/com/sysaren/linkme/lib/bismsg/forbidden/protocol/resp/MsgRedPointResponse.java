/*
 * Response of MsgRedPointRequest, whose data holds the red point flag as a String rather than a
 * boolean.
 */
package com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp;

import com.sysaren.linkme.lib.bisnet.PAResponse;

import java.io.Serializable;

public class MsgRedPointResponse extends PAResponse {

    public DataBean data;
    public String hiddenBody;

    public static class DataBean implements Serializable {
        public String isShowRedPoint;
    }
}
