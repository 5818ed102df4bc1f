package com.example.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.myapplication.util.NeededClass;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the app's tests: one backend replacement for the test run, on a free port that ApiClient is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;
    private static final AtomicInteger phones = new AtomicInteger(100);

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("backend.url", "http://127.0.0.1:" + backend.port() + "/");
        }
        // Robolectric does not start the manifest's providers; Picasso takes its context from this one.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** A phone number no other test has used. */
    protected static String newPhone() {
        return "7" + System.nanoTime() % 100000 + phones.incrementAndGet();
    }

    /** Runs the main looper (and waits for the backend) until the condition holds, for at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the main looper five times, 200 ms apart, as a busy phone would: replies that arrive
     * meanwhile are handled together, so reloads started together overlap.
     */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(200);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Lets replies that earlier tests left in flight arrive, then forgets their toasts, so a test starts with none. */
    protected static void settleEarlierTests() throws InterruptedException {
        settle();
        ShadowToast.reset();
    }

    /** Stores a signed-in user as the app's sign-in does: key/value pairs of the BUS_TRACK preferences. */
    protected static void signedIn(String... keyValues) {
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keyValues.length; i += 2) e.putString(keyValues[i], keyValues[i + 1]);
        e.commit();
    }

    /** Calls the backend directly (GET with a query, or POST with a JSON body) to set up data. */
    protected static JsonObject call(String pathAndQuery, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/" + pathAndQuery).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Makes the backend's next call to path fail (HTTP 500, which the app takes as a network error)
     * and answer later calls as before; returns the request bodies it gets.
     */
    protected static List<JsonObject> failOnce(String path) throws Exception {
        return answerOnce(path, null);
    }

    /** As failOnce, but the next call gets reply instead of failing, when reply is not null. */
    @SuppressWarnings("unchecked")
    protected static List<JsonObject> answerOnce(String path, JsonObject reply) throws Exception {
        Field routes = Backend.class.getDeclaredField("routes");
        routes.setAccessible(true);
        Backend.Handler real = ((Map<String, Backend.Handler>) routes.get(backend)).get(path);
        List<JsonObject> bodies = new ArrayList<>();
        backend.on(path, r -> {
            bodies.add(r.body);
            if (bodies.size() > 1) {
                backend.on(path, real);
                return real.handle(r);
            }
            if (reply == null) throw new IOException("down");
            return reply;
        });
        return bodies;
    }

    /** A JSON object from key/value pairs. */
    protected static JsonObject json(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }
}
