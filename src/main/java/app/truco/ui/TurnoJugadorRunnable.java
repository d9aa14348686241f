package app.truco.ui;

import com.brametia.JugarActivity;

public class TurnoJugadorRunnable implements Runnable {

    public final JugarActivity activity;

    public TurnoJugadorRunnable(JugarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Delegates to JugarActivity.turnoJugador so the call can be posted as a Runnable.
        JugarActivity.turnoJugador(activity);
    }
}
