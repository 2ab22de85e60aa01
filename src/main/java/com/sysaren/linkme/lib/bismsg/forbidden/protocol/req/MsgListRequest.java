/*
 * Request for the message list of one message type, sent by POST to the URL from
 * MsgUrls.getMsgListUrl, with the parsed MsgListResponse going to the callback given to the
 * constructor.
 */
package com.sysaren.linkme.lib.bismsg.forbidden.protocol.req;

import com.sysaren.linkme.lib.bismsg.forbidden.MsgUrls;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp.MsgListResponse;
import com.sysaren.linkme.lib.bisnet.PARequest;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

/**
 * 查询消息列表
 *
 */

public class MsgListRequest extends PARequest<MsgListResponse> {
    public MsgListRequest(IRequestCallBack<MsgListResponse> responseCallBack) {
        // Passes the response class along with the callback, matching the type argument given to
        // PARequest.
        super(MsgListResponse.class, responseCallBack);
    }

    @Override
    protected String getReqUrl() {
        return MsgUrls.getMsgListUrl();
    }

    @Override
    protected String getReqMethod() {
        return "POST";
    }

    @RequestParameter
    public String jsessionid;
    @RequestParameter
    public String timestamp;
    @RequestParameter
    public String msgTypeId;
}
