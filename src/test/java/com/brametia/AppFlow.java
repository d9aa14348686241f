package com.brametia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.truco.Card;
import app.truco.Truco;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: runs the app from its launcher entry, as the tests' user would. */
public final class AppFlow {

    private AppFlow() {
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The splash from the launcher entry; the start menu comes up one second later. */
    public static SplashActivity splash() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Builds the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static InicioActivity menu() {
        SplashActivity splash = splash();
        idle(1000);
        return next(splash);
    }

    /** A game started from the menu, its first deal done and the player's turn begun. */
    public static JugarActivity game() {
        InicioActivity menu = menu();
        menu.irAJugar(menu.getWindow().getDecorView());
        JugarActivity game = next(menu);
        idle(4000);
        return game;
    }

    /** Cards as Card.toString() names them: "e1", "o12", ... */
    public static List<Card> cards(String... names) {
        List<Card> cards = new ArrayList<>();
        for (String name : names) {
            String suit = name.charAt(0) == 'e' ? "Espada" : name.charAt(0) == 'o' ? "Oro"
                    : name.charAt(0) == 'c' ? "Copa" : "Basto";
            cards.add(new Card(Integer.parseInt(name.substring(1)), suit));
        }
        return cards;
    }

    /** Replaces the dealt hands and muestra with known ones, keeping the views in step. */
    public static void setHands(JugarActivity game, String muestra, List<Card> player, List<Card> cpu) {
        game.tableCard = cards(muestra).get(0);
        Truco.muestra = game.tableCard;
        game.playerHand = new ArrayList<>(player);
        game.cpuHand = new ArrayList<>(cpu);
        game.cartasInicialesJugador = new ArrayList<>(player);
        game.cartasInicialesMaquina = new ArrayList<>(cpu);
        game.cpu.hand = game.cpuHand;
        ImageView[] views = {game.cardOneImgView, game.cardTwoImgView, game.cardThreeImgView};
        for (int i = 0; i < views.length; i++) {
            views[i].setTag(player.get(i).toString());
        }
        game.actualizarBotones();
    }

    /** Drags a card and lets it go at height y: above half the screen plays it. */
    public static void drag(View card, float y) {
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
