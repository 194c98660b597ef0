import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

public class MetroCanvasTest {

	private final JMNApp app = Phone.start();
	private final MetroCanvas metro = app.metroCanvas;

	@Before
	public void showTheSchemeOnItsFirstStop() {
		for (int line = 0; line < 4; line++)
			metro.lines[line].offset = 0;
		metro.currentLine = 0;
		Display.getDisplay(app).setCurrent(metro);
		Phone.waitFor(metro);
	}

	private int pixel(int[] pixels, int schemeX, int schemeY) {
		// Scheme point (55, 52) is taken to sit at the screen's middle; e.g. (72, 47) is 17 right
		// of and 5 above it.
		return pixels[(metro.height / 2 - 52 + schemeY) * metro.width + metro.width / 2 - 55 + schemeX];
	}

	@Test
	public void drawsLinesMarkersCursorAndTheNameAwayFromTheCursor() {
		metro.currentLine = 0;
		metro.lines[0].offset = 9;
		int[] pixels = Phone.paint(metro);
		assertEquals(0xFF0000, pixel(pixels, 41, 66));
		assertEquals(0x0000FF, pixel(pixels, 51, 91));
		assertEquals(0x097D00, pixel(pixels, 85, 63));
		assertEquals(0xFFBB00, pixel(pixels, 97, 66));
		// a station marker, and the transfer marker at station 12 over line 1's track
		assertEquals(0x000000, pixel(pixels, 40, 62));
		assertEquals(0xFFFFFF, pixel(pixels, 51, 58));
		// the cursor on Площадь Восстания (72, 47), in the upper half: its name is at the bottom
		assertEquals(0xFF00FF, pixel(pixels, 73, 48));
		assertEquals("Площадь Восстания", metro.stationNames[9]);
		// drawLabel rules a band at row height - 13 when it sits at the bottom and at row 12 when
		// it sits at the top, so these two pixels show which end holds the name.
		assertEquals(0x000000, pixels[(metro.height - 13) * metro.width]);
		assertEquals(0xFFFFFF, pixels[12 * metro.width]);

		// Купчино, at the bottom of line 2: the name goes to the top
		metro.currentLine = 1;
		metro.lines[1].offset = 16;
		pixels = Phone.paint(metro);
		assertEquals(0xFF00FF, pixel(pixels, 51, 93));
		assertEquals(0x000000, pixels[12 * metro.width]);
		assertEquals(0xFFFFFF, pixels[(metro.height - 13) * metro.width]);
	}

	@Test
	public void keysMoveAlongAndAcrossLinesWrappingAndEachLineKeepsItsStop() {
		metro.keyPressed('2');
		assertEquals(18, metro.lines[0].offset);
		metro.keyPressed(metro.getKeyCode(Canvas.DOWN));
		assertEquals(0, metro.lines[0].offset);
		metro.keyPressed('8');
		metro.keyPressed(metro.getKeyCode(Canvas.UP));
		metro.keyPressed('8');
		assertEquals(1, metro.lines[0].offset);

		metro.keyPressed('4');
		assertEquals(3, metro.currentLine);
		metro.keyPressed(metro.getKeyCode(Canvas.RIGHT));
		assertEquals(0, metro.currentLine);
		metro.keyPressed('6');
		metro.keyPressed('8');
		metro.keyPressed(metro.getKeyCode(Canvas.LEFT));
		assertEquals(0, metro.currentLine);
		assertEquals(1, metro.lines[0].offset);
		assertEquals(1, metro.lines[1].offset);
		metro.keyPressed('6');
		metro.keyPressed('6');
		metro.keyPressed('6');
		assertEquals(3, metro.currentLine);
		metro.keyPressed('6');
		assertEquals(0, metro.currentLine);
	}

	@Test
	public void fireShowsTheStationCentredAndMarkedOnTheMap() {
		// Сенная площадь, 9th stop of line 2, lies at (2048, 2056) on the map
		metro.currentLine = 1;
		metro.lines[1].offset = 8;
		metro.keyPressed('5');
		RouteScreen map = app.routeScreen;
		Phone.waitFor(map);
		assertSame(map, Phone.current());
		assertEquals(2048, map.centreX);
		assertEquals(2056, map.centreY);
		int[] pixels = Phone.paint(map);
		assertEquals(0xFF00FF, pixels[(map.getHeight() / 2) * map.getWidth() + map.getWidth() / 2]);

		// the «Показать» command does the same through its worker thread
		Display.getDisplay(app).setCurrent(metro);
		Phone.waitFor(metro);
		metro.lines[1].offset = 7;
		metro.commandAction(metro.selectCommand, metro);
		Phone.waitFor(map);
		assertSame(map, Phone.current());
		// Stop 7 lies 20 grid units above stop 8.
		assertEquals(2036, map.centreY);

		// in mode 1 fire sends «Выбрать», which shows the station too
		Display.getDisplay(app).setCurrent(metro);
		Phone.waitFor(metro);
		// Mode goes back to 0 straight after the key, so later tests start in mode 0.
		metro.mode = 1;
		metro.lines[1].offset = 8;
		metro.keyPressed('5');
		metro.mode = 0;
		Phone.waitFor(map);
		assertSame(map, Phone.current());
		assertEquals(2056, map.centreY);
	}

	@Test
	public void backReturnsToTheScreenSetWithSetReturnScreen() {
		metro.setReturnScreen(app.routeScreen);
		metro.commandAction(metro.backCommand, metro);
		Phone.waitFor(app.routeScreen);
		assertSame(app.routeScreen, Phone.current());
	}
}
