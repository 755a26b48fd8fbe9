/*
 * Runs the app the way a host would and prints each screen, without asserting anything. It starts
 * from the launcher Intent and sets up each activity from the Intent the previous one started. For
 * each activity it idles the main looper and polls every 50 ms for the next started Intent, then
 * prints the screen's visible text and moves on. The chain ends at LoginActivity or when one
 * shared 30-second deadline runs out.
 */
package com.renlerix.nkm.provider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: does only the host's part. It starts the launcher activity, runs the main
 * looper, starts each activity that the app asks for and prints what each screen shows, until the
 * login screen. The app talks to the web API at the setting nkm.api.url.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // One deadline covers the whole chain, not each screen, so a slow screen shortens the time
        // left for the next ones.
        long deadline = System.currentTimeMillis() + 30000;
        while (intent != null && System.currentTimeMillis() < deadline) {
            // The class comes from the Intent's component name. asSubclass throws a
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("== " + type.getSimpleName());
            // The Intent is cleared so the inner loop runs until this activity asks for the next
            // screen.
            intent = null;
            // On LoginActivity the wait is skipped and the Intent stays null. The screen is
            // printed and the outer loop stops.
            while (intent == null && !(activity instanceof LoginActivity)
                    && System.currentTimeMillis() < deadline) {
                // Idling runs main-thread work that is due, such as replies posted by background
                // loads.
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                // The short sleep gives background threads time to post their replies before the
                // next poll.
                Thread.sleep(50);
            }
            // The screen is printed after the wait, so text that arrived by reply is included.
            print(activity.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text matches none of the branches, because it is neither a Spinner
        // nor a ViewGroup, so it prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // If a hint is set it is printed as a label, giving lines such as "hint: text".
            System.out.println(indent + (text.getHint() == null ? "" : text.getHint() + ": ")
                    + text.getText());
        } else if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; i < spinner.getCount(); i++) {
                // Rows are built from the adapter, so every option is printed and not only the
                // selected one. The cast assumes each row is a TextView.
                View row = spinner.getAdapter().getView(i, null, spinner);
                System.out.println(indent + "[" + ((TextView) row).getText() + "]");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list in tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
