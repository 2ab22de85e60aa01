/*
 * POST request to MsgUrls.getUserQueryMsgUrl carrying the session id and a message type id. Its
 * response type, UserQueryMsgResponse, holds only hiddenBody beyond what PAResponse declares.
 */
package com.sysaren.linkme.lib.bismsg.forbidden.protocol.req;

import com.sysaren.linkme.lib.bismsg.forbidden.MsgUrls;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp.UserQueryMsgResponse;
import com.sysaren.linkme.lib.bisnet.PARequest;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

public class UserQueryMsgRequest extends PARequest<UserQueryMsgResponse> {
    public UserQueryMsgRequest(IRequestCallBack<UserQueryMsgResponse> responseCallBack) {
        super(UserQueryMsgResponse.class, responseCallBack);
    }

    @Override
    protected String getReqUrl() {
        return MsgUrls.getUserQueryMsgUrl();
    }

    @Override
    protected String getReqMethod() {
        return "POST";
    }

    @RequestParameter
    public String jsessionid;
    /**
     * Same parameter name as in MsgListRequest, which sends it together with jsessionid and
     * timestamp.
     */
    @RequestParameter
    public String msgTypeId;
}
