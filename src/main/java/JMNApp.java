import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class JMNApp extends MIDlet {

	public UiStrings localization;
	public SmallFont font;
	public ProgressBar progressBar;
	public MapDataLoader mapData;
	public RouteScreen routeScreen;
	public MetroCanvas metroCanvas;

	// =========================================================================
	// MIDlet life cycle

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Loads the map data behind a progress bar, then shows the map.
	 */
	public void startApp() {

		// A start after a pause finds everything loaded
		if (mapData != null)
			return;

		localization = new UiStrings();
		font = new SmallFont();
		progressBar = new ProgressBar();
		Display.getDisplay(this).setCurrent(progressBar);

		// The loader reads all data files in its constructor
		mapData = new MapDataLoader(this);
		routeScreen = new RouteScreen(this);
		metroCanvas = new MetroCanvas(this, routeScreen);
		Display.getDisplay(this).setCurrent(routeScreen);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	// =========================================================================
	// Methods

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Turns the Windows-1251 letters of the data files, read as chars 0xC0..0xFF, into Cyrillic
	 * U+0410..U+044F; every other char stays.
	 */
	public static String convertString(String text) {

		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			if (chars[n] >= 0xC0 && chars[n] <= 0xFF)
				chars[n] += 0x350;
		}
		return new String(chars);
	}
}
