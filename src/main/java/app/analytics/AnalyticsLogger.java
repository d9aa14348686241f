/*
 * Sends custom analytics events through Fabric Answers, some tagged with values read from the
 * "DatosOpciones" shared preferences. A single lazily created instance registers the Answers kit
 * with Fabric on its first getInstance call. The log methods call Answers.getInstance() and rely
 * on that registration having already happened.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

public class AnalyticsLogger {
    public static AnalyticsLogger instance;
    

    /**
     * Synchronized so that two threads cannot both see null and register Answers twice. Later
     * calls return the same instance and ignore the context they are given.
     */
    public static synchronized AnalyticsLogger getInstance(Context mContext) {
        if (instance == null) {
            instance = new AnalyticsLogger();
            Fabric.with(mContext, new Answers());
        }
        return instance;
    }
    
    public void logEvent (String eventName) {
        Answers.getInstance().logCustom(new CustomEvent(eventName));
    }

    public void logEventWithDifficulty (String eventName, Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("DatosOpciones", Context.MODE_PRIVATE);
        // If no difficulty has been stored, it is sent as an empty string.
        String difficulty = sharedPreferences.getString("CheckDificultad", "");

        Answers.getInstance().logCustom(new CustomEvent(eventName).putCustomAttribute("Difficulty", difficulty));
    }

    public void logWinner (String eventName, String playerName) {
        Answers.getInstance().logCustom(new CustomEvent(eventName).putCustomAttribute("Ganador", playerName));
    }

    public void logEventWithPlayerData (String eventName, Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("DatosOpciones", Context.MODE_PRIVATE);

        // Missing values default to "Jugador" for the name and to an empty string for difficulty
        // and points. Points are read as a string, not as a number.
        String nombre = sharedPreferences.getString("Nombre", "Jugador");
        String difficulty = sharedPreferences.getString("CheckDificultad", "");
        String puntos = sharedPreferences.getString("CheckPuntos", "");

        Answers.getInstance().logCustom(new CustomEvent(eventName).putCustomAttribute("Name", nombre)
                                        .putCustomAttribute("Difficulty", difficulty)
                                        .putCustomAttribute("Points", puntos));
    }
}
