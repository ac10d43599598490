/*
 * Keeps one shared list of floating score numbers; each draw call moves them, drops finished ones
 * and paints each value from a digit strip image. All state is static, so every instance and the
 * static addPopup use the same list. The digit image is loaded by the first instance created and
 * reused afterwards. Movement, removal and painting run as three separate passes over the list, in
 * that order.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScorePopups {

    private static GraphicsUtil util = new GraphicsUtil();
    private static Image digitImage;
    private static Vector popups = new Vector();

    public ScorePopups() {
        if (digitImage == null) {
            digitImage = GraphicsUtil.loadImage("/shuzi.png");
        }
    }

    /**
     * Every popup is created with type 2 whatever the type argument is, so only the falling branch
     * ever runs for these; x drifts by speed, -5..5 per frame, and phase starts at
     * randomInt(-15, -25).
     */
    public static void addPopup(int score, int x, int y, int type) {
        popups.addElement(new Popup(2, score, x, y,
                util.randomInt(-5, 5), util.randomInt(-15, -25)));
    }

    /**
     * Advances every popup one step per call as well as drawing it.
     */
    public final void draw(Graphics g) {
        int i;
        for (i = 0; i < popups.size(); ++i) {
            switch (((Popup) popups.elementAt(i)).type) {
                // For type 0, speed is a countdown that both of the first two passes decrement, so
                // it drops by 2 per draw; the popup is removed once speed is 0 or below.
                case 0:
                    if (((Popup) popups.elementAt(i)).speed > 0) {
                        --((Popup) popups.elementAt(i)).speed;
                    } else {
                        popups.removeElementAt(i);
                    }
                    break;

                // For type 1, the popup rises by speed while speed falls by 2. The second pass
                // switches it to phase 1 once speed reaches 0 or below. In phase 1 it moves by
                // speed * 5 as speed grows, and it is removed at speed 5.
                case 1:
                    switch (((Popup) popups.elementAt(i)).phase) {
                        case 0:
                            ((Popup) popups.elementAt(i)).y -=
                                    ((Popup) popups.elementAt(i)).speed;
                            ((Popup) popups.elementAt(i)).speed -= 2;
                            break;

                        case 1:
                            ((Popup) popups.elementAt(i)).y -=
                                    ((Popup) popups.elementAt(i)).speed * 5;
                            ++((Popup) popups.elementAt(i)).speed;
                            break;
                    }
                    break;

                // phase acts as vertical velocity that grows by 1 per draw. Starting at -20, the
                // popup rises 19, then 18 pixels and so on, stops after 20 draws, then falls ever
                // faster while speed drifts x.
                case 2:
                    ++((Popup) popups.elementAt(i)).phase;
                    ((Popup) popups.elementAt(i)).y +=
                            ((Popup) popups.elementAt(i)).phase;
                    ((Popup) popups.elementAt(i)).x +=
                            ((Popup) popups.elementAt(i)).speed;
                    break;
            }

        }

        for (i = 0; i < popups.size(); ++i) {
            switch (((Popup) popups.elementAt(i)).type) {
                case 0:
                    if (((Popup) popups.elementAt(i)).speed > 0) {
                        --((Popup) popups.elementAt(i)).speed;
                    } else {
                        popups.removeElementAt(i);
                    }
                    break;

                case 1:
                    switch (((Popup) popups.elementAt(i)).phase) {
                        case 0:
                            if (((Popup) popups.elementAt(i)).speed <= 0) {
                                ((Popup) popups.elementAt(i)).phase = 1;
                            }
                            break;

                        case 1:
                            if (((Popup) popups.elementAt(i)).speed >= 5) {
                                popups.removeElementAt(i);
                            }
                        default:
                            break;
                    }
                    break;

                case 2:
                    // A falling popup is removed once its y reaches the screen height.
                    if (((Popup) popups.elementAt(i)).y >=
                            FishingGame.screenHeight) {
                        popups.removeElementAt(i);
                    }
                    break;
            }

        }

        for (i = 0; i < popups.size(); ++i) {
            int score = ((Popup) popups.elementAt(i)).value;
            int x = ((Popup) popups.elementAt(i)).x;
            int y = ((Popup) popups.elementAt(i)).y;
            int d = score;
            // The strip holds 10 glyphs and the number is centred on x. With score 120 and an
            // 80-pixel strip, glyphs are 8 wide: digitCount is 3, columns start at x - 12, x - 4
            // and x + 4. The source shifts by 8 times util.digitAt(d, c), with c counting down
            // from the digit count while column counts up.
            int c = GraphicsUtil.digitCount(score);

            for (int column = 0; c > 0; --c) {
                GraphicsUtil.drawImageClipped(g, digitImage,
                        x -
                        digitImage.getWidth() / 10 *
                        GraphicsUtil.digitCount(d) / 2 +
                        digitImage.getWidth() / 10 * column,
                        y - digitImage.getHeight() / 2,
                        digitImage.getWidth() / 10,
                        digitImage.getHeight(),
                        -(digitImage.getWidth() / 10 * util.digitAt(d, c)), 0);
                ++column;
            }
        }

    }
}
