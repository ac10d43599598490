package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import engine.base.GameCanvas;
import gamecenter.GameCenterServer;

/**
 * Test helper: starts a MIDlet in MicroEmulator's headless host on a 240x320 screen with the
 * project's application descriptor, and presses its keys as the host does.
 */
final class Phone {

    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    static GameCenterServer server;
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Starts the game-center stand-in on a free port and points the gateway at it, unless a test set one. */
    static void start(String midlet, String jad) throws Exception {
        server = GameCenterServer.start(0);
        System.setProperty("gmc.gateway", System.getProperty("gmc.gateway", "127.0.0.1:" + server.port()));
        System.setProperty("sms.outbox", "target/sms-outbox.txt");
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                write(new byte[] {(byte) b}, 0, 1);
            }

            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (printed) {
                    printed.write(b, off, len);
                }
            }
        }, true, "UTF-8"));
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                "--propertiesjad", jad, midlet});
    }

    static void start(String midlet) throws Exception {
        start(midlet, "src/main/jad/game.jad");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void press(int key) {
        display().keyPressed(key);
        sleep(150);
        display().keyReleased(key);
        sleep(150);
    }

    static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        taken(() -> GameCanvas.pointerDown && !(Boolean) get(GameCanvas.class, "pressPending") && !GameCanvas.pointerPressedFlag);
        display().pointerReleased(x, y);
        taken(() -> !GameCanvas.pointerDown && !(Boolean) get(GameCanvas.class, "releasePending") && !GameCanvas.pointerReleasedFlag);
    }

    static void drag(int x, int fromY, int toY) throws Exception {
        display().pointerPressed(x, fromY);
        taken(() -> GameCanvas.pointerDown && !(Boolean) get(GameCanvas.class, "pressPending") && !GameCanvas.pointerPressedFlag);
        for (int i = 1; i <= 5; i++) {
            int y = fromY + (toY - fromY) * i / 5;
            display().pointerDragged(x, y);
            taken(() -> GameCanvas.lastDragY == y);
            int frame = GameCanvas.loopCount;
            taken(() -> GameCanvas.loopCount > frame + 1);
        }
        display().pointerReleased(x, toY);
        taken(() -> !GameCanvas.pointerDown && !(Boolean) get(GameCanvas.class, "releasePending") && !GameCanvas.pointerReleasedFlag);
    }

    /**
     * Waits until the host has handed a pointer event to the canvas and the frame loop has taken
     * it (the loop hands a press or release to the screen's step and clears it after; a move is
     * taken once a whole frame has run after it), whatever the machine's speed.
     */
    private static void taken(Condition condition) throws Exception {
        assertTrue(waitFor(condition, 5000));
    }

    /** All that the run has printed so far (the host logs platformRequest there). */
    static String printed() throws Exception {
        synchronized (printed) {
            return printed.toString("UTF-8");
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static boolean waitFor(Condition condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return true;
            }
            sleep(50);
        }
        return condition.holds();
    }

    /** A field of an object, or a static one when target is a Class, private ones included. */
    static Object get(Object target, String name) throws Exception {
        Class type = target instanceof Class ? (Class) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target instanceof Class ? null : target);
    }

    static FishingGame game() throws Exception {
        return (FishingGame) get(FishingGame.class, "game");
    }

    /** The fishing game's title, 游戏开始, 确定: a new round in the fishing scene. */
    static FishingGame newGame() throws Exception {
        start("unnamed.GameMIDlet");
        assertTrue(waitFor(() -> current() instanceof FishingGame, 5000));
        FishingGame game = game();
        press(FIRE);
        press(FIRE);
        press(SOFT_LEFT);
        assertTrue(waitFor(() -> get(game, "hero") != null, 2000));
        return game;
    }

    /** Opens the main menu if the title still shows, moves right to the entry and activates it with FIRE. */
    static void choose(MainMenu2 menu, int index) throws Exception {
        if (!(Boolean) get(menu, "started")) {
            press(FIRE);
        }
        for (int i = 0; i < 8 && (Integer) get(menu, "selectedIndex") != index; i++) {
            press(RIGHT);
            waitFor(() -> (Integer) get(menu, "animPhase") == 0, 1000);
        }
        assertEquals(index, get(menu, "selectedIndex"));
        press(FIRE);
    }

    /** 精品推荐 in the fishing game's main menu: the game center shows its list. */
    static void openGameCenter() throws Exception {
        start("unnamed.GameMIDlet");
        assertTrue(waitFor(() -> current() instanceof FishingGame && GameApp.currentUser != null, 5000));
        choose(game().textRenderer, 3);
        assertTrue(waitFor(() -> current() instanceof GameCanvas
                && GameApp.session != null && GameApp.screens[0] == GameApp.session, 5000));
    }

    /** Casts and stops the hook, the diver kept far away, until the catch lands in the hold. */
    static void landCatch(Hero hero) throws Exception {
        int hold = hero.chargeLevel;
        hero.driverPos.x = hero.heroX + 42 + 240;
        hero.driverPos.y = 290;
        press(FIRE);
        assertTrue(waitFor(() -> hero.hookTip.y > hero.waterY, 3000));
        press(FIRE);
        assertTrue(waitFor(() -> hero.chargeLevel == hold + 1, 3000));
    }

    /** Moves the game-center list's selection down to the page bar and presses FIRE on its first button. */
    static void firePageBar() throws Exception {
        ItemList list = GameApp.session.listView;
        int bar = list.items.size() - 1;
        for (int i = 0; i < 2 * list.items.size() && list.selectedIndex != bar; i++) {
            press(DOWN);
        }
        assertEquals(bar, list.selectedIndex);
        press(FIRE);
    }
}
