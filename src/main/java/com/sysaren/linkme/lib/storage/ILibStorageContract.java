package com.sysaren.linkme.lib.storage;

import android.content.Context;
import android.support.annotation.Keep;

import com.sysaren.linkme.lib.storage.forbidden.LibStorageContractImpl;

import java.io.File;

/**
 * Entry point for local storage: named SharedPreferences files and the app's directories.
 */
public interface ILibStorageContract {

    @Keep
    class Factory {
        private static ILibStorageContract instance = new LibStorageContractImpl();

        /**
         * context is not used; every call gives the same instance.
         */
        public static ILibStorageContract getSingleInstance(Context context) {
            return instance;
        }
    }

    /**
     * @param name the SharedPreferences file
     */
    SharedPreference getSharedPreference(Context context, String name);

    StorageUtils getStorageUtils();

    interface SharedPreference {
        /**
         * Stores a Boolean, Long or String under key.
         */
        void put(String key, Object value);
    }

    interface StorageUtils {
        File getCacheDirectory(Context context);
    }
}
