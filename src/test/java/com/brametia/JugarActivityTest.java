/*
 * Drives the game screen through whole rounds: the deal and the turn order, the rules for hands
 * and pardas, envido, flor, truco with its raises and refusals, going to the deck, the end of the
 * match and the rematch, leaving for the menu, and interstitial ads. Most tests call start(),
 * which launches a full game through AppFlow, fixes the machine's rolls with rolls() and puts in
 * known hands. They then act through buttons, card drags and the activity's public methods. Time
 * advances with idle() or one looper task at a time, and the waits are matched to the game's
 * delayed steps, so changing a delay changes what each assertion sees. Its static helpers are
 * shared with GameDialogsTest.
 */
package com.brametia;

import static com.brametia.AppFlow.cards;
import static com.brametia.AppFlow.drag;
import static com.brametia.AppFlow.game;
import static com.brametia.AppFlow.idle;
import static com.brametia.AppFlow.setHands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.analytics.CribbageBoardView;
import app.analytics.SoundManager;
import app.truco.Card;
import app.truco.GameState;
import app.truco.ui.ConfirmDialog;
import app.truco.ui.MessageDialog;
import app.truco.Truco;

import com.google.android.gms.ads.InterstitialAd;
import com.thinkup.brametia.free.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The game screen, driven from the launcher through the menu. The muestra is o6 throughout, so the
 * piezas are o2, o4, o5, o11 and o10; Truco.order: e1 6, b1 7, e7 8, o7 9, 3s 10, 2s 11, c1 12, 12s 13,
 * 7s 16, 6s 17, 5s 18, 4s 19.
 */
@RunWith(RobolectricTestRunner.class)
public class JugarActivityTest {

    /** A machine whose every roll is the given value. */
    public static Random rolls(int value) {
        // Overrides only nextInt(int), clamping to bound - 1: rolls(0) always returns 0, and
        // rolls(99) with a bound of 10 returns 9. Other Random methods stay random.
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return Math.min(value, bound - 1);
            }
        };
    }

    /** A game at the player's first turn, with known hands and machine rolls. */
    public static JugarActivity start(int roll, List<Card> player, List<Card> cpu) {
        JugarActivity game = game();
        // Set before the hands are replaced, so every decision the machine makes from here on
        // follows the fixed roll.
        game.cpu.random = rolls(roll);
        // A flor in the shuffled deal has already closed the envido; the known hands reopen it.
        game.settings.ronda.puedeEnvido = true;
        setHands(game, "o6", player, cpu);
        return game;
    }

    /**
     * Fails if the latest dialog was dismissed, so message() and ok() only act on a dialog that is
     * still showing.
     */
    public static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    public static String message() {
        return ((MessageDialog) shown()).message;
    }

    public static void ok() {
        shown().findViewById(R.id.buttonOk).performClick();
    }

    /**
     * Collects the messages Robolectric captured for a tag in logging order, so tests can look for
     * a line with contains() or by its position.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The player's expected total comes first, then the machine's.
     */
    public static void totals(JugarActivity game, int player, int machine) {
        assertEquals(player, game.settings.puntosJugador);
        assertEquals(machine, game.settings.puntosMaquina);
    }

    /** Runs the main looper task by task until the next deal has handed out its cards. */
    static void nextDeal(JugarActivity game) {
        // The first loop runs tasks while the current deal is still marked done, that is until the
        // next deal begins. The second loop runs until that deal is done. Each loop stops after
        // 5000 tasks, so a deal that never comes leaves the later assertions to fail instead of
        // hanging the test.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 5000 && game.repartoTerminado; i++) {
            looper.runOneTask();
        }
        for (int i = 0; i < 5000 && !game.repartoTerminado; i++) {
            looper.runOneTask();
        }
    }

    /**
     * Clicks a child of a button bar by index; on linearLayoutEnv the tests use 0 for ENVIDO and 2
     * for FALTA ENVIDO.
     */
    static void click(View bar, int index) {
        ((ViewGroup) bar).getChildAt(index).performClick();
    }

    /**
     * The first deal gives the player the mano and the turn. Going to the deck starts the next
     * deal, which must play the deal sound six times in steps of one. The mano then passes to the
     * machine, which leads with e1 under roll 0.
     */
    @Test
    public void dealGivesThreeCardsEachAndTheMuestraThenTheManoAlternates() {
        JugarActivity game = game();
        ImageView[] views = {game.cardOneImgView, game.cardTwoImgView, game.cardThreeImgView};
        assertEquals(3, game.playerHand.size());
        assertEquals(3, game.cpuHand.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(game.playerHand.get(i).toString(), views[i].getTag());
        }
        assertSame(game.tableCard, Truco.muestra);
        HashSet<String> dealt = new HashSet<>();
        for (Card card : game.playerHand) {
            dealt.add(card.toString());
        }
        for (Card card : game.cpuHand) {
            dealt.add(card.toString());
        }
        dealt.add(game.tableCard.toString());
        // Three cards each plus the muestra make 7 distinct names, so no card was dealt twice.
        assertEquals(7, dealt.size());
        assertTrue(game.settings.ronda.jugadorEsMano);
        assertEquals("Jugador", game.settings.ronda.turno);

        // Marks the deal sound as loaded so the shadow records its playbacks, and clearPlayed
        // drops the ones from the first deal.
        ShadowSoundPool pool = shadowOf(SoundManager.soundPool);
        pool.notifyResourceLoaded(R.raw.repartir_carta, true);
        pool.clearPlayed();
        game.cpu.random = rolls(0);
        setHands(game, "o6", cards("c4", "c5", "b6"), cards("e1", "b1", "e7"));
        game.mazoBtn.performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<Integer> sounds = new ArrayList<>(List.of(0));
        // Samples the playback count after every task and records each change. Two sounds within
        // one task would skip a value and break the expected list.
        for (int i = 0; i < 1000 && !(game.repartoTerminado && sounds.size() == 7); i++) {
            looper.runOneTask();
            int played = pool.getResourcePlaybacks(R.raw.repartir_carta).size();
            if (played != sounds.get(sounds.size() - 1)) {
                sounds.add(played);
            }
        }
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6), sounds);
        for (int i = 0; i < 3; i++) {
            assertEquals(game.playerHand.get(i).toString(), views[i].getTag());
        }
        assertFalse(game.settings.ronda.jugadorEsMano);
        assertEquals("Maquina", game.settings.ronda.turno);

        // The new deal replaced the hands, so the known hands are set again before the machine,
        // now mano, leads 1.5 s later.
        setHands(game, "o6", cards("c4", "c5", "b6"), cards("e1", "b1", "e7"));
        idle(1500);
        assertEquals("e1", game.cpuCardOneImgView.getTag());
        assertTrue(game.settings.ronda.maquinaTiro);
        assertEquals("Jugador", game.settings.ronda.turno);
        assertEquals(2, game.cpuHand.size());
    }

    @Test
    public void handGoesToTheStrongerCardAPardaCountsForBothAndTheRoundScores() {
        JugarActivity game = start(0, cards("c3", "e1", "c12"), cards("b3", "c4", "e4"));
        // Released at the full screen height, below the halfway line, so the card goes back to the
        // hand and nothing is played.
        drag(game.cardOneImgView, game.HEIGHT);
        assertEquals(3, game.playerHand.size());
        assertEquals("Jugador", game.settings.ronda.turno);

        drag(game.cardOneImgView, 0);
        // The played card leaves playerHand and the two others keep their order.
        assertEquals(cards("e1", "c12"), game.playerHand);
        idle(1000);
        GameState ronda = game.settings.ronda;
        assertEquals("b3", game.cpuCardOneImgView.getTag());
        // c3 against b3 is a parda, and it counts as a hand won by each side.
        assertEquals(1, ronda.manosJugador);
        assertEquals(1, ronda.manosMaquina);
        assertEquals(2, ronda.mano);
        assertEquals("Jugador", ronda.turno);

        idle(700);
        drag(game.cardTwoImgView, 0);
        idle(1000);
        assertEquals("c4", game.cpuCardTwoImgView.getTag());
        // e1 beats c4 in the second hand, giving the player two hands and the round's single truco
        // point.
        assertEquals(2, ronda.manosJugador);
        assertEquals(1, ronda.puntosTrucoJugador);
        // The point reaches the totals only after the end-of-round delay, which is under 1.76 s.
        totals(game, 0, 0);
        idle(1760);
        totals(game, 1, 0);
        assertEquals(1, game.puntosGanadosJugador);
        assertEquals(0, game.puntosGanadosMaquina);
        idle(200);
        // tvM is the player's board and tvPj the machine's; each moves only after another short
        // wait.
        assertEquals(1, game.tvM.movesDone);
        assertEquals(0, game.tvPj.movesDone);
    }

    @Test
    public void laterPardasGoToTheFirstHandWinnerOrToTheMano() {
        // First hand won by the player, second tied: the player takes the round.
        JugarActivity game = start(0, cards("e1", "c3", "c4"), cards("c12", "b3", "e4"));
        drag(game.cardOneImgView, 0);
        idle(1700);
        drag(game.cardTwoImgView, 0);
        idle(1000);
        // c3 against b3 ties the second hand, so the player's first-hand win decides the round.
        assertEquals("b3", game.cpuCardTwoImgView.getTag());
        assertEquals(1, game.settings.ronda.puntosTrucoJugador);

        // Three tied hands in the next round, where the machine is mano: the machine takes it.
        nextDeal(game);
        totals(game, 1, 0);
        assertFalse(game.settings.ronda.jugadorEsMano);
        // Each player card meets a machine card of the same number, and none of them is a pieza or
        // listed above with a special rank, so all three hands are pardas and the mano decides.
        setHands(game, "o6", cards("c3", "e2", "b12"), cards("e3", "b2", "o12"));
        // Gives the machine, as mano, time to lead with e3.
        idle(2200);
        assertEquals("e3", game.cpuCardOneImgView.getTag());
        drag(game.cardOneImgView, 0);
        idle(1700);
        drag(game.cardTwoImgView, 0);
        idle(1700);
        assertEquals("o12", game.cpuCardThreeImgView.getTag());
        drag(game.cardThreeImgView, 0);
        // Checked right after the last card, before the round's points reach the totals.
        assertEquals(1, game.settings.ronda.puntosTrucoMaquina);
        assertEquals(0, game.settings.ronda.puntosTrucoJugador);
        idle(1800);
        totals(game, 1, 1);
    }

    /**
     * Both hands make 33 (two cards of a suit: 20 + 6 + 7), so the accepted ENVIDO, worth 2, goes
     * to the player as mano.
     */
    @Test
    public void playerEnvidoIsAcceptedAndATieGoesToTheMano() {
        JugarActivity game = start(0, cards("c6", "c7", "b1"), cards("b6", "b7", "c1"));
        assertTrue(game.buttonEnvido.isEnabled());
        game.buttonEnvido.performClick();
        click(game.linearLayoutEnv, 0);
        assertEquals("QUIERO!\nTus 33 son buenas", message());
        assertEquals(2, game.settings.ronda.puntosEnvidoJugador);
        assertEquals(0, game.settings.ronda.puntosEnvidoMaquina);
        assertFalse(game.buttonEnvido.isEnabled());

        game.mazoBtn.performClick();
        idle(100);
        // Going to the deck closes the round: the player keeps the envido's 2 and the machine gets
        // 1.
        totals(game, 2, 1);
    }

    @Test
    public void envidoRaisesRefusalsAndFaltaPayTheRightPoints() {
        // The machine raises the player's ENVIDO to REAL ENVIDO; refused, it pays the ENVIDO.
        JugarActivity game = start(99, cards("c4", "c5", "e12"), cards("b6", "b7", "c1"));
        game.tocarEnvido(game.buttonEnvido);
        idle(500);
        assertTrue(game.textViewCPUTocoEnvido.getText().toString().endsWith("te toc\u00f3 REAL ENVIDO..."));
        // The refused REAL ENVIDO pays the machine 2.
        game.noQuieroEnvido(game.cpuNewBarButtonQuiero);
        assertEquals(2, game.settings.ronda.puntosEnvidoMaquina);

        // The machine calls ENVIDO on the player's first card; refused it pays 1, then it plays.
        game = start(60, cards("c4", "c5", "e12"), cards("e1", "b1", "e7"));
        drag(game.cardOneImgView, 0);
        idle(1000);
        assertTrue(game.textViewCPUTocoEnvido.getText().toString().endsWith("te toc\u00f3 ENVIDO..."));
        // The call comes before the machine plays, so it still holds all three cards.
        assertEquals(3, game.cpuHand.size());
        game.noQuieroEnvido(game.cpuNewBarButtonQuiero);
        assertEquals(1, game.settings.ronda.puntosEnvidoMaquina);
        idle(1000);
        // After the refusal the machine answers with e7 and takes the first hand.
        assertEquals("e7", game.cpuCardOneImgView.getTag());
        assertEquals(1, game.settings.ronda.manosMaquina);

        // The player raises the machine's ENVIDO to REAL ENVIDO; accepted, the winner takes 5.
        game = start(60, cards("c4", "c5", "e12"), cards("e1", "b1", "e7"));
        drag(game.cardOneImgView, 0);
        idle(1000);
        game.buttonQuieroReal.performClick();
        assertEquals("QUIERO!\nTus 29 son buenas", message());
        assertEquals(5, game.settings.ronda.puntosEnvidoJugador);
        assertEquals(0, game.settings.ronda.puntosEnvidoMaquina);

        // FALTA ENVIDO is worth what the leader lacks: 40 - 25.
        game = start(0, cards("c6", "c7", "b1"), cards("b4", "b5", "e12"));
        // The player's 33 beats the machine's 29 (20 + 4 + 5), and 10 + 15 = 25 leaves the match
        // going.
        game.settings.puntosJugador = 10;
        game.settings.puntosMaquina = 25;
        game.buttonEnvido.performClick();
        click(game.linearLayoutEnv, 2);
        assertEquals("QUIERO!\nTus 33 son buenas", message());
        assertEquals(15, game.settings.ronda.puntosEnvidoJugador);
        assertFalse(game.juegoTerminado);

        // Won by the leader it reaches the target: the match ends at once.
        game = start(0, cards("c4", "c5", "e12"), cards("b6", "b7", "c1"));
        // The machine's 33 beats the player's 29, and 25 + 15 reaches 40.
        game.settings.puntosMaquina = 25;
        game.buttonEnvido.performClick();
        click(game.linearLayoutEnv, 2);
        assertTrue(game.juegoTerminado);
        assertEquals("Partida finalizada", ((MessageDialog) shown()).title);
        totals(game, 0, 40);
        assertTrue(logs("Answers").contains("Game finished {Ganador=Maquina}"));
        assertEquals("b6", game.cpuCardThreeImgView.getTag());
    }

    /**
     * c1 c2 c3, all copa, is a flor. Until it is sung, only the flor button is enabled. Singing it
     * scores 3, re-enables truco, the deck and the cards, and leaves envido off. Going to the deck
     * then adds 1 for the machine.
     */
    @Test
    public void aPlayerWithFlorMayOnlySingItAndItScoresThree() {
        JugarActivity game = start(0, cards("c1", "c2", "c3"), cards("b4", "e5", "o7"));
        assertTrue(game.buttonFlower.isEnabled());
        assertFalse(game.buttonEnvido.isEnabled());
        assertFalse(game.buttonTruco.isEnabled());
        assertFalse(game.mazoBtn.isEnabled());
        assertFalse(game.cardOneImgView.isEnabled());

        game.buttonFlower.performClick();
        click(game.linearLayoutFlor, 0);
        assertEquals(3, game.settings.ronda.puntosFlorJugador);
        assertFalse(game.buttonFlower.isEnabled());
        assertFalse(game.buttonEnvido.isEnabled());
        assertTrue(game.buttonTruco.isEnabled());
        assertTrue(game.mazoBtn.isEnabled());
        assertTrue(game.cardOneImgView.isEnabled());

        game.mazoBtn.performClick();
        idle(100);
        totals(game, 3, 1);
    }

    @Test
    public void floresAreComparedAndTheMachineSingsItsOwnFlor() {
        // Both hold flor: the machine answers CON FLOR ENVIDO, the player accepts, 38 beats 26.
        JugarActivity game = start(99, cards("c1", "c2", "c3"), cards("b5", "b6", "b7"));
        game.cantarFlor(game.buttonFlower);
        assertTrue(game.textViewCPUCanto.getText().toString().endsWith("te cant\u00f3 CON FLOR ENVIDO..."));
        assertTrue(game.buttonCantarQuieroFlor.isEnabled());
        game.buttonCantarQuieroFlor.performClick();
        assertEquals("Quiero!\nMis 38 son mejores que tus 26.", message());
        // The accepted CON FLOR ENVIDO is worth 5, all to the machine's better flor.
        assertEquals(5, game.settings.ronda.puntosFlorMaquina);
        assertEquals(0, game.settings.ronda.puntosFlorJugador);

        // Only the machine holds flor: it sings it when answering the first card, then plays.
        game = start(0, cards("c4", "e5", "b6"), cards("b1", "b2", "b3"));
        drag(game.cardOneImgView, 0);
        idle(1000);
        assertEquals("FLOR", message());
        assertEquals(3, game.settings.ronda.puntosFlorMaquina);
        assertEquals("b2", game.cpuCardOneImgView.getTag());
        ok();
        idle(1700);
        game.mazoBtn.performClick();
        idle(1800);
        // The machine's 4 are its flor's 3 plus 1 for the player going to the deck.
        totals(game, 0, 4);

        // A flor that reaches the target ends the match at once.
        game = start(0, cards("c1", "c2", "c3"), cards("b4", "e5", "o7"));
        // 37 + 3 reaches the target of 40.
        game.settings.puntosJugador = 37;
        game.cantarFlor(game.buttonFlower);
        assertTrue(game.juegoTerminado);
        assertEquals("Partida finalizada", ((MessageDialog) shown()).title);
        assertEquals("\u00a1Felicitaciones, Ganaste!", message());
        totals(game, 40, 0);
        assertTrue(logs("Answers").contains("Game finished {Ganador=Jugador}"));
        idle(500);
        // The player's board makes three moves for the three flor points.
        assertEquals(3, game.tvM.movesDone);
    }

    @Test
    public void trucoShoutedBeforeTheMachinesEnvidoResumesAfterIt() {
        // With roll 60 the machine meets the shouted TRUCO with an ENVIDO, so the truco stays at
        // level 0 until the envido is settled.
        JugarActivity game = start(60, cards("c4", "c5", "e12"), cards("e1", "b1", "e7"));
        game.buttonTruco.performClick();
        assertTrue(game.buttonGritarTruco.isEnabled());
        game.buttonGritarTruco.performClick();
        assertTrue(game.textViewCPUTocoEnvido.getText().toString().endsWith("te toc\u00f3 ENVIDO..."));
        assertEquals(0, game.settings.ronda.nivelTruco);

        game.cpuNewBarButtonQuiero.performClick();
        assertEquals("Tus 29 son buenas", message());
        ok();
        // Only after the envido result is acknowledged does the machine accept the truco: level 1,
        // worth 2.
        assertEquals("QUIERO EL TRUCO!", message());
        GameState ronda = game.settings.ronda;
        assertEquals(1, ronda.nivelTruco);
        assertEquals(2, ronda.puntosTruco);
        assertFalse(game.buttonTruco.isEnabled());

        game.mazoBtn.performClick();
        idle(100);
        // Going to the deck pays the machine the accepted truco's 2, and the player keeps the
        // envido's 2.
        totals(game, 2, 2);

        // Also after the player raises the envido and the machine accepts.
        game = start(60, cards("c4", "c5", "e12"), cards("e1", "b1", "e7"));
        game.gritarTruco(game.buttonGritarTruco);
        game.buttonQuieroReal.performClick();
        assertEquals("QUIERO!\nTus 29 son buenas", message());
        ok();
        assertEquals("QUIERO EL TRUCO!", message());
        assertEquals(2, game.settings.ronda.puntosTruco);

        // A truco answered at once is not answered again after a later envido.
        game = start(0, cards("c4", "c5", "e12"), cards("e1", "b1", "e7"));
        game.gritarTruco(game.buttonGritarTruco);
        assertEquals("QUIERO!", message());
        ok();
        // The roll changes only after the truco was accepted, so that the machine calls ENVIDO on
        // the first card.
        game.cpu.random = rolls(60);
        drag(game.cardOneImgView, 0);
        idle(1000);
        game.cpuNewBarButtonQuiero.performClick();
        assertEquals("Tus 29 son buenas", message());
        ok();
        // No second "QUIERO EL TRUCO!" follows the envido result.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, game.settings.ronda.nivelTruco);
    }

    /** The player loses the first hand with c4; the machine then shouts TRUCO leading the second. */
    static JugarActivity machineShoutsTruco(List<Card> cpu) {
        JugarActivity game = start(0, cards("c4", "e5", "b6"), cpu);
        drag(game.cardOneImgView, 0);
        idle(1000);
        assertEquals(1, game.settings.ronda.manosMaquina);
        // Roll 99 during the next second makes the machine shout; resetting it to 0 afterwards
        // keeps its later answers at the lowest roll.
        game.cpu.random = rolls(99);
        idle(1000);
        game.cpu.random = rolls(0);
        assertTrue(game.textViewCPUGritoTruco.getText().toString().endsWith("te grit\u00f3 TRUCO..."));
        // The shouted TRUCO raises the round's value to 2.
        assertEquals(2, game.settings.ronda.puntosTruco);
        assertTrue(game.buttonGritarQuieroReTruco.isEnabled());
        return game;
    }

    @Test
    public void trucoRaisesAndRefusalsPayOneLevelBelow() {
        // The machine refuses the player's TRUCO: the player gets 1.
        JugarActivity game = start(0, cards("c4", "e5", "b6"), cards("c5", "e4", "b4"));
        game.gritarTruco(game.buttonGritarTruco);
        assertEquals("NO QUIERO!", message());
        assertEquals(1, game.settings.ronda.puntosTrucoJugador);
        idle(600);
        totals(game, 1, 0);

        // Machine TRUCO, player RETRUCO, machine VALE CUATRO, player refuses: the machine gets 3.
        game = machineShoutsTruco(cards("o2", "b3", "c12"));
        game.buttonGritarQuieroReTruco.performClick();
        // RETRUCO raises the stake to 3; half a second later the machine's VALE CUATRO makes it 4
        // at level 3.
        assertEquals(3, game.settings.ronda.puntosTruco);
        idle(500);
        assertTrue(game.textViewCPUGritoTruco.getText().toString().endsWith("te grit\u00f3 VALE CUATRO..."));
        assertEquals(4, game.settings.ronda.puntosTruco);
        assertEquals(3, game.settings.ronda.nivelTruco);
        // Nothing ranks above VALE CUATRO, so the player's button for it is off.
        assertFalse(game.buttonGritarQuieroValeCuatro.isEnabled());
        game.noQuieroTruco(game.buttonGritarQuiero);
        idle(600);
        totals(game, 0, 3);

        // Machine TRUCO, player RETRUCO refused by the machine: the player gets 2.
        game = machineShoutsTruco(cards("c12", "b12", "c1"));
        game.buttonGritarQuieroReTruco.performClick();
        assertEquals("NO QUIERO!", message());
        assertEquals(2, game.settings.ronda.puntosTrucoJugador);
        idle(600);
        totals(game, 2, 0);

        // Machine TRUCO accepted, then the player shouts RETRUCO, accepted: the round is worth 3.
        game = machineShoutsTruco(cards("o2", "b3", "c12"));
        game.buttonGritarQuiero.performClick();
        assertEquals(2, game.settings.ronda.puntosTruco);
        idle(1000);
        // Having won the first hand, the machine leads the second with b3 while the truco stands
        // at 2.
        assertEquals("b3", game.cpuCardTwoImgView.getTag());
        idle(700);
        game.buttonTruco.performClick();
        assertTrue(game.buttonGritarRaise.isEnabled());
        game.buttonGritarRaise.performClick();
        assertEquals("QUIERO!", message());
        assertEquals(3, game.settings.ronda.puntosTruco);
        drag(game.cardTwoImgView, 0);
        idle(1800);
        // The player's e5 loses that hand, and the round pays the machine the 3 of the accepted
        // RETRUCO.
        totals(game, 0, 3);

        // Once the player's VALE CUATRO stands there is nothing left to raise: the machine plays.
        game = start(0, cards("c4", "e5", "b6"), cards("o2", "b3", "c12"));
        drag(game.cardOneImgView, 0);
        idle(1000);
        GameState ronda = game.settings.ronda;
        // Sets the round directly as if the player's VALE CUATRO had been accepted, then gives the
        // machine a second to act.
        ronda.nivelTruco = 3;
        ronda.puntosTruco = 4;
        ronda.ultimoGritoTruco = "Jugador";
        idle(1000);
        assertEquals(1, game.cpuHand.size());
        assertTrue(ronda.maquinaTiro);
    }

    @Test
    public void goingToTheDeckPaysTwoBeforeTheMachinePlaysAndOneAfter() {
        JugarActivity game = start(0, cards("c4", "c5", "b6"), cards("e1", "b1", "e7"));
        game.mazoBtn.performClick();
        idle(100);
        // Leaving before the machine has played pays it 2.
        totals(game, 0, 2);

        nextDeal(game);
        setHands(game, "o6", cards("c4", "c5", "b6"), cards("e1", "b1", "e7"));
        idle(1500);
        // In the next round the machine is mano and plays first, so the deck now pays only 1: 2 +
        // 1 = 3.
        assertTrue(game.settings.ronda.maquinaTiro);
        idle(700);
        game.mazoBtn.performClick();
        idle(100);
        totals(game, 0, 3);
    }

    @Test
    public void deckLaterPaysTheTrucoAndAnUnsungMachineFlorScoresToo() {
        // Past the first hand the deck pays the accepted TRUCO.
        JugarActivity game = start(0, cards("e1", "b1", "c4"), cards("e7", "o7", "c3"));
        drag(game.cardOneImgView, 0);
        idle(1600);
        // e1 beat e7 in the first hand, so the accepted TRUCO is already on the table when the
        // player leaves.
        assertEquals(1, game.settings.ronda.manosJugador);
        game.gritarTruco(game.buttonGritarTruco);
        assertEquals("QUIERO!", message());
        assertEquals(2, game.settings.ronda.puntosTruco);
        game.mazoBtn.performClick();
        idle(100);
        totals(game, 0, 2);

        // A machine flor not yet sung is collected before the player leaves.
        game = start(0, cards("c4", "e5", "b6"), cards("b1", "b2", "b3"));
        game.mazoBtn.performClick();
        // Going to the deck first brings up the machine's unsung flor; its 3 plus 1 for the deck
        // make 4.
        assertEquals("FLOR", message());
        idle(1800);
        totals(game, 0, 4);
    }

    /**
     * Puts the machine two points short of the target and goes to the deck before it plays, which
     * pays 2 and ends the match. After OK on the result it returns the rematch confirm that
     * follows.
     */
    static ConfirmDialog loseTheMatch(JugarActivity game) {
        game.cpu.random = rolls(0);
        setHands(game, "o6", cards("c4", "c5", "b6"), cards("e1", "b1", "e7"));
        game.settings.puntosMaquina = game.settings.puntosParaGanar - 2;
        game.mazoBtn.performClick();
        idle(100);
        assertEquals("Partida finalizada", ((MessageDialog) shown()).title);
        assertEquals("Una l\u00e1stima... \u00a1Perdiste!", message());
        ok();
        ConfirmDialog revancha = (ConfirmDialog) shown();
        assertEquals("Revancha", revancha.title);
        return revancha;
    }

    @Test
    public void matchEndOffersARevanchaOnFreshBoardsOrTheMenu() {
        JugarActivity game = game();
        assertEquals(40, game.settings.puntosParaGanar);
        // Keeps both boards to check that the rematch replaces them; tvPj is the machine's board
        // and tvM the player's.
        CribbageBoardView cpuBoard = game.tvPj;
        CribbageBoardView playerBoard = game.tvM;
        ConfirmDialog revancha = loseTheMatch(game);
        assertTrue(logs("Answers").contains("Game finished {Ganador=Maquina}"));

        revancha.findViewById(R.id.buttonSi).performClick();
        assertFalse(revancha.isShowing());
        totals(game, 0, 0);
        assertNotSame(cpuBoard, game.tvPj);
        assertNotSame(playerBoard, game.tvM);
        // Each new board is the first child of its layout, so the new views are in the layout and
        // not only in the fields.
        assertSame(game.tvPj, game.relativeLayoutPuntosCpu.getChildAt(0));
        assertSame(game.tvM, game.relativeLayoutPuntosJugador.getChildAt(0));
        // The first rematch raises the rating counter from 1 to 2, as in GameDialogsTest.
        assertEquals(2, game.getSharedPreferences("DatosOpciones", 0).getInt("Rate", 0));
        assertTrue(logs("Answers").contains("Game rematch started"));
        idle(3500);
        assertTrue(game.settings.ronda.jugadorEsMano);
        assertEquals("Jugador", game.settings.ronda.turno);
        assertEquals(3, game.playerHand.size());

        // A second lost match answered with no leaves for the menu and finishes the game.
        loseTheMatch(game).findViewById(R.id.buttonNo).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(InicioActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void menuButtonAsksBeforeLeavingTheGame() {
        JugarActivity game = game();
        // Answering no closes the question and nothing is started; answering yes opens the menu
        // and finishes the game.
        game.menuBtn.performClick();
        ConfirmDialog ask = (ConfirmDialog) shown();
        assertEquals("Ir al men\u00fa principal?", ask.message);
        ask.findViewById(R.id.buttonNo).performClick();
        assertFalse(ask.isShowing());
        assertFalse(game.isFinishing());
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        game.menuBtn.performClick();
        shown().findViewById(R.id.buttonSi).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(InicioActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void interstitialIsLoadedAfterEachDealShownOnEnvidoAndReloaded() {
        JugarActivity game = start(0, cards("c4", "c5", "b6"), cards("e1", "b1", "e7"));
        InterstitialAd first = game.mInterstitialAd;
        assertTrue(first.isLoaded());
        // Counts the Ads lines so far, so the next assertions read only the lines the envido adds.
        int loads = logs("Ads").size();

        // Calling envido shows the loaded ad, closes it and loads again into the same object.
        game.tocarEnvido(game.buttonEnvido);
        List<String> ads = logs("Ads");
        assertEquals("Interstitial shown and closed", ads.get(loads));
        assertTrue(ads.get(loads + 1).startsWith("Interstitial loaded"));
        assertTrue(first.isLoaded());

        game.mazoBtn.performClick();
        idle(4000);
        // The next deal replaces the ad object with a new one, which is loaded too.
        assertNotSame(first, game.mInterstitialAd);
        assertTrue(game.mInterstitialAd.isLoaded());
    }
}
