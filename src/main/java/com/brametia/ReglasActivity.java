package com.brametia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import app.analytics.SoundManager;
import app.truco.ui.ReglasVisibilityListener;
import app.truco.Truco;

import com.crashlytics.android.Crashlytics;
import com.thinkup.brametia.free.R;

import io.fabric.sdk.android.Fabric;

// Activity indicadora de las reglas del truco

public class ReglasActivity extends Activity implements View.OnTouchListener {
	public TextView textViewReglas1;
	public Button flechaDer;
	public Button flechaIzq;
	public Typeface fontReglas;
	public HorizontalScrollView svReglas;
	public RelativeLayout layoutRelativoPadre;
	// Posición offset actual del ScrollView (en cantidad de píxeles)
	public int offSet = 0;
	// Cuánto tiene que avanzar por clic
	public int pixelAvanzar = 0;
	// Máximo del scroll
	public int offSetMaximo = 0;
	// Vista decorativa
	public View decorView;
	// Opciones del sistema (barra y keypad)
	public int uiOptions;
	public AnalyticsLogger analytics;
	// Indica si se está volviendo al menú de inicio (no se necesita
	// recalcular el desplazamiento)
	public boolean volviendoInicio = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Permite que el layout se extienda fuera de los límites de la pantalla
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setContentView(R.layout.activity_reglas);
		// Vineta decorativa y opciones ocultar barras
		uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// Vineta decorativa y opciones ocultar barras
		decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(uiOptions);
		decorView.setOnSystemUiVisibilityChangeListener(new ReglasVisibilityListener(this));
		layoutRelativoPadre = (RelativeLayout) findViewById(R.id.relativeLayoutPadreReglas);
		svReglas = (HorizontalScrollView) findViewById(R.id.horizontalScrollViewReglas);
		svReglas.setOnTouchListener(this);
		flechaIzq = (Button) findViewById(R.id.buttonFlechaIzq);
		// The left arrow starts dimmed because the scroll starts at offset 0.
		flechaIzq.setAlpha(0.5f);
		flechaDer = (Button) findViewById(R.id.buttonFlechaDer);
		fontReglas = Typeface.createFromAsset(getAssets(), "fonts/papyrus.ttc");

		// The loop assumes that each HorizontalScrollView child holds a single LinearLayout whose
		// children are all TextViews. Any other view there fails the cast.
		textViewReglas1 = (TextView) findViewById(R.id.textViewReglas1);
		// Recorre cada hijo (objeto) de ese layout
		for (int i = 0; i < layoutRelativoPadre.getChildCount(); i++) {
			// Si el objeto es un HorizontalScrollView
			if (layoutRelativoPadre.getChildAt(i) instanceof HorizontalScrollView) {
				// Obtiene como LinearLayout el primer (y único) hijo del HSV
				LinearLayout ll = (LinearLayout) ((HorizontalScrollView) layoutRelativoPadre.getChildAt(i)).getChildAt(0);
				// Recorre cada hijo del LinearLayout (cada uno de los
				// TextViews)
				for (int j = 0; j < ll.getChildCount(); j++) {
					// Obtiene el TextView y le pone la fuente
					TextView tv = (TextView) ll.getChildAt(j);
					tv.setTypeface(fontReglas);
				}
			}
		}
		// Analytics
		analytics = AnalyticsLogger.getInstance(this);
		
		Fabric.with(this, new Crashlytics());
	}

	public void irAValorCartas(View view) {
		SoundManager.playClick();
		Intent i = new Intent(view.getContext(), ValorCartasActivity.class);
		startActivity(i);
		// Cierra esta activity
		finish();
	}

	/**
	 * offSet is kept within 0 to offSetMaximo. A dimmed arrow (alpha 0.5) still takes clicks and
	 * simply stays clamped. For example, pages 600 px wide give a maximum of 9000, reached after
	 * 15 presses from 0.
	 */
	public void moverDerecha(View view) {
		// Si está parado en 0 y se mueve, es señal de que puede avanzar al
		// máximo y luego volver a 0, entonces habilita la flecha izquierda
		if (offSet == 0)
			flechaIzq.setAlpha(1.0f);
		// Sino, avanza hasta el tope
		offSet += pixelAvanzar;
		// Si el offset queda fuera del rango máximo
		if (offSet >= offSetMaximo)
			// Se queda donde está, deshabilita la flecha der
		{
			offSet = offSetMaximo;
			flechaDer.setAlpha(0.5f);
		}

		SoundManager.playClick();
		// Se mueve a la derecha
		svReglas.smoothScrollTo(offSet, 0);
		// Evento de analytics
		analytics.logEvent("Rules navigation");
	}

	/**
	 * Mirror of moverDerecha. This direction logs no analytics event.
	 */
	public void moverIzquierda(View view) {
		// Si está parado en el máximo y se mueve, es señal de que puede avanzar
		// al 0
		// y luego al máximo, entonces habilita la flecha derecha
		if (offSet == offSetMaximo)
			flechaDer.setAlpha(1.0f);
		// Sino, avanza hasta 0
		offSet -= pixelAvanzar;
		// Si el offset queda fuera del rango mínimo
		if (offSet <= 0)
		// Se queda donde está, deshabilita la flecha izq
		{
			offSet = 0;
			flechaIzq.setAlpha(0.5f);
		}

		SoundManager.playClick();

		svReglas.smoothScrollTo(offSet, 0);

	}

	public void volverInicio(View view) {
		// Set so that onResume and onWindowFocusChanged skip their work while this activity
		// closes.
		volviendoInicio = true;
		SoundManager.playClick();
		Intent i = new Intent(view.getContext(), InicioActivity.class);
		startActivity(i);
		// Cierra la activity
		finish();
	}

	// Bloquea el desplazamiento manual del ScrollView
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		v.performClick();

		// ACTION_MOVE is consumed so the rules cannot be dragged. Other events pass through, so
		// the arrows are the only way to scroll.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		volviendoInicio = true;
		// Vuelve al menú de inicio
		Intent i = new Intent(this, InicioActivity.class);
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
		Truco.pauseMusic();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Vineta decorativa y opciones ocultar barras
		decorView.setSystemUiVisibility(uiOptions);
		// Evento de analytics
		if (!volviendoInicio)
			analytics.logEvent("Rules opened");
		Truco.playMusic();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Vineta decorativa y opciones ocultar barras
		if (hasFocus)
			decorView.setSystemUiVisibility(uiOptions);
		// Cambia pixel avanzar al leer el ancho de un TextView para luego
		// poder contarlos todos
		if (!volviendoInicio) {
			// The width is read here because it is 0 until the view has been laid out. While
			// pixelAvanzar is still 0, the arrows do not move the scroll. volviendoInicio skips
			// this read while leaving.
			pixelAvanzar = textViewReglas1.getWidth();
			// Máximo: 15 veces el ancho de un TextView
			offSetMaximo = 15 * pixelAvanzar;
		}
	}
}
