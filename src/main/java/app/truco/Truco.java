package app.truco;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's card rules and the background music switch.
 */
public class Truco {

    /**
     * The muestra of the current deal.
     */
    public static Card muestra;

    /**
     * The hands TrucoBot.registrarPuntos builds for the points the player announced.
     */
    public static List<Card[]> groups;

    /**
     * The background music, and whether sound is on.
     */
    public static MediaPlayer music;
    public static boolean soundOn;

    /**
     * Piece ranks of the muestra's suit, strongest first; their envido values follow.
     */
    private static final List<Integer> PIEZAS = Arrays.asList(2, 4, 5, 11, 10);
    private static final int[] VALOR_PIEZA = {30, 29, 28, 27, 27};

    /**
     * Ranks after the matas, strongest first: 3s are 10, 2s 11, and so on down to the 4s at 19.
     */
    private static final List<Integer> ORDEN = Arrays.asList(3, 2, 1, 12, 11, 10, 7, 6, 5, 4);

    private static final List<String> PALOS = Arrays.asList("Basto", "Copa", "Espada", "Oro");

    // Pausa la música
    public static void pauseMusic() {
        if (music != null && music.isPlaying()) {
            music.pause();
        }
    }

    // Reproduce la música si el sonido está activado
    public static void playMusic() {
        if (soundOn && music != null) {
            music.setLooping(true);
            music.start();
        }
    }

    /**
     * Index of the card among the piezas, or -1. The 12 of the muestra's suit stands for the
     * muestra when the muestra is a pieza.
     */
    private static int pieza(Card card) {
        if (muestra == null || !card.suit.equals(muestra.suit)) {
            return -1;
        }
        int rank = card.rank == 12 ? muestra.rank : card.rank;
        return PIEZAS.indexOf(rank);
    }

    public static boolean isPieza(Card card) {
        return pieza(card) != -1;
    }

    /**
     * Strength order, 1 the strongest: piezas 1 to 5, the matas 6 to 9, then the other cards 10 to
     * 19 by rank.
     */
    public static int order(Card card) {
        if (isPieza(card)) {
            return pieza(card) + 1;
        }
        if (card.rank == 1 && card.suit.equals("Espada")) return 6;
        if (card.rank == 1 && card.suit.equals("Basto")) return 7;
        if (card.rank == 7 && card.suit.equals("Espada")) return 8;
        if (card.rank == 7 && card.suit.equals("Oro")) return 9;
        int orden = ORDEN.indexOf(card.rank);
        return orden == -1 ? 20 : orden + 10;
    }

    // La carta más fuerte
    public static Card strongest(List<Card> cards) {
        Card mejor = null;
        for (Card card : cards) {
            if (mejor == null || order(card) < order(mejor)) {
                mejor = card;
            }
        }
        return mejor;
    }

    // La carta más débil
    public static Card weakest(List<Card> cards) {
        Card peor = null;
        for (Card card : cards) {
            if (peor == null || order(card) > order(peor)) {
                peor = card;
            }
        }
        return peor;
    }

    // Las cartas que le ganan a la carta dada
    public static List<Card> beating(List<Card> cards, Card carta) {
        List<Card> mejores = new ArrayList<>();
        for (Card card : cards) {
            if (order(card) < order(carta)) {
                mejores.add(card);
            }
        }
        return mejores;
    }

    // Una carta que empata con la dada, o null
    public static Card tying(List<Card> cards, Card carta) {
        for (Card card : cards) {
            if (order(card) == order(carta)) {
                return card;
            }
        }
        return null;
    }

    public static int suitIndex(Card card) {
        return PALOS.indexOf(card.suit);
    }

    // Valor de una carta para el envido y la flor: las figuras valen 0
    private static int valor(Card card) {
        return card.rank <= 7 ? card.rank : 0;
    }

    private static int valorPieza(Card card) {
        return VALOR_PIEZA[pieza(card)];
    }

    // La pieza de más valor, o null
    private static Card mejorPieza(List<Card> cards) {
        Card mejor = null;
        for (Card card : cards) {
            if (isPieza(card) && (mejor == null || valorPieza(card) > valorPieza(mejor))) {
                mejor = card;
            }
        }
        return mejor;
    }

    /**
     * Envido points: the best pieza's value plus the highest other card; without a pieza, 20 plus
     * the best two cards of one suit; else the highest card.
     */
    public static int envido(List<Card> cards) {
        Card pieza = mejorPieza(cards);
        int puntos = 0;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if (pieza != null) {
                if (card != pieza) {
                    puntos = Math.max(puntos, valor(card));
                }
                continue;
            }
            puntos = Math.max(puntos, valor(card));
            for (int j = i + 1; j < cards.size(); j++) {
                if (card.suit.equals(cards.get(j).suit)) {
                    puntos = Math.max(puntos, 20 + valor(card) + valor(cards.get(j)));
                }
            }
        }
        return pieza != null ? valorPieza(pieza) + puntos : puntos;
    }

    /**
     * Flor: three of one suit, a pieza with two of one suit, or two piezas.
     */
    public static boolean hasFlor(List<Card> cards) {
        List<Card> otras = new ArrayList<>();
        for (Card card : cards) {
            if (!isPieza(card)) {
                otras.add(card);
            }
        }
        if (otras.size() <= 1) {
            return cards.size() - otras.size() >= 2;
        }
        for (Card card : otras) {
            if (!card.suit.equals(otras.get(0).suit)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Flor points: the best pieza's value, plus the last digit of each other pieza, plus the other
     * cards; without a pieza, 20 plus the three.
     */
    public static int flor(List<Card> cards) {
        Card mejor = mejorPieza(cards);
        int puntos = mejor != null ? valorPieza(mejor) : 20;
        for (Card card : cards) {
            if (card != mejor) {
                puntos += isPieza(card) ? valorPieza(card) % 10 : valor(card);
            }
        }
        return puntos;
    }
}
