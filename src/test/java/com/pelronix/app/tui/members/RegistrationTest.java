/*
 * Covers the first-run flow. The launcher intent reaches SplashActivity, which hands a new device
 * to RegisterActivity. RegisterActivity then has three outcomes, chosen by the device id the test
 * sets with setDevice: a new device fills and saves the form, a registered device stores its user
 * and goes to MainActivity, and a missing id, a failing server or no network each show a message.
 * A separate check makes the privacy policy link open a dialog holding a WebView.
 */
package com.pelronix.app.tui.members;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.pelronix.app.tui.members.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends AppTestBase {

    @Test
    public void launcherStartsRegistrationWhichAsksTheBackendForThisDevice() {
        setDevice("new-device");
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // SplashActivity must finish once it has started registration.
        assertTrue(splash.isFinishing());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        Spinner branches = register.findViewById(R.id.spinner_Branch);
        settle(() -> branches.getAdapter() != null);
        assertEquals("Manchester", ((TextView) branches.getAdapter().getView(1, null, branches)).getText().toString());
    }

    @Test
    public void newDeviceRegistersOnceEachFieldPassesItsCheckInOrder() {
        setDevice("new-device");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        settle(() -> ((Spinner) register.findViewById(R.id.spinner_ContractFullHours)).getAdapter() != null);

        // The whole content view is passed as the form root, and Save is clicked by the helper as
        // each field is filled.
        fillFormInTheOrderItIsChecked(register.findViewById(android.R.id.content), register.findViewById(R.id.btn_Save));
        waitForDialog("Membership details registered successfully. You will be notified when Example Union approves your registration.");

        // The saved user is found by device id. Its date must be stored as year-month-day and the
        // career-break choice as "1".
        JsonObject user = find(data.getAsJsonArray("Users"), "DeviceID", "new-device");
        assertEquals("Sam", user.get("FirstName").getAsString());
        assertEquals("1990-03-05", user.get("DateOfBirth").getAsString());
        assertEquals("6f1c2a10-0001-4000-8000-000000000002", user.get("BranchID").getAsString());
        assertEquals("30", user.get("NoOfContractedHours").getAsString());
        assertEquals("1", user.get("IsCareerBreak").getAsString());
        // The Firebase token must be sent with the form, and the user id the backend created must
        // be kept in the app's preferences under PREF_APPUSERID.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.get("PushTokenID").getAsString());
        assertEquals(user.get("AppUserID").getAsString(), Util.getAppPreference().getString("PREF_APPUSERID", ""));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only confirming the success dialog moves on to MainActivity.
        settle(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredDeviceStoresItsUserSendsItsTokenAndGoesHome() {
        setDevice("registered-device");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A registered device fills no form; the token appearing on the member record shows that
        // this flow ran.
        settle(() -> member().has("PushTokenID"));

        assertEquals(FirebaseInstanceId.getInstance().getToken(), member().get("PushTokenID").getAsString());
        assertEquals(MEMBER_ID, Util.getAppPreference().getString("PREF_APPUSERID", ""));
        // Read with false as the default, so a missing key fails as well as a false value.
        assertTrue(Util.getAppPreference().getBoolean("PREF_ISAPPROVED", false));
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherStatusNoBodyAndNoNetworkEachShowTheirMessage() throws Exception {
        // An empty device id must show the missing-id message and start no other activity.
        setDevice("");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        waitForDialog("The device id is missing.");
        assertNull(shadowOf(register).getNextStartedActivity());

        setDevice("new-device");
        // While every request is answered with 500 and no body, registration must show the same
        // no-network message as when the server is unreachable.
        replaceBackendWhile(exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }, () -> {
            Robolectric.buildActivity(RegisterActivity.class).setup();
            waitForDialog(NO_NETWORK);
        });

        // With no active network and the recorded dialogs cleared, the dialog read straight after
        // setup must be the offline message. No branch list loads in that case, so Save stops at
        // the branch check.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowDialog.reset();
        RegisterActivity offline = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(NO_NETWORK, dialogMessage());
        assertNull(((Spinner) offline.findViewById(R.id.spinner_Branch)).getAdapter());
        fillTextFields(offline.findViewById(android.R.id.content));
        offline.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please select your branch.", dialogMessage());
    }

    @Test
    public void privacyPolicyLinkShowsThePolicyPage() {
        setDevice("new-device");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        settle();
        register.findViewById(R.id.lbl_privacypolicy).performClick();

        // The policy opens inside a dialog, so the WebView is searched for in the latest dialog's
        // window.
        WebView page = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertEquals("https://documents.exampleunion.example/PrivacyPolicy.html", shadowOf(page).getLastLoadedUrl());
    }
}
