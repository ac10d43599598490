/*
 * The fishing game's full-screen canvas. It holds the scenes (0 the title and main menu, 1 the
 * fishing scene with its pause menu and result dialog), runs on GameLoopThread, and hands paint and
 * keys to the scene on show. gameState 107 leaves the game. The progress of a round is kept in the
 * record store "progress" when the fishing scene is left.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Routes every frame, paint and key to one of four views, checked in this order: the result dialog
 * while ResultScreen.showing, the title menu while hero is null, the pause menu while pausedMenu
 * is set, and otherwise the running round. The static fields are shared with the menus, the result
 * dialog and the loop thread.
 */
public final class FishingGame extends Canvas {

    public static int screenWidth;
    public static int screenHeight;
    public static GameMIDlet midlet;
    /**
     * Set while the canvas is hidden; the loop then only runs the menu text.
     */
    public static boolean paused;
    public static boolean musicEnabled = true;
    public static boolean moreGamesEnabled = true;
    public static boolean soundMode = true;
    public static boolean diverActive;
    public static boolean newGameRequested;
    public static int gameState;
    public static boolean openLinkOnExit;
    public static boolean pausedMenu;
    public static int menuState;

    /**
     * Lets the static setScene reach the single instance, so setScene may only be called once the
     * constructor has stored it.
     */
    private static FishingGame game;
    boolean running = true;
    int frameDelay = 50;
    /**
     * Title menu, replaced by a new one each time scene 0 is entered.
     */
    MainMenu2 textRenderer;
    private MainMenu pauseMenu;
    private ResultScreen result;
    private Stage stage;
    private Hero hero;
    private ScorePopups popups;
    private GraphicsUtil music = new GraphicsUtil();
    /**
     * The music state last applied; updateScene compares it with soundMode so that play or stop
     * runs only when the setting changes.
     */
    private boolean musicOn;
    /**
     * Set by every scene change; paint keeps running the screen transition until runTransition
     * returns false.
     */
    private boolean transition;
    /**
     * Holds that the hook went below waterY during this cast, so each dive lands exactly one
     * catch.
     */
    private boolean hookInWater;
    /**
     * The round's score, 10 points per catch, saved with the progress and handed to ResultScreen
     * at the end.
     */
    private int score;

    public FishingGame(GameMIDlet midlet) {
        // Stored first because setScene(0) below reads it.
        game = this;
        FishingGame.midlet = midlet;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // A missing or non-numeric GameCenter-Id property makes parseInt throw, and the canvas is
        // not built.
        result = new ResultScreen(Integer.parseInt(midlet.getAppProperty("GameCenter-Id")),
                midlet.getAppProperty("GameCenter-Key"), midlet.getAppProperty("GameCenter-Secret"));
        // musicOn starts false, so with soundMode true the first updateScene also calls
        // music.play().
        music.playMusic("/bg.mid", "mid", 0);
        // The menu must exist before the loop thread starts, since updateScene calls
        // textRenderer.update() while hero is null.
        setScene(0);
        new GameLoopThread(this).start();
    }

    /**
     * 0 opens a fresh title menu and keeps the round's progress; 1 enters the fishing scene, afresh
     * when newGameRequested asks for a new game, otherwise with the saved progress.
     */
    public static void setScene(int scene) {
        FishingGame view = game;
        if (scene == 0) {
            // Saving needs hero.chargeLevel, so it has to happen before hero is cleared.
            if (view.hero != null) {
                view.saveProgress(true);
            }
            view.hero = null;
            view.textRenderer = new MainMenu2(0);
        } else {
            int hold = 0;
            view.score = 0;
            // A new game always has the diver; a load overwrites this from the record, and a
            // failed load leaves it false with score 0 and hold 0.
            diverActive = newGameRequested;
            if (newGameRequested) {
                newGameRequested = false;
                // Deletes the old record so a later load cannot bring back the abandoned round.
                view.saveProgress(false);
            } else {
                try {
                    // Opening with false throws when no store exists, which the catch treats as no
                    // save; saveProgress recreates the store for each write, so its one record is
                    // record 1.
                    RecordStore store = RecordStore.openRecordStore("progress", false);
                    // Read in the order saveProgress writes: score, hold, diver flag.
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                    view.score = in.readInt();
                    hold = in.readInt();
                    diverActive = in.readBoolean();
                    store.closeRecordStore();
                } catch (Exception ex) {
                    System.out.println("没有存档");
                }
            }
            view.stage = new Stage(screenHeight / 8);
            view.stage.rescaleTiles();
            Hero hero = new Hero();
            hero.loadBoatImages();
            hero.loadDriver();
            hero.chargeLevel = hold;
            view.popups = new ScorePopups();
            view.pauseMenu = new MainMenu();
            view.hookInWater = false;
            pausedMenu = false;
            // Assigned last, so the other threads, which treat a non-null hero as a running round,
            // only see it once stage, popups and pause menu are ready.
            view.hero = hero;
        }
        view.transition = true;
    }

    /**
     * Always deletes the store, ignoring a failure such as no store yet; with keep true it then
     * writes a single record of score, hold and diver flag, and with false the progress is simply
     * gone.
     */
    private void saveProgress(boolean keep) {
        try {
            RecordStore.deleteRecordStore("progress");
        } catch (Exception ex) {
        }
        if (keep) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeInt(score);
                out.writeInt(hero.chargeLevel);
                out.writeBoolean(diverActive);
                byte[] data = bytes.toByteArray();
                RecordStore store = RecordStore.openRecordStore("progress", true);
                store.addRecord(data, 0, data.length);
                store.closeRecordStore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * One frame of game logic: music switching, exit, then either the menu or the round.
     */
    final void updateScene() {
        if (soundMode != musicOn) {
            musicOn = soundMode;
            if (musicOn) {
                music.play();
            } else {
                music.stop();
            }
        }
        if (gameState == 107) {
            running = false;
            music.stop();
            if (hero != null) {
                saveProgress(true);
            }
            if (openLinkOnExit) {
                GraphicsUtil.openUrl(midlet, "wap.games.example");
            }
            midlet.notifyDestroyed();
            return;
        }
        // Read once because key handling on another thread may set the field to null during the
        // frame.
        Hero hero = this.hero;
        if (hero == null) {
            textRenderer.update();
            return;
        }
        if (pausedMenu) {
            return;
        }
        hero.update(stage);
        // The camera keeps the boat in the middle of the screen, within the two-tile map.
        int mapWidth = stage.tiles[0][0].getWidth() * 2;
        // With screenWidth 240 and tiles 240 wide (map 480): hero at 100 gives 120-100=20, clamped
        // to 0; at 300 gives -180; at 450 gives -330, clamped to -240, the map's right edge.
        stage.offsetX = Math.min(0, Math.max(screenWidth - mapWidth, screenWidth / 2 - hero.heroX));
        // A hook that went under water and has come back up lands a catch.
        if (hero.hookTip.y > hero.waterY) {
            hookInWater = true;
        } else if (hookInWater && hero.ropeLength <= 0) {
            hookInWater = false;
            hero.chargeLevel++;
            score += 10;
            ScorePopups.addPopup(10, hero.heroX + stage.offsetX, hero.waterY - 40, 2);
        }
        // The hook tip is in screen coordinates and the diver in map coordinates, so offsetX is
        // subtracted from the hook's x before the test; the radii are half the hook width and half
        // the diver height.
        if (diverActive && hero.inputEnabled && hero.ropeLength > 0
                && GraphicsUtil.isCollide(hero.hookTip.x - stage.offsetX, hero.hookTip.y, hero.hookImage.getWidth() / 2,
                        hero.driverPos.x, hero.driverPos.y, hero.mirroredDriver.getHeight() / 2)) {
            GraphicsUtil.setSpriteAnimation(hero.heroSprite, Hero.ANIM_FAIL);
            hero.inputEnabled = false;
            hero.paused = true;
        }
        // The round is over: hero becomes null so keys and paint go to the dialog and then the
        // menu, and the saved progress is deleted so the finished round cannot be continued.
        if (hero.resultReady) {
            hero.resultReady = false;
            ResultScreen.score = score;
            ResultScreen.showing = true;
            this.hero = null;
            saveProgress(false);
        }
    }

    protected void paint(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        Hero hero = this.hero;
        if (ResultScreen.showing) {
            result.drawDialog(g);
        } else if (hero == null) {
            textRenderer.paint(g);
        } else if (pausedMenu) {
            pauseMenu.paint(g);
        } else {
            // The first tile index is the horizontal position and the second the vertical one.
            for (int r = 0; r < stage.tiles.length; r++) {
                for (int c = 0; c < stage.tiles[r].length; c++) {
                    GraphicsUtil.drawImage(g, stage.tiles[r][c], r * stage.tiles[0][0].getWidth() + stage.offsetX,
                            c * stage.tiles[0][0].getHeight());
                }
            }
            hero.render(g, stage);
            // Sprite painting narrows the clip, so it is reset before the popups are drawn.
            g.setClip(0, 0, screenWidth, screenHeight);
            popups.draw(g);
        }
        if (transition) {
            transition = ScreenTransition.runTransition(g, null, true, 2);
        }
    }

    protected void keyPressed(int keyCode) {
        Hero hero = this.hero;
        if (ResultScreen.showing) {
            // Once the dialog closes itself, the menu returns; hero is already null, so nothing is
            // saved.
            result.handleKey(keyCode);
            if (!ResultScreen.showing) {
                setScene(0);
            }
        } else if (hero == null) {
            textRenderer.keyPressed(keyCode);
        } else if (pausedMenu) {
            pauseMenu.keyPressed(keyCode);
        } else if (keyCode == -6 || keyCode == -7) {
            pausedMenu = true;
        } else {
            hero.handleKeyDown(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        Hero hero = this.hero;
        if (ResultScreen.showing) {
            return;
        } else if (hero == null) {
            textRenderer.keyReleased(keyCode);
        } else {
            if (pausedMenu) {
                pauseMenu.keyReleased(keyCode);
            }
            // a direction let go of in the pause menu still stops the boat
            hero.handleKeyUp(keyCode);
        }
    }

    protected void sizeChanged(int w, int h) {
        screenWidth = w;
        screenHeight = h;
    }

    protected void hideNotify() {
        paused = true;
    }

    protected void showNotify() {
        paused = false;
    }
}
