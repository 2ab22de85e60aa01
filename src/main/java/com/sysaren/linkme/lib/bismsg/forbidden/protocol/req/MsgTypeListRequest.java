/*
 * Request for the list of message types, each with its own messages and red point flag. It is sent
 * by POST to MsgUrls.getMsgTypeListUrl with only the session id, and the result arrives as a
 * MsgTypeListResponse.
 */
package com.sysaren.linkme.lib.bismsg.forbidden.protocol.req;

import com.sysaren.linkme.lib.bismsg.forbidden.MsgUrls;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp.MsgTypeListResponse;
import com.sysaren.linkme.lib.bisnet.PARequest;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

/**
 * 查询消息类型列表
 *
 */

public class MsgTypeListRequest extends PARequest<MsgTypeListResponse> {
    public MsgTypeListRequest(IRequestCallBack<MsgTypeListResponse> responseCallBack) {
        // The response class given to the base matches the type argument, MsgTypeListResponse.
        super(MsgTypeListResponse.class, responseCallBack);
    }

    @Override
    protected String getReqUrl() {
        return MsgUrls.getMsgTypeListUrl();
    }

    @Override
    protected String getReqMethod() {
        return "POST";
    }

    @RequestParameter
    public String jsessionid;
}
