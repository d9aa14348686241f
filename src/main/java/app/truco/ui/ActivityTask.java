package app.truco.ui;

import com.brametia.JugarActivity;

public class ActivityTask extends c.c.b.b.a.b_2 {
    public final JugarActivity activity;

    @Override
    public void a() {
        // The a() override delegates to JugarActivity.loadAdFor for this activity.
        JugarActivity.cargarAnuncio(activity);
    }

    public ActivityTask(JugarActivity activity) {
        super();
        this.activity = activity;
    }
}
