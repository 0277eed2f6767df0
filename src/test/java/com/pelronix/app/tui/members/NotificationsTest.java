/*
 * Tests the notification list that MainActivity opens from its bell icon: row contents, refresh,
 * clear-all, tapping a row to open its target, and swipe-to-remove with undo. openNotifications
 * starts the activity and clicks the bell. listShowing then gives settle the condition that the
 * RecyclerView's adapter holds the expected row count and lays the list out, so rows can be read
 * by position through row. The counts passed in follow the backend's notifications and which of
 * them are already read, so reading or removing a row lowers the count expected next time.
 */
package com.pelronix.app.tui.members;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.pelronix.app.tui.members.adapter.NotificationAdapter;
import com.pelronix.app.tui.members.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTestBase {

    MainActivity main;

    RecyclerView openNotifications(int rows) {
        main = startMain(new Intent());
        main.findViewById(R.id.imgView_Bell).performClick();
        return listShowing(rows);
    }

    RecyclerView listShowing(int rows) {
        RecyclerView list = shownFragment(main).getView().findViewById(R.id.recyclerView_Notifications);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // Needed because findViewByPosition only returns views for rows the layout manager has
        // laid out.
        layOut(list);
        return list;
    }

    /**
     * Throws NullPointerException when the row at that position has no laid-out view.
     */
    static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    @Test
    public void notificationsListUnreadRowsTitledByTypeClearAllAndRefresh() {
        RecyclerView list = openNotifications(5);
        assertEquals("Welcome to the members app.", row(list, 0, R.id.txt_Title));
        // The timestamp is shown as day/month/year hour:minute.
        assertEquals("01/12/2026 09:30", row(list, 0, R.id.txt_SubTitle2));
        assertEquals("New Document \"Pay Agreement 2026.txt\"", row(list, 1, R.id.txt_Title));
        assertEquals("Uploaded", row(list, 1, R.id.txt_SubTitle1));
        assertEquals("News Feed \"Conference highlights\"", row(list, 2, R.id.txt_Title));
        assertEquals("Comments \"Your question has been answered\"", row(list, 3, R.id.txt_Title));

        // A sixth notification is added on the backend; it must appear only after the
        // pull-to-refresh, taking the list from 5 rows to 6.
        addToBackend("Notifications", "PushNotificationID", "n6", "NotificationType", "1",
                "NotificationText", "Added", "CreatedDateTime", "2026-12-06T08:00:00");
        pullToRefresh(shownFragment(main).getView());
        listShowing(6);

        main.findViewById(R.id.imgView_Clear).performClick();
        assertEquals("Are you sure you want to clear all notifications?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button confirms, the empty layout must become visible, and the bell's
        // count must read 0 and be hidden.
        View empty = shownFragment(main).getView().findViewById(R.id.layout_Empty);
        settle(() -> empty.getVisibility() == View.VISIBLE);
        TextView count = main.findViewById(R.id.txt_Count);
        settle(() -> count.getText().toString().equals("0") && count.getVisibility() == View.GONE);
    }

    @Test
    public void aTapMarksTheRowReadAndOpensItsTargetByType() {
        // Each case is {row tapped, fragment expected, rows listed afterwards}. A tap marks its
        // row read, so each listing has one row fewer (5, 4, 3, 2, 1) and the later rows move up.
        Object[][] cases = {
                {1, DocumentsFolderFragment.class, 4},
                {1, NewsFeedFragment.class, 3},
                {2, DiaryHBookViewFragment.class, 2},
                {0, NotificationFragment.class, 1},
        };
        RecyclerView list = openNotifications(5);
        // A reload answered with another status leaves the shown rows to tap.
        Util.getAppPreference().edit().putString("PREF_APPUSERID", "unknown-user").apply();
        pullToRefresh(shownFragment(main).getView());
        waitForDialog("Unknown user.");
        signIn();
        for (Object[] c : cases) {
            tapRow(list, (Integer) c[0]);
            assertEquals(c[1], shownFragment(main).getClass());
            // Any target other than the notification list itself is left with Back, returning to
            // the list before it is counted again.
            if (c[1] != NotificationFragment.class)
                main.onBackPressed();
            list = listShowing((Integer) c[2]);
        }
        // Once four of the five rows are read, only the comments row is left; it started at
        // position 3.
        assertEquals("Comments \"Your question has been answered\"", row(list, 0, R.id.txt_Title));
    }

    @Test
    public void aLeftSwipeRemovesTheRowAfterThreeSecondsUnlessUndone() {
        RecyclerView list = openNotifications(5);
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper)
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        // The swipe callback is read through reflection from ItemTouchHelper's private mCallback
        // field, so this test depends on that support-library field name.
        ItemTouchHelper.SimpleCallback swipe = ReflectionHelpers.getField(helper, "mCallback");
        // Rows may be swiped only to the left.
        assertEquals(ItemTouchHelper.LEFT, swipe.getSwipeDirs(list, list.findViewHolderForAdapterPosition(0)));

        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // Idling 50 ms runs the posted work without reaching the removal, so the row stays pending
        // and shows its undo button.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        layOut(list);
        View undo = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.undo_button);
        assertEquals(View.VISIBLE, undo.getVisibility());
        assertTrue(((NotificationAdapter) list.getAdapter()).isPendingRemoval(0));
        // After undo and 4 idle seconds, past the removal time, all 5 rows remain and the list is
        // still shown, so tapping undo did not also open the row.
        tap(list, undo);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(NotificationFragment.class, shownFragment(main).getClass());

        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // The row is still there after 2 seconds and gone after 4, which places the removal
        // between 2 and 4 seconds after the swipe.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(5, list.getAdapter().getItemCount());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, list.getAdapter().getItemCount());
        layOut(list);
        assertEquals("New Document \"Pay Agreement 2026.txt\"", row(list, 0, R.id.txt_Title));
    }
}
