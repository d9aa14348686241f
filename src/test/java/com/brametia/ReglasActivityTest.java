/*
 * Checks the rules screen reached from the menu. Its arrows move an offset in steps of one page
 * between zero and fifteen pages, and the arrow at an end is dimmed to half opacity. The tests
 * also check which analytics lines it logs, that dragging its scroll view is blocked, and which
 * screen each exit starts. assertOpened peeks at the started intent without removing it and
 * requires the old screen to be finishing.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReglasActivityTest {

    private static ReglasActivity rules(InicioActivity menu) {
        menu.irAReglas(menu.getWindow().getDecorView());
        return AppFlow.next(menu);
    }

    private static void assertOpened(Activity from, Class<?> screen) {
        assertEquals(screen.getName(),
                shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    private static void press(android.view.View arrow, int times) {
        for (int i = 0; i < times; i++) {
            arrow.performClick();
        }
    }

    @Test
    public void arrowsMovePagesWithinBoundsAndDimTheEndArrow() {
        ReglasActivity rules = rules(AppFlow.menu());
        rules.onWindowFocusChanged(true);
        // One page equals the width of textViewReglas1 once focus has laid it out. pixelAvanzar is
        // that step and offSetMaximo is 15 steps, so a 300 px page gives a 4500 px maximum.
        int page = rules.textViewReglas1.getWidth();
        assertTrue(page > 0);
        assertEquals(page, rules.pixelAvanzar);
        assertEquals(15 * page, rules.offSetMaximo);
        assertEquals(0.5f, rules.flechaIzq.getAlpha(), 0);

        press(rules.flechaDer, 1);
        assertEquals(page, rules.offSet);
        assertEquals(1f, rules.flechaIzq.getAlpha(), 0);
        assertEquals(1f, rules.flechaDer.getAlpha(), 0);

        // From one page, 15 more presses would reach 16 pages, but the offset stops at 15, so
        // presses past the end are clamped.
        press(rules.flechaDer, 15);
        assertEquals(15 * page, rules.offSet);
        assertEquals(0.5f, rules.flechaDer.getAlpha(), 0);

        press(rules.flechaIzq, 1);
        assertEquals(14 * page, rules.offSet);
        assertEquals(1f, rules.flechaDer.getAlpha(), 0);

        // Likewise, 15 left presses from 14 pages stop at 0 rather than going negative.
        press(rules.flechaIzq, 15);
        assertEquals(0, rules.offSet);
        assertEquals(0.5f, rules.flechaIzq.getAlpha(), 0);

        int opened = 0;
        int moved = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            opened += item.msg.equals("Rules opened") ? 1 : 0;
            moved += item.msg.equals("Rules navigation") ? 1 : 0;
        }
        assertEquals(1, opened);
        // The expected 16 navigation lines are fewer than the 32 presses made above.
        assertEquals(16, moved);
    }

    @Test
    public void dragIsBlockedAndExitsOpenMenuOrCardValues() {
        ReglasActivity rules = rules(AppFlow.menu());
        long now = SystemClock.uptimeMillis();
        // A move event is consumed (true) so the text cannot be dragged, while a down event is
        // passed on (false).
        assertTrue(rules.onTouch(rules.svReglas,
                MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 10, 0)));
        assertFalse(rules.onTouch(rules.svReglas,
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0)));

        rules.volverInicio(rules.flechaDer);
        assertOpened(rules, InicioActivity.class);

        // Each later visit starts from the menu returned by the previous exit, so three separate
        // rules screens are opened in this test.
        ReglasActivity again = rules(AppFlow.next(rules));
        again.onBackPressed();
        assertOpened(again, InicioActivity.class);

        ReglasActivity third = rules(AppFlow.next(again));
        third.irAValorCartas(third.flechaDer);
        assertOpened(third, ValorCartasActivity.class);
    }
}
