package com.sysaren.linkme.lib.net;

/**
 * Called once per request, with the parsed reply or, on failure, null.
 */
public interface IRequestCallBack<T> {
    /**
     * Runs on the thread that called PARequest.exec.
     */
    void onResponse(BaseStatus status, T response);
}
