package com.sysaren.linkme.lib.bisbus.entity;

/**
 * One event on the app's bus: what happened, by number, and an optional payload.
 */
public class BusEvent {
    public int code;
    /**
     * Optional and may be null; code tells events apart.
     */
    public Object data;

    public BusEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
