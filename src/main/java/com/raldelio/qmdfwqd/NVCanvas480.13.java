package com.raldelio.qmdfwqd;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NVCanvas480 extends Canvas implements Runnable {
	/**
	 * Falls back to 18 px when the font reports zero width for this glyph.
	 */
	private static final int fontWidth=(NVCanvas480.font.charWidth('\u56FD')==0?18:NVCanvas480.font.charWidth('\u56FD'));
	private static final int fontHeight = NVCanvas480.font.getHeight();
	public static short ScreenWidth = 320;
	public static short ScreenHeight = 480;
	public int indlb = 0;
	int facet;
	public int indlb1 = 0;
	private Image imgDate;
	private Image imgStatusBar;
	private int mapWidth;
	private int mapHeight;
	byte[] mapPathAssitant;
	private byte[][] mapNPC;
	byte[][] mapPath;
	short sLeft;
	short sRight;
	short sTop;
	short sBottom;
	short x;
	short y;
	short xa;
	short ya;
	short yabak;
	short xabak;
	private byte playerPosition;
	private byte playerFaceDirect;
	private int playerXA;
	private int playerYA;
	private byte currentPlayer;
	private byte[][] playerPara;
	int drawPoint;
	private int[] playerDian;
	private long[] playerMoney;
	private short exponent;
	short month;
	short year;
	short day;
	int t2;
	private Image[] imgPlayer;
	private Image[][] imgRoadItem;
	private Image[] imgHead;
	int[] listPara;
	byte[][] itemPosition;
	final byte[] listFinal;
	boolean[] whoIsAt;
	private boolean playerWalkDir;
	private byte walkCount;
	private byte walkframecount;
	int currentKeyDown;
	boolean isDownRe;
	byte reID;
	byte LTopX;
	byte LTopY;
	private byte playerX;
	private byte playerY;
	public final int BlockWidth;
	public final int BlockHeight;
	byte menuMid;
	byte menuBottom;
	byte currentSelected;
	byte excursionY;
	public Image[] dlbtb;//动画条，动的那个图
	static int itemnum;
	static int cardID;
	public Image[] imgcard;
	public Image[] imgyon;
	byte currentUseCard;
	public Image[] imgban;
	boolean isListInit;
	byte handleState;
	public Image imgmohu;
	static boolean is_roll;//<--是否为旅馆图片.
	int keyX;//<--更新道具时x坐标，用于监控key
	public Image[] imgwhere;
	int keyY;//<--更新道具时y坐标，用于监控key
	int zy;
	byte GameSubState;

	// returns the chosen line, -1 when backed out, -2 while still choosing
	byte drawScrollList(boolean hasBack, Graphics g, int totalLine, String[] containt, int maxLine, int xPosi,
			int yPosi, boolean handleLeftButton, boolean handleRightButton) {
		if(GameSubState == 5) {
			if(cardID == 0) {
				xPosi -= 67;
				yPosi -= 70;
			} else {
				xPosi -= 40;
				yPosi -= 70;
			}
		}
		if(GameSubState == 2) {
			xPosi -= 35;
			yPosi -= 128;
		}
		g.setClip(0,0,ScreenWidth,ScreenHeight);//设置剪辑
		// Layout and selection are computed once per list and kept until an answer is returned.
		if(!isListInit) {
			isListInit = true;
			listPara[0] = 0;
			for(int i=0; i<totalLine; i++) {
				if(containt[i].length() > listPara[0]) {
					listPara[0] = containt[i].length();
				}
			}
			// At most maxLine rows are shown, so menuBottom is the last visible row index.
			listPara[3] = totalLine < maxLine ? totalLine : maxLine;
			// Box width is the longest line times the glyph width plus padding on both sides, e.g.
			// 4 chars at 18 px with padding 5 gives 4*18+10 = 82.
			listPara[4] = listPara[0]*fontWidth + listFinal[2]*2;
			listPara[5] = fontHeight*listPara[3] + listFinal[3]*2 + (listPara[3]-1)*listFinal[0];
			menuBottom = (byte)(listPara[3]-1);
			menuMid = 0;
			currentSelected = 0;
			excursionY = 0;
		}
		byte re = -2;
		if(hasBack && (GameSubState == 4 || GameSubState == 2)) {
			if(currentUseCard == 10 && handleState == 2) {
				g.setColor(9711714);
				g.fillRect(ScreenWidth/2+xPosi-66, ScreenHeight/2+yPosi-100, listPara[4]+10, listPara[5]);
				g.setColor(-1);
				g.drawRect(xPosi-1+ScreenWidth/2-66, yPosi-1+ScreenHeight/2-100, listPara[4]+11, listPara[5]+1);
				g.setColor(0x00);
				g.drawRect(xPosi-2+ScreenWidth/2-66, yPosi-2+ScreenHeight/2-100, listPara[4]+11, listPara[5]+2);
			} else {
				if(GameSubState == 4) {
					zy = 155;
				}
				if(GameSubState == 2) {
					zy = 62;
				}
				g.setColor(9711714);
				g.fillRect(ScreenWidth/2+xPosi-95, ScreenHeight/2+yPosi-150, listPara[4]+69, listPara[5]+zy);
				g.setColor(-1);
				g.drawRect(xPosi-1+ScreenWidth/2-95, yPosi-1+ScreenHeight/2-150, listPara[4]+70, listPara[5]+zy+1);
				g.setColor(0x00);
				g.drawRect(xPosi-2+ScreenWidth/2-95, yPosi-2+ScreenHeight/2-150, listPara[4]+70, listPara[5]+zy+2);
			}
		}
		if(GameSubState != 4 && GameSubState != 5 && GameSubState != 2) {
			for(int i=0; i<=menuBottom; i++) {
				g.setColor(0x00);
				if(i == menuMid) {
					g.setColor(0xffff00);
				}
				if(containt[excursionY+i].equals("\u9ab0\u5b50") || containt[excursionY+i].equals("\u5361\u7247")) {
					g.drawImage(imgcard[0], ScreenWidth-50, (ScreenHeight>>1)-50, 17);
					g.drawImage(imgcard[1], ScreenWidth-50, ScreenHeight>>1, 17);
				}
				if(containt[excursionY+i].equals("\u662f") || containt[excursionY+i].equals("\u5426")) {
					g.drawImage(imgyon[0], ScreenWidth-50, (ScreenHeight>>1)-50, 17);
					g.drawImage(imgyon[1], ScreenWidth-50, ScreenHeight>>1, 17);
				}
				if(!containt[excursionY+i].equals("\u65c5\u9986")
						&& !containt[excursionY+i].equals("\u5a31\u4e50\u57ce")) {
					is_roll = false;
				} else {
					is_roll = true;
					g.setColor(9711714);
					g.fillRect(ScreenWidth/2+xPosi-66, ScreenHeight/2+yPosi-100, listPara[4]+10, listPara[5]+10);
					g.setColor(-1);
					g.drawRect(xPosi-1+ScreenWidth/2-66, yPosi-1+ScreenHeight/2-100, listPara[4]+11, listPara[5]+11);
					g.setColor(0x00);
					g.drawRect(xPosi-2+ScreenWidth/2-66, yPosi-2+ScreenHeight/2-100, listPara[4]+11, listPara[5]+12);
					g.drawString("\u65c5\u9986", ScreenWidth>>1, (ScreenHeight>>1)-45, 17);
					g.drawString("\u5a31\u4e50\u57ce", ScreenWidth>>1, (ScreenHeight>>1)-10, 17);
				}
			}
		} else if(currentUseCard == 10 && handleState == 2) {
			for(int i=0; i<=menuBottom; i++) {
				g.setColor(0x00);
				if(i == menuMid) {
					g.setColor(0xffff00);
				}
				g.drawString(containt[excursionY+i], (listPara[4]>>1)+xPosi+ScreenWidth/2-62,
						listFinal[3]+yPosi+(fontHeight+listFinal[0]+5)*i+ScreenHeight/2-105, 17);
			}
		} else {
			itemnum = totalLine;
			for(int i=0; i<totalLine; i++) {
				int x = 25;
				int h = 406;
				if(GameSubState == 2) {
					h = 250;
					x = -2;
				}
				if(handleState == 2 && currentUseCard == 1) {
					x = 22;
				}
				if(i > 5) {
					if(GameSubState != 4 && GameSubState != 5) {
						g.drawString(containt[i], (listPara[4]>>1)+xPosi+ScreenWidth/2-16,
								listFinal[3]+yPosi+(fontHeight+listFinal[0]+x)*i-30+ScreenHeight/2-h, 17);
					} else {
						g.drawString(containt[i], (listPara[4]>>1)+xPosi+ScreenWidth/2,
								listFinal[3]+yPosi+(fontHeight+listFinal[0]+x)*i-36+ScreenHeight/2-h, 17);
					}
				}
				if(i <= 5) {
					g.drawString(containt[i], (listPara[4]>>1)+xPosi+ScreenWidth/2-106,
							listFinal[3]+yPosi+(fontHeight+listFinal[0]+x)*i+ScreenHeight/2-160, 17);
				}
			}
		}
		switch(currentKeyDown) {
			case -7:
				if(handleRightButton) {
					re = -1;
					// Setting 9999 consumes the key so the same press is not handled again next
					// frame.
					currentKeyDown = 9999;
				}
				break;
			case -6:
				if(handleLeftButton) {
					re = currentSelected;
					currentKeyDown = 9999;
				}
				break;
			case -5:
				re = currentSelected;
				currentKeyDown = 9999;
				break;
			case -2:
				// menuMid is the highlighted row within the visible window and excursionY the
				// first visible line; the window only scrolls once the highlight reaches its edge.
				if(menuMid == menuBottom && currentSelected < totalLine-1) {
					excursionY++;
				}
				if(currentSelected < totalLine-1) {
					currentSelected++;
				}
				if(menuMid < menuBottom) {
					menuMid++;
				}
				currentKeyDown = 9999;
				break;
			case -1:
				if(menuMid == 0 && currentSelected > 0) {
					excursionY--;
				}
				if(currentSelected > 0) {
					currentSelected--;
				}
				if(menuMid > 0) {
					menuMid--;
				}
				currentKeyDown = 9999;
				break;
			default:
				break;
		}
		// Any final answer resets isListInit so the next list call recomputes its size and
		// selection.
		if(re != -2) {
			isListInit = false;
		}
		// A pending isDownRe result replaces whatever was chosen by key this frame.
		if(isDownRe) {
			isDownRe = false;
			re = reID;
		}
		return re;
	}

	private void drawItemAndPlayer(Graphics g, boolean isDrawPlayer) {
		g.setClip(0,0,ScreenWidth,ScreenHeight);//设置剪辑
		xa = (short)(xabak-16);
		ya = yabak;
		for(y = sTop; y < sBottom+1; y++) {
			// Scanning starts one column left of sLeft, so xa starts one 16 px cell left of xabak
			// to keep x and xa in step.
			for(x = (short)(sLeft-1); x < sRight+1; x++) {
				if(x >= 0 && y >= 0 && x < mapWidth && y < mapHeight) {
					if(mapNPC[x][y] >= 0 && mapNPC[x][y] <=19) {
						// draw item
						int i = mapPathAssitant[y * mapWidth+ x];//得到此点在mapPath中的index
						if(i>=0 && i<mapPath.length) {
							if(mapPath[i][4] >= 0) {//有道具 
								g.setClip(0,0,ScreenWidth,ScreenHeight);//设置剪辑
								switch(mapPath[i][4]) {//绘制特定图片 
									case 0:
										g.drawImage(imgRoadItem[0][0], xa+itemPosition[0][0], ya+itemPosition[0][1], 20);
										break;
									case 3:
										g.drawImage(imgRoadItem[3][0], xa+itemPosition[3][0], ya+itemPosition[3][1], 20);
										break;
								}
							}
							// draw player
							whoIsAtHere(x, y);
							if(whoIsAt[0]) {
								for(int k=1; k<whoIsAt.length; k++) {
									if(whoIsAt[k]) {
										// Other players are always drawn here; the current player
										// only when drawPoint is not negative, since while walking
										// it is drawn by drawPlayer instead.
										if(currentPlayer != k-1 ||
												(currentPlayer == k-1 && drawPoint >=0)) {
											// The clip must be set before drawing, because it is
											// what cuts the single frame out of the wider sheet.
											g.setClip(xa+5,ya-34,24,40);
											// The sprite sheet holds one 72-pixel-wide frame group
											// per facing direction, so facing 3 shifts the image
											// 144 px left and the 24x40 clip set just above shows
											// only that group.
											int facet = ((playerPara[k-1][4]-1)*72);//按朝向取图片偏移
											g.drawImage(imgPlayer[k-1], xa-facet+0+5, ya-34, 20);
										}
									}
								}
							}
							if(isDrawPlayer && 
									(playerY == y)) {
								drawPlayer(g);
							}
						}
					}
					xa += 16;
				} else {
					g.setColor(0x00);
					g.fillRect(xa, ya, 16, 16);
					xa += 16;
				}
			}
			xa = (short)(xabak-16);
			ya += 16;
		}
	}

	private void drawScreenMap(Graphics g) {
		// The byte cast keeps only the low 8 bits of the offset.
		xa = (byte)(-playerXA-32);
		ya = (byte)(-playerYA-16);
		xabak = xa;
		yabak = ya;
		// The view's left column is held between -2 and 38.
		if(LTopX > 38) {
			LTopX = 38;
		}
		if(LTopX < -2) {
			LTopX = -2;
		}
		// paintable cell area
		sLeft = (short)LTopX;
		sTop = (short)LTopY;
		// The paint area extends a few cells past the visible block count so partly visible tiles
		// at the edges are drawn.
		sRight = (short)(sLeft + BlockWidth+4);
		sBottom = (short)(sTop + BlockHeight+2);
		drawMap(g);
		drawRoad(g);
		drawBuild(g);
		drawItem(g);
		if(drawPoint < 0 ||//移动中 
		    drawPoint == 1) {//等待操作中 
			drawPlayer(g);
		}
		//画箭头
		if(drawPoint==0){
			drawCursor(g);
		}
		drawStatus(g);
	}

	void drawStatus(Graphics g) {
		g.setClip(0,0,ScreenWidth,ScreenHeight);//设置剪辑
		g.drawImage(imgStatusBar, ScreenWidth>>1, ScreenHeight-53, 17);
		g.drawImage(imgban[0], ScreenWidth-19, ScreenHeight-10, 40);
		g.drawImage(imgban[1], ScreenWidth-50, 0, 0);
		g.drawImage(imgban[2], ScreenWidth-110, 0, 0);
		g.drawImage(imgHead[currentPlayer], 14, ScreenHeight-27, 36);
		fontdrawString(g, 1, String.valueOf(playerMoney[currentPlayer]), 91, ScreenHeight-40, 1);
		fontdrawString(g, 1, String.valueOf(playerDian[currentPlayer]), 91, ScreenHeight-27, 1);
		g.drawImage(imgDate, 85, 2, 20);
		fontdrawString(g, 1, year+"/"+month+"/"+day, 29, 4, 1);
		fontdrawString(g, 1, String.valueOf(exponent), 29, 18, 1);
		try {
			// The animation frames are loaded once on first use; a load failure is swallowed and
			// leaves later entries null.
			if(dlbtb == null) {
				dlbtb = new Image[3];
				for(int i=0; i<dlbtb.length; i++) {
					dlbtb[i] = Image.createImage("/dlbtb"+i+".png");
				}
			}
		} catch(Exception e) {}
		// animation frame advances every second call
		indlb++;
		if(indlb%2 == 0) {
			indlb1++;
		}
		// The frame sequence runs 0,1,2,1 so the animation swings back and forth, and nothing is
		// drawn while indlb1 is still 0.
		if(indlb1 != 0) {
			switch(indlb1%4) {
				case 0:
					g.drawImage(dlbtb[0], 0, 0, 0);
					break;
				case 1:
					g.drawImage(dlbtb[1], 0, 0, 0);
					break;
				case 2:
					g.drawImage(dlbtb[2], 0, 0, 0);
					break;
				case 3:
					g.drawImage(dlbtb[1], 0, 0, 0);
					break;
			}
		}
		画猪(currentPlayer, g);
		keyX = 2;
		keyY = imgwhere[0].getHeight()+225;
		// The overlay over the status bar is drawn in every sub-state except 0.
		if(GameSubState != 0) {
			g.drawImage(imgmohu, ScreenWidth>>1, ScreenHeight-53, 17);
		}
	}

	void drawRectWithCorner(Graphics g, int xc, int yc, int cwidth, int cheight,int bkcolor, boolean notDrawHole) {
		g.setClip(0,0,ScreenWidth,ScreenHeight);//设置剪辑
		g.setColor(bkcolor);
		g.fillRect(xc, yc, cwidth, cheight);
		// When true, a light border with 4 px ticks at each corner is drawn; otherwise a plain
		// black border.
		if(notDrawHole) {
			g.setColor(0xffffff);
			g.drawRect(xc, yc, cwidth-1, cheight-1);
			g.setColor(0xffffe7);
			g.drawLine(xc, yc, xc+4, yc);
			g.drawLine(xc, yc, xc, yc+4);
			g.drawLine(xc, yc+cheight-1, xc+4, yc+cheight-1);
			g.drawLine(xc, yc+cheight-1, xc, yc+cheight-4-1);
			g.drawLine(xc+cwidth-1, yc, xc+cwidth-4-1, yc);
			g.drawLine(xc+cwidth-1, yc, xc+cwidth-1, yc+4);
			g.drawLine(xc+cwidth-1, yc+cheight-1, xc+cwidth-4-1, yc+cheight-1);
			g.drawLine(xc+cwidth-1, yc+cheight-1, xc+cwidth-1, yc+cheight-4-1);
		} else{
			g.setColor(0x00);
			g.drawRect(xc, yc, cwidth - 1, cheight - 1);
		}
	}
	void drawGrid(Graphics g) {
		g.setClip(0,0,ScreenWidth,ScreenHeight);//设置剪辑
		g.setColor(0xff0000);
		// Lines every 16 px, starting 32 px off screen, match the map cell size.
		for(int i=-32; i<ScreenHeight+32; i+=16) {
			g.drawLine(-32, i, ScreenWidth+32, i);
		}
		for(int j=-32; j<ScreenWidth+32; j+=16) {
			g.drawLine(j, -32, j, ScreenHeight+32);
		}
	}
	void pushPopPlayerAtBlock(boolean push, byte who, byte whichBlock) {
		if(push) {
			// Bit 0 to bit 3 of column 9 mark players 0 to 3 on this path cell; other values of
			// who change nothing.
			switch(who) {
				case 0:
					mapPath[whichBlock][9] |= 0x01;
					break;
				case 1:
					mapPath[whichBlock][9] |= 0x02;
					break;
				case 2:
					mapPath[whichBlock][9] |= 0x04;
					break;
				case 3:
					mapPath[whichBlock][9] |= 0x08;
					break;
			}
		} else { // pop
			switch(who) {
				case 0:
					// Each mask keeps the other three player bits and also clears any bits above
					// bit 3.
					mapPath[whichBlock][9] &= 0x0e;
					break;
				case 1:
					mapPath[whichBlock][9] &= 0x0d;
					break;
				case 2:
					mapPath[whichBlock][9] &= 0x0b;
					break;
				case 3:
					mapPath[whichBlock][9] &= 0x07;
					break;
			}
		}
	}
	byte handlePlayer() {
		// Returns -1 mid-step, 0 on the frame a step finishes, and 1 once no steps remain; the
		// last check overrides the 0 on the final step.
		byte re = -1;
		if(walkCount > 0) {
			walkframecount ++;
			switch(playerFaceDirect) {
				case 1:
					playerYA += 4;
					playerXA -= 8;
					break;
				case 2:
					playerYA -= 4;
					playerXA += 8;
					break;
				case 3:
					playerXA += 8;
					playerYA += 4;
					break;
				case 4:
					playerXA -= 8;
					playerYA -= 4;
					break;
			}
			// Four frames of 8 px across and 4 px down make one 32x16 px step, matching the
			// 2-column, 1-row change to playerX and playerY below.
			if(walkframecount >= 4) {
				re = 0;
				walkCount --;
				walkframecount = 0;
				playerXA = 0;
				playerYA = 0;
				moveKind();
				switch(playerFaceDirect) {
					case 1:
						// A set bit 0x02 or 0x01 in t2 holds the view still on that axis, so the
						// player walks across the screen instead of the map scrolling.
						if(((t2&0x02) == 0)) {
							LTopY += 1;
						}
						if(((t2&0x01) == 0)) {
							LTopX -= 2;
						}
						playerY += 1;
						playerX -= 2;
						break;
					case 2:
						if(((t2&0x02) == 0)) {
							LTopY -= 1;
						}
						if(((t2&0x01) == 0)) {
							LTopX += 2;
						}
						playerY -= 1;
						playerX += 2;
						break;
					case 3:
						if(((t2&0x02) == 0)) {
							LTopY += 1;
						}
						if(((t2&0x01) == 0)) {
							LTopX += 2;
						}
						playerY += 1;
						playerX += 2;
						break;
					case 4:
						if(((t2&0x02) == 0)) {
							LTopY -= 1;
						}
						if(((t2&0x01) == 0)) {
							LTopX -= 2;
						}
						playerY -= 1;
						playerX -= 2;
						break;
				}
				// The player's bit is cleared on the old cell before playerPosition changes and
				// set on the new one after, so it never sits on two cells at once; this only
				// happens while moving.
				if(drawPoint < 0) {
					pushPopPlayerAtBlock(false, currentPlayer, playerPosition);
				}
				if(playerWalkDir) {//前
					// The path index wraps both ways, so the board is a loop; the byte cast keeps
					// this correct only for paths of at most 127 cells.
					playerPosition = (byte)((playerPosition+1)%(mapPath.length));
					playerFaceDirect = mapPath[playerPosition][7];
				} else {// back
					playerPosition = (byte)((playerPosition-1<0)?(mapPath.length-1):(playerPosition-1));
					playerFaceDirect = mapPath[playerPosition][8];
				}
				if(drawPoint < 0) {
					pushPopPlayerAtBlock(true, currentPlayer, playerPosition);
				}
			}
		}
		if(walkCount <= 0) {
			re = 1;
		}
		return re;
	}
}
