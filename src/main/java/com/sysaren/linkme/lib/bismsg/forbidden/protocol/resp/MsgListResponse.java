/*
 * Response of MsgListRequest, where data wraps a list of messages, each with a title, description,
 * links, a time and an id, next to the hiddenBody string.
 */
package com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp;

import com.sysaren.linkme.lib.bisnet.PAResponse;

import java.io.Serializable;
import java.util.List;

public class MsgListResponse extends PAResponse {

    public DataBean data;
    public String hiddenBody;

    public static class DataBean implements Serializable {
        public List<MsgListBean> msgList;

        public static class MsgListBean implements Serializable {
            public String tempLabe;
            public String description;
            public String title;
            public String url;
            /**
             * Held as a long here, while the matching field in MsgTypeListResponse is an int.
             */
            public long msgTime;
            public int id;
            public String picUrl;
        }
    }
}
