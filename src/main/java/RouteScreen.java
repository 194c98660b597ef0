import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class RouteScreen extends Canvas implements CommandListener {

	public JMNApp app;
	public Command metroCommand;
	public Command exitCommand;

	// Map grid point drawn at the middle of the screen, one grid unit a pixel
	public int centreX = 2048;
	public int centreY = 2048;
	public boolean stationShown = false;

	// =========================================================================
	// Constructors
	public RouteScreen(JMNApp app) {

		this.app = app;
		metroCommand = new Command(app.localization.labels[1], Command.SCREEN, 1);
		exitCommand = new Command(app.localization.labels[6], Command.EXIT, 2);
		addCommand(metroCommand);
		addCommand(exitCommand);
		setCommandListener(this);
	}

	// =========================================================================
	// Methods

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Centres the map on a metro station at map grid point (mapX, mapY) and marks it.
	 */
	public void showStation(short mapX, short mapY) {

		centreX = mapX;
		centreY = mapY;
		stationShown = true;
		repaint();
	}

	public void commandAction(Command command, Displayable displayable) {

		if (command == metroCommand) {
			app.metroCanvas.setReturnScreen(this);
			Display.getDisplay(app).setCurrent(app.metroCanvas);
		} else if (command == exitCommand) {
			app.notifyDestroyed();
		}
	}

	public void paint(Graphics graphics) {

		MapDataLoader map = app.mapData;
		// Screen position of grid point (0, 0)
		int originX = getWidth() / 2 - centreX;
		int originY = getHeight() / 2 - centreY;

		graphics.setColor(0xFFFFFF);
		graphics.fillRect(0, 0, getWidth(), getHeight());

		// Rivers
		graphics.setColor(0x0080FF);
		map.resetRivers();
		for (int river = 0; river < map.riverCount; river++, map.advanceRiver()) {
			for (int n = 1; n < map.riverRecordSize / 3; n++) {
				graphics.drawLine(originX + map.getRiverX(n - 1), originY + map.getRiverY(n - 1), originX + map.getRiverX(n), originY + map.getRiverY(n));
			}
		}

		// Streets
		graphics.setColor(0x606060);
		for (int segment = 0; segment < map.segmentCount; segment++) {
			int start = map.getSegmentStartNode(segment);
			int end = map.getSegmentEndNode(segment);
			graphics.drawLine(originX + map.getNodeX(start), originY + map.getNodeY(start), originX + map.getNodeX(end), originY + map.getNodeY(end));
		}

		// Additional node shapes
		graphics.setColor(0);
		map.resetAddNodes();
		do {
			for (int n = 1; n < map.addNodeRecordSize / 3; n++) {
				graphics.drawLine(originX + map.getAddNodeX(n - 1), originY + map.getAddNodeY(n - 1), originX + map.getAddNodeX(n), originY + map.getAddNodeY(n));
			}
		} while (map.advanceAddNode());
		// Leave the add-node cursor on the first record, as loading does, so seeks still find
		// every ID
		map.resetAddNodes();

		// Station mark
		if (stationShown) {
			graphics.setColor(0xFF00FF);
			graphics.fillRect(getWidth() / 2 - 3, getHeight() / 2 - 3, 7, 7);
			graphics.setColor(0);
			graphics.drawRect(getWidth() / 2 - 3, getHeight() / 2 - 3, 7, 7);
		}
	}
}
