/*
 * Shows a yes/no dialog over JugarActivity in immersive full screen and acts on the answer
 * according to its title. For "Revancha", yes starts a new game and may first open the rating
 * prompt, based on the "Rate" counter and "fechaRate" date in "DatosOpciones"; no returns to
 * InicioActivity. For any other title, yes returns to InicioActivity and no cancels.
 * ConfirmImmersiveListener and onWindowFocusChanged share the decor view and flags set in onCreate
 * and reapply them.
 */
package app.truco.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import com.crashlytics.android.Crashlytics;
import com.thinkup.brametia.free.R;
import com.brametia.InicioActivity;
import com.brametia.JugarActivity;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public JugarActivity activity;
    public String title, message;
    public int immersiveFlags;
    public AnalyticsLogger analytics;
    public View decorView;

    public ConfirmDialog(JugarActivity a, String t, String m) {
        super(a);
        activity = a;
        title = t;
        message = m;

        analytics = AnalyticsLogger.getInstance(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_custom_dialog_si_no);

        // The flags hide the navigation and status bars in sticky immersive mode. They are kept in
        // a field so that the listener and the focus handler restore the same set.
        immersiveFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(immersiveFlags);

        // The listener reads decorView and immersiveFlags from this dialog, so it is registered
        // only after both are assigned.
        decorView.setOnSystemUiVisibilityChangeListener(
                new ConfirmImmersiveListener(this));

        Button btnSi = findViewById(R.id.buttonSi);
        Button btnNo = findViewById(R.id.buttonNo);

        btnSi.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        TextView textViewTitulo = findViewById(R.id.textViewTitulo);
        textViewTitulo.setText(title);
        TextView textViewMensaje = findViewById(R.id.textViewMensaje);
        textViewMensaje.setText(message);

        setCanceledOnTouchOutside(false);

        Fabric.with(activity, new Crashlytics());
    }

    public void onClick(View v) {
        SharedPreferences sharedPreferences;
        Intent intento;

        switch (v.getId()) {
            case R.id.buttonSi:
                if (title.equals("Revancha")) {
                    analytics.logEvent("Game rematch started");
                    sharedPreferences = activity.getSharedPreferences("DatosOpciones", Context.MODE_PRIVATE);
                    // "Rate" defaults to 1 when unset. 9999 is the value RateDialog stores after
                    // the user rates or declines, and it skips all further prompting here.
                    int rateCount = sharedPreferences.getInt("Rate", 1);

                    if (rateCount != 9999) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        // Worked case: a fresh install reads 1, so the first rematch stores 2 and
                        // shows nothing. From the next rematch on, the count stays at 2 and the
                        // prompt depends on fechaRate. The editor is only applied in the increment
                        // branch.
                        if (rateCount >= 2) {
                            //Se vuelve a consultar tres dias despues de fechaRate.
                            String fechaRate = sharedPreferences.getString("fechaRate", "");
                            // No saved date means RateDialog's llRecordar branch never stored one,
                            // so the prompt opens at once.
                            if (fechaRate.equals(""))
                                activity.mostrarDialogo("Rate", "", false);
                            else {
                                SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy");
                                try {
                                    Date fechaInicio = formateador.parse(fechaRate);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(fechaInicio);
                                    // The saved day plus three days must be before now. A date
                                    // saved on day D is parsed as midnight, so the prompt opens on
                                    // rematches from just after midnight of day D + 3.
                                    calendar.add(Calendar.DAY_OF_MONTH, 3);
                                    Date fechaInicioString = calendar.getTime();
                                    if (fechaInicioString.before(new Date()))
                                        activity.mostrarDialogo("Rate", "", false);
                                } catch (ParseException ex) {
                                    // An unparseable date only prints the stack trace; no prompt
                                    // opens, and the game still starts below.
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            editor.putInt("Rate", rateCount + 1);
                            editor.apply();
                        }
                    }
                    // The new game starts whether or not the rating prompt was requested.
                    activity.nuevaPartida();
                } else {
                    intento = new Intent(v.getContext(), InicioActivity.class);
                    activity.startActivity(intento);
                    activity.finish();
                }
                break;
            case R.id.buttonNo:
                if (title.equals("Revancha")) {
                    intento = new Intent(v.getContext(), InicioActivity.class);
                    activity.startActivity(intento);
                    activity.finish();
                }
                else
                    cancel();
                break;
            default:
                break;
        }
        // dismiss runs after every branch, including after cancel() and after the activity is
        // finished.
        dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Whenever focus returns, the stored flags are set again so the bars return to their
        // hidden state.
        if (hasFocus) {
            decorView.setSystemUiVisibility(immersiveFlags);
        }
    }
}
