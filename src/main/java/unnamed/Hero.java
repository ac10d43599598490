/*
 * Runs the player's boat on the fishing screen: it moves the boat along the water and bobs it,
 * sways and lowers a rope with a hook, and fills a per-boat charge bar. It also animates a
 * companion sprite and an optional diver, and plays a failure effect. A game loop calls update to
 * advance movement, clamping, animation timers and charge state, then render, which also advances
 * the rope length and hook position before drawing. Key handlers only set the velocity and rope
 * flags that those two methods read. loadBoatImages must run before update or render, since both
 * read boatImage, and loadDriver must run before either while FishingGame.diverActive is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hero {

    private static int ANIM_NONE = 0;
    public static int ANIM_IDLE = 1;
    private static int ANIM_DOWN = 2;
    public static int ANIM_CAST = 3;
    public static int ANIM_REEL = 4;
    public static int ANIM_WAVE = 5;
    public static int ANIM_FAIL = 7;
    private static int ANIM_HIT = 8;
    private GraphicsUtil gfx = new GraphicsUtil();
    /**
     * World x of the boat's centre; render adds stage.offsetX to place it on screen.
     */
    int heroX = 0;
    int waterY = 0;
    /**
     * Pixels per update added to heroX while a direction key is held.
     */
    private int moveSpeed = 8;
    private int velocityX = 0;
    private int swing = 0;
    int boatType = 0;
    private Image boatImage;
    private Image waterImage;
    private int bobPhase = 0;
    /**
     * Compared against chargeMax, which update sets from boatType; reaching it latches chargeFull
     * until the boat returns to startX.
     */
    int chargeLevel = 0;
    private int chargeMax = 0;
    boolean chargeFull;
    private Image chargeBar;
    GameSprite heroSprite;
    private int startX = 0;
    private GameSprite girlSprite;
    private int girlOffsetX = 0;
    private int girlY = 0;
    Point hookAnchor = new Point();
    Point hookTip = new Point();
    /**
     * Rope length in pixels; it grows by reelSpeed per render while reeling and shrinks back to 0
     * otherwise.
     */
    int ropeLength = 5;
    private int reelSpeed = 8;
    /**
     * Degrees added to the rope's base angle of 90; it follows the boat's velocity and decays by
     * halving.
     */
    private int swingOffset = 0;
    private int swingStep = 0;
    boolean reeling;
    boolean castLocked;
    Image hookImage;
    private boolean pendingCatch;
    private int frameTick = 0;
    /**
     * update advances sprite frames once every frameInterval + 1 calls, that is every fourth call.
     */
    private int frameInterval = 3;
    boolean paused;
    boolean inputEnabled = true;
    private int waveCount = 0;
    boolean resultReady;
    private boolean effectActive;
    private Image effectImage;
    private int effectFrame = 0;
    Image mirroredDriver;
    private Image driverImage;
    Point driverPos = new Point();
    private int driverDx = 1;
    private int driverDy = 1;
    private int driverFrame = 0;
    private int driverFrames = 3;

    /**
     * Positions are scaled from a 240x320 layout, so on a 480x640 screen startX = 80 * 2 = 160,
     * waterY = 280 and girlOffsetX = 60.
     */
    public Hero() {
        this.heroSprite = GraphicsUtil
                .createSprite("/role/hero.sprite", GraphicsUtil
                        .loadImage("/role/hero.png"));
        this.girlSprite = GraphicsUtil
                .createSprite("/role/xiaoLongNv.sprite", GraphicsUtil
                        .loadImage("/role/xiaoLongNv.png"));
        this.effectImage = GraphicsUtil.loadImage("/role/ui_10.png");
        this.hookImage = GraphicsUtil.loadImage("/role/hook.png");
        int bgWidth = FishingGame.screenWidth;
        this.startX = (int) (80.0D * (bgWidth / 240.0D));
        this.heroX = this.startX;
        int bgHeight = FishingGame.screenHeight;
        this.waterY = (int) (140.0D * (bgHeight / 320.0D));
        this.girlOffsetX = (int) (30.0D * (bgWidth / 240.0D));
        this.girlY = (int) (140.0D * (bgHeight / 320.0D));
    }

    public final void loadBoatImages() {
        this.boatImage = GraphicsUtil
                .loadImage("/role/boat" + this.boatType + ".png");
        this.waterImage = GraphicsUtil.loadImage("/role/shuibo.png");
    }

    public final void loadDriver() {
        this.driverImage = GraphicsUtil.loadImage("/role/driver.png");
        this.mirroredDriver = this.gfx.mirrorH(this.driverImage);
        this.driverPos.x = FishingGame.screenWidth / 2;
        this.driverPos.y = FishingGame.screenHeight / 2;
    }

    public final void update(Stage stage) {
        // The bar image is picked by boatType on the first update only, so boatType must be set
        // before then; a later change does not reload it.
        if (this.chargeBar == null) {
            this.chargeBar = GraphicsUtil.loadImage(
                    "/role/zhuangzaitiao_" +
                    this.boatType + ".png");
        }

        // Capacity per boat: 7, 15 or 25. Any other boatType leaves chargeMax unchanged.
        if (this.boatType == 0) {
            this.chargeMax = 7;
        }

        if (this.boatType == 1) {
            this.chargeMax = 15;
        }

        if (this.boatType == 2) {
            this.chargeMax = 25;
        }

        if (this.chargeLevel >= this.chargeMax) {
            this.chargeFull = true;
        }

        // With input disabled the boat stops even if a key is still held, because handleKeyUp
        // ignores the release in that state.
        if (!this.inputEnabled) {
            this.velocityX = 0;
        }

        if (this.paused) {
            this.reeling = false;
        }

        // Movement is applied before clamping, so the range check below sees the unclamped
        // position.
        this.heroX += this.velocityX;
        if (!this.paused) {
            // Sway follows velocity only while the moved position is in range, so pushing against
            // either end adds none.
            if (this.heroX >= this.startX &&
                this.heroX <= (
                        stage.tiles[0][0].getWidth() << 1) -
                              this.boatImage.getWidth() / 2) {
                this.swingStep = this.velocityX;
                this.swingOffset += this.swingStep;
            }

            // Halving toward zero makes the sway settle. Holding right at speed 8 gives 8→4, then
            // (4+8)/2 = 6, then 7, and it stays at 7; after release it goes 7→3→1→0.
            if (this.swingOffset > 0 || this.swingOffset < 0) {
                if (this.swingOffset <= 0 && this.swingOffset >= 0) {
                    this.swingOffset = 0;
                }
                this.swingOffset /= 2;
            }
        }

        if (this.heroX < this.startX) {
            this.heroX = this.startX;
        }

        // The right limit is twice the first tile's width minus half the boat width, so the boat's
        // centre stops half a boat short of that edge.
        if (this.heroX >
                (stage.tiles[0][0].getWidth() << 1) - this.boatImage
                .getWidth() / 2) {
            this.heroX = (
                                 stage.tiles[0][0].getWidth() << 1) -
                         this.boatImage.getWidth() / 2;
        }

        // On every fourth call both sprites advance a frame, bobPhase alternates 0 and 1, and
        // driverFrame cycles through 0..driverFrames-1.
        ++this.frameTick;
        if (this.frameTick > this.frameInterval) {
            this.frameTick = 0;
            GraphicsUtil.advanceSprite(this.heroSprite);
            GraphicsUtil.advanceSprite(this.girlSprite);
            ++this.bobPhase;
            if (this.bobPhase > 1) {
                this.bobPhase = 0;
            }

            ++this.driverFrame;
            if (this.driverFrame >= this.driverFrames) {
                this.driverFrame = 0;
            }
        }

        // The diver bounces inside a box: vertically from waterY plus half its height down to the
        // screen bottom minus half its height, and horizontally within half a frame width of 0 and
        // of twice the tile width. A frame is driverImage's width divided by driverFrames.
        // Direction flips only after a step, so the diver can sit one step outside before it turns
        // back.
        if (FishingGame.diverActive) {
            this.driverPos.x += this.driverDx;
            this.driverPos.y += this.driverDy;
            if (this.driverPos.y <
                this.waterY + this.mirroredDriver.getHeight() / 2 ||
                this.driverPos.y >
                FishingGame.screenHeight - this.mirroredDriver
                .getHeight() / 2) {
                this.driverDy = -this.driverDy;
            }

            if (this.driverPos.x <
                this.driverImage.getWidth() / this.driverFrames / 2 ||
                this.driverPos.x >
                (stage.tiles[0][0].getWidth() << 1) -
                this.driverImage.getWidth() / this.driverFrames /
                2) {
                this.driverDx = -this.driverDx;
            }
        }

        // When the fail animation finishes, the hero switches to the hit animation and the overlay
        // effect starts.
        if (GraphicsUtil.getSpriteAnimation(this.heroSprite) ==
            ANIM_FAIL) {
            if (GraphicsUtil.isSpriteFinished(this.heroSprite)) {
                this.effectActive = true;
                // The count below brings it to the first frame, 0, in this same update.
                this.effectFrame = -1;
                GraphicsUtil.setSpriteAnimation(this.heroSprite, ANIM_HIT);
            }
        } else if (GraphicsUtil.getSpriteAnimation(this.heroSprite) ==
                   ANIM_REEL) {
            // Each update on which the reel animation reports finished adds to waveCount. The
            // eighth such update ends it, returns to no animation and restores input and movement.
            if (GraphicsUtil.isSpriteFinished(this.heroSprite)) {
                ++this.waveCount;
                if (this.waveCount > 7) {
                    GraphicsUtil.setSpriteAnimation(this.heroSprite, ANIM_NONE);
                    this.waveCount = 0;
                    this.inputEnabled = true;
                    this.paused = false;
                }
            }
        } else if (GraphicsUtil.getSpriteAnimation(this.heroSprite) != ANIM_NONE &&
                   GraphicsUtil.isSpriteFinished(this.heroSprite)) {
            GraphicsUtil.setSpriteAnimation(this.heroSprite, ANIM_NONE);
        }

        // The girl's animation is chosen before the charge reset below. A full charge at startX
        // therefore shows animation 2 on that update only, and the next update picks 1.
        if (this.heroX == this.startX && this.chargeFull) {
            GraphicsUtil.setSpriteAnimation(this.girlSprite, 2);
        } else if (this.heroX == this.startX) {
            GraphicsUtil.setSpriteAnimation(this.girlSprite, 1);
        } else {
            GraphicsUtil.setSpriteAnimation(this.girlSprite, 0);
        }

        // Bringing the boat back to startX empties a full charge.
        if (this.heroX == this.startX && this.chargeFull) {
            this.chargeFull = false;
            this.chargeLevel = 0;
        }

        // effectFrame steps through 0, 1, 2, 3 over four updates. At 4 the effect ends and
        // resultReady is set.
        if (this.effectActive) {
            ++this.effectFrame;
            if (this.effectFrame > 3) {
                this.effectActive = false;
                this.effectFrame = 0;
                this.resultReady = true;
            }
        }
    }

    /**
     * Stops the boat and starts lowering the rope, which render lengthens while reeling is set.
     */
    public final void releaseHook() {
        this.velocityX = 0;
        this.swing = 0;
        this.reeling = true;
    }

    /**
     * Besides drawing, this advances the rope state once per call, so hook speed depends on how
     * often render runs.
     */
    public final void render(Graphics g, Stage stage) {
        int screenX = this.heroX + stage.offsetX;
        // The bob lowers the boat by 0 or 2 pixels.
        int screenY = this.waterY + (this.bobPhase << 1);
        if (FishingGame.diverActive) {
            // Draws one diver frame by shifting the source by driverFrame frame widths. It uses
            // driverImage while moving right (driverDx > 0) and the mirrored copy otherwise.
            GraphicsUtil.drawImageClipped(g,
                                          this.driverDx > 0 ?
                                          this.driverImage : this.mirroredDriver,
                                          stage.offsetX + this.driverPos.x -
                                          this.driverImage.getWidth() /
                                          this.driverFrames / 2,
                                          this.driverPos.y -
                                          this.driverImage.getHeight() / 2,
                                          this.driverImage.getWidth() /
                                          this.driverFrames,
                                          this.driverImage.getHeight(),
                                          -(this.driverImage.getWidth() /
                            this.driverFrames) * this.driverFrame, 0);
        }

        int spriteY = this.girlY - 20;
        GraphicsUtil.setSpritePosition(this.girlSprite,
                                       this.girlOffsetX + stage.offsetX,
                                       spriteY);
        this.gfx.drawSprite(g, this.girlSprite);
        // The boat is drawn with its bottom centre at (screenX, screenY).
        GraphicsUtil.drawImage(g, this.boatImage,
                               screenX - this.boatImage.getWidth() / 2,
                               screenY - this.boatImage.getHeight());
        // Shows one half of the wave image, chosen by bobPhase, and raises it one pixel on phase
        // 1.
        GraphicsUtil.drawImageClipped(g, this.waterImage,
                                      screenX - this.waterImage.getWidth() / 2,
                                      screenY -
                                      this.waterImage.getHeight() / 2 -
                                      5 - this.bobPhase, this.waterImage
                                      .getWidth(), this.waterImage
                                      .getHeight() / 2, 0,
                                      -this.bobPhase *
                                      this.waterImage.getHeight() / 2);
        if (this.chargeBar != null) {
            int barX = screenX - this.boatImage.getWidth() / 2;
            int barY = screenY - this.boatImage.getHeight();
            int width = this.chargeBar.getWidth();
            int maxHeight = this.chargeBar.getHeight();
            // The fill is proportional: with chargeLevel 5 of 15 and a bar 30 pixels high, it is
            // 10 pixels.
            int fillHeight = (int) ((double) this.chargeLevel /
                                    this.chargeMax *
                                    maxHeight);
            // Per-boat offsets place the bar over each boat image.
            switch (this.boatType) {
            case 0:
                barX += 4;
                barY += 12;
                break;
            case 1:
                ++barX;
                barY += 5;
                break;
            case 2:
                ++barX;
                barY += 17;
            }

            // Drawing only the bottom fillHeight rows at the bar's bottom makes the bar fill
            // upward.
            int srcY = -(this.chargeBar.getHeight() - fillHeight);
            GraphicsUtil.drawImageClipped(g, this.chargeBar, barX,
                                          barY + this.chargeBar.getHeight() -
                                          fillHeight, width, fillHeight, 0,
                                          srcY);
        }

        spriteY = screenY - 20;
        GraphicsUtil.setSpritePosition(this.heroSprite, screenX, spriteY);
        this.gfx.drawSprite(g, this.heroSprite);
        this.hookAnchor.x = screenX + 42;
        this.hookAnchor.y = screenY - 40 - 20;
        // While lowering, the rope grows 8 pixels per call. The stop test uses hookTip from the
        // previous call, since hookTip is recalculated below; it ends once the hook would pass the
        // screen bottom.
        if (this.reeling) {
            this.ropeLength += this.reelSpeed;
            if (this.hookTip.y >
                FishingGame.screenHeight - this.hookImage.getHeight()) {
                this.reeling = false;
            }
        } else if (!this.paused) {
            // Retraction can overshoot once: a length of 5 becomes -3, then 0 on the next call.
            if (this.ropeLength > 0) {
                this.ropeLength -= this.reelSpeed;
            } else {
                this.ropeLength = 0;
            }

            // After a fire press, once the rope is fully in and no animation is playing, the down
            // animation plays once.
            if (this.ropeLength == 0 && this.pendingCatch &&
                GraphicsUtil.getSpriteAnimation(this.heroSprite) ==
                ANIM_NONE) {
                GraphicsUtil.setSpriteAnimation(this.heroSprite,
                                            ANIM_DOWN);
                this.pendingCatch = false;
            }
        }

        // While paused, hookTip keeps its last position.
        if (!this.paused) {
            if (this.ropeLength != 0) {
                // The angle is swingOffset + 90, for example 97 once the sway settles while moving
                // right.
                GraphicsUtil.setOffsetByAngle(this.hookTip, this.hookAnchor,
                                              this.ropeLength, this.swingOffset +
                                              90);
            } else {
                this.hookTip.copyFrom(this.hookAnchor);
            }
        }

        this.gfx.drawLine(g, 16777215, this.hookAnchor.x,
                          this.hookAnchor.y, this.hookTip.x,
                          this.hookTip.y);
        // The hook hangs from the tip, centred horizontally.
        GraphicsUtil.drawImage(g, this.hookImage,
                               this.hookTip.x - this.hookImage.getWidth() / 2,
                               this.hookTip.y);
        // effectImage is a strip of four frames, drawn centred horizontally and 80 pixels below
        // the vertical centre.
        if (this.effectActive) {
            int effectX = FishingGame.screenWidth / 2 -
                          this.effectImage.getWidth() / 4 / 2;
            int effectY = FishingGame.screenHeight / 2 -
                          this.effectImage.getHeight() / 2 + 80;
            GraphicsUtil.drawImageClipped(g, this.effectImage, effectX,
                                          effectY,
                                          this.effectImage.getWidth() / 4,
                                          this.effectImage.getHeight(),
                                          -this.effectFrame *
                                          (this.effectImage.getWidth() / 4),
                                          0);
        }
    }

    /**
     * 53, 54 and 52 are the MIDP key codes for digits 5, 6 and 4, each paired with a negative
     * device code. Fire toggles reeling, so a second press while lowering starts retracting; it is
     * ignored while castLocked or while the charge is full. The up and down codes are matched but
     * do nothing.
     */
    public final void handleKeyDown(int key) {
        if (this.inputEnabled) {
            switch (key) {
            case -5:
            case 53:
                if (!this.castLocked && !this.chargeFull) {
                    this.pendingCatch = true;
                    this.reeling = !this.reeling;
                }
                break;
            case -4:
            case 54:
                this.velocityX = this.moveSpeed;
                break;
            case -3:
            case 52:
                this.velocityX = -this.moveSpeed;
                break;
            case -2:
            case 56:
                break;
            case -1:
            case 50:
                break;
            }
        }

    }

    /**
     * Releasing either direction key stops the boat even if the other is held: hold right, press
     * left, release right, and the boat stops.
     */
    public final void handleKeyUp(int key) {
        if (this.inputEnabled) {
            switch (key) {
            case -4:
            case 54:
                this.velocityX = 0;
                break;
            case -3:
            case 52:
                this.velocityX = 0;
            }
        }

    }
}
