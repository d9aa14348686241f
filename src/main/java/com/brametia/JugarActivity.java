/*
 * Runs one game of Truco between the user and a computer opponent on a single Android screen. It
 * deals cards, animates them, and handles drag-to-play touches. It scores each hand and resolves
 * the envido, flor and truco calls by asking a TrucoBot and the Truco scoring helpers. The round
 * state lives in settings.ronda and the match totals in settings. Control passes through delayed
 * Handler posts: turnoMaquina plays or calls for the machine, and onTouch and the button handlers
 * act for the user. finRonda and siguienteRonda add the points and deal again until one side
 * reaches puntosParaGanar. Layout positions come from stored screen sizes and from views measured
 * once focus arrives, so dealing animations depend on medirPosiciones having run.
 */
package com.brametia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import app.analytics.CribbageBoardView;
import app.analytics.SoundManager;
import app.truco.Card;
import app.truco.Deck;
import app.truco.GameSettings;
import app.truco.GameState;
import app.truco.TrucoBot;
import app.truco.ui.ConfirmDialog;
import app.truco.ui.JugarDelayedRunnable;
import app.truco.ui.InterstitialListener;
import app.truco.ui.JugarVisibilityListener;
import app.truco.ui.RefreshRunnable;
import app.truco.ui.ManoGanadaRunnable;
import app.truco.ui.MessageDialog;
import app.truco.ui.DismissDialogRunnable;
import app.truco.ui.PrimerTurnoRunnable;
import app.truco.ui.RateDialog;
import app.truco.ui.ResizeRunnable;
import app.truco.ui.TurnoJugadorRunnable;
import app.truco.Truco;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.thinkup.brametia.free.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

/**
 * Game state is held in public fields that the helper runnables and dialogs in app.truco.ui reach
 * through this activity. Whose turn it is and who made the last call are stored as the strings
 * "Jugador" and "Maquina", compared with equals.
 */
public class JugarActivity extends Activity implements View.OnTouchListener {

  // Estado de la partida
  public GameSettings settings; // Configuración y puntajes de la partida
  /**
   * Decision maker for every machine call and card choice; built in onCreate with this activity
   * and handed the machine's hand list in repartir.
   */
  public TrucoBot cpu;
  public Deck deck;
  /**
   * Shrinks as cards are played, because playCard removes the card found by the view's tag;
   * isPlayerCard and the dim/undim helpers read it to tell which card views are still in hand.
   */
  public List<Card> playerHand; // Mano del jugador
  public List<Card> cpuHand; // Mano de la maquina
  public Card tableCard; // Muestra
  /**
   * Three-card copies taken in repartir. Envido and flor scores are computed from these copies, so
   * they stay correct after cards have left playerHand and cpuHand.
   */
  public List<Card> cartasInicialesMaquina;
  public List<Card> cartasInicialesJugador;
  public String[] names = {"Rodrigo", "Camilo", "Mart\u00edn", "Santiago", "Gast\u00f3n", "Nicol\u00e1s", "Fernando"};
  public String cpuName = ""; // Nombre de la maquina
  public String battleCry;
  /**
   * Set once a call or round brings either side to puntosParaGanar. mostrarCartasMaquina,
   * decideFlor and jugadorGritaTruco check it before they schedule more play.
   */
  public boolean juegoTerminado;
  /**
   * Set by maquinaCantaFlor when the machine sings flor with no reply needed. turnoMaquina then
   * books its 3 flor points and the end of round reveals its cards; repartir clears it.
   */
  public boolean maquinaCantoFlor;
  /**
   * Set when turnoMaquina stops after a truco call. The next maquinaGritaTruco sees it, clears it
   * and lets the machine play a card instead of calling again.
   */
  public boolean yaGritoTruco;
  /**
   * Set in onBackPressed so that onWindowFocusChanged stops measuring and scheduling layout work
   * while the activity is leaving.
   */
  public boolean volviendoAlMenu = false;
  /**
   * Ensures the two score boards are sized only once, on the first onResume that reaches the
   * delayed sizing runnable.
   */
  public boolean tablerosMedidos = false;
  public int puntosGanadosJugador;
  public int puntosGanadosMaquina;

  public SharedPreferences sp;
  public View mDecorView;
  /**
   * System UI flags reapplied in onResume, on focus gain and before each dialog, because dialogs
   * and focus changes bring the bars back.
   */
  public int decorHideUI;
  public AnalyticsLogger logger;

  // Variables ADMob
  public AdView adView;
  public InterstitialAd mInterstitialAd;

  public ImageView cardOneImgView, cardTwoImgView, cardThreeImgView; // Imagenes cartas jugador
  public ImageView cpuCardOneImgView, cpuCardTwoImgView, cpuCardThreeImgView, deckImgView, muestraImgView; // Imagenes cartas maquina, mazo y muestra
  public ImageView fondoPuntosImgView;
  public RelativeLayout mRelativeLayout; // RelativeLayout principal
  public LinearLayout linearLayoutBarsContainer, linearLayoutEnv, linearlayoutTruco, linearLayoutFlor;
  public Button buttonEnvido, buttonFlower, buttonTruco, mazoBtn, menuBtn; // Botones de la barra principal
  public Button buttonGritarTruco, buttonGritarRaise, buttonGritarValeCuatro; // Botones de la barra de truco
  public TableLayout tableLayoutQuieroEnv, tableLayoutGritarReTruco, tableLayoutCantarFlor; // Tablas de respuesta
  public TextView textViewCPUTocoEnvido, textViewCPUGritoTruco, textViewCPUCanto; // TextView de la maquina
  public Button cpuNewBarButtonQuiero, buttonTocarQuiero, buttonQuieroReal, buttonQuieroFalta;
  public Button buttonGritarQuiero, buttonGritarQuieroReTruco, buttonGritarQuieroValeCuatro;
  public Button buttonCantarQuieroFlor, buttonCantarFlor, botonCantarFlorEnvido, buttonCantarContraFlor, buttonCantarNoQuieroFlor;
  public TextView playerNameTextView, cpuNameTextView;
  public RelativeLayout relativeLayoutPuntosCpu, relativeLayoutPuntosJugador;
  public CribbageBoardView tvPj, tvM; // Tableros de puntajes
  /**
   * Filter applied to the user's card views when they are dimmed and disabled; aclararCartas
   * clears it.
   */
  public LightingColorFilter mGrayscaleFilter;
  /**
   * Only one dialog is kept; mostrarDialogo cancels the shown one before it builds the next.
   */
  public Dialog currentDialog;
  /**
   * The call bar or answer table that is slid on screen, or null. onTouch uses it to restore the
   * stacking order after the score area has been raised.
   */
  public View barraVisible = null;

  public ObjectAnimator animationX, animationY;
  public AnimatorSet set; // Set de animacion de cartas
  /**
   * Carries all game timing posts. handler2 is used only for starting the interstitial after the
   * cards are lifted.
   */
  public Handler handler;
  public Handler handler2;
  public Thread t;
  public Thread t2;

  public int dragX, dragY;
  /**
   * Dealing step: 1 to 6 pick which card view flies next, alternating user and machine, and 7
   * reveals the hand and finishes.
   */
  public int pasoReparto;
  public boolean touching; // Boolean que determina si la carta fue tocada
  /**
   * Stops the self-reposting deal runnable; reset to false by repartir so that the next
   * repartirCartas can start dealing.
   */
  public boolean repartoTerminado;
  /**
   * animationStarted makes the layout runnable in onWindowFocusChanged post only once;
   * startAnimation must be set true elsewhere for that runnable to do its work.
   */
  public boolean animationStarted = false;
  public boolean startAnimation = false;
  /**
   * True until medirPosiciones has stored the deck, muestra and bar positions.
   */
  public boolean firstTime = true;
  /**
   * Percentage used to scale the name text size and the score layout offsets in the focus
   * runnable.
   */
  public float cpuScaledPointsX = 0.0F;

  // Cartas jugadas
  public int cartasJugadas;
  /**
   * Parallel to posicionesCartasJugadas: the same index holds a played view's id and its table
   * slot, so onTouch can send a dragged played card back to its slot.
   */
  public List<Integer> idsCartasJugadas;
  public List<Point> posicionesCartasJugadas;
  /**
   * Played views in play order. siguienteRonda resets their scale, and turnoJugador enables the
   * ones at even positions.
   */
  public List<View> vistasJugadas;

  // Posiciones
  public Point posMazo;
  /**
   * Hand and machine slots are rebuilt in repartir from the percentage values computed in
   * onCreate.
   */
  public Point pPmi, pPmi2, pPmi3; // Posicion de las cartas en la mano del jugador
  public Point pMC, pMC2, pMC3; // Posicion de las cartas en la mano de la maquina
  public Point mazoPointU, mazoPointU2, mazoPointU3; // Posiciones de las cartas jugadas por el usuario
  public Point mazoPointM, mazoPointM2, mazoPointM3; // Posiciones de las cartas jugadas por la maquina
  /**
   * Read from preferences as "Altura" and "Ancho". onCreate finishes the process when either is
   * missing (0), since every position is a percentage of them.
   */
  public int HEIGHT, WIDTH;
  public int LEFT_M1_MAQUINA, LEFT_M2_MAQUINA, LEFT_M3_MAQUINA, TOP_MESA_MAQUINA;
  public int pTc1, pTc2, pTc3, pTc;
  public int pMS;
  /**
   * The first three are x offsets as percentages of width; tamaño3 is a y offset as a percentage
   * of height.
   */
  public int tamañoI, tamaño, tamaño2, tamaño3;
  public int MAZO_LEFT_MAQUINA;
  public int manoY;
  /**
   * MILLI_TOP is the y, and MILLI_A, MILLI_B and MILLI_LEFT are the x values, where
   * mostrarCartasMaquina lays out the machine's revealed cards.
   */
  public int MILLI_TOP, MILLI_A, MILLI_B, MILLI_LEFT;
  public int mazoX, mazoY;
  public float muestraX, muestraY;
  /**
   * Taken from the bars' layout positions by medirPosiciones: a bar slides up by its own height to
   * become visible and returns to its laid-out y to hide.
   */
  public int barraVisibleY, tablaVisibleY, barraOcultaY;

  /**
   * Static so the Runnables posted by responderEnvido can show the machine's counter-call 500 ms
   * later. It counts the call, writes "<name> te tocó <call>..." (which quieroEnvido later parses
   * back) and slides up the envido answer table.
   */
  public static void showCpuCall(JugarActivity activity, String res) {
    activity.cpu.cantidadCantos++;
    activity.textViewCPUTocoEnvido.setText(activity.cpuName + " te toc\u00f3 " + res + "...");
    // Once any envido call is on the table, the main bar's envido button stays off for the rest of
    // the round.
    activity.settings.ronda.puedeEnvido = false;

    // Nothing ranks above FALTA ENVIDO, so all three raise buttons are disabled; for a lower call
    // they are all enabled.
    if (res.equals("FALTA ENVIDO")) {
      activity.deshabilitar(activity.buttonTocarQuiero);
      activity.deshabilitar(activity.buttonQuieroReal);
      activity.deshabilitar(activity.buttonQuieroFalta);
    } else {
      activity.habilitar(activity.buttonTocarQuiero);
      activity.habilitar(activity.buttonQuieroReal);
      activity.habilitar(activity.buttonQuieroFalta);
    }

    activity.habilitarNoQuiero(activity.tableLayoutQuieroEnv);
    activity.habilitar(activity.cpuNewBarButtonQuiero);
    activity.mostrarRespuesta(activity.tableLayoutQuieroEnv);
  }

  // La maquina sube el truco que gritó el jugador
  public final void maquinaSubeTruco() {
    // Only levels 1 and 2 can be raised. At level 3 (VALE CUATRO already called) or 0 the method
    // does nothing, and maquinaGrita itself increments nivelTruco.
    int nivel = settings.ronda.nivelTruco;
    String grito;
    if (nivel == 1) {
      grito = "RETRUCO";
    } else {
      if (nivel != 2) {
        return;
      }
      grito = "VALE CUATRO";
    }
    maquinaGrita(grito);
  }

  /**
   * Returns true when the machine opened envido, so turnoMaquina stops and waits for the user's
   * answer instead of playing a card.
   */
  public final boolean maquinaTocaEnvido() {
    int puntos = Truco.envido(cartasInicialesMaquina);
    boolean toco = false;
    if (cpu.decideFaltaEnvido(puntos, false)) {
      maquinaToca("FALTA ENVIDO");
      GameState ronda = settings.ronda;
      int envido = ronda.puntosEnvido;
      // Falta envido is added on top of any value already in play. ultimoEnvido is one less, so a
      // refusal is worth puntosEnvido minus ultimoEnvido in noQuieroEnvido: with falta 8 and 0
      // before, the total is 8, ultimoEnvido is 7 and a refusal gives 1.
      ronda.puntosEnvido = puntosFaltaEnvido() + envido;
      settings.ronda.ultimoEnvido = puntosFaltaEnvido() - 1;
      toco = true;
    } else if (cpu.decideEnvido(puntos)) {
      // nextInt(100) returns 0 to 99, so values 71 to 99 (29 of 100) pick REAL ENVIDO and the rest
      // pick ENVIDO.
      if (cpu.random.nextInt(100) > 70) {
        maquinaToca("REAL ENVIDO");
        GameState ronda = settings.ronda;
        // REAL ENVIDO is worth 3 and leaves ultimoEnvido at 2; ENVIDO is worth 2 with ultimoEnvido
        // 1.
        ronda.puntosEnvido += 3;
        ronda.ultimoEnvido = 2;
      } else {
        maquinaToca("ENVIDO");
        GameState ronda = settings.ronda;
        ronda.puntosEnvido += 2;
        ronda.ultimoEnvido = 1;
      }
      toco = true;
    }
    if (toco) {
      Crashlytics.log("Maquina toc\u00f3 envido");
      cpu.cantidadCantos++;
      // maquinaToca has already enabled the user's raise buttons for a non-falta call. This block
      // runs afterwards and turns them back off when convieneFaltaEnvido says a falta raise is not
      // worth more than what is now in play.
      deshabilitarBarra();
      if (!convieneFaltaEnvido()) {
        deshabilitar(buttonTocarQuiero);
        deshabilitar(buttonQuieroReal);
        deshabilitar(buttonQuieroFalta);
      }
    }
    return toco;
  }

  // Da vuelta las cartas que le quedan a la maquina
  public void mostrarCartasMaquina() {
    // Fresh set each time; every card present adds its own slide to MILLI_TOP, and a hand that is
    // already empty produces an empty set.
    set = new AnimatorSet();
    cpuCardOneImgView.setEnabled(false);
    cpuCardTwoImgView.setEnabled(false);
    cpuCardThreeImgView.setEnabled(false);
    int cantidad = cpuHand.size();
    if (cantidad > 0) {
      // cpuHand index 0 goes to the third machine view, index 1 to the second and index 2 to the
      // first. The 180° rotation shows the face the right way from the machine's side.
      cpuCardThreeImgView.setImageResource(idDrawable(cpuHand.get(0).toString()));
      cpuCardThreeImgView.setTag(cpuHand.get(0).toString());
      cpuCardThreeImgView.setRotation(180.0F);
      cpuCardThreeImgView.setX(MILLI_LEFT);
      traerAlFrente(cpuCardThreeImgView);
      ObjectAnimator animator = ObjectAnimator.ofFloat(cpuCardThreeImgView, "Y", new float[]{MILLI_TOP});
      set.playTogether(animator);
    }
    if (cantidad > 1) {
      cpuCardTwoImgView.setImageResource(idDrawable(cpuHand.get(1).toString()));
      cpuCardTwoImgView.setTag(cpuHand.get(1).toString());
      cpuCardTwoImgView.setRotation(180.0F);
      cpuCardTwoImgView.setX(MILLI_B);
      traerAlFrente(cpuCardTwoImgView);
      ObjectAnimator animator = ObjectAnimator.ofFloat(cpuCardTwoImgView, "Y", new float[]{MILLI_TOP});
      set.playTogether(animator);
    }
    if (cantidad > 2) {
      cpuCardOneImgView.setImageResource(idDrawable(cpuHand.get(2).toString()));
      cpuCardOneImgView.setTag(cpuHand.get(2).toString());
      cpuCardOneImgView.setRotation(180.0F);
      cpuCardOneImgView.setX(MILLI_A);
      traerAlFrente(cpuCardOneImgView);
      ObjectAnimator animator = ObjectAnimator.ofFloat(cpuCardOneImgView, "Y", new float[]{MILLI_TOP});
      set.playTogether(animator);
    }
    set.setInterpolator(new LinearInterpolator());
    set.setDuration(500L);
    set.start();
    // Once the game is over the reveal is the last step; otherwise the next deal starts 1750 ms
    // later, after the 500 ms reveal has finished.
    if (!juegoTerminado) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          JugarActivity.siguienteRonda(JugarActivity.this);
        }
      }, 1750L);
    }
  }

  /**
   * Envido is open only while none has been played and neither initial hand has flor. Any other
   * case also clears puedeEnvido, so the bar stops offering it.
   */
  public final boolean envidoDisponible() {
    GameState ronda = settings.ronda;
    boolean jugado = ronda.envidoJugado;
    if (!jugado) {
      if (!Truco.hasFlor(cartasInicialesMaquina) && !Truco.hasFlor(cartasInicialesJugador)) {
        return true;
      }
      ronda = settings.ronda;
    }
    ronda.puedeEnvido = false;
    return false;
  }

  /**
   * Falta envido is worth what the leader still needs to win: with 30 to win, user 22 and machine
   * 15, the result is 30 - 22 = 8. On a tie the machine's total is used, which gives the same
   * value.
   */
  public final int puntosFaltaEnvido() {
    Crashlytics.log("Entro a puntosFaltaEnvido");
    GameSettings partida = settings;
    int maximo = partida.puntosParaGanar;
    int jugador = partida.puntosJugador;
    int maquina = partida.puntosMaquina;
    return jugador > maquina ? maximo - jugador : maximo - maquina;
  }

  /**
   * Adds the finished round's points and either ends the match with a dialog or resets the table
   * and deals again.
   */
  public final void siguienteRonda() {
    traerAlFrente(cardOneImgView);
    traerAlFrente(cardTwoImgView);
    traerAlFrente(cardThreeImgView);
    traerAlFrente(deckImgView);
    traerAlFrente(linearLayoutBarsContainer);
    // Must run before the win checks below, since they read the totals that it updates.
    sumarPuntos();
    GameSettings partida = this.settings;
    int jugador = partida.puntosJugador;
    int maximo = partida.puntosParaGanar;
    String mensaje;
    if (jugador >= maximo) {
      mensaje = "\u00a1Felicitaciones, Ganaste!";
    } else {
      if (partida.puntosMaquina < maximo) {
        set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        // Played cards were shrunk to 0.8 by playCard and are scaled back to 1 before they are
        // reused for the new deal.
        for (int i = 0; i < vistasJugadas.size(); i++) {
          View view = vistasJugadas.get(i);
          ObjectAnimator escalaX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F});
          ObjectAnimator escalaY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F});
          set.playTogether(escalaX, escalaY);
          set.setDuration(1L);
          set.start();
        }
        // Read before settings.ronda is replaced below. repartirCartas passes it on to
        // continuarJuego, which hands the mano to the other side.
        final boolean jugadorEraMano = this.settings.ronda.jugadorEsMano;
        // Builds the new hands and slot points. The views are then stacked at posMazo and turned
        // face down so the deal animation flies them out from there.
        repartir();
        cardOneImgView.setRotation(0.0F);
        cardTwoImgView.setRotation(0.0F);
        cardThreeImgView.setRotation(0.0F);
        cpuCardOneImgView.setRotation(0.0F);
        cpuCardTwoImgView.setRotation(0.0F);
        cpuCardThreeImgView.setRotation(0.0F);
        cardOneImgView.setX(posMazo.x);
        cardOneImgView.setY(posMazo.y);
        cardTwoImgView.setX(posMazo.x);
        cardTwoImgView.setY(posMazo.y);
        cardThreeImgView.setX(posMazo.x);
        cardThreeImgView.setY(posMazo.y);
        cpuCardOneImgView.setX(posMazo.x);
        cpuCardOneImgView.setY(posMazo.y);
        cpuCardTwoImgView.setX(posMazo.x);
        cpuCardTwoImgView.setY(posMazo.y);
        cpuCardThreeImgView.setX(posMazo.x);
        cpuCardThreeImgView.setY(posMazo.y);
        muestraImgView.setX(muestraX);
        muestraImgView.setY(muestraY);
        deckImgView.setX(posMazo.x);
        deshabilitarCartas(false);
        cardOneImgView.setImageResource(R.drawable.reverso);
        cardTwoImgView.setImageResource(R.drawable.reverso);
        cardThreeImgView.setImageResource(R.drawable.reverso);
        cpuCardOneImgView.setImageResource(R.drawable.reverso);
        cpuCardTwoImgView.setImageResource(R.drawable.reverso);
        cpuCardThreeImgView.setImageResource(R.drawable.reverso);
        muestraImgView.setImageResource(R.drawable.reverso);
        cpu.reset();
        // The new GameState replaces every per-round counter and flag; cpu.reset runs just before
        // for the bot's own per-round state.
        this.settings.ronda = new GameState();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            JugarActivity.repartirCartas(JugarActivity.this, true, jugadorEraMano);
          }
        }, 250L);
        return;
      }
      mensaje = "Una l\u00e1stima... \u00a1Perdiste!";
    }
    mostrarDialogo("Partida finalizada", mensaje, false);
  }

  /**
   * Builds a fresh AdRequest each time; it is called on the first load from iniciarAnuncio and
   * through the static wrapper.
   */
  public final void cargarAnuncio() {
    AdRequest.Builder builder = new AdRequest.Builder();
    builder.addTestDevice("YOUR_TEST_DEVICE_ID");
    AdRequest request = builder.build();
    mInterstitialAd.loadAd(request);
  }

  /**
   * True only when the falta value (points the leader still needs) exceeds the envido already in
   * play and the bot is in its risky mode. Example: 30 to win, leader on 20, 5 in play: 10 > 5, so
   * the answer depends on estaArriesgando.
   */
  public final boolean convieneFaltaEnvido() {
    GameSettings partida = settings;
    int jugador = partida.puntosJugador;
    int maquina = partida.puntosMaquina;
    return (jugador >= maquina ? partida.puntosParaGanar - jugador : partida.puntosParaGanar - maquina) > settings.ronda.puntosEnvido && cpu.estaArriesgando();
  }

  /**
   * Handles the user singing flor, contraflor or con flor envido from the flor bar.
   */
  public final void jugadorCantaFlor(String canto) {
    Crashlytics.log("Jugador cant\u00f3 Flor");
    ocultarBarra(linearLayoutFlor);
    GameState ronda = settings.ronda;
    ronda.quienCantoFlor = "Jugador";
    cpu.cantidadCantos++;
    ronda.florCantada = true;
    // The machine can answer only before it has played a card and only while its current hand
    // holds flor; decideFlor then takes over.
    if (!ronda.maquinaTiro && Truco.hasFlor(cpuHand)) {
      decideFlor(canto);
      return;
    }
    GameSettings partida = settings;
    // When 3 more points reach the goal, the win is applied at once and the game ends. Otherwise
    // the 3 points wait in the round state until sumarPuntos.
    if (partida.puntosJugador + 3 >= partida.puntosParaGanar) {
      drawScore(3, tvM);
      partida.puntosJugador += 3;
      juegoTerminado = true;
      mostrarDialogo("Partida finalizada", "\u00a1Felicitaciones, Ganaste!", false);
    } else {
      partida.ronda.puntosFlorJugador = 3;
    }
    actualizarBotones();
  }

  // La maquina responde al envido que tocó el jugador
  public final void responderEnvido(String canto) {
    this.cpu.cantidadCantos++;
    int puntos = Truco.envido(cartasInicialesMaquina);
    // Flor overrides envido: the machine takes 3 flor points and closes envido without comparing
    // scores.
    if (Truco.hasFlor(cartasInicialesMaquina)) {
      GameState ronda = settings.ronda;
      ronda.puedeEnvido = false;
      ronda.florCantada = true;
      ronda.puntosFlorMaquina = 3;
      mostrarDialogo(battleCry, "Tengo FLOR, \u00a1Atrevido!", false);
      buttonEnvido.setEnabled(false);
      actualizarBotones();
      return;
    }
    GameSettings partida = settings;
    int jugador = partida.puntosJugador;
    GameState ronda = partida.ronda;
    // A counter-raise is considered only while the user's total plus the refusal value stays under
    // the goal. Example: 30 to win, user 25, 6 in play with ultimoEnvido 3: 25 + 3 = 28 < 30.
    if (jugador + ronda.puntosEnvido - ronda.ultimoEnvido < partida.puntosParaGanar) {
      if (canto.equals("FALTA ENVIDO")) {
        this.cpu.decideFaltaEnvido(puntos, true);
      } else if (this.cpu.random.nextInt(100) > 70 && convieneFaltaEnvido()) {
        if (this.cpu.decideFaltaEnvido(puntos, false)) {
          // The counter-call appears 500 ms later, but the totals change now. The return leaves
          // envidoJugado unset so the user's answer from the table decides the exchange.
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              JugarActivity.showCpuCall(JugarActivity.this, "FALTA ENVIDO");
            }
          }, 500L);
          GameState actual = settings.ronda;
          actual.puntosEnvido += 2;
          actual.ultimoEnvido = 2;
          return;
        }
        int azar = cpu.random.nextInt(100);
        // REAL ENVIDO needs more than 23 points. Each point band checks a different threshold from
        // cpu.probabilities.
        if (cpu.estaArriesgando() && puntos > 23 && (puntos >= 24 && puntos <= 27 ? azar >= cpu.probabilities[1]
            : puntos >= 28 && puntos <= 30 ? azar >= cpu.probabilities[2]
            : puntos >= 31 && puntos <= 33 ? azar >= cpu.probabilities[3] : puntos >= 34 && azar >= cpu.probabilities[20])) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              JugarActivity.showCpuCall(JugarActivity.this, "REAL ENVIDO");
            }
          }, 500L);
          GameState actual = settings.ronda;
          actual.puntosEnvido += 3;
          actual.ultimoEnvido = 3;
          return;
        }
        int azar2 = cpu.random.nextInt(100);
        // ENVIDO uses its own point bands. A hand of 27 points falls in the 26 to 29 band, so the
        // second random draw must reach cpu.probabilities[2].
        if (cpu.estaArriesgando() && (puntos <= 20 ? azar2 >= cpu.probabilities[0]
            : puntos >= 21 && puntos <= 25 ? azar2 >= cpu.probabilities[1]
            : puntos >= 26 && puntos <= 29 ? azar2 >= cpu.probabilities[2]
            : puntos >= 30 && puntos <= 32 ? azar2 >= cpu.probabilities[3] : puntos >= 33 && azar2 >= cpu.probabilities[20])) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              JugarActivity.showCpuCall(JugarActivity.this, "ENVIDO");
            }
          }, 500L);
          GameState actual = settings.ronda;
          actual.puntosEnvido += 2;
          actual.ultimoEnvido = 2;
          return;
        }
      } else {
        this.cpu.decideEnvido(puntos);
      }
    }
    // Reaching here means the machine accepts: envido is closed and the scores are compared with
    // the "QUIERO!" prefix.
    GameState actual = settings.ronda;
    actual.envidoJugado = true;
    actual.puedeEnvido = false;
    // Returns true when the envido ended the match; then nothing more is scheduled.
    if (enviaMensajeEnvido("QUIERO!\n", canto)) {
      return;
    }
    if (settings.ronda.turno.equals("Jugador")) {
      actualizarBotones();
    } else {
      turnoMaquina(1000);
    }
  }

  /**
   * The machine's reply is delayed by 500 ms so the answer table can slide away first.
   */
  public void cantarQuieroConFlorEnvido(View view) {
    cpu.cantidadCantos++;
    ocultarBarra(tableLayoutCantarFlor);
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        JugarActivity.decideFlor(JugarActivity.this, "CON FLOR ENVIDO");
      }
    }, 500L);
  }

  public void cantarQuieroContraFlor(View view) {
    cpu.cantidadCantos++;
    ocultarBarra(tableLayoutCantarFlor);
    decideFlor("CONTRAFLOR AL RESTO");
  }

  /**
   * cantidadCantos counts calls in this exchange. From 4 on, the flor exchange is dropped and the
   * machine simply takes its turn.
   */
  public void cantarQuieroFlor(View view) {
    ocultarBarra(tableLayoutCantarFlor);
    cpu.cantidadCantos++;
    if (cpu.cantidadCantos >= 4) {
      turnoMaquina(1000);
    } else {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          JugarActivity.decideFlor(JugarActivity.this, "FLOR");
        }
      }, 500L);
    }
  }

  /**
   * Machine's answer to a flor call. It either raises and shows the flor answer table, or accepts
   * or refuses and resumes play.
   */
  public final void decideFlor(String canto) {
    Crashlytics.log("Se llamo a decideFlor");
    int puntosFlor = Truco.flor(cpuHand);
    boolean quiere = true;
    cpu.cantidadCantos++;
    habilitarBotonesFlor();
    GameSettings partida;
    // For any call other than FLOR, a user who would reach the goal with 3 more points skips the
    // bot's choice; quiere stays true and the scores are compared directly.
    if (canto.equals("FLOR") || (partida = settings).puntosJugador + 3 < partida.puntosParaGanar) {
      if (canto.equals("FLOR")) {
        Button boton;
        // Each branch below writes the machine's call into textViewCPUCanto, where quieroFlor
        // later reads it back, and turns off the buttons at or below that call.
        if (this.cpu.decideContraFlor(puntosFlor, false)) {
          textViewCPUCanto.setText(this.cpuName + " te cant\u00f3 CONTRAFLOR AL RESTO...");
          habilitar(buttonCantarNoQuieroFlor);
          deshabilitar(this.buttonCantarContraFlor);
          deshabilitar(this.botonCantarFlorEnvido);
          boton = this.buttonCantarFlor;
        } else if (!this.cpu.decideConFlorEnvido(puntosFlor)) {
          // cantidadCantos was already incremented on entry, so the exchange is closed once the
          // count reaches 4.
          if (this.cpu.cantidadCantos >= 4) {
            mostrarDialogo(battleCry, "La m\u00eda es FLOR...", false);
            actualizarBotones();
            return;
          }
          textViewCPUCanto.setText(this.cpuName + " te cant\u00f3 LA M\u00cdA ES FLOR...");
          deshabilitar(this.buttonCantarQuieroFlor);
          boton = buttonCantarNoQuieroFlor;
        } else {
          textViewCPUCanto.setText(this.cpuName + " te cant\u00f3 CON FLOR ENVIDO...");
          habilitar(buttonCantarNoQuieroFlor);
          deshabilitar(this.botonCantarFlorEnvido);
          boton = this.buttonCantarFlor;
        }
        deshabilitar(boton);
        mostrarRespuesta(tableLayoutCantarFlor);
        return;
      }
      if (canto.equals("CON FLOR ENVIDO")) {
        if (this.cpu.decideContraFlor(puntosFlor, false)) {
          textViewCPUCanto.setText(this.cpuName + " te cant\u00f3 CONTRAFLOR AL RESTO...");
          deshabilitar(this.buttonCantarContraFlor);
          deshabilitar(this.botonCantarFlorEnvido);
          deshabilitar(this.buttonCantarFlor);
          habilitar(buttonCantarNoQuieroFlor);
          mostrarRespuesta(tableLayoutCantarFlor);
          return;
        }
        quiere = this.cpu.decideConFlorEnvido(puntosFlor);
      } else {
        // Any call other than the three named ones leaves quiere false, which counts as a refusal.
        quiere = canto.equals("CONTRAFLOR AL RESTO") && this.cpu.decideContraFlor(puntosFlor, true);
      }
    }
    if (quiere) {
      enviaMensajeFlor(canto);
    } else {
      // Refusing gives the user the base 3 flor points.
      settings.ronda.puntosFlorJugador = 3;
      mostrarDialogo(battleCry, "\u00a1NO QUIERO!", false);
    }
    if (juegoTerminado) {
      return;
    }
    // Play resumes with the user when they sang the flor, and with the machine otherwise.
    if (settings.ronda.quienCantoFlor.equals("Jugador")) {
      actualizarBotones();
    } else {
      turnoMaquina(1000);
    }
  }

  /**
   * Compares both initial flor scores, books the points for the call and reports, ending the game
   * if the goal is reached. Returns true when the match ended.
   */
  public final boolean enviaMensajeFlor(String canto) {
    Crashlytics.log("Se llamo de a enviaMensajeFlor");
    int florJugador = Truco.flor(cartasInicialesJugador);
    int florMaquina = Truco.flor(cartasInicialesMaquina);
    String mensaje;
    boolean terminado;
    boolean mostrarCartas;
    // The user loses when their flor is lower, or equal while not being mano; ties go to the mano.
    // Example: 33 to 33 with the user as mano goes to the user.
    if (florJugador <= florMaquina && (florJugador != florMaquina || !settings.ronda.jugadorEsMano)) {
      // Gana la maquina
      if (canto.equals("FLOR")) {
        settings.ronda.puntosFlorMaquina = 3;
      }
      if (canto.equals("CON FLOR ENVIDO")) {
        settings.ronda.puntosFlorMaquina = 5;
      }
      if (canto.equals("CONTRAFLOR AL RESTO")) {
        GameSettings partida = settings;
        GameState ronda = partida.ronda;
        int jugador = partida.puntosJugador;
        int maquina = partida.puntosMaquina;
        int maximo = partida.puntosParaGanar;
        // CONTRAFLOR AL RESTO is worth what the leader still needs, computed the same way as
        // puntosFaltaEnvido.
        ronda.puntosFlorMaquina = jugador > maquina ? maximo - jugador : maximo - maquina;
      }
      GameSettings partida = settings;
      GameState ronda = partida.ronda;
      if (ronda.jugadorEsMano) {
        // The remaining branches differ only in wording, which depends on who is mano, and in
        // whether the new total reaches the goal. When it does, sumarPuntos books the round at
        // once and the machine's cards are revealed.
        if (partida.puntosMaquina + ronda.puntosFlorMaquina < partida.puntosParaGanar) {
          mensaje = "Quiero!\nMis " + florMaquina + " son mejores que tus " + florJugador + ".";
          terminado = false;
          mostrarCartas = false;
        } else {
          sumarPuntos();
          mensaje = "Quiero!\nMis " + florMaquina + " son mejores que tus " + florJugador + ". \nUna l\u00e1stima... \u00a1Perdiste!";
          terminado = true;
          mostrarCartas = true;
        }
      } else if (partida.puntosMaquina + ronda.puntosFlorMaquina < partida.puntosParaGanar) {
        mensaje = "Quiero!\nMis " + florMaquina + " son mejores.";
        terminado = false;
        mostrarCartas = false;
      } else {
        sumarPuntos();
        mensaje = "Quiero!\nMis " + florMaquina + " son mejores.\nUna l\u00e1stima... \u00a1Perdiste!";
        terminado = true;
        mostrarCartas = true;
      }
    } else {
      // Gana el jugador
      if (canto.equals("FLOR")) {
        settings.ronda.puntosFlorJugador = 3;
      }
      if (canto.equals("CON FLOR ENVIDO")) {
        settings.ronda.puntosFlorJugador = 5;
      }
      if (canto.equals("CONTRAFLOR AL RESTO")) {
        GameSettings partida = settings;
        GameState ronda = partida.ronda;
        int jugador = partida.puntosJugador;
        int maquina = partida.puntosMaquina;
        int maximo = partida.puntosParaGanar;
        ronda.puntosFlorJugador = jugador > maquina ? maximo - jugador : maximo - maquina;
      }
      GameSettings partida = settings;
      GameState ronda = partida.ronda;
      if (ronda.jugadorEsMano) {
        if (partida.puntosJugador + ronda.puntosFlorJugador < partida.puntosParaGanar) {
          mensaje = "Quiero!\nTus " + florJugador + " son buenas.";
          terminado = false;
        } else {
          sumarPuntos();
          mensaje = "Quiero!\nTus " + florJugador + " son buenas. \n\u00a1Felicitaciones, Ganaste!";
          terminado = true;
        }
      } else if (partida.puntosJugador + ronda.puntosFlorJugador < partida.puntosParaGanar) {
        mensaje = "Quiero!\nTus " + florJugador + " son mejores que mis " + florMaquina + ".";
        terminado = false;
      } else {
        sumarPuntos();
        mensaje = "Quiero!\nTus " + florJugador + " son mejores que mis " + florMaquina + ". \n\u00a1Felicitaciones, Ganaste!";
        terminado = true;
      }
      mostrarCartas = false;
    }
    // A finished game shows the final dialog; otherwise the machine's message is shown as the
    // round continues.
    if (terminado) {
      juegoTerminado = true;
      mostrarDialogo("Partida finalizada", mensaje, false);
      if (mostrarCartas) {
        mostrarCartasMaquina();
      }
    } else {
      boolean esMano = settings.ronda.jugadorEsMano;
      // The bot is told the user's flor score when the user is mano or won the comparison.
      if (esMano || florJugador > florMaquina || florJugador == florMaquina && esMano) {
        cpu.registrarPuntos(florJugador, tableCard, "Flor");
      }
      if (cartasInicialesJugador.size() == 2) {
        cpu.addPlayerCard(settings.ronda.lastCard);
      }
      mostrarDialogo(battleCry, mensaje, false);
    }
    return terminado;
  }

  /**
   * Applies a machine truco call: raises the level, fills the answer table and leaves the user
   * only the replies that fit the new level.
   */
  public final void maquinaGrita(String grito) {
    settings.ronda.nivelTruco++;
    textViewCPUGritoTruco.setText(this.cpuName + " te grit\u00f3 " + grito + "...");
    settings.ronda.ultimoGritoTruco = "Maquina";
    deshabilitar(buttonEnvido);
    settings.ronda.puedeEnvido = false;
    habilitar(buttonGritarQuiero);
    deshabilitar(buttonGritarQuieroReTruco);
    deshabilitar(buttonGritarQuieroValeCuatro);
    habilitarNoQuiero(tableLayoutGritarReTruco);
    // After the increment, level 1 (TRUCO) allows answering RETRUCO and level 2 allows VALE
    // CUATRO; at level 3 only quiero and no quiero remain.
    if (settings.ronda.nivelTruco == 1) {
      habilitar(buttonGritarQuieroReTruco);
    }
    if (settings.ronda.nivelTruco == 2) {
      habilitar(buttonGritarQuieroValeCuatro);
    }
    // puntosTruco holds what accepting is worth; a refusal is later scored as one less.
    if (grito.equals("TRUCO")) {
      settings.ronda.puntosTruco = 2;
    } else if (grito.equals("RETRUCO")) {
      settings.ronda.puntosTruco = 3;
    } else if (grito.equals("VALE CUATRO")) {
      settings.ronda.puntosTruco = 4;
    }
    Crashlytics.log("Maquina grit\u00f3 " + grito);
    mostrarRespuesta(tableLayoutGritarReTruco);
    // The user's hand is dimmed until the answer table is closed.
    oscurecerCartas();
  }

  /**
   * The user opens truco from the truco bar. On the first hand the machine may first claim envido
   * or flor, and the truco waits behind it.
   */
  public void gritarTruco(View view) {
    ocultarBarra(linearlayoutTruco);
    GameState ronda = settings.ronda;
    // Marks the truco as pending. noQuieroEnvido reads this flag to resume the truco after a
    // refused envido.
    ronda.jugadorGritoTruco = true;
    if (ronda.mano == 1) {
      if (envidoDisponible()) {
        // When the machine calls envido, the method stops here and the truco is resolved once the
        // envido exchange ends.
        if (maquinaTocaEnvido()) {
          return;
        }
      } else if (Truco.hasFlor(cartasInicialesMaquina)) {
        // A machine holding flor that has not been sung claims 3 points and shows the call; the
        // truco is not resolved in this call.
        GameState actual = settings.ronda;
        if (!actual.florCantada) {
          actual.puntosFlorMaquina = 3;
          actual.florCantada = true;
          mostrarDialogo(cpuName + " DICE", "FLOR", false);
          return;
        }
      }
    }
    jugadorGritaTruco(1);
    deshabilitar(buttonEnvido);
    settings.ronda.puedeEnvido = false;
  }

  /**
   * Same display as showCpuCall, but called directly from maquinaTocaEnvido and without counting
   * the call.
   */
  public final void maquinaToca(String canto) {
    textViewCPUTocoEnvido.setText(this.cpuName + " te toc\u00f3 " + canto + "...");
    settings.ronda.puedeEnvido = false;
    if (canto.equals("FALTA ENVIDO")) {
      deshabilitar(buttonTocarQuiero);
      deshabilitar(buttonQuieroReal);
      deshabilitar(buttonQuieroFalta);
    } else {
      habilitar(buttonTocarQuiero);
      habilitar(buttonQuieroReal);
      habilitar(buttonQuieroFalta);
    }
    habilitar(cpuNewBarButtonQuiero);
    habilitarNoQuiero(tableLayoutQuieroEnv);
    mostrarRespuesta(tableLayoutQuieroEnv);
  }

  /**
   * The user folds the round: any pending machine flor is paid and the truco points go to the
   * machine.
   */
  public void irmeAlMazo(View view) {
    SoundManager.playClick();
    // Only a machine that still holds all three cards can claim its flor here.
    if (cpuHand.size() == 3 && Truco.hasFlor(cpuHand)) {
      GameState ronda = settings.ronda;
      if (!ronda.florCantada) {
        ronda.florCantada = true;
        ronda.puntosFlorMaquina = 3;
        mostrarDialogo(battleCry, "FLOR", false);
      }
    }
    GameState ronda = settings.ronda;
    // Folding on the first hand before any envido or flor gives 1 point when the machine has
    // already played and 2 when it has not; later the current truco value is paid.
    if (ronda.mano == 1 && !ronda.envidoJugado && !ronda.florCantada) {
      if (ronda.maquinaTiro) {
        ronda.puntosTrucoMaquina = 1;
      } else {
        ronda.puntosTrucoMaquina = 2;
      }
    } else {
      ronda = settings.ronda;
      ronda.puntosTrucoMaquina = ronda.puntosTruco;
    }
    finRonda(0);
  }

  /**
   * Blocks all input for the user and the machine views while the machine moves or reveals its
   * cards.
   */
  public final void deshabilitarJuego() {
    deshabilitarBarra();
    oscurecerCartas();
    cpuCardOneImgView.setEnabled(false);
    cpuCardTwoImgView.setEnabled(false);
    cpuCardThreeImgView.setEnabled(false);
  }

  /**
   * Slides up the bar for the pressed main button and blocks everything else until the bar is
   * closed.
   */
  public void mostrarBarra(View view) {
    animationY = null;
    int id = view.getId();
    if (id != R.id.buttonEnvido) {
      if (id != R.id.buttonFlor) {
        if (id == R.id.buttonTruco) {
          animationY = ObjectAnimator.ofFloat(linearlayoutTruco, "Y", new float[]{barraVisibleY});
          traerAlFrente(linearlayoutTruco);
          habilitar(buttonGritarQuiero);
          habilitar(linearlayoutTruco.getChildAt(3));
          deshabilitar(buttonGritarTruco);
          deshabilitar(buttonGritarRaise);
          deshabilitar(buttonGritarValeCuatro);
          // Only the next call up is offered: TRUCO at level 0, RETRUCO at 1, VALE CUATRO at 2; at
          // level 3 all three stay disabled.
          if (settings.ronda.nivelTruco == 0) {
            habilitar(buttonGritarTruco);
          }
          if (settings.ronda.nivelTruco == 1) {
            habilitar(buttonGritarRaise);
          }
          if (settings.ronda.nivelTruco == 2) {
            habilitar(buttonGritarValeCuatro);
          }
          barraVisible = linearlayoutTruco;
        }
      } else {
        animationY = ObjectAnimator.ofFloat(linearLayoutFlor, "Y", new float[]{barraVisibleY});
        traerAlFrente(linearLayoutFlor);
        habilitarBotones(linearLayoutFlor);
        barraVisible = linearLayoutFlor;
      }
    } else {
      animationY = ObjectAnimator.ofFloat(linearLayoutEnv, "Y", new float[]{barraVisibleY});
      traerAlFrente(linearLayoutEnv);
      habilitarBotones(linearLayoutEnv);
      barraVisible = linearLayoutEnv;
    }
    SoundManager.playClick();
    traerAlFrente(linearLayoutBarsContainer);
    deshabilitarBarra();
    deshabilitarCartas(true);
    animationY.setDuration(250L);
    animationY.start();
  }

  // Resuelve una mano empatada (parda)
  public final void resolverParda() {
    GameState ronda = settings.ronda;
    int mano = ronda.mano;
    // A tie on the first hand counts as won by both, so the next hand won by either side brings
    // them to two.
    if (mano - 1 == 1) {
      ronda.manosJugador++;
      ronda.manosMaquina++;
    } else {
      // The round goes on only when the second hand ties and no first-hand winner is recorded as
      // an empty string; any other tie ends the round.
      if (mano - 1 != 2 || !ronda.ganadorPrimera.equals("")) {
        int demora;
        // A third-hand tie with no first-hand winner gives the truco points to the mano. Otherwise
        // the first-hand winner takes them.
        if (ronda.mano - 1 == 3 && ronda.ganadorPrimera.equals("")) {
          if (ronda.jugadorEsMano) {
            ronda.puntosTrucoJugador = ronda.puntosTruco;
          } else {
            ronda.puntosTrucoMaquina = ronda.puntosTruco;
          }
          demora = 1750;
        } else {
          if (settings.ronda.ganadorPrimera.equals("Jugador")) {
            ronda.puntosTrucoJugador = ronda.puntosTruco;
          }
          if (settings.ronda.ganadorPrimera.equals("Maquina")) {
            ronda.puntosTrucoMaquina = ronda.puntosTruco;
          }
          // 1760 rather than 1750 tells finRonda to delay the machine's reveal by the same amount.
          demora = 1760;
        }
        finRonda(demora);
        return;
      }
      ronda = settings.ronda;
    }
    continuarJuego(ronda.jugadorEsMano, 1);
  }

  /**
   * Refusal value: the amount in play minus the last raise, except when exactly 1 is in play.
   * Example: 5 in play after a REAL ENVIDO raise with ultimoEnvido 3 pays the machine 2.
   */
  public void noQuieroEnvido(View view) {
    ocultarBarra(tableLayoutQuieroEnv);
    GameState ronda = settings.ronda;
    int envido = ronda.puntosEnvido;
    ronda.puntosEnvidoMaquina = envido != 1 ? envido - ronda.ultimoEnvido : envido;
    GameSettings partida = settings;
    int maquina = partida.puntosMaquina;
    GameState actual = partida.ronda;
    // If the refusal points win the match, the round is booked and the game ends without going
    // back to the pending truco.
    if (maquina + actual.puntosEnvidoMaquina >= partida.puntosParaGanar) {
      sumarPuntos();
      mostrarDialogo("Partida finalizada", "Una l\u00e1stima... \u00a1Perdiste!", false);
      return;
    }
    actual.envidoJugado = true;
    // A truco the user called before the machine's envido is resolved now, with the "QUIERO EL
    // TRUCO!" wording.
    if (actual.jugadorGritoTruco) {
      jugadorGritaTruco(2);
      deshabilitar(buttonTruco);
      deshabilitar(buttonEnvido);
    }
    if (settings.ronda.turno.equals("Jugador")) {
      actualizarBotones();
    } else {
      turnoMaquina(1000);
    }
  }

  /**
   * The user refuses the machine's flor: the machine takes the base 3.
   */
  public void noQuieroFlor(View view) {
    ocultarBarra(tableLayoutCantarFlor);
    GameState ronda = settings.ronda;
    ronda.puntosFlorMaquina = 3;
    // The user moves next only as mano before playing a card; otherwise the machine moves.
    if (ronda.jugadorEsMano && !ronda.jugadorTiro) {
      actualizarBotones();
    } else {
      turnoMaquina(1000);
    }
  }

  public void noQuieroTruco(View view) {
    ocultarBarra(tableLayoutGritarReTruco);
    actualizarBotones();
    GameState ronda = settings.ronda;
    // A refused truco pays one less than the call: refusing RETRUCO (3) gives the machine 2.
    ronda.puntosTrucoMaquina = ronda.puntosTruco - 1;
    finRonda(500);
  }

  /**
   * A new interstitial object is created on each call, so any earlier loaded ad is dropped.
   */
  public final void iniciarAnuncio() {
    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
    mInterstitialAd.setAdListener(new InterstitialListener(this));
    cargarAnuncio();
  }

  /**
   * Slides any bar or table back to the hidden y and disables its buttons. While it is the user's
   * turn, the main bar is refreshed first.
   */
  public void ocultarBarra(View view) {
    if (settings.ronda.turno.equals("Jugador")) {
      actualizarBotones();
    }
    animationY = ObjectAnimator.ofFloat(view, "Y", new float[]{barraOcultaY});
    animationY.setDuration(250L);
    animationY.start();
    deshabilitarBotones(view);
    barraVisible = null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jugar);

    // Definimos los flags de la interfaz de la aplicación para que se oculte la barra y la navegación.
    decorHideUI = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    mDecorView = getWindow().getDecorView();
    mDecorView.setSystemUiVisibility(decorHideUI);
    mDecorView.setOnSystemUiVisibilityChangeListener(new JugarVisibilityListener(this));

    logger = AnalyticsLogger.getInstance(this);

    // Crashlytics Fabric
    Fabric.with(this, new Crashlytics());

    // Ads and crash reporting are set up before any game state, since repartir below already logs
    // through Crashlytics.
    Context context = getApplicationContext();
    String mApplicationId = getResources().getString(R.string.id_aplicacion);
    MobileAds.initialize(context, mApplicationId);

    settings = new GameSettings(getApplicationContext());
    cardOneImgView = (ImageView) findViewById(R.id.imageViewCarta1);
    cardTwoImgView = (ImageView) findViewById(R.id.imageViewCarta2);
    cardThreeImgView = (ImageView) findViewById(R.id.imageViewCarta3);

    cpuCardOneImgView = (ImageView) findViewById(R.id.imageViewCartaMaq1);
    cpuCardTwoImgView = (ImageView) findViewById(R.id.imageViewCartaMaq2);
    cpuCardThreeImgView = (ImageView) findViewById(R.id.imageViewCartaMaq3);
    deckImgView = (ImageView) findViewById(R.id.imageViewMazo);

    cardOneImgView.setOnTouchListener(this);
    cardTwoImgView.setOnTouchListener(this);
    cardThreeImgView.setOnTouchListener(this);

    cpuCardOneImgView.setOnTouchListener(this);
    cpuCardTwoImgView.setOnTouchListener(this);
    cpuCardThreeImgView.setOnTouchListener(this);

    muestraImgView = (ImageView) findViewById(R.id.imageViewMuestra);
    mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPadre);
    linearLayoutBarsContainer = (LinearLayout) findViewById(R.id.linearLayoutBarraPrincipal);
    buttonEnvido = (Button) findViewById(R.id.buttonEnvido);
    buttonFlower = (Button) findViewById(R.id.buttonFlor);
    buttonTruco = (Button) findViewById(R.id.buttonTruco);
    mazoBtn = (Button) findViewById(R.id.buttonMazo);
    menuBtn = (Button) findViewById(R.id.buttonMenu);

    linearLayoutEnv = (LinearLayout) findViewById(R.id.linearLayoutEnvido);
    linearlayoutTruco = (LinearLayout) findViewById(R.id.linearLayoutTruco);
    buttonGritarTruco = (Button) findViewById(R.id.buttonGritarTruco);
    buttonGritarRaise = (Button) findViewById(R.id.buttonGritarReTruco);
    buttonGritarValeCuatro = (Button) findViewById(R.id.buttonGritarValeCuatro);

    linearLayoutFlor = (LinearLayout) findViewById(R.id.linearLayoutFlor);
    tableLayoutQuieroEnv = (TableLayout) findViewById(R.id.tableLayoutTocarQuieroEnvido);
    textViewCPUTocoEnvido = (TextView) findViewById(R.id.textViewCPUTeToco);
    cpuNewBarButtonQuiero = (Button) findViewById(R.id.buttonTocarQuieroEnv);
    buttonTocarQuiero = (Button) findViewById(R.id.buttonTocarQuieroEnvido);
    buttonQuieroReal = (Button) findViewById(R.id.buttonTocarQuieroRealEnvido);
    buttonQuieroFalta = (Button) findViewById(R.id.buttonTocarQuieroFaltaEnvido);

    tableLayoutGritarReTruco = (TableLayout) findViewById(R.id.tableLayoutGritarQuieroTruco);
    textViewCPUGritoTruco = (TextView) findViewById(R.id.textViewCPUTeGrito);
    buttonGritarQuiero = (Button) findViewById(R.id.buttonGritarQuieroTr);
    buttonGritarQuieroReTruco = (Button) findViewById(R.id.buttonGritarQuieroReTruco);
    buttonGritarQuieroValeCuatro = (Button) findViewById(R.id.buttonGritarQuieroValeCuatro);

    tableLayoutCantarFlor = (TableLayout) findViewById(R.id.tableLayoutCantarQuieroFlor);
    textViewCPUCanto = (TextView) findViewById(R.id.textViewCPUTeCanto);
    buttonCantarQuieroFlor = (Button) findViewById(R.id.buttonCantarQuieroFlo);
    buttonCantarFlor = (Button) findViewById(R.id.buttonCantarQuieroFlor);
    botonCantarFlorEnvido = (Button) findViewById(R.id.buttonCantarQuieroConFlorEnvido);
    buttonCantarContraFlor = (Button) findViewById(R.id.buttonCantarQuieroContraFlor);
    buttonCantarNoQuieroFlor = (Button) findViewById(R.id.buttonCantarNoQuieroFlor);

    fondoPuntosImgView = (ImageView) findViewById(R.id.imageViewFondoPuntos);
    fondoPuntosImgView.setOnTouchListener(this);

    Typeface typeF = Typeface.createFromAsset(getAssets(), "fonts/chalkduster.ttf");
    Typeface typeF2 = Typeface.createFromAsset(getAssets(), "fonts/avenir_next_ltpro_regular.otf");

    textViewCPUCanto.setTypeface(typeF2);
    textViewCPUGritoTruco.setTypeface(typeF2);
    textViewCPUTocoEnvido.setTypeface(typeF2);

    playerNameTextView = (TextView) findViewById(R.id.textViewNombreJugador);
    cpuNameTextView = (TextView) findViewById(R.id.textViewNombreCPU);

    // Preferences file mode 0 is private to the app; an empty or missing "Nombre" shows the
    // default label.
    sp = getSharedPreferences("DatosOpciones", 0);
    if (sp.getString("Nombre", "").equals("")) {
      playerNameTextView.setText("Jugador");
    } else {
      playerNameTextView.setText(sp.getString("Nombre", ""));
    }

    playerNameTextView.setTypeface(typeF);
    cpuNameTextView.setTypeface(typeF);

    relativeLayoutPuntosCpu = (RelativeLayout) findViewById(R.id.relativeLayoutPuntosCPU);
    relativeLayoutPuntosJugador = (RelativeLayout) findViewById(R.id.relativeLayoutPuntosJugador);

    // Tablero puntajes
    tvPj = new CribbageBoardView(JugarActivity.this);
    tvPj.setBackgroundColor(0);
    relativeLayoutPuntosCpu.addView(tvPj);

    tvM = new CribbageBoardView(JugarActivity.this);
    tvM.setBackgroundColor(0);
    relativeLayoutPuntosJugador.addView(tvM);

    RefreshRunnable refrescoMaquina = new RefreshRunnable(this);
    JugarDelayedRunnable refrescoJugador = new JugarDelayedRunnable(this);

    t = new Thread(refrescoMaquina);
    t2 = new Thread(refrescoJugador);

    // Not started: sumarPuntos runs them after each round, and a finished thread no longer runs
    // its runnable.

    cpu = new TrucoBot(this);

    // Obtenemos las dimensiones de la pantalla
    HEIGHT = sp.getInt("Altura", 0);
    WIDTH = sp.getInt("Ancho", 0);

    // Without stored screen sizes every percentage below would be 0, so the app exits instead.
    if (HEIGHT == 0 || WIDTH == 0) {
      finish();
      System.exit(0);
    }

    // porcentaje rounds a share of the size: with WIDTH 1080, 10.94% gives round(118.152) = 118.
    LEFT_M1_MAQUINA = porcentaje(10.94f, WIDTH);
    LEFT_M2_MAQUINA = porcentaje(29.17f, WIDTH);
    LEFT_M3_MAQUINA = porcentaje(47.92f, WIDTH);
    TOP_MESA_MAQUINA = porcentaje(5.6f, HEIGHT);

    pTc1 = porcentaje(13.54f, WIDTH);
    pTc2 = porcentaje(31.77f, WIDTH);
    pTc3 = porcentaje(50.52f, WIDTH);
    pTc = porcentaje(0.9f, HEIGHT);
    pMS = porcentaje(86.72f, WIDTH);

    tamañoI = porcentaje(25.31f, WIDTH);
    tamaño = porcentaje(37.29f, WIDTH);
    tamaño2 = porcentaje(49.27f, WIDTH);
    tamaño3 = porcentaje(91.57f, HEIGHT);

    MAZO_LEFT_MAQUINA = porcentaje(-51.94f, HEIGHT);
    manoY = porcentaje(58.0f, HEIGHT);
    MILLI_TOP = porcentaje(-22.31f, HEIGHT);
    MILLI_A = porcentaje(17.45f, WIDTH);
    MILLI_B = porcentaje(34.64f, WIDTH);
    MILLI_LEFT = porcentaje(51.82f, WIDTH);

    // Deals the first hands before dealing is animated; posMazo takes mazoX and mazoY as they are
    // now, 0 until medirPosiciones runs.
    repartir();

    // Nombre al azar de la maquina
    int indice = cpu.random.nextInt(names.length);
    cpuName = names[indice];
    battleCry = cpuName + " dice";
    cpuNameTextView.setText(cpuName);

    // Dealing starts at step 1, the user's first card view.
    pasoReparto = 1;
    dragX = 0;
    dragY = 0;
    touching = false;

    handler = new Handler();
    handler2 = new Handler();

    // mGrayscaleFilter is the filter applied when oscurecerCartas or onTouch dim the user's cards.
    mGrayscaleFilter = new LightingColorFilter(-7829368, -16777216);

    // All call bars and answer tables start disabled; mostrarBarra and mostrarRespuesta enable the
    // buttons that apply.
    deshabilitarBotones(linearLayoutEnv);
    deshabilitarBotones(linearLayoutFlor);
    deshabilitarBotones(linearlayoutTruco);
    deshabilitarBotones(tableLayoutQuieroEnv);
    deshabilitarBotones(tableLayoutCantarFlor);
    deshabilitarBotones(tableLayoutGritarReTruco);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // DOWN picks a card or the score area, MOVE drags the picked card and UP decides what the drop
    // means.
    int action = event.getAction();
    if (action != MotionEvent.ACTION_DOWN) {
      if (action != MotionEvent.ACTION_UP) {
        // Dragging needs touching set by DOWN; the score area never moves.
        if (action == MotionEvent.ACTION_MOVE && !v.equals(fondoPuntosImgView) && touching) {
          // La carta sigue al dedo
          dragX = (int) event.getRawX() - v.getWidth() / 2;
          dragY = (int) event.getRawY() - v.getHeight() / 2;
          v.setX(dragX);
          v.setY(dragY);
        }
      } else if (!v.equals(fondoPuntosImgView)) {
        // The user's remaining cards are undimmed first, whatever the outcome of the drop.
        aclararCartas();
        String cardName = v.getTag().toString();
        boolean enMano = false;
        for (int n = 0; n < playerHand.size(); n++) {
          if (cardName.equals(playerHand.get(n).toString())) {
            enMano = true;
            break;
          }
        }
        // A card that is no longer in hand has been played; it snaps back to its recorded table
        // slot.
        if (!enMano) {
          // Carta ya jugada: vuelve a su lugar en la mesa
          set = new AnimatorSet();
          int indice = 0;
          // Looks up the view's id in idsCartasJugadas; when it is not found the index falls back
          // to 0 and the first recorded slot is used.
          while (true) {
            if (indice >= idsCartasJugadas.size()) {
              indice = 0;
              break;
            }
            if (v.getId() == idsCartasJugadas.get(indice)) {
              break;
            }
            indice++;
          }
          Point point = posicionesCartasJugadas.get(indice);
          animationX = ObjectAnimator.ofFloat(v, "X", new float[]{point.x});
          animationY = ObjectAnimator.ofFloat(v, "Y", new float[]{point.y});
          set.playTogether(animationX, animationY);
          set.setInterpolator(new LinearInterpolator());
          set.setDuration(100L);
          set.start();
        } else if (event.getRawY() < HEIGHT / 2) {
          // Jugar carta
          settings.ronda.jugadorTiro = true;
          cpu.addPlayerCard(findCard(v, playerHand));
          playCard(v, playerHand, false);
          GameState ronda = settings.ronda;
          // When the machine has not played yet, the user leads: the card is stored as lastCard
          // and the machine answers after 1 s.
          if (!ronda.maquinaTiro) {
            ronda.lastCard = findCard(v, cartasInicialesJugador);
            settings.ronda.turno = "Maquina";
            turnoMaquina(1000);
          } else {
            Card cartaJugada = findCard(v, cartasInicialesJugador);
            // Otherwise the user completes the hand: it advances, envido and flor close, and the
            // played cards are compared.
            ronda.setMano(ronda.mano + 1);
            deshabilitarEnvidoFlor();
            ronda.jugadorTiro = false;
            ronda.maquinaTiro = false;
            // Same comparison as turnoMaquina: the player's card wins when its Truco.order value is
            // lower than the machine's card on the table.
            if (Truco.order(cartaJugada) < Truco.order(settings.ronda.lastCard)) {
              // Gana el jugador
              if (ronda.mano - 1 == 1) {
                ronda.ganadorPrimera = "Jugador";
              }
              ronda.manosJugador++;
              // The user needs two hands. After one, they lead the next hand; after two, they win
              // the truco value.
              if (ronda.manosJugador < 2) {
                ronda.turno = "Jugador";
                turnoJugador();
              } else {
                // The 1760 delay makes finRonda hold any machine reveal until the winning card has
                // landed.
                deshabilitarCartas(false);
                ronda.puntosTrucoJugador = ronda.puntosTruco;
                finRonda(1760);
              }
            } else if (Truco.order(cartaJugada) == Truco.order(settings.ronda.lastCard)) {
              resolverParda();
            } else {
              // Gana la maquina
              if (ronda.mano - 1 == 1) {
                ronda.ganadorPrimera = "Maquina";
              }
              ronda.manosMaquina++;
              if (ronda.manosMaquina < 2) {
                ronda.turno = "Maquina";
                turnoMaquina(1000);
              } else {
                ronda.puntosTrucoMaquina = ronda.puntosTruco;
                finRonda(1760);
              }
            }
          }
        } else {
          // La carta vuelve a la mano
          set = new AnimatorSet();
          // The card returns to the slot that matches its view, at the hand's y.
          switch (v.getId()) {
            case R.id.imageViewCarta1:
              animationX = ObjectAnimator.ofFloat(v, "X", new float[]{pPmi.x});
              break;
            case R.id.imageViewCarta2:
              animationX = ObjectAnimator.ofFloat(v, "X", new float[]{pPmi2.x});
              break;
            case R.id.imageViewCarta3:
              animationX = ObjectAnimator.ofFloat(v, "X", new float[]{pPmi3.x});
              break;
            default:
              break;
          }
          animationY = ObjectAnimator.ofFloat(v, "Y", new float[]{manoY});
          set.playTogether(animationX, animationY);
          set.setInterpolator(new LinearInterpolator());
          set.setDuration(100L);
          set.start();
        }
        // Reset only on a card's release; releasing the score area keeps the flag from DOWN.
        touching = false;
      } else if (barraVisible != null) {
        if (isPlayerCard(cardOneImgView.getTag().toString())) {
          traerAlFrente(cardOneImgView);
        }
        if (isPlayerCard(cardTwoImgView.getTag().toString())) {
          traerAlFrente(cardTwoImgView);
        }
        if (isPlayerCard(cardThreeImgView.getTag().toString())) {
          traerAlFrente(cardThreeImgView);
        }
        traerAlFrente(barraVisible);
        traerAlFrente(linearLayoutBarsContainer);
        // Reinserting the score background at index 0 puts it under every other child, undoing its
        // raise on DOWN.
        ViewGroup parent = (ViewGroup) fondoPuntosImgView.getParent();
        if (parent != null) {
          parent.removeView(fondoPuntosImgView);
          parent.addView(fondoPuntosImgView, 0);
        }
      }
    } else {
      touching = true;
      if (!v.equals(fondoPuntosImgView)) {
        // Every other card still in hand is dimmed and disabled so only the picked one can be
        // dragged.
        if (isPlayerCard(cardOneImgView.getTag().toString()) && !v.equals(cardOneImgView)) {
          cardOneImgView.setEnabled(false);
          cardOneImgView.setColorFilter(mGrayscaleFilter);
        }
        if (isPlayerCard(cardTwoImgView.getTag().toString()) && !v.equals(cardTwoImgView)) {
          cardTwoImgView.setEnabled(false);
          cardTwoImgView.setColorFilter(mGrayscaleFilter);
        }
        if (isPlayerCard(cardThreeImgView.getTag().toString()) && !v.equals(cardThreeImgView)) {
          cardThreeImgView.setEnabled(false);
          cardThreeImgView.setColorFilter(mGrayscaleFilter);
        }
        mRelativeLayout.invalidate();
        v.bringToFront();
        traerAlFrente(linearLayoutBarsContainer);
      } else {
        // Pressing the score area raises it with the name and score layouts so it can be seen over
        // the cards.
        mRelativeLayout.invalidate();
        fondoPuntosImgView.bringToFront();
        ((LinearLayout) findViewById(R.id.linearLayoutNombres)).bringToFront();
        ((LinearLayout) findViewById(R.id.linearLayoutRelativePuntos)).bringToFront();
        relativeLayoutPuntosCpu.bringToFront();
        relativeLayoutPuntosJugador.bringToFront();
      }
    }
    // The returned flag consumes the rest of the gesture for a picked card.
    v.performClick();
    return touching;
  }

  /**
   * Refreshes the main bar for the user's turn from the round state.
   */
  public final void actualizarBotones() {
    // An unsung flor held by the user forces the flor call: only the flor button is offered and
    // the cards are dimmed.
    if (!settings.ronda.florCantada && Truco.hasFlor(cartasInicialesJugador)) {
      deshabilitar(buttonEnvido);
      habilitar(buttonFlower);
      deshabilitar(buttonTruco);
      deshabilitar(mazoBtn);
      oscurecerCartas();
      settings.ronda.puedeEnvido = false;
      return;
    }
    deshabilitar(buttonFlower);
    habilitar(mazoBtn);
    habilitar(menuBtn);
    GameState ronda = settings.ronda;
    // Envido is offered only on the first hand and while puedeEnvido holds.
    if (ronda.puedeEnvido && ronda.mano == 1) {
      habilitar(buttonEnvido);
    } else {
      deshabilitar(buttonEnvido);
    }
    // Truco is offered unless the user made the last truco call or VALE CUATRO (4) is already in
    // play.
    if (!settings.ronda.ultimoGritoTruco.equals("Jugador") && settings.ronda.puntosTruco != 4) {
      habilitar(buttonTruco);
    } else {
      deshabilitar(buttonTruco);
    }
    aclararCartas();
  }

  public void quieroEnvido(View view) {
    ocultarBarra(tableLayoutQuieroEnv);
    String texto = textViewCPUTocoEnvido.getText().toString();
    // Se extrae el canto del texto "<nombre> te tocó <canto>..."
    String canto = texto.substring(this.cpuName.length() + 9, texto.length() - 3);
    settings.ronda.envidoJugado = true;
    // A match-ending result also locks the main bar.
    if (enviaMensajeEnvido("", canto)) {
      deshabilitarBarra();
      return;
    }
    if (settings.ronda.turno.equals("Jugador")) {
      actualizarBotones();
    } else {
      turnoMaquina(1000);
    }
  }

  /**
   * User accepts the machine's flor call. " te cantó " is 10 characters, so the call text starts
   * at the name length plus 10.
   */
  public void quieroFlor(View view) {
    ocultarBarra(tableLayoutCantarFlor);
    String texto = textViewCPUCanto.getText().toString();
    Crashlytics.log("Se cant\u00f3 " + texto);
    // Se extrae el canto del texto "<nombre> te cantó <canto>..."
    if (enviaMensajeFlor(texto.substring(this.cpuName.length() + 10, texto.length() - 3))) {
      return;
    }
    if (settings.ronda.quienCantoFlor.equals("Jugador")) {
      ocultarBarra(tableLayoutCantarFlor);
      actualizarBotones();
    } else {
      turnoMaquina(1000);
    }
  }

  public void quieroTruco(View view) {
    ocultarBarra(tableLayoutGritarReTruco);
    GameState ronda = settings.ronda;
    // Maps the machine's level to the accepted value: level 1 is worth 2, level 2 is worth 3 and
    // level 3 is worth 4.
    if (ronda.nivelTruco == 1) {
      ronda.puntosTruco = 2;
    }
    if (ronda.nivelTruco == 2) {
      ronda.puntosTruco = 3;
    }
    if (ronda.nivelTruco == 3) {
      ronda.puntosTruco = 4;
    }
    ronda.puedeEnvido = false;
    if (ronda.turno.equals("Maquina")) {
      turnoMaquina(1000);
    } else {
      turnoJugador();
    }
  }

  /**
   * Gives the user the turn: refreshes the bar and re-enables the played views at even positions
   * (second, fourth, sixth).
   */
  public final void turnoJugador() {
    actualizarBotones();
    for (int i = 1; i <= vistasJugadas.size(); i++) {
      if (i % 2 == 0) {
        ((ImageView) vistasJugadas.get(i - 1)).setEnabled(true);
      }
    }
  }

  // El jugador quiere el truco de la maquina y lo sube
  public final void jugadorQuiereYSube() {
    GameState ronda = settings.ronda;
    ronda.nivelTruco++;
    int nivel = ronda.nivelTruco;
    if (nivel != 1) {
      if (nivel != 2) {
        if (nivel == 3) {
          ronda.puntosTruco = 4;
        }
      } else {
        ronda.puntosTruco = 3;
      }
    } else {
      ronda.puntosTruco = 2;
    }
    deshabilitar(buttonTruco);
    // The machine can raise again only below level 3; its raise is posted 500 ms later.
    if (ronda.nivelTruco < 3 && cpu.decideSubirTruco(ronda)) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          JugarActivity.maquinaSubeTruco(JugarActivity.this);
        }
      }, 500L);
    } else {
      GameSettings partida = settings;
      int puntos = partida.puntosJugador;
      // Points already won from flor or envido this round are added to the user's total before the
      // bot weighs the truco.
      if (ronda.florCantada || ronda.envidoJugado) {
        puntos = puntos + ronda.puntosFlorJugador + ronda.puntosEnvidoJugador;
      }
      if (!cpu.decideQuererTruco(settings.ronda, puntos)) {
        mostrarDialogo(battleCry, "NO QUIERO!", false);
        // A refused raise pays the user one less than the raise: refusing RETRUCO (3) gives 2.
        ronda.puntosTruco--;
        ronda.puntosTrucoJugador = ronda.puntosTruco;
        finRonda(500);
        return;
      }
      mostrarDialogo(battleCry, "\u00a1QUIERO!", false);
      ronda.ultimoGritoTruco = "Jugador";
      if (ronda.turno.equals("Maquina")) {
        turnoMaquina(1000);
      } else {
        turnoJugador();
      }
      actualizarBotones();
    }
  }

  /**
   * Resets the per-deal bookkeeping and deals new hands; the views are animated separately by
   * repartirCartas.
   */
  public final void repartir() {
    int indice = 0;
    cartasJugadas = 0;
    idsCartasJugadas = new ArrayList<>();
    posicionesCartasJugadas = new ArrayList<>();
    vistasJugadas = new ArrayList<>();
    repartoTerminado = false;
    yaGritoTruco = false;
    maquinaCantoFlor = false;
    // Hand slots are rebuilt on each deal from the sizes computed in onCreate.
    pPmi = new Point(tamañoI, tamaño3);
    pPmi2 = new Point(tamaño, tamaño3);
    pPmi3 = new Point(tamaño2, tamaño3);
    pMC = new Point(tamañoI, MAZO_LEFT_MAQUINA);
    pMC2 = new Point(tamaño, MAZO_LEFT_MAQUINA);
    pMC3 = new Point(tamaño2, MAZO_LEFT_MAQUINA);
    mazoPointU = new Point(LEFT_M1_MAQUINA, TOP_MESA_MAQUINA);
    mazoPointU2 = new Point(LEFT_M2_MAQUINA, TOP_MESA_MAQUINA);
    mazoPointU3 = new Point(LEFT_M3_MAQUINA, TOP_MESA_MAQUINA);
    mazoPointM = new Point(pTc1, pTc);
    mazoPointM2 = new Point(pTc2, pTc);
    mazoPointM3 = new Point(pTc3, pTc);
    posMazo = new Point(mazoX, mazoY);
    deck = new Deck();
    playerHand = new ArrayList<>();
    cpuHand = new ArrayList<>();
    deck.shuffle();
    // Cards are taken alternately, user first, and the seventh card becomes the muestra.
    for (int i = 0; i < 3; i++) {
      playerHand.add(deck.sacarCarta());
      cpuHand.add(deck.sacarCarta());
    }
    tableCard = deck.sacarCarta();
    String cartasJugador = playerHand.get(0).toString() + "," + playerHand.get(1).toString() + "," + playerHand.get(2).toString();
    String cartasMaquina = cpuHand.get(0).toString() + "," + cpuHand.get(1).toString() + "," + cpuHand.get(2).toString();
    Crashlytics.log("Muestra: " + tableCard.toString());
    Crashlytics.log("Cartas Jugador: " + cartasJugador);
    Crashlytics.log("Cartas Maquina: " + cartasMaquina);
    // The muestra is stored where the Truco helpers read it when they score cards.
    Truco.muestra = tableCard;
    // The copies keep the dealt hands intact for envido and flor after cards are played.
    cartasInicialesJugador = new ArrayList<>(playerHand.size());
    cartasInicialesMaquina = new ArrayList<>(cpuHand.size());
    for (; indice < playerHand.size(); indice++) {
      cartasInicialesJugador.add(playerHand.get(indice));
      cartasInicialesMaquina.add(cpuHand.get(indice));
    }
    // The bot is given the same list object as cpuHand, so removals by playCard show in both.
    cpu.hand = cpuHand;
  }

  /**
   * Starts a new match: new totals and round state, new score boards, and a deal through
   * siguienteRonda.
   */
  public void nuevaPartida() {
    juegoTerminado = false;
    settings = new GameSettings(getApplicationContext());
    settings.ronda.jugadorEsMano = false;
    relativeLayoutPuntosCpu.removeAllViews();
    relativeLayoutPuntosJugador.removeAllViews();

    tvPj = new CribbageBoardView(JugarActivity.this);
    tvPj.setBackgroundColor(0);
    relativeLayoutPuntosCpu.addView(tvPj);

    tvM = new CribbageBoardView(JugarActivity.this);
    tvM.setBackgroundColor(0);
    relativeLayoutPuntosJugador.addView(tvM);

    // The boards are resized 250 ms later, after they have been added to their containers.
    handler.postDelayed(new ResizeRunnable(this), 250L);
    deshabilitarBarra();
    siguienteRonda();
  }

  /**
   * Returns true only when both hands have flor and the user must answer; a lone machine flor is
   * announced and play goes on.
   */
  public final boolean maquinaCantaFlor() {
    boolean tieneFlor = Truco.hasFlor(cartasInicialesMaquina);
    if (tieneFlor) {
      habilitarBotonesFlor();
      GameState ronda = settings.ronda;
      ronda.quienCantoFlor = "Maquina";
      ronda.florCantada = true;
      cpu.cantidadCantos++;
      if (Truco.hasFlor(cartasInicialesJugador)) {
        textViewCPUCanto.setText(cpuName + " te cant\u00f3 FLOR...");
        deshabilitar(buttonCantarQuieroFlor);
        deshabilitar(buttonCantarNoQuieroFlor);
        mostrarRespuesta(tableLayoutCantarFlor);
        return true;
      }
      Crashlytics.log("Maquina cant\u00f3 Flor");
      mostrarDialogo(battleCry, "FLOR", false);
      deshabilitar(buttonEnvido);
      maquinaCantoFlor = true;
    }
    return false;
  }

  public final boolean maquinaGritaTruco() {
    // After a truco call has interrupted a turn, the next check clears the flag and declines, so
    // the machine plays a card.
    boolean yaGrito = this.yaGritoTruco;
    boolean grito = true;
    boolean decide;
    if (!yaGrito) {
      GameSettings partida = settings;
      int jugador = partida.puntosJugador;
      GameState ronda = partida.ronda;
      // When accepting the current value would win the match for the user, the machine calls or
      // raises whenever the level is below 3, without asking the bot.
      if (jugador + ronda.puntosTruco < partida.puntosParaGanar) {
        decide = cpu.decideGritarTruco(ronda);
      } else if (ronda.nivelTruco < 3) {
        decide = true;
      } else {
        decide = false;
      }
    } else {
      this.yaGritoTruco = false;
      decide = false;
    }
    // Level 0 opens with TRUCO; a level the user raised last can be raised again by the machine.
    if (settings.ronda.nivelTruco == 0 && decide) {
      maquinaGrita("TRUCO");
    } else if (settings.ronda.ultimoGritoTruco.equals("Jugador") && decide && settings.ronda.nivelTruco < 3) {
      // Past VALE CUATRO there is nothing left to raise, so the machine plays instead.
      maquinaSubeTruco();
    } else {
      grito = false;
    }
    return grito;
  }

  /**
   * Adds the three point sources of the round to each side's total.
   */
  public final void sumarPuntos() {
    GameSettings partida = settings;
    GameState ronda = partida.ronda;
    puntosGanadosJugador = ronda.puntosTrucoJugador + ronda.puntosEnvidoJugador + ronda.puntosFlorJugador;
    puntosGanadosMaquina = ronda.puntosTrucoMaquina + ronda.puntosEnvidoMaquina + ronda.puntosFlorMaquina;
    partida.puntosJugador += puntosGanadosJugador;
    partida.puntosMaquina += puntosGanadosMaquina;
    // run() is called on the creating Thread objects, so their runnables execute here on the UI
    // thread each time points are added.
    t.run();
    t2.run();
  }

  // Muestra una tabla de respuesta a un canto de la maquina
  public final void mostrarRespuesta(View view) {
    mRelativeLayout.invalidate();
    view.bringToFront();
    traerAlFrente(linearLayoutBarsContainer);
    barraVisible = view;
    deshabilitarBarra();
    deshabilitarCartas(true);
    animationY = ObjectAnimator.ofFloat(view, "Y", new float[]{tablaVisibleY});
    animationY.setDuration(250L);
    animationY.start();
  }

  /**
   * Compares both initial envido scores, books the accepted call and reports it. respuesta is
   * "QUIERO!\n" when the machine accepted and empty when the user did. Returns true when the match
   * ended.
   */
  public final boolean enviaMensajeEnvido(String respuesta, String canto) {
    int envidoJugador = Truco.envido(cartasInicialesJugador);
    int envidoMaquina = Truco.envido(cartasInicialesMaquina);
    String mensaje;
    boolean terminado;
    boolean mostrarCartas;
    // Ties go to the mano, as in enviaMensajeFlor.
    if (envidoJugador <= envidoMaquina && (envidoJugador != envidoMaquina || !settings.ronda.jugadorEsMano)) {
      // Gana la maquina
      if (canto.equals("ENVIDO")) {
        GameState ronda = settings.ronda;
        ronda.puntosEnvidoMaquina = ronda.puntosEnvido;
      }
      if (canto.equals("REAL ENVIDO")) {
        GameState ronda = settings.ronda;
        ronda.puntosEnvidoMaquina = ronda.puntosEnvido;
      }
      if (canto.equals("FALTA ENVIDO")) {
        // FALTA ENVIDO is valued at the moment the score is settled, not when it was called.
        settings.ronda.puntosEnvidoMaquina = puntosFaltaEnvido();
      }
      GameSettings partida = settings;
      GameState ronda = partida.ronda;
      if (ronda.jugadorEsMano) {
        if (partida.puntosMaquina + ronda.puntosEnvidoMaquina < partida.puntosParaGanar) {
          mensaje = respuesta + "Mis " + envidoMaquina + " son mejores que tus " + envidoJugador;
          terminado = false;
        } else {
          sumarPuntos();
          mensaje = respuesta + "Mis " + envidoMaquina + " son mejores que tus " + envidoJugador + "\nUna l\u00e1stima... \u00a1Perdiste!";
          terminado = true;
        }
      } else if (partida.puntosMaquina + ronda.puntosEnvidoMaquina < partida.puntosParaGanar) {
        mensaje = respuesta + "Mis " + envidoMaquina + " son mejores";
        terminado = false;
      } else {
        sumarPuntos();
        mensaje = respuesta + "Mis " + envidoMaquina + " son mejores.\nUna l\u00e1stima... \u00a1Perdiste!";
        terminado = true;
      }
      // A machine win forces it to show its cards; when the match ends here they are revealed at
      // once.
      mostrarCartas = true;
    } else {
      // Gana el jugador
      if (canto.equals("ENVIDO")) {
        GameState ronda = settings.ronda;
        ronda.puntosEnvidoJugador = ronda.puntosEnvido;
      }
      if (canto.equals("REAL ENVIDO")) {
        GameState ronda = settings.ronda;
        ronda.puntosEnvidoJugador = ronda.puntosEnvido;
      }
      if (canto.equals("FALTA ENVIDO")) {
        settings.ronda.puntosEnvidoJugador = puntosFaltaEnvido();
      }
      GameSettings partida = settings;
      GameState ronda = partida.ronda;
      if (ronda.jugadorEsMano) {
        if (partida.puntosJugador + ronda.puntosEnvidoJugador < partida.puntosParaGanar) {
          mensaje = respuesta + "Tus " + envidoJugador + " son buenas";
          terminado = false;
        } else {
          sumarPuntos();
          mensaje = respuesta + "Tus " + envidoJugador + " son buenas. \n!Felicitaciones, Ganaste!";
          terminado = true;
        }
      } else if (partida.puntosJugador + ronda.puntosEnvidoJugador < partida.puntosParaGanar) {
        mensaje = respuesta + "Tus " + envidoJugador + " son mejores que mis " + envidoMaquina;
        terminado = false;
      } else {
        sumarPuntos();
        mensaje = respuesta + "Tus " + envidoJugador + " son mejores que mis " + envidoMaquina + ". \n!Felicitaciones, Ganaste!";
        terminado = true;
      }
      mostrarCartas = false;
    }
    String titulo;
    if (terminado) {
      juegoTerminado = true;
      if (mostrarCartas) {
        mostrarCartasMaquina();
      }
      titulo = "Partida finalizada";
    } else {
      boolean esMano = settings.ronda.jugadorEsMano;
      // The bot is told the user's envido when the user is mano or won the comparison.
      if (esMano || envidoJugador > envidoMaquina || envidoJugador == envidoMaquina && esMano) {
        cpu.registrarPuntos(envidoJugador, tableCard, "Envido");
      }
      if (cartasInicialesJugador.size() == 2) {
        cpu.addPlayerCard(settings.ronda.lastCard);
      }
      titulo = battleCry;
    }
    mostrarDialogo(titulo, mensaje, false);
    return terminado;
  }

  /**
   * Ends the round: settles any flor still open, reveals the machine's cards when the machine won
   * points that require showing them, and schedules the next deal after demora ms.
   */
  public void finRonda(int demora) {
    deshabilitarBarra();
    GameState ronda = settings.ronda;
    // A sung flor with no points yet is settled by score: 3 to the higher flor, ties to the mano.
    if (ronda.florCantada && ronda.puntosFlorJugador == 0 && ronda.puntosFlorMaquina == 0 && Truco.hasFlor(cartasInicialesJugador)) {
      Crashlytics.setString("Se llamo de", "quienGanoLaFlor");
      int florJugador = Truco.flor(cartasInicialesJugador);
      int florMaquina = Truco.flor(cartasInicialesMaquina);
      String mensaje;
      if (florJugador <= florMaquina && (florJugador != florMaquina || !settings.ronda.jugadorEsMano)) {
        settings.ronda.puntosFlorMaquina = 3;
        mensaje = "Perdiste la Flor: " + florMaquina + " a " + florJugador;
      } else {
        settings.ronda.puntosFlorJugador = 3;
        mensaje = "Ganaste la Flor: " + florJugador + " a " + florMaquina;
      }
      mostrarDialogo("Resultado de las Flores", mensaje, false);
    }
    if (cpuHand.size() > 0) {
      GameState actual = settings.ronda;
      int envidoMaquina = actual.puntosEnvidoMaquina;
      // The reveal applies when the machine won the whole envido in play after a call, or holds
      // flor points; mostrarCartasMaquina then schedules the next deal itself.
      if (envidoMaquina == actual.puntosEnvido && envidoMaquina != 0 && actual.ultimoEnvido != 0 || settings.ronda.puntosFlorMaquina > 0) {
        // La maquina debe mostrar sus cartas
        deshabilitarJuego();
        // 1760 comes from a hand just won by a played card, so the reveal waits for that card's
        // animation.
        if (demora == 1760) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              JugarActivity.this.mostrarCartasMaquina();
            }
          }, demora);
          return;
        }
        mostrarCartasMaquina();
        return;
      }
    }
    // Without a reveal, the hand is dimmed and siguienteRonda runs after demora.
    oscurecerCartas();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        JugarActivity.siguienteRonda(JugarActivity.this);
      }
    }, demora);
  }

  /**
   * The user calls or raises truco. origen 2 marks a truco that was waiting behind an envido and
   * changes only the reply wording.
   */
  public final void jugadorGritaTruco(int origen) {
    GameState ronda = settings.ronda;
    // Answered now, so the player's truco is no longer pending behind an envido or flor.
    ronda.jugadorGritoTruco = false;
    // The level goes up by one and the value follows: 1 is worth 2, 2 is worth 3 and 3 is worth 4.
    ronda.nivelTruco++;
    int nivel = ronda.nivelTruco;
    if (nivel != 1) {
      if (nivel != 2) {
        if (nivel == 3) {
          ronda.puntosTruco = 4;
        }
      } else {
        ronda.puntosTruco = 3;
      }
    } else {
      ronda.puntosTruco = 2;
    }
    String quiero;
    String noQuiero;
    if (origen == 2) {
      quiero = "QUIERO EL TRUCO!";
      noQuiero = "NO QUIERO EL TRUCO";
    } else {
      quiero = "QUIERO!";
      noQuiero = "NO QUIERO!";
    }
    deshabilitar(buttonTruco);
    if (!juegoTerminado) {
      // The machine's raise is immediate here, unlike the 500 ms delay in jugadorQuiereYSube.
      if (ronda.nivelTruco < 3 && cpu.decideSubirTruco(ronda)) {
        maquinaSubeTruco();
        return;
      }
      GameSettings partida = settings;
      int puntos = partida.puntosJugador;
      if (ronda.florCantada || ronda.envidoJugado) {
        puntos = puntos + ronda.puntosFlorJugador + ronda.puntosEnvidoJugador;
      }
      if (cpu.decideQuererTruco(settings.ronda, puntos)) {
        mostrarDialogo(battleCry, quiero, false);
        ronda.ultimoGritoTruco = "Jugador";
        if (ronda.turno.equals("Maquina")) {
          turnoMaquina(1000);
        } else {
          turnoJugador();
        }
        actualizarBotones();
      } else {
        deshabilitarBarra();
        ronda.puntosTruco--;
        ronda.puntosTrucoJugador = ronda.puntosTruco;
        mostrarDialogo(battleCry, noQuiero, false);
        // The round ends on a refusal unless a sung flor is still open and the user holds flor;
        // that same case gives the dialog its extra flag in mostrarDialogo.
        if (!ronda.florCantada || ronda.puntosFlorJugador != 0 || ronda.puntosFlorMaquina != 0 || !Truco.hasFlor(cartasInicialesJugador)) {
          finRonda(500);
        }
      }
    }
  }

  /**
   * Shows one dialog at a time; confirmar picks a confirmation dialog, the title "Rate" picks the
   * rating dialog, and any other title shows a message.
   */
  public void mostrarDialogo(String titulo, String mensaje, boolean confirmar) {
    Dialog actual = this.currentDialog;
    if (actual != null && actual.isShowing()) {
      this.currentDialog.cancel();
    }
    if (titulo.equals("Partida finalizada")) {
      GameSettings partida = settings;
      // A tie on totals is logged as a machine win.
      String ganador = partida.puntosJugador > partida.puntosMaquina ? "Jugador" : "Maquina";
      logger.logWinner("Game finished", ganador);
    }
    if (confirmar) {
      this.currentDialog = new ConfirmDialog(this, titulo, mensaje);
    } else if (titulo.equals("Rate")) {
      this.currentDialog = new RateDialog(this);
    } else {
      GameState ronda = settings.ronda;
      this.currentDialog = ronda.florCantada && ronda.puntosFlorJugador == 0 && ronda.puntosFlorMaquina == 0 && Truco.hasFlor(cartasInicialesJugador) && mensaje.equals("NO QUIERO!") && !juegoTerminado
          ? new MessageDialog(this, titulo, mensaje, true) : new MessageDialog(this, titulo, mensaje);
    }
    this.currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // The window flag is set before show and cleared after it, and the immersive flags are
    // reapplied in between, so the dialog appears over the hidden system bars.
    this.currentDialog.getWindow().setFlags(8, 8);
    mDecorView.setSystemUiVisibility(decorHideUI);
    // A dialog is not shown while the activity is finishing, but its window flag is still cleared.
    if (!isFinishing()) {
      this.currentDialog.show();
    }
    this.currentDialog.getWindow().clearFlags(8);
  }

  /**
   * paso 1 resumes a round with whoever is mano leading. paso 2 follows a new deal and gives the
   * mano to the other side, with the machine leading after 1500 ms or the user after 1000 ms.
   */
  public final void continuarJuego(boolean esMano, int paso) {
    if (esMano) {
      if (paso == 1) {
        turnoJugador();
        settings.ronda.turno = "Jugador";
      }
      if (paso == 2) {
        GameState ronda = settings.ronda;
        ronda.jugadorEsMano = false;
        ronda.turno = "Maquina";
        deshabilitarJuego();
        turnoMaquina(1500);
      }
    } else {
      if (paso == 1) {
        deshabilitarJuego();
        settings.ronda.turno = "Maquina";
        turnoMaquina(1000);
      }
      if (paso == 2) {
        GameState ronda = settings.ronda;
        ronda.jugadorEsMano = true;
        ronda.turno = "Jugador";
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            JugarActivity.turnoJugador(JugarActivity.this);
          }
        }, 1000L);
      }
    }
  }

  /**
   * The user raises the machine's envido from the answer table, and the machine answers the raise.
   */
  public void tocarQuiero(int puntos, int ultimo, String canto) {
    GameState ronda = settings.ronda;
    ronda.puntosEnvido += puntos;
    ronda.ultimoEnvido = ultimo;
    ocultarBarra(tableLayoutQuieroEnv);
    responderEnvido(canto);
  }

  /**
   * The user opens envido from the bar. A loaded interstitial is shown first.
   */
  public final void jugadorToca(int puntos, String canto) {
    if (mInterstitialAd.isLoaded()) {
      mInterstitialAd.show();
    }
    Crashlytics.log("Jugador toc\u00f3 " + canto);
    GameState ronda = settings.ronda;
    ronda.puntosEnvido += puntos;
    // The last raise is one less than the call's value: ENVIDO 2 stores 1 and REAL ENVIDO 3 stores
    // 2, matching what maquinaTocaEnvido stores.
    ronda.ultimoEnvido = puntos - 1;
    ronda.puedeEnvido = false;
    ocultarBarra(linearLayoutEnv);
    responderEnvido(canto);
  }

  /**
   * Static forwarders let the runnables in app.truco.ui and the posted Runnables here call the
   * instance methods.
   */
  public static void cargarAnuncio(JugarActivity activity) {
    activity.cargarAnuncio();
  }

  public static void repartirCartas(JugarActivity activity, boolean siguiente, boolean jugadorEraMano) {
    activity.repartirCartas(siguiente, jugadorEraMano);
  }

  public static void levantarCartas(JugarActivity activity) {
    activity.levantarCartas();
  }

  public static void decideFlor(JugarActivity activity, String canto) {
    activity.decideFlor(canto);
  }

  public static void iniciarAnuncio(JugarActivity activity) {
    activity.iniciarAnuncio();
  }

  public static void siguienteRonda(JugarActivity activity) {
    activity.siguienteRonda();
  }

  public static void turnoJugador(JugarActivity activity) {
    activity.turnoJugador();
  }

  public static void maquinaSubeTruco(JugarActivity activity) {
    activity.maquinaSubeTruco();
  }

  /**
   * Moves the dealt cards up to the hand row and fans the outer ones by 10°; the interstitial is
   * prepared 50 ms after the 500 ms animation.
   */
  public final void levantarCartas() {
    set = new AnimatorSet();
    ObjectAnimator subir1 = ObjectAnimator.ofFloat(cardOneImgView, "Y", new float[]{manoY});
    ObjectAnimator subir2 = ObjectAnimator.ofFloat(cardTwoImgView, "Y", new float[]{manoY});
    ObjectAnimator subir3 = ObjectAnimator.ofFloat(cardThreeImgView, "Y", new float[]{manoY});
    ObjectAnimator rotar1 = ObjectAnimator.ofFloat(cardOneImgView, "rotation", new float[]{0.0F, -10.0F});
    ObjectAnimator rotar3 = ObjectAnimator.ofFloat(cardThreeImgView, "rotation", new float[]{0.0F, 10.0F});
    set.playTogether(subir1, subir2, subir3, rotar1, rotar3);
    set.setInterpolator(new LinearInterpolator());
    set.setDuration(500L);
    set.start();
    handler2.postDelayed(new Runnable() {
      @Override
      public void run() {
        JugarActivity.iniciarAnuncio(JugarActivity.this);
      }
    }, 550L);
  }

  public void responderTrucoYBloquearEnvido() {
    jugadorGritaTruco(2);
    deshabilitar(buttonEnvido);
  }

  public void responderTrucoPendiente() {
    jugadorGritaTruco(2);
  }

  // Guarda las posiciones iniciales del mazo, la muestra y las barras
  public final void medirPosiciones() {
    mazoX = (int) deckImgView.getX();
    mazoY = (int) deckImgView.getY();
    muestraX = muestraImgView.getX();
    muestraY = muestraImgView.getY();
    // A bar laid out at y 1000 with height 150 becomes visible at y 850 and hides back at 1000.
    barraVisibleY = (int) linearLayoutEnv.getY() - linearLayoutEnv.getHeight();
    tablaVisibleY = (int) tableLayoutQuieroEnv.getY() - tableLayoutQuieroEnv.getHeight();
    barraOcultaY = (int) linearLayoutEnv.getY();
    muestraImgView.setX(muestraX);
    firstTime = false;
  }

  /**
   * Rounded share of total: porcentaje(58.0f, 1920) gives 1114 (1113.6 rounded).
   */
  public final int porcentaje(float porcentaje, int total) {
    return Math.round(total * porcentaje / 100.0F);
  }

  /**
   * Matches by the view's tag; when several cards match, the last one wins, and when none match a
   * new Card is returned.
   */
  public final Card findCard(View card, List<Card> cards) {

    String cardName = card.getTag().toString();

    // Encontramos al index a partir del tag.
    Card real;
    real = new Card();
    for (int q = 0; q < cards.size(); q++) {

      if (cards.get(q).toString().equals(cardName)) {

        real = cards.get(q);

      }
    }

    return real;
  }

  /**
   * Zero points draw nothing on the board.
   */
  public void drawScore(int puntos, CribbageBoardView tablero) {
    if (puntos != 0) {
      tablero.startAnimation(puntos);
    }
  }

  /**
   * Answer tables keep their buttons in the row at child index 1; bars keep them as direct
   * children. Non-button children are skipped.
   */
  public final void deshabilitarBotones(View view) {
    int i = 0;
    if (view instanceof TableLayout) {
      LinearLayout fila = (LinearLayout) ((TableLayout) view).getChildAt(1);
      for (; i < fila.getChildCount(); i++) {
        if (fila.getChildAt(i) instanceof Button) {
          deshabilitar((Button) fila.getChildAt(i));
        }
      }
    } else if (view instanceof LinearLayout) {
      LinearLayout layout = (LinearLayout) view;
      for (; i < layout.getChildCount(); i++) {
        if (layout.getChildAt(i) instanceof Button) {
          deshabilitar((Button) layout.getChildAt(i));
        }
      }
    }
  }

  /**
   * Removes the card from its list, records the play and flies the view to the table column for
   * the current hand.
   */
  public final void playCard(View v, List<Card> cards, boolean esMaquina) {
    cards.remove(findCard(v, cards));
    vistasJugadas.add(v);
    Crashlytics.log("Se tir\u00f3: " + v.getTag());
    this.cartasJugadas++;
    set = new AnimatorSet();
    ObjectAnimator escalaX = ObjectAnimator.ofFloat(v, "scaleX", new float[]{0.8F});
    ObjectAnimator escalaY = ObjectAnimator.ofFloat(v, "scaleY", new float[]{0.8F});
    Point destino;
    int jugadas = this.cartasJugadas;
    if (esMaquina) {
      // Counts 1 and 2 are the first hand, 3 and 4 the second, and 5 or more the third, so both
      // cards of a hand land in the same column on each side.
      if (jugadas != 1 && jugadas != 2) {
        if (jugadas != 3 && jugadas != 4) {
          destino = mazoPointM3;
        } else {
          destino = mazoPointM2;
        }
      } else {
        destino = mazoPointM;
      }
    } else {
      if (jugadas != 1 && jugadas != 2) {
        if (jugadas != 3 && jugadas != 4) {
          destino = mazoPointU3;
        } else {
          destino = mazoPointU2;
        }
      } else {
        destino = mazoPointU;
      }
    }
    animationX = ObjectAnimator.ofFloat(v, "X", new float[]{destino.x});
    animationY = ObjectAnimator.ofFloat(v, "Y", new float[]{destino.y});
    // Recorded at the same index in both lists so onTouch can snap this view back to its slot.
    posicionesCartasJugadas.add(destino);
    idsCartasJugadas.add(v.getId());
    ViewGroup parent = (ViewGroup) v.getParent();
    if (parent != null) {
      parent.removeView(v);
      // Reinserting at the play count stacks later plays above earlier ones while keeping them
      // under views with higher child indices.
      parent.addView(v, this.cartasJugadas);
    }
    // Odd plays, the card that leads a hand, are disabled; even plays stay enabled.
    if (this.cartasJugadas % 2 != 0) {
      v.setEnabled(false);
    } else {
      v.setEnabled(true);
    }
    // The outer hand cards were fanned by levantarCartas, so they rotate back to 0 as they fly.
    if (v.getId() == R.id.imageViewCarta1) {
      ObjectAnimator rotacion = ObjectAnimator.ofFloat(v, "rotation", new float[]{-10.0F, 0.0F});
      set.playTogether(animationX, animationY, escalaX, escalaY, rotacion);
    } else if (v.getId() == R.id.imageViewCarta3) {
      ObjectAnimator rotacion = ObjectAnimator.ofFloat(v, "rotation", new float[]{10.0F, 0.0F});
      set.playTogether(animationX, animationY, escalaX, escalaY, rotacion);
    } else {
      set.playTogether(animationX, animationY, escalaX, escalaY);
    }
    set.setInterpolator(new LinearInterpolator());
    set.setDuration(500L);
    set.start();
  }

  public final void habilitarBotones(LinearLayout layout) {
    for (int i = 0; i < layout.getChildCount(); i++) {
      if (layout.getChildAt(i) instanceof Button) {
        habilitar((Button) layout.getChildAt(i));
      }
    }
  }

  public final void habilitarNoQuiero(TableLayout tabla) {
    // The no-quiero button sits at index 3 in the truco table's row and at index 4 in the other
    // tables.
    habilitar(((LinearLayout) tabla.getChildAt(1)).getChildAt(tabla.equals(tableLayoutGritarReTruco) ? 3 : 4));
  }

  public final void deshabilitarCartas(boolean oscurecer) {
    cardOneImgView.setEnabled(false);
    cardTwoImgView.setEnabled(false);
    cardThreeImgView.setEnabled(false);
    cpuCardOneImgView.setEnabled(false);
    cpuCardTwoImgView.setEnabled(false);
    cpuCardThreeImgView.setEnabled(false);
    if (oscurecer) {
      oscurecerCartas();
    } else {
      cardOneImgView.clearColorFilter();
      cardTwoImgView.clearColorFilter();
      cardThreeImgView.clearColorFilter();
    }
  }

  // Reparte las cartas de a una, alternando jugador y maquina
  public final void repartirCartas(final boolean siguiente, final boolean jugadorEraMano) {
    deshabilitarCartas(false);
    Runnable reparto = new Runnable() {
      @Override
      public void run() {
        JugarActivity activity = JugarActivity.this;
        ImageView carta;
        switch (activity.pasoReparto) {
          case 1:
            carta = activity.cardOneImgView;
            break;
          case 2:
            carta = activity.cpuCardOneImgView;
            break;
          case 3:
            carta = activity.cardTwoImgView;
            break;
          case 4:
            carta = activity.cpuCardTwoImgView;
            break;
          case 5:
            carta = activity.cardThreeImgView;
            break;
          case 6:
            carta = activity.cpuCardThreeImgView;
            break;
          case 7:
            // Step 7 shows the user's cards, slides the muestra out and either resumes with the
            // new mano (siguiente) or starts the first turn after 1 s.
            activity.pasoReparto = 0;
            activity.repartoTerminado = true;
            activity.cardOneImgView.setImageResource(activity.idDrawable(activity.playerHand.get(0).toString()));
            activity.cardOneImgView.setTag(activity.playerHand.get(0).toString());
            activity.cardTwoImgView.setImageResource(activity.idDrawable(activity.playerHand.get(1).toString()));
            activity.cardTwoImgView.setTag(activity.playerHand.get(1).toString());
            activity.cardThreeImgView.setImageResource(activity.idDrawable(activity.playerHand.get(2).toString()));
            activity.cardThreeImgView.setTag(activity.playerHand.get(2).toString());
            activity.muestraImgView.setImageResource(activity.idDrawable(activity.tableCard.toString()));
            activity.animationX = ObjectAnimator.ofFloat(activity.muestraImgView, "X", new float[]{activity.pMS});
            activity.animationX.setDuration(500L);
            activity.animationX.start();
            activity.handler.postDelayed(new DismissDialogRunnable(activity), 500L);
            activity.traerAlFrente(activity.cardOneImgView);
            activity.traerAlFrente(activity.cardTwoImgView);
            activity.traerAlFrente(activity.cardThreeImgView);
            activity.traerAlFrente(activity.linearLayoutBarsContainer);
            if (siguiente) {
              activity.continuarJuego(jugadorEraMano, 2);
              carta = null;
              break;
            }
            activity.handler.postDelayed(new PrimerTurnoRunnable(activity), 1000L);
            carta = null;
            break;
          default:
            carta = null;
            break;
        }
        // After step 7, pasoReparto goes from 0 to 1, which skips the animation below and leaves
        // the counter ready for the next deal.
        activity.pasoReparto++;
        if (activity.pasoReparto != 1) {
          if (SoundManager.enabled && SoundManager.soundLoaded) {
            SoundPool soundPool = SoundManager.soundPool;
            if (soundPool != null) {
              int sonido = SoundManager.soundId;
              float volumen = SoundManager.volume;
              soundPool.play(sonido, volumen, volumen, 1, 0, 1.0F);
            }
          }
          activity.animationX = null;
          activity.animationY = null;
          activity.set = new AnimatorSet();
          Point destino = new Point();
          if (carta == activity.cardOneImgView) {
            destino = activity.pPmi;
          } else if (carta == activity.cardTwoImgView) {
            destino = activity.pPmi2;
          } else if (carta == activity.cardThreeImgView) {
            destino = activity.pPmi3;
          } else if (carta == activity.cpuCardOneImgView) {
            destino = activity.pMC;
          } else if (carta == activity.cpuCardTwoImgView) {
            destino = activity.pMC2;
          } else if (carta == activity.cpuCardThreeImgView) {
            destino = activity.pMC3;
          }
          activity.animationX = ObjectAnimator.ofFloat(carta, "X", new float[]{destino.x});
          activity.animationY = ObjectAnimator.ofFloat(carta, "Y", new float[]{destino.y});
          activity.set.playTogether(activity.animationX, activity.animationY);
          activity.set.setInterpolator(new LinearInterpolator());
          activity.set.setDuration(400L);
          activity.set.start();
        }
        JugarActivity actual = JugarActivity.this;
        // Reposts until step 7 sets repartoTerminado.
        if (!actual.repartoTerminado) {
          actual.handler.postDelayed(this, 250L);
        }
      }
    };
    // With a deal already finished and repartir not called since, nothing is scheduled; this
    // happens when onResume runs mid-round.
    if (!repartoTerminado) {
      handler.postDelayed(reparto, 700L);
    }
    aclararCartas();
  }

  public final void deshabilitarBarra() {
    deshabilitar(buttonEnvido);
    deshabilitar(buttonFlower);
    deshabilitar(buttonTruco);
    deshabilitar(mazoBtn);
    deshabilitar(menuBtn);
  }

  /**
   * Plays the machine's move after demora ms, dimming the user's cards and locking the bar
   * meanwhile.
   */
  public final void turnoMaquina(int demora) {
    oscurecerCartas();
    deshabilitarBarra();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        JugarActivity activity = JugarActivity.this;
        GameState ronda = activity.settings.ronda;
        boolean jugadorTiro = ronda.jugadorTiro;
        int mano = ronda.mano;
        Card carta;
        // When the machine leads, it may call envido or flor on the first hand and truco on later
        // hands before choosing a card; any call that needs an answer returns without playing.
        if (!jugadorTiro) {
          if (mano == 1) {
            if (activity.envidoDisponible()) {
              if (activity.maquinaTocaEnvido()) {
                return;
              }
            } else if (!activity.settings.ronda.florCantada) {
              if (activity.maquinaCantaFlor()) {
                return;
              }
              if (activity.maquinaCantoFlor) {
                GameSettings partida = activity.settings;
                partida.ronda.puntosFlorMaquina = 3;
                // A machine flor that wins the match stops the turn here.
                if (partida.puntosMaquina + 3 >= partida.puntosParaGanar) {
                  return;
                }
              }
            }
            carta = activity.cpu.elegirCarta(activity.settings.ronda);
          } else {
            if (activity.maquinaGritaTruco()) {
              activity.yaGritoTruco = true;
              return;
            }
            carta = activity.cpu.elegirCarta(activity.settings.ronda);
          }
        } else {
          // When the machine answers, it chooses its card before the calls, so a call that returns
          // discards that choice.
          carta = activity.cpu.responderCarta(ronda, ronda.lastCard);
          if (mano == 1) {
            if (activity.envidoDisponible()) {
              if (activity.maquinaTocaEnvido()) {
                return;
              }
            } else if (!activity.settings.ronda.florCantada) {
              if (activity.maquinaCantaFlor()) {
                return;
              }
              if (activity.maquinaCantoFlor) {
                GameSettings partida = activity.settings;
                partida.ronda.puntosFlorMaquina = 3;
                if (partida.puntosMaquina + 3 >= partida.puntosParaGanar) {
                  return;
                }
              }
            }
          } else if (activity.maquinaGritaTruco()) {
            activity.yaGritoTruco = true;
            return;
          }
        }
        ImageView vista;
        // Machine card views are used in hand order: hand 1 uses the first view, hand 2 the second
        // and hand 3 the third.
        if (mano != 1) {
          if (mano != 2) {
            if (mano != 3) {
              vista = null;
            } else {
              activity.cpuCardThreeImgView.setImageResource(activity.idDrawable(carta.toString()));
              activity.cpuCardThreeImgView.setTag(carta.toString());
              vista = activity.cpuCardThreeImgView;
            }
          } else {
            activity.cpuCardTwoImgView.setImageResource(activity.idDrawable(carta.toString()));
            activity.cpuCardTwoImgView.setTag(carta.toString());
            vista = activity.cpuCardTwoImgView;
          }
        } else {
          activity.cpuCardOneImgView.setImageResource(activity.idDrawable(carta.toString()));
          activity.cpuCardOneImgView.setTag(carta.toString());
          vista = activity.cpuCardOneImgView;
        }
        if (activity.settings.ronda.jugadorTiro) {
          activity.aclararCartas();
        } else {
          activity.oscurecerCartas();
        }
        // Toggles the alternate-turn marker between 0 and 1; any other value is left as it is.
        if (activity.settings.ronda.getTurnoAlterno() == 1) {
          activity.settings.ronda.setTurnoAlterno(0);
        } else if (activity.settings.ronda.getTurnoAlterno() == 0) {
          activity.settings.ronda.setTurnoAlterno(1);
        }
        activity.playCard(vista, activity.cpuHand, true);
        // Answering completes the hand: the cards are compared as in onTouch, and the winner
        // either leads the next hand or collects the truco value after two hands.
        if (jugadorTiro) {
          activity.yaGritoTruco = false;
          ronda.setMano(ronda.mano + 1);
          activity.deshabilitarEnvidoFlor();
          ronda.jugadorTiro = false;
          ronda.maquinaTiro = false;
          Card cartaJugador = ronda.lastCard;
          ronda.lastCard = carta;
          int demoraFin;
          // A lower value from Truco.order wins the hand. onTouch compares the two cards in the same
          // direction.
          if (Truco.order(carta) < Truco.order(cartaJugador)) {
            // Gana la maquina
            if (ronda.mano - 1 == 1) {
              ronda.ganadorPrimera = "Maquina";
            }
            ronda.manosMaquina++;
            if (ronda.manosMaquina != 2) {
              activity.turnoMaquina(1000);
              return;
            }
            ronda.puntosTrucoMaquina = ronda.puntosTruco;
            // A machine that sang flor reveals its cards at once, and the reveal schedules the
            // next deal.
            if (activity.maquinaCantoFlor) {
              activity.mostrarCartasMaquina();
              return;
            }
            demoraFin = 1750;
          } else {
            if (Truco.order(carta) == Truco.order(cartaJugador)) {
              activity.resolverParda();
              return;
            }
            // Gana el jugador
            if (ronda.mano - 1 == 1) {
              ronda.ganadorPrimera = "Jugador";
            }
            ronda.manosJugador++;
            if (ronda.manosJugador != 2) {
              ronda.turno = "Jugador";
              activity.handler.postDelayed(new ManoGanadaRunnable(activity), 600L);
              return;
            }
            ronda.puntosTrucoJugador = ronda.puntosTruco;
            demoraFin = 1760;
          }
          activity.finRonda(demoraFin);
        } else {
          // Leading records the machine's card as lastCard and hands the turn to the user after
          // 600 ms.
          ronda.maquinaTiro = true;
          ronda.jugadorTiro = false;
          ronda.lastCard = carta;
          ronda.turno = "Jugador";
          activity.handler.postDelayed(new TurnoJugadorRunnable(activity), 600L);
        }
      }
    }, demora);
  }

  /**
   * Disabled views are half transparent; habilitar restores full opacity.
   */
  public final void deshabilitar(View view) {
    view.setEnabled(false);
    view.setAlpha(0.5F);
  }

  public void setJuegoTerminado(boolean terminado) {
    juegoTerminado = terminado;
  }

  public final void habilitar(View view) {
    view.setEnabled(true);
    view.setAlpha(1.0F);
  }

  public void cancelarEnvido(View view) {
    ocultarBarra(linearLayoutEnv);
    actualizarBotones();
  }

  public void cancelarFlor(View view) {
    ocultarBarra(linearLayoutFlor);
  }

  public void cancelarTruco(View view) {
    ocultarBarra(linearlayoutTruco);
    actualizarBotones();
  }

  /**
   * The flor bar's three buttons differ only in the call passed to jugadorCantaFlor.
   */
  public void cantarContraFlor(View view) {
    jugadorCantaFlor("CONTRAFLOR AL RESTO");
  }

  public void cantarFlor(View view) {
    jugadorCantaFlor("FLOR");
  }

  public void cantarFlorEnvido(View view) {
    jugadorCantaFlor("CON FLOR ENVIDO");
  }

  public final void traerAlFrente(View view) {
    mRelativeLayout.invalidate();
    view.bringToFront();
  }

  public final boolean isPlayerCard(String cardName) {
    for (Card card : playerHand) {
      if (card.toString().equals(cardName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Both handlers answer the machine's call with a raise; the level reached depends on nivelTruco,
   * not on which button was pressed.
   */
  public void gritarQuieroReTruco(View view) {
    ocultarBarra(tableLayoutGritarReTruco);
    jugadorQuiereYSube();
    deshabilitar(buttonTruco);
  }

  public void gritarQuieroValeCuatro(View view) {
    ocultarBarra(tableLayoutGritarReTruco);
    jugadorQuiereYSube();
    deshabilitar(buttonTruco);
  }

  /**
   * Both handlers raise by one level through jugadorGritaTruco, whatever the button's label.
   */
  public void gritarReTruco(View view) {
    ocultarBarra(linearlayoutTruco);
    jugadorGritaTruco(1);
  }

  public void gritarValeCuatro(View view) {
    ocultarBarra(linearlayoutTruco);
    jugadorGritaTruco(1);
  }

  /**
   * Resolves a card's string form to a drawable id by name; an unknown name yields 0 from
   * getIdentifier.
   */
  public final int idDrawable(String nombre) {
    return getResources().getIdentifier(nombre, "drawable", getPackageName());
  }

  // Oscurece y deshabilita las cartas que siguen en la mano del jugador
  public final void oscurecerCartas() {
    if (isPlayerCard(cardOneImgView.getTag().toString())) {
      cardOneImgView.setEnabled(false);
      cardOneImgView.setColorFilter(mGrayscaleFilter);
    }
    if (isPlayerCard(cardTwoImgView.getTag().toString())) {
      cardTwoImgView.setEnabled(false);
      cardTwoImgView.setColorFilter(mGrayscaleFilter);
    }
    if (isPlayerCard(cardThreeImgView.getTag().toString())) {
      cardThreeImgView.setEnabled(false);
      cardThreeImgView.setColorFilter(mGrayscaleFilter);
    }
  }

  public final void deshabilitarEnvidoFlor() {
    deshabilitar(buttonEnvido);
    deshabilitar(buttonFlower);
  }

  /**
   * Marks the exit first so pending focus handling stops, then opens the start screen and closes
   * this one.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    volviendoAlMenu = true;
    startActivity(new Intent(this, InicioActivity.class));
    finish();
  }

  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  /**
   * Starting the deal here means a returning user sees cards fly only when a new deal is pending.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }

    mDecorView.setSystemUiVisibility(decorHideUI);

    repartirCartas(false, false);

    // The boards are sized 250 ms later and only once, with false for the machine's board and true
    // for the user's.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        JugarActivity activity = JugarActivity.this;
        if (!activity.tablerosMedidos) {
          activity.tvPj.setearTamaño(false);
          JugarActivity.this.tvM.setearTamaño(true);
          JugarActivity.this.tablerosMedidos = true;
        }
      }
    }, 250L);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      mDecorView.setSystemUiVisibility(decorHideUI);
    }
    // Measuring waits for the first focus, when views have their final layout.
    if (!volviendoAlMenu) {
      if (firstTime) {
        medirPosiciones();
      }
      if (!animationStarted) {
        animationStarted = true;
        linearLayoutEnv.post(new Runnable() {
          @Override
          public void run() {
            if (startAnimation) {
              medirPosiciones();
              deckImgView.setX(mazoX);

              // Name text is scaled by cpuScaledPointsX percent and floored: at 80 and 40 px the
              // new size is 32 px.
              float tv = cpuNameTextView.getTextSize();
              float scpp = (float) Math.floor(cpuScaledPointsX / 100.0F * tv);

              cpuNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scpp);
              playerNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scpp);

              // LinearLayout pos. x,y puntos
              LinearLayout linearLayoutScores = (LinearLayout) findViewById(R.id.linearLayoutNombres);
              LinearLayout linearLayoutScores2 = (LinearLayout) findViewById(R.id.linearLayoutRelativePuntos);

              // The offset is porcentaje(cpuScaledPointsX, 32). At 80 that is round(25.6) = 26 px.
              linearLayoutScores.setX(fondoPuntosImgView.getX() + porcentaje(cpuScaledPointsX, 32));
              linearLayoutScores2.setX(fondoPuntosImgView.getX() + porcentaje(cpuScaledPointsX, 32));

              // The vertical offset uses the same percentage: round(80 * 57 / 100) = 46 px below
              // the score background.
              linearLayoutScores.setY(fondoPuntosImgView.getY() + porcentaje(cpuScaledPointsX, 57));

              RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayoutScores2.getLayoutParams();
              // The top margin puts the second layout 3 px below the bottom of the first.
              params.topMargin = (int) (linearLayoutScores.getY() + linearLayoutScores.getHeight() - linearLayoutScores2.getY() + 3.0F);
              linearLayoutScores2.setLayoutParams(params);

              startAnimation = false;
            }
          }
        });
      }
    }
  }

  // Habilita las cartas que siguen en la mano del jugador
  public final void aclararCartas() {
    if (isPlayerCard(cardOneImgView.getTag().toString())) {
      cardOneImgView.setEnabled(true);
      cardOneImgView.clearColorFilter();
    }
    if (isPlayerCard(cardTwoImgView.getTag().toString())) {
      cardTwoImgView.setEnabled(true);
      cardTwoImgView.clearColorFilter();
    }
    if (isPlayerCard(cardThreeImgView.getTag().toString())) {
      cardThreeImgView.setEnabled(true);
      cardThreeImgView.clearColorFilter();
    }
  }

  public CribbageBoardView getTvPj() {
    return tvPj;
  }

  public GameSettings getMatch() {
    return settings;
  }

  public void tocarEnvido(View view) {
    jugadorToca(2, "ENVIDO");
  }

  /**
   * Opening FALTA ENVIDO adds 2 for now; its real value is computed when the result is settled.
   */
  public void tocarFaltaEnvido(View view) {
    jugadorToca(2, "FALTA ENVIDO");
  }

  public void tocarQuieroEnvido(View view) {
    tocarQuiero(2, 2, "ENVIDO");
  }

  /**
   * Raising to FALTA ENVIDO puts the falta value in play and records it as the last raise.
   */
  public void tocarQuieroFaltaEnvido(View view) {
    int puntos = puntosFaltaEnvido();
    tocarQuiero(puntos, puntos, "FALTA ENVIDO");
  }

  public void tocarQuieroRealEnvido(View view) {
    tocarQuiero(3, 3, "REAL ENVIDO");
  }

  public void tocarRealEnvido(View view) {
    jugadorToca(3, "REAL ENVIDO");
  }

  public final void habilitarBotonesFlor() {
    habilitar(buttonCantarQuieroFlor);
    habilitar(buttonCantarFlor);
    habilitar(botonCantarFlorEnvido);
    habilitar(buttonCantarContraFlor);
    habilitar(buttonCantarNoQuieroFlor);
  }

  /**
   * Asks for confirmation through the dialog path; leaving the game is left to the confirmation
   * dialog.
   */
  public void volverAlMenu(View view) {
    SoundManager.playClick();
    mostrarDialogo("Truco Uy", "Ir al men\u00fa principal?", true);
  }
}
