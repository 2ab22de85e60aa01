package com.sysaren.linkme.lib.bisauth;

import android.support.annotation.Keep;

import com.sysaren.linkme.lib.bisauth.forbidden.LibBisAuthContractImpl;

/**
 * Entry point for the app's sign-in.
 */
public interface ILibBisAuthContract {

    @Keep
    class Factory {
        private static ILibBisAuthContract instance = new LibBisAuthContractImpl();

        public static ILibBisAuthContract getSingleInstance() {
            return instance;
        }
    }

    /**
     * Signs in again in the background, as when the server says the session expired.
     */
    void loginAsync();
}
