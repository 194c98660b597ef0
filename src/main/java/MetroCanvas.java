/*
 * Draws a four-line metro scheme on a MIDP canvas, lets the user move a cursor among its stations
 * with the keys, and passes the chosen station's map coordinates to the route screen. The
 * constructor reads the station names and positions once into parallel arrays indexed by station
 * number. Each LineInfo covers a contiguous range of those indexes and keeps its own cursor
 * offset. Key presses change currentLine or that line's offset and then repaint. Commands run on
 * one worker thread guarded by the canvas lock, so a command that arrives while another is running
 * is dropped.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MetroCanvas
extends Canvas
implements CommandListener, Runnable
{
	/**
	 * A line owns station indexes firstStation through firstStation + count - 1 in the shared
	 * arrays. Offset is the cursor position inside that range, and each line keeps its own, so
	 * switching back to a line returns to its last position.
	 */
	public class LineInfo 
	{
		public int number;
		public int firstStation;
		public int count;
		public int offset;
		public int color;

		public LineInfo(int number, int firstStation, int count, int offset, int color)
		{
			this.number = number;
			this.firstStation = firstStation;
			this.count = count;
			this.offset = offset;
			this.color = color;
		}
	}
	public JMNApp app;
	public RouteScreen routeScreen;
	public Displayable previousScreen;
	private Command pendingCommand;
	private Thread worker;
	public byte mode = 0;
	public Image icons;
	public int width = 128;
	public int height = 128;
	public int currentLine = 0;
	public Command backCommand;
	public Command selectCommand;
	public Command routeCommand;
	/**
	 * Must agree with the line ranges set in the constructor: 19 + 17 + 10 + 12 = 58.
	 */
	public int stationCount = 58;
	public String[] stationNames = new String[stationCount];
	public short[] stationX = new short[stationCount];
	public short[] stationY = new short[stationCount];
	public short[] stationMapX = new short[stationCount];
	public short[] stationMapY = new short[stationCount];
	/**
	 * Exactly four lines: previousLine and nextLine wrap at the literal 3, and paint loops to 4.
	 */
	public LineInfo[] lines = new LineInfo[4];
	// x/y pairs of the line number labels, relative to the map origin
	public int[] lineLabelPositions = {
			78, 0, 49, 4, -4, 34, 26, 22
	};



	public MetroCanvas(JMNApp app, RouteScreen routeScreen)
	{
		this.app = app;
		this.routeScreen = routeScreen;
		this.previousScreen = routeScreen;
		this.backCommand = new Command(this.app.localization.labels[9], Command.EXIT, 6);
		this.selectCommand = new Command(this.app.localization.labels[75], Command.SCREEN, 1);
		this.routeCommand = new Command(this.app.localization.labels[91], Command.SCREEN, 1);
		setCommandListener(this);
		addCommand(this.selectCommand);
		addCommand(this.backCommand);
		this.width = getWidth();
		this.height = getHeight();
		// If the icon sheet cannot be read, the exception is swallowed and icons stays null.
		try
		{
			this.icons = Image.createImage("/ico.png");
		}
		catch (IOException err) {}
		loadStations();
		// Each firstStation is the running total of the earlier counts (0, 19, 36, 46). findLine
		// depends on this ascending order.
		this.lines[0] = new LineInfo(1, 0, 19, 0, 0xff0000);
		this.lines[1] = new LineInfo(2, 19, 17, 0, 0x0000ff);
		this.lines[2] = new LineInfo(3, 36, 10, 0, 0x097d00);
		this.lines[3] = new LineInfo(4, 46, 12, 0, 0xffbb00);
		repaint();
	}

	public void commandAction(Command command, Displayable displayable)
	{
		// The check and the set happen under one lock, so two quick commands cannot start two
		// workers.
		synchronized (this)
		{
			if (this.worker != null) return;
			this.pendingCommand = command;
			this.worker = new Thread(this);
			this.worker.start();
		}
	}

	public void run()
	{
		// Commands are compared by reference against the objects created in the constructor.
		if (this.pendingCommand == this.backCommand)
			Display.getDisplay(this.app)
			.setCurrent(this.previousScreen);
		else if (this.pendingCommand == this.selectCommand || this.pendingCommand == this.routeCommand) selectStop();
		// Clearing worker under the same lock is what lets the next command start.
		synchronized (this)
		{
			this.worker = null;
		}
	}

	public void paint(Graphics graphics)
	{
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(0, 0, getWidth(), getHeight());

		// Centres the scheme; on a 128-pixel-wide screen originX = 64 - 55 = 9.
		int originX = this.width / 2 - 55;
		int originY = this.height / 2 - 52;

		graphics.setColor(this.lines[0].color);
		graphics.drawLine(originX + this.stationX[0] + 1, originY + this.stationY[0] + 1, originX + this.stationX[0] + 1, originY + this.stationY[11] + 1);
		graphics.drawLine(originX + this.stationX[0] + 1, originY + this.stationY[11] + 1, originX + this.stationX[13] + 1, originY + this.stationY[11] + 1);
		graphics.drawLine(originX + this.stationX[13] + 1, originY + this.stationY[11] + 1, originX + this.stationX[13] + 1, originY + this.stationY[18] + 1);

		graphics.setColor(this.lines[1].color);
		graphics.drawLine(originX + this.stationX[19] + 1, originY + this.stationY[19] + 1, originX + this.stationX[35] + 1, originY + this.stationY[35] + 1);

		graphics.setColor(this.lines[2].color);
		graphics.drawLine(originX + this.stationX[36] + 1, originY + this.stationY[36] + 1, originX + this.stationX[36] + 1, originY + this.stationY[37] + 1);
		graphics.drawLine(originX + this.stationX[36] + 1, originY + this.stationY[37] + 1, originX + this.stationX[40] + 1, originY + this.stationY[37] + 1);
		graphics.drawLine(originX + this.stationX[40] + 1, originY + this.stationY[37] + 1, originX + this.stationX[40] + 1, originY + this.stationY[45] + 1);

		graphics.setColor(this.lines[3].color);
		graphics.drawLine(originX + this.stationX[46] + 1, originY + this.stationY[46] + 1, originX + this.stationX[46] + 1, originY + this.stationY[50] + 1);
		graphics.drawLine(originX + this.stationX[46] + 1, originY + this.stationY[50] + 1, originX + this.stationX[54] + 1, originY + this.stationY[50] + 1);
		graphics.drawLine(originX + this.stationX[54] + 1, originY + this.stationY[50] + 1, originX + this.stationX[54] + 1, originY + this.stationY[57] + 1);

		// station markers, cut out of the icon sheet by line
		for (int station = 0; station < this.stationCount; station++)
		{
			graphics.setClip(originX + this.stationX[station], originY + this.stationY[station], 4, 4);
			switch (findLine(station))
			{
			case 0:
				graphics.drawImage(this.icons, originX + this.stationX[station] - 32, originY + this.stationY[station], Graphics.LEFT | Graphics.TOP);
				break;
			case 1:
				graphics.drawImage(this.icons, originX + this.stationX[station] - 32, originY + this.stationY[station] - 4, Graphics.LEFT | Graphics.TOP);
				break;
			case 2:
				graphics.drawImage(this.icons, originX + this.stationX[station] - 36, originY + this.stationY[station], Graphics.LEFT | Graphics.TOP);
				break;
			case 3:
				graphics.drawImage(this.icons, originX + this.stationX[station] - 36, originY + this.stationY[station] - 4, Graphics.LEFT | Graphics.TOP);
				break;
			}
		}
		// transfer station markers
		graphics.setClip(originX + this.stationX[9] - 1, originY + this.stationY[9] - 1, 6, 6);
		// The 6x6 clip starts one pixel up and left of the station. Here it exposes the sheet tile
		// at (20,6), because (x - 1) - (x - 21) = 20 and (y - 1) - (y - 7) = 6.
		graphics.drawImage(this.icons, originX + this.stationX[9] - 21, originY + this.stationY[9] - 7, Graphics.LEFT | Graphics.TOP);

		graphics.setClip(originX + this.stationX[10] - 1, originY + this.stationY[10] - 1, 6, 6);
		graphics.drawImage(this.icons, originX + this.stationX[10] - 27, originY + this.stationY[10] - 1, Graphics.LEFT | Graphics.TOP);

		graphics.setClip(originX + this.stationX[12] - 1, originY + this.stationY[12] - 1, 6, 6);
		graphics.drawImage(this.icons, originX + this.stationX[12] - 21, originY + this.stationY[12] - 1, Graphics.LEFT | Graphics.TOP);

		graphics.setClip(originX + this.stationX[26] - 1, originY + this.stationY[26] - 1, 6, 6);
		graphics.drawImage(this.icons, originX + this.stationX[26] - 15, originY + this.stationY[26] - 1, Graphics.LEFT | Graphics.TOP);

		graphics.setClip(originX + this.stationX[27] - 1, originY + this.stationY[27] - 1, 6, 6);
		graphics.drawImage(this.icons, originX + this.stationX[27] - 15, originY + this.stationY[27] - 7, Graphics.LEFT | Graphics.TOP);

		graphics.setClip(originX + this.stationX[53] - 1, originY + this.stationY[53] - 1, 6, 6);
		graphics.drawImage(this.icons, originX + this.stationX[53] - 27, originY + this.stationY[53] - 7, Graphics.LEFT | Graphics.TOP);

		// Resets the clip so the cursor and the labels below are not cut to the last marker.
		graphics.setClip(0, 0, getWidth(), getHeight());

		// cursor on the selected station
		graphics.setColor(0xFF00FF);
		// The selected station is firstStation + offset; for example, line index 1 with offset 3
		// gives station 22.
		graphics.fillRect(originX + this.stationX[this.lines[this.currentLine].firstStation + this.lines[this.currentLine].offset] - 1, originY + this.stationY[this.lines[this.currentLine].firstStation + this.lines[this.currentLine].offset] - 1, 5, 5);
		graphics.setColor(0);
		graphics.drawRect(originX + this.stationX[this.lines[this.currentLine].firstStation + this.lines[this.currentLine].offset] - 1, originY + this.stationY[this.lines[this.currentLine].firstStation + this.lines[this.currentLine].offset] - 1, 5, 5);

		for (int line = 0; line < 4; line++)
			this.app.font.drawString(graphics, "" + (line + 1), originX + this.lineLabelPositions[line * 2], originY + this.lineLabelPositions[line * 2 + 1], false);
		// station name goes to the half of the screen away from the cursor
		if (originY + this.stationY[this.lines[this.currentLine].firstStation + this.lines[this.currentLine].offset] > this.height / 2)
			this.app.font.drawLabel(graphics, this.stationNames[(this.lines[this.currentLine].firstStation + this.lines[this.currentLine].offset)], this.width / 2, 0, true, 0xFFFFFF, true);
		else this.app.font.drawLabel(graphics, this.stationNames[(this.lines[this.currentLine].firstStation + this.lines[this.currentLine].offset)], this.width / 2, this.height - 13, true, 0xFFFFFF, false);
		System.gc();
	}
	/**
	 * Each direction is tested by its own if, and both the number key and the game action are
	 * accepted.
	 */
	public void keyPressed(int keyCode)
	{
		int gameAction = getGameAction(keyCode);
		if (keyCode == KEY_NUM2 || gameAction == UP) previousStop();
		if (keyCode == KEY_NUM8 || gameAction == DOWN) nextStop();
		if (keyCode == KEY_NUM4 || gameAction == LEFT) previousLine();
		if (keyCode == KEY_NUM6 || gameAction == RIGHT) nextLine();
		// In mode 1 the fire key sends routeCommand through a worker thread, dropped like a command
		// while one runs. In any other mode it selects the stop directly.
		if (keyCode == KEY_NUM5 || gameAction == FIRE) if (this.mode == 1) synchronized (this)
		{
			if (this.worker == null)
			{
				this.pendingCommand = this.routeCommand;
				this.worker = new Thread(this);
				this.worker.start();
			}
		}
		else selectStop();
		System.gc();
		// Repaints after every key, including keys that changed nothing.
		repaint();
	}

	private void previousStop()
	{
		// Wraps around; at offset 0 on the first line (count 19) the cursor goes to 18.
		if (this.lines[this.currentLine].offset > 0) this.lines[this.currentLine].offset -= 1;
		else this.lines[this.currentLine].offset = (this.lines[this.currentLine].count - 1);
	}

	private void nextStop()
	{
		// At the last station of the line (count - 1), the cursor goes back to 0.
		if (this.lines[this.currentLine].offset < this.lines[this.currentLine].count - 1) this.lines[this.currentLine].offset += 1;
		else this.lines[this.currentLine].offset = 0;
	}

	private void previousLine()
	{
		// Line indexes wrap between 0 and 3.
		if (this.currentLine > 0) this.currentLine -= 1;
		else this.currentLine = 3;
	}

	private void nextLine()
	{
		if (this.currentLine < 3) this.currentLine += 1;
		else this.currentLine = 0;
	}

	private void selectStop()
	{
		// Passes the map coordinates, not the scheme coordinates used by paint. This method runs
		// either on the worker thread through run or directly from keyPressed.
		this.routeScreen.showStation(this.stationMapX[(this.lines[this.currentLine].firstStation + this.lines[this.currentLine].offset)], this.stationMapY[(this.lines[this.currentLine].firstStation + this.lines[this.currentLine].offset)]);
		Display.getDisplay(this.app).setCurrent(this.routeScreen);
	}

	// each record: name length, name bytes, scheme x and y, then map x and y, 16-bit little-endian
	private void loadStations()
	{
		int length = 0;
		int station = 0;
		byte[] buffer = new byte[30];
		try
		{
			InputStream inputStream = getClass().getResourceAsStream("metro.dat");
			if (inputStream != null) try
			{
				// Each record starts with one length byte, and the loop runs until read returns -1
				// at end of stream; station counts the records read.
				while ((length = inputStream.read()) != -1)
				{
					MapDataLoader.readData(inputStream, buffer, length);
					// The name uses length - 1 bytes, so the last byte counted by the length is left
					// out of the name.
					this.stationNames[station] = JMNApp.convertString(new String(buffer, 0, length - 1));
					// Scheme coordinates are single bytes, so read returns them as 0 to 255.
					this.stationX[station] = ((short)inputStream.read());
					this.stationY[station] = ((short)inputStream.read());
					// The low byte comes first, because Java evaluates the left operand first, and
					// the high byte is shifted by 8. XOR works like OR here because the bits do
					// not overlap: bytes 0x34, 0x12 give 0x1234. The short cast turns values above
					// 32767 negative.
					this.stationMapX[station] = ((short)(inputStream.read() ^ inputStream.read() << 8));
					this.stationMapY[station] = ((short)(inputStream.read() ^ inputStream.read() << 8));
					station++;
				}
			}
			catch (IOException err)
			{
				err.printStackTrace();
			}
			// The stream is closed in the outer try; an IOException from close is ignored.
			if (inputStream != null) inputStream.close();
		}
		catch (IOException err) {}
		System.gc();
	}

	public int findLine(int station)
	{
		for (int line = 3; line >= 0; line--)
			if (station >= this.lines[line].firstStation) return line;
		return 0;
	}

	/**
	 * Sets the screen the back command shows; it starts as routeScreen.
	 */
	public void setReturnScreen(Displayable displayable)
	{
		this.previousScreen = displayable;
	}
}
