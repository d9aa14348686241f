/*
 * Builds a 40-card deck of four suits times ranks 1 to 12 without 8 and 9, shuffles it, and deals
 * cards one at a time from the end of the list.
 */
package app.truco;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Deck {

    public List<Card> cards = new ArrayList<>();

    public Deck() {
        for(int i = 0; i <= 3; i++) {
            for(int j = 1; j <= 12; j++) {
                if(j != 8 && j != 9) {
                    String suit = null;
                    if (i == 0) suit = "Basto";
                    if (i == 1) suit = "Copa";
                    if (i == 2) suit = "Espada";
                    if (i == 3) suit = "Oro";
                    Card card = new Card();
                    card.rank = j;
                    card.suit = suit;
                    cards.add(card);
                }
            }
        }
        // Shuffled while being built, so sacarCarta() order is random from the first call.
        for (int i = 0; i < 500; i++) Collections.shuffle(cards);
    }

    public void shuffle() {
        for (int i = 0; i < 500; i++) Collections.shuffle(cards);
    }

    public Card sacarCarta() {
        Card card = null;
        if (cards.size() > 0) {
            // Cards are drawn from the tail, and an empty deck returns null rather than throwing.
            // remove(card) matches by equals, which drops the drawn card while each rank and suit
            // pair appears once.
            card = cards.get(cards.size() - 1);
            cards.remove(card);
        }
        return card;
    }
}
