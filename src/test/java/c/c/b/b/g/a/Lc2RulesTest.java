package c.c.b.b.g.a;

import static com.brametia.AppFlow.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import app.truco.Card;
import app.truco.TrucoBot;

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
public class Lc2RulesTest {

    private static final Card MUESTRA = new Card(6, "Copa");

    @Before
    public void setUp() {
        lc2.b = MUESTRA;
    }

    private static Card card(String name) {
        return cards(name).get(0);
    }

    @Test
    public void piezasAreTheMuestraSuitsTwoFourFiveElevenTen() {
        for (Card card : cards("c2", "c4", "c5", "c11", "c10")) {
            assertTrue(card.toString(), lc2.a(card));
        }
        for (Card card : cards("c12", "c1", "c3", "c7", "e2", "o4", "b10")) {
            assertFalse(card.toString(), lc2.a(card));
        }
        lc2.b = card("c4");
        assertTrue(lc2.a(card("c12")));
        assertEquals(2, lc2.d(card("c12")));
    }

    @Test
    public void strengthOrderRunsFromPiezasToFours() {
        List<Card> order = cards("c2", "c4", "c5", "c11", "c10", "e1", "b1", "e7", "o7",
                "e3", "e2", "o1", "e12", "e11", "e10", "b7", "b6", "e5", "e4");
        for (int i = 0; i < order.size(); i++) {
            assertEquals(order.get(i).toString(), i + 1, lc2.d(order.get(i)));
        }
        assertEquals(13, lc2.d(card("c12")));
    }

    @Test
    public void strongestWeakestBeatersAndTies() {
        List<Card> hand = cards("o3", "b1", "o4", "c2");
        assertEquals("c2", lc2.a(hand).toString());
        assertEquals("o4", lc2.b(hand).toString());
        assertEquals("[b1, c2]", lc2.b(hand, card("e3")).toString());
        assertEquals("o3", lc2.a(hand, card("e3")).toString());
        assertNull(lc2.a(hand, card("e1")));
    }

    @Test
    public void envidoAndFlorOutsideTheGroups() {
        assertEquals(7, lc2.c(cards("e7", "b5", "o12")));
        assertEquals(20, lc2.c(cards("e12", "e11", "b3")));
        assertEquals(37, lc2.c(cards("c4", "c2", "e7")));

        assertTrue(lc2.e(cards("e7", "e3", "e12")));
        assertEquals(30, lc2.d(cards("e7", "e3", "e12")));
        assertTrue(lc2.e(cards("c2", "c4", "b7")));
        assertFalse(lc2.e(cards("c2", "e7", "b3")));
        assertFalse(lc2.e(cards("e7", "e3", "b12")));
    }

    /** Every hand TrucoBot builds for announced points scores exactly those points. */
    @Test
    public void registrarPuntosGroupsScoreTheirPoints() {
        TrucoBot bot = new TrucoBot(RuntimeEnvironment.getApplication());
        for (int points = 30; points <= 47; points++) {
            if (points > 37 && points < 40) {
                continue;
            }
            boolean flor = points >= 40;
            bot.reset();
            bot.hand = new ArrayList<>();
            bot.registrarPuntos(points, MUESTRA, flor ? "Flor" : "Envido");
            assertFalse(lc2.c_4.isEmpty());
            for (Card[] group : lc2.c_4) {
                List<Card> hand = hand(group);
                String name = points + " " + hand;
                assertEquals(name, 3, hand.stream().map(Card::toString).distinct().count());
                assertEquals(name, flor, lc2.e(hand));
                assertEquals(name, points, flor ? lc2.d(hand) : lc2.c(hand));
            }
        }
    }

    /** Blank suits become Espada, figures (rank 0) a 12 of Basto or Oro. */
    private static List<Card> hand(Card[] group) {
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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("musica"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("musica");
        player.prepare();
        lc2.d = player;
        lc2.e = false;
        lc2.c();
        assertFalse(player.isPlaying());

        lc2.e = true;
        lc2.c();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        lc2.b();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());

        lc2.d = null;
        lc2.c();
        lc2.b();
        lc2.e = false;
    }
}
