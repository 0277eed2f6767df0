/*
 * Drives the membership card and profile screens of MainActivity from its side menu and checks
 * what they show and save. Each test calls open, which starts MainActivity, clicks a menu row by
 * position (3 for the card, 4 for the profile) and returns the view of the fragment that
 * shownFragment reports. The activity stays in the main field so a test can click the menu again.
 * Assertions read on-screen TextViews through text and the saved record through member(), so every
 * expected value depends on the seeded member and on the menu order.
 */
package com.pelronix.app.tui.members;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelronix.app.tui.members.util.Util;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

public class MembershipTest extends AppTestBase {

    /**
     * Set by open and reused to click the menu again, read the requested orientation or swap
     * fragments.
     */
    MainActivity main;

    /**
     * The item click passes a null view and uses the position as the row id, so a menu listener
     * that read the clicked view would fail here; reordering the menu changes which screen each
     * test opens.
     */
    View open(int menuPosition) {
        main = startMain(new Intent());
        ((ListView) main.findViewById(R.id.lst_menu_items)).performItemClick(null, menuPosition, menuPosition);
        return shownFragment(main).getView();
    }

    /**
     * Casting to TextView also accepts EditText fields, which extend it; an id of any other view
     * type throws ClassCastException.
     */
    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheMembersDetailsAndQrCodeInLandscape() {
        View card = open(3);
        // The QR drawable is the condition given to settle, and the text fields are read only
        // after that.
        settle(() -> ((ImageView) card.findViewById(R.id.imgView_QR)).getDrawable() != null);
        assertEquals("Jane Doe", text(card, R.id.txt_MemberName));
        assertEquals("M-10442", text(card, R.id.txt_MembershipNumber));
        assertEquals("Manchester", text(card, R.id.txt_Branch));
        assertEquals("31/12/2027", text(card, R.id.txt_ValidUpto));
        // The card screen must switch the activity to landscape; a card that leaves the
        // orientation unchanged fails here.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
    }

    @Test
    public void leavingTheCardWhileItsQrCodeIsDrawnEndsTheDrawingWithoutACrash() {
        // CopyOnWriteArrayList because the handler adds from whichever thread crashed while the
        // test thread reads the list.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            View card = open(3);
            settle(() -> text(card, R.id.txt_MemberName).equals("Jane Doe"));
            ((ListView) main.findViewById(R.id.lst_menu_items)).performItemClick(null, 0, 0);
            // Clicking menu row 0 just before this replaces the card while its QR code may still
            // be drawing; settle stops when the drawable appears or when any thread has crashed.
            settle(() -> ((ImageView) card.findViewById(R.id.imgView_QR)).getDrawable() != null || !crashes.isEmpty());
            // Comparing against an empty list makes a failure print every recorded throwable.
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Reset to null so later tests in the same run do not have their crashes collected by
            // this handler.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void cardLeavesNoBranchBlankAndShowsAnotherStatusesDescription() {
        member().addProperty("BranchID", "00000000-0000-0000-0000-000000000000");
        View card = open(3);
        settle(() -> text(card, R.id.txt_MemberName).equals("Jane Doe"));
        // The branch must be empty text, not a placeholder name, for the BranchID set on the
        // member above.
        assertEquals("", text(card, R.id.txt_Branch));

        // Changing the stored app user id makes the next card load ask for a user the test expects
        // to be refused, and the dialog must show the description sent back.
        Util.getAppPreference().edit().putString("PREF_APPUSERID", "unknown-user").apply();
        // Replaces the fragment directly rather than through the menu, so a fresh card fragment
        // loads under the changed user id.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, new MembershipCardFragment()).commit();
        waitForDialog("No membership card for this user.");
    }

    @Test
    public void profileShowsTheMembersDetailsAndSavesTheirChange() {
        View form = open(4);
        settle(() -> text(form, R.id.txt_FirstName).equals("Jane"));
        assertEquals("23/04/1988", text(form, R.id.txt_DOB));
        // Spinner positions count from the first entry, so 1 and 2 follow the order of the seeded
        // branch and contract-type lists.
        assertEquals(1, ((Spinner) form.findViewById(R.id.spinner_Branch)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) form.findViewById(R.id.spinner_ContractFullHours)).getSelectedItemPosition());
        assertEquals("30", text(form, R.id.txt_ContractedHours));
        assertEquals("No", ((Spinner) form.findViewById(R.id.spinner_CareerBreak)).getSelectedItem());

        ((TextView) form.findViewById(R.id.txt_FirstName)).setText("Janet");
        form.findViewById(R.id.btn_Save).performClick();
        waitForDialog("Profile details updated successfully.");
        assertEquals("Janet", member().get("FirstName").getAsString());
        // The form shows the date as 23/04/1988, but the record keeps 1988-04-23, so saving
        // converts it back even when the date is not edited.
        assertEquals("1988-04-23", member().get("DateOfBirth").getAsString());
        // The career-break spinner showing No is saved as "0".
        assertEquals("0", member().get("IsCareerBreak").getAsString());
    }

    @Test
    public void profileWhoseListsNeverArrivedAsksForABranchOnSave() throws Exception {
        // With the backend stopped, the form's lists never load; once only the text fields are
        // filled, Save must stop at the branch check. The finally block restarts the backend for
        // later tests.
        backend.stop();
        try {
            View form = open(4);
            waitForDialog(NO_NETWORK);
            fillTextFields(form);
            form.findViewById(R.id.btn_Save).performClick();
            assertEquals("Please select your branch.", dialogMessage());
        } finally {
            startBackend();
        }
    }

    @Test
    public void profileChecksEachFieldInOrderBeforeSaving() {
        // Every text field is blanked and every spinner reset to position 0, so the helper meets
        // each check from the first. The expected email is not set in this test, so it must be the
        // one the helper enters.
        View form = open(4);
        settle(() -> text(form, R.id.txt_FirstName).equals("Jane"));
        for (int id : new int[]{R.id.txt_FirstName, R.id.txt_LastName, R.id.txt_DOB, R.id.txt_Email, R.id.txt_ContactNo, R.id.txt_ContractedHours})
            ((TextView) form.findViewById(id)).setText("");
        for (int id : new int[]{R.id.spinner_Branch, R.id.spinner_ContractFullHours, R.id.spinner_CareerBreak})
            ((Spinner) form.findViewById(id)).setSelection(0);

        fillFormInTheOrderItIsChecked(form, form.findViewById(R.id.btn_Save));
        waitForDialog("Profile details updated successfully.");
        assertEquals("sam.lee@example.com", member().get("EmailID").getAsString());
    }
}
