/*
 * Drives the Diary/Handbook screen through the drawer: its list rows, search, clear,
 * pull-to-refresh and empty label, then the entry page with its previous and next arrows.
 * openDiary starts MainActivity, picks the third drawer item and hands over to listShowing, which
 * waits until the shown fragment's RecyclerView holds the expected row count. Tests read the list
 * only after that wait, so the backend's reply has arrived. The tests expect each entry page to
 * load PREVIEW followed by the entry ID, "&UID=" and the member ID.
 */
package com.pelronix.app.tui.members;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DiaryHandbookTest extends AppTestBase {

    static final String PREVIEW = "https://documents.members.example/PreviewDiaryHandbook.aspx?ID=";

    /**
     * Set by openDiary; listShowing reads shownFragment(main), so openDiary must run before it.
     */
    MainActivity main;

    RecyclerView openDiary() {
        main = startMain(new Intent());
        ((ListView) main.findViewById(R.id.lst_menu_items)).performItemClick(null, 2, 2);
        // The seed data is expected to give three entries.
        return listShowing(3);
    }

    /**
     * Looks the list up in the fragment shown now, so it still works after a search or refresh. It
     * also waits for the list to be visible, not only for the count, and fails with "timed out"
     * after five seconds.
     */
    RecyclerView listShowing(int rows) {
        RecyclerView list = shownFragment(main).getView().findViewById(R.id.listView_Documents);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * The URL last handed to the WebView, as recorded by Robolectric's shadow; nothing is fetched.
     */
    static String url(WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void diaryListsEntriesSearchesClearsRefreshesAndShowsEmpty() {
        RecyclerView list = openDiary();
        // Without a layout pass the RecyclerView has no child views, and findViewByPosition would
        // return null.
        layOut(list);
        assertEquals("Annual Leave Policy", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.txt_Title)).getText().toString());
        assertEquals("HR Team", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.txt_SubTitle1)).getText().toString());

        View screen = shownFragment(main).getView();
        TextView search = screen.findViewById(R.id.txt_Search);
        search.setText("uniform");
        // Acts as the keyboard's search key, which is what starts the search rather than the typed
        // text alone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        listShowing(1);
        search.setText("nothing like this");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match is checked by the empty label rather than by a row count of zero.
        settle(() -> screen.findViewById(R.id.lbl_Empty).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btn_Clear).performClick();
        listShowing(3);
        // The entry goes into the backend's data only; the list shows it after the pull-to-refresh
        // reloads, giving four rows.
        addToBackend("DiaryHandbook", "DiaryHandbookID", "d4", "DiaryHandBookTitle", "Added Entry");
        pullToRefresh(screen);
        listShowing(4);
    }

    @Test
    public void anEntryShowsItsPageAndStepsThroughTheListUpToItsEnds() {
        // Row 1 is the middle of three entries (d2), so both arrows are expected to be shown.
        tapRow(openDiary(), 1);
        View entry = shownFragment(main).getView();
        assertEquals(DiaryHBookViewFragment.class, shownFragment(main).getClass());
        WebView page = entry.findViewById(R.id.webView);
        View previous = entry.findViewById(R.id.txt_previous), next = entry.findViewById(R.id.txt_next);
        assertEquals(PREVIEW + "d2&UID=" + MEMBER_ID, url(page));
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        assertEquals(PREVIEW + "d3&UID=" + MEMBER_ID, url(page));
        // At d3, the last entry, next turns INVISIBLE.
        assertEquals(View.INVISIBLE, next.getVisibility());
        previous.performClick();
        // Two steps back from d3 reach d1, the first entry, where previous hides and next shows
        // again.
        previous.performClick();
        assertEquals(PREVIEW + "d1&UID=" + MEMBER_ID, url(page));
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        // Opening by ID alone, as a notification does, gives a page with no list to step through,
        // so both arrows are hidden.
        main.gotoDiaryHBookView("d2");
        View fromNotification = shownFragment(main).getView();
        assertEquals(PREVIEW + "d2&UID=" + MEMBER_ID, url(fromNotification.findViewById(R.id.webView)));
        assertEquals(View.INVISIBLE, fromNotification.findViewById(R.id.txt_previous).getVisibility());
        assertEquals(View.INVISIBLE, fromNotification.findViewById(R.id.txt_next).getVisibility());
    }
}
