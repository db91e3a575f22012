package com.norvinex.xcgs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.TestBaseApplication;
import com.norvinex.xcgs.nav.LoginActivity;
import com.norvinex.xcgs.utils.FastClickUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import server.AccountApi;
import server.StandInServer;

/**
 * What the tests share: a tap that FastClickUtil does not take for a repeat, screenshots, the
 * stand-in server, waiting for the app's HTTP calls, fresh mobile numbers, signing a new member in.
 */
public final class TestSupport {
    public static void tap(View view) throws Exception {
        freshClick();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes FastClickUtil forget the last click, so the next one is not taken for a repeat. */
    public static void freshClick() throws Exception {
        Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** A finger put down on the view, moved (halfway, then all the way) and lifted. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads posts to it); fails after ten seconds. */
    public static void until(BooleanSupplier done, String timedOut) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(timedOut);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws the window into target/{name}.png and returns the file. */
    public static File screenshot(android.app.Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The in-process stand-in server the app talks to. */
    public static StandInServer server() {
        return TestBaseApplication.server();
    }

    private static final AtomicLong numbers = new AtomicLong(System.nanoTime() % 100000000L);

    /** A valid mobile number no test has used yet. */
    public static String freshMobile() {
        return "139" + String.format("%08d", numbers.incrementAndGet() % 100000000L);
    }

    /**
     * Waits until the app's HTTP calls are done, then runs what they posted to the main looper;
     * again while that started new calls.
     */
    public static void awaitHttp() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        do {
            while (httpBusy()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("HTTP calls still running");
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (httpBusy());
    }

    private static boolean httpBusy() throws Exception {
        Field f = Constants.class.getDeclaredField("_http");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(null);
        return client != null && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0;
    }

    /**
     * Signs a new member in through LoginActivity's code login (the server sends the SMS code, as
     * the captcha step would have it do) and returns the stored account.
     */
    public static Account signIn() throws Exception {
        String mobile = freshMobile();
        server().state().of(AccountApi.Codes.class).sendSms("1", mobile);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_register));
        ((EditText) login.findViewById(R.id.tv_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_code)).setText(server().state().of(AccountApi.Codes.class).smsCode("1", mobile));
        tap(login.findViewById(R.id.relative_light_login));
        awaitHttp();
        return Constants.acc(login);
    }

    /** Keeps the JSON reply of a call. Keep it referenced until read: the app holds listeners weakly. */
    public static final class JsonReply implements HttpJsonListener {
        public JSONObject json;

        @Override
        public void onJson(JSONObject json, String tag) {
            this.json = json;
        }
    }
}
