package com.pelronix.app.tui.members;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelronix.app.tui.members.util.Util;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.MembersBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in backend seeded from stubs/, whose state (data) the test
 * may change before the app asks and read afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String MEMBER_ID = "9b3e4c30-0003-4000-8000-000000000001";
    static final String NO_NETWORK = "Please check your Internet connection.";

    JsonObject data;
    MembersBackend backend;
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        data = MembersBackend.load(Paths.get(MembersBackend.DEFAULT_DATA));
        backend = new MembersBackend(MembersBackend.DEFAULT_PORT, data);
    }

    @After
    public void stopBackend() {
        // Stopping MainActivity ends its badge polling timer.
        for (ActivityController<MainActivity> main : mains)
            main.pause().stop();
        backend.stop();
    }

    /**
     * Runs the steps with the backend replaced by a server on its port that answers with the
     * handler, then brings the backend back with the same state.
     */
    void replaceBackendWhile(HttpHandler handler, Runnable steps) throws IOException {
        backend.stop();
        HttpServer replacement = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), MembersBackend.DEFAULT_PORT), 0);
        replacement.createContext("/", handler);
        replacement.start();
        try {
            steps.run();
        } finally {
            replacement.stop(0);
            backend = new MembersBackend(MembersBackend.DEFAULT_PORT, data);
        }
    }

    /** MainActivity for the signed-in member, opened with the given intent's extras. */
    MainActivity startMain(Intent intent) {
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mains.add(main);
        settle();
        // Forgets the storage permission request made on start.
        shadowOf(main.get()).clearNextStartedActivities();
        return main.get();
    }

    /** The system re-creates MainActivity, as on a rotation; returns the new one. */
    MainActivity recreateMain() {
        ActivityController<MainActivity> main = mains.get(mains.size() - 1);
        main.recreate();
        settle();
        return main.get();
    }

    static Fragment shownFragment(MainActivity main) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    static Context context() {
        return MyApplication.getAppContext();
    }

    static void setDevice(String androidId) {
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** This device as the registered member of the seed data. */
    static void signIn() {
        setDevice("registered-device");
        Util.getAppPreference().edit().putString("PREF_APPUSERID", MEMBER_ID).apply();
    }

    /** Lets the main looper and the network run until done holds, for five seconds at most. */
    static void settle(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets replies that may come arrive, for half a second. */
    static void settle() {
        int[] rounds = {0};
        settle(() -> ++rounds[0] > 25);
    }

    /** The message of the dialog shown last, "" when none. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    static void waitForDialog(String message) {
        settle(() -> dialogMessage().equals(message));
    }

    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list)
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value))
                return e.getAsJsonObject();
        return null;
    }

    /** Adds an entry of the given fields and values to one of the backend's lists. */
    void addToBackend(String list, String... fieldsAndValues) {
        JsonObject entry = new JsonObject();
        for (int i = 0; i < fieldsAndValues.length; i += 2)
            entry.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
        data.getAsJsonArray(list).add(entry);
    }

    JsonObject member() {
        return find(data.getAsJsonArray("Users"), "AppUserID", MEMBER_ID);
    }

    /**
     * Saves the member form empty, then fills it field by field in the order the form checks them,
     * each save showing the next field's message, and ends with a save of the complete form.
     */
    static void fillFormInTheOrderItIsChecked(View form, View save) {
        for (Object[] step : FORM_STEPS) {
            save.performClick();
            assertEquals(step[0], dialogMessage());
            View field = form.findViewById((Integer) step[1]);
            if (field instanceof Spinner)
                ((Spinner) field).setSelection((Integer) step[2]);
            else
                ((TextView) field).setText((String) step[2]);
        }
        save.performClick();
    }

    /** Each save's message, and the field and value then filled in. */
    static final Object[][] FORM_STEPS = {
            {"Please enter your first name.", R.id.txt_FirstName, "Sam"},
            {"Please enter your last name.", R.id.txt_LastName, "Lee"},
            {"Please select your date of birth.", R.id.txt_DOB, "05/03/1990"},
            {"Please enter your email.", R.id.txt_Email, "sam.lee"},
            {"Please enter your valid email.", R.id.txt_Email, "sam.lee@example.com"},
            {"Please enter your contact number.", R.id.txt_ContactNo, "07700900456"},
            {"Please select your branch.", R.id.spinner_Branch, 2},
            {"Please select 'contract with full hours'.", R.id.spinner_ContractFullHours, 2},
            {"Please enter number of contracted hours per week.", R.id.txt_ContractedHours, "."},
            {"Please enter number of contracted hours per week.", R.id.txt_ContractedHours, "0"},
            {"Please enter number of contracted hours per week.", R.id.txt_ContractedHours, "30"},
            {"Please select 'career break or unpaid leave'.", R.id.spinner_CareerBreak, 1},
    };

    /** Fills the form's text fields with the values of FORM_STEPS, leaving its spinners. */
    static void fillTextFields(View form) {
        for (Object[] step : FORM_STEPS)
            if (step[2] instanceof String)
                ((TextView) form.findViewById((Integer) step[1])).setText((String) step[2]);
    }

    /** Lays the list out on a phone-sized screen, so that its rows exist. */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /** A finger's tap on the list's row at that position. */
    static void tapRow(RecyclerView list, int position) {
        layOut(list);
        tap(list, list.getLayoutManager().findViewByPosition(position));
    }

    /** A finger's tap on the middle of a view in the list. */
    static void tap(RecyclerView list, View target) {
        float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
        for (View v = target; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the pull-to-refresh of the screen's SwipeRefreshLayout. */
    static void pullToRefresh(View screen) {
        SwipeRefreshLayout refresh = screen.findViewById(R.id.layout_SwipeRefresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    /** The first view of that type below root. */
    static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
