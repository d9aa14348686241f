/*
 * Checks what the splash screen does at launch. From a fresh state it stores default options, the
 * screen size and rating fields, sets up sound and music, and logs one App opened event. It then
 * opens the menu after exactly one second. On a later launch it keeps what the user saved and
 * applies the saved sound setting to Truco and SoundManager, whose static fields hold the sound
 * state.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;

import app.analytics.SoundManager;
import app.truco.Truco;

import com.thinkup.brametia.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("DatosOpciones", Context.MODE_PRIVATE);
    }

    @Test
    public void freshInstallStoresDefaultsSetsUpSoundAndOpensMenuAfterOneSecond() {
        // Gives every media source empty info, so the shadow MediaPlayer accepts the splash's
        // music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The music player and both sound pools are cleared first, so the non-null checks below
        // show that the splash created them.
        Truco.music = null;
        SoundManager.soundPool = SoundManager.clickPool = null;

        SplashActivity splash = AppFlow.splash();

        SharedPreferences p = prefs();
        assertEquals(40, p.getInt("Puntos", 0));
        assertEquals("Fácil", p.getString("Dificultad", null));
        assertNotEquals(0, p.getInt("Altura", 0));
        assertNotEquals(0, p.getInt("Ancho", 0));
        assertTrue(p.getBoolean("Sonido", false));
        assertEquals("Jugador", p.getString("Nombre", null));
        assertEquals(1, p.getInt("Rate", 0));
        assertEquals("", p.getString("fechaRate", null));
        assertTrue(p.getBoolean("Primera_vez", false));
        assertNotNull(Truco.music);
        assertTrue(Truco.soundOn && SoundManager.enabled);
        assertNotNull(SoundManager.soundPool);
        assertNotNull(SoundManager.clickPool);
        // Exactly one Answers line, so the launch logs nothing else before the menu opens.
        assertEquals(1, ShadowLog.getLogsForTag("Answers").size());
        assertEquals("App opened", ShadowLog.getLogsForTag("Answers").get(0).msg);

        // For 900 ms nothing starts and the splash stays open. 100 ms more, 1000 in all, starts
        // InicioActivity and finishes the splash.
        AppFlow.idle(900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        AppFlow.idle(100);
        assertEquals(InicioActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchKeepsWhatTheUserSaved() {
        InicioActivity menu = AppFlow.menu();
        // The height is read before the second launch so it can be shown to stay unchanged.
        int height = prefs().getInt("Altura", 0);
        menu.irAOpciones(menu.getWindow().getDecorView());
        OpcionesActivity options = AppFlow.next(menu);
        options.onWindowFocusChanged(true);
        AppFlow.idle(10);
        ((EditText) options.findViewById(R.id.editTextNombre)).setText("Ana");
        ((RadioButton) options.findViewById(R.id.radioButton15)).performClick();
        ((RadioButton) options.findViewById(R.id.radioButtonMedio)).performClick();
        // Turning sound off before saving gives the second launch a non-default Sonido to keep.
        options.botonSonido.performClick();
        options.volverInicio(options.botonSonido);
        assertEquals(30, prefs().getInt("Puntos", 0));

        // Running the splash again must not overwrite the saved 30 points, Medio, Ana, height or
        // sound off. It must also apply the saved off state to Truco and SoundManager.
        AppFlow.splash();

        SharedPreferences p = prefs();
        assertEquals(30, p.getInt("Puntos", 0));
        assertEquals("Medio", p.getString("Dificultad", null));
        assertEquals("Ana", p.getString("Nombre", null));
        assertEquals(height, p.getInt("Altura", 0));
        assertFalse(p.getBoolean("Sonido", true));
        assertTrue(p.getBoolean("Primera_vez", false));
        assertFalse(Truco.soundOn);
        assertFalse(SoundManager.enabled);
    }
}
