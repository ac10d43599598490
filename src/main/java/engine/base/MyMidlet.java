/*
 * Engine entry point: the constructor builds one GameCanvas and startApp makes it the current
 * display. commandAction handles the clear and back commands of a log form. The canvas field is
 * public so subclasses can run its frame loop on a thread.
 */
package engine.base;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.Geometry;

public class MyMidlet extends MIDlet implements CommandListener {

    public GameCanvas canvas;
    private Form currentForm;
    private Command backCommand;
    private Command clearCommand;

    public MyMidlet() {
        // The returned Display is not kept; each later use calls Display.getDisplay again.
        Display.getDisplay(this);
        canvas = new GameCanvas();

    }




    public void startApp() {

        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Commands act only when they come from currentForm; for any other displayable, nothing runs
     * beyond the log line.
     */
    public void commandAction(Command c, Displayable s) {
        Geometry.logLine(" commandAction     " + s);
        if (s == currentForm) {
            if (c == backCommand) {
                // Returning to the canvas sets full-screen mode again along with making it
                // current.
                Display.getDisplay(this).setCurrent(this.canvas);
                canvas.setFullScreenMode(true);
                return;
            }
            if (c == clearCommand) {
                if (currentForm == null) {
                    currentForm = new Form("LOG", null);

                    // The clear and back commands are created once and then reused, so the
                    // identity checks above match them on later calls.
                    currentForm.addCommand(clearCommand == null
                            ? clearCommand = new Command("\u6e05\u9664", Command.OK, 0)
                            : clearCommand);
                    currentForm.addCommand(backCommand == null
                            ? backCommand = new Command("\u8fd4\u56de", Command.BACK, 0)
                            : backCommand);
                    currentForm.setCommandListener(this);

                }
                // Clearing removes every item but keeps the form and its commands.
                currentForm.deleteAll();
            }
        }


    }
}
