/*
 * Robolectric tests of the payments screen, which each test reaches by logging in through the base
 * class and clicking Payments in the drawer. The tests then drive the screen's three pager tabs
 * (current payments, history, transactions) and compare what they show with the seeded server
 * data. showTab only returns a page once its loading is over, so later reads never see a
 * half-filled list. row and statusIcon read list rows straight from the adapter. The transfer test
 * sends a transfer through TransferActivity and reads the new record back from server.data before
 * checking that the Transactions tab lists it.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;


import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Payments and balance, and reporting a bank transfer from the Transactions tab. */
public class PaymentsTest extends AppTestBase {


    /**
     * Every test that needs the loaded screen starts here. The login and drawer click happen
     * inside paymentsIntent, and the screen is launched from the Intent that click produced.
     */
    private PaymentsActivity openPayments(String mobile, String pin) {
        return launch(paymentsIntent(mobile, pin), PaymentsActivity.class);
    }

    /** Logs in and clicks Payments in the drawer; returns the Intent it starts. */
    private Intent paymentsIntent(String mobile, String pin) {
        // The drawer is opened with animation turned off, so the Payments button can be clicked at
        // once without running an animation first.
        MainActivity main = openMain(mobile, pin);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.btnPayments).performClick();
        // Only the Intent is returned and nothing is started yet. Callers can then choose launch
        // for a ready screen, or start when they must control its lifecycle, as the early-leave
        // test does.
        return nextStarted(main);
    }

    /** Clicks the tab and returns the root view of its page, once that page's load is done. */
    private static View showTab(PaymentsActivity payments, int position) {
        ((View) ((TabLayout) payments.findViewById(R.id.tabs)).getTabAt(position).getCustomView()
                .getParent()).performClick();
        // The lambda cannot assign a local variable, so this one-element array carries the found
        // page out of the wait.
        View[] page = new View[1];
        waitFor("page " + position, () -> {
            // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager
            // id>:<position>", so the page can be found without holding a reference to it.
            Fragment f = payments.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
            // The value stays null until the pager has created both the fragment and its view, and
            // polling continues until then.
            page[0] = f == null ? null : f.getView();
            // The page counts as ready only when its progress bar is GONE. This makes the list and
            // empty-text checks run after the reply has been applied.
            return page[0] != null && page[0].findViewById(R.id.progressBar).getVisibility() == View.GONE;
        });
        return page[0];
    }

    private static View row(View page, int position) {
        ListView list = page.findViewById(R.id.commentsList);
        // Passing a null convertView makes the adapter build a fresh row for any position. The row
        // can be read even if the ListView has not laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int statusIcon(View row) {
        // getCreatedFromResId returns the drawable resource the background was inflated from.
        // Tests can therefore compare it with R.drawable ids rather than with pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.imgStatus)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void balancePaymentsHistoryAndTransactionsWithStatusIcons() {
        PaymentsActivity payments = openPayments("966500000002", "2222");
        // The balance is filled in by an asynchronous load. Waiting for the exact text also checks
        // that the amount is joined with its currency suffix.
        waitFor("the balance", () -> text(payments.findViewById(android.R.id.content), R.id.txtBalance).equals("350 SAR"));

        View current = showTab(payments, 0);
        // RelAmount is shown here because this provider has an amount due. The empty-lists test
        // expects it GONE for a provider with none.
        assertEquals(View.VISIBLE, current.findViewById(R.id.RelAmount).getVisibility());
        assertEquals("150.5 SAR", text(current, R.id.txtAmount));
        // The count comes from the adapter, so it counts every record the reply held and not only
        // the rows that were drawn.
        assertEquals(2, ((ListView) current.findViewById(R.id.commentsList)).getAdapter().getCount());
        assertEquals("Task for Fahad Ali", text(row(current, 0), R.id.txtClientTxt));
        assertEquals("2024-04-20 11:00:00", text(row(current, 0), R.id.txtdate));

        View history = showTab(payments, 1);
        assertEquals(1, ((ListView) history.findViewById(R.id.commentsList)).getAdapter().getCount());
        assertEquals("Paid 200 for March", text(row(history, 0), R.id.txtClientTxt));

        View transactions = showTab(payments, 2);
        assertEquals("Transfer 200 to Al Rajhi Bank", text(row(transactions, 0), R.id.txtClientTxt));
        // The seeded transactions come in the order successful, rejected, pending. Each status
        // must map to its own drawable.
        assertEquals(R.drawable.suc, statusIcon(row(transactions, 0)));
        assertEquals(R.drawable.rejected, statusIcon(row(transactions, 1)));
        assertEquals(R.drawable.pending, statusIcon(row(transactions, 2)));
    }

    @Test
    public void emptyListsShowTheEmptyText() {
        PaymentsActivity payments = openPayments("201000000004", "4444");
        // Every tab shows txtempty when its reply holds no records, not only the first tab.
        for (int tab = 0; tab < 3; tab++) {
            View page = showTab(payments, tab);
            assertEquals(View.VISIBLE, page.findViewById(R.id.txtempty).getVisibility());
        }
        // Showing tab 0 again just clicks it. Its page already finished loading, so the wait ends
        // at once.
        assertEquals(View.GONE, showTab(payments, 0).findViewById(R.id.RelAmount).getVisibility());
        // With no transactions yet, a first transfer can still be reported.
        assertEquals(View.VISIBLE, showTab(payments, 2).findViewById(R.id.btnTransfer).getVisibility());
    }

    @Test
    public void leavingBeforeTheListsLoadLeavesTheirRepliesUnshown() {
        // Building the Intent opens the main screen. Its loads are awaited before tasks are held,
        // so only the payments screen's own loads end up held.
        Intent intent = paymentsIntent("966500000002", "2222");
        waitFor("the main screen's loads", AppTestBase::loadsDone);
        // Background work waits on this latch until countDown, so the payments loads are queued
        // but cannot reply yet.
        CountDownLatch held = holdTasks();
        ActivityController<PaymentsActivity> payments = start(intent, PaymentsActivity.class);
        // This check proves the loads really are pending; otherwise the test would say nothing
        // about late replies.
        assertFalse("loads queued", loadsDone());
        payments.get().onBackPressed();
        // The full teardown runs before any reply arrives, so each reply lands on a destroyed
        // screen.
        payments.pause().stop().destroy();
        // Releasing the latch lets the held loads answer now, after the screen is gone.
        held.countDown();
        // Nothing more is asserted: the test passes when the late replies complete without an
        // exception.
        waitFor("the loads", AppTestBase::loadsDone);
    }

    @Test
    public void refreshThatGetsNoReplyStopsEachSpinner() {
        PaymentsActivity payments = openPayments("966500000002", "2222");
        showTab(payments, 1);
        // The middle tab is shown first so that its page has loaded before the refresh with no
        // reply is tried.
        refreshWithNoReply(payments.getSupportFragmentManager());
    }

    @Test
    public void transferIsCompletedSentAndListedAsPending() {
        PaymentsActivity payments = openPayments("966500000002", "2222");
        showTab(payments, 2).findViewById(R.id.btnTransfer).performClick();
        // The Transfer button asks the payments screen to start TransferActivity. The test
        // launches that Intent itself.
        TransferActivity transfer = launch(nextStarted(payments), TransferActivity.class);

        Spinner spinner = transfer.findViewById(R.id.spinner);
        // The spinner is filled from the bank accounts reply, so the test waits until both seeded
        // accounts are in it.
        waitFor("the bank accounts", () -> spinner.getCount() == 2);
        assertEquals("Al Rajhi Bank", spinner.getItemAtPosition(0));
        assertEquals("National Commercial Bank", spinner.getItemAtPosition(1));
        // The second account is chosen. The check on the stored record expects "2" in rhl_bank for
        // this choice.
        spinner.setSelection(1);

        transfer.findViewById(R.id.etDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so the 4 passed here appears as 05 in the field, which
        // shows month, then day, then year.
        picker.updateDate(2024, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field is set from the dialog's callback, so the test waits for the text instead of
        // reading it at once.
        waitFor("the picked date", () -> text(transfer.findViewById(android.R.id.content), R.id.etDate).equals("05-07-2024"));

        ((EditText) transfer.findViewById(R.id.etBankName)).setText("Riyad Bank");
        ((EditText) transfer.findViewById(R.id.etAccountName)).setText("Khalid Omar");
        ((EditText) transfer.findViewById(R.id.etTransfereNumber)).setText("TX-778");
        // The amount is still empty here, so sending is refused with a toast and no transfer is
        // stored.
        transfer.findViewById(R.id.btnSend).performClick();
        assertEquals("Please Complete the data", ShadowToast.getTextOfLatestToast());

        ((EditText) transfer.findViewById(R.id.etAmount)).setText("250");
        transfer.findViewById(R.id.btnSend).performClick();
        // The screen finishes itself once the send reply arrives, so isFinishing marks the moment
        // the server has the transfer.
        waitFor("the transfer to be sent", transfer::isFinishing);
        assertEquals("Transfer Sent Successfully", ShadowToast.getTextOfLatestToast());
        JsonArray all = server.data.getAsJsonArray("transactions");
        // The server appends new transactions, so the last element is the one just sent.
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("2", sent.get("rhl_bank").getAsString());
        assertEquals("05-07-2024", sent.get("date").getAsString());
        assertEquals("250", sent.get("amount").getAsString());

        // Back on the payments screen, the Transactions tab reloads and lists it as pending.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(payments);
        // onPause is called before onResume to keep a valid lifecycle order. Resuming is what
        // makes the payments screen load the tab again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(payments);
        View page = showTab(payments, 2);
        // The expected four rows are the three seeded transactions plus the new one.
        waitFor("the new transfer", () -> ((ListView) page.findViewById(R.id.commentsList)).getAdapter().getCount() == 4);
        // The new transfer is the last row, so its index is 3.
        View row = row(page, 3);
        assertEquals(sent.get("message").getAsString(), text(row, R.id.txtClientTxt));
        assertEquals(R.drawable.pending, statusIcon(row));
    }
}
