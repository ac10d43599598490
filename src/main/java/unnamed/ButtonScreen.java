/*
 * MenuScreen that paints its content plus the right soft key. It stops the application when a key
 * mapped to 98 (left soft key) is first pressed, and passes any other input to MenuScreen.tick.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

final class ButtonScreen extends MenuScreen {


    public void paintBackground(Graphics g) {
        super.paintContent(g);
        drawRightSoftKey(g);


    }

    public void tick(){

        if(GameCanvas.pressAction==98) {

            GameApp.stop();
            return;
        }

        super.tick();




    }



}
