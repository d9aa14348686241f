package com.brametia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.AnalyticsLogger;
import app.analytics.SoundManager;
import app.truco.ui.OpcionesVisibilityListener;
import app.truco.Truco;

import com.crashlytics.android.Crashlytics;
import com.thinkup.brametia.free.R;

import io.fabric.sdk.android.Fabric;

/* Activity de las opciones
 *
 * Datos guardados en SharedPreferences: Nombre (String, "Jugador" por defecto),
 * Puntos (int), Dificultad (String), Sonido (boolean), CheckPuntos (String), y
 * CheckDificultad (String)*/

public class OpcionesActivity extends Activity {

	// Posición del parlante del botón de sonido
	public Point posicionParlante;

	// Botón sonido
	public Button botonSonido;

	// Animador del icono del parlante
	public AnimatorSet animadorParlante;

	// Imagen icono parlante
	public ImageView imagenParlante;

	// SharedPreferences
	public SharedPreferences preferencias;

	// Grupos de radio buttons para las opciones
	public RadioGroup grupoPuntos;
	public RadioGroup grupoDificultad;

	// Indica si es un dispositivo con pantalla superior a 7 pulgadas (true) o no
	// (false)
	public boolean esTablet, es720;

	// Estados de la opción sonido
	public boolean sonido;

	// Toast
	public Toast toast;

	// Coordenadas pantalla donde se va a mostrar el toast
	public int gravedadX, gravedadY;

	// Nombre guardado en preferencias
	public String nombre;

	// Vista decorativa
	public View decorView;

	// Opciones del sistema (barra y keypad)
	public int uiOptions;

	public AnalyticsLogger analytics;

	// Desfasaje LinearLayout botón parlante
	public int desfasaje;
	
	// Indica si se está volviendo a Inicio (no se necesita recalcular la posición del parlante)
	public boolean volviendoInicio = false;

	/**
	 * Loads the saved options into the widgets. Nothing is written back here. Only volverInicio
	 * saves the name, points and difficulty, so leaving with the back key keeps their stored
	 * values; the sound state is saved when it is switched.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Vineta decorativa y opciones ocultar barras
		decorView = getWindow().getDecorView();
		uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setOnSystemUiVisibilityChangeListener(new OpcionesVisibilityListener(this));

		setContentView(R.layout.activity_opciones);

		// Carga el botón sonido y el parlante del icono del botón
		botonSonido = (Button) findViewById(R.id.buttonSonido);
		imagenParlante = (ImageView) findViewById(R.id.imageViewParlante);

		// Levanta las opciones
		preferencias = getSharedPreferences("DatosOpciones", MODE_PRIVATE);
		// Nombre
		final EditText editTextNombre = ((EditText) findViewById(R.id.editTextNombre));
		// Al tocar OK vuelve a ocultar las barras del sistema
		editTextNombre
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						if (actionId == EditorInfo.IME_ACTION_DONE) {
							decorView.setSystemUiVisibility(uiOptions);
						}
						// Returning false lets the editor still run its default action once the
						// bars are hidden again.
						return false;
					}
				});
		grupoPuntos = (RadioGroup) findViewById(R.id.radioGroupPuntos);
		grupoDificultad = (RadioGroup) findViewById(R.id.radioGroupDificultad);

		editTextNombre.setText(preferencias.getString("Nombre", "Jugador"));

		// Kept so that volverInicio logs a name change only when the saved text differs from this
		// one.
		nombre = preferencias.getString("Nombre", "Jugador");

		// Sonido
		sonido = preferencias.getBoolean("Sonido", true);

		// Indica si es una tablet o no
		Resources res = getResources();
		esTablet = res.getBoolean(R.bool.isTablet);
		// Indica si es una tableta de 7" o de 10"
		es720 = res.getBoolean(R.bool.is720);

		// El valor de CheckPuntos (string) indica cuál es el radio button
		// activo
		String valorCheckPuntos = preferencias.getString("CheckPuntos", "");
		// An empty value means nothing has been saved yet, and it selects "20/20", the 40 points
		// that SplashActivity stores on a fresh install. Any other text matches no case and leaves
		// the check the layout defines.
		switch (valorCheckPuntos) {

		case "":
			grupoPuntos.check(grupoPuntos.getChildAt(1).getId());
			break;
		case "15/15":
			grupoPuntos.check(grupoPuntos.getChildAt(0).getId());
			break;
		case "20/20":
			grupoPuntos.check(grupoPuntos.getChildAt(1).getId());
			break;

		}

		// El valor de CheckDificultad (string) indica cuál es el radio button
		// activo
		String valorCheckDificultad = preferencias.getString(
				"CheckDificultad", "");
		// Same rule as for the points. The case labels must match the button texts that
		// volverInicio stores.
		switch (valorCheckDificultad) {
		case "":
			grupoDificultad.check(grupoDificultad.getChildAt(0).getId());
			break;
		case "Fácil":
			grupoDificultad.check(grupoDificultad.getChildAt(0).getId());
			break;
		case "Medio":
			grupoDificultad.check(grupoDificultad.getChildAt(1).getId());
			break;
		case "Difícil":
			grupoDificultad.check(grupoDificultad.getChildAt(2).getId());
			break;
		}
		
		// One-pixel shift between the speaker's resting point and its animation target.
		desfasaje = 1;

		// Enfoca el cursor al final del editText
		int longitud = editTextNombre.getText().length();
		editTextNombre.setSelection(longitud);

		TextView tvNombre = (TextView) findViewById(R.id.textViewNombre);
		TextView tvPuntaje = (TextView) findViewById(R.id.textViewPuntaje);
		TextView tvDificultad = (TextView) findViewById(R.id.textViewDificultad);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/pt_sans_web_bold.ttf");
		tvNombre.setTypeface(tf);
		tvPuntaje.setTypeface(tf);
		tvDificultad.setTypeface(tf);
		// Posición donde se va a mostrar el toast
		gravedadX = getResources().getInteger(R.integer.xGravity);
		gravedadY = getResources().getInteger(R.integer.yGravity);
		// Muestra un toast al cambiar la dificultad
		grupoDificultad
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// The listeners are attached after the restoring check() calls above, so
					// loading the saved options shows no toast and logs nothing. The index must
					// follow the order of the texts in mostrarToast.
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Obtiene el índice del radio button seleccionado
						int indice = group.indexOfChild(group
								.findViewById(checkedId));
						mostrarToast(indice);
					}
				});

		grupoPuntos
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// analytics is assigned further down in onCreate. This runs only on a
						// later user change, when it is already set.
						analytics.logEvent("Score changed");
					}
				});

		// Analytics
		analytics = AnalyticsLogger.getInstance(this);
		
		Fabric.with(this, new Crashlytics());
	}

	// Cambia el estado del sonido y actualiza la animación del botón
	public void controlSonido(View v) {
		// sonido, SoundManager.enabled and Truco.soundOn always switch together to the same value. The new
		// state is stored at once, so leaving with the back key keeps it too.
		if (sonido) {
			SoundManager.enabled = Truco.soundOn = false;
			sonido = false;
			Truco.pauseMusic();
		} else {
			SoundManager.enabled = Truco.soundOn = true;
			sonido = true;
			Truco.playMusic();
		}
		preferencias.edit().putBoolean("Sonido", sonido).apply();
		// Actualiza el ícono del sonido
		actualizarIconoSonido();
		Crashlytics.log("Cambió el sonido");
		// Evento de analytics
		analytics.logEvent("Sound changed");
	}

	// Muestra el toast con la información que corresponde a cada dificultad
	public final void mostrarToast(int indice) {

		// Cancela el toast anterior
		if (toast != null)
			toast.cancel();

		// Según cuál botón toques, se envía un mensaje
		switch (indice) {
		// Indices 0 to 2 follow the difficulty buttons. Index 3 is the empty-name warning from
		// volverInicio and uses the short duration.
		case 0:
			toast = Toast.makeText(this, "Ideal si estás aprendiendo a jugar",
					Toast.LENGTH_LONG);
			break;
		case 1:
			toast = Toast.makeText(this, "Si tenés un poco de experiencia",
					Toast.LENGTH_LONG);
			break;
		case 2:
			toast = Toast.makeText(this, "Solamente para jugadores profesionales",
					Toast.LENGTH_LONG);
			break;
		case 3:
			toast = Toast.makeText(this, "Ingrese un nombre",
					Toast.LENGTH_SHORT);
			break;
		}
		// Coloca un offset entre la izquierda y el centro de la pantalla
		toast.setGravity(Gravity.CENTER_HORIZONTAL, gravedadX, gravedadY);

		TextView vistaTexto;

		// On tablets the toast's first child is treated as its text and enlarged: 30 on is720
		// screens, otherwise 20.
		if (esTablet) {
			View view = toast.getView();
			LinearLayout containerLayout = (LinearLayout) view;
			vistaTexto = (TextView) containerLayout.getChildAt(0);
			vistaTexto.setTextSize(es720 ? 30 : 20);
		}
		// Index 3 is not a difficulty change, so it is not logged.
		if (indice != 3)
			analytics.logEventWithDifficulty("Difficulty changed", this);

		toast.show();
	}

	public void volverInicio(View view) {

		String valEditText = ((EditText) findViewById(R.id.editTextNombre))
				.getText().toString();

		// Only a completely empty text is rejected. A name made of spaces is saved as it is.
		if (valEditText.matches("")) {
			mostrarToast(3);
			return;
		} else {
			Crashlytics.log("Volver al inicio");
			SoundManager.playClick();
			// Guarda las opciones en SharedPreferences
			SharedPreferences.Editor editorPreferencias = preferencias.edit();
			editorPreferencias.putString("Nombre", valEditText);
			// Obtiene el texto del radio button checked en el radio group de
			// los puntos
			String valorCheckPuntos = ((RadioButton) findViewById(grupoPuntos
					.getCheckedRadioButtonId())).getText().toString();
			// The stored labels are what onCreate matches against to restore the checks.
			editorPreferencias.putString("CheckPuntos", valorCheckPuntos);
			// Obtiene el texto del radio button checked en el radio group de la
			// dificultad
			String valorCheckDificultad = ((RadioButton) findViewById(grupoDificultad
					.getCheckedRadioButtonId())).getText().toString();
			editorPreferencias.putString("CheckDificultad", valorCheckDificultad);
			// Obtiene el valor de puntos (30, 40 o 50)
			int valorRadioButtonPuntos = 0;
			int idRadio = grupoPuntos.getCheckedRadioButtonId();
			if (idRadio != -1) {
				View radioButton = findViewById(idRadio);
				int index = grupoPuntos.indexOfChild(radioButton);
				RadioButton btn = (RadioButton) grupoPuntos.getChildAt(index);
				String selection = (String) btn.getText();
				// The points come from the label: "15/15" gives 30, "20/20" gives 40, "25/25"
				// gives 50. Any other label leaves 0.
				switch (selection) {
				case "15/15":
					valorRadioButtonPuntos = 30;
					break;
				case "20/20":
					valorRadioButtonPuntos = 40;
					break;
				case "25/25":
					valorRadioButtonPuntos = 50;
					break;
				}
			}

			// SplashActivity treats a stored 0 as a fresh install and resets every option.
			editorPreferencias.putInt("Puntos", valorRadioButtonPuntos);
			// Obtiene el valor de la dificultad (Fácil, Medio o Difícil)
			String valorRadioButtonDificultad = "";
			idRadio = grupoDificultad.getCheckedRadioButtonId();
			if (idRadio != -1) {

				View radioButton = findViewById(idRadio);
				int index = grupoDificultad.indexOfChild(radioButton);
				RadioButton btn = (RadioButton) grupoDificultad.getChildAt(index);
				valorRadioButtonDificultad = (String) btn.getText();
			}
			editorPreferencias.putString("Dificultad", valorRadioButtonDificultad);
			// Sonido
			editorPreferencias.putBoolean("Sonido", sonido);
			editorPreferencias.apply();
			// Evento de analytics de cambio de nombre
			if (!nombre.equals(valEditText))
				analytics.logEvent("Name changed");
			// Vuelve al menú de inicio
			volviendoInicio = true;
			// The flag set above keeps onWindowFocusChanged from measuring the speaker again while
			// closing. A pending toast is cancelled so it does not outlive the activity.
			if (toast != null)
				toast.cancel();
			Intent i = new Intent(view.getContext(), InicioActivity.class);
			startActivity(i);
			// Cierra la activity
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		volviendoInicio = true;
		Crashlytics.log("Tocó flecha para atrás");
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
		analytics.logEvent("Options opened");
		Truco.playMusic();
	}

	// Vineta decorativa y opciones ocultar barras
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
			decorView.setSystemUiVisibility(uiOptions);

		// The measurement is posted so it runs after layout, when the speaker's location is final.
		// volviendoInicio skips it while the activity is closing.
		if (!volviendoInicio) {
			imagenParlante.post(new Runnable() {

				@Override
				public void run() {

					// Obtiene la posición de reposo del parlante dentro de su layout, la que
					// usan setX y setY, sin el desplazamiento de la animación
					posicionParlante = new Point(imagenParlante.getLeft(), imagenParlante.getTop());
					// Actualiza el ícono del sonido
					actualizarIconoSonido();
				}
			});
		}
	}

	/**
	 * Sound on: the button moves to child index 0 so it draws underneath, and the speaker is
	 * brought to the front and repeatedly animated toward a point desfasaje pixels up and left,
	 * restarting every 400 ms. For example, a speaker at (200, 300) moves toward (199, 299). Sound
	 * off: the animation is cancelled, the speaker returns to its measured point, and it moves to
	 * index 0 so the button draws over it. posicionParlante must already be set, because both
	 * branches read it.
	 */
	public final void actualizarIconoSonido()
	{
		// Estado activado o no de la opción sonido en preferencias
		if (sonido) {
			// Acomoda el parlante
			botonSonido.setBackgroundResource(R.drawable.sound_on);
			// Para que el icono del fondo quede siempre debajo del parlante del
			// botón
			android.view.ViewGroup parentLayout = (android.view.ViewGroup) botonSonido
					.getParent();
			if (null != parentLayout) {
				parentLayout.removeView(botonSonido);
				parentLayout.addView(botonSonido, 0);
			}
			// Cancela la animación de un foco anterior, para que el sonido apagado la detenga
			if (animadorParlante != null)
				animadorParlante.cancel();
			animadorParlante = new AnimatorSet();
			imagenParlante.bringToFront();
			ObjectAnimator animadorHorizontal = ObjectAnimator
					.ofFloat(imagenParlante, "X",
							posicionParlante.x - desfasaje);
			ObjectAnimator animadorVertical = ObjectAnimator.ofFloat(imagenParlante,
					"Y", posicionParlante.y - desfasaje);
			animadorHorizontal.setRepeatCount(ValueAnimator.INFINITE);
			animadorVertical.setRepeatCount(ValueAnimator.INFINITE);
			animadorParlante.playTogether(animadorHorizontal, animadorVertical);
			animadorParlante.setInterpolator(new LinearInterpolator());
			animadorParlante.setDuration(400);
			animadorParlante.start();
		} else {
			// Si está corriendo la animación, la cancela
			if (animadorParlante != null)
				animadorParlante.cancel();
			imagenParlante.setX(posicionParlante.x);
			imagenParlante.setY(posicionParlante.y);
			botonSonido.setBackgroundResource(R.drawable.sound_off);
			// Para que el icono del fondo no quede tapando el botón al cambiar
			// de valor (off/on)
			android.view.ViewGroup parentLayout = (android.view.ViewGroup) imagenParlante
					.getParent();
			if (null != parentLayout) {
				parentLayout.removeView(imagenParlante);
				parentLayout.addView(imagenParlante, 0);
			}
		}
	}
}
