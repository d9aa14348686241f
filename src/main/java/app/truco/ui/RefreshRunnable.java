package app.truco.ui;

import com.brametia.JugarActivity;

public class RefreshRunnable implements Runnable {

    public final JugarActivity activity;

    @Override
    public void run() {
        // Redraws cpuHandPoints onto playerBoard when the runnable is posted.
        activity.drawScore(activity.puntosGanadosMaquina, activity.tvPj);
    }

    public RefreshRunnable(JugarActivity activity) {
        this.activity = activity;
    }
}
