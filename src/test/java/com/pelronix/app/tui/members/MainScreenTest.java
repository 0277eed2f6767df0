package com.pelronix.app.tui.members;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.pelronix.app.tui.members.pojo.AppMenuItem;
import com.pelronix.app.tui.members.pojo.NotificationItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks MainActivity itself: the drawer's screens, titles and selection, back closing the drawer
 * first, and the privacy policy page. It also covers the screen kept across recreation, the unread
 * badge, opening a push notification by type, the storage permission request and denial, and the
 * news feed web page. Each test starts MainActivity for the signed-in member with startMain and
 * looks at the shown fragment or at activities started from it.
 */
public class MainScreenTest extends AppTestBase {

    @Test
    public void drawerPicksEachScreenAndBackClosesItFirst() {
        MainActivity main = startMain(new Intent());
        TextView title = main.findViewById(R.id.toolbar_title);
        ListView menu = main.findViewById(R.id.lst_menu_items);
        // Listed in drawer order, so screens[i], titles[i] and drawer position i belong together.
        Class<?>[] screens = {NewsFeedFragment.class, DocumentsFragment.class, DiaryHBookListFragment.class,
                MembershipCardFragment.class, MembershipFormFragment.class};
        String[] titles = {"News Feed", "Documents", "Diary/Handbook", "Membership Card", "My Profile"};
        // The drawer is expected to have exactly these five entries.
        assertEquals(screens.length, menu.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(null, i, i);
            assertEquals(screens[i], shownFragment(main).getClass());
            assertEquals(titles[i], title.getText().toString());
            // Only the entry just picked may be marked selected.
            for (int j = 0; j < screens.length; j++)
                assertEquals(i == j, ((AppMenuItem) menu.getAdapter().getItem(j)).isSelected());
        }

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before back is pressed; back must
        // close it rather than finish the activity.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The close animates: 50 frames of 20 ms give one second. Calling computeScroll each
        // frame, as drawing would, moves the drawer's scroll on.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.txt_privacy_policy).performClick();
        assertEquals(PrivacyPolicyFragment.class, shownFragment(main).getClass());
        assertEquals("Privacy Policy", title.getText().toString());
        // The privacy policy fragment's view is itself the WebView.
        assertEquals("https://documents.exampleunion.example/PrivacyPolicy.html", shadowOf((WebView) shownFragment(main).getView()).getLastLoadedUrl());
    }

    @Test
    public void aRecreatedActivityKeepsTheScreenItShowed() {
        MainActivity main = startMain(new Intent());
        ((ListView) main.findViewById(R.id.lst_menu_items)).performItemClick(null, 1, 1);
        // recreateMain re-creates the activity started last; Documents is expected to remain
        // shown.
        assertEquals(DocumentsFragment.class, shownFragment(recreateMain()).getClass());
    }

    @Test
    public void badgeShowsTheUnreadCountHidesAtZeroAndOpensTheList() {
        MainActivity main = startMain(new Intent());
        TextView count = main.findViewById(R.id.txt_Count);
        settle(() -> count.getVisibility() == View.VISIBLE);
        // The seed data is expected to give five unread notifications.
        assertEquals("5", count.getText().toString());

        count.performClick();
        assertEquals(NotificationFragment.class, shownFragment(main).getClass());
        // Back leaves the notification list, so the bell's tap is checked on its own.
        main.onBackPressed();
        main.findViewById(R.id.imgView_Bell).performClick();
        assertEquals(NotificationFragment.class, shownFragment(main).getClass());

        data.add("Notifications", new JsonArray());
        // Asks for the count at once instead of waiting for the polling timer. An empty list gives
        // zero, which hides the badge.
        main.getNotificationCount();
        settle(() -> count.getVisibility() == View.GONE);
    }

    @Test
    public void pushOpensItsTargetByTypeAndMarksItRead() throws Exception {
        // Each case gives the push type, the screen it should open and the unread count expected
        // afterwards. From the seed's five, opening a target leaves four, while type "4" expects
        // the count to stay at five.
        Object[][] cases = {
                {"2", DocumentsFolderFragment.class, "4"},
                {"4", NotificationFragment.class, "5"},
                {"5", DiaryHBookViewFragment.class, "4"},
                {"1", NewsFeedFragment.class, "4"},
        };
        for (Object[] c : cases) {
            String type = (String) c[0];
            NotificationItem item = new NotificationItem();
            item.setPushNotificationId(type.equals("4") ? "n4" : "n" + type);
            item.setNotificationType(type);
            item.setFolderId("f-pay");
            item.setRecordId("d2");
            // The push arrives through the nFlag and nClass extras, the latter carrying the item.
            MainActivity main = startMain(new Intent().putExtra("nFlag", true).putExtra("nClass", item));
            assertEquals(c[1], shownFragment(main).getClass());
            TextView count = main.findViewById(R.id.txt_Count);
            settle(() -> count.getText().toString().equals(c[2]));
            backend.stop();
            // A fresh backend reloads the seed data, so a notification marked read in one case
            // does not lower the next case's count.
            startBackend();
        }
    }

    @Test
    public void storageIsAskedOnStartAndADenialOffersTheAppSettings() {
        MainActivity main = startMain(new Intent());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // Delivers a denial as the system would after the request made on start.
        main.onRequestPermissionsResult(MainActivity.REQUEST_ID_MULTIPLE_PERMISSIONS,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialogMessage().startsWith("Union Members requires access to your storage."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", main.getPackageName(), null), settings.getData());
    }

    @Test
    public void newsFeedLoadsTheMembersPageKeepsLinksAndHandsDownloadsToAViewer() {
        MainActivity main = startMain(new Intent());
        WebView page = shownFragment(main).getView().findViewById(R.id.webView);
        assertEquals("https://documents.members.example/PreviewNewsFeed.aspx?ID=" + MEMBER_ID, shadowOf(page).getLastLoadedUrl());

        // Returning true means the app's client takes the link, which it loads in the same
        // WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://documents.members.example/Story.aspx"));
        assertEquals("https://documents.members.example/Story.aspx", shadowOf(page).getLastLoadedUrl());

        // A download from the page is handed to a viewer as an ACTION_VIEW intent for its URL.
        shadowOf(page).getDownloadListener().onDownloadStart("https://documents.members.example/a.pdf", "", "", "application/pdf", 10);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse("https://documents.members.example/a.pdf"), viewer.getData());
    }
}
