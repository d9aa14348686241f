package app.truco;

public class GameState {
    /**
     * Has no initializer, so it starts at 0.
     */
    public int cardsPlayed;

    /**
     * Round and level (below) start at 1, and every counter starts at 0.
     */
    public int round = 1, dealer = 0, wonTricks = 0, cardsOnTable = 0, roundPoints = 0;
    public int envidoPoints = 0, florPoints = 0, tricksWon = 0, pendingPoints = 0, bonusPoints = 0;
    public int truco = 0;

    /**
     * Starts as a blank Card rather than null, so it can be read before any card is played.
     */
    public Card lastCard = new Card();

    public int level = 1, matchScore = 0;
    public String lastCall = "", callMessage = "", responseMessage = "", pendingAnnouncement = "";

    public boolean envidoAccepted = false,waitingForReply = true, firstToPlay = true;
    public boolean trucoCalled = false, envidoCalled = false, florCalled = false, florAccepted = false;

    public GameState() {}

    public int getCardsPlayed() {
        return this.cardsPlayed;
    }
    public void setCardsPlayed(int cardsPlayed) {
        this.cardsPlayed = cardsPlayed;
    }
    public void setLevel(int level) {
        this.level = level;
    }
}
