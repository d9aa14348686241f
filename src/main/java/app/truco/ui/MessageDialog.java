/*
 * Shows an OK dialog over JugarActivity and, once it is clicked, advances the game based on its
 * title and message text. A game-over title chains into the "Revancha" confirmation; a flor
 * message can end the match or answer the player's truco; certain replies in the first hand answer
 * a pending truco; and delayNext triggers finRonda once. Immersive mode is set before the content
 * view, and MessageImmersiveListener reapplies it on each visibility change.
 */
package app.truco.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.thinkup.brametia.free.R;
import com.brametia.JugarActivity;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class MessageDialog extends Dialog implements View.OnClickListener {

    /**
     * When true, the OK click calls finRonda(500) once.
     */
    public boolean delayNext = false;
    public JugarActivity activity;
    public String title, message;
    public View decorView;
    public int savedScore;

    public MessageDialog(JugarActivity a, String t, String m) {
        super(a);
        activity = a;
        title = t;
        message = m;
    }

    /**
     * Only this constructor sets delayNext; the three-argument one leaves it false.
     */
    public MessageDialog(JugarActivity a, String t, String m, boolean dN) {
        super(a);
        activity = a;
        title = t;
        message = m;
        delayNext = dN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend outside the screen bounds, set before
        // immersive mode hides the bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        decorView = enableImmersiveMode();
        decorView.setOnSystemUiVisibilityChangeListener(
                new MessageImmersiveListener(this));

        setContentView(R.layout.activity_custom_dialog_ok);
        Button btn = findViewById(R.id.buttonOk);
        btn.setOnClickListener(this);

        TextView textViewTitulo = findViewById(R.id.textViewTituloOk);
        textViewTitulo.setText(title);
        TextView textViewMensaje = findViewById(R.id.textViewMensajeOk);
        textViewMensaje.setText(message);

        // The machine's score is taken when the dialog is created, so the flor check uses this value
        // and ignores later changes.
        savedScore = activity.getMatch().puntosMaquina;

        setCanceledOnTouchOutside(false);

        Fabric.with(activity, new Crashlytics());
    }

    public void onClick(View v) {
        // The dialog is closed before any follow-up dialog is requested below.
        dismiss();

        if (title.equals("Partida finalizada"))
            activity.mostrarDialogo("Revancha", "Desea jugar otra partida?", true);

        if (message.equals("FLOR") || message.equals("Tengo FLOR, ¡Atrevido!")) {
            // Worked case: with puntosParaGanar 30, a savedScore of 27 gives 30 and ends the
            // match, while 26 gives 29 and play goes on. The three points are drawn and added only
            // on this path.
            if (savedScore + 3 >=
                    activity.getMatch().puntosParaGanar) {
                activity.setJuegoTerminado(true);
                activity.mostrarCartasMaquina();
                activity.drawScore(3, activity.getTvPj());
                activity.getMatch().puntosMaquina += 3;
                // With this title, the OK on the new dialog opens the "Revancha" confirmation.
                activity.mostrarDialogo("Partida finalizada", "Una lástima... ¡Perdiste!",false);
            }
            if (activity.getMatch().ronda.jugadorGritoTruco)
                activity.responderTrucoYBloquearEnvido();
        }

        // The message must hold at least three characters or substring throws. The prefix is
        // uppercased with the device locale before the comparisons.
        String prefix = message.substring(0,3).toUpperCase(Locale.getDefault());
        // responderTrucoPendiente() runs only in the first hand, for a TUS, MIS, QUIERO (the
        // answer to a raised envido) or ¡NO message, with no flor sung and the player's truco
        // still pending.
        if (activity.getMatch().ronda.mano == 1 &&
                (prefix.equals("TUS") ||
                        prefix.equals("MIS") ||
                        prefix.equals("QUI") ||
                        prefix.equals("¡NO")) &&
                !activity.getMatch().ronda.florCantada &&
                activity.getMatch().ronda.jugadorGritoTruco) {
            activity.responderTrucoPendiente();
        }

        // The flag is cleared before finRonda is called, so a second click on the same instance
        // does not schedule another round end.
        if (delayNext) {
            delayNext = false;
            activity.finRonda(500);
        }
    }

    /**
     * Stores and returns the window's decor view after applying the immersive flags. Unlike the
     * other dialogs, the flags stay local, since each call rebuilds them.
     */
    public final View enableImmersiveMode() {
        decorView = getWindow().getDecorView();
        int immersiveFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(immersiveFlags);
        return decorView;
    }

    /**
     * Static entry point that MessageImmersiveListener uses to reapply immersive mode on a given
     * dialog.
     */
    public static View enableImmersive(MessageDialog dialog) {
        return dialog.enableImmersiveMode();
    }
}
