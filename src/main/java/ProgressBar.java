import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ProgressBar extends Canvas {

	// Steps done so far out of the 12 that loading the map data takes
	public int steps = 0;

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Adds steps to the bar and draws it at once.
	 */
	public void advance(byte count) {

		steps += count;
		repaint();
		serviceRepaints();
	}

	public void paint(Graphics graphics) {

		int barWidth = getWidth() - 20;
		int barY = getHeight() / 2 - 5;
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.setColor(0);
		graphics.drawRect(10, barY, barWidth, 10);
		graphics.fillRect(10, barY, barWidth * steps / 12, 10);
	}
}
