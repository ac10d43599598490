/*
 * Base for widgets that turn input into direction codes passed to listener.onAction. tick runs
 * dispatchKey, which maps keys 8, 98 and 99 to fireKey, leftKey and rightKey. onInput maps two
 * Fonts hit tests to rightKey and leftKey.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public class Widget {

	public Font font;
	public boolean visible = true;
	private boolean fireOnce = true;
	public int okKey = 1;
	public int upKey = 2;
	public int rightKey = -2;
	public int leftKey = -3;
	private int fireKey = -2;
	public boolean primaryKeys = true;
	public ActionHandler listener;

	public void paint(Graphics g) {

		if (this.font != null) {
			g.setFont(this.font);
		}

	}

	public void tick() {

		this.dispatchKey();
	}

	public void update() {

	}

	public void onInput() {

		if (Fonts.isCenterHit()) {
			this.fire(false, this.rightKey);
		} else if (Fonts.isOriginHit()) {
			this.fire(false, this.leftKey);
		}

	}

	public void fire(boolean isOk, int direction) {

		// Nothing is sent when listener is null, when direction is -1 as clearKeys sets, or when
		// isOk is true, since fireOnce is never cleared here.
		if ((!this.fireOnce || !isOk) && this.listener != null
				&& direction != -1) {
			this.listener.onAction(this, direction);
		}

	}

	public final void dispatchKey() {

		int key = GameCanvas.pressAction;
		// When primaryKeys is true the key comes from GameCanvas.pressAction; otherwise it comes
		// from gameAction.
		if (!this.primaryKeys) {
			key = GameCanvas.gameAction;
		}

		switch (key) {
		case 8:
			this.fire(false, this.fireKey);
			return;
		case 98:
			this.fire(false, this.leftKey);
			break;
		case 99:
			this.fire(false, this.rightKey);
			return;
		default:
		}
	}

	/**
	 * After this call, fire ignores the cleared directions. fireKey is not cleared.
	 */
	public final void clearKeys() {
		this.leftKey = this.rightKey = this.okKey = this.upKey = -1;
	}

	public boolean isPointerOver() {
		return false;
	}
}
