/*
 * Tests what the game does after its dialogs are answered: the rematch offer and the rating prompt
 * that can come with it, the rating prompt's three buttons, and the FLOR message, whose OK either
 * ends the match or lets a pending truco be answered. Each test launches a real game through the
 * AppFlow and JugarActivityTest helpers. It then reads the "DatosOpciones" preferences, the latest
 * Robolectric dialog, the "Answers" log and the score fields. The counter "Rate" and the date
 * "fechaRate" stay in those preferences across rematches within a test, so each rematch() result
 * depends on the calls made before it.
 */
package app.truco.ui;

import static com.brametia.AppFlow.cards;
import static com.brametia.AppFlow.drag;
import static com.brametia.AppFlow.game;
import static com.brametia.AppFlow.idle;
import static com.brametia.JugarActivityTest.logs;
import static com.brametia.JugarActivityTest.message;
import static com.brametia.JugarActivityTest.ok;
import static com.brametia.JugarActivityTest.shown;
import static com.brametia.JugarActivityTest.start;
import static com.brametia.JugarActivityTest.totals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brametia.JugarActivity;
import com.thinkup.brametia.free.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The follow-ups that the game's dialogs run when they are answered. */
@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {

    /**
     * Opens the preferences file the game keeps its options in, with mode 0 (private); the tests
     * read and write "Rate" and "fechaRate" there.
     */
    static SharedPreferences prefs(JugarActivity game) {
        return game.getSharedPreferences("DatosOpciones", 0);
    }

    /**
     * Formats the date that lies `days` days before now as dd/MM/yyyy, the form expected in
     * "fechaRate"; the int is widened to long before the multiply, so daysAgo(4) subtracts
     * 345,600,000 ms without overflow.
     */
    static String daysAgo(int days) {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - days * 86_400_000L));
    }

    /** Answers yes to the rematch offer; tells whether the rating prompt came up with it. */
    static boolean rematch(JugarActivity game) {
        // Shows the rematch confirm directly instead of playing a whole match out, then presses
        // yes on it.
        game.mostrarDialogo("Revancha", "Desea jugar otra partida?", true);
        shown().findViewById(R.id.buttonSi).performClick();
        // The prompt must be checked right after the click, before the looper runs the new deal.
        Dialog latest = ShadowDialog.getLatestDialog();
        boolean prompted = latest instanceof RateDialog && latest.isShowing();
        // Lets the rematch deal run; the machine's score back at 0 confirms the match was reset.
        idle(3500);
        assertEquals(0, game.settings.puntosMaquina);
        return prompted;
    }

    /**
     * The first game leaves the counter at 1. The first rematch raises it to 2 without a prompt,
     * and the second rematch prompts. Remind ("llRecordar") closes the prompt, stores today's date
     * and drops the counter to 1. After that the test expects no prompt while the stored date is
     * today or one day back, and a prompt once it is four days back.
     */
    @Test
    public void ratingPromptComesOnTheSecondRematchAndRemindWaitsThreeDays() {
        JugarActivity game = game();
        SharedPreferences prefs = prefs(game);
        assertEquals(1, prefs.getInt("Rate", 0));
        assertFalse(rematch(game));
        assertEquals(2, prefs.getInt("Rate", 0));
        assertTrue(rematch(game));

        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.llRecordar).performClick();
        assertFalse(rate.isShowing());
        assertEquals(daysAgo(0), prefs.getString("fechaRate", ""));
        assertEquals(1, prefs.getInt("Rate", 0));
        assertFalse(rematch(game));
        assertEquals(2, prefs.getInt("Rate", 0));
        assertFalse(rematch(game));

        // Back-dates the reminder: one day back is not enough to prompt again, four days back is.
        prefs.edit().putString("fechaRate", daysAgo(1)).apply();
        assertFalse(rematch(game));
        prefs.edit().putString("fechaRate", daysAgo(4)).apply();
        assertTrue(rematch(game));
    }

    /**
     * Rate ("llPuntuar") opens this package's store page through ACTION_VIEW, and no-thanks
     * ("llNoTengo") is the other answer. Either one sets the counter to 9999, and no later rematch
     * prompts.
     */
    @Test
    public void rateOrNoThanksStopThePromptForGood() {
        JugarActivity game = game();
        SharedPreferences prefs = prefs(game);
        // Puts the counter at 2 so that the very next rematch prompts.
        prefs.edit().putInt("Rate", 2).apply();
        assertTrue(rematch(game));
        ShadowDialog.getLatestDialog().findViewById(R.id.llPuntuar).performClick();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + game.getPackageName(), store.getDataString());
        assertEquals(9999, prefs.getInt("Rate", 0));
        assertFalse(rematch(game));

        prefs.edit().putInt("Rate", 2).apply();
        assertTrue(rematch(game));
        ShadowDialog.getLatestDialog().findViewById(R.id.llNoTengo).performClick();
        assertEquals(9999, prefs.getInt("Rate", 0));
        assertFalse(rematch(game));
        assertEquals(9999, prefs.getInt("Rate", 0));
    }

    /**
     * The machine holds b1 b2 b3, a flor, against the player's c4 e5 b6. In the first case the
     * machine's FLOR is shown before it plays, so it still holds 3 cards, and OK adds the 3
     * points, ending the match as a loss that is logged to Answers. In the second case a shouted
     * truco is answered first with the flor, and the truco stays at level 0 until OK, after which
     * the machine accepts it at 2 and envido is disabled.
     */
    @Test
    public void florMessageEndsTheMatchAtTheTargetOrAnswersAPendingTruco() {
        JugarActivity game = start(0, cards("c4", "e5", "b6"), cards("b1", "b2", "b3"));
        game.settings.puntosMaquina = 37;
        game.settings.puntosJugador = 38;
        drag(game.cardOneImgView, 0);
        idle(1000);
        assertEquals("FLOR", message());
        assertEquals(3, game.cpuHand.size());
        ok();
        assertTrue(game.juegoTerminado);
        assertEquals("Partida finalizada", ((MessageDialog) shown()).title);
        assertEquals("Una l\u00e1stima... \u00a1Perdiste!", message());
        assertTrue(logs("Answers").contains("Game finished {Ganador=Maquina}"));
        // The player stays at 38 and the machine reaches 37 + 3 = 40.
        totals(game, 38, 40);
        idle(500);
        // Half a second later the machine's board has made three moves for the three flor points.
        assertEquals(3, game.tvPj.movesDone);

        game = start(0, cards("c4", "e5", "b6"), cards("b1", "b2", "b3"));
        game.gritarTruco(game.buttonGritarTruco);
        assertEquals("FLOR", message());
        assertEquals(3, game.settings.ronda.puntosFlorMaquina);
        assertEquals(0, game.settings.ronda.nivelTruco);
        ok();
        assertEquals("QUIERO EL TRUCO!", message());
        assertEquals(2, game.settings.ronda.puntosTruco);
        assertFalse(game.buttonEnvido.isEnabled());
    }

    /**
     * Both players hold a flor: c1 c2 c3 makes 20 + 1 + 2 + 3 = 26, and b5 b6 b7 makes 20 + 5 + 6
     * + 7 = 38. The machine refuses the player's truco, which gives the player 1 point at once.
     * The flor result waits for the OK on the flor message, and only then does the round close at
     * 1 to 3.
     */
    @Test
    public void refusedTrucoWithAnOpenFlorClosesTheRoundOnOk() {
        JugarActivity game = start(0, cards("c1", "c2", "c3"), cards("b5", "b6", "b7"));
        game.cantarFlor(game.buttonFlower);
        assertTrue(game.textViewCPUCanto.getText().toString().endsWith("te cant\u00f3 LA M\u00cdA ES FLOR..."));
        game.buttonCantarFlor.performClick();
        idle(500);
        assertEquals("La m\u00eda es FLOR...", message());
        ok();

        game.gritarTruco(game.buttonGritarTruco);
        assertEquals("NO QUIERO!", message());
        assertEquals(1, game.settings.ronda.puntosTrucoJugador);
        // Two seconds pass with nothing scored, because the round waits for the flor dialog to be
        // answered.
        idle(2000);
        assertEquals(0, game.settings.ronda.puntosFlorMaquina);
        totals(game, 0, 0);

        // OK shows the compared flores and gives the machine its 3; 1.8 s later both round results
        // reach the totals.
        ok();
        assertEquals("Perdiste la Flor: 38 a 26", message());
        assertEquals(3, game.settings.ronda.puntosFlorMaquina);
        idle(1800);
        totals(game, 1, 3);
    }
}
