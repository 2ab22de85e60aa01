/*
 * Tests the message library's jobs from start to end under Robolectric, against a local HTTP
 * server that UcServer starts from a JSON data file on a free port. Before each test, setUp clears
 * MsgRepository's singleton, starts the server and records every bus event code. Each job's
 * Subscription is awaited by pumping the main looper. The test then checks the bus codes, the
 * SharedPreferences files, the cache file and the last arguments given to the display callback.
 * tearDown unsubscribes from the bus and stops the server, so no listener or port carries over
 * into the next test.
 */
package com.sysaren.linkme.lib.bismsg.forbidden;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;
import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.lib.bisbus.ILibBisBusContract;
import com.sysaren.linkme.lib.bisbus.entity.BusEvent;
import com.sysaren.linkme.lib.bismsg.ILibBisMsgContract;
import com.sysaren.linkme.lib.bismsg.entity.MsgItem;
import com.sysaren.linkme.lib.bismsg.entity.MsgTypeItem;
import com.sysaren.linkme.stubs.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The five jobs through ILibBisMsgContract against the UC server replacement on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgJobsTest {
    private final ILibBisMsgContract msg = ILibBisMsgContract.Factory.getSingleInstance();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Bus event codes in the order they were sent, filled only while this test's subscription is
     * live.
     */
    private final List<Integer> events = new ArrayList<>();
    private HttpServer server;
    private Subscription bus;
    /**
     * Last arguments given to the display callback; shownSuccess stays null if the callback was
     * never called, which the expired-session test relies on.
     */
    private List<MsgItem> shownItems;
    private Boolean shownSuccess;
    private final ILibBisMsgContract.DisplayCallback display = new ILibBisMsgContract.DisplayCallback() {
        @Override
        public void onDisplay(List<MsgItem> msgItems, boolean success) {
            shownItems = msgItems;
            shownSuccess = success;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test has its own Application: the repository must not keep an earlier test's one.
        Field instance = MsgRepository.class.getDeclaredField("instance");
        // A null receiver sets the static field, so the repository is built afresh on its next
        // use.
        instance.setAccessible(true);
        instance.set(null, null);
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        server = startServer("src/test/resources/uc-test.json");
        bus = ILibBisBusContract.Factory.getSingleInstance().toObservable().subscribe(new Action1<BusEvent>() {
            @Override
            public void call(BusEvent event) {
                events.add(event.code);
            }
        });
    }

    @After
    public void tearDown() {
        bus.unsubscribe();
        server.stop(0);
    }

    private HttpServer startServer(String dataFile) throws Exception {
        HttpServer started = UcServer.start(0, dataFile);
        // Port 0 lets the system pick a port, so the real port is read back and put into the URL
        // the library calls.
        PAWifiConfig.setUcUrl("http://127.0.0.1:" + started.getAddress().getPort());
        return started;
    }

    /** Runs the main looper until the job has delivered its last result there. */
    private void await(Subscription job) throws InterruptedException {
        // At most 500 rounds of at least 10 ms, about 5 seconds, before the assertion below fails
        // the test.
        for (int i = 0; i < 500 && !job.isUnsubscribed(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("job did not finish", job.isUnsubscribed());
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void redPointShowsForUnviewedMessages() throws Exception {
        await(msg.queryMsgRedPoint(context, "s1"));

        // The red point check must send exactly one bus event, with code 15, and nothing else.
        assertEquals(Arrays.asList(15), events);
        // The default is the opposite of the expected value, so a missing key also fails the
        // assertion.
        assertFalse(prefs("com.sysaren.linkme.app.service").getBoolean("msgRedError", true));
        assertTrue(prefs("com.sysaren.linkme.app.service").getLong("msgRedShowTime", 0) > 0);
    }

    @Test
    public void typeListIsCached() throws Exception {
        await(msg.getMsgTypeList(context, "s1"));

        assertEquals(Arrays.asList(18), events);
        // The tabs are cached in the file msgCache in the Context's cache directory.
        assertTrue(new File(context.getCacheDir(), "msgCache").isFile());
    }

    @Test
    public void cachedTabsCarryEachTypesRedPoint() throws Exception {
        await(msg.getMsgTypeList(context, "s1"));

        List<MsgTypeItem> tabs = msg.msgTypeList(context);
        assertEquals(2, tabs.size());
        assertEquals("News", tabs.get(0).typeName);
        assertEquals(2, tabs.get(1).id);
        // Each tab's red point flag is stored by tab position, as "Y" or "N".
        assertEquals("Y", prefs("com.sysaren.linkme.app.msg").getString("msgTabPage0", null));
        assertEquals("N", prefs("com.sysaren.linkme.app.msg").getString("msgTabPage1", null));
    }

    @Test
    public void reportingATypeViewedPutsItsRedPointOut() throws Exception {
        await(msg.getUserQueryMsg(context, 1, "s1"));
        await(msg.queryMsgRedPoint(context, "s1"));

        // After type 1 is reported viewed, the red point check sends no bus event at all, unlike
        // the single 15 in the first test.
        assertEquals(new ArrayList<Integer>(), events);
    }

    @Test
    public void messageListIsShownNewestFirst() throws Exception {
        await(msg.getMsgList(context, "s1", 1, null, display));

        assertTrue(shownSuccess);
        assertEquals(2, shownItems.size());
        MsgItem newest = shownItems.get(0);
        // All seven fields are compared as strings, the newest message's id and time included.
        assertEquals(Arrays.asList("12", "new", "Second", "2000", "d2", "p2", "u2"),
                Arrays.asList(newest.id, newest.label, newest.title, newest.msgTime, newest.description, newest.picUrl, newest.url));
        // Loading the list also stores a Boolean keyed by the type id.
        assertTrue(prefs("com.sysaren.linkme.app.msg").getBoolean("1", false));
    }

    @Test
    public void expiredSessionAsksForSignInOnEveryJob() throws Exception {
        // An empty session is expected to be unknown to the server, which then answers code 602 to
        // every call.
        await(msg.queryMsgRedPoint(context, ""));
        await(msg.getMsgTypeList(context, ""));
        await(msg.getUserQueryMsg(context, 1, ""));
        await(msg.getMsgList(context, "", 1, null, display));

        int signIns = 0;
        // Counts log lines under the Lg tag that contain "sign-in"; the sign-in class logs one
        // such line per loginAsync call, so 4 means one per job.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Lg.TAG)) {
            signIns += item.msg.contains("sign-in") ? 1 : 0;
        }
        assertEquals(4, signIns);
        assertEquals(new ArrayList<Integer>(), events);
        // The display callback must not be called at all for an expired session.
        assertNull(shownSuccess);
    }

    @Test
    public void unreachableServerIsReportedAsFailure() throws Exception {
        // Stopping the server before any call makes every request fail to connect.
        server.stop(0);

        await(msg.queryMsgRedPoint(context, "s1"));
        await(msg.getMsgTypeList(context, "s1"));
        await(msg.getMsgList(context, "s1", 1, null, display));

        // Expects true against a default of false, so only a stored error flag passes.
        assertTrue(prefs("com.sysaren.linkme.app.service").getBoolean("msgRedError", false));
        // The three failed jobs together send a single bus event, code 17.
        assertEquals(Arrays.asList(17), events);
        assertNull(shownItems);
        // A failure is shown as null items with success false, unlike the empty but successful
        // reply in the next test.
        assertFalse(shownSuccess);
    }

    @Test
    public void emptyRepliesShowNothingAndKeepTheCachedTabs() throws Exception {
        // Type 2 has no messages, so the reply succeeds without a list: the items are null but
        // success is true.
        await(msg.getMsgList(context, "s1", 2, null, display));
        assertNull(shownItems);
        assertTrue(shownSuccess);

        await(msg.getMsgTypeList(context, "s1"));
        server.stop(0);
        // The second data file has no types; the refresh against it sends code 35, and the two
        // cached tabs must still be there.
        server = startServer("src/test/resources/uc-no-types.json");
        await(msg.getMsgTypeList(context, "s1"));

        assertEquals(Arrays.asList(18, 35), events);
        assertEquals(2, msg.msgTypeList(context).size());
    }

    @Test
    public void unreadableCacheGivesNoTabsAndIsRemoved() throws Exception {
        File cache = new File(context.getCacheDir(), "msgCache");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // These bytes are not a Java serialization stream, so reading the cache fails and
            // returns null.
            out.write("not an object".getBytes("UTF-8"));
        }

        assertNull(msg.msgTypeList(context));
        // The library must delete a cache file that cannot be read back.
        assertFalse(cache.exists());
    }
}
