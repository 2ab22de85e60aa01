package com.sysaren.linkme.lib.net;

/**
 * Outcome of one request: successful, or failed with the throwable that stopped it.
 */
public class BaseStatus {
    private final Throwable throwable;

    public BaseStatus(Throwable throwable) {
        this.throwable = throwable;
    }

    public boolean isSuccessful() {
        // Success is the absence of a throwable; PARequest passes null on success.
        return throwable == null;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
