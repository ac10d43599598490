/*
 * Base for screens driven by GameCanvas. It makes step and the state-change dispatch final, sends
 * each state change to the subclass's onState, and paints only while currentState is not -1.
 */
package engine.base;

import javax.microedition.lcdui.Graphics;

public abstract class BaseCanvas extends StatefulScreen {

    /**
     * These are copied from GameCanvas when the screen is constructed, so a later size change does
     * not update a screen that already exists.
     */
    public int screenWidth = GameCanvas.canvasWidth;
    public int screenHeight = GameCanvas.canvasHeight;
    public static int frameDelay;
    public static int itemSpacing = 10;

    public abstract void paint(Graphics g);

    public abstract void onState(int stateId);

    public final void step() {
        super.step();
    }

    public final void onStateChange(int stateId) {
        onState(stateId);
    }

    public final void drawIfReady(Graphics g) {
        if (currentState == -1) {
            System.out.println("  myscreen  尚未初始化  !!!!");
            return;
        }
        paint(g);
    }
}
