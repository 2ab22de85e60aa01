/*
 * Response of UserQueryMsgRequest, adding only hiddenBody to PAResponse.
 */
package com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp;

import com.sysaren.linkme.lib.bisnet.PAResponse;

public class UserQueryMsgResponse extends PAResponse {
    public String hiddenBody;
}
