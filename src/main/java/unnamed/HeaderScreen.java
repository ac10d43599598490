/*
 * Dialog-style MenuScreen with a 25-pixel coloured header band. The constructor lays it out and
 * shrinks the inner area to below the band, and paintBackground fills it white with a border and
 * draws the band. A confirming key or any pointer input closes it by clearing GameApp.screens[1].
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public final class HeaderScreen extends MenuScreen {

   public HeaderScreen(){


       super();

       layout((byte) 1);


       innerX = x;
       // The inner area starts 25 pixels down, matching the 12, 11 and 2 pixel bands that
       // paintBackground draws.
       innerY = y + 25;
       innerWidth = width;
       innerHeight = height - 25;
   }

    public void paintBackground(Graphics g) {
        int startY = 0;


        g.setFont(Fonts.smallFont);

        g.setClip(x, y, width, height);


        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width, height);
        g.setColor(0x000000);
        g.drawRect(x, y, width - 1, height - 1);


        startY = y;
        g.setColor(0x59A9DE);
        g.fillRect(x, startY, width, 12);

        startY += 12;
        g.setColor(0x3296D4);
        g.fillRect(x, startY, width, 11);


        startY += 11;
        g.setColor(0x3F770A);
        g.fillRect(x, startY, width, 2);

    }

    public void tick(){
        // FIRE (8) and either soft key (98, 99) close the screen; repeatAction is non-zero only on
        // the frame a key is first pressed.
        if(GameCanvas.repeatAction == 8||GameCanvas.repeatAction == 99||GameCanvas.repeatAction == 98){

            GameApp.screens[1] = null;
            return;

        }

    }

    public void onInput() {
        GameApp.screens[1] = null;
    }


    public void paint(Graphics g ){
        super.paint(g);

    }



}
