/*
 * Tests for the task details screen, opened by tapping a row in the Running tasks list on the main
 * screen's second page. startTask starts the screen that the tap asks for and then pauses and
 * stops the main screen under it. Restarting the main screen later makes it list the remaining
 * tasks again, which is why row 0 is task 1 at first and task 2 after the cancel. The tests check
 * the server's stored status: 2 after a cancel and 3 after a finish. They also cover a cancel that
 * gets no reply, and a cancel reply that arrives after the screen is recreated.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A running task's screen, reached by tapping it in the Running tasks list. */
public class TaskDetailsTest extends AppTestBase {

    @Test
    public void taskShowsClientNavigatesCallsCancelsAndFinishes() {
        // CALL_PHONE is granted before the screen opens, and the call check below relies on it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<MainActivity> main = startMain("966500000002", "2222");
        TaskDetailsActivity task = openTask(main, 0);

        TabLayout tabs = task.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Task Details", tabs.getTabAt(0).getText().toString());
        assertEquals("Client Address", tabs.getTabAt(1).getText().toString());
        assertEquals("Fahad Ali", text(task, R.id.txtClientName));
        assertEquals("966550000101", text(task, R.id.txtClientMobile));
        // The location is shown with a comma and a space. The navigation URI checked below has no
        // space.
        assertEquals("24.7136, 46.6753", text(task, R.id.txtLocation));

        task.findViewById(R.id.btnClientLocation).performClick();
        Intent navigation = nextStarted(task);
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("google.navigation:q=24.7136,46.6753", navigation.getDataString());
        task.findViewById(R.id.txtClientMobile).performClick();
        Intent call = nextStarted(task);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:966550000101", call.getDataString());

        task.findViewById(R.id.btnCancelTaks).performClick();
        Dialog cancelled = shownDialog("the cancel reply");
        assertEquals("The task has been canceled.", ((TextView) cancelled.findViewById(R.id.txtMessageDialog)).getText().toString());
        // The cancel is stored on the server as status 2 by the time its reply dialog shows.
        assertEquals(2, task(1).get("status").getAsInt());
        cancelled.findViewById(R.id.buttonDialog).performClick();
        assertTrue(task.isFinishing());
        // Restarting and resuming the main screen brings it back to the front, and its Running
        // tasks list loads again without the cancelled task.
        main.restart().resume();

        // Row 0 is now task 2, since task 1 is no longer listed.
        TaskDetailsActivity second = openTask(main, 0);
        second.findViewById(R.id.btnFinishTask).performClick();
        Dialog rating = shownDialog("the rating dialog");
        ((RatingBar) rating.findViewById(R.id.rating)).setRating(4.5f);
        ((EditText) rating.findViewById(R.id.etText)).setText("Kind client");
        // Pressing the rating dialog's button sends the finish together with the rating and review
        // typed above.
        rating.findViewById(R.id.buttonDialog).performClick();
        Dialog finished = shownDialog("the finish reply");
        assertEquals("The task has been finished.", ((TextView) finished.findViewById(R.id.txtMessageDialog)).getText().toString());
        JsonObject done = task(2);
        assertEquals(3, done.get("status").getAsInt());
        // The rating is stored as the string "4.5", so it is compared as text.
        assertEquals("4.5", done.get("rate").getAsString());
        assertEquals("Kind client", done.get("review").getAsString());
        finished.findViewById(R.id.buttonDialog).performClick();
        assertTrue(second.isFinishing());

        // Back on the main screen, Running tasks shows only the empty text.
        main.restart().resume();
        View running = page(main.get(), 1, RunningTasksFragment.class);
        assertEquals(View.VISIBLE, running.findViewById(R.id.txtempty).getVisibility());
        // With no tasks left the list itself is hidden, and only the empty text remains.
        assertFalse(running.findViewById(R.id.commentsList).isShown());
    }

    @Test
    public void cancelThatGetsNoReplyLeavesTheScreenOpen() {
        TaskDetailsActivity task = openTask(startMain("966500000002", "2222"), 0);
        // The server is stopped only after the screen has loaded, so only the cancel request
        // fails.
        server.stop();
        task.findViewById(R.id.btnCancelTaks).performClick();
        // The progress dialog being hidden marks the failure as handled.
        waitFor("the failed request", () -> !task.progressDialog.isShowing());
        // The latest dialog has no buttonDialog, so no reply dialog was shown and nothing will
        // close the screen.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialog));
        assertFalse(task.isFinishing());
    }

    @Test
    public void cancelReplyAfterRecreationShowsNothingOnTheOldScreen() {
        ActivityController<TaskDetailsActivity> task = startTask(startMain("966500000002", "2222"), 0);
        // Tasks are held before the click so that the cancel request is queued but not answered.
        CountDownLatch held = holdTasks();
        TaskDetailsActivity old = task.get();
        old.findViewById(R.id.btnCancelTaks).performClick();
        // The screen is recreated while the cancel is still pending, so its reply reaches the old
        // instance.
        task.recreate();
        held.countDown();
        // The test waits both for the loads to finish and for status 2, so the cancel was still
        // sent and stored.
        waitFor("the cancel", () -> loadsDone() && task(1).get("status").getAsInt() == 2);
        // The old instance has only its own progress dialog, so the late reply showed no dialog on
        // it.
        assertEquals(Collections.singletonList(old.progressDialog), dialogsOf(old));
    }

    private static TaskDetailsActivity openTask(ActivityController<MainActivity> main, int row) {
        return startTask(main, row).get();
    }

    /**
     * Taps a row of the Running tasks list and starts the screen it opens; the host stops the main
     * screen under it.
     */
    private static ActivityController<TaskDetailsActivity> startTask(ActivityController<MainActivity> main, int row) {
        // Page 1 of the main screen is the Running tasks fragment; its list holds the rows.
        ListView list = page(main.get(), 1, RunningTasksFragment.class).findViewById(R.id.commentsList);
        // The tap passes the row's position both as the position and as the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ActivityController<TaskDetailsActivity> task = start(nextStarted(main.get()), TaskDetailsActivity.class);
        // The main screen is paused and stopped after the new screen starts, matching the order of
        // a real switch.
        main.pause().stop();
        return task;
    }

    private static Dialog shownDialog(String what) {
        // The dialog must be non-null, showing and have buttonDialog, which skips dialogs such as
        // the progress dialog.
        waitFor(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialog) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(TaskDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This is a linear search by id over the server's tasks. When no task matches, it throws an
     * AssertionError that names the id.
     */
    private JsonObject task(int id) {
        for (JsonElement e : server.data.getAsJsonArray("tasks"))
            if (e.getAsJsonObject().get("id").getAsInt() == id)
                return e.getAsJsonObject();
        throw new AssertionError("no task " + id);
    }
}
