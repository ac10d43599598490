/*
 * Full-screen canvas that runs the fixed-rate frame loop. Each pass turns the key recorded since
 * the last frame into action codes, steps the current BaseCanvas screen, clears the one-shot
 * pointer flags, repaints synchronously and sleeps to fill the frame interval. Input callbacks
 * only record raw values in static fields, which run reads and resets every frame. Screens read
 * input through these public static fields, so the whole program shares one input state.
 */
package engine.base;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameApp;
import unnamed.Geometry;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * The soft keys are checked before getGameAction, so they map to 98 (left) and 99 (right)
     * instead of a standard game action.
     */
    public static int keySoftRight = -6;
    public static int keySoftLeft = -7;
    /**
     * Target frame length in milliseconds; run sleeps for whatever part of it the frame did not
     * use.
     */
    private static int frameIntervalMs = 100;
    private static BaseCanvas currentScreen;
    public static short canvasWidth;
    public static short canvasHeight;
    /**
     * Height read before full-screen mode is turned on; sizeChanged compares canvasHeight against
     * it.
     */
    public static short initialHeight;
    public static boolean hidden = false;
    public static boolean stopped = false;
    public static Graphics currentGraphics;
    public static long frameStartTime;
    public static long frameElapsed;
    public static int loopCount;
    public static String statusText = null;
    public static int repeatAction;
    public static int pressAction;
    public static int heldAction;
    public static int gameAction;
    public static boolean pointerPressedFlag = false;
    public static boolean pointerDown = false;
    public static boolean pointerReleasedFlag = false;
    private static boolean pressPending = false;
    private static boolean releasePending = false;
    public static int pointerX;
    public static int pointerY;
    public static int lastPointerX;
    public static int lastPointerY;
    /**
     * -1 means no tap is queued; ListMenu.updateSelection uses the value once and sets it back to
     * -1.
     */
    public static int pendingTapY = -1;
    public static boolean dragging = false;
    private static int lastDragX;
    public static int lastDragY;
    public static int dragStartX;
    public static int dragStartY;
    public static int dragDeltaX;
    public static int dragDeltaY;
    private static int prevKey;
    private static int currentKey;
    public static short keyHoldFrames = 0;

    public GameCanvas() {

        // Height is read before setFullScreenMode, so initialHeight keeps the height from before
        // that call; width and height are then read again afterwards.
        initialHeight = (short) getHeight();
        setFullScreenMode(true);

        canvasWidth = (short) getWidth();
        canvasHeight = (short) getHeight();
    }

    public final void run() {
        while (!stopped) {
            loopCount++;
            try {
                frameStartTime = System.currentTimeMillis();
                pressAction = 0;
                repeatAction = 0;
                heldAction = 0;
                gameAction = 0;
                // The key is read once, so one that keyPressed records during this frame waits
                // for the next one.
                int key = currentKey;
                // prevKey is 0 at this point, so any key recorded since the previous frame counts
                // as a press and sets pressAction.
                if (prevKey != key) {
                    prevKey = key;
                    pressAction = mapKeyAlt(key);
                    keyHoldFrames = 0;
                } else if (key != 0) {
                    ++keyHoldFrames;
                } else {
                    keyHoldFrames = 0;
                }
                gameAction = mapKeyAlt(key);
                heldAction = mapKey(key);
                // repeatAction is non-zero only on the frame that set pressAction, and it is
                // mapped through mapKey instead of mapKeyAlt.
                repeatAction = pressAction != 0 ? mapKey(key) : 0;
                // Both key fields are cleared every frame, so a keyPressed is seen by one frame
                // only. Example: press UP; frame 1 gets pressAction and heldAction UP, and frame
                // 2, with no new keyPressed, gets all actions 0.
                prevKey = 0;
                if (currentKey == key) {
                    currentKey = 0;
                }
                // Pointer events recorded since the previous frame are handed to this frame's
                // step; one that arrives during the step waits for the next frame.
                if (pressPending) {
                    pressPending = false;
                    pointerPressedFlag = true;
                }
                if (releasePending) {
                    releasePending = false;
                    pointerReleasedFlag = true;
                }
                // The screen steps after the action fields are filled, so its update sees this
                // frame's input.
                if (currentScreen != null) {
                    currentScreen.step();
                }

                // Pointer flags are cleared only after the screen step, which gives screens
                // exactly one frame to react to a press or release.
                if (pointerPressedFlag) {

                    pointerPressedFlag = false;
                }
                if (pointerReleasedFlag) {

                    pointerReleasedFlag = false;
                }
                // serviceRepaints makes paint finish before the frame is timed; while hidden, no
                // paint is requested.
                if (!hidden) {
                    repaint();
                    serviceRepaints();
                }
                // Example: a frame that takes 30 ms sleeps 70 ms, while one that takes 120 ms does
                // not sleep. frameElapsed is measured again after the sleep.
                if ((frameElapsed = System.currentTimeMillis() - frameStartTime) < frameIntervalMs) {
                    Geometry.sleepMillis(frameIntervalMs - frameElapsed);
                }
                frameElapsed = System.currentTimeMillis() - frameStartTime;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void setCurrentScreen(BaseCanvas baseCanvas) {
        currentScreen = baseCanvas;
    }

    /**
     * The stored size follows the new size only while canvasHeight still equals initialHeight;
     * once they differ, later changes are ignored.
     */
    protected final void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
        if (initialHeight == canvasHeight) {
            canvasHeight = (short) h;
            canvasWidth = (short) w;
        }
    }

    public final void paint(Graphics g) {
        if (hidden) {
            return;
        }
        if (currentScreen == null) {

            return;
        }
        // The Graphics is kept so code outside paint, such as ListMenu's hit testing, can read its
        // translation.
        currentGraphics = g;


        currentScreen.drawIfReady(g);
        // While GameApp.callingLine is set and non-empty, a notice is drawn over every screen.
        if (GameApp.callingLine != null && !GameApp.callingLine.equals("")) {
            currentGraphics.setColor(0);
            currentGraphics.drawString("去掉测试号码设置接口后", 0, 20, 0);
            currentGraphics.drawString("此提示自动消失", 0, 40, 0);
        }
    }

    /**
     * Key state is cleared on hide and on show, so a key pressed before the switch does not fire
     * afterwards.
     */
    public final void hideNotify() {
        hidden = true;
        gameAction = 0;
        prevKey = 0;
        currentKey = 0;
    }

    public final void showNotify() {
        hidden = false;
        gameAction = 0;
        prevKey = 0;
        currentKey = 0;
    }

    public final void keyPressed(int keyCode) {
        currentKey = keyCode;
    }

    /**
     * mapKey and mapKeyAlt return the same codes: 0 for no key, 98 and 99 for the soft keys, and
     * getGameAction otherwise.
     */
    private int mapKey(int keyCode) {
        if (keyCode == 0) {
            return 0;
        }
        if (keyCode == keySoftLeft) {
            return 98;
        }
        if (keyCode == keySoftRight) {
            return 99;
        }
        return getGameAction(keyCode);
    }

    /**
     * Repeats are not recorded; key input comes only from keyPressed.
     */
    public final void keyRepeated(int keyCode) {
    }

    public final void keyReleased(int keyCode) {
        // A release clears the key only if it is the one still recorded, so releasing an older key
        // keeps a newer press.
        if (keyCode == currentKey) {
            currentKey = 0;
            prevKey = 0;
        }
    }

    private int mapKeyAlt(int keyCode) {
        if (keyCode == 0) {
            return 0;
        }
        if (keyCode == keySoftLeft) {
            return 98;
        }
        if (keyCode == keySoftRight) {
            return 99;
        }
        return getGameAction(keyCode);
    }

    /**
     * The press point also becomes lastPointer, which pointerDragged uses as the drag start and as
     * the centre of the movement threshold.
     */
    protected final void pointerPressed(int pointX, int pointY) {
        pressPending = true;
        pointerDown = true;
        pointerX = pointX;
        pointerY = pointY;
        lastPointerX = pointerX;
        lastPointerY = pointerY;
        System.out.println(")))))))))))))))))))))))))))))))))))))pressed... x:" + pointerX + " y:" + pointerY);
    }

    protected final void pointerReleased(int pointX, int pointY) {
        releasePending = true;

        pointerDown = false;
        // A release that ends a drag is not handed on, so screens see a release only for taps.
        if (dragging) {
            dragging = false;

            releasePending = false;
        }
        System.out.println("released... x:" + pointX + " y:" + pointY);

        pointerX = pointX;
        pointerY = pointY;
        lastPointerX = pointerX;
        lastPointerY = pointerY;
    }

    /**
     * dragDelta holds the previous drag position (the press point on the first event), not a
     * difference; lastDrag keeps the current position for the next call.
     */
    protected final void pointerDragged(int dragX, int dragY) {
        if (!dragging) {
            dragDeltaX = dragStartX = lastPointerX;
            dragDeltaY = dragStartY = lastPointerY;
            System.out.println(")))))))))))))))))))))))))))))))))))))dragStartX... x:" + dragStartX + " dragStartY:" + dragStartY + " pointX:" + pointerX + "  pointY:" + pointerY);
        } else {
            dragDeltaX = lastDragX;
            dragDeltaY = lastDragY;
        }
        lastDragX = dragX;
        lastDragY = dragY;

        // A drag starts only once the pointer leaves the Geometry.isInCircle area around the press
        // point; smaller moves leave the gesture a tap.
        if (!dragging && !Geometry.isInCircle(dragX, dragY, lastPointerX, lastPointerY)) {

            dragging = true;
        }
    }
}
