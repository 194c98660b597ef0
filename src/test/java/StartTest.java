/*
 * Checks that the start ran all 12 progress steps, loaded the map, showed the route screen first,
 * and that a second startApp keeps the data.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

	@Test
	public void startLoadsTheMapBehindTheProgressBarThenShowsTheMap() {
		JMNApp app = Phone.start();
		assertEquals(12, app.progressBar.steps);
		assertEquals(1940, app.mapData.getNodeX(0));
		assertSame(app.routeScreen, Phone.firstScreen);

		// a start after a pause keeps what was loaded
		MapDataLoader loaded = app.mapData;
		app.startApp();
		assertSame(loaded, app.mapData);
	}
}
