/*
 * Checks the map data read by the app's shared loader against known values: segments and their
 * nodes, additional node shapes and names found by ID, streets with the letter index, and rivers.
 * Every test uses the one loader from Phone.start, so cursor positions carry from one test to the
 * next. The last test loads MapDataLoader and MetroCanvas again through a class loader whose
 * streams give at most 7 bytes a read, and compares what they read.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class MapDataLoaderTest {

	private final MapDataLoader map = Phone.start().mapData;

	@Test
	public void segmentsAndNodes() {
		assertEquals(1, map.getSegmentAccess(0));
		assertEquals(5, map.getSegmentRoadClass(0));
		assertTrue(map.isSegmentFlagA(0));
		assertFalse(map.isSegmentFlagB(0));
		assertEquals(0, map.getSegmentStartNode(0));
		assertEquals(1, map.getSegmentEndNode(0));

		// Segment 9 gives the other extremes, access 0 and road class 2047, and segment 4 the
		// opposite flags.
		assertEquals(0, map.getSegmentAccess(9));
		assertEquals(2047, map.getSegmentRoadClass(9));
		assertFalse(map.isSegmentFlagA(4));
		assertTrue(map.isSegmentFlagB(4));
		assertEquals(5, map.getSegmentStartNode(4));
		assertEquals(6, map.getSegmentEndNode(4));
		assertEquals(1950, map.getNodeX(5));
		assertEquals(2090, map.getNodeY(5));
	}

	@Test
	public void additionalNodesAndTheirNames() {
		// A size of 12 gives 12 / 3 = 4 points, as the map screen counts them, so index 3 is the
		// last point.
		assertTrue(map.seekAddNode(3));
		assertEquals(12, map.addNodeRecordSize);
		assertEquals(2100, map.getAddNodeX(0));
		assertEquals(1982, map.getAddNodeY(0));
		assertEquals(2016, map.getAddNodeY(3));
		// a lower ID rewinds
		assertTrue(map.seekAddNode(1));
		assertEquals(2000, map.getAddNodeX(2));
		assertEquals(2014, map.getAddNodeY(2));
		// a miss between two IDs leaves the higher one to be found
		assertFalse(map.seekAddNode(2));
		assertTrue(map.seekAddNode(3));
		assertFalse(map.seekAddNode(7));

		// Names are found by the same IDs as the shapes, and seeking 1 after 3 shows that they
		// rewind too.
		assertTrue(map.seekAddName(3));
		assertEquals("Певческий мост", map.readAddName());
		assertTrue(map.seekAddName(1));
		assertEquals("Красный мост", map.readAddName());
		assertFalse(map.seekAddName(7));
	}

	@Test
	public void streetsWithTheirTypesAndTheLetterIndex() {
		assertTrue(map.seekStreet(4));
		assertEquals("Дворцовая наб.", map.readStreetName());
		assertTrue(map.seekStreet(5));
		assertEquals("Исаакиевская площадь", map.readStreetName());
		assertTrue(map.seekStreet(0));
		assertEquals("Адмиралтейский пр-т", map.readStreetName());
		// One advance after resetStreets lands on a street other than ID 0, one record past the
		// first.
		map.resetStreets();
		assertTrue(map.advanceStreet());
		assertEquals("Большая Морская ул.", map.readStreetName());
		assertFalse(map.seekStreet(20000));

		// Д gives 4, the record that seekStreet(4) found above, for either case of the letter.
		assertEquals(4, map.getCyrillicIndex('Д'));
		assertEquals(4, map.getCyrillicIndex('д'));
		// no street starts with Е, Ж or З: they point at the next, И
		assertEquals(5, map.getCyrillicIndex('Е'));
		// after the last street's letter, С
		assertEquals(-1, map.getCyrillicIndex('Я'));
		assertEquals(0, map.getCyrillicIndex('7'));
	}

	@Test
	public void rivers() {
		// Each record size divided by 3 is the river's point count: 127 for the first, 59 for the
		// fourth.
		assertEquals(4, map.riverCount);
		map.resetRivers();
		assertEquals(127 * 3, map.riverRecordSize);
		assertEquals(1700, map.getRiverX(0));
		assertEquals(2000, map.getRiverY(0));
		assertTrue(map.advanceRiver());
		assertTrue(map.advanceRiver());
		assertTrue(map.advanceRiver());
		assertEquals(59 * 3, map.riverRecordSize);
		assertEquals(1900, map.getRiverX(0));
		assertEquals(2143, map.getRiverY(0));
		assertFalse(map.advanceRiver());
	}

	@Test
	public void filesThatComeAFewBytesAReadAreReadWhole() throws Exception {
		// defines its own loader and scheme, and serves them their files 7 bytes a read, as a
		// stream from an archive may come
		final ClassLoader parent = getClass().getClassLoader();
		// Defines MapDataLoader, MetroCanvas and names starting with them itself, so
		// Class.getResourceAsStream on those classes comes to the override below; every other
		// class comes from the parent.
		ClassLoader pieces = new ClassLoader(parent) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith("MapDataLoader") && !name.startsWith("MetroCanvas"))
					return super.loadClass(name, resolve);
				// Defining a class a second time would throw LinkageError.
				if (findLoadedClass(name) != null)
					return findLoadedClass(name);
				try {
					byte[] code = Files.readAllBytes(Paths.get(parent.getResource(name + ".class").toURI()));
					return defineClass(name, code, 0, code.length);
				} catch (Exception e) {
					throw new ClassNotFoundException(name, e);
				}
			}

			public InputStream getResourceAsStream(String name) {
				return new FilterInputStream(parent.getResourceAsStream(name)) {
					public int read(byte[] data, int offset, int length) throws IOException {
						// FilterInputStream routes read(byte[]) through this method too, so every
						// bulk read is cut to 7 bytes.
						return super.read(data, offset, Math.min(length, 7));
					}
				};
			}
		};
		JMNApp app = Phone.start();
		ProgressBar shown = app.progressBar;
		// A fresh progress bar takes this load, and the shown one is put back, so the steps
		// StartTest checks keep their count.
		app.progressBar = new ProgressBar();
		// This MapDataLoader is a different class from the test's own, so it is built and read by
		// reflection.
		Class<?> loader = pieces.loadClass("MapDataLoader");
		Object pieced = loader.getConstructor(JMNApp.class).newInstance(app);
		app.progressBar = shown;
		for (String data : new String[] { "segmentData", "nodeData", "addNodeData", "addNameData", "streetData", "riverData" })
			assertArrayEquals(data, (byte[]) MapDataLoader.class.getField(data).get(map), (byte[]) loader.getField(data).get(pieced));

		Class<?> metro = pieces.loadClass("MetroCanvas");
		pieced = metro.getConstructor(JMNApp.class, RouteScreen.class).newInstance(app, app.routeScreen);
		assertArrayEquals(app.metroCanvas.stationNames, (String[]) metro.getField("stationNames").get(pieced));
	}
}
