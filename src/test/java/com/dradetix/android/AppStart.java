/*
 * Launches the manifest's launcher activity under Robolectric, then keeps idling the main looper
 * and follows each activity the app starts, printing the current screen's visible texts whenever
 * they change and each newly shown dialog. The loop ends once 8 seconds pass with no new activity,
 * and each launch restarts that window.
 */
package com.dradetix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command (README): Robolectric creates AppApplication, launches the
 * manifest's launcher activity and each activity the app starts, and prints what each screen
 * shows. The backend stand-in runs as its own process; run through scripts/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(intent);
        String shown = "";
        Dialog dialog = null;
        long quietUntil = System.currentTimeMillis() + 8_000;
        while (System.currentTimeMillis() < quietUntil) {
            // Idling runs posted main-thread work, including callbacks from requests that finished
            // on other threads.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Starts can be recorded on the application or on the activity, so both queues are
            // checked, the application's first.
            if (next == null) next = shadowOf(activity).getNextStartedActivity();
            // Implicit intents without a component cannot be built into an activity and are
            // skipped.
            if (next != null && next.getComponent() != null) {
                // The new activity replaces the tracked one; the earlier one is left as it is.
                activity = launch(next);
                quietUntil = System.currentTimeMillis() + 8_000;
            }
            String now = describe(activity);
            // Printing only on change gives one line per distinct screen state.
            if (!now.equals(shown)) {
                System.out.println(now);
                shown = now;
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            // A dialog prints once, when it is showing and differs from the last one printed.
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                System.out.println("  dialog: " + texts(latest.getWindow().getDecorView()));
            }
            // Sleeping lets background request threads progress between idles.
            Thread.sleep(50);
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives create, start, resume and visible, as a real launch would.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String describe(Activity activity) {
        return "[screen] " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden or gone views are skipped with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty text falls back to the hint in parentheses; an empty non-null hint still adds
            // ().
            String text = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() != null ? "(" + tv.getHint() + ")" : "";
            if (!text.isEmpty()) out.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
