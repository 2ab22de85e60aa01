/*
 * Adapts Android's SharedPreferences and the Context's cache directory to the storage contract.
 * Each SharedPreference holds the preferences object that was looked up when it was created.
 */
package com.sysaren.linkme.lib.storage.forbidden;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysaren.linkme.lib.storage.ILibStorageContract;

import java.io.File;

/**
 * SharedPreferences in private mode, and the Context's own cache directory.
 */
public class LibStorageContractImpl implements ILibStorageContract {

    @Override
    public SharedPreference getSharedPreference(Context context, String name) {
        // Looked up once per getSharedPreference call, so every put through the returned object
        // writes to this one named file.
        final SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return new SharedPreference() {
            @Override
            public void put(String key, Object value) {
                SharedPreferences.Editor editor = preferences.edit();
                // The runtime type picks the setter: Boolean and Long keep their types, and
                // anything else is cast to String. An Integer would therefore throw
                // ClassCastException, while null goes to putString, which Android treats as
                // removing the key.
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else {
                    editor.putString(key, (String) value);
                }
                // apply updates memory at once and writes to disk in the background, so a read
                // right after put already sees the value.
                editor.apply();
            }
        };
    }

    @Override
    public StorageUtils getStorageUtils() {
        return new StorageUtils() {
            @Override
            public File getCacheDirectory(Context context) {
                return context.getCacheDir();
            }
        };
    }
}
