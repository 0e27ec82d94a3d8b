package com.raldelio.qmdfwqd;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NVCanvas480 extends Canvas implements Runnable {
	private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	//游戏状态
	public static byte gameState = 0;
	public static short ScreenWidth = 320;
	public static short ScreenHeight = 480;
	public Image img_cdbz;
	public Image img_cdyyk;
	public Image img_cdyyg;
	public Image img_ksyx;
	public Image img_jxyx;
	public Image img_gdyx;
	public Image img_gy;
	Image img_URL;
	private Image imgTitle;
	boolean thistime = false;
	long nowtime;
	int head_time;
	int menutime;
	public int loadtime;
	public int state_pay_id;
	public int jttime;
	public int roletime;
	private boolean tryState;
	public String strhelp;
	String strAbout;
	String strPay2;
	String str1;
	String str_GamePay1;
	public byte stage;
	private byte totalStage;
	public byte totalPlayer;
	private Random rnd;
	private int playerXA, playerYA;
	private byte walkframecount, walkCount;
	private boolean rightMe;
	private byte playerPoint;
	private byte currentPlayer;
	byte[] playerIndex;
	private short exponent;
	private final short[] payBuild_BASE;
	private final short[] buyBuild_BASE;
	private final short[] payBuild21_BASE;
	private final short[] buyBuild21_BASE;
	private long[] payBuild21;
	private long[] buyBuild21;
	private long[] payBuild;
	private long[] buyBuild;
	private int[] buildCount;
	private int[] playerDian;
	byte GameSubState;
	private Image[] imgAr;
	private boolean web;
	public int[][] msroleXY;
	private int gameFlag;
	boolean isSaying;
	int smsMoveY;
	byte menuItem;
	byte focus;
	private int makingCount;
	byte gameMenu;
	byte systemMenu;
	boolean fromLoad;
	boolean isTriger;
	byte cursorState;
	boolean isAnimation;
	int currentKeyDown;
	private boolean tuichu;
	public String[] Help_string;
	public String[] lst_string;
	public int helpY;
	public boolean is_music = true;
	public Image imgbreak;
	public Image[] imgload;
	public Image imgmsbreak;
	public Image[] imgmsrole;
	public Image imgindex;
	public Image imgsprbreak;
	public Image[] imgspr;
	public Image[] imgsprname;
	public Image[] imgmsname;
	public Image[] imgmsmap;
	public Image[] imgkaiqi;
	byte JSRMS;
	byte DTRMS;
	private void drawTitle(Graphics g) {
		++menutime;
		g.drawString("0", 0, 0, 0);
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		switch (GameSubState) {
			case 0:
				if (!thistime) {
					nowtime = System.currentTimeMillis();
					thistime = true;
				}

				head_time++;
				jttime++;
				if (jttime > 100) {
					jttime = 0;
				}
				g.drawImage(imgTitle, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(img_ksyx, 23, 410, 0);
				g.drawImage(img_jxyx, 175, 410, 0);
				g.drawImage(img_cdbz, 273, 5, 0);
				g.drawImage(img_gy, 273, 52, 0);
				if (is_music) {
					g.drawImage(img_cdyyk, 273, 99, 0);
				} else {
					g.drawImage(img_cdyyg, 273, 99, 0);
				}
				g.drawImage(img_gdyx, 273, 146, 0);
				switch (currentKeyDown) {
					case -6:
					case -5:
						switch (menuItem) {
							case 0:
								tryState = true;
								totalPlayer = 4;
								playerIndex[0] = 0;
								stage = 1;
								focus = 0;
								Loading(-1, 1, 10);
								break;
							case 1:
								loadtime = 0;
								if (loadFirst())	//加载最新数据
								{
									changeState((byte) 2, 1);
								}
								break;
							case 2:
								web = true;
								break;
							case 3:
								gameState = 6;
								break;
							case 4:
								helpY = 5;
								Help_string = parseTxt(strhelp, ScreenWidth - 50, font, '\n');
								gameState = 7;
								// The key is cleared straight away here, as it is after every
								// title frame, so one press acts only once.
								currentKeyDown = 9999;
								break;
							case 5:
								helpY = 5;
								Help_string = parseTxt(strAbout, ScreenWidth - 20, font, '\n');
								gameState = 8;
								break;
							case 6:
								gameState = 10;
								break;
							case 7:
								tuichu = true;
								break;
							default:
								break;
						}
						break;
					case -4:
						// Down and up wrap through items 0..6 and always step over item 2, so the
						// web entry is never selected by keys. Item 7 is never reached this way
						// either.
						if (++menuItem > 6) {
							menuItem = 0;
						}
						if (menuItem == 2) {
							menuItem = 3;
						}
						break;
					case -3:
						if (--menuItem < 0) {
							menuItem = 6;
						}
						if (menuItem == 2) {
							menuItem = 1;
						}
						break;
					default:
						break;
				}
				currentKeyDown = 9999;
				break;
			case 10:
				g.setClip(0, 0, ScreenWidth, ScreenHeight);
				g.drawImage(imgmsbreak, 0, 0, 0);
				switch (focus) {
					case 0:///人数
						g.drawImage(imgmsrole[3], msroleXY[0][0], msroleXY[0][1], 0);
						g.drawImage(imgmsrole[0], msroleXY[0][0] + 10, msroleXY[0][1] + 9, 0);
						g.drawImage(imgmsrole[3], msroleXY[1][0], msroleXY[1][1] + 50, 0);
						g.drawImage(imgmsrole[1], msroleXY[1][0] + 10, msroleXY[1][1] + 61, 0);
						g.drawImage(imgmsrole[3], msroleXY[2][0], msroleXY[2][1] + 100, 0);
						g.drawImage(imgmsrole[2], msroleXY[2][0] + 10, msroleXY[2][1] + 109, 0);
						// totalPlayer runs from 2 to 4, so the frame lands on row 0, 1 or 2, each
						// row 50 pixels below the last. For example, 3 players gives row 1 at y
						// offset 50.
						drawkuang(g, msroleXY[totalPlayer - 2][0], msroleXY[totalPlayer - 2][1] + (totalPlayer - 2) * 50);
						switch (currentKeyDown) {
							case -7:
								GameSubState = 0;
								break;
							case -6:
							case -5:
								focus = 1;
								break;
							case -2:
								if (totalPlayer < 4) {
									totalPlayer++;
								}
								break;
							case -1:
								if (totalPlayer > 2) {
									totalPlayer--;
								}
								break;
							default:
								break;
						}
						break;
					case 1://角色选择
						g.drawImage(imgmsname[0], ScreenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
						for (int i = 0; i < 4; i++) {
							if (imgspr[i * 2 + 1] == null) {
								// A missing image is only loaded on this frame and drawn from the
								// next frame on, so the first pass shows gaps.
								imgspr[i * 2 + 1] = createImage(imgspr[i * 2 + 1], "/spr" + (i * 2 + 1) + ".png");
							} else {
								g.drawImage(imgspr[i * 2 + 1], 20 + i * 75, 35, 0);
								if (JSRMS == 0 && i > 0) {
									g.drawImage(imgkaiqi[0], 20 + i * 75, 37, 0);
								}
							}
						}
						drawkuang2(g, 20 + playerIndex[0] * 75, 35);
						g.drawImage(imgsprbreak, ScreenWidth / 2, 200, 0);
						drawMirrorImage(g, imgsprbreak, ScreenWidth / 2 - imgsprbreak.getWidth(), 200, 0);
						g.drawImage(imgspr[playerIndex[0] * 2], 40, 235, Graphics.BOTTOM | Graphics.LEFT);
						// The clip shows a 38x13 window of the name strip. Moving the strip up 14
						// pixels per role index shows that role's name, e.g. index 2 draws from y
						// 180.
						g.setClip(200, 209, 38, 13);
						g.drawImage(imgsprname[0], 200, 208 - playerIndex[0] * 14, 0);
						g.setClip(0, 0, ScreenWidth, ScreenHeight);
						g.drawImage(imgsprname[1], 55, 260, 0);
						g.setColor(-1);
						g.drawString("20000", 90, 260, 0);
						// These read playerIndex[gameMenu], not playerIndex[0], so they show the
						// role picked above only when gameMenu is 0.
						g.drawString("" + buildCount[playerIndex[gameMenu]], 90, 284, 0);
						g.drawString("" + playerDian[playerIndex[gameMenu]], 90, 307, 0);
						g.drawString("" + exponent, 115, 337, 0);
						switch (currentKeyDown) {
							case -7:
								focus = 0;
								break;
							case -6:
							case -5:
								// With JSRMS at 0, only role 0 can be chosen for free. Any other
								// pick starts payment and focus does not move on.
								if (JSRMS == 0 && playerIndex[0] > 0) {
									nv.instance.is_jf = true;

									this.state_pay_id = 0;
									nv.instance.jifei(1);
								} else {
									focus = 2;
								}

								break;
							case -4:
								if (playerIndex[0] < 3) {
									playerIndex[0]++;
								}
								break;
							case -3:
								if (playerIndex[0] > 0) {
									playerIndex[0]--;
								}
								break;
							default:

								break;
						}
						break;
					case 2:
						g.drawImage(imgmsname[1], ScreenWidth / 2, 5, 17);
						for (int i = 0; i < 3; i++) {
							if (imgmsmap[i] == null) {
								imgmsmap[i] = createImage(imgmsmap[i], "/msmap" + i + ".png");
							} else {
								g.drawImage(imgmsmap[i], ScreenWidth / 2, i * 115 + 50, 17);
								if (DTRMS == 0 && i > 0) {
									g.drawImage(imgkaiqi[1], ScreenWidth / 2, i * 115 + 50 + 10, 17);
								}
							}
						}
						// Rows are 115 pixels apart when drawn but the frame steps by 116. For
						// stage 3 the frame sits at 2*116+50 = 282 while the map is at 280. The
						// frame reads imgmsmap[0], so this can fail on a frame where that image
						// has only just been loaded and is not yet drawn.
						drawkuang3(g, ScreenWidth / 2 - imgmsmap[0].getWidth() / 2, (stage - 1) * (115 + 1) + 50);
						switch (currentKeyDown) {
							case -7:
								focus = 1;
								break;
							case -6:
							case -5:
								// With DTRMS at 0, only stage 1 can be played for free. Later
								// stages go to the purchase flow instead of starting the game.
								if (DTRMS == 0 && stage > 1) {
									lst_string = parseTxt(strPay2, ScreenWidth - 40, font, '\n');
									nv.instance.is_jf = true;
									state_pay_id = 1;
									nv.instance.buy(str1, str_GamePay1);
								} else {
									GameSubState = 11;
									focus = 0;
								}

								break;
							case -2:
								if (stage < totalStage) {
									stage++;
								}
								break;
							case -1:
								if (stage > 1) {
									stage--;
								}
								break;
							default:
								break;
						}
						break;
				}
				drawyesno(g, true, true);
				currentKeyDown = 9999;
				break;
			case 11:
				//为其他玩家随机分配不重复的角色
				byte i = 0;
				byte j = 1;
				// Picks a random role id in 0..3 and keeps it only if no earlier slot, the human's
				// pick in slot 0 included, already holds it. This loops until totalPlayer slots
				// are filled, so it only ends when totalPlayer is at most 4.
				// Math.abs(Integer.MIN_VALUE) stays negative, so id can come out negative in that
				// one case, and the slot is then filled with it. i counts attempts but nothing
				// reads it.
				do {
					byte id = (byte) (Math.abs(rnd.nextInt()) % 4);
					byte k = 0;
					for (; k < j; k++) {
						if (playerIndex[k] == id) {
							break;
						}
					}
					if (k == j) {
						playerIndex[j++] = id;
					}
					i++;
				} while (j != totalPlayer);

				changeState((byte) 2, 0);
				break;
			default:
				break;
		}
	}

	///更多游戏
	public void drawmore_URL(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		if (img_URL == null) {
			try {
				// A missing logo is caught and skipped. Loading is retried on every frame while it
				// stays null.
				img_URL = Image.createImage("/logo/exit.png");
			} catch (Exception e) {
			}
		}
		if (img_URL != null) {
			g.drawImage(img_URL, (ScreenWidth >> 1), (ScreenHeight - img_URL.getHeight()) >> 1, Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0xffffff);
		drawexte(g, ScreenWidth, ScreenHeight,
				NVCanvas480.parseTxt("更多精彩游戏\n尽在游戏频道\nwap.example", ScreenWidth - 20, font, '\n'));
		g.drawString("确定", 2, ScreenHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("返回", ScreenWidth - 2, ScreenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
		switch (currentKeyDown) {
			case -7:
				GameSubState = 0;
				changeState((byte) 1, 0);
				break;
			case -6:
			case -5:
				tuichu = true;
				break;
			default:
				break;
		}
		currentKeyDown = 9999;
	}

	public void drawexte(Graphics g, int x, int y, String[] str) {
		// The clip stops one font line plus 5 pixels above the bottom, so scrolled text never
		// covers the soft-key labels. The clip is restored to full screen afterwards.
		g.setClip(0, 0, x, y - font.getHeight() - 5);
		for (int i = 0; i < str.length; i++) {

			// smsMoveY moves the whole block vertically. Lines start 20 pixels above the middle
			// and are one font height apart.
			g.drawString(str[i], x >> 1, (y >> 1) - 20 + smsMoveY + font.getHeight() * i, Graphics.TOP | Graphics.HCENTER);
		}
		g.setClip(0, 0, x, y);
	}

	public void drawfanhui(Graphics g) {
		g.setColor(0);
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		g.drawImage(imgbreak, 0, 0, 0);
		g.setColor(0);
		// Drawing the text in black at one pixel offsets in four directions, then in white at the
		// centre, gives it an outline over the background.
		g.drawString("确认返回主菜单？", (ScreenWidth + 1) / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString("确认返回主菜单？", (ScreenWidth - 1) / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString("确认返回主菜单？", ScreenWidth / 2, (ScreenHeight + 1) / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString("确认返回主菜单？", ScreenWidth / 2, (ScreenHeight - 1) / 2, Graphics.HCENTER | Graphics.TOP);
		g.setColor(-1);
		g.drawString("确认返回主菜单？", ScreenWidth / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
		drawyesno(g, true, true);
		switch (currentKeyDown) {
			case -7:
				gameMenu = 0;
				GameSubState = 1;
				currentKeyDown = 9999;
				break;
			case -6:
			case -5:
				systemMenu = 0;
				menuItem = 0;
				changeState((byte) 1, 0);
				break;
			default:
				break;
		}
		currentKeyDown = 9999;
	}

	public void drawkuang(Graphics g, int x, int y) {
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		roletime++;
		if (roletime > 100) {
			roletime = 0;
		}
		// The four corner marks sit on a 155x65 box. They move 0 to 2 pixels outward as roletime
		// cycles, which makes the frame pulse. drawkuang2 and drawkuang3 do the same with 66x66
		// and 190x102 boxes. All three share roletime, so each call also speeds up the others.
		drawMirrorImage(g, imgindex, x + 0 - 4 - roletime % 3, y + 0 - 4 - roletime % 3, 0);
		g.drawImage(imgindex, x + 155 - 4 + roletime % 3, y + 0 - 4 - roletime % 3, 0);
		draw180Image(g, imgindex, x + 0 - 4 - roletime % 3, y + 65 - 4 + roletime % 3, 0);
		draw270Image(g, imgindex, x + 155 - 4 + roletime % 3, y + 65 - 4 + roletime % 3, 0);

	}

	public void drawkuang2(Graphics g, int x, int y) {
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		roletime++;
		if (roletime > 100) {
			roletime = 0;
		}
		drawMirrorImage(g, imgindex, x + 0 - 4 - roletime % 3, y + 0 - 4 - roletime % 3, 0);
		g.drawImage(imgindex, x + 66 - 4 + roletime % 3, y + 0 - 4 - roletime % 3, 0);
		draw180Image(g, imgindex, x + 0 - 4 - roletime % 3, y + 66 - 4 + roletime % 3, 0);
		draw270Image(g, imgindex, x + 66 - 4 + roletime % 3, y + 66 - 4 + roletime % 3, 0);

	}

	public void drawkuang3(Graphics g, int x, int y) {
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		roletime++;
		if (roletime > 100) {
			roletime = 0;
		}
		drawMirrorImage(g, imgindex, x + 0 - 4 - roletime % 3, y + 0 - 4 - roletime % 3, 0);
		g.drawImage(imgindex, x + 190 - 4 + roletime % 3, y + 0 - 4 - roletime % 3, 0);
		draw180Image(g, imgindex, x + 0 - 4 - roletime % 3, y + 102 - 4 + roletime % 3, 0);
		draw270Image(g, imgindex, x + 190 - 4 + roletime % 3, y + 102 - 4 + roletime % 3, 0);

	}

	void createStart(int sx, int sy, int raX, int raY, int num) {
		for (int i = 0; i < num; i++) {
			createAnimation((byte) 70, Math.abs(rnd.nextInt()) % raX + sx, Math.abs(rnd.nextInt()) % raY + sy);
		}
	}

	void drawAr(Graphics g, int x0, int y0, int x1, int y1, boolean ltcy) {
		// With ltcy set, the arrows show only on 3 of every 6 gameFlag counts, which makes them
		// blink. A position of 0 or less hides that arrow.
		if (!ltcy || gameFlag % 6 >= 3) {
			g.setClip(0, 0, ScreenWidth, ScreenHeight);
			if (x0 > 0) {
				g.drawImage(imgAr[0], x0, y0, Graphics.LEFT | Graphics.TOP);
			}
			if (x1 > 0) {
				g.drawImage(imgAr[1], x1, y1, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	private void drawMakeGame(Graphics g) {
		switch (GameSubState) {
			case 0:
				// Substate 0 preloads groups 0 and 2 and resets makingCount to -1, so the
				// increment at the end of this frame starts the next step at 0. Later steps call
				// loadData with the growing count until it returns true.
				loadData(0, false, 999);
				loadData(2, false, 999);
				makingCount = -1;
				GameSubState++;
				break;
			case 1:
				if (loadData(1, true, makingCount)) {
					makingCount = -1;
					GameSubState++;
				}
				break;
			case 2:
				if (loadData(2, true, makingCount)) {
					if (fromLoad) {
						// A saved game is loaded before makeGame, so the price scaling in makeGame
						// uses the loaded exponent.
						loadGame();
						makeGame();
						fromLoad = false;
					} else {
						makeNewGame();
					}
					makingCount = -1;
					changeState((byte) 3, -3);
				}
				break;
			default:
				break;
		}


		g.setColor(0);
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		(g).drawImage(imgbreak, 0, 0, 0);
		g.drawImage(imgload[0], 0, ScreenHeight - 172, 0);
		// The bar image is revealed through a clip whose width is loadtime. It grows 3 pixels per
		// frame until it reaches the width of the frame image.
		g.setClip(56, ScreenHeight - 78, loadtime, 30);
		g.drawImage(imgload[1], 59, ScreenHeight - 78, 0);
		if (loadtime < imgload[0].getWidth()) {
			loadtime += 3;
		}
		makingCount++;
	}

	private void makeGame() {
		initSayOutQueue();
		rightMe = true;
		cursorState = 1;
		currentKeyDown = 9999;

		isSaying = false;
		isTriger = false;
		isAnimation = false;

		playerPoint = 0;
		currentPlayer = playerIndex[playerPoint];
		playerXA = 0;
		playerYA = 0;
		walkframecount = 0;
		walkCount = 0;
		int i;
		for (i = 0; i < payBuild_BASE.length; i++) {
			// Prices are rebuilt from the unchanging base tables times exponent each time, so they
			// never scale twice. For example, a base of 200 with exponent 3 gives 600. The long
			// targets keep the product from being cut short.
			payBuild[i] = payBuild_BASE[i] * exponent;
			buyBuild[i] = buyBuild_BASE[i] * exponent;
		}
		for (i = 0; i < payBuild21_BASE.length; i++) {
			payBuild21[i] = payBuild21_BASE[i] * exponent;
			buyBuild21[i] = buyBuild21_BASE[i] * exponent;
		}

	}

}
