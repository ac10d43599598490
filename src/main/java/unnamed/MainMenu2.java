/*
 * Runs a title menu that, until the first key press or release, only blinks a prompt. Once
 * started, update() steps the per-frame animation of the current layout or of the sliding panel,
 * and paint() draws that layout with any panel or confirmation overlay on top. keyPressed() routes
 * each key to the first open layer in this order: new-game prompt, quit prompt, exit prompt, info
 * panel, sound panel, then the menu itself. Choosing an entry copies selectedIndex into
 * menuAction, and activateItem turns it into a scene change, a panel or a prompt, shifting indices
 * past the optional extra entry. The info and sound panels share panelState, panelOffset and
 * panelHeight, and animatePanel clears both panel flags once a panel has slid shut.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu2 extends GameBase {

    /**
     * Static action index, written from selectedIndex just before each activateItem call and
     * decremented there for entries that follow the inserted extra one, so its switch cases keep
     * the base seven-entry numbering 0 to 6.
     */
    private static int menuAction;
    /**
     * Stays false until the first key press or release; while false, update does nothing, paint
     * shows only the blinking prompt and the key is not treated as a selection.
     */
    private boolean started;
    /**
     * Cycles 0 to 10 in paint, and the prompt is drawn for values 0 to 5, so it is visible for six
     * frames out of every eleven.
     */
    private int blinkTick;
    private boolean infoOpen;        // 游戏帮助 / 关于我们
    /**
     * Text scrolled by the info panel; activateItem replaces it for each panel entry, and
     * computeLineCount must run afterwards so the wrap distance matches.
     */
    private String[] infoLines;        // 面板显示的行
    /**
     * Lowered by scrollSpeed on every painted frame while the info panel is fully open, and reset
     * to 0 once the text has scrolled past the top.
     */
    private int scrollY;
    /**
     * 1 for normal scrolling, 5 while the fire key is held; keyReleased puts it back to 1.
     */
    private int scrollSpeed;
    /**
     * Number of wrapped lines in infoLines, used only to decide how far the text scrolls before it
     * wraps back.
     */
    private int lineCount;
    private boolean soundOpen; // 音乐开关
    /**
     * Cleared together with both panel flags when a panel finishes sliding shut.
     */
    private boolean panelBusy;
    private long[] tickBuffer;
    private int reserved;
    /**
     * Moves 20 per frame while panelHeight changes by 40, so the band from
     * screenHeight/2+panelOffset down to that plus panelHeight grows and shrinks evenly around the
     * screen middle.
     */
    private int panelOffset;      // 面板Y偏移
    private int panelHeight;      // 面板高度
    /**
     * animatePanel moves 0 to 1 once the panel is fully open and 99 back to 0 once it is shut; the
     * info panel ignores keys unless the state is 1.
     */
    private int panelState; // 面板状态0=滑出 1=显示 99=滑入
    /**
     * Seven base labels, or eight once the constructor inserts the extra entry at moreGamesIndex.
     */
    private String[] menuItems;
    /**
     * Index into menuItems; layout modes 0 and 2 stop at the ends, while modes 1, 3 and 4 wrap
     * around.
     */
    private int selectedIndex;
    private Image itemImage;
    private Image highlightImage;
    /**
     * Chooses which of the five layouts (0 to 4) update, paint and keyPressed use.
     */
    private int menuMode;
    /**
     * 0 means idle, and the menu accepts keys only then; what a non-zero phase means depends on
     * menuMode.
     */
    private int animPhase;
    /**
     * Anchor of the layout; layout 4 recomputes originX on every paint from the selected label's
     * width.
     */
    private int originX;
    private int originY;
    /**
     * Per-mode animation offset: a slide distance in layout 1, row spacing in layout 2, split
     * distance in layout 3 and text-copy shift in layout 4.
     */
    private int animOffset;
    /**
     * In layout 4 this flips between 0 and 1 every frame, nudging the two side images apart by a
     * pixel.
     */
    private int animOffsetB;
    private int animOffsetC;
    /**
     * Loaded only when the extra entry is enabled, so both prompt overlays check it for null
     * before drawing.
     */
    private Image logoImage;
    /**
     * Set by choosing the extra entry; confirming it sets openLinkOnExit and gameState 107.
     */
    private boolean exitPrompt;
    private boolean quitPrompt;
    private int moreGamesIndex; // position of the extra "more games" entry
    private Image backgroundImage;
    /**
     * Checked first in both paint and keyPressed, so while it is set the menu is neither drawn nor
     * driven.
     */
    private boolean newGamePrompt;
    
    /**
     * Sets every field, loads the images, chooses layout 4, computes the layout origin and, when
     * FishingGame.moreGamesEnabled is set, inserts the extra label.
     */
    public MainMenu2(int action) {
        infoOpen = false;
        infoLines = new String[] {""};
        scrollY = 0;
        scrollSpeed = 1;
        lineCount = 0;
        soundOpen = false;
        panelBusy = false;
        blinkTick = 0;
        tickBuffer = new long[3];
        panelHeight = 0;
        panelOffset = 0;
        panelState = 0;
        newGamePrompt = false;
        menuItems = new String[] {
                "\u6E38\u620F\u5F00\u59CB", "\u8BFB\u53D6\u8FDB\u5EA6", "\u7CBE\u54C1\u63A8\u8350", "\u6E38\u620F\u8BBE\u7F6E", "\u6E38\u620F\u5E2E\u52A9", "\u5173\u4E8E\u6211\u4EEC", "\u9000\u51FA\u6E38\u620F"
        };
        selectedIndex = 0;
        menuMode = 0;
        animPhase = 0;
        originX = 0;
        originY = 0;
        animOffset = 0;
        animOffsetB = 0;
        animOffsetC = 0;
        moreGamesIndex = 2;
        backgroundImage = GraphicsUtil.loadImage("/UI/m_10.png");
        // Overrides the 0 assigned above, so the menu starts in layout 4.
        menuMode = 4;
        selectedIndex = 0;
        itemImage = GraphicsUtil.loadImage("/UI/caidan.png");
        // Second image built by drawer from itemImage's image data; it is drawn as the left side
        // image in layout 4 and behind the unselected entries in the other layouts.
        highlightImage = drawer.createImage(drawer.getImageData(itemImage));
        // Anchor hint at the horizontal centre and three quarters of the way down; on a 240x320
        // screen this gives xHint 120 and yHint 160+80 = 240.
        int xHint = FishingGame.screenWidth / 2;
        int yHint = FishingGame.screenHeight / 2 + FishingGame.screenHeight / 4;
        
        // The selector is the constant 1, so case 1 sets the origin. It leaves room left of centre
        // for half the label width, a 5-pixel gap and the image, and centres the text height on
        // yHint. For example, with a 64-pixel label and a 16-pixel image, originX = 120-32-5-16 =
        // 67.
        switch (1) {
            case 0:
                originX = xHint - itemImage.getWidth() / 2;
                originY = yHint - itemImage.getHeight() / 2;
                break;
            
            case 1:
                originX = xHint - GraphicsUtil.textSize("\u5F00\u59CB\u6E38\u620F", "\u4E2D", "\u5BBD") / 2 - 5 - itemImage.getWidth();
                originY = yHint - GraphicsUtil.textSize("\u5F00\u59CB\u6E38\u620F", "\u4E2D", "\u9AD8") / 2;
                break;
            
            case 99:
                originX = xHint;
                originY = yHint;
                break;
        }
        
        // insert the "more games" entry at moreGamesIndex
        if (FishingGame.moreGamesEnabled) {
            // Logo shown behind the prompt overlays.
            logoImage = GraphicsUtil.loadImage("/logo/last.png");
            String[] origin = new String[menuItems.length + 1];
            // Indices below moreGamesIndex copy straight across, the index itself gets the new
            // label, and later slots take the entry one below. With seven labels and index 2,
            // origin[0..1] = menuItems[0..1], origin[2] is new, and origin[3..7] =
            // menuItems[2..6].
            for (int i = menuItems.length; i >= 0; i--) {
                if (i < moreGamesIndex)
                    origin[i] = menuItems[i];
                else if (i == moreGamesIndex)
                    origin[i] = "\u66F4\u591A\u6E38\u620F";
                else
                    origin[i] = menuItems[i - 1];
            }
            // menuItems is replaced with an eight-element array holding the expanded list.
            menuItems = new String[origin.length];
            for (int i = 0; i < menuItems.length; i++) {
                menuItems[i] = origin[i];
            }
        }
    }
    
    /**
     * Advances one animation frame; while either panel is open only the panel slides, and
     * otherwise the branch for menuMode runs.
     */
    public final void update() {
        if (started) {
            if (infoOpen) {
                animatePanel();
                return;
            }
            if (soundOpen) {
                animatePanel();
                return;
            }
            switch (menuMode) {
                case 1:
                    // Phase 1 follows an up key that set animOffset to -20; each +5 reaches 0 in
                    // four frames, at which point every offset is reset and the phase returns to
                    // idle.
                    if (animPhase == 1) {
                        animOffset += 5;
                        animOffsetB += 5;
                        animOffsetC -= 10;
                        if (animOffset == 0) {
                            animPhase = 0;
                            animOffset = 0;
                            animOffsetB = 0;
                            animOffsetC = 0;
                            return;
                        }
                    } else if (animPhase == 2) {
                        animOffset -= 5;
                        animOffsetB -= 5;
                        animOffsetC += 10;
                        if (animOffset == 0) {
                            animPhase = 0;
                            animOffset = 0;
                            animOffsetB = 0;
                            animOffsetC = 0;
                            return;
                        }
                    } else {
                        animOffset = 0;
                        animOffsetB = 0;
                        animOffsetC = 0;
                    }
                    return;
                    
                case 2:
                    // Phase 1 moves the list right 5 pixels per frame and widens the row spacing
                    // by 5 until it reaches the highlight image height plus 2, then returns to
                    // idle.
                    if (animPhase == 1) {
                        originX += 5;
                        if (animOffset < highlightImage.getHeight() + 2) {
                            animOffset += 5;
                            return;
                        }
                        animPhase = 0;
                    }
                    return;
                    
                case 3:
                    // Phases 1 and 2 split the selected image horizontally out to half its width
                    // and back in quarter-width steps. With a 40-pixel image the offset runs 0,
                    // 10, 20, then 10, 0. Phases 3 and 4 do the same vertically using the height.
                    if (animPhase == 1) {
                        if (animOffset < itemImage.getWidth() / 2) {
                            animOffset += itemImage.getWidth() / 4;
                            return;
                        }
                        animPhase = 2;
                    } else if (animPhase == 2) {
                        if (animOffset > 0) {
                            animOffset -= itemImage.getWidth() / 4;
                            return;
                        }
                        animPhase = 0;
                    } else if (animPhase == 3) {
                        if (animOffset < itemImage.getHeight() / 2) {
                            animOffset += itemImage.getHeight() / 4;
                            return;
                        }
                        animPhase = 4;
                    } else if (animPhase == 4) {
                        if (animOffset > 0) {
                            animOffset -= itemImage.getHeight() / 4;
                            return;
                        }
                        animPhase = 0;
                    }
                    return;
                    
                case 4:
                    // Phase 1 steps animOffset one unit toward zero from the ±5 set by a key, so
                    // the text copies meet after five frames and the phase returns to idle.
                    if (animPhase == 1) {
                        if (animOffset > 0) {
                            animOffset--;
                        }
                        if (animOffset < 0) {
                            animOffset++;
                        }
                        if (animOffset == 0) {
                            animPhase = 0;
                        }
                    }
                    // Runs every frame whatever the phase, flipping animOffsetB between 0 and 1.
                    if (animOffsetB == 0) {
                        animOffsetB = 1;
                        return;
                    }
                    animOffsetB = 0;
                    return;
            }
        }
    }
    
    /**
     * Shared by both panels: state 0 grows the band until it reaches the top half, and state 99
     * shrinks it until panelOffset is back at 0. Because opening and closing take the same number
     * of 20-pixel steps, closing lands exactly on 0 even when screenHeight/2 is not a multiple of
     * 20.
     */
    private void animatePanel() {
        switch (panelState) {
            default:
                break;
            
            case 0:
                // On a 320-pixel screen this runs eight times: panelOffset ends at -160 and
                // panelHeight at 320, covering the whole screen.
                if (panelOffset > -FishingGame.screenHeight / 2) {
                    panelOffset -= 20;
                    panelHeight += 40;
                    return;
                }
                panelState = 1;
                break;
            
            case 99:
                if (panelOffset < 0) {
                    panelOffset += 20;
                    panelHeight -= 40;
                    return;
                }
                // Closing clears both panel flags, so whichever panel was open is dismissed and
                // the next one opens from state 0.
                infoOpen = false;
                soundOpen = false;
                panelBusy = false;
                panelState = 0;
                break;
        }
    }
    
    /**
     * Draws one frame. Before start only the blinking prompt appears; after start the new-game
     * prompt replaces everything, and otherwise the layout is drawn, then any open panel, then the
     * exit and quit overlays, so later layers cover earlier ones.
     */
    public final void paint(final Graphics g) {
        if (!started) {
            blinkTick++;
            if (blinkTick > 10)
                blinkTick = 0;
            // Text is centred horizontally by subtracting half its measured width from the screen
            // middle.
            if (blinkTick < 6)
                drawer.drawOutlinedText(g, "\u6309\u4EFB\u610F\u952E\u7EE7\u7EED", 0x00FF0000, 0, FishingGame.screenWidth / 2 - GraphicsUtil.textSize("\u6309\u4EFB\u610F\u952E\u7EE7\u7EED", "\u4E2D", "\u5BBD") / 2, FishingGame.screenHeight / 2, "\u4E2D");
        } else {
            if(newGamePrompt) {
                // The confirmation overlay fills the screen, and the confirm and back labels sit
                // at the bottom-left and bottom-right corners to match the two soft keys that
                // keyPressed checks.
                GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0, FishingGame.screenWidth, FishingGame.screenHeight);
                String[] array = {"\u5f00\u59cb\u65b0\u6e38\u620f\u4f1a", "\u4e22\u5931\u4e4b\u524d\u5b58\u6863", "\u662f\u5426\u5f00\u542f\u65b0\u6e38\u620f"};
                drawer.drawTextLines(g, array, 0xFFFFFF, 1, FishingGame.screenWidth / 2, FishingGame.screenHeight / 2 - 30, "\u5C0F", 50);
                GraphicsUtil.drawAlignedText(g, "\u786E\u5B9A", 0xFFFFFF, 0.0, 1.0, "\u5DE6\u4E0B", "\u5C0F");
                GraphicsUtil.drawAlignedText(g, "\u8FD4\u56DE", 0xFFFFFF, 1.0, 1.0, "\u53F3\u4E0B", "\u5C0F");
            } else {
                switch (menuMode) {
                    case 0:
                        // Stacked list centred on originY: row i is at originY - (h/2)*n + h*i.
                        // For example, with a text height of 16 and eight entries, the first row
                        // is at originY-64 and each next row is 16 lower.
                        for (int i = 0; i < menuItems.length; i++) {
                            int color = 8750469;
                            if (i == selectedIndex) {
                                color = 0x00FFFFFF;
                            }
                            drawer.drawOutlinedText(g, menuItems[i], color, 0,
                                    originX - GraphicsUtil.textSize(menuItems[i], "\u4E2D", "\u5BBD") / 2, originY - GraphicsUtil.textSize(menuItems[i], "\u4E2D", "\u9AD8") / 2 * menuItems.length + GraphicsUtil.textSize(menuItems[i], "\u4E2D", "\u9AD8") * i, "\u4E2D");
                        }
                        break;
                    
                    case 1:
                        // The next entry is drawn offset by +20 plus animOffsetC, the previous one
                        // by -20 plus animOffsetB, and the selected one last so it lies on top.
                        // Adding length before the modulo keeps the index non-negative, so at
                        // selectedIndex 0 the previous entry is the last one.
                        drawItem(g, highlightImage, menuItems[(selectedIndex + menuItems.length + 1) % menuItems.length], 8750469, animOffsetC + originX + 20, animOffsetC + originY + 20);
                        drawItem(g, highlightImage, menuItems[(selectedIndex + menuItems.length - 1) % menuItems.length], 8750469, animOffsetB + originX - 20, animOffsetB + originY - 20);
                        drawItem(g, itemImage, menuItems[selectedIndex], 0x00FFFFFF, animOffset + originX, animOffset + originY);
                        break;
                    
                    case 2:
                        // Rows are spaced by animOffset, so they overlap at originY until layout
                        // 2's phase 1 widens the spacing; the selected entry is redrawn 5 pixels
                        // lower only while idle.
                        for (int i = 0; i < menuItems.length; i++) {
                            drawItem(g, highlightImage, menuItems[i], 8750469, FishingGame.screenWidth / 2 - highlightImage.getWidth() / 2, originY + i * animOffset);
                        }
                        if (animPhase == 0) {
                            drawItem(g, itemImage, menuItems[selectedIndex], 0x00FFFFFF, FishingGame.screenWidth / 2 - itemImage.getWidth() / 2, originY + selectedIndex * animOffset + 5);
                        }
                        break;
                    
                    case 3:
                        if (animPhase == 0) {
                            // While idle the neighbouring entries sit one image height plus 2
                            // pixels above and below the selected one.
                            drawItem(g, highlightImage, menuItems[(selectedIndex + menuItems.length + 1) % menuItems.length], 8750469, originX, originY - itemImage.getHeight() - 2);
                            drawItem(g, highlightImage, menuItems[(selectedIndex + menuItems.length - 1) % menuItems.length], 8750469, originX, originY + itemImage.getHeight() + 2);
                            drawItem(g, itemImage, menuItems[selectedIndex], 0x00FFFFFF, originX, originY);
                        } else if (animPhase < 3) {
                            // During the split, the image is drawn as one-pixel strips, with even
                            // rows shifted right and odd rows shifted left by animOffset; phases 3
                            // and 4 do the same with columns shifted down and up.
                            for (int i = 0; i < itemImage.getHeight(); i++) {
                                if (i % 2 == 0) {
                                    GraphicsUtil.drawImageClipped(g, itemImage, originX + animOffset, originY + i, itemImage.getWidth(), 1, 0, -i);
                                } else {
                                    GraphicsUtil.drawImageClipped(g, itemImage, originX - animOffset, originY + i, itemImage.getWidth(), 1, 0, -i);
                                }
                            }
                        } else if (animPhase < 5) {
                            for (int i = 0; i < itemImage.getWidth(); i++) {
                                if (i % 2 == 0) {
                                    GraphicsUtil.drawImageClipped(g, itemImage, originX + i, originY + animOffset, 1, itemImage.getHeight(), -i, 0);
                                } else {
                                    GraphicsUtil.drawImageClipped(g, itemImage, originX + i, originY - animOffset, 1, itemImage.getHeight(), -i, 0);
                                }
                            }
                        }
                        break;
                    
                    case 4:
                        // originX is recomputed each frame from the selected label's width, so the
                        // row of left image, 5-pixel gap, label and right image stays centred
                        // whichever entry is chosen.
                        originX = FishingGame.screenWidth / 2 - GraphicsUtil.textSize(menuItems[selectedIndex], "\u4E2D", "\u5BBD") / 2 - 5 - itemImage.getWidth();
                        GraphicsUtil.drawImage(g, backgroundImage, FishingGame.screenWidth / 2 - backgroundImage.getWidth() / 2, originY);
                        // The left image moves left by animOffsetB while the right image moves
                        // right by the same amount, so the pair pulses apart by one pixel on
                        // alternate frames.
                        GraphicsUtil.drawImageClipped(g, highlightImage, originX - animOffsetB, originY, highlightImage.getWidth(), highlightImage.getHeight(), 0, 0);
                        // Two copies of the label are drawn, a grey one shifted by -animOffset and
                        // a white one by +animOffset. After a right key they start 10 pixels apart
                        // and converge over five frames until they coincide.
                        drawer.drawOutlinedText(g, menuItems[selectedIndex], 8750469, 0, -animOffset + originX + itemImage.getWidth() + 5, originY + itemImage.getHeight() / 2 - GraphicsUtil.textSize(menuItems[selectedIndex], "\u4E2D", "\u9AD8") / 2, "\u4E2D");
                        drawer.drawOutlinedText(g, menuItems[selectedIndex], 0x00FFFFFF, 0, animOffset + originX + itemImage.getWidth() + 5, originY + itemImage.getHeight() / 2 - GraphicsUtil.textSize(menuItems[selectedIndex], "\u4E2D", "\u9AD8") / 2, "\u4E2D");
                        if (FishingGame.moreGamesEnabled) {
                            // The extra entry is drawn once more in red over the white copy.
                            if (selectedIndex == moreGamesIndex) {
                                drawer.drawOutlinedText(g, menuItems[selectedIndex], 0x00FF0000, 0, animOffset + originX + itemImage.getWidth() + 5, originY + itemImage.getHeight() / 2 - GraphicsUtil.textSize(menuItems[selectedIndex], "\u4E2D", "\u9AD8") / 2, "\u4E2D");
                            }
                        }
                        // The right image is placed after the left image width, the label width
                        // and the 10 pixels of gaps.
                        GraphicsUtil.drawImageClipped(g, itemImage, originX + animOffsetB + 10 + GraphicsUtil.textSize(menuItems[selectedIndex], "\u4E2D", "\u5BBD") + highlightImage.getWidth(), originY, itemImage.getWidth(), itemImage.getHeight(), 0, 0);
                        break;
                }
                
                // Black band with one-pixel grey lines at its top and bottom edges; the text
                // scrolls only once the panel is fully open, and since scrolling is advanced here
                // its speed follows the paint rate.
                if (infoOpen) {
                    GraphicsUtil.drawRectOrFill(g, 0, true, 0, FishingGame.screenHeight / 2 + panelOffset, FishingGame.screenWidth, panelHeight);
                    GraphicsUtil.drawRectOrFill(g, 0x00B9B9B9, true, 0, FishingGame.screenHeight / 2 + panelOffset, FishingGame.screenWidth, 1);
                    GraphicsUtil.drawRectOrFill(g, 0x00B9B9B9, true, 0, FishingGame.screenHeight / 2 + panelOffset + panelHeight, FishingGame.screenWidth, 1);
                    if (panelState == 1) {
                        scrollY -= scrollSpeed;
                        // Text starts at the bottom of the screen (screenHeight+scrollY), so it
                        // wraps once it has risen by the screen height plus the whole text height.
                        // For example, with a 320-pixel screen, 12-pixel lines and 20 lines, it
                        // resets after scrollY drops below -560.
                        if (scrollY < -(FishingGame.screenHeight + GraphicsUtil.textSize("\u5355", "\u5C0F", "\u9AD8") * lineCount)){
                            scrollY = 0;
                        }
                        // Characters per wrapped line, taken from the width less 20 pixels divided
                        // by one character's width; on a 240-pixel screen with 12-pixel characters
                        // this is 18.
                        int textsize = (FishingGame.screenWidth - 20) / GraphicsUtil.textSize("\u5355", "\u5C0F", "\u5BBD");
                        drawer.drawTextLines(g, infoLines, 0x00FFFFFF, 1, FishingGame.screenWidth / 2, FishingGame.screenHeight + scrollY, "\u5C0F", textsize);
                    }
                }
                if (soundOpen) {
                    GraphicsUtil.drawRectOrFill(g, 0, true, 0, FishingGame.screenHeight / 2 + panelOffset, FishingGame.screenWidth, panelHeight);
                    GraphicsUtil.drawRectOrFill(g, 0x00B9B9B9, true, 0, FishingGame.screenHeight / 2 + panelOffset, FishingGame.screenWidth, 1);
                    GraphicsUtil.drawRectOrFill(g, 0x00B9B9B9, true, 0, FishingGame.screenHeight / 2 + panelOffset + panelHeight, FishingGame.screenWidth, 1);
                    // The setting line is drawn only between opening and closing; it is white in
                    // state 1 and grey in any other state in that range.
                    if (panelState > 0 && panelState < 99) {
                        // The label text inside the brackets is chosen from FishingGame.soundMode,
                        // which the left and right keys toggle.
                        String soundState = "\u5173";
                        if (FishingGame.soundMode) {
                            soundState = "\u5F00";
                        }
                        
                        int textcolor = 0x00FFFFFF;
                        if (panelState != 1) {
                            textcolor = 0x007F7F7F;
                        }
                        GraphicsUtil.drawTextClipped(g, "\u6E38\u620F\u97F3\u4E50:<" + soundState + ">", textcolor, FishingGame.screenWidth / 2 - 50, FishingGame.screenHeight / 4, GraphicsUtil.textSize("\u6E38\u620F\u97F3\u4E50:<" + soundState + ">", "\u4E2D", "\u5BBD"), GraphicsUtil.textSize("\u6E38\u620F\u97F3\u4E50:<" + soundState + ">", "\u4E2D", "\u9AD8"), 0, 0, "\u4E2D");
                    }
                }
                
                String[] array;
                // Exit overlay for the extra entry, drawn full-screen over the menu and any panel.
                if (exitPrompt) {
                    GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0, FishingGame.screenWidth, FishingGame.screenHeight);
                    if (logoImage != null) {
                        GraphicsUtil.drawImage(g, logoImage, FishingGame.screenWidth / 2 - logoImage.getWidth() / 2, FishingGame.screenHeight / 2 - logoImage.getHeight() / 2);
                    }
                    array = new String[]{"\u4F60\u786E\u5B9A\u8981\u8BBF\u95EE", "\u6E38\u620F\u9891\u9053\u5E76", "\u9000\u51FA\u6E38\u620F\u5417?"};
                    drawer.drawTextLines(g, array, 0xFFFFFF, 1, FishingGame.screenWidth / 2, FishingGame.screenHeight / 2 - 30, "\u5C0F", 50);
                    GraphicsUtil.drawAlignedText(g, "\u786E\u5B9A", 0xFFFFFF, 0.0, 1.0, "\u5DE6\u4E0B", "\u5C0F");
                    GraphicsUtil.drawAlignedText(g, "\u8FD4\u56DE", 0xFFFFFF, 1.0, 1.0, "\u53F3\u4E0B", "\u5C0F");
                }
                // Drawn after the exit overlay, so if both flags were set this one would show.
                if (quitPrompt) {
                    GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0, FishingGame.screenWidth, FishingGame.screenHeight);
                    if (logoImage != null) {
                        GraphicsUtil.drawImage(g, logoImage, FishingGame.screenWidth / 2 - logoImage.getWidth() / 2, FishingGame.screenHeight / 2 - logoImage.getHeight() / 2);
                    }
                    array = new String[]{"\u662F\u5426\u9000\u51FA\u6E38\u620F?"};
                    drawer.drawTextLines(g, array, 0xFFFFFF, 1, FishingGame.screenWidth / 2, FishingGame.screenHeight / 2 - 30, "\u5C0F", 50);
                    GraphicsUtil.drawAlignedText(g, "\u786E\u5B9A", 0xFFFFFF, 0.0, 1.0, "\u5DE6\u4E0B", "\u5C0F");
                    GraphicsUtil.drawAlignedText(g, "\u8FD4\u56DE", 0xFFFFFF, 1.0, 1.0, "\u53F3\u4E0B", "\u5C0F");
                }
            }
        }
    }

    /**
     * Uses the same characters-per-line formula as paint, so the scroll wrap distance matches the
     * lines actually drawn.
     */
    private void computeLineCount() {
        int charsPerLine = (FishingGame.screenWidth - 20) / GraphicsUtil.textSize("\u5355", "\u5C0F", "\u5BBD");
        lineCount = GraphicsUtil.countLines(infoLines, charsPerLine);
    }

    /**
     * The image is drawn at its full size and the text is centred inside it.
     */
    private void drawItem(final Graphics graphics, final Image image, final String text, final int color, final int x, final int y) {
        GraphicsUtil.drawImageClipped(graphics, image, x, y, image.getWidth(), image.getHeight(), 0, 0);
        // The text is centred inside the image; for an 80x24 image and a 48x16 label it lands at
        // x+16, y+4.
        drawer.drawOutlinedText(graphics, text, color, 0, x + image.getWidth() / 2 - GraphicsUtil.textSize(text, "\u4E2D", "\u5BBD") / 2, y + image.getHeight() / 2 - GraphicsUtil.textSize(text, "\u4E2D", "\u9AD8") / 2, "\u4E2D");
    }

    /**
     * Turns menuAction into an effect: scene 1, a prompt flag or an opened panel, which update and
     * paint then pick up.
     */
    private void activateItem() {
        if (FishingGame.moreGamesEnabled) {
            // The inserted entry bypasses the action switch and opens the exit prompt.
            if (selectedIndex == moreGamesIndex) {
                exitPrompt = true;
                return;
            }
            // entries after the inserted one map back to their original action
            if (selectedIndex > moreGamesIndex) {
                // Entries past the inserted one are shifted back by one. With the extra entry at
                // index 2, selecting index 3 gives menuAction 2 and runs case 2.
                menuAction--;
            }
        }
        switch (menuAction) {
            case 0: // 游戏开始
                // A new game is only flagged here; it starts after confirmation in keyPressed.
                newGamePrompt = true;
                break;
            
            case 1: // 读取进度
                FishingGame.setScene(1);
                break;
            
            case 2: // 精品推荐
                ResultScreen.confirmSubmit();
                break;
            
            case 3: // 游戏设置
                // panelState is 0 here, so update starts sliding the sound panel open on the next
                // frame.
                soundOpen = true;
                break;
                
            case 4: // 游戏帮助
                infoOpen = true;
                // Scrolling restarts from the bottom at normal speed, and the line count is
                // recomputed after the text is loaded from the resource.
                scrollY = 0;
                scrollSpeed = 1;
                infoLines = drawer.readLines("/bangzhu");
                computeLineCount();
                break;
            
            case 5: // 关于我们
                infoOpen = true;
                scrollY = 0;
                scrollSpeed = 1;
                // Fixed about-text lines; computeLineCount runs after them for the same reason as
                // in the help case.
                infoLines = new String[9];
                infoLines[0] = "\u5173\u4E8E";
                infoLines[1] = "\u670D\u52A1\u63D0\u4F9B\u5546\uFF1A\u793A\u4F8B\u4E92\u5A31\u5DE5\u4F5C\u5BA4";
                infoLines[2] = "\u5185\u5BB9\u63D0\u4F9B\u5546\uFF1A\u6837\u677F\u8F6F\u4EF6\u5DE5\u4F5C\u5BA4";
                infoLines[3] = "\u5F00\u53D1\u4EBA\uFF1A\u5F20\u4E09";
                infoLines[4] = "\u5BA2\u670D\u7535\u8BDD\uFF1A000-00000000";
                infoLines[5] = "\u5BA2\u670D\u90AE\u7BB1\uFF1Asupport@mail.example";
                infoLines[6] = "\u793A\u4F8B\u4E92\u5A31\u5DE5\u4F5C\u5BA4\u5728\u4E2D\u56FD\u5927\u9646\u4ECE\u4E8B\u672C\u6E38\u620F\u7684\u5546\u4E1A\u8FD0\u8425\u3002";
                infoLines[7] = "\u793A\u4F8B\u4E92\u5A31\u5DE5\u4F5C\u5BA4\u540C\u65F6\u8D1F\u8D23\u5904\u7406\u672C\u6E38\u620F\u8FD0\u8425\u7684\u76F8\u5173\u5BA2\u6237\u670D\u52A1\u53CA\u6280\u672F\u652F\u6301\u3002";
                infoLines[8] = "\u672C\u6E38\u620F\u7248\u6743\u4E3A\u6837\u677F\u8F6F\u4EF6\u5DE5\u4F5C\u5BA4\u81EA\u521B";
                computeLineCount();
                break;
            
            case 6: // 退出游戏
                quitPrompt = true;
                break;
        }
    }
    
    /**
     * Keys go to the first open layer only. The negative codes are matched in pairs with the
     * Canvas digit codes 50, 52, 53, 54 and 56 for up, left, fire, right and down, -6 acts as
     * confirm and -7 as back.
     */
    public final void keyPressed(final int keyCode) {
        if (newGamePrompt) {
            if (keyCode == -6) {
                // newGameRequested is set before the scene change so scene 1 can tell a new game
                // apart from loading progress.
                FishingGame.newGameRequested = true;
                FishingGame.setScene(1);
            }
            if (keyCode == -7) {
                newGamePrompt = false;
            }
        } else {
            if (started) {
                if (quitPrompt) {
                    if (keyCode == -6) {
                        // Confirming quit only sets gameState to 107. Nothing else happens here.
                        FishingGame.gameState = 107;
                    }
                    if (keyCode == -7) {
                        quitPrompt = false;
                        return;
                    }
                } else if (exitPrompt) {
                    if (keyCode == -6) {
                        // Confirming the exit prompt also sets openLinkOnExit before gameState
                        // 107.
                        FishingGame.openLinkOnExit = true;
                        FishingGame.gameState = 107;
                    }
                    if (keyCode == -7) {
                        exitPrompt = false;
                        return;
                    }
                } else if (infoOpen) {
                    // Keys are ignored while the panel is still sliding open or shut.
                    if (panelState != 1) {
                        return;
                    }
                    switch (keyCode) {
                        default:
                            break;
                        
                        case -7:
                        case -6:
                            // Either soft key starts the slide-in; animatePanel clears infoOpen
                            // once it has finished.
                            panelState = 99;
                            break;
                        
                        case -5:
                        case 53:
                            // Fast scroll lasts while the key is held; keyReleased sets the speed
                            // back to 1.
                            scrollSpeed = 5;
                            break;
                    }
                } else if (soundOpen) {
                    // In state 1, left and right toggle the sound setting and up and down are
                    // swallowed. In state 2, left and right change FishingGame.menuState and up or
                    // down go back to state 1.
                    switch (panelState) {
                        default:
                            break;
                        
                        case 1:
                            switch (keyCode) {
                                case -7:
                                case -6:
                                    panelState = 99;
                                    return;
                                
                                case -4:
                                case -3:
                                case 52:
                                case 54:
                                    FishingGame.soundMode = !FishingGame.soundMode;
                                    return;
                                
                                case -2:
                                case -1:
                                case 50:
                                case 56:
                                    return;
                            }
                            break;
                        
                        case 2:
                            switch (keyCode) {
                                case -7:
                                    panelState = 99;
                                    return;
                                
                                case -4:
                                case 54:
                                    // Steps of 10 bounded to -50..50: the check comes before the
                                    // add, so from 40 one press reaches 50 and further presses do
                                    // nothing.
                                    if (FishingGame.menuState < 50) {
                                        FishingGame.menuState += 10;
                                        return;
                                    }
                                    break;
                                case -3:
                                case 52:
                                    if (FishingGame.menuState > -50) {
                                        FishingGame.menuState -= 10;
                                        return;
                                    }
                                    break;
                                
                                case -2:
                                case -1:
                                case 50:
                                case 56:
                                    panelState = 1;
                                    return;
                            }
                            break;
                    }
                } else {
                    switch (menuMode) {
                        default:
                            break;
                        
                        case 0:
                            // Layout 0 stops at the first and last entries instead of wrapping.
                            if (animPhase == 0) {
                                switch (keyCode) {
                                    case -6:
                                    case -5:
                                    case 53:
                                        menuAction = selectedIndex;
                                        activateItem();
                                        return;
                                    case -2:
                                    case 56:
                                        if (selectedIndex < menuItems.length - 1)
                                            selectedIndex++;
                                        return;
                                    case -1:
                                    case 50:
                                        if (selectedIndex > 0)
                                            selectedIndex--;
                                        return;
                                }
                            }
                            break;
                        case 1:
                            if (animPhase == 0) {
                                switch (keyCode) {
                                    case -6:
                                    case -5:
                                    case 53:
                                        menuAction = selectedIndex;
                                        activateItem();
                                        return;
                                    case -2:
                                    case 56:
                                        // Starts the offsets where update's phase 2 expects them,
                                        // so all three return to 0 in four frames; the index wraps
                                        // from the last entry to 0.
                                        animOffset = 20;
                                        animOffsetB = 20;
                                        animOffsetC = -40;
                                        if (selectedIndex < menuItems.length - 1) {
                                            selectedIndex++;
                                        } else {
                                            selectedIndex = 0;
                                        }
                                        animPhase = 2;
                                        return;
                                    case -1:
                                    case 50:
                                        // Mirror of the down case for update's phase 1, wrapping
                                        // from 0 to the last entry.
                                        animOffset = -20;
                                        animOffsetB = 20;
                                        animOffsetC = 0;
                                        if (selectedIndex > 0) {
                                            selectedIndex--;
                                        } else {
                                            selectedIndex = menuItems.length - 1;
                                        }
                                        animPhase = 1;
                                        return;
                                }
                            }
                            break;
                        case 2:
                            if (animPhase == 0) {
                                switch (keyCode) {
                                    case -6:
                                    case -5:
                                    case 53:
                                        menuAction = selectedIndex;
                                        activateItem();
                                        return;
                                    case -2:
                                    case 56:
                                        if (selectedIndex < menuItems.length - 1) {
                                            selectedIndex++;
                                        }
                                        return;
                                    case -1:
                                    case 50:
                                        if (selectedIndex > 0) {
                                            selectedIndex--;
                                        }
                                        return;
                                }
                            }
                            break;
                        case 3:
                            if (animPhase == 0) {
                                switch (keyCode) {
                                    case -6:
                                    case -5:
                                    case 53:
                                        menuAction = selectedIndex;
                                        activateItem();
                                        return;
                                    case -4:
                                    case 54:
                                        // Left and right wrap the index and start the horizontal
                                        // split; up and down below start the vertical split.
                                        animPhase = 1;
                                        selectedIndex++;
                                        if (selectedIndex > menuItems.length - 1) {
                                            selectedIndex = 0;
                                        }
                                        return;
                                    case -3:
                                    case 52:
                                        animPhase = 1;
                                        selectedIndex--;
                                        if (selectedIndex < 0) {
                                            selectedIndex = menuItems.length - 1;
                                        }
                                        return;
                                    case -2:
                                    case 56:
                                        animPhase = 3;
                                        selectedIndex++;
                                        if (selectedIndex > menuItems.length - 1) {
                                            selectedIndex = 0;
                                        }
                                        return;
                                    case -1:
                                    case 50:
                                        animPhase = 3;
                                        selectedIndex--;
                                        if (selectedIndex < 0) {
                                            selectedIndex = menuItems.length - 1;
                                        }
                                        return;
                                }
                            }
                            break;
                        case 4:
                            if (animPhase == 0) {
                                switch (keyCode) {
                                    case -6:
                                    case -5:
                                    case 53:
                                        menuAction = selectedIndex;
                                        activateItem();
                                        break;
                                    case -4:
                                    case 54:
                                        // Right advances and wraps, setting animOffset to 5 so the
                                        // text copies slide together in update's phase 1; left
                                        // below uses -5.
                                        animPhase = 1;
                                        selectedIndex++;
                                        animOffset = 5;
                                        if (selectedIndex > menuItems.length - 1) {
                                            selectedIndex = 0;
                                        }
                                        return;
                                    case -3:
                                    case 52:
                                        animPhase = 1;
                                        selectedIndex--;
                                        animOffset = -5;
                                        if (selectedIndex < 0) {
                                            selectedIndex = menuItems.length - 1;
                                        }
                                        return;
                                }
                            }
                            return;
                    }
                    return;
                }
            } else {
                // The first key only starts the menu and is not acted on as a selection.
                started = true;
            }
        }
    }
    
    /**
     * Also starts the menu on a release; after that, releases matter only to the info panel's
     * scroll speed.
     */
    public final void keyReleased(final int keyCode) {
        if (!started) {
            started = true;
            return;
        }
        // Releases are ignored while either exit or quit prompt is shown.
        if (quitPrompt || exitPrompt) {
            return;
        }
        if (infoOpen) {
            // releasing the fast-scroll keys restores the normal speed
            switch (keyCode) {
                case -6:
                case -5:
                case 53:
                    scrollSpeed = 1;
                    break;
            }
        }
    }
}
