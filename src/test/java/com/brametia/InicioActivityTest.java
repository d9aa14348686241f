/*
 * Tests the start menu as reached from the launcher. It covers the first-time dialog with its
 * later and change buttons, the three buttons that open the game, options and rules screens, the
 * "Answers" entry logged at game start, and the music pausing and resuming with the activity.
 * AppFlow builds every menu as a fresh activity. The dialog tests check that a later menu showed
 * no new dialog by finding the same object still returned by ShadowDialog.getLatestDialog().
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.widget.EditText;

import app.truco.ui.InicioDialog;
import app.truco.Truco;

import com.thinkup.brametia.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class InicioActivityTest {

    /**
     * Peeks at the next started activity, so the intent stays queued for a later AppFlow.next, and
     * requires the menu to finish itself on leaving.
     */
    private static void assertOpened(Activity from, Class<?> screen) {
        assertEquals(screen.getName(),
                shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /**
     * "Después" closes the dialog and leaves the menu open with nothing started. Going to the
     * rules screen and back builds a new menu, and the latest dialog is still the old one, so that
     * menu showed none.
     */
    @Test
    public void firstTimeDialogShowsOnceAndDespuesClosesIt() {
        InicioActivity menu = AppFlow.menu();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InicioDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.buttonDespues).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());

        menu.irAReglas(menu.getWindow().getDecorView());
        ReglasActivity rules = AppFlow.next(menu);
        rules.volverInicio(rules.flechaDer);
        AppFlow.next(rules);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * "Cambiar" closes the dialog and opens the options screen. Once a name has been typed and
     * options returns, neither that menu nor one from a fresh launch shows the dialog again.
     */
    @Test
    public void cambiarOpensOptionsAndNoDialogOnceTheNameChanged() {
        InicioActivity menu = AppFlow.menu();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonCambiar).performClick();
        assertFalse(dialog.isShowing());
        assertOpened(menu, OpcionesActivity.class);

        OpcionesActivity options = AppFlow.next(menu);
        ((EditText) options.findViewById(R.id.editTextNombre)).setText("Ana");
        options.volverInicio(options.botonSonido);
        AppFlow.next(options);
        AppFlow.menu();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void buttonsOpenTheirScreensAndGameStartIsLogged() {
        InicioActivity menu = AppFlow.menu();
        menu.irAJugar(menu.getWindow().getDecorView());
        assertOpened(menu, JugarActivity.class);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            // The expected entry has empty Difficulty and Points; |= keeps the flag set once any
            // entry matches.
            logged |= item.msg.equals("Game started {Name=Jugador, Difficulty=, Points=}");
        }
        assertTrue(logged);

        menu = AppFlow.menu();
        menu.irAOpciones(menu.getWindow().getDecorView());
        assertOpened(menu, OpcionesActivity.class);

        menu = AppFlow.menu();
        menu.irAReglas(menu.getWindow().getDecorView());
        assertOpened(menu, ReglasActivity.class);
    }

    @Test
    public void musicPausesOnPauseAndResumesOnResume() {
        // Gives every media source empty media info, so that Robolectric's MediaPlayer shadow has
        // information for whatever source the music uses.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        InicioActivity menu = AppFlow.menu();
        assertTrue(Truco.music.isPlaying());
        // Instrumentation calls the lifecycle callbacks directly, so the state of the music
        // depends only on the activity's onPause and onResume.
        new Instrumentation().callActivityOnPause(menu);
        assertFalse(Truco.music.isPlaying());
        new Instrumentation().callActivityOnResume(menu);
        assertTrue(Truco.music.isPlaying());
    }
}
