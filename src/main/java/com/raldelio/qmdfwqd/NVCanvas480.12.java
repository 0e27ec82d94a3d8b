package com.raldelio.qmdfwqd;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas with a Runnable loop for a four-player board map; players are indexed 0..3 in playerPara
 * and playerCard.
 */
public class NVCanvas480 extends Canvas implements Runnable {
	public static short ScreenWidth = 320;
	public static short ScreenHeight = 480;

	byte[][] mapPath;// 保存地图信息
	byte[] mapPathAssitant;// 坐标查询 如果mapPathAssitant[i]=-1 则表明不在任何一个路块中
	private int mapWidth;
	private int mapHeight;

	private Image imgDie;
	private Image imgSubShot;
	private Image imgWind;
	private Random rnd;
	private byte playerX;// 地图坐标
	private byte playerY;
	private int playerXA;
	private int playerYA;
	private byte playerFaceDirect;

	int t2;// 位标志 1 不移动LTopX 2 不移动LTopY

	private byte walkframecount;// 行走的帧计数
	private byte walkCount;// 走的步子数量

	// //玩家 道路参数
	private byte[][] playerPara;
	/*
	 * 序号 0 所在路块号 1 朝向 2 所在位置x 3 所在位置y 4 前方路块号 5 所在块x 6 所在块y
	 * 7 横移状态 0 正常 非0 随机
	 */

	int drawPoint;
	byte currentUseCard;// 当前选择使用的卡牌

	byte currentCardUser;

	public final int BlockWidth;
	public final int BlockHeight;// 块的宽和高
	boolean[] whoIsAt;
	byte cursorState;

	boolean isAnimation;
	byte[] aniType;
	int[] aniObjX;
	int[] aniObjY;
	int[] aniX;
	int[] aniY;
	int[] aniFrame;
	byte[] stateAnimation;
	boolean[] aniAlive;
	private Image[] imgBoom;
	private int[][] playerCard;
	private byte[] cardFact;
	private int cardFactLength;

	byte[] cardList2;// 不重复的随机卡牌
	int cardList2Length;
	final byte[] cardIndex;

	byte LTopX;
	byte LTopY;
	boolean isNarrow;
	int currentKeyDown;
	String[][][] itemSayOut;

	void turnaround(int who) {
		if (who >= 0 && who < 4) {
			// Toggles facing between 0 and 1; the next road block comes from column 7 or 8 of the
			// current block.
			playerPara[who][1] = (byte) Math.abs(playerPara[who][1] - 1);
			if (playerPara[who][1] == 0)
				playerPara[who][4] = mapPath[playerPara[who][0]][7];
			else
				playerPara[who][4] = mapPath[playerPara[who][0]][8];
		} else
			pn("error in turnaround(int)");
	}

	boolean isHavingCard(int who, int id) {
		if (who >= 0 && who < 4)
			if (id >= 0 && id < playerCard[who].length) {
				if (playerCard[who][id] > 0)
					return true;
			}
		return false;
	}

	void useCard(int who, int id) {
		if (delCard(who, id)) {
			sayOut(itemSayOut[id][0][who], who, true);

		}
	}

	/**
	 * whoIsAt[0] means at least one player stands here; whoIsAt[1..4] map to players 0..3 via bits
	 * 0x1..0x8 of mapPath column 9. Players with a nonzero sideways state are not counted.
	 */
	void whoIsAtHere(int x, int y)// x y 为路块xy 效验所在块是否有多个角色
	{
		for (int i = 0; i < whoIsAt.length; i++) {
			whoIsAt[i] = false;
		}
		if (x >= 0 && x < mapWidth && y >= 0 && y < mapHeight)
			if (mapPathAssitant[mapWidth * y + x] >= 0 && mapPathAssitant[mapWidth * y + x] < mapPath.length)// 下二行錯保護
			{
				if ((mapPath[mapPathAssitant[mapWidth * y + x]][9] & 0x1) == 1)
					if (playerPara[0][7] == 0) {// 排除移位碰撞
						whoIsAt[1] = true;
						whoIsAt[0] = true;
					}
				if ((mapPath[mapPathAssitant[mapWidth * y + x]][9] & 0x2) == 0x2)
					if (playerPara[1][7] == 0) {
						whoIsAt[2] = true;
						whoIsAt[0] = true;
					}
				if ((mapPath[mapPathAssitant[mapWidth * y + x]][9] & 0x4) == 0x4)
					if (playerPara[2][7] == 0) {
						whoIsAt[3] = true;
						whoIsAt[0] = true;
					}
				if ((mapPath[mapPathAssitant[mapWidth * y + x]][9] & 0x8) == 0x8)
					if (playerPara[3][7] == 0) {
						whoIsAt[4] = true;
						whoIsAt[0] = true;
					}

			}
	}

	/**
	 * Returns -1 while moving or idle, 0 on key -7, 1 on keys -5 or -6; the -7 key is consumed by
	 * setting currentKeyDown to 9999.
	 */
	byte handleCursor() {
		byte re = -1;
		if (cursorState == 0) {
			// A step takes 4 frames of 8 px horizontal and 4 px vertical, so 32 x 16 px per step,
			// after which the offsets reset and the map coordinates change by 2 in x and 1 in y.
			walkframecount++;
			switch (playerFaceDirect) {
			case 1:// 左下
				playerYA += 4;
				playerXA -= 8;
				break;
			case 2: // 右上
				playerYA -= 4;
				playerXA += 8;
				break;
			case 3:// 右下
				playerXA += 8;
				playerYA += 4;
				break;
			case 4:// 左上
				playerXA -= 8;
				playerYA -= 4;
				break;
			}
			if (walkframecount >= 4) {
				cursorState = 1;
				walkframecount = 0;
				playerXA = 0;
				playerYA = 0;

				moveKind();

				switch (playerFaceDirect) {
				case 1:
					// Bits in t2 freeze the view origin so the cursor moves while the map stays
					// put.
					if ((t2 & 2) == 0)
						LTopY++;
					if ((t2 & 1) == 0)
						LTopX -= 2;
					playerY++;
					playerX -= 2;

					break;
				case 2:
					if ((t2 & 2) == 0)
						LTopY--;
					if ((t2 & 1) == 0)
						LTopX += 2;
					playerY--;
					playerX += 2;
					break;
				case 3:
					if ((t2 & 2) == 0)
						LTopY++;
					if ((t2 & 1) == 0)
						LTopX += 2;
					playerY++;
					playerX += 2;

					break;
				case 4:
					if ((t2 & 2) == 0)
						LTopY--;
					if ((t2 & 1) == 0)
						LTopX -= 2;
					playerY--;
					playerX -= 2;
					break;
				}
			}

		}
		// The facing direction is updated even when the target cell is blocked; cursorState stays
		// 1 then.
		if (cursorState == 1)
			switch (currentKeyDown) {

			case -2:
				if (checkMoveable(playerX - 2, playerY + 1))
					cursorState = 0;
				playerFaceDirect = 1;
				break;
			case -1:
				if (checkMoveable(playerX + 2, playerY - 1))
					cursorState = 0;
				playerFaceDirect = 2;
				break;
			case -3:
				if (checkMoveable(playerX - 2, playerY - 1))
					cursorState = 0;
				playerFaceDirect = 4;
				break;
			case -4:
				if (checkMoveable(playerX + 2, playerY + 1))
					cursorState = 0;
				playerFaceDirect = 3;
				break;

			case -7:
				currentKeyDown = 9999;
				re = 0;
				break;
			case -6:
			case -5:
				re = 1;
				currentKeyDown = -5;
				break;

			}
		return re;
	}

	boolean checkMoveable(int x1, int y1) {// 有一个不符合即不符合
		boolean moveable = true;
		if (isNarrow) {// 下地圖檢測
			if (drawPoint == 0 && currentCardUser >= 0) // 为窄屏 并且在主界面并且有道具使用者
			{
				// In the narrow map with a card user, movement is limited to the visible window
				// anchored at LTopX/LTopY rather than the whole map.
				if (x1 < LTopX + 3 || x1 + 1 >= LTopX + 2 + BlockWidth || y1 < LTopY + 2 || y1 >= LTopY + 1 + BlockHeight)
					moveable = false;
			} else {
				if (x1 < 1 || x1 + 1 >= mapWidth || y1 < 1 || y1 >= mapHeight)
					moveable = false;

			}
		} else {// 上地图檢测
			if (x1 < 1 || x1 + 1 >= mapWidth || y1 < 1 || y1 >= mapHeight)
				moveable = false;
		}
		return moveable;
	}

	/**
	 * Takes the first free of 20 slots; if all are busy the request is dropped silently.
	 */
	void createAnimation(byte currCard, int aniOX, int aniOY) {

		for (int i = 0; i < 20; i++)
			if (!aniAlive[i]) {
				isAnimation = true;
				aniAlive[i] = true;
				aniType[i] = currCard;
				stateAnimation[i] = 0;
				aniObjX[i] = aniOX;
				aniObjY[i] = aniOY;

				aniX[i] = aniObjX[i];
				aniY[i] = aniObjY[i];

				aniFrame[i] = 0;
				break;
			}
	}

	void execAnimation(Graphics g) {
		aniLogic();
		drawAni(g);
	}

	void aniLogic() {
		isAnimation = false;
		for (int i = 0; i < 20; i++)
			if (aniAlive[i]) {
				isAnimation = true;
				switch (aniType[i]) {
				case 2:
					switch (stateAnimation[i]) {
					case 0:
						aniX[i] = aniObjX[i];
						aniY[i] = -20;
						stateAnimation[i] = 1;
						break;
					case 1:
						break;
					default:
						// Case 2 drops from y=-20 in 20 px steps and, on reaching its target, is
						// replaced by a type 100 explosion at the same point.
						continue;
					}
					aniY[i] += 20;
					if (aniY[i] >= aniObjY[i]) {
						aniAlive[i] = false;
						createAnimation((byte) 100, aniObjX[i], aniObjY[i]);
					}

					break;
				case 80:
					switch (stateAnimation[i]) {
					case 0:
						aniY[i] -= 3;
						if (Math.abs(aniObjY[i] - aniY[i]) >= 30)
							aniAlive[i] = false;
						break;
					}
					break;
				case 99:
					switch (stateAnimation[i]) {
					case 0:
						aniX[i] = ScreenWidth >> 1;
						aniY[i] = -30;
						stateAnimation[i] = 1;
						break;
					case 1:
						break;
					case 2:
						// Type 99 holds at its target for 20 frames before ending.
						if (aniFrame[i] >= 20)
							aniAlive[i] = false;
						continue;
					default:
						continue;
					}
					aniY[i] += 20;
					if (aniY[i] >= aniObjY[i]) {
						stateAnimation[i] = 2;
						aniY[i] = aniObjY[i];
						aniFrame[i] = 0;
					}
					break;
				case 100:// 通用爆炸动画
					switch (stateAnimation[i]) {
					case 0:
						aniX[i] = aniObjX[i];
						aniY[i] = aniObjY[i];
						stateAnimation[i] = 1;
						break;
					}
					break;
				case 101:// 风起云涌

					switch (stateAnimation[i]) {
					case 0:
						aniX[i] = aniObjX[i];
						aniY[i] = aniObjY[i];
						stateAnimation[i] = 1;
						break;
					case 1:
						aniX[i]++;
						if (aniFrame[i] >= 12)
							aniAlive[i] = false;
						break;
					}
					break;
				}
			}
	}

	void drawAni(Graphics g) {
		if (isAnimation)
			for (int i = 0; i < 20; i++)
				if (aniAlive[i]) {
					switch (aniType[i]) {
					case 2:
						g.drawImage(imgSubShot, aniX[i], aniY[i], g.HCENTER
								| g.TOP);
						break;
					case 99:
						g.drawImage(imgDie, aniX[i], aniY[i], g.HCENTER
								| g.VCENTER);
						try {
							// Sleeping here blocks the drawing thread for 100 ms per live type 99
							// animation each frame.
							Thread.sleep(100);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						break;
					case 100:
						// Each explosion image is shown for imgBoom.length frames; e.g. with 3
						// images, frames 0-2 show image 0, 3-5 image 1, ending at frame 5.
						g.drawImage(imgBoom[aniFrame[i] % (imgBoom.length << 1)
								/ imgBoom.length], aniX[i], aniY[i],
								g.HCENTER | g.VCENTER);

						if (aniFrame[i] >= (imgBoom.length << 1) - 1)
							aniAlive[i] = false;
						break;
					case 101:
						// Clips to one 151 x 107 frame of the wind strip; the clip is reset to the
						// full screen afterwards.
						g.setClip(aniX[i], aniY[i], 151, 107);
						g.drawImage(imgWind, aniX[i] - aniFrame[i] * 151,
								aniY[i], g.LEFT | g.TOP);
						g.setClip(0, 0, NVCanvas480.ScreenWidth,
								NVCanvas480.ScreenHeight);
						break;
					}

					// Frames advance only while drawn, so aniLogic timers depend on drawAni
					// running every tick.
					aniFrame[i]++;
				}
	}

	void moveTo(byte who, byte roadPosi)// 玩家，路块
	{
		if (who < 4 && who >= 0 && roadPosi >= 0 && roadPosi < mapPath.length) {
			playerPara[who][0] = roadPosi;
			// Players with a nonzero sideways state get a random facing on arrival.
			if (playerPara[who][7] != 0)
				playerPara[who][1] = (byte) (Math
						.abs(rnd.nextInt()) % 2);

			playerPara[who][2] = mapPath[roadPosi][1];
			playerPara[who][3] = mapPath[roadPosi][2];
			if (playerPara[who][1] == 0)
				playerPara[who][4] = mapPath[roadPosi][7];
			else
				playerPara[who][4] = mapPath[roadPosi][8];
			// Block origin is the player position offset by (9, 11), clamped so the BlockWidth x
			// BlockHeight window stays within the map; e.g. x=5 gives -4, clamped to -2.
			playerPara[who][5] = (byte) (playerPara[who][2] - 7 - 2);
			playerPara[who][6] = (byte) (playerPara[who][3] - 10 - 1);
			if (playerPara[who][5] < -2)
				playerPara[who][5] = -2;
			if (playerPara[who][6] < -1)
				playerPara[who][6] = -1;

			while (playerPara[who][5] + 2 + BlockWidth > mapWidth)
				playerPara[who][5]--;
			while (playerPara[who][6] + 1 + BlockHeight > mapHeight)
				playerPara[who][6]--;

			// Must run after playerPara is updated so the block occupancy matches the new road
			// block.
			pushPopPlayerAtBlock(true, who, roadPosi);
		} else
			pn("error in moveTo()");
	}

	void changeDrawPoint(int whichPoint, int who) {
		changeDrawPoint(whichPoint);
		if (who >= 0 && who < 4) {
			translatePlayerPara(true, who);
		} else {
			pn("error in changeDrawPoint(int whichPoint,int who)");
			// An invalid player index ends the application.
			System.exit(0);
		}

	}

	void changeDrawPoint(int whichPoint) {
		drawPoint = whichPoint;

		// Only cards 0, 3, 5, 7 and 9 switch to the narrow map; mode 1 allows 7 steps.
		if (drawPoint == 0 || drawPoint == 1)// 使用道具前 复位
		{
			initCursorPosition();
			if (drawPoint == 0)
				switch (currentUseCard) {
				case 0:
				case 3:
				case 5:
				case 7:
				case 9:
					isNarrow = true;
					break;
				}
			if (drawPoint == 1)
				walkCount = 7;
		}

		if (drawPoint == -1)// 返回显示
		{
			isNarrow = false;
			if (currentCardUser >= 0)
				translatePlayerPara(true, currentCardUser);
		}
	}

	void initCursorPosition() {
	}

	void cardToList(int who) { // 將指定人物的牌 填入cardFact
		if (who >= 0 && who < 4) {
			cardFactLength = 0;
			for (byte i = 0; i < playerCard[who].length; i++) {
				if (playerCard[who][i] > 0) {
					cardFact[cardFactLength] = i;
					cardFactLength++;
				}
			}
		} else {
			int i = 0;
			byte top = 0;// 實際存卡數量
			// Math.abs of Integer.MIN_VALUE stays negative, so the modulo can be negative on that
			// one draw.
			cardList2Length = (byte) (Math.abs(rnd.nextInt())
					% cardIndex.length + 1);
			for (; i < cardList2Length; i++) {// 最少一张牌
				byte re;
				// Redraws until a value not yet in cardList2[0..top) comes up, so cardList2Length
				// may not exceed the number of distinct values in cardIndex or the loop never
				// ends.
				do {
					re = cardIndex[Math.abs(rnd.nextInt())
							% cardIndex.length];
					int k = 0;
					for (; k < top; k++) {
						if (cardList2[k] == re)
							break;
					}
					if (k == top) {
						cardList2[top] = re;
						top++;
						break;
					}
				} while (true);
			}
		}
	}

}
