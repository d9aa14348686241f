package app.truco.ui;

import com.brametia.JugarActivity;

public class PrimerTurnoRunnable implements Runnable {
    public final JugarActivity activity;
    @Override
    public void run() {
        // First turn of a new match: the player leads, then the buttons are set for that turn.
        activity.settings.ronda.turno = "Jugador";
        activity.actualizarBotones();
    }
    public PrimerTurnoRunnable(JugarActivity activity) { this.activity = activity; }
    
}
