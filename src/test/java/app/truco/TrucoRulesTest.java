/*
 * Tests Truco's rules with the 6 of Copa as muestra. The tests cover which cards are piezas and
 * the strength order from 1 to 19. They also cover strongest, weakest, beating and tying cards,
 * envido and flor points, and the music switch. One test checks that every hand TrucoBot builds
 * for announced points scores those points under Truco.envido or Truco.flor. Card names are a suit
 * letter and a rank: c Copa, e Espada, b Basto, o Oro.
 */
package app.truco;

import static com.brametia.AppFlow.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TrucoRulesTest {

    private static final Card MUESTRA = new Card(6, "Copa");

    @Before
    public void setUp() {
        Truco.muestra = MUESTRA;
    }

    private static Card card(String name) {
        return cards(name).get(0);
    }

    @Test
    public void piezasAreTheMuestraSuitsTwoFourFiveElevenTen() {
        for (Card card : cards("c2", "c4", "c5", "c11", "c10")) {
            assertTrue(card.toString(), Truco.isPieza(card));
        }
        for (Card card : cards("c12", "c1", "c3", "c7", "e2", "o4", "b10")) {
            assertFalse(card.toString(), Truco.isPieza(card));
        }
        // With c4 as muestra the muestra is itself a pieza, so c12 stands for it: it counts as the
        // 4, order 2.
        Truco.muestra = card("c4");
        assertTrue(Truco.isPieza(card("c12")));
        assertEquals(2, Truco.order(card("c12")));
    }

    @Test
    public void strengthOrderRunsFromPiezasToFours() {
        // The card at index i has order i + 1: five piezas, the matas e1, b1, e7 and o7, then one
        // card for each plain rank from 3 down to 4.
        List<Card> order = cards("c2", "c4", "c5", "c11", "c10", "e1", "b1", "e7", "o7",
                "e3", "e2", "o1", "e12", "e11", "e10", "b7", "b6", "e5", "e4");
        for (int i = 0; i < order.size(); i++) {
            assertEquals(order.get(i).toString(), i + 1, Truco.order(order.get(i)));
        }
        // With a 6 as muestra c12 is no pieza, so it ranks as a plain 12, order 13.
        assertEquals(13, Truco.order(card("c12")));
    }

    @Test
    public void strongestWeakestBeatersAndTies() {
        // Orders are o3 10, b1 7, o4 19 and c2 1. beating keeps the hand's order, and tying
        // returns the first card of equal order; e1 is order 6, which no card here has.
        List<Card> hand = cards("o3", "b1", "o4", "c2");
        assertEquals("c2", Truco.strongest(hand).toString());
        assertEquals("o4", Truco.weakest(hand).toString());
        assertEquals("[b1, c2]", Truco.beating(hand, card("e3")).toString());
        assertEquals("o3", Truco.tying(hand, card("e3")).toString());
        assertNull(Truco.tying(hand, card("e1")));
    }

    @Test
    public void envidoAndFlorOutsideTheGroups() {
        // e7 b5 o12 share no suit and hold no pieza, so the highest card, 7, counts. e12 e11 b3
        // pair the figures for 20 + 0 + 0. In c4 c2 e7 the best pieza c2 gives 30, and the other
        // cards add only their highest plain value: 7 beats c4's 4, for 37.
        assertEquals(7, Truco.envido(cards("e7", "b5", "o12")));
        assertEquals(20, Truco.envido(cards("e12", "e11", "b3")));
        assertEquals(37, Truco.envido(cards("c4", "c2", "e7")));

        assertTrue(Truco.hasFlor(cards("e7", "e3", "e12")));
        // e7 e3 e12 are one suit: 20 + 7 + 3 + 0 = 30.
        assertEquals(30, Truco.flor(cards("e7", "e3", "e12")));
        // c2 and c4 are two piezas, a flor whatever the third card; c2 with e7 and b3 has one
        // pieza and two suits, so no flor.
        assertTrue(Truco.hasFlor(cards("c2", "c4", "b7")));
        assertFalse(Truco.hasFlor(cards("c2", "e7", "b3")));
        assertFalse(Truco.hasFlor(cards("e7", "e3", "b12")));
    }

    /** Every hand TrucoBot builds for announced points scores exactly those points. */
    @Test
    public void registrarPuntosGroupsScoreTheirPoints() {
        TrucoBot bot = new TrucoBot(RuntimeEnvironment.getApplication());
        // 38 and 39 are skipped; 30 to 37 are announced as envido and 40 to 47 as flor.
        for (int points = 30; points <= 47; points++) {
            if (points > 37 && points < 40) {
                continue;
            }
            boolean flor = points >= 40;
            // Each announcement starts from reset with no cards in hand, so no held card is left
            // out of the groups.
            bot.reset();
            bot.hand = new ArrayList<>();
            bot.registrarPuntos(points, MUESTRA, flor ? "Flor" : "Envido");
            assertFalse(Truco.groups.isEmpty());
            for (Card[] group : Truco.groups) {
                List<Card> hand = hand(group);
                String name = points + " " + hand;
                // After blanks and figures are filled in, a hand may not use the same card twice.
                assertEquals(name, 3, hand.stream().map(Card::toString).distinct().count());
                // An envido hand must not be a flor, and each hand must score exactly the
                // announced points.
                assertEquals(name, flor, Truco.hasFlor(hand));
                assertEquals(name, points, flor ? Truco.flor(hand) : Truco.envido(hand));
            }
        }
    }

    /** Blank suits become Espada, figures (rank 0) a 12 of Basto or Oro. */
    private static List<Card> hand(Card[] group) {
        // A group gives a card of any suit a blank suit and a figure rank 0. These become Espada
        // and 12s of Basto then Oro. For example [c2, 7, 0] gives c2 e7 b12, for 30 + 7 = 37, and
        // [6, 4, 0] gives e6 e4 b12, for 20 + 10 = 30.
        List<Card> hand = new ArrayList<>();
        String[] figuras = {"Basto", "Oro"};
        int figura = 0;
        for (Card card : group) {
            if (card.rank == 0) {
                hand.add(new Card(12, figuras[figura++]));
            } else {
                hand.add(card.suit.isEmpty() ? new Card(card.rank, "Espada") : card);
            }
        }
        return hand;
    }

    @Test
    public void musicPlaysOnlyWithSoundOnAndPauses() throws Exception {
        // Registers "musica" as a 60000 ms file ready without delay, so the shadow player can be
        // set to it and prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("musica"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("musica");
        player.prepare();
        Truco.music = player;
        Truco.soundOn = false;
        // soundOn gates playMusic even for a prepared player.
        Truco.playMusic();
        assertFalse(player.isPlaying());

        Truco.soundOn = true;
        Truco.playMusic();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        Truco.pauseMusic();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());

        // Both calls must accept a null player. soundOn goes back to false because the field is
        // static and would carry into later tests.
        Truco.music = null;
        Truco.playMusic();
        Truco.pauseMusic();
        Truco.soundOn = false;
    }
}
