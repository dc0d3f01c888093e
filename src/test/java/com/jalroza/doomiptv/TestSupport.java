package com.jalroza.doomiptv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import provider.ProviderServer;

/** Rows for the app's database, the provider stand-in, and waiting for Volley's answers. */
final class TestSupport {
    /**
     * Static, so one server serves every test in the JVM.
     */
    private static String host;

    static String startProvider() throws IOException {
        // Port 0 lets the system pick a free port, read back from the server's address.
        if (host == null)
            host = "http://127.0.0.1:" + ProviderServer.start(new File("stubs/provider/catalogue"), 0).getAddress().getPort();
        // Set on each call, not only at first start, so the app points at the server even after
        // the server was already running.
        ActivationInfo.getInstance().host = host;
        return host;
    }

    static void addCategory(int id, String name, int parentId) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("name", name);
        v.put("imageUrl", "");
        v.put("parentId", parentId);
        MyApplication.db.getWritableDatabase().insert("categories", null, v);
    }

    static Channel addChannel(int id, int categoryId, String name) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("number", id);
        v.put("categoryId", categoryId);
        v.put("name", name);
        v.put("imageUrl", "");
        v.put("streamUrl", "http://127.0.0.1/live/" + id + ".ts");
        MyApplication.db.getWritableDatabase().insert("channels", null, v);
        Channel channel = new Channel();
        channel.id = id;
        channel.streamUrl = v.getAsString("streamUrl");
        return channel;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, each idling the main looper so answers
        // posted to it are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the owner's own class, not its superclasses, and throws
        // if the name is absent.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
