package app.truco.ui;

import com.brametia.JugarActivity;

public class GameEndRunnable implements Runnable {

    public final JugarActivity activity;

    public GameEndRunnable(JugarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Delegates to JugarActivity.enableCardsFor so the call can be posted as a Runnable.
        JugarActivity.turnoJugador(activity);
    }
}
