/*
 * Plays the computer side of a truco card game. It answers yes or no to each betting call and
 * picks the card to lead or answer with, judging cards by their Truco.order value, where a lower
 * value beats a higher one. The constructor loads per-difficulty thresholds, and each random draw
 * is checked against them. When points are announced, registrarPuntos builds a list of candidate
 * card triples. pruneGroups, removeNonMatching and addPlayerCard then cut that list down using the
 * machine's own cards and the cards the player plays. Once one triple is left, prepareRemaining
 * stores its unplayed cards in pool and sets decided, after which the three truco decisions first
 * ask estimateOdds.
 */
package app.truco;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class TrucoBot {
    /**
     * Filled by prepareRemaining with the cards of the last remaining triple, minus one matched
     * entry per played player card. pool then refers to this same list, so a removal through
     * either name shows in both.
     */
    public List<Card> selected;
    /**
     * Opponent cards still unaccounted for, read by estimateOdds, which returns 0 while it is
     * empty. reset gives it a fresh empty list, prepareRemaining replaces it with selected, and
     * addPlayerCard removes entries once groups holds at most one triple.
     */
    public List<Card> pool;
    /**
     * Every card given to addPlayerCard since the last reset, in play order. registrarPuntos
     * replays it through removeNonMatching, and prepareRemaining removes one matching entry per
     * card from selected.
     */
    public List<Card> playerCards;

    /**
     * Candidate triples. registrarPuntos points this at the new Truco.groups list, so both names
     * share one list. The narrowing methods only remove entries, or clear the list and put back a
     * single triple.
     */
    public List<Card[]> groups;

    /**
     * Set by registrarPuntos for any call other than "Envido" and cleared by reset. While it is
     * set, addPlayerCard filters groups with its own loop instead of calling removeNonMatching.
     */
    public boolean trucoMode;

    /**
     * Read from the "Puntos" preference in the constructor (0 when absent) and not changed
     * anywhere here. decideQuererTruco compares it with countTo plus a margin. envidoPoints and
     * registrarPuntos use a local or parameter of the same name instead of this field.
     */
    public int points;
    /**
     * Working copies for estimateOdds. myCards starts as hand and opponentCards as pool, and one
     * of them may get lastCard appended. Both are rebuilt on each call that gets past the
     * empty-pool check.
     */
    public List<Card> myCards;
    public List<Card> opponentCards;
    /**
     * One row per pairing. Columns 2k and 2k+1 hold the machine's k-th card and the opponent card
     * it meets.
     */
    public Card[][] pairings;
    /**
     * Cleared by reset and set only by prepareRemaining. A 0 from estimateOdds lets each truco
     * decision go on to its own level rules even while this is true.
     */
    public boolean decided;
    /**
     * Reset to 0 by reset. estaArriesgando compares it with a cap of 1, 2 or 3, depending on
     * difficulty.
     */
    public int cantidadCantos;

    /**
     * Value of the "Dificultad" preference, empty when absent. The constructor fills probabilities
     * only for "Fácil", "Medio" and "Difícil". decideFaltaEnvido and estaArriesgando also test it
     * directly.
     */
    public String difficulty;

    /**
     * The machine's own cards, read by every helper. hasPairWithin and hasTwoCardsAtMost index
     * positions 0 and 1, and some decideQuererTruco branches read position 0, so those paths need
     * that many cards.
     */
    public List<Card> hand;

    /**
     * Set from registrarPuntos' card argument. Wherever a card passing Truco.isPieza has rank 12,
     * it is swapped for this card before matching. Its suit also fills the fixed-suit slots of the
     * candidate tables.
     */
    public Card manilla;

    /**
     * Created once in the constructor. Every roll, every decide method and estimateOdds draw from
     * it with nextInt(100).
     */
    public Random random;

    /**
     * Thresholds filled per difficulty by the constructor. A check passes when
     * random.nextInt(100), which yields 0 to 99, is at least the entry. So 80 passes for 20 of the
     * 100 values, 100 or 101 never passes, and 0 always does. Entries 17 to 19 serve
     * rollHigherProbability; the rest serve the envido, flor and falta envido methods.
     */
    public int[] probabilities = new int[24];

    /**
     * Maps i values 0, 1 and 2 to entries 17, 18 and 19. Any other i leaves porcent at 0, so the
     * result is then always true. Example on "Medio" with i 1: the threshold is 80, so draws 80 to
     * 99 pass, 20 of 100. Each call draws a fresh number, so two calls in one expression are
     * independent.
     */
    public final boolean rollHigherProbability(int i){
        Crashlytics.log("Se llamo a probabilidadEsMayor");
        int porcent = 0;
        int probability = random.nextInt(100);
        switch(i){
            case 0:
                porcent = probabilities[17];
                break;
            case 1:
                porcent = probabilities[18];
                break;
            case 2:
                porcent = probabilities[19];
                break;
        }
        return probability >= porcent;
    }

    /**
     * Both bounds are inclusive on Truco.order values: with min 11 and max 13, orders 11, 12 and
     * 13 are in range.
     */
    public final boolean isCardInRange(Card card, int min, int max){
        return Truco.order(card) >= min && Truco.order(card) <= max;
    }

    /**
     * Returns true at the first hand card whose order is at most i. An empty hand gives false.
     */
    public final boolean hasCardAtMost(int i){
        for (Card card : this.hand) {
            if (Truco.order(card) <= i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first card that qualifies, and an empty hand gives false. ganadorPrimera is
     * read only for a card that is not strictly lower, so the machine-won rule matters only for
     * equal values.
     */
    public final boolean hasBeatingCard(Card card, GameState gameState){
        for (int i = 0; i < this.hand.size(); i++) {
            // A lower Truco.order counts as beating. An equal value also counts when the machine won
            // the first hand.
            if (  (Truco.order(this.hand.get(i)) < Truco.order(card)) ||
                            (gameState.ganadorPrimera.equals("Maquina") &&
                            (Truco.order(this.hand.get(i)) == Truco.order(card))  )   ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds up the Truco.order values of the hand, starting from lastCard's value in the case noted
     * below. Example: hand orders 5 and 9 with lastCard at 3 give 17 at mano 1, but 14 at any
     * other level.
     */
    public final int envidoPoints(GameState currentGame){
        int points = 0;
        // At level 1 with two cards in hand, lastCard's Truco.order value is added to the hand's total.
        if (currentGame.mano == 1 && this.hand.size() == 2) {
            points = Truco.order(currentGame.lastCard);
        }
        for (Card card : this.hand) {
            points += Truco.order(card);
        }
        return points;
    }

    /**
     * Returns false at the first card above i. An empty hand gives true, unlike hasCardAtMost.
     */
    public final boolean allCardsAtMost(int i){
        for (Card card : this.hand) {
            if (Truco.order(card) > i) {
                return false;
            }
        }
        return true;
    }

    /**
     * Inclusive on both ends; an empty hand gives false.
     */
    public final boolean hasCardInRange(int min, int max){
        for (Card card : this.hand) {
            if ((Truco.order(card) >= min) && (Truco.order(card) <= max)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the first two hand cards. It is true when card's order equals one of them and
     * the other is at most i. Example with i 11: card order 7 against hand orders 7 and 10 gives
     * true, but against 7 and 12 gives false.
     */
    public final boolean hasPairWithin(Card card, int i){
        return  (Truco.order(card) == Truco.order(this.hand.get(0)) && Truco.order(this.hand.get(1)) <= i) ||
                (Truco.order(card) == Truco.order(this.hand.get(1)) && Truco.order(this.hand.get(0)) <= i);
    }

    /**
     * Looks only at the first two hand cards: one must be at most min and the other at most max,
     * in either order. Example with 11 and 13: orders 12 and 10 pass by the second test (10 <= 11,
     * 12 <= 13), while 12 and 12 fail.
     */
    public final boolean hasTwoCardsAtMost(int min, int max){
        return  ( Truco.order(this.hand.get(0)) <= min && Truco.order(this.hand.get(1)) <= max ) ||
                ( Truco.order(this.hand.get(1)) <= min && Truco.order(this.hand.get(0)) <= max );
    }

    // Plays out every pairing of the known cards; returns 1 or -1 drawn from the win ratio, 0 when undecided.
    public final int estimateOdds(GameState gameState){
        // Returning here leaves myCards, opponentCards and pairings as the previous call left
        // them.
        if (this.pool.size() == 0) {
            return 0;
        }
        // Copies, so appending lastCard and the rotations below never change pool or hand.
        this.opponentCards = new ArrayList<>(this.pool);
        this.myCards = new ArrayList<>(this.hand);
        // With an odd total, lastCard goes to the shorter side. Example: hand 2 and pool 1 give
        // opponentCards 2, so both sides hold 2. Hand 1 and pool 2 give myCards 2.
        if (((this.hand.size() + this.opponentCards.size()) % 2) != 0) {
            if (this.opponentCards.size() < this.hand.size()) {
                this.opponentCards.add(gameState.lastCard);
            } else {
                this.myCards.add(gameState.lastCard);
            }
        }
        // The row count is n*n - n for n opponent cards: 2 cards give 2 rows and 3 give 6. One
        // card gives 0, which is raised to 1, so there is always at least one row and the division
        // below has a positive divisor.
        int pairingRows = this.opponentCards.size() * this.opponentCards.size() - this.opponentCards.size();
        if (pairingRows == 0){ pairingRows = 1; }
        this.pairings = new Card[ pairingRows ][(this.myCards.size() + this.opponentCards.size())];
        // For each machine card i, every row gets that card in column 2i and an opponent card in
        // column 2i+1, taken in list order through w. currentOpponentCards is the same list as
        // opponentCards, so a rotation made for one machine card carries over to the next.
        for (int i = 0; i < this.myCards.size(); i++) {
            Card currentCard = this.myCards.get(i);
            List<Card> currentOpponentCards = this.opponentCards;
            for (int j = 0, w = 0; j < this.pairings.length; ) {
                this.pairings[j][i * 2] = currentCard;
                this.pairings[j][(i * 2) + 1] = currentOpponentCards.get(w++);
                // Rotating by size - 1 moves every element one step toward the front, so [a, b, c]
                // becomes [b, c, a]. The test fires only when j first equals the list size. So
                // with 3 opponent cards, rows 0 to 2 use a, b, c and rows 3 to 5 use b, c, a.
                if (++j == currentOpponentCards.size()) {
                    Collections.rotate(currentOpponentCards, currentOpponentCards.size() - 1);
                    w = 0;
                }
            }
        }
        int myWins = 0;
        int enemyWins = 0;
        // The per-row tallies restart at 0. A return of 0 from any single contest abandons every
        // row, not only the current one.
        for (Card[] pairing : this.pairings) {
            int currentMyWins = 0;
            int currentEnemyWins = 0;
            for (int w = 0; w < pairing.length; w += 2) {
                Card myCard = pairing[w];
                Card enemyCard = pairing[w + 1];
                // Enemy ranks 1 and 7 are judged by fixed Truco.order bands instead of a direct
                // comparison. The middle band (6..12 for rank 1, 8..16 for rank 7) ends the whole
                // estimate with 0.
                if (enemyCard.rank == 1) {
                    if (Truco.order(myCard) < 6) {
                        currentMyWins++;
                    } else if (Truco.order(myCard) <= 12) {
                        return 0;
                    } else {
                        currentEnemyWins++;
                    }
                } else if (enemyCard.rank == 7) {
                    if (Truco.order(myCard) < 8) {
                        currentMyWins++;
                    } else if (Truco.order(myCard) <= 16) {
                        return 0;
                    } else {
                        currentEnemyWins++;
                    }
                } else if (enemyCard.rank == 0) {
                    return 0;
                } else {
                    // A lower Truco.order wins here. Equal values go to the machine only when it did not
                    // play first.
                    if ((Truco.order(myCard) < Truco.order(enemyCard))
                            || ((Truco.order(myCard) == Truco.order(enemyCard)) && !gameState.jugadorEsMano)) {
                        currentMyWins++;
                    } else {
                        currentEnemyWins++;
                    }
                }
            }
            // manosMaquina is added to the machine's count. A tie still counts as an enemy win,
            // because the comparison is strict.
            if ((currentMyWins + gameState.manosMaquina) > currentEnemyWins) {
                myWins++;
            } else {
                enemyWins++;
            }
        }
        // Takes the integer percent of rows the machine wins, then makes one draw; the result is 1
        // when the draw is at most that percent. Example: 4 of 6 rows give 400 / 6 = 66, so draws
        // 0 to 66 (67 of 100) return 1. Even at 0 percent, a draw of 0 returns 1.
        int winPercent = (myWins * 100) / (myWins + enemyWins);
        int probability = this.random.nextInt(100);
        if (probability <= winPercent) {
            return 1;
        }
        return -1;
    }

    /**
     * Level 1 always refuses, and levels 2 and 3 require the machine to be on turn. The
     * estimateOdds answer, when decided is set, comes before all of this.
     */
    public boolean decideGritarTruco(GameState gameState) {
        int mano = gameState.mano;
        int nivelTruco = gameState.nivelTruco;
        Crashlytics.log("Maquina grita Truco");

        // With decided set, a 1 or -1 from estimateOdds settles the call before any level rule. A
        // 0 falls through to the rules below.
        if (this.decided) {
            switch (estimateOdds(gameState)) {
                case 1:
                    return true;
                case -1:
                    return false;
            }
        }
        // A mano value outside 1 to 3 leaves the switch and gives false.
        switch (mano) {
            case 1:
                return false;
            case 2:
                if (!gameState.turno.equals("Maquina")) {
                    return false;
                }
                if (gameState.jugadorTiro) {
                    Card cantedCard = gameState.lastCard;
                    // Here the hands won differ. The machine refuses if it won the first hand or
                    // cannot beat lastCard; otherwise it judges the card it would keep after
                    // answering.
                    if(gameState.manosJugador != gameState.manosMaquina){
                        if (gameState.ganadorPrimera.equals("Maquina") || !hasBeatingCard(cantedCard, gameState)) {
                            return false;
                        }
                        // weakestCard is the weakest card Truco.beating returns against lastCard.
                        // remainingCard becomes the first hand card not equal to it.
                        Card weakestCard = Truco.weakest( Truco.beating(hand, cantedCard) );
                        Card remainingCard = null;
                        for (Card currentCard : this.hand) {
                            if (!currentCard.equals(weakestCard)) {
                                remainingCard = currentCard;
                                break;
                            }
                        }
                        // Equivalent to (remainingCard order at most 10 and one roll passes) or (a
                        // second roll passes and remainingCard is in 11 to 13). The second roll is
                        // drawn only when the first part fails. Example: a remainingCard at order
                        // 12 skips the first roll and depends on the second.
                        return !((Truco.order(remainingCard) > 10 || !rollHigherProbability(nivelTruco)) &&
                                (!rollHigherProbability(nivelTruco) || !isCardInRange(remainingCard, 11, 13)));
                    }else{
                        // With hands won level, any one of three reasons suffices. These are a
                        // beating card, a hand card matching lastCard with the other at most 11,
                        // or a passed roll when lastCard's order is above 9.
                        return (hasBeatingCard(cantedCard,gameState) || hasPairWithin(cantedCard,11) || (rollHigherProbability(nivelTruco) && Truco.order(cantedCard) > 9));
                    }
                }
                // Both have won as many hands so far.
                if (gameState.manosJugador == gameState.manosMaquina) {
                    return (hasCardAtMost(10) || (rollHigherProbability(nivelTruco) && hasCardInRange(11, 12)));
                }
                // When hands won differ and the player has not played, a roll must pass and some
                // hand card must be at most 12. The roll is drawn first, even when no such card
                // exists.
                return (rollHigherProbability(nivelTruco) && hasCardAtMost(12));
            case 3:
                if (!gameState.turno.equals("Maquina")) {
                    return false;
                }
                if (gameState.jugadorTiro) {
                    Card cantedCard = gameState.lastCard;
                    // At level 3 the hands won are not compared. A beating card suffices, or a
                    // passed roll against a lastCard with order above 9.
                    return (hasBeatingCard(cantedCard, gameState)
                            || ((rollHigherProbability(nivelTruco)) && (Truco.order(cantedCard) > 9)));
                }
                // When leading at level 3, a card at most 9 suffices. A card in 10 to 12 needs a
                // passed roll, which is drawn only when such a card exists.
                return (hasCardAtMost(9) || (hasCardInRange(10, 12) && (rollHigherProbability(nivelTruco))));
        }
        return false;
    }

    /**
     * Follows the same shape as decideGritarTruco with its own thresholds. Level 1 refuses unless
     * estimateOdds has already answered with 1.
     */
    public boolean decideSubirTruco(GameState gameState) {
        int mano = gameState.mano;
        int nivelTruco = gameState.nivelTruco;

        Crashlytics.log("Maquina retruca");

        if (this.decided) {
            switch (estimateOdds(gameState)) {
                case 1:
                    return true;
                case -1:
                    return false;
            }
        }
        switch (mano) {
            case 1:
                return false;
            case 2:
                if (!gameState.turno.equals("Maquina")) {
                    // On the player's turn, the machine can still retruco over its own card on the
                    // table while both have won as many hands.
                    if (gameState.maquinaTiro && gameState.manosJugador == gameState.manosMaquina) {
                        Card oponentCard = gameState.lastCard;
                        return Truco.isPieza(oponentCard) || gameState.ganadorPrimera.equals("Maquina");
                    }
                    return false;
                }
                if (gameState.jugadorTiro) {
                    Card cantedCard = gameState.lastCard;
                    // This requires either manosJugador equal to manosMaquina or a first hand won by
                    // the machine, and then either a beating card or a passed roll.
                    return !(gameState.manosJugador != gameState.manosMaquina && !gameState.ganadorPrimera.equals("Maquina"))
                            && (hasBeatingCard(cantedCard, gameState) || rollHigherProbability(nivelTruco));
                }
                // With the machine on turn and nothing played yet, only a card with order at most
                // 5 makes it raise; no roll is used.
                return hasCardAtMost(5);
            case 3:
                if (!gameState.turno.equals("Maquina")) {
                    // With the player on turn after the machine has played at level 3, a lastCard
                    // at order 7 or less raises without a roll.
                    if (gameState.maquinaTiro && (Truco.order(gameState.lastCard) <= 7)) {
                        return true;
                    }
                    return false;
                }
                if (gameState.jugadorTiro) {
                    Card cantedCard = gameState.lastCard;
                    // Needs a beating card, or a passed roll when lastCard's order is 11 or more.
                    return (hasBeatingCard(cantedCard, gameState)
                            || (rollHigherProbability(nivelTruco) && (Truco.order(cantedCard) >= 11)));
                }
                return false;
        }
        return false;
    }

    /**
     * countTo is used only in the margin test against this.points. After that, the answer follows
     * level, turn and who has played.
     */
    public boolean decideQuererTruco(GameState gameState, int countTo) {

        int mano = gameState.mano;
        int nivelTruco = gameState.nivelTruco;

        Crashlytics.log("Maquina quiereElGrito");

        // The accept margin grows with nivelTruco: 1 point at 0, up to 4 points at 3. Example:
        // countTo 29 with points 30 at nivelTruco 0 gives 30 >= 30, which accepts before any other
        // check.
        if (((((nivelTruco == 0) && ((countTo + 1) >= this.points)) || ((nivelTruco == 1) && ((countTo + 2) >= this.points)))) || (
                ((nivelTruco == 2) && ((countTo + 3) >= this.points))||
                ((nivelTruco == 3) && ((countTo + 4) >= this.points)))) {
            return true;
        }

        // Reached only when the margin test failed.
        if (this.decided) {
            switch (estimateOdds(gameState)) {
                case 1:
                    return true;
                case -1:
                    return false;
            }
        }
        switch (mano) {
            case 1:
                // Accepts when envidoPoints is 36 or less and refuses above 45. Between 37 and 45
                // it accepts only if a roll passes. Example: an envidoPoints of 40 draws one roll
                // and accepts on a pass.
                int puntosEnvido = envidoPoints(gameState);
                if ((puntosEnvido > 45) || puntosEnvido > 36 && !rollHigherProbability(gameState.nivelTruco)) {
                    return false;
                } else {
                    return true;
                }
            case 2:
                if (gameState.turno.equals("Maquina")) {
                    if (gameState.jugadorTiro) {
                        Card cantedCard = gameState.lastCard;
                        if (gameState.manosJugador == gameState.manosMaquina) {
                            if (hasBeatingCard(cantedCard, gameState) || hasPairWithin(cantedCard, 11)) {
                                return true;
                            }
                            // With no beating or matching card, the machine still accepts if a
                            // hand card shares lastCard's Truco.suitIndex and a roll passes.
                            boolean sameSuit = false;

                            for (Card card : hand) {
                                if (Truco.suitIndex(card) == Truco.suitIndex(cantedCard)) {
                                    sameSuit = true;
                                    break;
                                }
                            }

                            return sameSuit && rollHigherProbability(nivelTruco);
                        }
                        // From here on, the hands won differ.
                        boolean canBeat = (hasBeatingCard(cantedCard,gameState));
                        if(gameState.ganadorPrimera.equals("Maquina")){
                            // If the machine won the first hand, a beating card suffices, or a
                            // passed roll with some hand card in 11 to 14.
                            return  (canBeat || (rollHigherProbability(nivelTruco) && hasCardInRange(11,14)));
                        }
                        if(!canBeat)
                            return false;
                        // Without the first hand, the machine sets aside the weakest card
                        // Truco.beating returns against lastCard and judges the card left over.
                        Card myWeakestCard = Truco.weakest(
                                Truco.beating(hand,cantedCard));
                        Card otherCard = null;
                        // Without a break, otherCard ends as the last card other than the
                        // weakest, even one of the same value. decideGritarTruco takes the first.
                        for(Card card: hand){
                            if (!myWeakestCard.equals(card)) {
                                otherCard = card;
                            }
                        }
                        // An otherCard at order 10 or less accepts outright; one in 11 to 13 needs
                        // a passed roll. && binds tighter than ||, so the roll is drawn only when
                        // the first test fails.
                        return  (Truco.order(otherCard) <= 10 ||
                                rollHigherProbability(nivelTruco) && isCardInRange(otherCard,11,13));
                    }

                    // The machine is on turn but the player has not played. With hands won level,
                    // any card at most 11 accepts, or a card in 12 to 15 together with a passed
                    // roll.
                    if(gameState.manosJugador == gameState.manosMaquina) {
                        return ((hasCardAtMost(11) || (hasCardInRange(12, 15) &&
                                (rollHigherProbability((nivelTruco)) ))));
                    } else if(gameState.ganadorPrimera.equals("Maquina")){
                        // && binds tighter than ||, so this reads hasCardAtMost(11) || (roll &&
                        // envidoPoints < 30). The roll is drawn only when no card is at most 11.
                        return (hasCardAtMost(11) || (rollHigherProbability(nivelTruco)) &&
                                (envidoPoints(gameState) < 30));
                    }
                    // Same precedence: all cards at most 10, or a passed roll together with the
                    // first two hand cards fitting 11 and 13 through hasTwoCardsAtMost.
                    return (allCardsAtMost(10) || (rollHigherProbability(nivelTruco)) &&
                            (hasTwoCardsAtMost(11, 13)));
                }
                // With the player on turn after maquinaTiro, the answer is judged from lastCard
                // and from the card at hand position 0.
                if (gameState.maquinaTiro) {
                    Card canto = gameState.lastCard;

                    if(gameState.manosJugador == gameState.manosMaquina){
                        return (Truco.order(canto) <= 9 ||
                                (isCardInRange(canto,10,12) && rollHigherProbability(nivelTruco)));
                    }else if(gameState.ganadorPrimera.equals("Maquina")){
                        // When the machine won the first hand, four alternatives accept. The roll
                        // is drawn only when the first two fail.
                        return (hasCardAtMost(11) || Truco.order(canto) <= 11
                                || (rollHigherProbability(nivelTruco) && isCardInRange(canto,12,15))
                                || (isCardInRange(this.hand.get(0),12,15)));
                    }
                    // Otherwise one of three combinations of lastCard and the first hand card must
                    // hold, and only the middle one draws a roll. Example: lastCard at order 11
                    // with position 0 at order 12 passes the third combination without any roll.
                    return  ((Truco.order(canto) <= 10 && Truco.order(this.hand.get(0)) <= 10 ) ||
                            (rollHigherProbability(nivelTruco) && isCardInRange(canto,12,13)
                                    && isCardInRange(this.hand.get(0),10,11)) ||
                            (isCardInRange(canto,10,11) && isCardInRange(this.hand.get(0),12,13) ));
                }
                // Neither on turn nor after a machine play, the answer uses the same tests as the
                // machine-on-turn case above.
                if(gameState.manosJugador == gameState.manosMaquina) {
                    return ((hasCardAtMost(11) || (hasCardInRange(12, 15) &&
                            (rollHigherProbability((nivelTruco)) ))));
                } else if(gameState.ganadorPrimera.equals("Maquina")){
                    return (hasCardAtMost(11) || (rollHigherProbability(nivelTruco)) &&
                            (envidoPoints(gameState) < 30));
                }
                return (allCardsAtMost(10) || (rollHigherProbability(nivelTruco)) &&
                        (hasTwoCardsAtMost(11, 13)));

            case 3:
                if (gameState.turno.equals("Maquina")) {
                    if (gameState.jugadorTiro) {
                        Card cantedCard = gameState.lastCard;
                        return (hasBeatingCard(cantedCard, gameState)
                                || (rollHigherProbability(gameState.nivelTruco)
                                && (Truco.order(cantedCard) > 9)));
                    }
                    // When leading at level 3, only hand position 0 counts: order 8 or less
                    // accepts, and 9 to 13 needs a passed roll.
                    return ((Truco.order(this.hand.get(0)) <= 8) || (rollHigherProbability(nivelTruco)
                            && isCardInRange(this.hand.get(0), 9, 13)));
                }
                Card envidoCard;
                // Off turn, lastCard is judged when maquinaTiro is set, otherwise hand position 0,
                // using the same 8 and 9 to 13 bands.
                if (gameState.maquinaTiro) {
                    envidoCard = gameState.lastCard;
                } else {
                    envidoCard = this.hand.get(0);
                }

                return  (Truco.order(envidoCard) <= 8
                        || (rollHigherProbability(nivelTruco) && isCardInRange(envidoCard, 9, 13)));
        }
        return false;
    }

    /**
     * True while cantidadCantos is within the cap for the difficulty: 1 for "Fácil", 2 for
     * "Medio", 3 for "Difícil". Any other difficulty gives false. Example: on "Medio", 2 gives
     * true and 3 gives false.
     */
    public boolean estaArriesgando() {
        return  ( this.difficulty.equals("Fácil") && this.cantidadCantos <= 1 )   ||
                ( this.difficulty.equals("Medio") && this.cantidadCantos <= 2 )   ||
                ( this.difficulty.equals("Difícil") && this.cantidadCantos <= 3 );
    }

    /**
     * suma picks a threshold band. Up to 25 uses entry 7, 26 to 30 entry 8, 31 to 33 entry 9, 34
     * to 40 entry 10, and above 40 entry 11. Example on "Difícil" with 39: entry 10 is 25, so
     * draws 25 to 99 pass, 75 of 100.
     */
    public boolean decideConFlorEnvido(int suma) {
        int rand = this.random.nextInt(100);
        if(suma <= 25){
            return rand >= probabilities[7];
        } else if(suma <= 30){
            return rand >= probabilities[8];
        } else if(suma <= 33){
            return rand >= probabilities[9];
        } else if(suma <= 37){
            return rand >= probabilities[10];
        } else if(suma <= 40){
            return rand >= probabilities[10];
        } else if(suma <= 42){
            return rand >= probabilities[11];
        } else {
            return rand >= probabilities[11];
        }
    }

    /**
     * With envido set, sums up to 33 always refuse, 34 to 37 use entry 14, 38 to 42 use entry 16,
     * and above 42 always accept. Without it, seven bands use entries 12 to 16, 22 and 23. Example
     * on "Fácil" without envido: all those entries are 101, so every band refuses. The draw is
     * made first in every case.
     */
    public boolean decideContraFlor(int suma, boolean envido) {
        int rand = this.random.nextInt(100);
        if(envido){
            if(suma <= 33){
                return false;
            } else if(suma <= 37){
                return rand >= probabilities[14];
            } else if(suma <= 42){
                return rand >= probabilities[16];
            } else {
                return true;
            }
        }else{
            if(suma <= 25){
                return rand >= probabilities[12];
            } else if(suma <= 30){
                return rand >= probabilities[13];
            } else if(suma <= 33){
                return rand >= probabilities[14];
            } else if(suma <= 37){
                return rand >= probabilities[15];
            } else if(suma <= 40){
                return rand >= probabilities[16];
            } else if(suma <= 42){
                return rand >= probabilities[22];
            } else {
                return rand >= probabilities[23];
            }
        }
    }

    /**
     * The draw is made before the difficulty test, so "Fácil" still takes a random number while
     * always refusing. With isRetruco, sums below 30 refuse, 30 to 33 use entry 5, 34 to 35 use
     * entry 6, and above 35 accept. Otherwise the bands up to 26, 27 to 29, 30 to 34 and above use
     * entries 4, 5, 6 and 21. Example on "Medio" with 28: entry 5 is 95, so 5 of 100 draws accept.
     */
    public boolean decideFaltaEnvido(int suma, boolean isRetruco) {
        final int rand = this.random.nextInt(100);
        if (this.difficulty.equals("Fácil")) {
            return false;
        }
        if (isRetruco) {
            if (suma < 30) {
                return false;
            } else if (suma <= 33) {
                return rand >= probabilities[5];
            } else if(suma <=35){
                return rand >= probabilities[6];
            } else {
                return true;
            }
        }
        if (suma <= 26) {
            return rand >= probabilities[4];
        } else if(suma <= 29){
            return rand >= probabilities[5];
        }else if(suma <= 34){
            return rand >= probabilities[6];
        } else{
            return rand >= probabilities[21];
        }
    }

    /**
     * Bands: up to 20 uses entry 0, 21 to 25 entry 1, 26 to 29 entry 2, 30 to 32 entry 3, and
     * above 32 entry 20. Example on "Fácil" with 31: entry 3 is 10, so 90 of 100 draws pass.
     */
    public boolean decideEnvido(int suma) {
        int rand = this.random.nextInt(100);
        if (suma <= 20) {
            return rand >= probabilities[0];
        } else if(suma <= 25){
            return rand >= probabilities[1];
        } else if(suma <= 29){
            return rand >= probabilities[2];
        } else if(suma <= 32){
            return rand >= probabilities[3];
        } else{
            return rand >= probabilities[20];
        }
    }

    /**
     * Reads groups.get(0), so it relies on groups being non-empty. Every call to it in this class
     * is guarded by a check that groups holds exactly one triple.
     */
    public final void prepareRemaining() {
        Card[] cardArray = this.groups.get(0);
        Collections.addAll(this.selected, cardArray);
        if (this.playerCards.size() != 0) {
            // Falls back to the previous index when nothing matches
            int remove = 0;
            for (int j = 0; j < this.playerCards.size(); j++) {
                Card currentCard = this.playerCards.get(j);
                // A played card that passes Truco.isPieza with rank 12 is matched as the manilla, the same
                // mapping used in pruneGroups, removeNonMatching and addPlayerCard.
                if (Truco.isPieza(currentCard) && (currentCard.rank == 12)) {
                    currentCard = this.manilla;
                }
                for (int i = 0; i < this.selected.size(); i++) {
                    Card poolCard = this.selected.get(i);
                    // A rank-0 entry, as the envido tables contain, becomes the removal target
                    // without ending the search. A later rank-0 entry replaces it, and an exact
                    // rank match still wins.
                    if (poolCard.rank == 0) {
                        remove = i;
                    } else if (currentCard.rank == poolCard.rank) {
                        // An entry with an empty suit matches a card of the same rank in any suit.
                        if (poolCard.suit.equals("") || currentCard.suit.equals(poolCard.suit)) {
                            remove = i;
                            break;
                        }
                    }
                }
                // Example: if the first played card matches nothing, index 0 is removed.
                this.selected.remove(remove);
            }
        }
        // From here on, pool and selected name the same list.
        this.pool = this.selected;
        // Setting decided makes the three truco decisions consult estimateOdds
        // before their level rules.
        this.decided = true;
    }

    // Drops every group that contains one of the machine's own cards.
    public void pruneGroups(Card card) {
        // Removal goes through the iterator so the list can shrink during the loop. Only option
        // entries that pass Truco.isPieza are compared, using equals.
        Iterator<Card[]> groupsIterator = this.groups.iterator();
        card = ((Truco.isPieza(card)) && (card.rank == 12)) ? this.manilla : card;
        // With a single triple left, nothing is pruned and prepareRemaining is not called from
        // here.
        if (this.groups.size() != 1) {
            while (groupsIterator.hasNext()) {
                boolean matchFound = false;
                for (Card option : groupsIterator.next()) {
                    if (Truco.isPieza(option) && option.equals(card)) {
                        matchFound = true;
                        break;
                    }
                }
                if (matchFound) {
                    groupsIterator.remove();
                }
            }
            // prepareRemaining runs only when this call brings the count to exactly one. If
            // pruning empties the list, nothing more happens.
            if (this.groups.size() == 1) {
                prepareRemaining();
            }
        }
    }

    /**
     * Narrows groups by one played card. A pieza card keeps a single triple; any other card drops
     * only the triples ahead of the first one that fits.
     */
    public final void removeNonMatching(Card card) {
        Card[] remaining = null;
        int index = -1;
        // With a single group left, or none, nothing is filtered; only the final prepareRemaining
        // check applies.
        if (this.groups.size() > 1) {
            if (Truco.isPieza(card)) {
                if (card.rank == 12) {
                    card = this.manilla;
                }
                // Searches for the first triple that holds card by equals. If none holds it,
                // remaining is left at the last triple, and that triple is the one kept.
                for (int i = 0; i < this.groups.size(); i++) {
                    remaining = this.groups.get(i);
                    boolean matchFound = false;
                    for (Card option : remaining) {
                        if (option.equals(card)) {
                            matchFound = true;
                            break;
                        }
                    }
                    if (matchFound) {
                        break;
                    }
                }
                this.groups.clear();
                this.groups.add(remaining);
            } else {
                // A triple fits when a pieza entry equals card or a non-pieza entry has card's
                // rank; suits of non-pieza entries are not compared.
                for (int i = 0; i < this.groups.size(); i++) {
                    Card[] options = this.groups.get(i);
                    boolean matchFound = false;
                    for (Card option : options) {
                        if (Truco.isPieza(option)) {
                            if (option.equals(card)) {
                                matchFound = true;
                                break;
                            }
                        } else if (option.rank == card.rank) {
                            matchFound = true;
                            break;
                        }
                    }
                    if (matchFound) {
                        index = i;
                        break;
                    }
                }
            }
        }
        // Removes indices from index - 1 down to 0, back to front, so the lower indices stay
        // valid. Example: a first fit at 2 removes 1 and then 0, and triples after the fit stay
        // whether or not they fit. No fit leaves index at -1 and groups unchanged.
        if (index != -1) {
            for (int i = index - 1; i >= 0; i--) {
                this.groups.remove(i);
            }
        }
        // prepareRemaining is called only while selected is empty, so a filled selected is never
        // appended to again from here.
        if ((this.groups.size() == 1) && (this.selected.size() == 0)) {
            prepareRemaining();
        }
    }

    // Builds the hands the opponent may hold for the announced points.
    public void registrarPuntos(int points, Card c, String call) {
        List<Card[]> combinations;
        String manillaSuit;
        // manilla is set first because the tables below take its suit, and the replay at the end
        // maps rank-12 piezas to it.
        this.manilla = c;
        if (call.equals("Envido")) {
            // Truco.groups gets a fresh list, and groups then aliases it, so later removals from groups
            // change Truco.groups as well.
            Truco.groups = new ArrayList<>();

            manillaSuit = this.manilla.suit;

            // Each row is one candidate triple. A card with manillaSuit has a fixed suit, while a
            // card with suit "" leaves it open, which prepareRemaining matches against any suit.
            // Points outside 30 to 37 add nothing, leaving groups empty.
            switch (points) {
                case 30:
                    combinations = Truco.groups;
                    combinations.addAll(
                            Arrays.asList(
                                    new Card[]{new Card(2, manillaSuit), new Card(0, ""), new Card(0, "")},
                                    new Card[]{new Card(4, manillaSuit), new Card(1, ""), new Card(0, "")},
                                    new Card[]{new Card(5, manillaSuit), new Card(2, ""), new Card(0, "")},
                                    new Card[]{new Card(11, manillaSuit), new Card(3, ""), new Card(0, "")},
                                    new Card[]{new Card(10, manillaSuit), new Card(3, ""), new Card(0, "")},
                                    new Card[]{new Card(7, ""), new Card(3, ""), new Card(0, "")},
                                    new Card[]{new Card(6, ""), new Card(4, ""), new Card(0, "")}));
                    break;
                case 31:
                    combinations = Truco.groups;
                    combinations.addAll(
                            Arrays.asList(
                                    new Card[]{new Card(2, manillaSuit), new Card(1, ""), new Card(0, "")},
                                    new Card[]{new Card(4, manillaSuit), new Card(2, ""), new Card(0, "")},
                                    new Card[]{new Card(5, manillaSuit), new Card(3, ""), new Card(0, "")},
                                    new Card[]{new Card(11, manillaSuit), new Card(4, ""), new Card(0, "")},
                                    new Card[]{new Card(10, manillaSuit), new Card(4, ""), new Card(0, "")},
                                    new Card[]{new Card(7, ""), new Card(4, ""), new Card(0, "")},
                                    new Card[]{new Card(6, ""), new Card(5, ""), new Card(0, "")}));
                    break;
                case 32:
                    combinations = Truco.groups;

                    combinations.addAll(
                            Arrays.asList(
                                    new Card[]{new Card(2, manillaSuit), new Card(2, ""), new Card(0, "")},
                                    new Card[]{new Card(4, manillaSuit), new Card(3, ""), new Card(0, "")},
                                    new Card[]{new Card(5, manillaSuit), new Card(4, ""), new Card(0, "")},
                                    new Card[]{new Card(11, manillaSuit), new Card(5, ""), new Card(0, "")},
                                    new Card[]{new Card(10, manillaSuit), new Card(5, ""), new Card(0, "")},
                                    new Card[]{new Card(7, ""), new Card(5, ""), new Card(0, "")}));
                    break;
                case 33:
                    combinations = Truco.groups;
                    combinations.addAll(
                            Arrays.asList(
                                    new Card[]{new Card(2, manillaSuit), new Card(3, ""), new Card(0, "")},
                                    new Card[]{new Card(4, manillaSuit), new Card(4, ""), new Card(0, "")},
                                    new Card[]{new Card(5, manillaSuit), new Card(5, ""), new Card(0, "")},
                                    new Card[]{new Card(11, manillaSuit), new Card(6, ""), new Card(0, "")},
                                    new Card[]{new Card(10, manillaSuit), new Card(6, ""), new Card(0, "")},
                                    new Card[]{new Card(7, ""), new Card(6, ""), new Card(0, "")}));
                    break;
                case 34:
                    combinations = Truco.groups;
                    combinations.addAll(
                            Arrays.asList(
                                    new Card[]{new Card(2, manillaSuit), new Card(4, ""), new Card(0, "")},
                                    new Card[]{new Card(4, manillaSuit), new Card(5, ""), new Card(0, "")},
                                    new Card[]{new Card(5, manillaSuit), new Card(6, ""), new Card(0, "")},
                                    new Card[]{new Card(11, manillaSuit), new Card(7, ""), new Card(0, "")},
                                    new Card[]{new Card(10, manillaSuit), new Card(7, ""), new Card(0, "")}));
                    break;
                case 35:
                    combinations = Truco.groups;
                    combinations.addAll(Arrays.asList(
                            new Card[]{new Card(2, manillaSuit), new Card(5, ""), new Card(0, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(6, ""), new Card(0, "")},
                            new Card[]{new Card(5, manillaSuit), new Card(7, ""), new Card(0, "")}));
                    break;
                case 36:
                    combinations = Truco.groups;
                    combinations.addAll(Arrays.asList(
                            new Card[]{new Card(2, manillaSuit), new Card(6, ""), new Card(0, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(7, ""), new Card(0, "")}));
                    break;
                case 37:
                    Truco.groups.add(new Card[]{new Card(2, manillaSuit), new Card(7, ""), new Card(0, "")});
                    break;
                default:
                    break;
            }
            this.groups = Truco.groups;
        } else {
            // Any call other than "Envido" sets trucoMode and uses the 40 to 47 tables, whose
            // triples hold two or three manillaSuit cards. Other point values leave groups empty.
            this.trucoMode = true;
            Truco.groups = new ArrayList<>();

            manillaSuit = this.manilla.suit;

            switch (points) {
                case 40:
                    combinations = Truco.groups;
                    combinations.addAll(Arrays.asList(
                            new Card[]{new Card(2, manillaSuit), new Card(4, manillaSuit), new Card(1, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(5, manillaSuit), new Card(2, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(11, manillaSuit), new Card(3, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(10, manillaSuit), new Card(3, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(7, ""), new Card(3, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(6, ""), new Card(4, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(5, manillaSuit), new Card(3, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(11, manillaSuit), new Card(4, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(10, manillaSuit), new Card(4, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(7, ""), new Card(4, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(6, ""), new Card(5, "")},
                            new Card[]{new Card(5, manillaSuit), new Card(11, manillaSuit), new Card(5, "")},
                            new Card[]{new Card(5, manillaSuit), new Card(10, manillaSuit), new Card(5, "")},
                            new Card[]{new Card(5, manillaSuit), new Card(7, ""), new Card(5, "")},
                            new Card[]{new Card(11, manillaSuit), new Card(10, manillaSuit), new Card(6, "")},
                            new Card[]{new Card(11, manillaSuit), new Card(7, ""), new Card(6, "")},
                            new Card[]{new Card(10, manillaSuit), new Card(7, ""), new Card(6, "")}));
                    break;
                case 41:
                    combinations = Truco.groups;
                    combinations.addAll(Arrays.asList(
                            new Card[]{new Card(2, manillaSuit), new Card(4, manillaSuit), new Card(2, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(5, manillaSuit), new Card(3, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(11, manillaSuit), new Card(4, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(10, manillaSuit), new Card(4, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(7, ""), new Card(4, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(6, ""), new Card(5, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(5, manillaSuit), new Card(4, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(11, manillaSuit), new Card(5, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(10, manillaSuit), new Card(5, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(7, ""), new Card(5, "")},
                            new Card[]{new Card(5, manillaSuit), new Card(11, manillaSuit), new Card(6, "")},
                            new Card[]{new Card(5, manillaSuit), new Card(10, manillaSuit), new Card(6, "")},
                            new Card[]{new Card(5, manillaSuit), new Card(7, ""), new Card(6, "")},
                            new Card[]{new Card(11, manillaSuit), new Card(10, manillaSuit), new Card(7, "")}));
                    break;
                case 42:
                    combinations = Truco.groups;
                    combinations.addAll(Arrays.asList(
                            new Card[]{new Card(2, manillaSuit), new Card(4, manillaSuit), new Card(3, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(5, manillaSuit), new Card(4, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(11, manillaSuit), new Card(5, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(10, manillaSuit), new Card(5, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(7, ""), new Card(5, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(5, manillaSuit), new Card(5, "")},
                            new Card[]{new Card(5, manillaSuit), new Card(11, manillaSuit), new Card(10, manillaSuit)},
                            new Card[]{new Card(5, manillaSuit), new Card(11, manillaSuit), new Card(7, "")},
                            new Card[]{new Card(5, manillaSuit), new Card(10, manillaSuit), new Card(7, "")}));
                    break;
                case 43:
                    combinations = Truco.groups;
                    combinations.addAll(Arrays.asList(
                            new Card[]{new Card(2, manillaSuit), new Card(4, manillaSuit), new Card(4, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(5, manillaSuit), new Card(5, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(11, manillaSuit), new Card(6, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(10, manillaSuit), new Card(6, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(7, ""), new Card(6, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(5, manillaSuit), new Card(6, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(11, manillaSuit), new Card(10, manillaSuit)},
                            new Card[]{new Card(4, manillaSuit), new Card(11, manillaSuit), new Card(7, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(10, manillaSuit), new Card(7, "")}));
                    break;
                case 44:
                    combinations = Truco.groups;
                    combinations.addAll(Arrays.asList(
                            new Card[]{new Card(2, manillaSuit), new Card(4, manillaSuit), new Card(5, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(5, manillaSuit), new Card(6, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(11, manillaSuit), new Card(10, manillaSuit)},
                            new Card[]{new Card(2, manillaSuit), new Card(11, manillaSuit), new Card(7, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(10, manillaSuit), new Card(7, "")},
                            new Card[]{new Card(4, manillaSuit), new Card(5, manillaSuit), new Card(11, manillaSuit)},
                            new Card[]{new Card(4, manillaSuit), new Card(5, manillaSuit), new Card(10, manillaSuit)},
                            new Card[]{new Card(4, manillaSuit), new Card(5, manillaSuit), new Card(7, "")}));
                    break;
                case 45:
                    combinations = Truco.groups;
                    combinations.addAll(Arrays.asList(
                            new Card[]{new Card(2, manillaSuit), new Card(4, manillaSuit), new Card(6, "")},
                            new Card[]{new Card(2, manillaSuit), new Card(5, manillaSuit), new Card(11, manillaSuit)},
                            new Card[]{new Card(2, manillaSuit), new Card(5, manillaSuit), new Card(10, manillaSuit)},
                            new Card[]{new Card(2, manillaSuit), new Card(5, manillaSuit), new Card(7, "")}));
                    break;
                case 46:
                    combinations = Truco.groups;
                    combinations.addAll(Arrays.asList(
                            new Card[]{new Card(2, manillaSuit), new Card(4, manillaSuit), new Card(11, manillaSuit)},
                            new Card[]{new Card(2, manillaSuit), new Card(4, manillaSuit), new Card(10, manillaSuit)},
                            new Card[]{new Card(2, manillaSuit), new Card(4, manillaSuit), new Card(7, "")}));
                    break;
                case 47:
                    Truco.groups.add(new Card[]{new Card(2, manillaSuit), new Card(4, manillaSuit), new Card(5, manillaSuit)});
                    break;
                default:
                    break;
            }
            this.groups = Truco.groups;
        }
        // Played cards are replayed first, and when there are any, the hand is not used here. With
        // none, a single triple is expanded at once; otherwise each card of the machine's hand
        // prunes the triples containing it.
        if (this.playerCards.size() != 0) {
            for (Card playerCard : this.playerCards) {
                removeNonMatching(playerCard);
            }
        } else if (this.groups.size() == 1) {
            prepareRemaining();
        } else {
            for (Card card : hand) {
                pruneGroups(card);
            }
        }
    }

    /**
     * Reads settings from the "DatosOpciones" preferences with mode 0, which is
     * Context.MODE_PRIVATE. reset runs before the table is filled and does not touch
     * probabilities.
     */
    public TrucoBot(Context context) {
        SharedPreferences pref = context.getSharedPreferences("DatosOpciones", 0);

        this.difficulty = pref.getString("Dificultad", "");
        this.random = new Random();
        this.points = pref.getInt("Puntos", 0);

        reset();
        // Fills all 24 thresholds for the three known difficulties. Any other value, including the
        // empty default, leaves every entry at 0, so every rand >= entry check passes, rolls
        // included.
        switch (this.difficulty) {
            case "Fácil":
                this.probabilities[0] = 80;
                this.probabilities[1] = 65;
                this.probabilities[2] = 50;
                this.probabilities[3] = 10;
                // 101 is above any nextInt(100) result, so checks on entries set to 101 never
                // pass.
                this.probabilities[4] = 101;
                this.probabilities[5] = 101;
                this.probabilities[6] = 101;
                this.probabilities[7] = 90;
                this.probabilities[8] = 85;
                this.probabilities[9] = 70;
                this.probabilities[10] = 50;
                this.probabilities[11] = 40;
                this.probabilities[12] = 101;
                this.probabilities[13] = 101;
                this.probabilities[14] = 101;
                this.probabilities[15] = 101;
                this.probabilities[16] = 101;
                this.probabilities[17] = 80;
                this.probabilities[18] = 90;
                this.probabilities[19] = 90;
                this.probabilities[20] = 50;
                this.probabilities[21] = 101;
                this.probabilities[22] = 101;
                this.probabilities[23] = 101;
                break;
            case "Medio":
                this.probabilities[0] = 90;
                this.probabilities[1] = 75;
                this.probabilities[2] = 65;
                this.probabilities[3] = 30;
                this.probabilities[4] = 98;
                this.probabilities[5] = 95;
                this.probabilities[6] = 90;
                this.probabilities[7] = 95;
                this.probabilities[8] = 88;
                this.probabilities[9] = 50;
                this.probabilities[10] = 30;
                this.probabilities[11] = 10;
                this.probabilities[12] = 101;
                this.probabilities[13] = 101;
                this.probabilities[14] = 101;
                this.probabilities[15] = 90;
                this.probabilities[16] = 75;
                this.probabilities[17] = 70;
                this.probabilities[18] = 80;
                this.probabilities[19] = 90;
                this.probabilities[20] = 35;
                this.probabilities[21] = 75;
                this.probabilities[22] = 65;
                this.probabilities[23] = 45;
                break;
            case "Difícil":
                this.probabilities[0] = 95;
                this.probabilities[1] = 85;
                this.probabilities[2] = 75;
                this.probabilities[3] = 45;
                // 100 also exceeds the largest draw, 99, so entry 4 never passes on this level
                // either.
                this.probabilities[4] = 100;
                this.probabilities[5] = 95;
                this.probabilities[6] = 85;
                this.probabilities[7] = 95;
                this.probabilities[8] = 88;
                this.probabilities[9] = 50;
                this.probabilities[10] = 25;
                this.probabilities[11] = 5;
                this.probabilities[12] = 98;
                this.probabilities[13] = 95;
                this.probabilities[14] = 91;
                this.probabilities[15] = 87;
                this.probabilities[16] = 50;
                this.probabilities[17] = 60;
                this.probabilities[18] = 60;
                this.probabilities[19] = 75;
                this.probabilities[20] = 20;
                this.probabilities[21] = 80;
                this.probabilities[22] = 50;
                this.probabilities[23] = 25;
                break;
            default:
                break;
        }
    }

    /**
     * Gives playerCards, pool and selected fresh empty lists and clears the counters and flags.
     * hand, manilla, probabilities and the estimateOdds scratch fields keep their values.
     */
    public void reset() {
        this.playerCards = new ArrayList<>();
        this.pool = new ArrayList<>();
        this.selected = new ArrayList<>();
        this.cantidadCantos = 0;
        this.decided = false;
        this.trucoMode = false;
        if (this.groups != null) {
            this.groups = null;
        }
    }

    /**
     * Picks a card to lead from hand without removing it. A mano outside 1 to 3 returns the new
     * Card() created above.
     */
    public Card elegirCarta(GameState gameState) {
        List<Card> pool;
        Crashlytics.log("Maquina tira primero");
        int mano = gameState.mano;
        Card card = new Card();
        switch (mano) {
            case 1:
                // At level 1, a first pick that passes Truco.isPieza is dropped from a copy of the hand,
                // and the pick is repeated over the rest. this.hand is not changed.
                card = Truco.strongest(this.hand);
                // removeIndex finds the first entry equal to card. The locals pool and hand hide
                // the fields of the same names, so this.pool is untouched.
                if (Truco.isPieza(card)) {
                    int removeIndex = 0;
                    pool =
                            new ArrayList<>(this.hand.size());
                    for (int i = 0; i < this.hand.size(); i++) {
                        pool.add(this.hand.get(i));
                    }
                    List<Card> hand = this.hand;
                    for (int i = 0; i <= hand.size() - 1; i++) {
                        if (hand.get(i).equals(card)) {
                            removeIndex = i;
                            break;
                        }
                    }
                    pool.remove(removeIndex);
                    card = Truco.strongest(pool);
                }
                break;
            case 2:
                // When ganadorPrimera holds anything other than an empty string, the weakest card
                // is led; when it is empty, the strongest.
                if (!gameState.ganadorPrimera.equals("")) {
                    card = Truco.weakest(this.hand);
                    break;
                }
                pool = this.hand;
                card = Truco.strongest(pool);
                break;
            case 3:
                card = Truco.strongest(this.hand);
        }
        return card;
    }

    /**
     * At levels 1 and 2 the answer comes from the beating cards and the fallbacks below. Level 3
     * plays the strongest card, and any other level returns null.
     */
    public Card responderCarta(GameState gameState, Card playerCard) {
        List<Card> myBeatingCards;
        Crashlytics.log("Maquina tira segundo");
        int mano = gameState.mano;
        Card card = null;
        switch (mano) {
            case 1:
                myBeatingCards = Truco.beating(this.hand, playerCard);
                break;
            case 2:
                myBeatingCards =
                        Truco.beating(this.hand, playerCard);
                break;
            case 3:
                card = Truco.strongest(this.hand);
                return card;
            default:
                return card;
        }
        // With no card from Truco.beating, Truco.tying(hand, playerCard) is tried. If that gives null too, the
        // pick falls back to the whole hand.
        if (myBeatingCards.size() == 0) {
            card = Truco.tying(this.hand, playerCard);
            if (card != null) {
                return card;
            } else {
                myBeatingCards = this.hand;
            }
        }
        // Truco.weakest over the beating cards gives the lowest card that still wins. After the
        // fallback, it is the weakest card of the whole hand.
        card = Truco.weakest(myBeatingCards);
        return card;
    }

    /**
     * Records a played card, then either narrows groups or removes a matching entry from pool,
     * depending on how many triples remain.
     */
    public void addPlayerCard(Card card){
        Crashlytics.log("Agrega carta jugador");
        boolean inPool;
        boolean higher;
        // 99 marks that no target has been found. The pool removal at the end happens only when
        // the search changed it.
        int removeIndex = 99;
        // The card is recorded before any filtering, so a later registrarPuntos can replay it
        // through removeNonMatching.
        this.playerCards.add(card);
        // groups is null until registrarPuntos runs after a reset; until then the card is only
        // recorded.
        if(this.groups != null){
            // With more than one triple left, the triples are narrowed. With one or none left,
            // pool is worked on instead.
            if(this.groups.size() > 1){
                // Outside trucoMode, removeNonMatching does the narrowing and may call
                // prepareRemaining itself.
                if(!this.trucoMode){
                    removeNonMatching(card);
                }else{
                    if(this.groups.size() != 1){
                        // Keeps only the groups that can hold the card just played
                        Iterator<Card[]> groupsIterator = this.groups.iterator();
                        // Cards passing Truco.isPieza are matched by equals against option entries that
                        // pass Truco.isPieza; other cards are matched by rank against option entries that
                        // do not.
                        if(Truco.isPieza(card)){
                            if(card.rank == 12){
                                card = this.manilla;
                            }
                            while (groupsIterator.hasNext()) {
                                inPool = false;
                                for (Card option : groupsIterator.next()) {
                                    if (Truco.isPieza(option) && option.equals(card)) {
                                        inPool = true;
                                        break;
                                    }
                                }
                                if (!inPool) {
                                    groupsIterator.remove();
                                }
                            }
                        }else{
                            while (groupsIterator.hasNext()) {
                                inPool = false;
                                for (Card option : groupsIterator.next()) {
                                    if (!Truco.isPieza(option) && option.rank == card.rank) {
                                        inPool = true;
                                        break;
                                    }
                                }
                                if (!inPool) {
                                    groupsIterator.remove();
                                }
                            }
                        }
                    }
                    // Expands the last triple once, while selected is still empty.
                    if ((this.groups.size() == 1) && (this.selected.size() == 0)) {
                        prepareRemaining();
                    }
                }
            }else{
                // An empty pool skips the search, as after a reset before prepareRemaining has
                // run.
                if(this.pool.size() != 0){
                    higher = false;
                    for(int i = 0 ; i < this.pool.size() ; i++){
                        Card poolCard = this.pool.get(i);
                        // If the card equals a pieza entry of the pool, that entry is removed.
                        if(Truco.isPieza(poolCard)){
                            // Once card is swapped for manilla here, later comparisons in this
                            // loop use manilla's rank and suit.
                            if(Truco.isPieza(card) && card.rank == 12){
                                card = this.manilla;
                            }
                            if(poolCard.equals(card)){
                                removeIndex = i;
                                break;
                            }
                        }else{
                            // A same-rank entry with the same suit is removed at once. A same-rank
                            // entry of another suit becomes the target, and higher stops later
                            // non-matching entries from replacing it.
                            if(card.rank == poolCard.rank){
                                higher = false;
                                if(card.suit.equals(poolCard.suit)){
                                    removeIndex = i;
                                    break;
                                }else{
                                    removeIndex = i;
                                    higher = true;
                                }
                            }else{
                                // While no rank match has been seen, each non-pieza entry replaces
                                // the target, so with no rank match at all the last such entry is
                                // removed.
                                if(!higher){
                                    removeIndex = i;
                                }
                            }
                        }
                    }
                    // With only pieza entries in pool and none equal to card, nothing is removed.
                    if (removeIndex != 99) {
                        this.pool.remove(removeIndex);
                    }
                }
            }
        }
    }


}
