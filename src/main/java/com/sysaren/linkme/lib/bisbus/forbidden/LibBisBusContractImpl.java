/*
 * Backs the app's bus with one Subject: send feeds it, and every listener subscribes to that same
 * Subject.
 */
package com.sysaren.linkme.lib.bisbus.forbidden;

import com.sysaren.linkme.lib.bisbus.ILibBisBusContract;
import com.sysaren.linkme.lib.bisbus.entity.BusEvent;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * A serialized PublishSubject; listeners get only the events sent after they subscribed.
 */
public class LibBisBusContractImpl implements ILibBisBusContract {
    /**
     * toSerialized lets send be called from several threads without overlapping onNext calls to
     * subscribers.
     */
    private final Subject<BusEvent, BusEvent> bus = PublishSubject.<BusEvent>create().toSerialized();

    @Override
    public void send(BusEvent event) {
        bus.onNext(event);
    }

    @Override
    public Observable<BusEvent> toObservable() {
        return bus;
    }
}
