/*
 * Models a playing card as a mutable rank and suit string. Cards are ordered with higher ranks
 * first and printed as a short code: a suit letter followed by the rank.
 */
package app.truco;

public class Card implements Comparable {

    public int rank;
    public String suit;

    public boolean equals(Object obj) {
        Card card = (Card) obj;
        return rank == card.rank && suit.equals(card.suit);
    }

    // Higher ranks sort first.
    public int compareTo(Object other) {
        Card compareCard = (Card) other;
        // Worked case: a rank 7 card against a rank 3 card returns -1, so sorting places the 7
        // ahead of the 3; suit is ignored, so equal ranks compare as 0.
        if (rank < compareCard.rank) return 1;
        if (rank == compareCard.rank) return 0;
        return -1;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        int aux;
        // A suit outside the four known names leaves aux at -1, so the second switch appends
        // nothing and only the rank prints; new Card() prints "0", and Card(1, "Espada") prints
        // "e1".
        switch (suit){
            case "Copa":
                aux = 0;
                break;
            case "Espada":
                aux = 1;
                break;
            case "Oro":
                aux = 2;
                break;
            case "Basto":
                aux = 3;
                break;
            default:
                aux = -1;
                break;
        }

        switch (aux) {
            case 0:
                sb.append("c");
                break;
            case 1:
                sb.append("e");
                break;
            case 2:
                sb.append("o");
                break;
            case 3:
                sb.append("b");
                break;
        }

        sb.append(rank);
        return sb.toString();
    }

    public Card() {
        rank = 0;
        suit = "";
    }
    public Card(int rank, String suit) {
        this.rank = rank;
        this.suit = suit;
    }
}
