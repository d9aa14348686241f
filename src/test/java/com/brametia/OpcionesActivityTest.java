/*
 * Drives the options screen under Robolectric, checking what it saves to the DatosOpciones shared
 * preferences, which toasts it shows, how its sound button switches state and icon, and which
 * analytics lines reach the log. The options helper always opens the screen the same way: the
 * menu's irAOpciones, then AppFlow.next to get the started screen, then a window focus change and
 * 10 ms of idle. This lets focus-driven work run before the caller asserts. Events are counted
 * from log lines under the Answers tag, and that count keeps growing across every screen opened
 * within one test.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpcionesActivityTest {

    /**
     * Reads the same preferences file that volverInicio writes, through the Robolectric
     * application, so assertions see exactly what was saved.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("DatosOpciones", Context.MODE_PRIVATE);
    }

    /**
     * Order matters here. The screen must be started before AppFlow.next can hand it over, and it
     * needs focus and a short idle before its views and animations are settled.
     */
    private static OpcionesActivity options(InicioActivity menu) {
        menu.irAOpciones(menu.getWindow().getDecorView());
        OpcionesActivity options = AppFlow.next(menu);
        options.onWindowFocusChanged(true);
        AppFlow.idle(10);
        return options;
    }

    private static RadioButton radio(OpcionesActivity options, int id) {
        return options.findViewById(id);
    }

    private static EditText name(OpcionesActivity options) {
        return options.findViewById(R.id.editTextNombre);
    }

    /**
     * Matches on the start of the message, so an event still counts when attributes follow its
     * name, as CustomEvent prints them after a space.
     */
    private static int count(String event) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            n += item.msg.startsWith(event) ? 1 : 0;
        }
        return n;
    }

    /**
     * Gives the drawable resource the button's background was loaded from, read through its
     * Robolectric shadow, so it can be compared with sound_on or sound_off.
     */
    private static int icon(OpcionesActivity options) {
        return shadowOf(options.botonSonido.getBackground()).getCreatedFromResId();
    }

    @Test
    public void volverSavesChoicesAndTheScreenRestoresThem() {
        OpcionesActivity options = options(AppFlow.menu());
        assertEquals("Jugador", name(options).getText().toString());
        // A fresh install shows the 40 points that the splash stored.
        assertTrue(radio(options, R.id.radioButton20).isChecked());
        // Clicking the already checked 20 still registers as a choice. The save below stores
        // CheckPuntos "20/20" with Puntos 40, so the label maps to twice its number in points.
        radio(options, R.id.radioButton20).performClick();
        radio(options, R.id.radioButtonDificil).performClick();
        assertEquals("Solamente para jugadores profesionales", ShadowToast.getTextOfLatestToast());
        // The points click adds no Difficulty changed line, so the count stays at one after the
        // single difficulty click.
        assertEquals(1, count("Difficulty changed"));
        name(options).setText("Ana");
        // botonSonido serves only as the View argument. The save also writes Sonido true, since
        // sound was not touched, and then finishes the screen.
        options.volverInicio(options.botonSonido);

        SharedPreferences p = prefs();
        assertEquals(40, p.getInt("Puntos", 0));
        assertEquals("Difícil", p.getString("Dificultad", null));
        assertEquals("20/20", p.getString("CheckPuntos", null));
        assertEquals("Difícil", p.getString("CheckDificultad", null));
        assertEquals("Ana", p.getString("Nombre", null));
        assertTrue(p.getBoolean("Sonido", false));
        assertTrue(options.isFinishing());

        // The menu reached on return opens a new screen, which must read the saved name and both
        // checked radios back.
        options = options(AppFlow.next(options));
        assertEquals("Ana", name(options).getText().toString());
        assertTrue(radio(options, R.id.radioButton20).isChecked());
        assertTrue(radio(options, R.id.radioButtonDificil).isChecked());
        radio(options, R.id.radioButton15).performClick();
        radio(options, R.id.radioButtonMedio).performClick();
        assertEquals("Si tenés un poco de experiencia", ShadowToast.getTextOfLatestToast());
        options.volverInicio(options.botonSonido);
        // 15 on the radio becomes 30 points, again twice the label.
        assertEquals(30, prefs().getInt("Puntos", 0));
        assertEquals("Medio", prefs().getString("Dificultad", null));

        options = options(AppFlow.next(options));
        assertTrue(radio(options, R.id.radioButtonMedio).isChecked());
        // Three openings give three Options opened lines, but only the first save changed the name
        // from Jugador to Ana, so there is one Name changed line.
        assertEquals(3, count("Options opened"));
        assertEquals(1, count("Name changed"));
    }

    @Test
    public void emptyNameShowsToastAndSavesNothing() {
        OpcionesActivity options = options(AppFlow.menu());
        radio(options, R.id.radioButton20).performClick();
        name(options).setText("");
        // An empty name stops the save before anything is written. No screen starts, this one
        // stays open, CheckPuntos is never stored and Nombre keeps Jugador.
        options.volverInicio(options.botonSonido);

        assertEquals("Ingrese un nombre", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(options).getNextStartedActivity());
        assertFalse(options.isFinishing());
        assertFalse(prefs().contains("CheckPuntos"));
        assertEquals("Jugador", prefs().getString("Nombre", null));
        assertEquals(0, count("Difficulty changed"));
    }

    @Test
    public void soundButtonSwitchesSoundMusicAndIcon() {
        // Gives every media source empty info, so the shadow MediaPlayer can prepare and play the
        // music for the isPlaying checks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        OpcionesActivity options = options(AppFlow.menu());
        assertEquals(R.drawable.sound_on, icon(options));
        assertTrue(Truco.music.isPlaying());
        // A speaker animation started on an earlier focus stops with the sound too.
        options.actualizarIconoSonido();
        // The first animator is kept so that the check after switching off covers it as well as
        // the latest one in animadorParlante.
        AnimatorSet earlier = options.animadorParlante;
        options.actualizarIconoSonido();

        options.botonSonido.performClick();
        assertEquals(R.drawable.sound_off, icon(options));
        // Off must hold for all three at once: SoundManager, Truco's flag and the music player.
        assertFalse(SoundManager.enabled || Truco.soundOn || Truco.music.isPlaying());
        assertFalse(earlier.isStarted() || options.animadorParlante.isStarted());

        options.botonSonido.performClick();
        assertEquals(R.drawable.sound_on, icon(options));
        assertTrue(SoundManager.enabled && Truco.soundOn && Truco.music.isPlaying());

        // A third click leaves sound off. The save then stores Sonido false, the next menu keeps
        // the music stopped, and each of the three clicks logged one Sound changed line.
        options.botonSonido.performClick();
        options.volverInicio(options.botonSonido);
        assertFalse(prefs().getBoolean("Sonido", true));
        AppFlow.next(options);
        assertFalse(Truco.music.isPlaying());
        assertEquals(3, count("Sound changed"));
    }

    @Test
    public void soundSwitchedThenBackKeyIsShownOnReopen() {
        OpcionesActivity options = options(AppFlow.menu());
        // Leaving with the back key instead of volverInicio must still carry the off state into
        // the reopened screen's field, SoundManager and icon.
        options.botonSonido.performClick();
        options.onBackPressed();
        options = options(AppFlow.next(options));
        assertFalse(options.sonido || SoundManager.enabled);
        assertEquals(R.drawable.sound_off, icon(options));
    }
}
