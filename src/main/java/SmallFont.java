import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SmallFont {

	public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Draws text in the current colour with its top at y, starting at x or centred on it.
	 */
	public void drawString(Graphics graphics, String text, int x, int y, boolean centred) {

		graphics.setFont(font);
		graphics.drawString(text, x, y, Graphics.TOP | (centred ? Graphics.HCENTER : Graphics.LEFT));
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Draws text on a 13-pixel band of the colour across the screen, ruled off at its bottom edge
	 * when the band is at the top of the screen and at its top edge otherwise.
	 */
	public void drawLabel(Graphics graphics, String text, int x, int y, boolean centred, int colour, boolean top) {

		int width = graphics.getClipX() + graphics.getClipWidth();
		int ruleY = top ? y + 12 : y;
		graphics.setColor(colour);
		graphics.fillRect(0, y, width, 13);
		graphics.setColor(0);
		graphics.drawLine(0, ruleY, width, ruleY);
		drawString(graphics, text, x, y + 1, centred);
	}
}
