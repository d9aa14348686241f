/*
 * Checks the card-values screen opened from the rules screen. On window focus it enlarges its card
 * image to one and a half times the laid-out size, and closing it or pressing back starts the
 * rules screen and finishes this one.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValorCartasActivityTest {

    private static ValorCartasActivity cardValues(ReglasActivity rules) {
        rules.irAValorCartas(rules.flechaDer);
        return AppFlow.next(rules);
    }

    private static void assertBackToRules(Activity from) {
        assertEquals(ReglasActivity.class.getName(),
                shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void imageEnlargedOnceAndCloseOrBackReturnToRules() {
        InicioActivity menu = AppFlow.menu();
        menu.irAReglas(menu.getWindow().getDecorView());
        ValorCartasActivity values = cardValues(AppFlow.next(menu));
        int width = values.imagenCartas.getWidth();
        int height = values.imagenCartas.getHeight();
        assertTrue(width > 0 && height > 0);

        // Focus is given twice, yet the size must be 1.5 times the original, so the enlargement
        // happens once. For example, 200 by 100 becomes 300 by 150, not 450 by 225.
        values.onWindowFocusChanged(true);
        values.onWindowFocusChanged(true);
        ViewGroup.LayoutParams params = values.imagenCartas.getLayoutParams();
        assertEquals(Math.round(width * 1.5), params.width);
        assertEquals(Math.round(height * 1.5), params.height);

        values.cerrarValorCartas(values.imagenCartas);
        assertBackToRules(values);

        ValorCartasActivity again = cardValues(AppFlow.next(values));
        again.onBackPressed();
        assertBackToRules(again);
        // A focus change after back leaves the width at WRAP_CONTENT, so a finishing screen does
        // not enlarge the image.
        again.onWindowFocusChanged(true);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, again.imagenCartas.getLayoutParams().width);
    }
}
