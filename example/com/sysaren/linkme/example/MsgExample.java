/*
 * Runs the message library from start to end the way an app would. It takes the server URL and the
 * session from system properties and prints every bus event. It then does a red point check,
 * refreshes the type tabs, loads each tab's message list, reports each tab viewed, and does a
 * second red point check. Each library call returns a Subscription, and await pumps the
 * Robolectric main looper until that subscription ends. Each step therefore finishes before the
 * next one starts, and the preferences printed after a step reflect it.
 */
package com.sysaren.linkme.example;

import android.content.Context;

import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.lib.bisbus.ILibBisBusContract;
import com.sysaren.linkme.lib.bisbus.entity.BusEvent;
import com.sysaren.linkme.lib.bismsg.ILibBisMsgContract;
import com.sysaren.linkme.lib.bismsg.entity.MsgItem;
import com.sysaren.linkme.lib.bismsg.entity.MsgTypeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's caller, as an app would use it, run inside Robolectric against the running UC
 * server replacement: mvn -Pexample test -Duc.url=http://127.0.0.1:8089 [-Duc.session=demo-session]
 */
@RunWith(RobolectricTestRunner.class)
public class MsgExample {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ILibBisMsgContract msg = ILibBisMsgContract.Factory.getSingleInstance();

    @Test
    public void run() throws InterruptedException {
        // Set before any library call; without -Duc.url the base URL stays null.
        PAWifiConfig.setUcUrl(System.getProperty("uc.url"));
        String session = System.getProperty("uc.session", "demo-session");
        // The listener subscribes before the first job because the bus only passes on events sent
        // after subscription, so an earlier event would not be printed.
        ILibBisBusContract.Factory.getSingleInstance().toObservable().subscribe(new Action1<BusEvent>() {
            @Override
            public void call(BusEvent event) {
                System.out.println("  bus event " + event.code);
            }
        });

        System.out.println("red point check");
        await(msg.queryMsgRedPoint(context, session));
        printPrefs("com.sysaren.linkme.app.service");

        System.out.println("type tabs refresh");
        await(msg.getMsgTypeList(context, session));
        System.out.println("cached tabs");
        // Returns the tabs cached by the refresh above without waiting on a Subscription.
        List<MsgTypeItem> tabs = msg.msgTypeList(context);
        for (MsgTypeItem tab : tabs) {
            System.out.println("  tab " + tab.id + " " + tab.typeCode + " '" + tab.typeName + "' red point " + tab.isShowRedPoint);
        }
        for (MsgTypeItem tab : tabs) {
            System.out.println("message list of type " + tab.id);
            // The callback runs on the main looper while await pumps it, and it may get null
            // items, which are printed as "no items".
            await(msg.getMsgList(context, session, tab.id, null, new ILibBisMsgContract.DisplayCallback() {
                @Override
                public void onDisplay(List<MsgItem> msgItems, boolean success) {
                    System.out.println("  success " + success + (msgItems == null ? ", no items" : ""));
                    if (msgItems != null) {
                        for (MsgItem item : msgItems) {
                            System.out.println("  [" + item.label + "] " + item.id + " '" + item.title + "' " + item.msgTime + " " + item.url);
                        }
                    }
                }
            }));
            System.out.println("report type " + tab.id + " viewed");
            // Reporting each type viewed is what can take the red point away at the second check
            // below.
            await(msg.getUserQueryMsg(context, tab.id, session));
        }
        printPrefs("com.sysaren.linkme.app.msg");

        System.out.println("red point check again");
        await(msg.queryMsgRedPoint(context, session));
        printPrefs("com.sysaren.linkme.app.service");
    }

    /** Runs the main looper, where the library delivers, until the job is done. */
    private void await(Subscription job) throws InterruptedException {
        // Gives up after 1000 rounds of at least 10 ms, so about 10 seconds, and then goes on
        // without failing.
        for (int i = 0; i < 1000 && !job.isUnsubscribed(); i++) {
            Thread.sleep(10);
            // Without idle, results posted to the Robolectric main looper would never run, and a
            // job that ends there would never unsubscribe.
            shadowOf(getMainLooper()).idle();
        }
    }

    private void printPrefs(String name) {
        // getAll gives every key and value in the file, so the printout shows what the steps so
        // far have stored.
        System.out.println("  prefs " + name + ": " + context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll());
    }
}
