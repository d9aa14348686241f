package com.brametia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.analytics.AnalyticsLogger;
import app.analytics.CardSoundLoadListener;
import app.analytics.ClickSoundLoadListener;
import app.analytics.SoundManager;
import app.truco.ui.SplashVisibilityListener;
import app.truco.Truco;

import com.crashlytics.android.Crashlytics;
import com.thinkup.brametia.free.R;

import io.fabric.sdk.android.Fabric;

// Activity inicial de la aplicación, abre el menú de inicio después de un segundo

public class SplashActivity extends Activity {
	
	// Tamaño del display
	public int screenHeight;
	public int screenWidth;
	// Vista decorativa
	public View decorView;
	// Opciones del sistema (barra y keypad)
	public int uiOptions;  

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());

		// Vineta decorativa y opciones ocultar barras
			decorView = getWindow().getDecorView();
			// Opciones de ocultar barras
			uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			decorView.setOnSystemUiVisibilityChangeListener(new SplashVisibilityListener(this));


		setContentView(R.layout.activity_splash);

		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay(); 

		// Obtiene el tamaño visible de la pantalla
		Point point = new Point();
		d.getSize(point);


		// Obtiene el tamaño real de la pantalla
			try
			{
				DisplayMetrics dm = new DisplayMetrics();
				// getRealMetrics includes the system bars, unlike getSize above. If it throws,
				// finish() is requested but the rest of onCreate still runs with sizes of 0.
				d.getRealMetrics(dm);
				screenHeight = dm.heightPixels; 
				screenWidth = dm.widthPixels;  

			}
			catch (Exception e) 
			{
				// Cierra la activity
				finish();

			}



		// Levanta las opciones
		SharedPreferences preferencias = getSharedPreferences("DatosOpciones", MODE_PRIVATE);

		// Instancia que edita las preferencias
		SharedPreferences.Editor editor = preferencias.edit();

		// Si recién se acaba de instalar la app se setean todos los valores de las preferencias
		if (preferencias.getInt("Puntos", 0) == 0)
		{
			// Carga el valor de los puntos
			editor.putInt("Puntos", 40);

			// Carga el valor de la dificultad
			editor.putString("Dificultad", "Fácil");

			// Obtiene el alto y ancho de la pantalla y lo guarda en preferencias para usarlo sin necesidad de crear la activity
			editor.putInt("Altura", screenHeight);
			// A missing Puntos (read as 0) marks a fresh install. A stored 0 also resets every
			// option here. The screen size is saved only in this case, so later launches keep the
			// first values.
			editor.putInt("Ancho", screenWidth);

			// Estado activado o no del sonido
			editor.putBoolean("Sonido", true);

			// Nombre guardado
			editor.putString("Nombre", "Jugador");

			editor.putInt("Rate", 1);
			editor.putString("fechaRate", "");
		}

		// Guarda que ya se abrió una vez la app
		editor.putBoolean("Primera_vez", true);

		// apply updates the in-memory values at once, so the reads below already see the new
		// defaults.
		editor.apply();

		// Sonido y música
		Truco.soundOn = preferencias.getBoolean("Sonido", true);
		// Both flags start from the same stored value that controlSonido later keeps in step.
		SoundManager.enabled = preferencias.getBoolean("Sonido", true);
		Truco.music = MediaPlayer.create(this, R.raw.background_music);  

		// Each pool plays up to 10 streams at once. load returns the id used later to play the
		// sound.
		SoundManager.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		SoundManager.soundPool.setOnLoadCompleteListener(new CardSoundLoadListener());
		SoundManager.soundId = SoundManager.soundPool.load(this, R.raw.repartir_carta, 1);

		SoundManager.clickPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		SoundManager.clickPool.setOnLoadCompleteListener(new ClickSoundLoadListener());
		SoundManager.clickId = SoundManager.clickPool.load(this, R.raw.sonido_boton, 1);
		float currentVolume = 0;
		float maxVolume = 0;
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioManager != null) {
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		} 
		// Fraction of the maximum music volume. For example, 7 of 15 gives about 0.47.
		SoundManager.volume = currentVolume / maxVolume;
	
		
		// Analytics
		AnalyticsLogger.getInstance(this).logEvent("App opened");

		Fabric.with(this, new Crashlytics());

		// Temporizador (timer) para que se muestre la activity
		// cierto tiempo después: delay en ms
		new Handler().postDelayed(new Runnable() {

			// Runs once on the main thread, 1000 ms after onCreate, and replaces the splash with
			// the start menu.
			@Override
			public void run() {
				// Abre el menú de inicio
				Intent i = new Intent(SplashActivity.this, InicioActivity.class);
				startActivity(i);
				// Cierra la activity
				finish();
			}
		}, 1000);
	}
	
	@Override
	public  void onResume()  
	{  
	  super.onResume();
	  // Vineta decorativa y opciones ocultar barras
	  decorView.setSystemUiVisibility(uiOptions);
	}    
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Vineta decorativa y opciones ocultar barras
		if (hasFocus)
			decorView.setSystemUiVisibility(uiOptions);
	}

}
