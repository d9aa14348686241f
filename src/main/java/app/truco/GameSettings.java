/*
 * Holds one match's settings and scores: the target points come from the "Puntos" preference,
 * defaulting to 30, both scores start at zero, and ronda holds a fresh GameState.
 */
package app.truco;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSettings {

    public int puntosParaGanar;
    public int puntosJugador = 0;
    public int puntosMaquina = 0;

    public GameState ronda = new GameState();

    public GameSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DatosOpciones", Context.MODE_PRIVATE);
        puntosParaGanar = prefs.getInt("Puntos", 30);
    }
}
