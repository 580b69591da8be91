/*
 * Exercises swipe gestures on a KeyboardDriver: swipes between key rows that edit text, a drawn
 * heart stroke that commits a glyph and starts an animation, and strokes that must change nothing.
 * The matching rules underneath are then checked directly: SymbolUtils.findSwipeAction over
 * KeyboardGlobalState.swipeActionList, TouchUtils.lineDirection angle bands and
 * TouchUtils.keyboardFieldContainingPoint row lookup. Coordinates use the row bands given in the
 * class comment.
 */
package hr.lanreren.keyboard;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;

import hr.lanreren.KeyboardDriver;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.enums.SwipeActionType;
import hr.lanreren.enums.SwipeDirection;
import hr.lanreren.model.KeyboardRow;
import hr.lanreren.model.SwipeAction;
import hr.lanreren.utils.SymbolUtils;
import hr.lanreren.utils.TouchUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Swipe actions between key rows and drawn glyphs, and the swipe matching and
 * gesture refusal rules. Rows of the letter layout on the 260 px keyboard: crown 0-42, then
 * q 42-97, a 97-152, z 152-207, space 207-.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /**
     * Puts the cursor at the end of the text so deletions and insertions act on its tail; idle
     * lets the keyboard see the new text and selection before a gesture.
     */
    private static KeyboardDriver withText(String text) {
        KeyboardDriver kb = new KeyboardDriver();
        kb.editText.setText(text);
        kb.editText.setSelection(text.length());
        KeyboardDriver.idle();
        return kb;
    }

    @Test
    public void swipesBetweenRowsEditTheText() {
        KeyboardDriver kb = withText("Hi there. Good day");
        // Leftward within the q row (y 70) deletes the last word, "day".
        kb.swipe(400, 70, 150, 70);
        assertEquals("Hi there. Good ", kb.text());
        // From the a row up and left into the q row: dx -70 and dy -80 is about 41 degrees left of
        // up, a diagonal, and it deletes back to the end of the previous sentence.
        kb.swipe(300, 140, 230, 60);
        assertEquals("Hi there.", kb.text());
        // Each of these six swipes appends one character, in the order of the expected tail: down,
        // right within the q row, up-right, up, down-right and down-left.
        kb.swipe(240, 60, 240, 140);
        kb.swipe(150, 70, 400, 70);
        kb.swipe(230, 140, 300, 60);
        kb.swipe(240, 140, 240, 60);
        kb.swipe(200, 60, 280, 140);
        kb.swipe(280, 60, 200, 140);
        assertEquals("Hi there.'-/|\\_", kb.text());
    }

    @Test
    public void drawnHeartCommitsItsGlyphAndPlaysItsAnimation() {
        // Visual effects must be on and HEART unlocked, or the heart stroke is not expected to
        // commit or animate.
        KeyboardDriver.prefs().edit().putBoolean("keyVisualEffects", true)
                .putStringSet("unlocked_set", new HashSet<>(Arrays.asList("HEART"))).apply();
        KeyboardDriver kb = withText("I ");
        View animation = kb.layout().findViewById(R.id.specialAnimationView);
        assertNotEquals(View.VISIBLE, animation.getVisibility());
        float[][] heart = new float[64][];
        for (int i = 0; i < heart.length; i++) {
            // t runs from 0 to 2π inclusive over 64 points, so the last point meets the first and
            // the curve closes.
            double t = 2 * Math.PI * i / (heart.length - 1);
            // The usual parametric heart scaled by 6 around (240, 130), with y negated because
            // screen y grows downward; t = 0 gives (240, 100), the dip between the lobes, and t =
            // π gives (240, 232), the point.
            heart[i] = new float[]{(float) (240 + 6 * 16 * Math.pow(Math.sin(t), 3)),
                    (float) (130 - 6 * (13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t)))};
        }
        kb.stroke(heart);
        assertEquals("I \u2764\uFE0F", kb.text());
        assertEquals(View.VISIBLE, animation.getVisibility());
        // mSheet is private to the animation view, so it is read by reflection to check which
        // sprite sheet was loaded.
        Bitmap sheet = ReflectionHelpers.getField(animation, "mSheet");
        assertEquals(R.drawable.gif_heart_50, shadowOf(sheet).getCreatedFromResId());
    }

    @Test
    public void straightLinesWithoutActionAndZigzagsAreRefused() {
        KeyboardDriver kb = withText("ab");
        // q row (y 60) straight down into the z row (y 190) has no action, so it must leave the
        // text alone.
        kb.swipe(240, 60, 240, 190);
        float[][] zigzag = new float[9][];
        for (int i = 0; i < zigzag.length; i++) {
            // Alternates y between 60 and 200 while x steps by 35, from 100 to 380.
            zigzag[i] = new float[]{100 + 35 * i, i % 2 == 0 ? 60 : 200};
        }
        kb.stroke(zigzag);
        assertEquals("ab", kb.text());
    }

    @Test
    public void swipesAreMatchedByRowsAndDirection() {
        // The last two entries share rows and direction, so the second lookup shows the first
        // match in list order wins.
        KeyboardGlobalState.swipeActionList = Arrays.asList(action(1, 1, SwipeDirection.LEFT, SwipeActionType.DELETE_WORD),
                action(2, 1, SwipeDirection.UP_LEFT, SwipeActionType.DELETE_SENTENCE),
                action(2, 1, SwipeDirection.UP_LEFT, SwipeActionType.MINUS));
        assertEquals(SwipeActionType.DELETE_WORD, SymbolUtils.findSwipeAction(1, 1, SwipeDirection.LEFT).type);
        assertEquals(SwipeActionType.DELETE_SENTENCE, SymbolUtils.findSwipeAction(2, 1, SwipeDirection.UP_LEFT).type);
        // From and to rows are not interchangeable: 1 to 2 does not match the 2 to 1 entry.
        assertNull(SymbolUtils.findSwipeAction(1, 2, SwipeDirection.UP_LEFT));
        assertNull(SymbolUtils.findSwipeAction(1, 1, SwipeDirection.RIGHT));

        // 0 is up, clockwise; cardinal bands are 30 degrees wide, diagonal ones 60.
        SwipeDirection[] expected = {SwipeDirection.UP, SwipeDirection.UP_RIGHT, SwipeDirection.RIGHT, SwipeDirection.DOWN_RIGHT,
                SwipeDirection.DOWN, SwipeDirection.DOWN_LEFT, SwipeDirection.LEFT, SwipeDirection.UP_LEFT,
                SwipeDirection.UP_RIGHT, SwipeDirection.UP_LEFT, SwipeDirection.UP, SwipeDirection.RIGHT};
        // Ends are relative to the origin, with negative y upward. (3, -10) is about 16.7 degrees,
        // past the 15-degree half-band of UP, so UP_RIGHT. (-2, -10) is about 11.3 degrees, still
        // UP. (10, 2) is about 101 degrees, inside RIGHT's 75 to 105.
        int[][] ends = {{0, -10}, {10, -10}, {10, 0}, {10, 10}, {0, 10}, {-10, 10}, {-10, 0}, {-10, -10},
                {3, -10}, {-3, -10}, {-2, -10}, {10, 2}};
        for (int i = 0; i < ends.length; i++) {
            assertEquals("to " + ends[i][0] + "," + ends[i][1], expected[i],
                    TouchUtils.lineDirection(new Point(0, 0), new Point(ends[i][0], ends[i][1])));
        }

        // A row without a rect comes first in the list and must not match or stop the search.
        KeyboardRow unmeasured = new KeyboardRow();
        KeyboardRow top = row(0, 0, 480, 50);
        KeyboardRow bottom = row(0, 50, 480, 100);
        // Row bounds follow Rect containment: y 49 is in top, y 50 belongs to bottom, and y 100,
        // bottom's lower edge, is in no row.
        assertSame(top, TouchUtils.keyboardFieldContainingPoint(new Point(10, 49), Arrays.asList(unmeasured, top, bottom)));
        assertSame(bottom, TouchUtils.keyboardFieldContainingPoint(new Point(10, 50), Arrays.asList(unmeasured, top, bottom)));
        assertNull(TouchUtils.keyboardFieldContainingPoint(new Point(10, 100), Arrays.asList(unmeasured, top, bottom)));
    }

    /**
     * Builds one swipe rule from start row index, end row index and direction.
     */
    private static SwipeAction action(int from, int to, SwipeDirection direction, SwipeActionType type) {
        SwipeAction action = new SwipeAction();
        action.frameIndexFrom = from;
        action.frameIndexTo = to;
        action.swipeDirection = direction;
        action.type = type;
        return action;
    }

    /**
     * Gives a row the rect that the lookup tests points against.
     */
    private static KeyboardRow row(int left, int top, int right, int bottom) {
        KeyboardRow row = new KeyboardRow();
        row.rect = new Rect(left, top, right, bottom);
        return row;
    }
}
