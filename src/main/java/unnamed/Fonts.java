/*
 * Creates shared system fonts and layout sizes once, in a static initializer that reads
 * GameCanvas.canvasWidth, so the canvas width must be set before this class is first used. Other
 * code reads the resulting static fields, and the two hit tests delegate to
 * Geometry.isPointInRect.
 */
package unnamed;

import engine.base.GameCanvas;
import javax.microedition.lcdui.Font;

public final class Fonts {

    private static char measureChar = '\u6ed5';
    public static final Font smallFont;
    public static final Font mediumFont;
    private static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
            Font.SIZE_LARGE);
    private static Font headerFont;
    public static final Font defaultFont;
    public static byte paddingLarge;
    public static byte paddingSmall;
    public static final byte rowHeight;

    static {
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_LARGE);
        mediumFont.charWidth(measureChar);
        largeFont.charWidth(measureChar);
        largeFont.getHeight();
        headerFont = largeFont;
        defaultFont = mediumFont;
        paddingLarge = 10;
        paddingSmall = 4;
        // Canvases narrower than 240 pixels get a padding of 2 instead of 10, which also shrinks
        // rowHeight.
        if (GameCanvas.canvasWidth < 240) {
            paddingLarge = 2;
        }

        // Must run after the padding choice above; for example a header font 20 pixels high on a
        // 240-wide canvas gives 5 + 20 + 10 = 35.
        rowHeight = (byte) (5 + headerFont.getHeight() + paddingLarge);
    }

    public static boolean isCenterHit() {
        return Geometry.isPointInRect(GameCanvas.pointerX, GameCanvas.pointerY,
                0, 0, 0, 0);
    }

    public static boolean isOriginHit() {
        return Geometry.isPointInRect(GameCanvas.pointerX, GameCanvas.pointerY,
                0, 0, 0, 0);
    }
}
