/*
 * Runnable that redraws the player's score by passing the activity's puntosGanadosJugador and tvM
 * to drawScore.
 */
package app.truco.ui;

import com.brametia.JugarActivity;

public class JugarDelayedRunnable implements Runnable {
    public final JugarActivity activity;
    @Override
    public void run() {
        activity.drawScore(activity.puntosGanadosJugador, activity.tvM);
    }
    public JugarDelayedRunnable(JugarActivity activity) { this.activity = activity; }
    
}
