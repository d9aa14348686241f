package app.truco.ui;

import com.brametia.JugarActivity;

public class GameEndDelayRunnable implements Runnable {

    public final JugarActivity activity;

    public GameEndDelayRunnable(JugarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does the same as GameEndRunnable through the same static helper.
        JugarActivity.turnoJugador(activity);
    }
}
