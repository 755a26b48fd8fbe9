/*
 * Exercises the main screen's status switch and its three tab pages (requests, running tasks,
 * history) against the server, opening a fresh main screen in each test. Assertions check both
 * sides of each action: the label or row on screen, and the server's JSON record, looked up by id
 * through item. Refusals are caused by editing that JSON before acting. The h1000dp qualifier
 * gives a tall screen, so the getChildAt checks can reach every row the lists lay out.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlerix.nkm.provider.Beans.Task;
import com.renlerix.nkm.provider.Helpers.Constants;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's status switch and its three tabs. */
@Config(qualifiers = "h1000dp")
public class MainScreenTest extends AppTestBase {

    /**
     * A linear search by id; a missing record throws an AssertionError naming the array and id, so
     * the test fails with a clear message.
     */
    private JsonObject item(String array, int id) {
        for (JsonElement e : server.data.getAsJsonArray(array))
            if (e.getAsJsonObject().get("id").getAsInt() == id)
                return e.getAsJsonObject();
        throw new AssertionError(array + " " + id);
    }


    /**
     * The position and fragment type go to page; the list is then found by the commentsList id,
     * which all three pages share.
     */
    private static ListView list(MainActivity main, int position, Class<? extends Fragment> type) {
        return page(main, position, type).findViewById(R.id.commentsList);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing, so a message dialog that never
        // appeared, or was already closed, fails the check.
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(R.id.txtMessageDialog)).getText().toString();
    }

    @Test
    public void statusSwitchRoundTripsWithServer() {
        MainActivity main = openMain("966500000002", "2222");
        Switch sw = main.findViewById(R.id.swSatatus);
        TextView label = main.findViewById(R.id.txtStatus);
        // Provider 2 starts enabled with status 0, shown as Not Available.
        assertTrue(sw.isEnabled());
        assertFalse(sw.isChecked());
        assertEquals("Not Available", label.getText().toString());

        sw.performClick();
        waitFor("status 1", () -> "Available".equals(label.getText().toString()));
        // The server record moves to 1 along with the label.
        assertEquals(1, item("providers", 2).get("provider_status").getAsInt());
        assertTrue(sw.isChecked());
        assertEquals("Your status is now Available.", dialogText());

        sw.performClick();
        waitFor("status 0", () -> "Not Available".equals(label.getText().toString()));
        assertEquals(0, item("providers", 2).get("provider_status").getAsInt());
        assertFalse(sw.isChecked());
        assertEquals("Your status is now Not Available.", dialogText());
    }

    @Test
    public void busyProviderCannotSwitch() {
        MainActivity main = openMain("201000000004", "4444");
        // For provider 4 the switch is disabled and the label reads Busy.
        assertFalse(main.findViewById(R.id.swSatatus).isEnabled());
        assertEquals("Busy", ((TextView) main.findViewById(R.id.txtStatus)).getText().toString());
    }

    @Test
    public void requestsAreAnsweredAndAcceptedTaskRuns() {
        MainActivity main = openMain("966500000002", "2222");
        ListView list = list(main, 0, NotificationsFragment.class);
        // Four requests, listed newest first, as the date loop checks row by row.
        assertEquals(4, list.getAdapter().getCount());
        String[] dates = {"2024-05-03 09:00:00", "2024-05-03 08:00:00", "2024-05-01 09:55:00", "2024-04-01 08:00:00"};
        for (int i = 0; i < dates.length; i++)
            assertEquals(dates[i], text(list.getChildAt(i), R.id.txtdate));
        assertEquals("Electricity", text(list.getChildAt(0), R.id.txtCatName));
        // The first two rows are still open and offer both buttons.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btnAccept).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.btnDecline).getVisibility());
        // The third row's request is already answered, so its accept button is hidden.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.btnAccept).getVisibility());
        // The fourth row's layout has no accept button at all, so findViewById returns null.
        assertNull(list.getChildAt(3).findViewById(R.id.btnAccept));

        list.getChildAt(0).findViewById(R.id.btnAccept).performClick();
        // The wait needs both the server's task 6 at status 1 and the row's hidden button, so
        // neither side is checked before it has changed.
        waitFor("accept", () -> item("tasks", 6).get("status").getAsInt() == 1
                && list.getChildAt(0).findViewById(R.id.btnAccept).getVisibility() == View.GONE);
        assertEquals("You have accepted the request.", dialogText());
        // The notification for that task also records task_status 1.
        assertEquals(1, item("notifications", 3).get("task_status").getAsInt());

        list.getChildAt(1).findViewById(R.id.btnDecline).performClick();
        // Declining sets task 5 to status 5 on the server.
        waitFor("decline", () -> item("tasks", 5).get("status").getAsInt() == 5
                && list.getChildAt(1).findViewById(R.id.btnDecline).getVisibility() == View.GONE);
        assertEquals("You have declined the request.", dialogText());

        ListView running = list(main, 1, RunningTasksFragment.class);
        // The accepted task joins the running list as its third entry, after the two already
        // there.
        waitFor("accepted task listed", () -> running.getAdapter().getCount() == 3);
        assertEquals(6, (int) ((Task) running.getAdapter().getItem(2)).getId());
    }

    @Test
    public void runningTaskOpensDetails() {
        MainActivity main = openMain("966500000002", "2222");
        ListView list = list(main, 1, RunningTasksFragment.class);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals("Noura Saad", text(row, R.id.txtClientTxt));
        assertEquals("2024-05-02 12:30:00", text(row, R.id.txtdate));
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select(); // the page reloads; a tap meanwhile still opens the task
        list.performItemClick(row, 1, 1);
        Intent intent = nextStarted(main);
        // The fragment keeps the clicked task in its static SELECTED; the details screen shares
        // that same object, as assertSame checks.
        assertEquals(2, (int) RunningTasksFragment.SELECTED.getId());
        launch(intent, TaskDetailsActivity.class);
        assertSame(RunningTasksFragment.SELECTED, TaskDetailsActivity.SELECTED);
    }

    @Test
    public void historyShowsStatusTextsOrEmptyText() {
        MainActivity main = openMain("966500000002", "2222");
        ListView list = list(main, 2, TasksFragment.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Fahad Ali", text(list.getChildAt(0), R.id.txtClientTxt));
        assertEquals("Task finished", text(list.getChildAt(0), R.id.txtTxt));
        assertEquals("Noura Saad", text(list.getChildAt(1), R.id.txtClientTxt));
        assertEquals("Task canceled", text(list.getChildAt(1), R.id.txtTxt));

        // Provider 4 has no history, so the empty text shows instead of rows.
        View empty = page(openMain("201000000004", "4444"), 2, TasksFragment.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtempty).getVisibility());
        assertEquals("Nothing to show", text(empty, R.id.txtempty));
    }

    @Test
    public void refusedChangesLeaveTheScreenAsItWas() {
        MainActivity main = openMain("966500000002", "2222");
        ListView list = list(main, 0, NotificationsFragment.class);
        // With task 6 already at status 1 on the server, the accept is refused.
        item("tasks", 6).addProperty("status", 1);
        list.getChildAt(0).findViewById(R.id.btnAccept).performClick();
        waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Only the progress dialog appeared, with no message dialog after it, and the row still
        // offers accept.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btnAccept).getVisibility());

        // A changed id makes the provider unknown to the server, so the status change is refused.
        item("providers", 2).addProperty("id", 99);
        Switch sw = main.findViewById(R.id.swSatatus);
        sw.performClick();
        waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused instanceof ProgressDialog);
        assertEquals("Not Available", text(main.getWindow().getDecorView(), R.id.txtStatus));
        // The label and LOGGED_USER both keep status 0.
        assertEquals(0, (int) Constants.LOGGED_USER.getProvider_status());
        // The switch goes back, and going back sends nothing.
        waitFor("the loads", AppTestBase::loadsDone);
        assertFalse(sw.isChecked());
        assertSame(refused, ShadowDialog.getLatestDialog());
    }

    @Test
    public void statusReplyAfterRecreationShowsNothingOnTheOldScreen() {
        ActivityController<MainActivity> main = startMain("966500000002", "2222");
        waitFor("the loads", AppTestBase::loadsDone);
        // The latch is counted down only after recreate, which the test relies on to keep the
        // status reply from landing before the recreation.
        CountDownLatch held = holdTasks();
        main.get().findViewById(R.id.swSatatus).performClick();
        MainActivity old = main.get();
        Dialog progress = ShadowDialog.getLatestDialog();
        main.recreate();
        held.countDown();
        waitFor("the status change", () -> loadsDone() && item("providers", 2).get("provider_status").getAsInt() == 1);
        // The old instance may have shown only the progress dialog; a message dialog added to it
        // after recreation fails this check.
        assertEquals(Collections.singletonList(progress), dialogsOf(old));
    }

    @Test
    public void refreshThatGetsNoReplyStopsEachSpinnerAndKeepsTheList() {
        MainActivity main = openMain("966500000002", "2222");
        // Page 0 is created before the refresh as well, so each page has a spinner that must stop.
        page(main, 0, NotificationsFragment.class);
        ListView running = list(main, 1, RunningTasksFragment.class);
        refreshWithNoReply(main.getSupportFragmentManager());
        // After the unanswered refresh, the running list still holds its two rows and is still
        // shown.
        assertEquals(2, running.getAdapter().getCount());
        assertTrue(running.isShown());
    }
}
