/*
 * Checks that a board sized 1000 by 800 advances by the segments asked for. The count stops at the
 * game length stored in preferences, and a win is reported only at that length.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CribbageBoardViewTest {

    private static CribbageBoardView board(int puntos) {
        Context context = RuntimeEnvironment.getApplication();
        // The game length is read from these preferences when the view is built, so it is written
        // first; commit writes it synchronously.
        context.getSharedPreferences("DatosOpciones", Context.MODE_PRIVATE).edit()
                .putInt("Puntos", puntos).commit();
        CribbageBoardView view = new CribbageBoardView(context);
        // Gives the view a size by hand, since it is never attached to a window.
        view.layout(0, 0, 1000, 800);
        view.setearTamaño(false);
        return view;
    }

    private static void draw(CribbageBoardView view, int segments) {
        view.startAnimation(segments);
        // The animation runs on the main looper; a minute of fake time lets every step finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    @Test
    public void drawsTheGivenSegmentsAndWinsAtThirty() {
        CribbageBoardView view = board(30);
        draw(view, 3);
        assertEquals(3, view.movesDone);
        // 3 + 26 = 29, one short of a 30-point game, so there is no win yet.
        draw(view, 26);
        assertEquals(29, view.movesDone);
        assertFalse(CribbageBoardView.isWinningMove(view));
        // 29 + 5 would be 34, but the count stops at 30.
        draw(view, 5);
        assertEquals(30, view.movesDone);
        assertTrue(CribbageBoardView.isWinningMove(view));
    }

    @Test
    public void fortyPointGameWinsAtForty() {
        CribbageBoardView view = board(40);
        draw(view, 30);
        assertEquals(30, view.movesDone);
        assertFalse(CribbageBoardView.isWinningMove(view));
        // 30 + 15 would be 45, but the count stops at 40.
        draw(view, 15);
        assertEquals(40, view.movesDone);
        assertTrue(CribbageBoardView.isWinningMove(view));
    }
}
