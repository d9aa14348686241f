package com.brametia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.analytics.AnalyticsLogger;
import app.truco.ui.ValorCartasVisibilityListener;
import app.truco.Truco;

import com.crashlytics.android.Crashlytics;
import com.thinkup.brametia.free.R;

import io.fabric.sdk.android.Fabric;

public class ValorCartasActivity extends Activity
{
	public ImageView imagenCartas;
	// Si es necesario redimensionar la imagen con las cartas por si se rotó y se encoge o agranda
	public boolean redimensionar = true;
	// Vista decorativa
	public View decorView;
	// Opciones del sistema (barra y keypad)
	public int uiOptions;
	public AnalyticsLogger analytics;
	// Indica si se cierra activity y vuelve a reglas para en onWindowFocusChanged evitar problemas con las dimensiones (redimensionar)
	public boolean volviendoReglas = false;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valor_cartas);
		// Vineta decorativa y opciones ocultar barras
		uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; 
		decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(uiOptions);
		decorView.setOnSystemUiVisibilityChangeListener(new ValorCartasVisibilityListener(this));

		imagenCartas = (ImageView) findViewById(R.id.imageViewOrdenCartas);

		// Analytics
		analytics = AnalyticsLogger.getInstance(this);
		
		Fabric.with(this, new Crashlytics());

	}

	// Vineta decorativa y opciones ocultar barras
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Si es necesario redimensionar la imagen por haber rotado y ser más grande
		if (!volviendoReglas && redimensionar)
		{
			// Runs only once, because redimensionar is cleared below; otherwise every focus change
			// would grow the image by another 1.5. The sizes are read here because they are 0
			// before layout. For example, 400 x 300 becomes 600 x 450. The cast requires the
			// image's parent to be a LinearLayout.
			ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) imagenCartas.getLayoutParams();
			// Toma el ancho y multiplica * x (en este caso 1.5)
			int ancho = (int) Math.round(imagenCartas.getWidth() * 1.5);
			// Altura en proporción
			int alto = (int) Math.round((imagenCartas.getHeight() * 1.5));
			((LinearLayout.LayoutParams)params).width = ancho;
			((LinearLayout.LayoutParams)params).height = alto;  

			imagenCartas.setLayoutParams(params);

			redimensionar = false;
		}
		// Vineta decorativa y opciones ocultar barras
		if (hasFocus)
			decorView.setSystemUiVisibility(uiOptions);
	}

	public void cerrarValorCartas (View v) {
		// Keeps onWindowFocusChanged from resizing the image while the activity closes.
		volviendoReglas = true;
		Intent i = new Intent(v.getContext(), ReglasActivity.class);
		startActivity(i);
		// Cierra esta activity
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same flag as in cerrarValorCartas, so the resize is skipped on this exit too.
		volviendoReglas = true;
		// Vuelve a las reglas
		Intent i = new Intent(this, ReglasActivity.class);
		startActivity(i);
		// Cierra la activity
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		analytics.logEvent("Cards values opened");
		Truco.pauseMusic();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Vineta decorativa y opciones ocultar barras
		decorView.setSystemUiVisibility(uiOptions);
		Truco.playMusic();
	}

}
