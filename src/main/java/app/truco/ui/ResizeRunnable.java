/*
 * Wraps, as a Runnable, calls to setearTamaño on the activity's two score views: false for tvPj
 * and true for tvM.
 */
package app.truco.ui;

import com.brametia.JugarActivity;

public class ResizeRunnable implements Runnable {

    public final JugarActivity activity;

    @Override
    public void run() {
        activity.tvPj.setearTamaño(false);
        activity.tvM.setearTamaño(true);
    }

    public ResizeRunnable(JugarActivity activity) {
        this.activity = activity;
    }
}
