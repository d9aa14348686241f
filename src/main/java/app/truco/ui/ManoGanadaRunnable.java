package app.truco.ui;

import com.brametia.JugarActivity;

public class ManoGanadaRunnable implements Runnable {

    public final JugarActivity activity;

    public ManoGanadaRunnable(JugarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does the same as TurnoJugadorRunnable through the same static helper.
        JugarActivity.turnoJugador(activity);
    }
}
