/*
 * Shows the rating prompt over JugarActivity with three tappable layouts and records the choice in
 * the "DatosOpciones" preferences that ConfirmDialog reads. Rating or declining stores 9999 under
 * "Rate", which stops future prompts. The llRecordar choice stores today's date and resets the
 * count to 1. RateImmersiveListener and onWindowFocusChanged share the immersive flags set in
 * onCreate.
 */
package app.truco.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.thinkup.brametia.free.R;
import com.brametia.JugarActivity;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RateDialog extends Dialog implements View.OnClickListener {

    public LinearLayout rateLayout, rememberLayout, noThanksLayout;
    public JugarActivity activity;
    public int immersiveFlags;
    public View decorView;

    public SharedPreferences prefs;

    public RateDialog(JugarActivity a) {
        super(a);
        activity = a;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_custom_dialog_rate);

        immersiveFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(immersiveFlags);

        rateLayout = findViewById(R.id.llPuntuar);
        rateLayout.setOnClickListener(this);

        rememberLayout = findViewById(R.id.llRecordar);
        rememberLayout.setOnClickListener(this);

        noThanksLayout = findViewById(R.id.llNoTengo);
        noThanksLayout.setOnClickListener(this);

        // prefs is assigned only here, so onClick depends on onCreate having run.
        prefs = activity.getSharedPreferences("DatosOpciones", Context.MODE_PRIVATE);

        decorView.setOnSystemUiVisibilityChangeListener(new RateImmersiveListener(this));

        setCanceledOnTouchOutside(false);

        Fabric.with(activity, new Crashlytics());
    }

    public void onClick(View v) {
        SharedPreferences.Editor editor = prefs.edit();

        switch(v.getId()) {
            case R.id.llPuntuar:
                // The store app is tried first. If no activity handles the market scheme, the
                // catch opens the web store page for the same package instead.
                final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The flags keep the store screen out of this app's history and open it as a
                // separate document task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" +
                                    activity.getPackageName())));
                }
                // 9999 is stored whether the store app or the web fallback opened, and
                // ConfirmDialog then skips all rating logic.
                editor.putInt("Rate", 9999);
                editor.apply();
                dismiss();
                break;
            case R.id.llRecordar:
                Date today = new Date();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                // The date is stored as dd/MM/yyyy, the same pattern ConfirmDialog parses.
                // Resetting "Rate" to 1 means the next rematch raises it to 2, and only later
                // rematches check this date.
                editor.putString("fechaRate", df.format(today));
                editor.putInt("Rate", 1);
                editor.apply();
                dismiss();
                break;
            case R.id.llNoTengo:
                editor.putInt("Rate", 9999);
                editor.apply();
                dismiss();
                break;
            default:
                // Any other view still closes the dialog without writing the preferences.
                dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(immersiveFlags);
        }
    }
}
