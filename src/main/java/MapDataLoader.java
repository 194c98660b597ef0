import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MapDataLoader {

	public JMNApp app;

	// Map segment vector data
	public short segmentDataSize = 24810; // full size of map segment data
	public byte[] segmentData = new byte[segmentDataSize];
	public short segmentCount = 0; // number of segment records

	// Map node vector data
	public short nodeDataSize = 9543; // full size of map node data
	public byte[] nodeData = new byte[nodeDataSize];
	public short nodeCount = 0; // number of node records

	// Additional node vector data
	public short addNodeDataSize = 4260; // full size of add-node data
	public byte[] addNodeData = new byte[addNodeDataSize];

	// Additional name text data
	public short addNameDataSize = 1066; // full size of add-name data
	public byte[] addNameData = new byte[addNameDataSize];

	// general flags
	public byte loadFlags = 0x0;

	public int segmentCursor = 0;
	public int nodeCursor = 0;
	public int addNodeCursorTotal = 0;
	public int addNodeId = 0;
	public int addNodeOffset = 0;
	public int addNodeRecordSize = 0;
	public int addNameId = 0;
	public int addNameOffset = 0;
	public int addNameSize = 0;

	// AddNode use
	public short soughtAddNodeId = 0; // ID of the last seek

	// Street name data
	public int streetDataSize = 16268; // full size of all street data
	public byte[] streetData = new byte[streetDataSize];
	public String[] streetTypes = { "", "", "", "", "", "", "", "" };
	public char[] alphabet = new char[32]; // Cyrillic alphabet
	public short[] alphabetIndex = new short[32]; // Street name index for Cyrillic alphabet
	public short letterCounter = 0;

	public short streetIndex = 0; // Current street index
	public short streetOffset = 0; // Current street offset
	public short streetNameLength = 0; // Unpacked code/length byte

	// River data
	public short riverDataSize = 1243; // full size of all river data
	public byte[] riverData = new byte[riverDataSize];
	public short riverCount = 0; // number of rivers

	// River use
	public short riverIndex = 0;
	public short riverOffset = 0; // Current river offset
	public short riverRecordSize = 0; // Current river rec. size

	// =========================================================================
	// Constructors
	public MapDataLoader(JMNApp app) {

		this.app = app;

		// Cache street types
		for (int n = 1; n < 8; n++) {
			// Slot 0 stays empty so street type 0 adds no suffix; types 1..7 take localized
			// strings 25..31.
			streetTypes[n] = this.app.localization.labels[24 + n];
		}

		// Load data
		loadData();

		// Free some memory
		System.gc();
	}

	// =========================================================================
	// Methods

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Loads map-related data from the resource files.
	 */
	public void loadData() {

		try {
			// Open data files
			DataInputStream segmentFile = new DataInputStream(getClass().getResourceAsStream("segments.dat"));
			DataInputStream nodeFile = new DataInputStream(getClass().getResourceAsStream("nodes.dat"));
			DataInputStream addNodeFile = new DataInputStream(getClass().getResourceAsStream("add_nodes.dat"));
			DataInputStream addNameFile = new DataInputStream(getClass().getResourceAsStream("add_names.dat"));
			DataInputStream streetFile = new DataInputStream(getClass().getResourceAsStream("streets.dat"));
			DataInputStream riverFile = new DataInputStream(getClass().getResourceAsStream("rivers.dat"));

			if (segmentFile != null) {

				try {
					// Read segments and cache count
					readData(segmentFile, segmentData, segmentDataSize);
					// The buffer holds whole records only: 24810 / 5 = 4962 segments.
					segmentCount = (short) (segmentDataSize / 5);
					app.progressBar.advance((byte) 3);

					// Read nodes and cache count
					readData(nodeFile, nodeData, nodeDataSize);
					// 9543 / 3 = 3181 nodes, well inside the 13-bit node index a segment can hold.
					nodeCount = (short) (nodeDataSize / 3);
					app.progressBar.advance((byte) 3);

					// Read additional nodes and names
					readData(addNodeFile, addNodeData, addNodeDataSize);
					readData(addNameFile, addNameData, addNameDataSize);
					app.progressBar.advance((byte) 3);

					// Read streets and build street index
					readData(streetFile, streetData, streetDataSize);
					// The index walks the street bytes, so it must run right after they are read;
					// it leaves the street cursor on the last record.
					buildStreetIndex();

					// Read rivers and reset rivers
					readData(riverFile, riverData, riverDataSize);
					// Counting starts from a reset cursor: the first record counts as 1 and each
					// successful advance adds one, leaving the cursor on the last river.
					resetRivers();

					// Determine river count
					for (riverCount++; advanceRiver(); riverCount++)
						;
					app.progressBar.advance((byte) 3);

					// Reset additional nodes
					resetAddNodes();

					// Reset additional node names
					resetAddNames();
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
			// Close files
			segmentFile.close();
			nodeFile.close();
			addNodeFile.close();
			addNameFile.close();
			streetFile.close();
			riverFile.close();
		} catch (IOException err) {
		}
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Reads size bytes into data, or as many as the stream holds: a single read may return fewer,
	 * as one from an archive does.
	 */
	public static void readData(InputStream file, byte[] data, int size) throws IOException {

		for (int count = 0, n; count < size && (n = file.read(data, count, size - count)) > 0; count += n)
			;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the access to the segment.
	 */
	public byte getSegmentAccess(int segmentIndex) {

		// Each segment is a 5-byte packed record: access bit, 11-bit road class, flags A and B,
		// then 13-bit start and end node indices. Access is bit 7 of byte 0, so the result is 0 or
		// 1.
		return (byte) ((segmentData[segmentIndex * 5] & 0x80) >> 7);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the road class of the segment.
	 */
	public short getSegmentRoadClass(int segmentIndex) {

		// Road class is the low 7 bits of byte 0 followed by the high 4 bits of byte 1, a value in
		// 0..2047.
		return (short) (((segmentData[segmentIndex * 5] & 0x7F) << 4)
				^ ((segmentData[(segmentIndex * 5) + 1] & 0xF0) >> 4));
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the start node index for the segment.
	 */
	public int getSegmentStartNode(int segmentIndex) {

		// Start node is 13 bits: the low 2 bits of byte 1, all of byte 2 and the top 3 bits of
		// byte 3, so it can address up to 8191 nodes. The fields never overlap, so XOR works as OR
		// here.
		return ((segmentData[(segmentIndex * 5) + 1] & 0x03) << 11) ^ ((segmentData[(segmentIndex * 5) + 2] & 0xFF) << 3)
				^ ((segmentData[(segmentIndex * 5) + 3] & 0xE0) >> 5);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the end node index for the segment.
	 */
	public int getSegmentEndNode(int segmentIndex) {

		// End node is the low 5 bits of byte 3 followed by all of byte 4, again 13 bits.
		return ((segmentData[(segmentIndex * 5) + 3] & 0x1F) << 8) ^ (segmentData[(segmentIndex * 5) + 4] & 0xFF);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the first segment flag.
	 */
	public boolean isSegmentFlagA(int segmentIndex) {

		if ((segmentData[(segmentIndex * 5) + 1] & 0x08) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the second segment flag.
	 */
	public boolean isSegmentFlagB(int segmentIndex) {

		if ((segmentData[(segmentIndex * 5) + 1] & 0x04) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the global X coordinate of the node.
	 */
	public int getNodeX(int nodeIndex) {

		// Nodes are 3-byte records holding two 12-bit coordinates (0..4095). For bytes AB CD EF, X
		// is 0xABC (2748) and Y is 0xDEF (3567).
		return ((nodeData[nodeIndex * 3] & 0xFF) << 4) ^ ((nodeData[(nodeIndex * 3) + 1] & 0xF0) >> 4);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the global Y coordinate of the node.
	 */
	public int getNodeY(int nodeIndex) {

		return ((nodeData[(nodeIndex * 3) + 1] & 0x0F) << 8) ^ (nodeData[(nodeIndex * 3) + 2] & 0xFF);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Advance the additional node file to the next entry
	 */
	public boolean advanceAddNode() {

		// An add-node record is a 2-byte big-endian ID, a 1-byte point count and count × 3 bytes
		// of points in node format. A count of 4 gives addNodeRecordSize 12 and puts the next
		// record 15 bytes on. Advancing stops when the next header would start past the array.
		if (addNodeOffset + addNodeRecordSize + 3 < addNodeData.length) {
			// Advance to next add-node record
			addNodeOffset += (addNodeRecordSize + 3);
			// Extract add-node ID
			addNodeId = readAddNodeId();
			// Extract add-node record length
			addNodeRecordSize = ((addNodeData[addNodeOffset + 2] & 0xFF) * 3);
			return true;
		}
		return false;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Seeks to a specific add-node record and returns whether it was found.
	 */
	public boolean seekAddNode(int targetAddNodeId) {

		// Reset internal state if needed
		if (soughtAddNodeId >= targetAddNodeId)
			resetAddNodes();

		// Remember the sought ID
		soughtAddNodeId = (short) targetAddNodeId;

		// Advance until we reach target or EOF
		while (addNodeId != targetAddNodeId) {
			// The scan rewinds when the target is not above the last requested ID, and after a miss;
			// otherwise it continues from the current record, so records are expected in ascending
			// ID order.
			if (!advanceAddNode()) {
				resetAddNodes();
				return false;
			}
		}
		// Return success
		return true;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Resets the add-node cursor to the first record.
	 */
	public void resetAddNodes() {

		// Reset sought ID and offset
		soughtAddNodeId = 0;
		addNodeOffset = 0;
		// Extract add-node ID
		addNodeId = readAddNodeId();
		// Extract add-node record length
		addNodeRecordSize = ((addNodeData[addNodeOffset + 2] & 0xFF) * 3);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Reads and returns add-node ID at the current offset.
	 */
	public int readAddNodeId() {

		// IDs are big-endian 16-bit values, 0..65535.
		return ((addNodeData[addNodeOffset] & 0xFF) << 8) + (addNodeData[addNodeOffset + 1] & 0xFF);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the global X coordinate of the add-node.
	 */
	public int getAddNodeX(int addNodeIndex) {
		// Point n of the current add-node record starts 3 + n × 3 bytes after its header and is
		// packed like a node, so the record must be positioned first.
		return ((addNodeData[addNodeOffset + 3 + (addNodeIndex * 3)] & 0xFF) << 4) ^ ((addNodeData[addNodeOffset + 4 + (addNodeIndex * 3)] & 0xF0) >> 4);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the global Y coordinate of the add-node.
	 */
	public int getAddNodeY(int addNodeIndex) {

		return ((addNodeData[addNodeOffset + 4 + (addNodeIndex * 3)] & 0x0F) << 8) ^ (addNodeData[addNodeOffset + 5 + (addNodeIndex * 3)] & 0xFF);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Resets the current add-name offset to zero.
	 */
	public void resetAddNames() {

		// Reset current offset
		addNameOffset = 0;
		// Extract add-name ID
		addNameId = readAddNameId();
		// Extract add-name record length
		addNameSize = (addNameData[addNameOffset + 2] & 0xFF);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Advances to the next add-name record.
	 */
	public boolean advanceAddName() {

		// Add-name records are a 2-byte big-endian ID, a 1-byte text length and that many text
		// bytes; the next header follows at offset + length + 3.
		if (addNameOffset + addNameSize + 3 < addNameData.length) {
			// Advance to next add-name record
			addNameOffset += addNameSize + 3;
			// Extract add-name ID
			addNameId = readAddNameId();
			// Extract add-name record length
			addNameSize = (addNameData[addNameOffset + 2] & 0xFF);
			return true;
		}
		return false;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Reads and returns add-name ID at the current offset.
	 */
	public int readAddNameId() {
		return ((addNameData[addNameOffset] & 0xFF) << 8) + (addNameData[addNameOffset + 1] & 0xFF);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Seeks to a specific add-name record and returns whether it was found.
	 */
	public boolean seekAddName(int targetAddNameId) {

		// Jump to the first add-name record
		resetAddNames();

		// Advance until we reach target or EOF
		while (addNameId != targetAddNameId) {
			// Every lookup rewinds to the first record, so any record order is found.
			if (!advanceAddName())
				return false;
		}
		// Return success
		return true;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Reads an add-node name from the add-name source.
	 */
	public String readAddName() {

		// Retrieve add-name string
		String strRet = new String(addNameData, addNameOffset + 3, addNameSize);
		// Convert and return result
		return JMNApp.convertString(strRet) + app.localization.labels[45];
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Resets the current street index to zero.
	 */
	public void resetStreets() {

		// Reset current index and offset
		streetIndex = 0;
		streetOffset = 0;
		// Unpack initial street name code/length
		streetNameLength = (short) (streetData[streetOffset] & 0x1F);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Advances to the next street name in the file.
	 */
	public boolean advanceStreet() {

		// A street record is one header byte, low 5 bits the name length (0..31) and high 3 bits
		// the type, followed by the name. Header 0x47 gives type 2, length 7 and the next record 8
		// bytes on.
		if (streetOffset + streetNameLength + 1 < streetDataSize) {
			// Advance to next street record
			streetOffset += (streetNameLength + 1);
			// Increment street index
			streetIndex++;
			// Unpack next street name code/length
			streetNameLength = (short) (streetData[streetOffset] & 0x1F);
			return true;
		}
		return false;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Advances to the next street name with the specified index.
	 */
	public boolean seekStreet(int targetStreetIndex) {

		// Reset index and offset to zero
		resetStreets();

		// Advance until we reach target or EOF
		while (streetIndex < targetStreetIndex) {
			if (!advanceStreet())
				return false;
		}
		// Return success
		return true;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the current street name for display.
	 */
	public String readStreetName() {

		// Retrieve street name with type
		String strRet = new String(streetData, streetOffset + 1, streetNameLength);
		// The mask drops the sign bits that >> copies from a negative byte. Type 0 maps to the
		// empty string, since the constructor fills only slots 1..7.
		String strStreetType = streetTypes[(streetData[streetOffset] >> 5) & 0x07];
		// Convert and return result
		return JMNApp.convertString(strRet) + strStreetType;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Builds a simple Cyrillic letter to street list index lookup.
	 */
	public void buildStreetIndex() {

		// Reset index and offset to zero
		resetStreets();

		// Reset Cyrillic index
		for (letterCounter = 0; letterCounter < 32; letterCounter++) {
			alphabetIndex[letterCounter] = -1;
		}
		// Rewind list and index Cyrillic characters
		letterCounter = 0;
		do {

			// First name bytes 0xC0..0xDF and 0xE0..0xFF each map to slots 0..31, the same slots
			// getCyrillicIndex uses for U+0410 and U+0430 onward. Only the first street per letter
			// is recorded, so each slot holds the position of the first matching street in file
			// order.
			if ((streetData[streetOffset + 1] & 0xFF) >= 0xC0 && (streetData[streetOffset + 1] & 0xFF) < 0xE0) {
				if (alphabetIndex[(streetData[streetOffset + 1] & 0x3F)] == -1) {
					alphabetIndex[(streetData[streetOffset + 1] & 0x3F)] = letterCounter;
				}
			}
			if ((streetData[streetOffset + 1] & 0xFF) >= 0xE0 && (streetData[streetOffset + 1] & 0xFF) < 0x100) {
				if (alphabetIndex[(streetData[streetOffset + 1] & 0x1F)] == -1) {
					alphabetIndex[(streetData[streetOffset + 1] & 0x1F)] = letterCounter;
				}
			}
			// letterCounter stays equal to streetIndex, so a stored value can be passed straight
			// to seekStreet.
			letterCounter++;
		} while (advanceStreet());
		// Back-fill from index list - filling in unused letters
		for (int n = 31; n > 0; n--) {
			// Letters with no street inherit the next letter's start: if slot 6 holds 40 and slot
			// 5 is empty, slot 5 becomes 40. Slot 31, and any empty run just before it, stays -1
			// when no street starts there.
			if (alphabetIndex[(n - 1)] == -1) {
				alphabetIndex[(n - 1)] = alphabetIndex[(n)];
			}
		}
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the index of the given Cyrillic character in the list.
	 */
	public int getCyrillicIndex(char ch) {

		// Upper and lower case share slots, and the result can be -1 for letters after the last
		// indexed one.
		if (ch >= '\u0410' && ch < '\u0430') {
			// Return capital Cyrillic alphabet index
			return alphabetIndex[ch - '\u0410'];
		} else if (ch >= '\u0430' && ch < '\u0450') {
			// Return lowercase Cyrillic alphabet index
			return alphabetIndex[ch - '\u0430'];
		}
		// Characters outside both Cyrillic ranges map to the first street.
		return 0;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Resets the river file to the first river record.
	 */
	public void resetRivers() {
		// Reset index and offset
		riverIndex = 0;
		riverOffset = 0;
		// Extract node count for this river
		riverRecordSize = (short) ((riverData[riverOffset] & 0x7F) * 3);
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Advances to and unpacks the next river record.
	 */
	public boolean advanceRiver() {
		// Is there a next river to advance to?
		if (riverOffset + riverRecordSize + 1 < riverData.length) {
			// Advance offset to next node count and increment index
			riverOffset += riverRecordSize + 1;
			riverIndex++;
			// Extract node count for this river
			riverRecordSize = (short) ((riverData[riverOffset] & 0x7F) * 3);
			return true;
		}
		return false;
	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the global X coordinate of the river node.
	 */
	public int getRiverX(int riverNodeIndex) {
		// River records are one header byte whose low 7 bits are the node count, then count × 3
		// bytes of node-format points; point n starts 1 + n × 3 after the header. A count of 10
		// puts the next record 31 bytes on.
		return ((riverData[riverOffset + 1 + (riverNodeIndex * 3)] & 0xFF) << 4) ^ ((riverData[riverOffset + 2 + (riverNodeIndex * 3)] & 0xF0) >> 4);

	}

	/**
	 * <b><u>@description</b></u>
	 * <p>
	 * Returns the global Y coordinate of the river node.
	 */
	public int getRiverY(int riverNodeIndex) {
		return ((riverData[riverOffset + 2 + (riverNodeIndex * 3)] & 0x0F) << 8) ^ (riverData[riverOffset + 3 + (riverNodeIndex * 3)] & 0xFF);
	}
}
