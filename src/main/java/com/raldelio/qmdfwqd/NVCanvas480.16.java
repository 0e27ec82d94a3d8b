package com.raldelio.qmdfwqd;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


public class NVCanvas480 extends Canvas implements Runnable {


	public static int sends = 0;

	private static final int fontHeight = font.getHeight();

	public static short ScreenWidth = (short) 320;
	public static short ScreenHeight = (short) 480;
	public static byte gameState = (byte) 0;


	Image demo;
	private Image imgTitle;
	public Image img_cdbz;
	public Image img_cdsc;
	public Image img_cdyyg;
	public Image img_cdyyk;
	public Image img_gdyx;
	public Image img_gy;
	public Image img_jxyx;
	public Image img_ksyx;

	public Image[] imgmenu;
	public Image[] imgyon;
	public Image[] imghead;
	public Image[] imgwhere;
	public Image[] imgskill;
	public Image[] imgban;
	public Image[] imgcard;
	public Image imgmohu;
	public Image imgbreak;
	private int mapBlockWidthNum;

	private byte[][] mapPic;

	private byte[][] mapPass;

	private byte[][] mapNPC;

	byte[][] mapPath;

	byte[] mapPathAssitant;

	byte[][] mapBuild;

	byte[] mapBuildAssitant;

	public byte stage;

	// Loads the image once; a missing resource is reported and leaves the image as it was
	private Image createImage(Image img, String str) {
		// An image already loaded is returned as it is, so repeated load calls cost nothing.
		if (img == null) {
			try {
				img = Image.createImage(str);
			} catch (Exception e) {
				pn("create Image error:" + str);
			}
		}
		return img;
	}

	void changeState(byte state, int subState) {
		// the sub state is only taken when it fits into a byte
		if (subState <= 127 && subState >= -128) {
			GameSubState = (byte) subState;
		}
		switch (state) {
		case -3:
			// In state -3, when sends is 1 and the right soft key has been pressed, gameState is
			// set to 1 and the send status cleared. The assignment after the switch then sets
			// gameState back to -3.
			switch (sends) {
			case 1:
				if (SMS480.is_soft_right) {
					gameState = (byte) 1;
					sms_activate.sendStatus = 0;
					SMS480.clearKey();
				}
				break;
			}
			break;
		case 0:
			loadData(-1, true, 999);
			break;

		case 1:
			// Entering state 1 releases the logos and the stage data, then loads the menu images.
			loadData(-1, false, 999);
			loadData(2, false, 999);
			loadData(0, true, 999);
			break;
		case 2:
			loadData(0, false, 999);
			break;
		}
		// Always set last, after any loading for the new state has finished.
		gameState = state;
	}

	/**
	 * Dispatches one loading step: -1 logo images, 0 menu and title images, 1 shared game images,
	 * 2 stage pack images and map. "is" true loads, false releases; the return value is the step's
	 * own finish flag, and an unknown step logs and returns false.
	 */
	private boolean loadData(int step, boolean is, int guage) {
		boolean finish = false;

		switch (step) {
		case -1:
			finish = loadData_f1(is, guage);
			break;
		case 0:
			finish = loadData_0(is, guage);
			break;
		case 1:
			finish = loadData_1(is, guage);
			break;
		case 2:
			finish = loadData_2(is, guage);
			break;
		default:
			pr("error in loadData(int step,boolean is)");
			pr("step = " + step);
		}
		return finish;
	}

	private boolean loadData_f1(boolean is, int guage) {

		if (is) {
			// Needs imgLogo created beforehand; its length decides how many /logoN.png files are
			// read.
			for (int i = 0; i < imgLogo.length;) {
				imgLogo[i] = createImage(imgLogo[i], "/logo" + i + ".png");
				i++;
			}
		} else {
			for (int i = 0; i < imgLogo.length;) {
				imgLogo[i++] = null;
			}
		}

		return true;

	}

	private boolean loadData_0(boolean is, int guage) {
		if (is) {
		    imgTitle = createImage(imgTitle, "/title480.png");
			img_cdbz = createImage(img_cdbz, "/img_cdbz.png");
			img_cdsc = createImage(img_cdsc, "/img_cdsc.png");
			img_cdyyg = createImage(img_cdyyg, "/img_cdyyg.png");
			img_cdyyk = createImage(img_cdyyk, "/img_cdyyk.png");
			img_gdyx = createImage(img_gdyx, "/img_gdyx.png");
			img_gy = createImage(img_gy, "/img_gy.png");
			img_jxyx = createImage(img_jxyx, "/img_jxyx.png");
			img_ksyx = createImage(img_ksyx, "/img_ksyx.png");
			demo = createImage(demo, "/demo.png");
			// New arrays are made on each load call, so images loaded earlier into these arrays
			// are loaded again.
			imgmenu = new Image[7];
			imghead = new Image[3];
			imgwhere = new Image[9];
			imgskill = new Image[2];
			imgban = new Image[3];
			imgcard = new Image[2];
			imgyon = new Image[2];
			for (int i = 0; i < imgyon.length; i++) {
				imgyon[i] = createImage(imgyon[i], "/yon" + i + ".png");
			}
			for (int i = 0; i < imgban.length; i++) {
				imgban[i] = createImage(imgban[i], "/ban" + i + ".png");
			}
			for (int i = 0; i < imgcard.length; i++) {
				imgcard[i] = createImage(imgcard[i], "/card" + i + ".png");
			}
			imgmohu = createImage(imgmohu, "/statusBar0.png");
			for (int i = 0; i < imgskill.length; i++) {
				imgskill[i] = createImage(imgskill[i], "/skill" + i + ".png");
			}
			for (int i = 0; i < imgwhere.length; i++) {
				imgwhere[i] = createImage(imgwhere[i], "/key" + i + ".png");
			}
			for (int i = 0; i < imgmenu.length; i++) {
				imgmenu[i] = createImage(imgmenu[i], "/m" + i + ".png");
			}
			for (int i = 0; i < imghead.length; i++) {
				imghead[i] = createImage(imghead[i], "/shou" + i + ".png");
			}

			for (int i = 0; i < imgHead.length; i++) {
				imgHead[i] = createImage(imgHead[i], "/h_" + i + ".png");
			}
			for (int i = 0; i < numImg.length; i++) {
				numImg[i] = createImage(numImg[i], "/num" + i + ".png");
			}

			gauze = createImage(gauze, "/gauze.png");
			for (int i = 0; i < imgAr.length; i++) {
				imgAr[i] = createImage(imgAr[i], "/ar" + i + ".png");
			}
			for (int i = 0; i < imgStart.length; i++) {
				imgStart[i] = createImage(imgStart[i], "/star" + i + ".png");
			}
		} else {
			imgTitle = null;
			img_cdbz = null;
			img_cdsc = null;
			img_cdyyg = null;
			img_cdyyk = null;
			img_gdyx = null;
			img_gy = null;
			img_jxyx = null;
			img_ksyx = null;
			// Only the single images and imgHead are released; the other menu arrays keep their
			// images.
			for (int i = 0; i < imgHead.length; i++) {
				imgHead[i] = null;
			}
			System.gc();
		}
		return true;
	}



	private boolean loadData_1(boolean is, int guage) {
		boolean finish = false;


		// A negative guage only logs; nothing is loaded and false is returned, as it is when "is"
		// is false.
		if (guage < 0) {
			pr("error in loadData_1 guage < 0");
		} else {
			if (is) {
				// Each guage value loads one group, so a caller can spread loading over many
				// calls. Values with no case load nothing; only 50 reports that loading is done.
				switch (guage) {
				case 0:
					for (int i = 0; i < 4; i++) {
						imgPlayer[i] = createImage(imgPlayer[i], "/p" + i
								+ ".png");
					}
					break;
				case 1:
					imgBaby = createImage(imgBaby, "/baby.png");
					break;
				case 2:
					imgWind = createImage(imgWind, "/wind.png");
					break;
				case 10:
					imgUnit[10][0] = createImage(imgUnit[10][0],
							"/10_0.png");
					break;
				case 11:
					imgUnit[11][0] = createImage(imgUnit[11][0],
							"/11_0.png");
					break;
				case 12:
					imgUnit[12][0] = createImage(imgUnit[12][0],
							"/12_0.png");
					break;
				case 13:
					imgUnit[13][0] = createImage(imgUnit[13][0],
							"/13_0.png");
					break;
				case 14:
					imgUnit[14][0] = createImage(imgUnit[14][0],
							"/14_0.png");
					break;

				case 30:
					imgRoadItem[0][0] = createImage(imgRoadItem[0][0],
							"/item_0_0.png");
					break;
				case 31:
					imgDie = createImage(imgDie, "/die.png");
					break;
				case 32:
					imgStatusBar = createImage(imgStatusBar,
							"/statusBar480.png");
					break;
				case 34:
					for (int i = 0; i < imgCursor.length; i++) {
						imgCursor[i] = createImage(imgCursor[i], "/cursor_" + i
								+ ".png");
					}
					break;
				case 35:
					for (int i = 0; i < numImg.length; i++) {
						numImg[i] = createImage(numImg[i], "/num" + i + ".png");
					}
					break;
				case 36:
					imgSubShot = createImage(imgSubShot, "/subShot.png");
					break;
				case 37:
					for (int i = 0; i < imgBoom.length; i++) {
						imgBoom[i] = createImage(imgBoom[i], "/boom_" + i
								+ ".png");
					}
					break;
				case 38:
					imgRoadItem[3][0] = createImage(imgRoadItem[3][0],
							"/item_3_0.png");
					break;
				case 39:
					for (int i = 0; i < imgHead.length; i++) {
						imgHead[i] = createImage(imgHead[i], "/h_" + i + ".png");
					}
					break;

				case 40:
					imgCard = createImage(imgCard, "/card.png");
					break;

				case 41:
					imgZhu = createImage(imgZhu, "/zhu.png");
					break;

				case 42:
					imgDate = createImage(imgDate, "/date.png");
					break;

				case 50:
					finish = true;
					break;
				}
			}
		}

		return finish;
	}


	private boolean loadData_2(boolean is, int guage) {
		boolean finish = false;

		int i = 0, j = 0;
		String pack = "";
		// Stages 1 and 2 read from /pack1/, 3 and 4 from /pack2/. Any other stage leaves pack
		// empty, so the paths become root paths such as "/0_0.png".
		switch (stage) {
		case 1:
		case 2:
			pack = "/pack1/";
			break;
		case 3:
		case 4:
			pack = "/pack2/";
			break;
		}

		if (guage < 0)
			pr("error in loadData_2 guage < 0");
		else
			if (is) {
			switch (guage) {
			// Only guage 0, 30, 31, 49 and 50 load anything here; 50 builds the map and reports
			// finish.
			case 0:
				imgUnit[0][0] = createImage(imgUnit[0][0], pack
						+ "0_0.png");
				break;
			case 30:
				for (i = 0; i < 4; i++) {
					imgUnit[20][i] = createImage(imgUnit[20][i], pack
							+ "20_" + i + ".png");
				}
				break;
			case 31:
				for (i = 0; i < 2; i++) {
					imgUnit[21][i] = createImage(imgUnit[21][i], pack
							+ "21_" + i + ".png");
				}
				break;
			case 49:
				imgMap = createImage(imgMap, pack + "map.png");
				// The map sheet is cut into 16-pixel tiles, so a 256-pixel-wide sheet gives 16
				// tiles per row. imgMap must have loaded by this point or getWidth fails.
				mapBlockWidthNum = imgMap.getWidth() / 16;
				break;
			case 50:
				// loadMap comes after guage 49 so that imgMap and mapBlockWidthNum are already
				// set.
				loadMap(stage);
				finish = true;
				break;

			}
		} else {
			// Releasing clears every unit image of all stages, then the map arrays, before asking
			// for garbage collection.
			for (i = 0; i < imgUnit.length; i++)
				for (j = 0; j < imgUnit[i].length; j++)
					imgUnit[i][j] = null;

			clsMap();

			System.gc();
		}

		return finish;
	}

	/**
	 * Loads in one call everything loadData_1 and loadData_2 load step by step, ending with the
	 * map for the current stage.
	 */
	public void loadImage() {
		int i = 0;
		for (i = 0; i < 4; i++) {
			imgPlayer[i] = createImage(imgPlayer[i], "/p" + i + ".png");
		}
		imgBaby = createImage(imgBaby, "/baby.png");
		imgWind = createImage(imgWind, "/wind.png");
		imgUnit[10][0] = createImage(imgUnit[10][0], "/10_0.png");
		imgUnit[11][0] = createImage(imgUnit[11][0], "/11_0.png");
		imgUnit[12][0] = createImage(imgUnit[12][0], "/12_0.png");
		imgUnit[13][0] = createImage(imgUnit[13][0], "/13_0.png");
		imgUnit[14][0] = createImage(imgUnit[14][0], "/14_0.png");

		imgRoadItem[0][0] = createImage(imgRoadItem[0][0], "/item_0_0.png");
		imgDie = createImage(imgDie, "/die.png");
		imgStatusBar = createImage(imgStatusBar, "/statusBar480.png");
		for (i = 0; i < imgCursor.length; i++) {
			imgCursor[i] = createImage(imgCursor[i], "/cursor_" + i + ".png");
		}
		for (i = 0; i < numImg.length; i++) {
			numImg[i] = createImage(numImg[i], "/num" + i + ".png");
		}
		imgSubShot = createImage(imgSubShot, "/subShot.png");
		for (i = 0; i < imgBoom.length; i++) {
			imgBoom[i] = createImage(imgBoom[i], "/boom_" + i + ".png");
		}
		imgRoadItem[3][0] = createImage(imgRoadItem[3][0], "/item_3_0.png");
		for (i = 0; i < imgHead.length; i++) {
			imgHead[i] = createImage(imgHead[i], "/h_" + i + ".png");
		}
		imgCard = createImage(imgCard, "/card.png");
		imgZhu = createImage(imgZhu, "/zhu.png");
		imgDate = createImage(imgDate, "/date.png");

		String pack = "";
		switch (stage) {
		case 1:
		case 2:
			pack = "/pack1/";
			break;
		case 3:
		case 4:
			pack = "/pack2/";
			break;
		}

		imgUnit[0][0] = createImage(imgUnit[0][0], pack + "0_0.png");

		for (i = 0; i < 4; i++) {
			imgUnit[20][i] = createImage(imgUnit[20][i], pack + "20_" + i
					+ ".png");
		}

		for (i = 0; i < 2; i++) {
			imgUnit[21][i] = createImage(imgUnit[21][i], pack + "21_" + i
					+ ".png");
		}

		imgMap = createImage(imgMap, pack + "map.png");
		// Same 16-pixel tile width as in loadData_2; the map image has to be present.
		mapBlockWidthNum = imgMap.getWidth() / 16;
		loadMap(stage);

	}


	private void clsMap() {
		mapPic = null;
		mapPass = null;
		mapNPC = null;
		mapPath = null;
		mapPathAssitant = null;
		mapBuild = null;
		mapBuildAssitant = null;

		imgMap = null;
	}


	int sayRear;
	int sayFront;
	boolean autoDialog;
	int sayTime;
	String outSentence;
	private final byte[] dialogSize;
	int outWWhf;
	int outFrame;
	int whSpeak;

	private int fullSentencesFontNums;

	private int diaWords;
	private int diaHeight;
	private int diaWidth;
	private int frameEffectTopY;
	int outWWh;
	void initSayOutQueue() {
		sayFront = sayRear = 0;
	}

	boolean sayOutQueueEmpty() {
		return sayRear == sayFront;
	}

	boolean sayOutDeQueue() {
		boolean finish = false;
		if (!sayOutQueueEmpty()) {
			outSentence = sayQue[sayFront];
			whSpeak = sayWho[sayFront];
			autoDialog = sayAuto[sayFront];
			isSaying = true;
			outWWh = 0;
			sayTime = 0;
			// Wraps with the same 20-slot size used by sayOut.
			sayFront = (sayFront + 1) % 20;
			finish = true;
		}
		return finish;
	}

	// Ring buffer of 20 slots; one slot stays free to tell full from empty
	public boolean sayOut(String sout, int who, boolean auto) {
		boolean finish = false;
		if (((sayRear + 1) % 20) == sayFront)
		{
			finish = false;
		} else {
			sayQue[sayRear] = sout;
			sayWho[sayRear] = who;
			sayAuto[sayRear] = auto;
			sayRear = (sayRear + 1) % 20;
			// When nothing is showing, the new sentence starts at once; otherwise it waits until
			// the current one ends in drawSentenceDialog.
			if (!isSaying)
				sayOutDeQueue();
			finish = true;
		}
		return (finish);
	}

	/**
	 * outWWh counts the lines revealed so far. Key -2 reveals one more, -1 takes one back but
	 * never below zero.
	 */
	void handleDialog() {
		switch (currentKeyDown) {
		case -2:
			outWWh++;
			break;
		case -1:
			if (outWWh > 0)
				outWWh--;
			break;
		}
		if (autoDialog) {
			// In auto mode one more line shows every 10 calls, for example on calls 10, 20 and 30.
			if (++sayTime % 10 == 0)
				outWWh++;
		}
		// The key is used up here, so one press acts only once.
		currentKeyDown = 9999;
	}

	boolean isSaying;

	int currentKeyDown;
	String[] sayQue;
	int[] sayWho;
	boolean[] sayAuto;

	void drawSentenceDialog(Graphics g) {
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		drawRectWithCorner(g, 8, 20, diaWidth, diaHeight, 0xE10807, true);
		drawRectWithCorner(g, 11, 20 + 2, diaWidth - 6, diaHeight - 4, 0xFFDF4C, true);
		// A speaker index outside imgHead draws no portrait.
		if (whSpeak >= 0 && whSpeak < imgHead.length) {
			g.drawImage(imgHead[whSpeak], 8, 20 + diaHeight, Graphics.TOP | Graphics.LEFT);
		}

		int cline = 0;
		int nlcount = 0;

		int n = 0;
		// Walks the text until outWWh lines have been counted; a line ends after diaWords
		// characters or at '\n'. n becomes the first character still to show.
		while (n < outSentence.length() && (cline / 1) < outWWh) {
			nlcount++;
			if ((nlcount >= diaWords) || outSentence.charAt(n) == '\n') {
				cline++;
				nlcount = 0;
			}
			n++;
		}
		// Text left over is drawn as one line from n. Once all lines are counted the dialog resets
		// and the next queued sentence, if any, starts.
		if (n < outSentence.length()) {

			g.setColor(0xE10807);
			drawStringToScreen(g, outSentence, dialogSize[1] + 8, dialogSize[2] + 20, n, 1, diaWords);
		} else {
			outWWh = 0;
			outSentence = "";
			autoDialog = false;
			sayTime = 0;
			isSaying = false;
			if (!sayOutQueueEmpty())
				sayOutDeQueue();
		}
	}

	/**
	 * Draws from index n to at most maxline lines of WordsN characters each. '\n' ends a line
	 * early, and the last character always ends one. '\n' and '&' are never drawn.
	 */
	void drawStringToScreen(Graphics g, String outs, int strLeft, int topy, int n, int maxline, int WordsN) {
		String sout = "";
		int cline = 0;
		int nlcount = 0;

		while (n < outs.length() && cline < maxline) {
			if (outs.charAt(n) != '\n' && outs.charAt(n) != '&')
				sout += outs.charAt(n);
			nlcount++;
			if ((nlcount >= WordsN) || outs.charAt(n) == '\n' || n >= (outs.length() - 1)) {
				// Line spacing is the font height plus dialogSize[0] extra pixels.
				g.drawString(sout, strLeft, topy + (dialogSize[0] + fontHeight) * cline, 0);
				cline++;
				nlcount = 0;
				sout = "";
			}
			// '&' resets the character count, so the count for a line starts again after it.
			if (outs.charAt(n) == '&') {
				nlcount = 0;
			}

			n++;
		}
	}

	/**
	 * Scrolls a whole text upward by outFrame pixels on black and returns true only when key -7 is
	 * pressed, which also resets the scroll.
	 */
	boolean drawFullScreenSentence(Graphics g, String strout, String head) {

		g.setClip(0, 0, ScreenWidth, ScreenHeight);

		g.setColor(0X000000);
		g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		g.drawImage(imgbreak, 0, 0, 0);

		int cline = 0;
		int nlcount = 0;
		int n = 0;
		// Because cline is divided by 1000, any outWWhf of 1 or more counts through the whole
		// text; with outWWhf at 0 nothing is shown.
		while (n < strout.length() && (cline / 1000) < outWWhf) {
			if (strout.charAt(n) == '&') {
				nlcount = 0;
			}
			nlcount++;
			if ((nlcount >= fullSentencesFontNums) || strout.charAt(n) == '\n') {
				cline++;
				nlcount = 0;
			}

			n++;
		}

		if (n < strout.length()) {

			g.setColor(0XFFFFFF);


			drawStringToScreen(g, strout, 20, frameEffectTopY - outFrame, n, 1000, fullSentencesFontNums);
		}
		// The text rises 2 pixels each frame on its own; keys -6, -5 and -2 add 20 pixels, and -1
		// goes back 40.
		outFrame += 2;
		drawBottomButton(g, "", "返回", 0xFFFFFF);
		g.setColor(0XFFFFFF);
		g.drawString(head, ScreenWidth >> 1, 10, Graphics.TOP | Graphics.HCENTER);
		switch (currentKeyDown) {
		case -7:

			outWWhf = outFrame = 0;
			currentKeyDown = 9999;
			return true;

		case -6:
		case -5:
		case -2:
			outFrame += 20;
			currentKeyDown = 9999;
			break;

		case -1:
			outFrame -= 40;
			currentKeyDown = 9999;
			break;
		}
		return false;
	}

	private Image imgCard;

	private Image imgZhu;
	private Image imgDate;

	private Image gauze;

	private Image[] imgStart;
	private Image[] imgAr;
	private Image[] imgLogo;
	private Image[] imgPlayer;
	private Image[][] imgUnit;
	private Image[][] imgRoadItem;
	private Image[] imgCursor;
	private Image[] numImg;
	private Image[] imgBoom;
	private Image[] imgHead;
	private Image imgSubShot;
	private Image imgWind;
	private Image imgBaby;
	private Image imgMap;
	private Image imgDie;
	private Image imgStatusBar;
	public SMS480 sms_activate;
	byte GameSubState;

}
