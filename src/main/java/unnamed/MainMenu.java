/*
 * Draws and drives an in-game menu of five items and the sub-screens it opens, reading screen size
 * and settings from FishingGame and writing game state back to it. paint and keyPressed share a
 * set of boolean flags. paint tests them in a fixed order (music, help, exit prompt, more-games
 * prompt, return prompt, then the item list) and draws only the first one that is set. keyPressed
 * opens and closes those screens from the selected index, and keyReleased only ends the fast help
 * scroll that a held select key starts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu {

   /**
    * Shared renderer that reads the help resource and draws the wrapped text lines.
    */
   private GraphicsUtil renderer = new GraphicsUtil();
   private String[] helpLines = new String[]{""};
   /**
    * Vertical offset of the scrolling help text. It only decreases in paint, and it is reset to 0
    * when help opens or when the text has scrolled past the top.
    */
   private int scrollOffset = 0;
   /**
    * Pixels subtracted from scrollOffset on each paint: 1 normally, and 5 while a select key is
    * held on the help screen.
    */
   private int scrollSpeed = 1;
   private int helpLineCount = 0;
   private boolean showingMusic;
   private boolean showingHelp;
   private boolean confirmingExit;
   private boolean showingMore;
   private boolean helpToggled;
   private boolean showingReturn;
   private Image logo;
   /**
    * Index into menuItems, kept between 0 and menuItems.length - 1 by the up and down keys.
    */
   private int selectedIndex = 0;
   private String[] menuItems;


   public MainMenu() {
      int itemCount = 5;
      this.menuItems = new String[itemCount];
      this.menuItems[0] = "\u7ee7\u7eed\u6e38\u620f";
      this.menuItems[1] = "\u6e38\u620f\u8bbe\u7f6e";
      this.menuItems[2] = "\u6e38\u620f\u5e2e\u52a9";
      this.menuItems[3] = "\u8fd4\u56de\u83dc\u5355";
      this.menuItems[4] = "\u9000\u51fa\u6e38\u620f";
      // The logo is loaded only when more games are enabled; otherwise it stays null and the
      // confirmation screens draw text without it.
      if(FishingGame.moreGamesEnabled) {
         logo = GraphicsUtil.loadImage("/logo/last.png");
      }

   }

   public final void paint(Graphics g) {
      // Every frame starts by covering the whole screen with colour 0, so each branch below draws
      // on a blank background.
      GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0, FishingGame.screenWidth, FishingGame.screenHeight);

      if(showingMusic) {
         // One of two suffixes is chosen by FishingGame.soundMode, and the left and right keys
         // flip that flag.
         GraphicsUtil.drawAlignedText(g, new StringBuffer("\u97f3\u4e50\u8bbe\u7f6e:<").append(FishingGame.soundMode?"\u5f00>":"\u5173>").toString(), 16777215, 0.5D, 0.5D, "\u4e2d", "\u5c0f");
      } else if(showingHelp) {
         GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0, FishingGame.screenWidth, FishingGame.screenHeight);
         // The help text starts one screen below the top and rises by scrollSpeed pixels per
         // paint. With a 320-pixel screen, 20 lines and a 16-pixel line height, scrollOffset
         // resets to 0 once it drops below -640, which is when the last line has left the top.
         this.scrollOffset -= this.scrollSpeed;
         if(this.scrollOffset < -(FishingGame.screenHeight + this.helpLineCount * GraphicsUtil.textSize("\u5355", "\u5c0f", "\u9ad8"))) {
            this.scrollOffset = 0;
         }

         // This leaves ten pixels of margin on each side, and charsPerLine is the number of
         // single-character widths that fit, for example (240 - 20) / 12 = 18.
         int availableWidth = FishingGame.screenWidth - 20;
         int charWidth = GraphicsUtil.textSize("\u5355", "\u5c0f", "\u5bbd");
         int charsPerLine = availableWidth / charWidth;
         this.renderer.drawTextLines(g, this.helpLines, 16777215, 1, FishingGame.screenWidth / 2, FishingGame.screenHeight + this.scrollOffset, "\u5c0f", charsPerLine);
      } else if(this.confirmingExit && !this.showingMore) {
         // All three prompt screens share one layout: an optional centred logo, text 30 pixels
         // above the centre, and two labels at the bottom corners.
         GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0, FishingGame.screenWidth, FishingGame.screenHeight);
         if(this.logo != null) {
            GraphicsUtil.drawImage(g, this.logo, FishingGame.screenWidth / 2 - this.logo.getWidth() / 2, FishingGame.screenHeight / 2 - this.logo.getHeight() / 2);
         }

         String[] lines = new String[]{"\u662f\u5426\u9000\u51fa\u6e38\u620f?"};
         this.renderer.drawTextLines(g, lines, 16777215, 1, FishingGame.screenWidth / 2, FishingGame.screenHeight / 2 - 30, "\u5c0f", 50);
         GraphicsUtil.drawAlignedText(g, "\u786e\u5b9a", 16777215, 0.0D, 1.0D, "\u5de6\u4e0b", "\u5c0f");
         GraphicsUtil.drawAlignedText(g, "\u8fd4\u56de", 16777215, 1.0D, 1.0D, "\u53f3\u4e0b", "\u5c0f");
      } else if(this.showingMore) {
         GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0, FishingGame.screenWidth, FishingGame.screenHeight);
         if(this.logo != null) {
            GraphicsUtil.drawImage(g, this.logo, FishingGame.screenWidth / 2 - this.logo.getWidth() / 2, FishingGame.screenHeight / 2 - this.logo.getHeight() / 2);
         }

         String[] lines = new String[]{"\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", "\u5c3d\u5728\u6e38\u620f\u9891\u9053", "wap.games.example"};
         this.renderer.drawTextLines(g, lines, 16777215, 1, FishingGame.screenWidth / 2, FishingGame.screenHeight / 2 - 30, "\u5c0f", 50);
         GraphicsUtil.drawAlignedText(g, "\u786e\u5b9a", 16777215, 0.0D, 1.0D, "\u5de6\u4e0b", "\u5c0f");
         GraphicsUtil.drawAlignedText(g, "\u8fd4\u56de", 16777215, 1.0D, 1.0D, "\u53f3\u4e0b", "\u5c0f");
      } else if(this.showingReturn) {
         GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0, FishingGame.screenWidth, FishingGame.screenHeight);
         if(this.logo != null) {
            GraphicsUtil.drawImage(g, this.logo, FishingGame.screenWidth / 2 - this.logo.getWidth() / 2, FishingGame.screenHeight / 2 - this.logo.getHeight() / 2);
         }

         String[] lines = new String[]{"\u8fd4\u56de\u4e3b\u83dc\u5355?"};
         this.renderer.drawTextLines(g, lines, 16777215, 1, FishingGame.screenWidth / 2, FishingGame.screenHeight / 2 - 30, "\u5c0f", 50);
         GraphicsUtil.drawAlignedText(g, "\u786e\u5b9a", 16777215, 0.0D, 1.0D, "\u5de6\u4e0b", "\u5c0f");
         GraphicsUtil.drawAlignedText(g, "\u8fd4\u56de", 16777215, 1.0D, 1.0D, "\u53f3\u4e0b", "\u5c0f");
      } else {
         // Items are stacked as one block centred vertically, and item i sits i rows below the
         // block top. With a 320-pixel screen and 16-pixel rows, the top is 160 - 16*5/2 = 120, so
         // item 2 is drawn at 152.
         for(int i = 0; i < this.menuItems.length; ++i) {
            if(i == this.selectedIndex) {
               // The selected item gets a box one pixel wider than its text on each side, in
               // 16711680 (0xFF0000). The box is drawn before the text, so the text is painted
               // over it.
               int boxX = FishingGame.screenWidth / 2 - GraphicsUtil.textSize(this.menuItems[i], "\u5c0f", "\u5bbd") / 2 - 1;
               int boxY = FishingGame.screenHeight / 2 - GraphicsUtil.textSize(this.menuItems[i], "\u5c0f", "\u9ad8") * this.menuItems.length / 2 + GraphicsUtil.textSize(this.menuItems[i], "\u5c0f", "\u9ad8") * i;
               int boxWidth = GraphicsUtil.textSize(this.menuItems[i], "\u5c0f", "\u5bbd") + 2;
               int boxHeight = GraphicsUtil.textSize(this.menuItems[i], "\u5c0f", "\u9ad8");
               GraphicsUtil.drawRectOrFill(g, 16711680, false, boxX, boxY, boxWidth, boxHeight);
            }

            int textX = FishingGame.screenWidth / 2 - GraphicsUtil.textSize(this.menuItems[i], "\u5c0f", "\u5bbd") / 2;
            int textY = FishingGame.screenHeight / 2 - GraphicsUtil.textSize(this.menuItems[i], "\u5c0f", "\u9ad8") * this.menuItems.length / 2 + GraphicsUtil.textSize(this.menuItems[i], "\u5c0f", "\u9ad8") * i;
            GraphicsUtil.drawText(g, this.menuItems[i], 16777215, textX, textY, "\u5c0f");
         }
      }

   }

   public final void keyPressed(int keyCode) {
      switch(keyCode) {
      // On the more-games screen this key sets gameState 107. Elsewhere it clears the open
      // sub-screen flags and returns to the list.
      case -7:
         if(this.showingMore) {
            FishingGame.gameState = 107;
         } else if(this.showingMusic || this.showingHelp || this.confirmingExit || this.showingMore || this.showingReturn) {
            this.showingMusic = false;
            this.showingHelp = false;
            this.confirmingExit = false;
            this.showingReturn = false;
         }
         break;
      case -6:
      case -5:
      case 53:
         // Holding a select key on the help screen speeds the scroll to 5, and keyReleased sets it
         // back to 1.
         if(this.showingHelp) {
            this.scrollSpeed = 5;
         } else if(this.showingMore) {
            // Confirming the more-games screen sets openLinkOnExit and then the same gameState 107
            // that the back key sets.
            FishingGame.openLinkOnExit = true;
            FishingGame.gameState = 107;
         } else if(this.showingReturn) {
            // Going back to the main menu also moves the selection to the first item.
            FishingGame.setScene(0);
            this.showingReturn = false;
            this.selectedIndex = 0;
         } else if(!this.showingMusic && !this.showingHelp && !this.confirmingExit && !this.showingMore && !this.showingReturn) {
            switch(this.selectedIndex) {
            case 0:
               FishingGame.pausedMenu = false;
               break;
            case 1:
               this.showingMusic = true;
               break;
            case 2:
               this.scrollOffset = 0;
               this.scrollSpeed = 1;
               // Help is reloaded from the /bangzhu resource each time it opens, and scrolling
               // restarts from below the screen at speed 1.
               this.helpLines = this.renderer.readLines("/bangzhu");
               this.showingHelp = true;
               int availableWidth = FishingGame.screenWidth - 20;
               int charWidth = GraphicsUtil.textSize("\u5355", "\u5c0f", "\u5bbd");
               int charsPerLine = availableWidth / charWidth;
               // The line count uses the same charsPerLine that paint computes, so the scroll
               // reset point matches the text as drawn.
               this.helpLineCount = GraphicsUtil.countLines(this.helpLines, charsPerLine);
               break;
            case 3:
               this.showingReturn = true;
               break;
            case 4:
               this.confirmingExit = true;
            }
         } else if(this.confirmingExit) {
            // Confirming the exit prompt shows the more-games screen. When more games are
            // disabled, gameState 107 is set at once instead, while both flags are still set.
            this.showingMore = true;
            if(!FishingGame.moreGamesEnabled) {
               FishingGame.gameState = 107;
            }
         }
         break;
      case -4:
      case 54:
         // The left and right keys flip the same flags, so either one toggles sound on the music
         // screen or helpToggled on the help screen.
         if(this.showingMusic) {
            FishingGame.soundMode = !FishingGame.soundMode;
         } else if(this.showingHelp) {
            this.helpToggled = !this.helpToggled;
         }
         break;
      case -3:
      case 52:
         if(this.showingMusic) {
            FishingGame.soundMode = !FishingGame.soundMode;
         } else if(this.showingHelp) {
            this.helpToggled = !this.helpToggled;
         }
         break;
      case -2:
      case 56:
         // Up and down move the selection whatever sub-screen is open, clamped to the item range,
         // so the list cursor may have moved by the time a sub-screen closes.
         if(this.selectedIndex < this.menuItems.length - 1) {
            ++this.selectedIndex;
         }
         break;
      case -1:
      case 50:
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      }

   }

   public final void keyReleased(int keyCode) {
      switch(keyCode) {
      // Only releasing a select key has an effect, which is to end the fast help scroll; every
      // other code falls through to an empty default.
      case -6:
      case -5:
      case 53:
         if(this.showingHelp) {
            this.scrollSpeed = 1;
         }
         break;
      case -4:
      case 54:
      case -3:
      case 52:
      case -2:
      case 56:
      case -1:
      case 50:
      case 49:
      default:
      }

   }
}
