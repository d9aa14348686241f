package app.truco.ui;

import com.brametia.JugarActivity;

public class JugarDefaultNameRunnable implements Runnable {
    public final JugarActivity activity;
    @Override
    public void run() {
        // Falls back to the default name, then refreshes the buttons so they show it.
        activity.match.player.name = "Jugador";
        activity.updateActionButtons();
    }
    public JugarDefaultNameRunnable(JugarActivity activity) { this.activity = activity; }
    
}
