/*
 * Paints the route screen into pixels and checks colours at map grid points, and checks that the
 * metro command opens the scheme set to return here.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapScreenTest {

	private final JMNApp app = Phone.start();
	private final RouteScreen screen = app.routeScreen;

	private int pixel(int[] pixels, int gridX, int gridY) {
		// A grid point sits at the screen's middle plus its offset from 2048; e.g. (1980, 2090) is
		// 68 left of and 42 below the middle.
		return pixels[(screen.getHeight() / 2 + gridY - 2048) * screen.getWidth() + screen.getWidth() / 2 + gridX - 2048];
	}

	@Test
	public void drawsRiversStreetsAndBridgesAroundTheCentre() {
		screen.centreX = 2048;
		screen.centreY = 2048;
		MapDataLoader map = app.mapData;
		map.resetRivers();
		map.advanceRiver();
		int riverX = map.getRiverX(10);
		int riverY = map.getRiverY(10);

		int[] pixels = Phone.paint(screen);
		assertEquals(0x0080FF, pixel(pixels, riverX, riverY));
		assertEquals(0x606060, pixel(pixels, 1980, 2090));
		assertEquals(0x000000, pixel(pixels, 2000, 1990));
		assertEquals(0xFFFFFF, pixel(pixels, 2020, 2070));
		// drawing walks the add-node records, and seeking by ID still works after it
		assertTrue(map.seekAddNode(1));
	}

	@Test
	public void metroCommandOpensTheSchemeThatComesBackHere() {
		// Clearing it first shows that the command sets it.
		app.metroCanvas.setReturnScreen(null);
		screen.commandAction(screen.metroCommand, screen);
		Phone.waitFor(app.metroCanvas);
		assertSame(app.metroCanvas, Phone.current());
		assertSame(screen, app.metroCanvas.previousScreen);
	}
}
