/*
 * Draws a text string at (textX, textY) and uses the width-by-height rectangle starting at that
 * same point as its area for fillBox, contains, pointer presses and isPointerOver. paint goes
 * through drawColored, which changes the Graphics colour only when color differs from its initial
 * value, and then drawText, which sets the font and draws the string when each is present.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public class Label extends Widget {

	public int color = 0x1ff01;
	public String text;
	public int textX;
	public int textY;
	public int width;
	public int height;
	public byte mode = 0;

	public Label() {

		this.textX = 5;
	}

	public void drawLabel(Graphics g) {

		this.drawWhiteText(g);
	}

	public void drawColored(Graphics g) {

		// 0x1ff01 means no custom color was set
		if (this.color != 0x1ff01) {
			g.setColor(this.color);
		}
		this.drawText(g);
	}

	public void drawText(Graphics g) {

		if (this.font != null) {
			g.setFont(this.font);
		}

		if (this.text != null) {
			g.drawString(this.text, this.textX, this.textY, 0);
		}
	}

	public final void drawWhiteText(Graphics g) {

		// 16777215 is 0xFFFFFF, white, so drawLabel always draws in white regardless of color.
		g.setColor(16777215);
		this.drawText(g);
	}

	@Override
	public void paint(Graphics g) {

		this.drawColored(g);
	}

	public void fillBox(Graphics g, int color) {

		g.setColor(color);
		g.fillRect(this.textX, this.textY, this.width, this.height);
	}

	public final boolean contains(int px, int py) {

		return Geometry.isPointInRect(px, py, this.textX, this.textY,
				this.width, this.height);
	}

	public void onInput() {
		// A pointer inside the box reports action code 1 to the listener, if there is one; outside
		// the box nothing happens.
		if (Geometry.isPointInRect(GameCanvas.pointerX, GameCanvas.pointerY,
				this.textX, this.textY, this.width, this.height)) {
			System.out.println("**********baseItem has pressed*********************");
			if (this.listener != null) {

				this.listener.onAction(this, 1);
			}

		}

	}

	public void update() {

	}

	public final boolean isPointerOver() {

		return Geometry.isPointInRect(GameCanvas.pointerX, GameCanvas.pointerY,
				this.textX, this.textY, this.width, this.height);
	}
}
