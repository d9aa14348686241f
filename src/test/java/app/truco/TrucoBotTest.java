/*
 * Tests TrucoBot's choices with fixed input. Each bot's difficulty is written to the DatosOpciones
 * preferences before the bot is built, and its hand starts empty. A Random override can make every
 * draw return one value, so each chance check lands on a known side. Before each test
 * Truco.muestra is set to the 6 of Copa, which makes the Copa 2, 4, 5, 11 and 10 the piezas. Card
 * names are a suit letter and a rank, read by AppFlow.cards: c Copa, e Espada, b Basto, o Oro.
 */
package app.truco;

import static com.brametia.AppFlow.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrucoBotTest {

    private static final Card MUESTRA = new Card(6, "Copa");

    /**
     * JUnit builds a new instance per test, so each test starts with a fresh GameState and sets
     * only the fields it needs.
     */
    private final GameState game = new GameState();

    @Before
    public void setUp() {
        // Also restores the muestra after a test that changed it, since the field is static.
        Truco.muestra = MUESTRA;
    }

    private static TrucoBot bot(String dificultad) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("DatosOpciones", 0).edit()
                .putString("Dificultad", dificultad).commit();
        TrucoBot bot = new TrucoBot(context);
        bot.hand = new ArrayList<>();
        return bot;
    }

    /** A bot whose every roll draws the given value. */
    private static TrucoBot bot(String dificultad, int roll) {
        TrucoBot bot = bot(dificultad);
        // The bound is ignored: every nextInt returns roll, so a check that compares a draw with a
        // limit always goes the same way.
        bot.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return roll;
            }
        };
        return bot;
    }

    private static Card card(String name) {
        return cards(name).get(0);
    }

    @Test
    public void elegirCartaByMano() {
        TrucoBot bot = bot("Medio");
        // First hand: of c2 (order 1), b1 (7) and e4 (19) the bot leads the second strongest, b1;
        // of c2 and c4 it leads c4.
        bot.hand = cards("e4", "c2", "b1");
        game.mano = 1;
        assertEquals("b1", bot.elegirCarta(game).toString());
        bot.hand = cards("c2", "c4");
        assertEquals("c4", bot.elegirCarta(game).toString());

        bot.hand = cards("e4", "c2", "b1");
        // Second hand: with no first-hand winner it plays the strongest, c2. Once ganadorPrimera
        // is Jugador it plays the weakest, e4, and in the third hand the strongest again.
        game.mano = 2;
        assertEquals("c2", bot.elegirCarta(game).toString());
        game.ganadorPrimera = "Jugador";
        assertEquals("e4", bot.elegirCarta(game).toString());
        game.mano = 3;
        assertEquals("c2", bot.elegirCarta(game).toString());
    }

    @Test
    public void responderCartaBeatsTiesOrThrowsTheWeakest() {
        TrucoBot bot = bot("Medio");
        game.mano = 1;
        bot.hand = cards("c2", "b1", "e4");
        // e3 is order 10, and both c2 (1) and b1 (7) beat it; the bot answers with the weaker
        // winner, b1. Against c4, a pieza of order 2, only c2 wins.
        assertEquals("b1", bot.responderCarta(game, card("e3")).toString());
        assertEquals("c2", bot.responderCarta(game, card("c4")).toString());
        bot.hand = cards("o3", "e4", "b12");
        // Nothing here beats e3, so o3, of equal order, ties it. Against c2 nothing wins or ties,
        // so the weakest goes: e4 (19) rather than b12 (13).
        assertEquals("o3", bot.responderCarta(game, card("e3")).toString());
        assertEquals("e4", bot.responderCarta(game, card("c2")).toString());

        game.mano = 3;
        bot.hand = cards("c2", "b1", "e4");
        // In the third hand the same two winners give the stronger one, c2.
        assertEquals("c2", bot.responderCarta(game, card("e3")).toString());
    }

    @Test
    public void faltaEnvidoByDifficulty() {
        // Fácil refuses even on the top roll. For Medio with 40 points and false, the cutoff lies
        // between rolls 74 and 99.
        assertFalse(bot("Fácil", 99).decideFaltaEnvido(40, false));
        assertTrue(bot("Medio", 99).decideFaltaEnvido(40, false));
        assertFalse(bot("Medio", 74).decideFaltaEnvido(40, false));

        // With true, 29 points refuses even at roll 99 and 36 accepts at roll 0; with 27 and false
        // the cutoff lies between rolls 94 and 95.
        assertFalse(bot("Medio", 99).decideFaltaEnvido(29, true));
        assertTrue(bot("Medio", 0).decideFaltaEnvido(36, true));
        assertTrue(bot("Medio", 95).decideFaltaEnvido(27, false));
        assertFalse(bot("Medio", 94).decideFaltaEnvido(27, false));
    }

    @Test
    public void estaArriesgandoLimitsCantosByDifficulty() {
        String[] dificultades = {"Fácil", "Medio", "Difícil"};
        // Level i counts as risking at i + 1 cantos and not at i + 2: Fácil 1 and 2, Medio 2 and
        // 3, Difícil 3 and 4.
        for (int i = 0; i < dificultades.length; i++) {
            TrucoBot bot = bot(dificultades[i]);
            bot.cantidadCantos = i + 1;
            assertTrue(dificultades[i], bot.estaArriesgando());
            bot.cantidadCantos = i + 2;
            assertFalse(dificultades[i], bot.estaArriesgando());
        }
        // A blank difficulty gives false on a fresh bot.
        assertFalse(bot("").estaArriesgando());
    }

    @Test
    public void contraFlorAndEnvidoRolls() {
        // On Difícil, 33 points refuses even at roll 99 and 43 accepts at roll 0; 35 points has
        // its cutoff between rolls 90 and 91.
        assertFalse(bot("Difícil", 99).decideContraFlor(33, true));
        assertTrue(bot("Difícil", 0).decideContraFlor(43, true));
        assertTrue(bot("Difícil", 91).decideContraFlor(35, true));
        assertFalse(bot("Difícil", 90).decideContraFlor(35, true));
        assertFalse(bot("Fácil", 99).decideContraFlor(35, true));

        // Envido with 22 points on Difícil has its cutoff between rolls 84 and 85.
        assertTrue(bot("Difícil", 85).decideEnvido(22));
        assertFalse(bot("Difícil", 84).decideEnvido(22));
    }

    @Test
    public void quererTrucoWeighsTheCardBesideTheWeakestBeaterEvenOfEqualValue() {
        TrucoBot bot = bot("Medio", 99);
        bot.points = 40;
        game.mano = 2;
        game.turno = "Maquina";
        game.jugadorTiro = true;
        game.manosJugador = 1;
        game.ganadorPrimera = "Jugador";
        game.lastCard = card("b4");
        // Both cards beat b4 (order 19) with the same order, 10, so the weakest beater and the
        // card left beside it are equal. The bot must still accept on roll 99.
        bot.hand = cards("b3", "e3");
        assertTrue(bot.decideQuererTruco(game, 0));
    }

    @Test
    public void singleGroupFillsThePoolAndPlayedCardsLeaveIt() {
        TrucoBot bot = bot("Medio");
        // 37 envido points fit one hand only: c2 (30) plus a 7. The group is decided, and the pool
        // holds c2, a 7 of any suit and 0 for a card worth nothing.
        bot.registrarPuntos(37, MUESTRA, "Envido");
        assertTrue(bot.decided);
        assertEquals("[c2, 7, 0]", bot.pool.toString());
        // The played e7 matches the suitless 7 and removes it; the played c2 then removes the
        // pieza.
        bot.addPlayerCard(card("e7"));
        assertEquals("[c2, 0]", bot.pool.toString());
        bot.addPlayerCard(card("c2"));
        assertEquals("[0]", bot.pool.toString());

        // A 12 that is no pieza stands for no other card: it takes the place of the 0.
        bot = bot("Medio");
        // The bot holds c4, so 36 comes from c2 (30) and a 6, with a figure.
        bot.hand = cards("c4", "b1", "o3");
        bot.registrarPuntos(36, MUESTRA, "Envido");
        assertEquals("[c2, 6, 0]", bot.pool.toString());
        bot.addPlayerCard(card("e12"));
        assertEquals("[c2, 6]", bot.pool.toString());
    }

    @Test
    public void envidoPlayedCardNarrowsToItsGroup() {
        TrucoBot bot = bot("Medio");
        // 30 envido points fit seven hands.
        bot.registrarPuntos(30, MUESTRA, "Envido");
        assertEquals(7, bot.groups.size());
        // e6 fits only 20 + 6 + 4 of one suit with a figure, so the pool keeps the 4 and the 0.
        bot.addPlayerCard(card("e6"));
        assertEquals(1, bot.groups.size());
        assertEquals("[4, 0]", bot.pool.toString());

        // With a pieza muestra, its suit's 12 stands for it.
        Truco.muestra = card("o4");
        bot = bot("Medio");
        // With o4 as muestra, o12 counts as the pieza 4, worth 29. The only fit is 29 + an ace =
        // 30, leaving the 1 and the 0.
        bot.registrarPuntos(30, Truco.muestra, "Envido");
        bot.addPlayerCard(card("o12"));
        assertEquals(1, bot.groups.size());
        assertEquals("[1, 0]", bot.pool.toString());
    }

    @Test
    public void florKeepsOnlyGroupsHoldingThePlayedCards() {
        TrucoBot bot = bot("Medio");
        // 40 flor points fit 17 hands; c11 cuts them to 5, which still leaves the group undecided.
        bot.registrarPuntos(40, MUESTRA, "Flor");
        assertEquals(17, bot.groups.size());
        bot.addPlayerCard(card("c11"));
        assertEquals(5, bot.groups.size());
        assertFalse(bot.decided);
        // With c11 (27) and e7 played, the only 40-point flor left is 27 + 7 + 6, so a 6 remains.
        bot.addPlayerCard(card("e7"));
        assertEquals(1, bot.groups.size());
        assertEquals("[6]", bot.pool.toString());
    }

    @Test
    public void pointsWithoutGroupsAfterAPlayedPiezaDoNotThrow() {
        TrucoBot bot = bot("Medio");
        bot.hand = cards("e4", "b1", "o3");
        bot.addPlayerCard(card("c2"));
        // c2 was played first, and it alone is worth 30 envido, so no envido hand holding it
        // totals 28. The groups come out empty, and later plays leave an empty pool and no
        // decision.
        bot.registrarPuntos(28, MUESTRA, "Envido");
        assertTrue(bot.groups.isEmpty());
        bot.registrarPuntos(39, MUESTRA, "Flor");
        assertTrue(bot.groups.isEmpty());
        bot.addPlayerCard(card("e3"));
        assertTrue(bot.pool.isEmpty());
        assertFalse(bot.decided);
    }
}
