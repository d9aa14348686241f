/*
 * Shows a two-button immersive dialog over InicioActivity. buttonCambiar opens OpcionesActivity
 * and finishes the start activity, and every click ends by dismissing the dialog.
 * InicioImmersiveListener and onWindowFocusChanged share its decor view and flags and reapply
 * them.
 */
package app.truco.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.thinkup.brametia.free.R;
import com.brametia.InicioActivity;
import com.brametia.OpcionesActivity;

import io.fabric.sdk.android.Fabric;

public class InicioDialog extends Dialog implements android.view.View.OnClickListener {

    public InicioActivity activity;
    public int immersiveFlags;
    public View decorView;

    public InicioDialog(InicioActivity a) {
        super(a);
        activity = a;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_custom_dialog_inicio);

        immersiveFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(immersiveFlags);
        // Registered after decorView and immersiveFlags are assigned, because the listener reads
        // both fields from this dialog.
        decorView.setOnSystemUiVisibilityChangeListener(
                new InicioImmersiveListener(this));

        Button btnNo = findViewById(R.id.buttonCambiar);
        Button btnCancelar = findViewById(R.id.buttonDespues);

        btnNo.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);

        setCanceledOnTouchOutside(false);

        Fabric.with(activity, new Crashlytics());
    }

    public void onClick(View v) {
        // The switch has cases for buttonNo and buttonCambiar. buttonDespues has no case, so a tap
        // on it falls to default and only the trailing dismiss closes the dialog.
        switch (v.getId()) {
            case R.id.buttonNo:
                cancel();
                break;
            case R.id.buttonCambiar:
                Intent intento = new Intent(v.getContext(), OpcionesActivity.class);
                activity.startActivity(intento);
                // The start activity is finished so it is not left behind once the options screen
                // opens.
                activity.finish();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(immersiveFlags);
        }
    }
}
