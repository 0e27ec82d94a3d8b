package com.raldelio.qmdfwqd;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NVCanvas480 extends Canvas implements Runnable {
	public int keyCode;
	static public byte gameState = 0;
	boolean no_music = true;

	private Image imgBaby;
	int px1, py1;
	int facet;
	public boolean is_dlb;
	public static short ScreenWidth = 320;
	public static short ScreenHeight = 480;

	byte LTopX, LTopY;

	private byte playerFaceDirect;
	private int mapWidth, mapHeight;

	private int mapBlockWidthNum;

	private Image imgMap;

	private byte[][] mapPic;
	private byte[][] mapNPC;
	byte[][] mapPath;
	byte[][] mapBuild;

	byte[] mapBuildAssitant;
	int mleft, mtop;
	short x, y, xabak, yabak, xa, ya;
	int xtemp, ytemp;
	short sLeft, sRight, sTop, sBottom;
	boolean is_qz;
	boolean is_ok;
	boolean isNarrow;
	int t2;
	public byte stage;
	private byte playerX, playerY;
	private int playerXA, playerYA;
	private byte walkframecount, walkCount;
	private byte currentPlayer;
	private byte[][] playerPara;
	private final int[] playerColor;

	private Image[] imgPlayer;
	private Image[][] imgUnit, imgRoadItem;
	private Image[] imgCursor;
	byte handleState;
	private int gameFlag;

	int drawPoint;
	int currentKeyDown;

	boolean isKey1, isKey2, isKey3, isKey4, isKey5;

	byte GameSubState;
	byte[][][] buildPosition;
	byte[][] itemPosition;

	/**
	 * Sets t2 from the facing direction and the view position: bit 1 marks that the horizontal
	 * scroll offset applies, and bit 2 marks the vertical one. The draw methods read these bits to
	 * pick offsets, so this must run before them. isNarrow always sets both bits.
	 */
	void moveKind() {
		t2 = 0;
		switch (playerFaceDirect) {
		case 1:
			if (sBottom > mapHeight || LTopY < 0 && playerY - LTopY - 1 < 10)
				t2 |= 2;
			if (LTopX < -1 || playerX - LTopX - 2 > 7)
				t2 |= 1;
			break;
		case 2:
			if (LTopY < 0 || playerY - 10 - 1 > LTopY)
				t2 |= 2;
			if (LTopX < -1 && playerX - 7 - 2 < LTopX || sRight > mapWidth)
				t2 |= 1;
			break;
		case 3:
			if (LTopX < -1 && playerX - LTopX - 2 < 7 || sRight > mapWidth)
				t2 |= 1;
			if (sBottom > mapHeight || LTopY < 0 && playerY - LTopY - 1 < 10)
				t2 |= 2;
			break;
		case 4:
			if (LTopX < -1 || playerX - LTopX > 9)
				t2 |= 1;
			if (LTopY < 0 || playerY - LTopY > 11)
				t2 |= 2;
			break;
		}
		if (isNarrow)
			t2 |= 1 | 2;
	}

	/**
	 * Tile numbers index a sheet mapBlockWidthNum tiles wide: with a width of 8, tile 19 gives row
	 * 2 and column 3, so the sheet is shifted by (-48, -32) and clipped to one 16x16 cell.
	 * Negative tiles and cells off the map are filled black.
	 */
	void drawMap(Graphics g) {// 地图底层
		moveKind();
		// xabak and yabak are only written when the matching t2 bit is set; otherwise they keep
		// whatever value they last had.
		if ((t2 & 1) > 0)

			xabak = -32;

		if ((t2 & 2) > 0)
			yabak = -16;

		xa = xabak;
		ya = yabak;
		y = sTop;
		while (y < sBottom) {
			x = sLeft;
			while (x < sRight) {
				if (x < 0 || y < 0 || x >= mapWidth || y >= mapHeight) {
					g.setColor(0x00000000);
					g.fillRect(xa, ya, 16, 16);
					xa += 16;
				} else {
					mtop = mapPic[x][y] / mapBlockWidthNum;
					mleft = mapPic[x][y] - mtop * mapBlockWidthNum;
					if (mapPic[x][y] >= 0) {

						g.setClip(xa, ya, 16, 16);
						g.drawImage(imgMap, xa - (mleft << 4), ya - (mtop << 4), Graphics.TOP | Graphics.LEFT);
					} else {
						g.setColor(0x00000000);
						g.fillRect(xa, ya, 16, 16);
					}
					xa += 16;
				}

				x += 1;
			}
			xa = xabak;
			ya += 16;
			y += 1;
		}
	}

	/**
	 * This scan starts one column left of the view and ends one row and one column past it,
	 * because units are drawn 16 pixels up and left of their cell.
	 */
	private void drawRoad(Graphics g) {
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		xa = (short) (xabak - 16);
		ya = yabak;
		y = sTop;
		while (y < (sBottom + 1)) {
			x = (short) (sLeft - 1);
			while (x < (sRight + 1)) {

				if (x < 0 || y < 0 || x >= mapWidth || y >= mapHeight) {
					g.setColor(0x00000000);
					g.fillRect(xa, ya, 16, 16);
					xa += 16;
				} else {
					if ((mapNPC[x][y] >= 0) && (mapNPC[x][y] <= 19)) {
						switch (mapNPC[x][y]) {
						// 帧图按gameFlag轮换
						case 2:
							g.drawImage(imgUnit[mapNPC[x][y]][gameFlag % 3], xa - 16, ya - 16, Graphics.TOP | Graphics.LEFT);
							break;
						case 0:
						case 1:
						case 10:
						case 11:
						case 12:
						case 13:
						case 14:
							try {
								g.drawImage(imgUnit[mapNPC[x][y]][0], xa - 16, ya - 16, Graphics.TOP | Graphics.LEFT);
							} catch (Exception ex) {
								System.out.println("6237有问题");
							}
							break;
						}

					}
					xa += 16;
				}

				x += 1;
			}
			xa = (short) (xabak - 16);
			ya += 16;
			y += 1;
		}
	}

	/**
	 * The scan runs 3 columns past each side and 8 rows below the view, so a building whose anchor
	 * cell is off screen still draws the part that reaches into view.
	 */
	private void drawBuild(Graphics g) {
		byte i;
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		xa = (short) (xabak - 48);
		ya = yabak;
		y = sTop;
		while (y < (sBottom + 8)) {
			x = (short) (sLeft - 3);
			while (x < (sRight + 3)) {
				if (x < 0 || y < 0 || x >= mapWidth || y >= mapHeight) {
					g.setColor(0x00000000);
					g.fillRect(xa, ya, 16, 16);
					xa += 16;
				} else {
					// 绘画建筑
					if ((mapNPC[x][y] >= 20) && (mapNPC[x][y] <= 39)) {
						// mapBuildAssitant is a flat row-major grid, so its length must be at
						// least mapWidth * mapHeight. An index outside mapBuild ends the program.
						i = mapBuildAssitant[y * mapWidth + x];

						if (i < 0 || i >= mapBuild.length) {

							pn("error in mapBuildAssitant[y*mapWidth+x] = " + i);
							System.exit(0);
						}
						switch (mapBuild[i][0]) {
						case 20:
							if (mapBuild[i][4] > 0) {
								// buildPosition is chosen per pair of stages: stages 1 and 2 use
								// entry 0, and stages 3 and 4 use entry 1.
								g.drawImage(imgUnit[20][mapBuild[i][4] - 1], xa + buildPosition[(stage - 1) / 2][mapBuild[i][4]][0], ya + buildPosition[(stage - 1) / 2][mapBuild[i][4]][1], Graphics.TOP | Graphics.LEFT);
								if (mapBuild[i][3] >= 0) {
									// 用所属玩家的颜色画出标记线
									g.setColor(playerColor[mapBuild[i][3]]);
									// Drawing each line at offsets -1, 0 and +1 makes the owner
									// marking 3 pixels thick.
									for (byte p = -1; p <= 1; p++) {
										g.drawLine(xa - 16, ya + p - 3, xa + 16, ya + 16 + p - 3);
										g.drawLine(xa + 16, ya + 16 + p - 3, xa + 48, ya + p - 3);
									}
								}

							}

							break;
						case 21:
							if (mapBuild[i][4] > 0) {
								if (mapBuild[i][5] == 0) {
									g.drawImage(imgUnit[21][0], xa + buildPosition[(stage - 1) / 2][5][0], ya + buildPosition[(stage - 1) / 2][5][1], Graphics.TOP | Graphics.LEFT);
								} else if (mapBuild[i][5] == 1) {
									g.drawImage(imgUnit[21][1], xa + buildPosition[(stage - 1) / 2][6][0], ya + buildPosition[(stage - 1) / 2][6][1], Graphics.TOP | Graphics.LEFT);
								}
								if (mapBuild[i][3] >= 0) {
									g.setColor(playerColor[mapBuild[i][3]]);
									for (byte p = -1; p <= 1; p++) {
										g.drawLine(xa - 48, ya - 16 + p - 3, xa + 16, ya + 16 + p - 3);
										g.drawLine(xa + 16, ya + 16 + p - 3, xa + 80, ya - 16 + p - 3);
									}
								}
							}
							break;
						}
					}
					xa += 16;
				}

				x += 1;
			}
			xa = (short) (xabak - 48);
			ya += 16;
			y += 1;
		}

	}

	private void drawItem(Graphics g) {
		byte i;
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		xa = (short) (xabak - 16);
		ya = yabak;
		// In each mapPath row, [1] and [2] are the cell, [4] is the item kind, and [9] is a bit
		// set of players on it (1, 2, 4, 8 for players 0 to 3).
		for (i = 0; i < mapPath.length; i++) {
			if ((mapPath[i][1] >= (sLeft - 1)) && (mapPath[i][1] < (sRight + 1)) && (mapPath[i][2] >= sTop) && (mapPath[i][2] < (sBottom + 1))) {
				xtemp = (mapPath[i][1] - (sLeft - 1)) * 16 + xa;
				ytemp = (mapPath[i][2] - sTop) * 16 + ya;
				if (mapPath[i][4] >= 0) {
				switch (mapPath[i][4]) {
				case 0:
					g.drawImage(imgRoadItem[0][0], xtemp + itemPosition[0][0], ytemp + itemPosition[0][1],
							Graphics.TOP | Graphics.LEFT);
					break;
				case 3:
					g.drawImage(imgRoadItem[3][0], xtemp +itemPosition[3][0], ytemp + itemPosition[3][1],
							Graphics.TOP | Graphics.LEFT);
					break;
				}
				}
				if (mapPath[i][9] != 0) {// 画上英雄
					xtemp += 5;
					ytemp -= 34;
					g.setClip(xtemp, ytemp, 24, 40);
					// The current player is drawn here only while drawPoint is non-negative;
					// otherwise drawPlayer draws it.
					if (((mapPath[i][9] & 1) == 1) && ((currentPlayer != 0) || ((currentPlayer == 0) && (drawPoint >= 0)))) {
						// Player sheets hold 3 frames of 24 pixels for each facing, so each facing
						// starts 72 pixels further along. The 24x40 clip shows one frame.
						int facet = (playerPara[0][4] - 1) * 24 * 3;
						g.drawImage(imgPlayer[0], xtemp - facet + 0, ytemp, Graphics.TOP | Graphics.LEFT);
					}
					if (((mapPath[i][9] & 2) == 2) && ((currentPlayer != 1) || ((currentPlayer == 1) && (drawPoint >= 0)))) {
						int facet = (playerPara[1][4] - 1) * 24 * 3;
						g.drawImage(imgPlayer[1], xtemp - facet + 0, ytemp, Graphics.TOP | Graphics.LEFT);
					}
					if (((mapPath[i][9] & 4) == 4) && ((currentPlayer != 2) || ((currentPlayer == 2) && (drawPoint >= 0)))) {
						int facet = (playerPara[2][4] - 1) * 24 * 3;
						g.drawImage(imgPlayer[2], xtemp - facet + 0, ytemp, Graphics.TOP | Graphics.LEFT);

					}
					if (((mapPath[i][9] & 8) == 8) && ((currentPlayer != 3) || ((currentPlayer == 3) && (drawPoint >= 0)))) {
						int facet = (playerPara[3][4] - 1) * 24 * 3;
						g.drawImage(imgPlayer[3], xtemp - facet + 0, ytemp, Graphics.TOP | Graphics.LEFT);
					}
					g.setClip(0, 0, ScreenWidth, ScreenHeight);

				}
			}
		}

	}

	void drawPlayer(Graphics g) {
		px1 = ((playerX - sLeft - 2) * 16) + 5;
		py1 = ((playerY - sTop - 1) * 16) - 34;
		moveKind();
		if ((t2 & 1) > 0)
			px1 += playerXA;
		if ((t2 & 2) > 0)
			py1 += playerYA;
		if (walkCount != 0)
			fontdrawString(g, 1, new StringBuilder(String.valueOf(walkCount)).toString(), px1 + 22, py1 - 16, 0);

		g.setClip(px1, py1, 24, 40);
		Image imgTmp;
		facet = (playerFaceDirect - 1) * 24 * 3;
		imgTmp = imgPlayer[currentPlayer];
		// When drawPoint is 1, imgBaby replaces the player's own sheet.
		if (drawPoint == 1)
			imgTmp = imgBaby;
		// Frame counts 0 and 2 both show the standing frame, so a walk cycle goes stand, frame 1,
		// stand, frame 2.
		switch (walkframecount) {
		case 0:
			g.drawImage(imgTmp, px1 - facet + 0, py1, Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			g.drawImage(imgTmp, px1 - facet - 24, py1, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			g.drawImage(imgTmp, px1 - facet + 0, py1, Graphics.TOP | Graphics.LEFT);
			break;
		case 3:
			g.drawImage(imgTmp, px1 - facet - 24 * 2, py1, Graphics.TOP | Graphics.LEFT);
			break;
		}

		g.setClip(0, 0, ScreenWidth, ScreenHeight);
	}

	private void drawCursor(Graphics g) {

		g.setClip(0, 0, ScreenWidth, ScreenHeight);

		// With is_qz set, px1 and py1 keep their previous values, so the cursor stays where it was
		// last placed.
		if (!is_qz) {
			px1 = ((playerX - sLeft - 2) * 16);
			py1 = ((playerY - sTop - 1) * 16);

		}
		moveKind();
		if ((t2 & 1) > 0){
			px1 += playerXA;
			// These limits keep the cursor image inside the 320x480 screen once the scroll offset
			// is added.
			if(px1>275)
				px1=275;
		}
		if ((t2 & 2) > 0){
			py1 += playerYA;
			if(py1>416)
				py1=416;
		}
		g.drawImage(imgCursor[0], px1+15 , py1, Graphics.TOP | Graphics.LEFT);
	}

	private void drawWarpString(Graphics g, String s, int ax, int ay, int textColor, int bgColor) {
		int i, j;
		g.setColor(bgColor);
		// The text is drawn in the background colour at all 8 neighbouring offsets first, which
		// gives it an outline.
		for (i = -1; i <= 1; i++)
			for (j = -1; j <= 1; j++)
				g.drawString(s, ax + i, ay + j, Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(textColor);
		g.drawString(s, ax, ay, Graphics.HCENTER | Graphics.BOTTOM);
	}

	/**
	 * The mapping runs in a fixed order: game actions become -1 to -4, then soft-key codes become
	 * -5 to -7, and last the digit or paired letter mapping from the raw code overrides both.
	 */
	private int Moto1_JZ(int key) {

		// The absolute value makes negative and positive device codes match the same cases.
		keyCode = Math.abs(key);
		int tmpK = keyCode;
		try {
			switch (getGameAction(key)) {
			case Canvas.UP:
				keyCode = -1;
				break;
			case Canvas.LEFT:
				keyCode = -3;
				break;
			case Canvas.RIGHT:
				keyCode = -4;
				break;
			case Canvas.DOWN:
				keyCode = -2;
				break;
			default:
				break;
			}
		} catch (Exception ex) {
		}
		switch (keyCode) {
		case 5:
		case 8:
		case 20:
			keyCode = -5;
			break;
		case 6:
		case 21:
			keyCode = -6;
			break;
		case 7:
		case 22:
			keyCode = -7;
			break;
		}
		// 数字键及其对应的字母键统一映射为数字键码
		switch (tmpK) {
		case '3':
		case 'y':
			keyCode = 51;
			break;// 3
		case '2':
		case 't':
			keyCode = 50;
			break;// 2
		case '*':
		case 'u':
			keyCode = 42;
			break;// *
		case '0':
		case 'm':
			keyCode = 48;
			break;// 0
		case '4':
		case 'f':
			keyCode = 52;
			break;// 4
		case '5':
		case 'g':
			keyCode = 53;
			break;// 5
		case '6':
		case 'h':
			keyCode = 54;
			break;// 6
		case '1':
		case 'r':
			keyCode = 49;
			break;// 1
		case '7':
		case 'v':
			keyCode = 55;
			break;// 7
		case '8':
		case 'b':
			keyCode = 56;
			break;// 8
		case '9':
		case 'n':
			keyCode = 57;
			break;// 9
		case '#':
		case 'j':
			keyCode = 35;
			break;// #

		}
		return keyCode;
	}

	@Override
	public void keyPressed(int keyCode) {
		if (gameState == 26)
			return;
		if(is_dlb){
			return;
		}
		// In state 3, sub-state 0, key -7 is handled as -6. In sub-state 1 it is ignored.
		if(keyCode == -7 && gameState == 3 && GameSubState == 0){
			keyCode = -6;
		}
		if(keyCode == -7 && gameState == 3 && GameSubState == 1){
			return;
		}
		if (keyCode == -7 && gameState == 1 && GameSubState == 0 && no_music) {

			nv.instance.is_jf=true;
			BriviroActivity.instance.showExit();
		}
		keyCode = Moto1_JZ(keyCode);
		currentKeyDown = keyCode;

	}

	@Override
	public void keyReleased(int keyCode) {
		// 9999 means that no key is held.
		currentKeyDown = 9999;
	}

	/**
	 * The bounds are inclusive, so a box w wide accepts w+1 pixel columns.
	 */
	public boolean getPointer(int x, int y, int pointerX, int pointerY, int pointerW, int pointerH) {
		return x >= pointerX && x <= pointerX + pointerW && y >= pointerY && y <= pointerY + pointerH;
	}

	@Override
	protected void pointerReleased(int pointerX, int pointerY) {
		if (gameState == 26)
			return;
		if(is_dlb){
			return;
		}
		// Because && binds tighter than ||, sub-state 6 clears the keys whatever handleState is.
		if (handleState == 2 && GameSubState == 4
				|| GameSubState == 6) {
			currentKeyDown = 9999;
			isKey1 = false;
			isKey2 = false;
			isKey3 = false;
			isKey4 = false;
			isKey5 = false;
			is_ok = false;

		}
		if (gameState == -20 || gameState == -21
				|| gameState == -22) {
			currentKeyDown = 9999;
			isKey1 = false;
			isKey2 = false;
			isKey3 = false;
			isKey4 = false;
			isKey5 = false;
			is_ok = false;
		}

	}

}
