/*
 * Entry point that builds a FishingGame canvas in its constructor and shows it at once. The
 * lifecycle methods are empty, and game and display are static fields.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

    private static FishingGame game;
    private static Display display;

    public GameMIDlet() {
        display = Display.getDisplay(this);

        game = new FishingGame(this);
        display.setCurrent(game);
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
    }
}
