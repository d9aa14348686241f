package app.truco.ui;

import com.brametia.JugarActivity;

public class RefreshRunnable implements Runnable {

    public final JugarActivity activity;

    @Override
    public void run() {
        // Redraws puntosGanadosMaquina onto tvPj, the machine's board, when the runnable runs.
        activity.drawScore(activity.puntosGanadosMaquina, activity.tvPj);
    }

    public RefreshRunnable(JugarActivity activity) {
        this.activity = activity;
    }
}
