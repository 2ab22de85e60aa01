/*
 * Request that asks whether a red point should be shown for messages. It is sent by POST to
 * MsgUrls.getMeRedPointUrl, carries only the session id, and answers through the callback with a
 * MsgRedPointResponse.
 */
package com.sysaren.linkme.lib.bismsg.forbidden.protocol.req;

import com.sysaren.linkme.lib.bismsg.forbidden.MsgUrls;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp.MsgRedPointResponse;
import com.sysaren.linkme.lib.bisnet.PARequest;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

/**
 * 消息红点提示
 *
 */

public class MsgRedPointRequest extends PARequest<MsgRedPointResponse> {
    public MsgRedPointRequest(IRequestCallBack<MsgRedPointResponse> responseCallBack) {
        super(MsgRedPointResponse.class, responseCallBack);
    }

    @Override
    protected String getReqUrl() {
        return MsgUrls.getMeRedPointUrl();
    }

    @Override
    protected String getReqMethod() {
        return "POST";
    }

    /**
     * The only field marked as a request parameter in this class.
     */
    @RequestParameter
    public String jsessionid;
}
