package app.truco;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSettings {

    /**
     * Loaded from preferences. The scores below always start at 0.
     */
    public int targetPoints;
    public int teamOneScore = 0;
    public int teamTwoScore = 0;

    public GameState state = new GameState();

    public GameSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DatosOpciones", Context.MODE_PRIVATE);
        // Reads the "Puntos" key from the shared "DatosOpciones" file and falls back to 30 when it
        // is unset.
        targetPoints = prefs.getInt("Puntos", 30);
    }
}
