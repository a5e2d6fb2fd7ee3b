/*
 * Tests the Complaints and Returns screens reached from the side drawer. It covers the list loaded
 * from the ShopServer stub with each entry's messages, and the AddComplaint form with its article
 * autocomplete, colour and size choices and date pickers. It also checks that a form missing
 * required fields is flagged and not sent. MyAccountTest's helpers log in (home), open a drawer
 * entry (drawer) and read views (row, text). A new complaint is checked on the stub's "complaints"
 * array, then by sending the form's result back to Complaint so its list reloads.
 */
package com.bellatix.vaangam;

import static com.bellatix.vaangam.MyAccountTest.home;
import static com.bellatix.vaangam.MyAccountTest.drawer;
import static com.bellatix.vaangam.MyAccountTest.row;
import static com.bellatix.vaangam.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import Model.ProductModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    /**
     * The hidden progress view is required as well as the count, so a list whose adapter already
     * matches while loading is still running is not accepted.
     */
    private static RecyclerView list(Complaint complaint, int count) {
        RecyclerView rv = complaint.findViewById(R.id.complaintList);
        Host.until(() -> rv.getAdapter().getItemCount() == count && complaint.findViewById(R.id.progress).getVisibility() == View.GONE);
        return rv;
    }

    /**
     * Only an ACTION_DOWN at (0,0) with the current uptime is dispatched; pickDate relies on that
     * alone opening the picker.
     */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Picks a date through the screen's date picker: the picker opens on today. */
    private static void pickDate(AutoCompleteTextView field) {
        touch(field);
        // The dialog's positive button accepts the preset date, after which the field must hold a
        // yyyy-MM-dd style value such as 2024-05-09.
        Host.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(() -> field.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void complaintsListWithMessagesTakesANewComplaintFromTheForm() throws Exception {
        Categories dash = home("demo", "demo123");
        // With this login, drawer(dash, 1, 1) opens the screen titled Complaints, while the other
        // tests use drawer(dash, 1, 0) for Returns.
        drawer(dash, 1, 1);
        Complaint complaint = Host.follow(dash, Complaint.class);
        assertEquals("Complaints", text(complaint, R.id.titleTV));
        View first = row(list(complaint, 1), 0);
        assertEquals("KR-101", text(first, R.id.artNumTV));
        assertEquals("Sole detached", text(first, R.id.remarks));
        RecyclerView messages = first.findViewById(R.id.commentsList);
        assertEquals(2, messages.getAdapter().getItemCount());
        // Tapping a row reveals its messages; after the reload below, the first row's messages are
        // hidden again, so the expansion is not kept.
        first.performClick();
        assertEquals(View.VISIBLE, messages.getVisibility());

        complaint.onAddClick(null);
        // The started intent is read before Host.follow takes the screen, so the same intent can
        // be handed back with the result at the end.
        Intent addIntent = shadowOf(complaint).peekNextStartedActivityForResult().intent;
        AddComplaint add = Host.follow(complaint, AddComplaint.class);
        assertEquals("Register A Complaint", text(add, R.id.titleTV));
        AutoCompleteTextView artNum = add.findViewById(R.id.artNumET);
        artNum.setText("kr-10");
        // Typing "kr-10" should produce nine suggestions; the loop then finds KR-103 by article
        // number rather than assuming its position.
        Host.until(() -> artNum.getAdapter() != null && artNum.getAdapter().getCount() == 9);
        int pos = 0;
        while (!((ProductModel) artNum.getAdapter().getItem(pos)).getArtNum().equals("KR-103"))
            pos++;
        // Clicking through the AutoCompleteTextView's private popup list selects the item as a
        // real dropdown tap would, which is what fills the article and loads its colours.
        ListPopupWindow popup = ReflectionHelpers.getField(artNum, "mPopup");
        popup.getListView().performItemClick(artNum.getAdapter().getView(pos, null, popup.getListView()), pos, pos);
        AutoCompleteTextView color = add.findViewById(R.id.colorTV), size = add.findViewById(R.id.sizeTV);
        Host.until(() -> color.getAdapter() != null && color.getAdapter().getCount() == 2);
        assertEquals("KR-103", text(add, R.id.artNumTV));
        assertEquals("BROWN TAN", color.getAdapter().getItem(0) + " " + color.getAdapter().getItem(1));
        color.setText((String) color.getAdapter().getItem(1));
        size.setText((String) size.getAdapter().getItem(0));
        pickDate(add.findViewById(R.id.purchaseDateTV));
        pickDate(add.findViewById(R.id.manufacDate));
        set(add, R.id.defectiveNumET, "2");
        set(add, R.id.batchNum, "B7");
        set(add, R.id.remarksET, "Strap torn");
        add.onSubmitClick(null);
        Host.until(add::isFinishing);
        assertEquals("Successfully added complaint", ShadowToast.getTextOfLatestToast());

        JSONArray stored = ShopServer.state().getJSONArray("complaints");
        JSONObject added = stored.getJSONObject(stored.length() - 1);
        // Joining the stored fields into one string shows every mismatched field in a single
        // failure; the record's kind is "complaint".
        assertEquals("complaint KR-103 TAN " + size.getText() + " 2 B7 Strap torn", added.getString("kind") + " " + added.getString("artno") + " "
                + added.getString("color") + " " + added.getString("size") + " " + added.getInt("no") + " "
                + added.getString("batch_no") + " " + added.getString("remarks"));
        // The stub's cur_date field is checked against the purchase date the picker wrote.
        assertEquals(add.<EditText>findViewById(R.id.purchaseDateTV).getText().toString(), added.getString("cur_date"));

        // Even a RESULT_CANCELED result makes the list reload and show the new second entry, so
        // the reload does not depend on the result code.
        shadowOf(complaint).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
        RecyclerView reloaded = list(complaint, 2);
        assertEquals("KR-103", text(row(reloaded, 1), R.id.artNumTV));
        assertEquals(View.GONE, row(reloaded, 0).findViewById(R.id.commentsList).getVisibility());
    }

    @Test
    public void emptyReturnsSayNoItemsAndAnEmptyFormIsFlaggedAndNotSent() throws Exception {
        // The basic user has no returns, so the list must settle at zero rows with the no-items
        // text shown.
        Categories dash = home("basic", "basic123");
        drawer(dash, 1, 0);
        Complaint returns = Host.follow(dash, Complaint.class);
        assertEquals("Returns", text(returns, R.id.titleTV));
        list(returns, 0);
        assertEquals(View.VISIBLE, returns.findViewById(R.id.txtNoItem).getVisibility());

        returns.onAddClick(null);
        AddComplaint add = Host.follow(returns, AddComplaint.class);
        assertEquals("Return A Product", text(add, R.id.titleTV));
        set(add, R.id.remarksET, "Wrong size");
        add.onSubmitClick(null);
        for (int id : new int[]{R.id.artNumET, R.id.defectiveNumET, R.id.colorTV, R.id.sizeTV})
            assertEquals("This field is required", add.<EditText>findViewById(id).getError());
        assertNull(add.<EditText>findViewById(R.id.remarksET).getError());
        assertEquals(View.GONE, add.findViewById(R.id.progress).getVisibility());
        assertTrue(add.findViewById(R.id.submitBtn).isEnabled());
        assertEquals(2, ShopServer.state().getJSONArray("complaints").length());
    }

    @Test
    public void returnsListShowsEachReturnWithItsMessages() throws Exception {
        Categories dash = home("demo", "demo123");
        // With the demo login, drawer(dash, 1, 0) opens Returns, and its single entry's message
        // list is read through row and text.
        drawer(dash, 1, 0);
        Complaint returns = Host.follow(dash, Complaint.class);
        View first = row(list(returns, 1), 0);
        assertEquals("KR-103", text(first, R.id.artNumTV));
        RecyclerView messages = first.findViewById(R.id.commentsList);
        assertEquals("Return accepted, Rs.150 refunded", text(row(messages, 0), R.id.msg));
    }
}
