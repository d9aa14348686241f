/*
 * Start screen that keeps the window in sticky immersive full screen and can show an InicioDialog
 * once, depending on stored preferences. Each button handler plays the click sound, opens its
 * screen and finishes this activity. Music is paused in onPause and resumed in onResume through
 * Truco.
 */
package com.brametia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.truco.Truco;
import app.truco.ui.InicioDialog;
import app.truco.ui.InicioUiListener;
import app.analytics.AnalyticsLogger;
import app.analytics.SoundManager;

import com.crashlytics.android.Crashlytics;
import com.thinkup.brametia.free.R;

import io.fabric.sdk.android.Fabric;

public class InicioActivity extends Activity {

	public View decorView;
	public int uiFlags;
	public AnalyticsLogger analytics;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_inicio);
		// Hides the status and navigation bars. With the sticky immersive flag, a swipe shows them
		// only briefly. The layout flags keep the content sized as if the bars were absent.
		uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		getWindow().getDecorView().setSystemUiVisibility(uiFlags);

		decorView = getWindow().getDecorView();
		decorView.setOnSystemUiVisibilityChangeListener(new InicioUiListener(this));
		analytics = AnalyticsLogger.getInstance(this);
		Fabric.with(this, new Crashlytics());

		SharedPreferences dataPreferences = getSharedPreferences("DatosOpciones", Context.MODE_PRIVATE);
		final SharedPreferences.Editor firstTimeEdit = dataPreferences.edit();
		// The dialog needs both the stored first-time flag and the name "Jugador". A missing flag
		// reads as false, so a fresh install with no stored flag shows no dialog.
		boolean primeraVez = dataPreferences.getBoolean("Primera_vez", false);
		String playerName = dataPreferences.getString("Nombre", "");
		
		if (primeraVez && playerName.equals("Jugador")) {
            if (dataPreferences.getBoolean("Primera_vez", false) && dataPreferences.getString("Nombre", "").equals("Jugador")) {
                final Dialog startDialog = new InicioDialog(this);
                startDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The dialog window is non-focusable while show() runs, so the dialog does not
                // take focus from the immersive window. The flag is cleared right after, so the
                // dialog can receive input.
                startDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                getWindow().getDecorView().setSystemUiVisibility(uiFlags);

                // Showing a dialog for an activity that is finishing can throw, so the call is
                // skipped in that case.
                if (!isFinishing()) {
                    startDialog.show();
                }
                startDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            firstTimeEdit.putBoolean("Primera_vez", false);
            firstTimeEdit.apply();
        }

        // This runs on every onCreate, so after the first launch the flag is false and the dialog
        // stays hidden until something stores true again.
        firstTimeEdit.putBoolean("Primera_vez", false);
        firstTimeEdit.apply();
	}
	
	public void irAJugar(View view) {
		SoundManager.playClick();
		// The start event carries the name, difficulty and points read from preferences.
		analytics.logEventWithPlayerData("Game started", this);
		Intent jugarIntent = new Intent(view.getContext(),JugarActivity.class);
        startActivity(jugarIntent);
        finish();
	}
	
	public void irAOpciones(View view) {
		SoundManager.playClick();
		Intent opcionesIntent = new Intent(view.getContext(),OpcionesActivity.class);
        startActivity(opcionesIntent);
        finish();
	}
	
	public void irAReglas(View view) {
		SoundManager.playClick();
		Intent reglasIntent = new Intent(view.getContext(),ReglasActivity.class);
        startActivity(reglasIntent);
        finish();
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    
    @Override
	public void onPause() {
		super.onPause();
		Truco.pauseMusic();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The immersive flags are reapplied on each resume and whenever focus returns, because the
		// system can clear them while another window has focus.
		decorView.setSystemUiVisibility(uiFlags);
		Truco.playMusic();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if(hasFocus) {
	        decorView.setSystemUiVisibility(uiFlags);
	    }
	}
}
