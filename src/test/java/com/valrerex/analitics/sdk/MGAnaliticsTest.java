/*
 * Runs the analytics SDK under Robolectric against a local AnalyticsServer that is started once
 * for the whole class. Each test resets the SDK's static state with newProcess, starts it with
 * startSdk, and then drives it through events, broadcasts, crashes and server outages. It checks
 * what reaches the server's upload paths, or what lands in the SDK's log files while the server is
 * down. The server outlives every test, so its batch lists also hold earlier tests' uploads. Tests
 * therefore wait on content unique to themselves (such as a custom event name) rather than on
 * counts or the first batch.
 */
package com.valrerex.analitics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.common.ServerUrls;
import com.valrerex.analitics.common.UploadManager;
import com.valrerex.analitics.domain.ExceptionData;
import com.valrerex.analitics.exception.CrashNewHandler;
import com.valrerex.analitics.standin.AnalyticsServer;
import com.zendarel.analytics.AnalyticsCache;
import com.zendarel.analytics.AnalyticsDataBuffer;
import com.zendarel.analytics2.TokenHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The analytics SDK against the stand-in server (started here on a free loopback port, its
 * address handed over in the setting "analytics.server").
 */
@RunWith(RobolectricTestRunner.class)
public class MGAnaliticsTest {

    /**
     * Upload paths relative to the server address. newProcess joins them onto that address, and
     * awaitBatch/awaitSession read the server's batches by them.
     */
    private static final String COLLECT = "legacy/shm_video_interface/dataCollectionService";
    private static final String EVENTS = "legacy/shm_video_interface/dataEventService";
    private static final String SESSIONS = "argus/session/submit";

    /**
     * Shared by all tests and started once in startServer. Stopping and restarting it on the same
     * port keeps the addresses written into ServerUrls valid.
     */
    private static AnalyticsServer server;
    /**
     * The JVM's default uncaught-exception handler as it was before any test ran. newProcess and
     * stopServer put it back so that CrashNewHandler does not stay installed across tests.
     */
    private static Thread.UncaughtExceptionHandler jvmHandler;
    private Application app;
    private String appKey;

    @BeforeClass
    public static void startServer() throws Exception {
        // Saved before anything else so that no SDK handler is captured as the original.
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // The private half goes to the SDK as Base64 of its standard encoded form. The public half
        // goes to the server at the next step, so the server can check what the SDK signs.
        System.setProperty("analytics.sign.key", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        server = new AnalyticsServer();
        server.setSignKey(keys.getPublic());
        // The app has to be registered before any test calls init; otherwise the app key from
        // appKeyFor would get no token.
        server.registerApp("com.belrebex.haxc", "AD", "s3cret");
        // Port 0 lets the server pick a free port. The address that start returns is what
        // newProcess copies into ServerUrls.
        System.setProperty("analytics.server", server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        System.clearProperty("analytics.server");
        System.clearProperty("analytics.sign.key");
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resets the SDK's static state before each test, so no test sees another's session,
        // buffers or token.
        newProcess();
        appKey = appKeyFor("com.belrebex.haxc");
    }

    @Test
    public void startInitialisesSdkAndFollowsActivities() throws Exception {
        // Taken before the start because earlier tests' session uploads are still held by the
        // shared server.
        int sessionsBefore = server.batches(SESSIONS).size();
        startSdk();

        assertTrue(MGAnalitics.isInitialized());
        // init must install the SDK's crash handler as the process default.
        assertSame(CrashNewHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // the session the start opened reaches the session server
        await(() -> server.batches(SESSIONS).size() > sessionsBefore);

        // an activity shown and left: the lifecycle callbacks close the session part and upload it
        Robolectric.buildActivity(Activity.class).setup().pause();
        // Pausing the activity should upload a sessionEnd marked as suspended. The predicate
        // matches on that field, not on any common batch.
        JSONObject batch = awaitBatch(COLLECT, b -> b.getJSONObject("sessionEnd").optString("session_suspend").equals("1"));
        assertEquals(DeviceInfo.sessionId, batch.getJSONObject("sessionEnd").getString("sessionId"));
    }

    @Test
    public void eventsAreKeptThroughAFailedUploadAndSentLater() throws Exception {
        startSdk();
        // With the server down, each upload fails and the SDK has to fall back to its log files.
        server.stop();
        try {
            // a click and a page view as the screens report them
            Map<String, String> click = new HashMap<>();
            click.put("target", "disk");
            MGAnalitics.logCustomEvent("click_disk", click, 0);
            Map<String, String> page = new HashMap<>();
            page.put("pageid", "ContactsTab");
            MGAnalitics.logCustomEvent("page", page, 1200);
            // and a quality event, which goes with the common batch
            Map<String, String> quality = new HashMap<>();
            quality.put("type", "click");
            quality.put("target", "banner");
            MGAnalitics.logEvent(quality);
            // Forces an upload attempt now instead of waiting for the SDK's timer.
            AnalyticsCache.getInstance(app).checkAndUpload();

            // the uploads fail: the batches are written to the log files
            File saved = new File(app.getFilesDir(), "customInfo_" + md5Hex(EVENTS) + ".log");
            await(() -> saved.exists() && UploadManager.readCustomData(md5Hex(EVENTS)).contains("ContactsTab"));
            await(() -> UploadManager.readLogData().contains("banner"));
        } finally {
            // Restarted in finally so that a failed wait does not leave the server down for the
            // following tests.
            server.start(server.port());
        }
        awaitBatch(COLLECT, b -> b.getJSONArray("customInfo").toString().contains("banner"));

        JSONObject batch = awaitBatch(EVENTS, b -> b.getJSONArray("customEvent").toString().contains("click_disk"));
        JSONObject pageEvent = event(batch, "page");
        assertEquals("disk", event(batch, "click_disk").getJSONObject("eventParams").getString("target"));
        assertEquals("ContactsTab", pageEvent.getJSONObject("eventParams").getString("pageid"));
        // The duration passed to logCustomEvent comes back as a string in the batch.
        assertEquals("1200", pageEvent.getString("duration"));
        assertEquals(DeviceInfo.sessionId, batch.getJSONObject("sdkSessionInfo").getString("sessionId"));
    }

    @Test
    public void aSavedRecordCutShortDoesNotLoseTheRecordsAfterIt() throws Exception {
        startSdk();
        server.stop();
        try {
            Map<String, String> click = new HashMap<>();
            click.put("target", "notice");
            MGAnalitics.logCustomEvent("click_notice", click, 0);
            Map<String, String> quality = new HashMap<>(click);
            quality.put("type", "click");
            MGAnalitics.logEvent(quality);
            AnalyticsCache.getInstance(app).checkAndUpload();
            // Both records must be on disk before the files are altered below.
            await(() -> UploadManager.readLogData().contains("notice")
                    && UploadManager.readCustomData(md5Hex(EVENTS)).contains("click_notice"));
            // the app stopped while writing a record before them
            for (File saved : new File[]{new File(app.getFilesDir(), "data.log"),
                    new File(app.getFilesDir(), "customInfo_" + md5Hex(EVENTS) + ".log")}) {
                // Repeated for the common log (data.log) and for the custom-event log of the
                // events path.
                byte[] records = java.nio.file.Files.readAllBytes(saved.toPath());
                // Prepends an unfinished JSON fragment, followed by the marker, to the saved
                // bytes. The records that were written properly now sit behind a broken one.
                java.nio.file.Files.write(saved.toPath(), ("{\"customInfo\":[###boarderline###" + new String(records, "UTF-8")).getBytes("UTF-8"));
            }
            // Done while the server is still down, so the reset SDK first finds these files when
            // startSdk runs after the restart.
            newProcess();
        } finally {
            server.start(server.port());
        }
        startSdk();
        // Both records behind the broken fragment must still be uploaded.
        awaitBatch(COLLECT, b -> b.getJSONArray("customInfo").toString().contains("notice"));
        awaitBatch(EVENTS, b -> b.getJSONArray("customEvent").toString().contains("click_notice"));
    }

    @Test
    public void networkChangeRenewsTheSession() throws Exception {
        startSdk();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity shadow reports a connected Wi-Fi network for the broadcast
        // that follows.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JSONObject wifi = awaitSession(s -> s.getJSONObject("network").getString("type").equals("WIFI"));

        // the same network again changes nothing; losing it renews the session once more
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the second, unchanged broadcast before the network is removed. If that broadcast
        // also renewed the session, the check on sessionSeq below would see +2.
        idle();
        // A null active network is what the SDK reports as NONETWORK.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JSONObject none = awaitSession(s -> s.getJSONObject("network").getString("type").equals("NONETWORK"));
        // Exactly one renewal between the two records. For example, sessionSeq 3 on Wi-Fi must be
        // 4 with no network, and the session id must stay the same.
        assertEquals(wifi.getInt("sessionSeq") + 1, none.getInt("sessionSeq"));
        assertEquals(wifi.getString("sessionId"), none.getString("sessionId"));
    }

    @Test
    public void timeChangeCorrectsUploadTimes() throws Exception {
        startSdk();
        // at the last tick the clock read an hour later than now: it has been set back an hour
        MGAnalitics.lastTickMillis = System.currentTimeMillis() + 3600000L;
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();

        Map<String, String> params = new HashMap<>();
        params.put("target", "clock");
        MGAnalitics.logCustomEvent("click_clock", params, 0);
        JSONObject batch = awaitBatch(EVENTS, b -> b.getJSONArray("customEvent").toString().contains("click_clock"));
        long shift = batch.getJSONObject("sdkSessionInfo").getLong("uploadTs") - System.currentTimeMillis();
        // The expected forward correction is 3,600,000 ms. The lower bound of 3,570,000 allows up
        // to 30 s to pass between the broadcast and the upload.
        assertTrue("shift " + shift, shift > 3600000L - 30000L && shift <= 3600000L);
    }

    @Test
    public void twoRecordedExceptionsStayAValidJsonArray() throws Exception {
        startSdk();
        // exceptionBuffer is a private static field, read by reflection. Its toString must stay
        // parseable as a JSON array.
        Field field = AnalyticsDataBuffer.class.getDeclaredField("exceptionBuffer");
        field.setAccessible(true);
        // Counted first because startSdk may already have put entries into the buffer.
        int before = new JSONArray(field.get(null).toString()).length();
        // A new AnalyticsDataBuffer still writes into the static exceptionBuffer, which is where
        // the check below reads.
        AnalyticsDataBuffer buffer = new AnalyticsDataBuffer();
        // the second name is a crash message with quotes and a line break
        for (String name : new String[]{"first", "Expected \"}\"\n\tat 3"}) {
            ExceptionData data = new ExceptionData();
            data.setName(name);
            data.setException("boom");
            data.setTimeStamp("1");
            buffer.addExceptionInfo(data);
        }
        JSONArray exceptions = new JSONArray(field.get(null).toString());
        assertEquals(before + 2, exceptions.length());
        assertEquals("Expected \"}\"\n\tat 3", exceptions.getJSONObject(before + 1).getString("name"));
    }

    @Test
    public void crashIsWrittenWithBatteryAndUploadedOnNextStart() throws Exception {
        Throwable[] passedOn = new Throwable[1];
        // Installed before startSdk so the SDK's crash handler has this one to pass the crash on
        // to. passedOn records what reaches it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        startSdk();
        // Waits for any common batch, so the SDK's first upload after start has gone out before
        // the crash.
        awaitBatch(COLLECT, b -> true);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra("level", 45);
        battery.putExtra("scale", 50);
        // A level of 45 on a scale of 50 is the 90 that the crash report must carry as the battery
        // value (45 / 50 × 100).
        app.sendBroadcast(battery);
        idle();
        // the last report went out yesterday, so the crash report is the day's first
        app.getSharedPreferences("loadInfoConfigure", 0).edit().putString("isFirstUploadInDay_ClientInfo",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L))).commit();

        server.stop();
        IllegalStateException crash = new IllegalStateException("disk full");
        try {
            // The handler is called directly on the test thread, so the test thread is not ended
            // by a real uncaught throw.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // The SDK's handler must forward the same throwable to the handler that was installed
            // before it.
            assertSame(crash, passedOn[0]);
            await(() -> UploadManager.readLogData().contains("disk full"));
        } finally {
            server.start(server.port());
        }

        // The report is only uploaded by the next start, which reads the crash that was saved to
        // data.log.
        newProcess();
        startSdk();
        JSONObject report = awaitBatch(COLLECT, b -> b.getJSONArray("exception").length() > 0);
        JSONObject exception = report.getJSONArray("exception").getJSONObject(0);
        assertEquals("disk full", exception.getString("name"));
        assertTrue(exception.getString("reason").contains("IllegalStateException"));
        // The battery value sent with the crash is the one taken from the broadcast above.
        assertEquals("90", report.getJSONObject("deviceInfo").getString("battery"));
    }

    @Test
    public void anAppKeyOfAnotherAppGetsNoTokenAndNothingLeaves() throws Exception {
        // The key names an app id the server has not registered, so the token request fails.
        appKey = appKeyFor("com.other.app");
        // init is called directly because startSdk would wait for a token that never comes.
        MGAnalitics.init(app, appKey, "channel-1", "client-1");
        idle();
        Map<String, String> params = new HashMap<>();
        params.put("target", "vote");
        MGAnalitics.logCustomEvent("click_vote", params, 0);
        AnalyticsCache.getInstance(app).checkAndUpload();

        // With no token, the batch stays in the custom-event log instead of reaching the server.
        await(() -> UploadManager.readCustomData(md5Hex(EVENTS)).contains("click_vote"));
        assertEquals(null, TokenHelper.getInstance().getToken());
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheBatchSentAgain() throws Exception {
        startSdk();
        // the SDK fetches its first token in the background
        await(() -> TokenHelper.getInstance().getToken() != null);
        String first = TokenHelper.getInstance().getToken();
        // From here on the server rejects the held token. The upload below must fetch a new token
        // and retry with it.
        server.expireTokens();
        Map<String, String> params = new HashMap<>();
        params.put("target", "wage");
        MGAnalitics.logCustomEvent("click_wage", params, 0);
        AnalyticsCache.getInstance(app).checkAndUpload();

        awaitBatch(EVENTS, b -> b.getJSONArray("customEvent").toString().contains("click_wage"));
        assertNotNull(TokenHelper.getInstance().getToken());
        // A new token, different from the first, shows that a renewal took place.
        assertTrue(!first.equals(TokenHelper.getInstance().getToken()));
    }

    @Test
    public void eventsTheSettingsForbidAreDropped() throws Exception {
        // A config that forbids the custom event click_ad. It is set before startSdk so the SDK
        // loads it at start.
        server.setConfig(new JSONObject("{\"uploadPath\":\"\",\"validTime\":3600,\"forbidden\":{\"customEvent\":[\"click_ad\"]}}"));
        try {
            startSdk();
            // Waits until the config has been loaded, so the events below are filtered by it.
            await(() -> com.zendarel.analytics2.SdkConfigManager.getInstance().isConfigValid());
        } finally {
            // Reset in finally so later tests get the server's default config.
            server.setConfig(null);
        }
        Map<String, String> params = new HashMap<>();
        params.put("target", "banner");
        MGAnalitics.logCustomEvent("click_ad", params, 0);
        MGAnalitics.logCustomEvent("click_ok", params, 0);

        JSONObject batch = awaitBatch(EVENTS, b -> b.getJSONArray("customEvent").toString().contains("click_ok"));
        // click_ok was sent in the same call sequence, so the batch that holds it would also hold
        // click_ad if filtering failed.
        assertTrue(!batch.getJSONArray("customEvent").toString().contains("click_ad"));
    }

    // ---- helpers ----

    /** appKey: "appId,channel,secret,signature", AES-encrypted with the SDK's key, in BASE64. */
    private static String appKeyFor(String appId) throws Exception {
        // Builds a key in the format that the javadoc above describes, for the given app id, using
        // the same cipher setup as the SDK.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(new byte[0]), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal((appId + ",AD,s3cret,sig").getBytes("UTF-8")));
    }

    /**
     * Session uploads are JSON arrays of session records, so each record is tested separately. The
     * wait gives up after 15 s and reports every session batch seen.
     */
    private static JSONObject awaitSession(BatchTest test) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (String body : server.batches(SESSIONS)) {
                JSONArray sessions = new JSONArray(body);
                for (int i = 0; i < sessions.length(); i++) {
                    if (test.matches(sessions.getJSONObject(i))) {
                        return sessions.getJSONObject(i);
                    }
                }
            }
            // Lets main-looper work, such as broadcast receivers, run between polls.
            idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no such session record: " + server.batches(SESSIONS));
    }

    /**
     * Returns the first custom event with that name, or fails the test listing the whole batch.
     */
    private static JSONObject event(JSONObject batch, String name) throws Exception {
        JSONArray events = batch.getJSONArray("customEvent");
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getString("eventName").equals(name)) {
                return events.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + name + " in " + batch);
    }

    private static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            // Masking with 0xff stops sign extension, so a byte of -1 is written as ff and not as
            // a longer string.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Returns only once a token exists and main-looper tasks have run, so later uploads are not
     * held back for want of a token.
     */
    private void startSdk() throws Exception {
        MGAnalitics.init(app, appKey, "channel-1", "client-1");
        await(() -> TokenHelper.getInstance().getToken() != null);
        idle();
    }

    private static void idle() {
        // Runs every task due on Robolectric's main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 50 ms for up to 15 s and runs main-looper tasks between polls. A condition that
     * throws ends the wait at once with that exception.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(50);
        }
    }

    /**
     * Allows the predicates to call the org.json getters, which throw checked exceptions.
     */
    interface BatchTest {
        boolean matches(JSONObject batch) throws Exception;
    }

    /** Waits for an upload on the path that passes the test; the 60 s upload timer keeps running. */
    private static JSONObject awaitBatch(String path, BatchTest test) throws Exception {
        // About 100 passes within the 20 s limit, each separated by a 200 ms sleep.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (String body : server.batches(path)) {
                JSONObject batch = new JSONObject(body);
                if (test.matches(batch)) {
                    return batch;
                }
            }
            // Advances the looper clock by 60 s on each pass, which fires the SDK's upload timer
            // without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
            Thread.sleep(200);
        }
        throw new AssertionError("no such batch on " + path + ": " + server.batches(path));
    }

    /** Clears the SDK's process state, as a new start of the app finds it; files and settings stay. */
    private static void newProcess() throws Exception {
        // Drops anything the previous SDK run had queued, so none of it runs against the state
        // reset below.
        MGAnalitics.handler.removeCallbacksAndMessages(null);
        // A new process reads the servers' address anew: ServerUrls keeps what the setting said when
        // it was first loaded, which may have been by an earlier test without it.
        String address = System.getProperty("analytics.server");
        ServerUrls.crystalHost = address;
        ServerUrls.tokenUrl = address + "aquireToken";
        ServerUrls.dataCollectionUrl = address + COLLECT;
        ServerUrls.argusHost = address;
        ServerUrls.configHost = address;
        ServerUrls.submitUrl = address + SESSIONS;
        ServerUrls.heartbeatUrl = address + "argus/session/heartbeat";
        // Taking away the SDK's crash handler lets the next init install a new one.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        set(MGAnalitics.class, "application", null);
        set(MGAnalitics.class, "sessionTracker", null);
        set(MGAnalitics.class, "lastNetworkType", "");
        set(DeviceInfo.class, "isForeground", false);
        set(DeviceInfo.class, "lastSessionTs", 0L);
        set(DeviceInfo.class, "preloadedSerial", "");
        set(AnalyticsCache.class, "instance", null);
        // Each buffer is nulled so the next start creates new ones. Files and shared preferences
        // stay, so saved records survive the reset.
        for (String buffer : new String[]{"pageBuffer", "streamBuffer", "deviceInfoBuffer", "exceptionBuffer",
                "networkActionBuffer", "customInfoBuffer", "clientInfoBuffer", "userInfoBuffer", "sdkSessionInfoBuffer",
                "appSessionBuffer", "sessionStartBuffer", "sessionEndBuffer", "resultBuffer", "customEventBuffers"}) {
            set(AnalyticsDataBuffer.class, buffer, null);
        }
        set(TokenHelper.class, "instance", null);
        set(com.zendarel.analytics2.SdkConfigManager.class, "instance", null);
        set(com.zendarel.analytics2.SessionHelper.class, "instance", null);
        set(com.zendarel.analytics2.ForkRecordStore.class, "instance", null);
        set(com.zendarel.analytics2.ForkRecordStore.class, "forkKeyMap", new HashMap<String, String>());
        set(com.zendarel.analytics2.ForkRecordStore.class, "forkAddrMap", new HashMap<String, String>());
        set(UploadManager.class, "instance", null);
        set(CrashNewHandler.class, "instance", null);
    }

    /**
     * Works only on static fields, because the field is set on a null target.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
