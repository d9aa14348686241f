/*
 * Runnable that calls JugarActivity.levantarCartas on the activity, then dismisses its current
 * dialog unless no dialog is set or the dialog is a RateDialog.
 */
package app.truco.ui;

import android.app.Dialog;

import com.brametia.JugarActivity;

public class DismissDialogRunnable implements Runnable {
    public final JugarActivity activity;
    @Override
    public void run() {
        JugarActivity.levantarCartas(activity);
        Dialog dialog = activity.currentDialog;
        if (dialog != null && !(dialog instanceof RateDialog)) {
            dialog.dismiss();
        }
    }
    public DismissDialogRunnable(JugarActivity activity) { this.activity = activity; }
    
}
