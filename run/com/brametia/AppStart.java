/*
 * Walks the app's screens in the order the app opens them, starting from the launcher intent. For
 * each screen it sets up the activity, prints every non-empty text in its view tree and advances
 * the main looper one second. It then prints a newly shown dialog and any new log lines tagged
 * Answers, and follows the next activity that screen started. The walk ends when a screen starts
 * none. The last printed dialog and the count of printed log lines carry across screens, so
 * nothing is printed twice.
 */
package com.brametia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, with Robolectric as the host: the launcher's activity first, then
 * each activity the app starts, printing every screen as it comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the package declares no launcher activity, and then the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The last dialog printed. getLatestDialog keeps returning an old dialog, so this
        // comparison stops it being printed again on later screens.
        Dialog shown = null;
        // Number of Answers log lines already printed; the sublist below starts from here.
        int events = 0;
        while (intent != null) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, postCreate, resume and visible, so
            // its views hold their first texts.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("== " + screen.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
            // Runs the main looper past the screen's timers, such as the splash's one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            // What the analytics stand-in was given meanwhile.
            for (ShadowLog.LogItem event : ShadowLog.getLogsForTag("Answers").subList(events,
                    ShadowLog.getLogsForTag("Answers").size())) {
                System.out.println("   analytics: " + event.msg);
                events++;
            }
            // Takes the first activity this screen started, or null when there is none, which ends
            // the walk; only one started activity is followed per screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Depth first: a TextView with text adds "[text] ", and a group adds its children in child
     * order. For example, a layout holding TextViews "Hola" and "" gives "[Hola] ".
     */
    private static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
