import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts JMNApp once a test run in MicroEmulator, in-process and headless, and looks at its screens. */
public class Phone {

	private static JMNApp app;
	// what the display showed once the start had left the progress bar
	public static Displayable firstScreen;

	public static synchronized JMNApp start() {
		if (app == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "JMNApp" });
			app = (JMNApp) MIDletBridge.getCurrentMIDlet();
			for (int n = 0; n < 100 && (current() == null || current() == app.progressBar); n++)
				sleep(50);
			firstScreen = current();
		}
		return app;
	}

	public static Displayable current() {
		return Display.getDisplay(app).getCurrent();
	}

	/** Waits up to five seconds for a command's worker thread to show the screen. */
	public static void waitFor(Displayable screen) {
		for (int n = 0; n < 100 && current() != screen; n++)
			sleep(50);
		// and a moment for the worker to end, so that the next command is not dropped
		sleep(100);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Paints the canvas into an image and returns its pixels, a row after another. */
	public static int[] paint(Canvas canvas) {
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		if (canvas instanceof MetroCanvas)
			((MetroCanvas) canvas).paint(image.getGraphics());
		else
			((RouteScreen) canvas).paint(image.getGraphics());
		int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
		image.getRGB(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
		for (int n = 0; n < pixels.length; n++)
			pixels[n] &= 0xFFFFFF;
		return pixels;
	}
}
