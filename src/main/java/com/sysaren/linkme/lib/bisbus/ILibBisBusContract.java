package com.sysaren.linkme.lib.bisbus;

import android.support.annotation.Keep;

import com.sysaren.linkme.lib.bisbus.entity.BusEvent;
import com.sysaren.linkme.lib.bisbus.forbidden.LibBisBusContractImpl;

import rx.Observable;

/**
 * The app's event bus: modules send BusEvents and the app listens to them.
 */
public interface ILibBisBusContract {

    @Keep
    class Factory {
        /**
         * Created once when the class loads; every caller shares this one bus.
         */
        private static ILibBisBusContract instance = new LibBisBusContractImpl();

        public static ILibBisBusContract getSingleInstance() {
            return instance;
        }
    }

    void send(BusEvent event);

    /**
     * Every event sent from the moment of subscription, on the sender's thread.
     */
    Observable<BusEvent> toObservable();
}
