/*
 * Stand-in for the app's sign-in service, which this library does not hold: it only logs that a
 * new sign-in was asked for.
 */
package com.sysaren.linkme.lib.bisauth.forbidden;

import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.lib.bisauth.ILibBisAuthContract;

public class LibBisAuthContractImpl implements ILibBisAuthContract {

    @Override
    public void loginAsync() {
        Lg.d("loginAsync: a new sign-in was asked for");
    }
}
