/*
 * Response of MsgTypeListRequest, where data holds typeLst. Each type there has its code, name,
 * id, its own red point flag and a list of messages with the same fields as those in
 * MsgListResponse.
 */
package com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp;

import com.sysaren.linkme.lib.bisnet.PAResponse;

import java.io.Serializable;
import java.util.List;

public class MsgTypeListResponse extends PAResponse {

    public DataBean data;
    public String hiddenBody;

    public static class DataBean implements Serializable {
        public List<TypeLstBean> typeLst;

        public static class TypeLstBean implements Serializable {
            /**
             * Kept as a String for each type, like the flag in MsgRedPointResponse.
             */
            public String isShowRedPoint;
            public String typeCode;
            public int id;
            public String typeName;
            /**
             * Nested message list for each type, named msgLst here and msgList in MsgListResponse.
             */
            public List<MsgLstBean> msgLst;

            public static class MsgLstBean implements Serializable {
                public String tempLabe;
                public int id;
                public String url;
                public int msgTime;
                public String description;
                public String picUrl;
                public String title;
            }
        }
    }
}
