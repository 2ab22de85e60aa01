package com.sysaren.linkme.lib.bisnet;

import java.io.Serializable;

/**
 * Common part of every server reply; "200" is success and "602" an expired session.
 */
public class PAResponse implements Serializable {
    public String code;

    public boolean isOK() {
        // A reply without code, or with any code but "200", is not OK.
        return "200".equals(code);
    }
}
