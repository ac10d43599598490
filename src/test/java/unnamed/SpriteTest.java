/*
 * Checks GameSprite's frame stepping, animation switching and centre-based positioning on the
 * shipped hero sprite.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** GameSprite's animation rules, on the shipped hero sprite (32x48, 4 frames per animation). */
public class SpriteTest {

    @Test
    public void animationCyclesRestartsOnlyWhenChangedAndFinishesOnTheLastIndex() {
        GameSprite s = new GameSprite("/role/hero.sprite", null);
        assertEquals(0, s.getAnimation());
        int length = s.getSequenceLength();
        assertEquals(4, length);
        // Steps through all four frames: only the last index counts as finished, and one more step
        // wraps to 0.
        for (int i = 0; i < length; i++) {
            assertEquals(i, s.getSequenceIndex());
            assertEquals(i == length - 1, GraphicsUtil.isSpriteFinished(s));
            s.nextFrame();
        }
        assertEquals(0, s.getSequenceIndex());
        assertFalse(GraphicsUtil.isSpriteFinished(null));

        // Two steps bring the index to 2. Setting the current animation again keeps it, while a
        // different animation restarts at 0.
        s.nextFrame();
        s.nextFrame();
        s.setAnimation(0);
        assertEquals(2, s.getSequenceIndex());
        s.setAnimation(3);
        assertEquals(3, s.getAnimation());
        assertEquals(0, s.getSequenceIndex());
        s.nextFrame();
        s.setAnimation(3);
        assertEquals(1, s.getSequenceIndex());
    }

    @Test
    public void positionIsTheCentre() {
        GameSprite s = new GameSprite("/role/hero.sprite", null);
        s.setPosition(100, 60);
        // setPosition takes the centre, so the corner is 100-16 = 84 and 60-24 = 36.
        assertEquals(100 - 32 / 2, s.getX());
        assertEquals(60 - 48 / 2, s.getY());
    }
}
