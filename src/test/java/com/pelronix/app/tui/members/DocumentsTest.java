/*
 * Exercises the Documents screen and its folder screen against the backend. The tests cover
 * folders listed before files and only one folder open at a time, plus search, clear and refresh.
 * They also cover downloading a file into Util.APP_FILE_PATH and handing it to a viewer, the
 * backend's read count, failure dialogs, wake-lock release on cancel, and downloads broken off
 * partway. Each test starts with the download folder emptied, opens the screen with openDocuments
 * (drawer position 1) and waits through listShowing for the expected group count. openFile taps a
 * group and returns the viewer intent MainActivity starts. cutOffDownloadsWhile swaps the backend
 * for a server that breaks each answer off.
 */
package com.pelronix.app.tui.members;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronix.app.tui.members.pojo.Folder;
import com.pelronix.app.tui.members.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentsTest extends AppTestBase {

    /**
     * Set by openDocuments; listShowing and openFile read it.
     */
    MainActivity main;

    @Before
    public void emptyTheDownloadFolder() {
        // Util.APP_FILE_PATH was fixed under the external storage of the first test that ran; each
        // test gets that storage again, as a device keeps its own.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Util.APP_FILE_PATH).getParent().getParent());
        // listFiles gives null while the folder does not exist yet, which the loop guards.
        // Emptying it matters because a file already present is opened without a new download.
        File[] downloaded = new File(Util.APP_FILE_PATH).listFiles();
        for (int i = 0; downloaded != null && i < downloaded.length; i++)
            downloaded[i].delete();
    }

    /** The Documents screen from the drawer, once its list has loaded. */
    ExpandableListView openDocuments(int groups) {
        main = startMain(new Intent());
        ((ListView) main.findViewById(R.id.lst_menu_items)).performItemClick(null, 1, 1);
        // The first three groups are expected from the seed data; callers pass a higher count when
        // they add entries first.
        return listShowing(groups);
    }

    /**
     * Reads the fragment shown now, so the same wait serves the top-level screen and a folder
     * screen.
     */
    ExpandableListView listShowing(int groups) {
        View screen = shownFragment(main).getView();
        ExpandableListView list = screen.findViewById(R.id.listView_Documents);
        settle(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == groups);
        return list;
    }

    /**
     * The tests expect this one message for every kind of failed download.
     */
    static final String DOWNLOAD_FAILED = "Download failed. Please check your Internet connection.";

    /**
     * Builds a fresh group row from the adapter with no convertView or parent, so the title is
     * read without laying the list out.
     */
    static String title(ExpandableListAdapter adapter, int group) {
        return ((TextView) adapter.getGroupView(group, false, null, null).findViewById(R.id.lbl_Title)).getText().toString();
    }

    /** Taps the group and waits for the viewer to be started; returns its intent. */
    Intent openFile(ExpandableListView list, int group) {
        // The position is a flat one and equals the group index only while no group above it is
        // expanded.
        list.performItemClick(null, group, group);
        // peek leaves the intent in place, so the following get takes it; a later openFile then
        // sees only the next one.
        settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void documentsListFoldersThenFilesAndKeepOneFolderOpen() {
        ExpandableListView list = openDocuments(3);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("Agreements", title(adapter, 0));
        assertEquals("Health and Safety", title(adapter, 1));
        assertEquals("Welcome.txt", title(adapter, 2));
        // Children of a group can be folders; child 1 of Agreements is the Rosters folder.
        assertEquals("Rosters", ((Folder) adapter.getChild(0, 1)).getFoldername());

        list.performItemClick(null, 0, 0);
        // With Agreements expanded, its two children take flat positions 1 and 2, so position 3 is
        // Health and Safety. Opening it is expected to close Agreements.
        list.performItemClick(null, 3, 3);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));

        list.collapseGroup(1);
        list.performItemClick(null, 0, 0);
        // Flat position 1 is now Agreements' first child, a folder, which opens the folder screen.
        list.performItemClick(null, 1, 1);
        assertEquals(DocumentsFolderFragment.class, shownFragment(main).getClass());
    }

    @Test
    public void aFileIsDownloadedIntoTheAppFolderOpenedAndCountedThenOpensAtOnce() throws Exception {
        ExpandableListView list = openDocuments(3);
        Intent viewer = openFile(list, 2);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("text/plain", viewer.getType());
        // The downloaded bytes are stored under the file's own name in the app folder.
        assertEquals("Welcome to the union's document library.\n",
                new String(Files.readAllBytes(new File(Util.APP_FILE_PATH, "Welcome.txt").toPath()), "UTF-8"));
        // The read count is waited for, since it may arrive after the viewer has started.
        settle(() -> backend.readHits("file-1") == 1);

        // The second open gives the same file. After half a second, the backend still counts one
        // read, so no new download took place.
        assertEquals(viewer.getData(), openFile(list, 2).getData());
        View row = list.getExpandableListAdapter().getGroupView(2, false, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgView_Downloaded).getVisibility());
        settle();
        assertEquals(1, backend.readHits("file-1"));
    }

    @Test
    public void searchClearRefreshAndTheEmptyLabel() {
        ExpandableListView list = openDocuments(3);
        View screen = shownFragment(main).getView();
        TextView search = screen.findViewById(R.id.txt_Search);
        search.setText("WELCOME");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_Clear).getVisibility());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Upper-case "WELCOME" still finds "Welcome.txt", so the search is expected to ignore
        // case.
        assertEquals("Welcome.txt", title(listShowing(1).getExpandableListAdapter(), 0));

        search.setText("nothing like this");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> screen.findViewById(R.id.lbl_Empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        screen.findViewById(R.id.btn_Clear).performClick();
        assertEquals("", search.getText().toString());
        listShowing(3);

        // FolderID "0" puts the file at the top level, after the three seed groups, so it becomes
        // group 3.
        addToBackend("Files", "FileID", "file-9", "FileName", "Added.txt", "FolderID", "0");
        pullToRefresh(screen);
        assertEquals("Added.txt", title(listShowing(4).getExpandableListAdapter(), 3));
    }

    @Test
    public void aFolderShowsItsPlaceAndContentAndDownloadsItsFiles() {
        ExpandableListView list = openDocuments(3);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        // The Pay folder is expected to hold one file.
        ExpandableListView folder = listShowing(1);
        TextView header = shownFragment(main).getView().findViewById(R.id.lbl_Header);
        // The header joins the folder path from the top with " > ".
        assertEquals("Agreements > Pay", header.getText().toString());
        assertEquals("Pay Agreement 2026.txt", title(folder.getExpandableListAdapter(), 0));

        assertEquals(Intent.ACTION_VIEW, openFile(folder, 0).getAction());
        assertTrue(new File(Util.APP_FILE_PATH, "Pay Agreement 2026.txt").exists());
        settle(() -> backend.readHits("file-2") == 1);
    }

    @Test
    public void aFailedDownloadAndANameOutsideTheAppFolderShowTheFailureAndWriteNothing() {
        // Without its Content, file-1's download is expected to fail.
        find(data.getAsJsonArray("Files"), "FileID", "file-1").remove("Content");
        // A name reaching out of the app folder is expected to fail before any request: the test
        // checks that no file is written and that the backend records no read of file-x.
        addToBackend("Files", "FileID", "file-x", "FileName", "../escape.txt", "FolderID", "0", "Content", "outside");
        // Four groups, counting the added file-x.
        ExpandableListView list = openDocuments(4);

        list.performItemClick(null, 2, 2);
        waitForDialog(DOWNLOAD_FAILED);
        // Clears the last dialog, so the next wait cannot pass on the first failure's dialog.
        ShadowDialog.reset();
        list.performItemClick(null, 3, 3);
        waitForDialog(DOWNLOAD_FAILED);

        assertFalse(new File(Util.APP_FILE_PATH, "Welcome.txt").exists());
        assertFalse(new File(Util.APP_FILE_PATH, "../escape.txt").exists());
        assertEquals(0, backend.readHits("file-x"));
    }

    @Test
    public void aCancelledDownloadReleasesItsWakeLockOnEitherScreen() {
        ExpandableListView list = openDocuments(3);
        list.performItemClick(null, 2, 2);
        // The wake lock is held while the download runs. Cancelling its dialog must release it,
        // first on the top-level screen, then on the folder screen.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        ShadowDialog.getLatestDialog().cancel();
        settle(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());

        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        // Taps the one file inside the Pay folder to start a download from the folder screen.
        listShowing(1).performItemClick(null, 0, 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        ShadowDialog.getLatestDialog().cancel();
        settle(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aDownloadBrokenOffPartwayLeavesNoFileToOpenLater() throws Exception {
        ExpandableListView list = openDocuments(3);
        cutOffDownloadsWhile(() -> list.performItemClick(null, 2, 2));
        // No partial file may remain, or a later tap would open it without downloading.
        assertFalse(new File(Util.APP_FILE_PATH, "Welcome.txt").exists());

        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        ExpandableListView folder = listShowing(1);
        // Clears the first failure's dialog, so the second wait needs a new one.
        ShadowDialog.reset();
        cutOffDownloadsWhile(() -> folder.performItemClick(null, 0, 0));
        assertFalse(new File(Util.APP_FILE_PATH, "Pay Agreement 2026.txt").exists());
    }

    /**
     * Runs the tap with the backend replaced by a server that breaks off each answer after its
     * first bytes, until the download has failed.
     */
    void cutOffDownloadsWhile(Runnable tap) throws IOException {
        replaceBackendWhile(exchange -> {
            // A length of 0 makes HttpServer send the body chunked with no set length. Throwing
            // after the flushed bytes ends the exchange before the body is complete, so the client
            // gets a few bytes and then a broken connection.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("Welcome".getBytes());
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        }, () -> {
            // The failure is awaited inside the replacement, so the backend comes back only after
            // the download has failed.
            tap.run();
            waitForDialog(DOWNLOAD_FAILED);
        });
    }
}
