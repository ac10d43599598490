/*
 * Abstract base giving each subclass instance its own GraphicsUtil drawing helper.
 */
package unnamed;

public abstract class GameBase {
    GraphicsUtil drawer = new GraphicsUtil();
    public GameBase() {
    }

}
