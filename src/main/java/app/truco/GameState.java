/*
 * Acts as a plain mutable holder for one round's counters, turn strings, flags and last card.
 * Callers read and write the public fields directly, with only a few trivial accessors.
 */
package app.truco;

public class GameState {
    public int turnoAlterno;

    /**
     * puntosTruco and mano (below) start at 1, and every counter starts at 0.
     */
    public int puntosTruco = 1, puntosEnvido = 0, ultimoEnvido = 0, puntosFlorJugador = 0, puntosFlorMaquina = 0;
    public int puntosEnvidoJugador = 0, puntosEnvidoMaquina = 0, puntosTrucoJugador = 0, manosJugador = 0, manosMaquina = 0;
    public int puntosTrucoMaquina = 0;

    /**
     * lastCard starts as an empty Card with rank 0 and suit "", so it is not null before a card is
     * recorded.
     */
    public Card lastCard = new Card();

    public int mano = 1, nivelTruco = 0;
    public String ganadorPrimera = "", ultimoGritoTruco = "", quienCantoFlor = "", turno = "";

    public boolean florCantada = false,puedeEnvido = true, jugadorEsMano = true;
    public boolean jugadorTiro = false, maquinaTiro = false, envidoJugado = false, jugadorGritoTruco = false;

    public GameState() {}

    public int getTurnoAlterno() {
        return this.turnoAlterno;
    }
    public void setTurnoAlterno(int turnoAlterno) {
        this.turnoAlterno = turnoAlterno;
    }
    public void setMano(int mano) {
        this.mano = mano;
    }
}
