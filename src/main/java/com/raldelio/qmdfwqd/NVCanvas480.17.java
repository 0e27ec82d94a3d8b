package com.raldelio.qmdfwqd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class NVCanvas480 extends Canvas implements Runnable {

	boolean Skill;

	int head_time1;
	int show;

	public static short ScreenWidth = 320;
	public static short ScreenHeight = 480;
	public static byte gameState = 0;
	static boolean is_yindao = true;
	private Image imgZhu;
	public Image[] imgskill;
	public boolean is_dlb;
	byte[][] mapPath;
	byte[] mapPathAssitant;
	private int mapWidth;
	short year;
	short month;
	short day;
	byte[] M12;
	short x;
	short y;
	float x1;
	float y1;
	public int xx;
	public int yy;
	public int[][] trackPosBuffer;
	private short trackBufPos;
	private Random rnd;

	public byte totalPlayer;
	private byte playerX;
	private byte playerY;
	byte[] playerIndex;
	private byte[][] playerPara;
	private boolean[] playerAlive;
	private long[] playerMoney;
	private int[] playerDian;
	private int[][] playerCard;
	String[] playerName;
	final byte[] cardIndex;
	String[] cardName;

	byte GameSubState;
	private Image[] numImg;
	private int gameFlag;
	boolean isSaying;
	int drawPoint;
	boolean isAnimation;
	int[] picFontWidth;
	int fontOffSet;

	// --pig skill----------------------------
	private int 猪状态;
	private int bePayer;

	private boolean rightMe;

	private byte currentPlayer;

	int currentKeyDown;

	// 用图片字体绘制字符串，type 0 与 type 1 的图片起始字符不同
	private void fontdrawString(Graphics g, int type, String Str, int Left,
			int Top, int pic) {
		for (int i = 0; i < Str.length(); i++) {
			// hashCode of a one-character string equals that character's code, so asc is the char
			// value; offset counts from the space character (32).
			int asc = Str.substring(i, i + 1).hashCode();
			int x = (picFontWidth[pic] + fontOffSet) * i + Left;
			int y = Top;
			int offset = asc - 32;
			if (type == 0) {
				g.setClip(x, y, picFontWidth[pic], numImg[pic].getHeight());
				// Clipping to one cell and shifting the strip left by (offset-16) cells shows a
				// single glyph; for this strip, character code 48 lands at cell 0.
				g.drawImage(numImg[pic], x - (offset - 16) * picFontWidth[pic], y, 20);
			}
			if (type == 1) {
				if (y > 400) {
					x += 3;
					y += 2;
				}
				if ((y < 30) && (pic != 0)) {
					x += NVCanvas480.ScreenWidth - 225;
				}
				g.setClip(x, y, picFontWidth[pic], numImg[pic].getHeight());
				switch (pic) {
				case 0:
					g.drawImage(numImg[pic], x - (offset - 16) * picFontWidth[pic], y, 20);
					break;
				case 1:
					// The second strip starts at a different character, so its base is 13 instead
					// of 16; pics other than 0 and 1 draw nothing.
					g.drawImage(numImg[pic], x - (offset - 13) * picFontWidth[pic], y, 20);
					break;
				default:
					break;
				}
			}
		}
		// Restores the full-screen clip so later drawing is not confined to the last glyph cell.
		g.setClip(0, 0, NVCanvas480.ScreenWidth, NVCanvas480.ScreenHeight);
	}

	private void drawBottomButton(Graphics g, String left, String right,
			int color) {
		g.setClip(0, 0, NVCanvas480.ScreenWidth, NVCanvas480.ScreenHeight);
		g.setColor(color);
		if (left.length() != 0) {
			// Anchor 36 is BOTTOM|LEFT and anchor 40 is BOTTOM|RIGHT, pinning the labels to the
			// two lower corners.
			g.drawString(left, 1, NVCanvas480.ScreenHeight - 1, 36);
		}
		if (right.length() != 0) {
			g.drawString(right, NVCanvas480.ScreenWidth - 1, NVCanvas480.ScreenHeight - 1, 40);
		}
	}

	private void pr(String s) {
		System.out.print(s);
	}

	private void pn(String s) {
		System.out.println(s);
	}

	private void cls(Graphics g, int color) {
		g.setClip(0, 0, NVCanvas480.ScreenWidth, NVCanvas480.ScreenHeight);
		g.setColor(color);
		g.fillRect(0, 0, NVCanvas480.ScreenWidth, NVCanvas480.ScreenHeight);
	}

	boolean addCard(int who, int type) {
		boolean re = false;
		// The cap is checked before the type range, so an out-of-range type indexes playerCard
		// before it is rejected.
		if (playerCard[who][type] < 900) {
			if ((type >= 0) && (type < cardName.length)) {
				playerCard[who][type]++;
				re = true;
			} else
				pn("no like this card type");
		} else {
			pn("this type card is MAX");
		}
		return re;
	}

	boolean addCard1(int who, int type, int in) {
		boolean re = false;
		if (playerCard[who][type] < 900) {
			if ((type >= 0) && (type < cardName.length)) {
				// Only the count before adding is checked against 900, so adding 'in' can push the
				// total past 900.
				playerCard[who][type] += in;
				re = true;
			} else
				pn("no like this card type");
		} else {
			pn("this type card is MAX");
		}
		return re;
	}

	boolean delCard(int who, int type) {
		boolean re = true;
		// Returns false, leaving counts unchanged, when the player or card type is out of range or
		// the count is already zero.
		if ((who >= 0) && (who < 4) && (type >= 0)
				&& (type < playerCard[who].length)) {
			if (playerCard[who][type] > 0) {
				playerCard[who][type]--;
			} else {
				re = false;
			}
		} else {
			re = false;
		}

		return re;
	}

	void clearCard(byte who) {
		for (int i1 = 0; i1 < playerCard[who].length; i1++) {
			playerCard[who][i1] = 0;
		}
	}

	// 日期加一天；返回0表示进入新月份，1表示进入新年，否则-1
	byte CountDate() {
		byte re = -1;
		day++;
		// Gregorian leap rule: 2000 is a leap year, 1900 is not. February is rewritten on each
		// call because M12 is shared.
		if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
			M12[1] = 29;
		} else {
			M12[1] = 28;
		}
		// Needs month in 1..12 on entry; month 13 only exists briefly before the rollover below
		// resets it to 1.
		if (day > M12[month - 1]) {
			month++;
			day = 1;
			re = 0;
		}
		// A year rollover overwrites the month result, so Dec 31 -> Jan 1 returns 1, not 0.
		if (month > 12) {
			year++;
			month = 1;
			re = 1;
		}
		return re;
	}

	private void drawGauze(Graphics g, int x, int y, int width, int height,
			boolean hasFrame) {

	}

	// 随机选取一位仍在游戏中的玩家，style 1 时不选当前玩家
	private int rndAPeople(int style) {
		int re = -1;
		switch (style) {
		case 0:
			// Loops until it draws a player who is alive and whose entry 7 is zero; if no such
			// player exists, it never returns.
			do {
				re = Math.abs(rnd.nextInt()) % totalPlayer;
			} while ((!playerAlive[playerIndex[re]])
					|| (playerPara[playerIndex[re]][7] != 0));
			break;
		case 1:
			do {
				re = Math.abs(rnd.nextInt()) % totalPlayer;
			} while ((!playerAlive[playerIndex[re]])
					|| (playerPara[playerIndex[re]][7] != 0)
					|| (playerIndex[re] == currentPlayer));
			break;
		default:
			break;
		}
		// For an unknown style re stays -1, and playerIndex[-1] below throws.
		if (re < 0) {
			pn("error in rndAPeople(int style)");
		}
		return playerIndex[re];
	}

	// 随机选取地图上一个无人停留的普通地块
	private int rndAPath(int style) {
		int re = -1;
		switch (style) {
		case 0:
			do {
				// Repeats until it finds a tile with entry 4 negative and entry 9 zero, so a map
				// with no such tile makes it spin forever.
				re = Math.abs(rnd.nextInt()) % mapPath.length;
				if ((mapPath[re][4] < 0) && (mapPath[re][9] == 0)) {
					break;
				}
			} while (true);
			break;
		}
		if (re < 0) {
			pn("error in rndAPath(int style)");
		}
		return re;
	}

	private int[] playerAbilit;
	private boolean[] playerSuperAttack;

	private void 猪初始化() {
		for (int i1 = 0; i1 < 4; i1 += 1) {
			playerAbilit[i1] = 111;
			playerSuperAttack[i1] = true;
		}
	}

	private void 猪进(int who, int walkC) {
		// A player already at 111 with the attack ready gains nothing more.
		if ((playerAbilit[who] >= 111) && (playerSuperAttack[who] == true)) {

		} else {
			// Each move adds 6 minus the steps walked: walking 2 adds 4, and walking more than 6
			// lowers the gauge. The result is clamped to 0..111.
			playerAbilit[who] += 6 - walkC;
			if (playerAbilit[who] < 0) {
				playerAbilit[who] = 0;
			}
			if (playerAbilit[who] >= 111) {
				playerAbilit[who] = 111;
				playerSuperAttack[who] = true;
			}
		}
	}

	// 触发招数
	private boolean 猪开(int who) {
		boolean re = false;
		if (playerSuperAttack[who] == true) {
			if (rightMe == false) {
				// 三分之一可能使用特技
				if (Math.abs(rnd.nextInt()) % 3 == 1) {
					re = true;
				}
			} else {
				// Key code 48 is the '0' key; it is set to 9999 afterwards so one press fires only
				// once.
				if (currentKeyDown == 48) {
					currentKeyDown = 9999;
					re = true;
				}
			}
		}
		return re;
	}

	/**
	 * A state machine run once per frame. -1 means idle, 99 means cancelled and 100 means
	 * finished. It does nothing while a message or animation is showing.
	 */
	private boolean 猪执行(int who) {
		boolean re = false;
		if ((isSaying == false) && (isAnimation == false)) {
			int i1;
			if (猪状态 == -1) {
				sayOut(playerName[who] + "使用特技", -1, true);
				猪状态 = 0;
			}
			switch (who) {
			case 0:
				// 随机获得一张卡
				switch (猪状态) {
				case 0:
					i1 = Math.abs(rnd.nextInt());
					// The chosen card is held in bePayer until the next step adds it.
					bePayer = cardIndex[i1 % cardIndex.length];
					猪状态 = 1;
					break;
				case 1:
					if (addCard(who, bePayer)) {
						sayOut("得到" + cardName[bePayer] + "一张", -1, true);
					} else {
						sayOut("你的" + cardName[bePayer] + "已满", -1, true);
					}
					猪状态 = 100;
					break;
				}
				break;
			case 1:
				// 移动到地图上的指定地块
				if (rightMe == false) {
					switch (猪状态) {
					case 0:
						sayOut("请选择你要移动到的地方", -1, true);
						bePayer = rndAPath(0);
						changeDrawPoint(2);
						猪状态 = 1;
						break;
					case 1:
						if (moveDrawPointTo((mapPath[bePayer][1]),
								mapPath[bePayer][2])) {
							pushPopPlayerAtBlock(false, currentPlayer,
									playerPara[currentPlayer][0]);
							moveTo(currentPlayer, (byte) bePayer);
							猪状态 = 100;
						}
						break;
					}
				} else {
					switch (猪状态) {
					case 0:
						sayOut("请选择你要移动到的地方", -1, true);
						猪状态 = 1;
						break;
					case 1:
						if (drawPoint < 0) {
							changeDrawPoint(0);
						} else {
							switch (handleCursor()) {
							case -1:
								break;
							case 0:
								// 取消
								猪状态 = 99;
								break;
							case 1:
								// 确定
								if ((mapPathAssitant[(playerY * mapWidth)
										+ playerX] >= 0)
										&& (mapPathAssitant[(playerY * mapWidth)
												+ playerX] < mapPath.length)) {
									if ((mapPath[mapPathAssitant[(playerY
											* mapWidth)
											+ playerX]][9] != 0)
											|| (mapPath[mapPathAssitant[(playerY
													* mapWidth)
													+ playerX]][4] >= 0)) {
										sayOut("不能移动到这里", -1, true);
									} else {
										pushPopPlayerAtBlock(false,
												currentPlayer,
												playerPara[currentPlayer][0]);
										moveTo(currentPlayer,
												mapPathAssitant[(playerY * mapWidth)
														+ playerX]);

										猪状态 = 100;
									}
								} else {
									sayOut("不能移动到这里", -1, true);
								}
								break;
							}
						}
						break;
					}
				}
				break;
			case 2:
				// 讨要金钱
				switch (猪状态) {
				case 0:
					sayOut("向一位玩家讨要金钱", -1, true);
					猪状态 = 1;
					break;
				case 1:
					bePayer = rndAPeople(1);
					changeDrawPoint(2);
					猪状态 = 2;
					break;
				case 2:
					if (moveDrawPointTo((mapPath[playerPara[bePayer][0]][1]),
							mapPath[playerPara[bePayer][0]][2])) {
						// Roughly half of random ints are negative, giving an even chance of
						// refusal.
						if (rnd.nextInt() < 0) {
							sayOut("有钱也不给你", bePayer, true);
							猪状态 = 100;
						} else {
							sayOut("下次别找我要拉!", bePayer, true);
							sayOut("向" + playerName[bePayer] + "讨得"
									+ (playerMoney[bePayer] / 10) + "元", -1,
									true);
							sayOut("谢谢你，你真是我的再生父母!", currentPlayer, true);

							// Each of the listed players pays one tenth of their money, rounded
							// down by long division.
							if (payMoney(bePayer, playerMoney[bePayer] / 10,
									currentPlayer)) {
								createAnimation((byte) 99, NVCanvas480.ScreenWidth >> 1, NVCanvas480.ScreenHeight >> 1);
							}
							猪状态 = 100;
						}
					}
					break;
				}
				break;
			case 3:
				// 向每位玩家讨要点数
				switch (猪状态) {
				case 0:
					sayOut("向每位玩家收取10点点卷", -1, true);
					// Starts at index 1, so playerIndex[0] is never charged. Only players with
					// more than 10 points pay.
					for (int i2 = 1; i2 < totalPlayer; i2++) {
						if ((playerAlive[playerIndex[i2]])
								&& (playerDian[playerIndex[i2]] > 10)) {
							playerDian[playerIndex[i2]] -= 10;
							playerDian[who] += 10;
						}
					}
					sayOut("好满足哦！", who, true);
					猪状态 = 100;
					break;
				}
				break;
			}

			if ((猪状态 == 90) && (delayer(10))) {
				猪状态 = 100;
			}
			if (猪状态 == 99) {
				// 取消
				猪状态 = -1;
				GameSubState = 0;
				changeDrawPoint(-1, currentPlayer);
				bePayer = 0;
			} else if (猪状态 == 100) {
				// Each frame in state 100 drains 10 points. The skill ends and returns true only
				// once the gauge drops below zero, so a full 111 takes 12 frames.
				playerAbilit[currentPlayer] -= 10;
				if (playerAbilit[currentPlayer] < 0) {
					猪状态 = -1;
					changeDrawPoint(-1, currentPlayer);
					playerSuperAttack[currentPlayer] = false;
					playerAbilit[currentPlayer] = 0;
                    bePayer=0;
					re = true;
				}
			}
		}
		return re;
	}

	private void 画猪(int who,Graphics g){
		g.setClip(0, 0, NVCanvas480.ScreenWidth, NVCanvas480.ScreenHeight);
		if(playerAbilit[who]<111){
			Skill=false;
			g.setColor(0xff0000);
			g.fillRect(48,(NVCanvas480.ScreenHeight-10), 150, 5);
			g.setColor(0xffff00);
			if(playerAbilit[who]>0){
				// Filled width is 30 plus the gauge, so at 111 it reaches 141, just under the
				// 150-pixel background.
				g.fillRect(48,(NVCanvas480.ScreenHeight-10),30+playerAbilit[who], 5);
			}
		}
		if(playerAbilit[who]>=111){

			Skill=true;
			// Swaps between the two skill images every fourth counted tick of head_time1, giving a
			// blink.
			if(head_time1>3)
			{
				if(show==2)
				{
					show=3;
				}else if(show==3)
				{
					show=2;
				}else
				{
					show=2;
				}
				head_time1=0;
			}
			switch (show) {
			case 2:
				g.drawImage(imgskill[0], NVCanvas480.ScreenWidth-95, NVCanvas480.ScreenHeight-42, 17);
				break;
			case 3:
				g.drawImage(imgskill[1], NVCanvas480.ScreenWidth-95, NVCanvas480.ScreenHeight-42, 17);
				break;
			default:
				break;
			}
			// Alternates the full bar colour on each gameFlag parity change.
			if((gameFlag%2)==0)
			{
				g.setColor(0xff0000);
			}
			else
			{
				g.setColor(0xffff00);
			}
			g.fillRect(48,(NVCanvas480.ScreenHeight-9), 150, 5);
		}

		g.drawImage(imgZhu, 14, NVCanvas480.ScreenHeight-15, 20);
	}

	@Override
	protected void pointerDragged(int x, int y) {
		
		// Drags are ignored in state 26 and while is_dlb is set.
		if (gameState != 26 && is_dlb == false) {
			boolean b = bufferTrackPos(x, y);
			executePointerDragged(b);
		}
	}

	public void executePointerDragged(boolean b) {
		if (b) {
			int x1 = trackPosBuffer[0][0];
			int y1 = trackPosBuffer[0][1];
			int x2 = trackPosBuffer[2][0];
			int y2 = trackPosBuffer[2][1];
			// xx/yy become the displacement from the first to the third buffered point of a drag.
			xx = x2 - x1;
			yy = y2 - y1;
		}
	}

	public void resetTrackPosBuffer() {
		for (int i1 = 0; i1 < trackPosBuffer.length; i1++) {
			trackPosBuffer[i1][0] = 0;
			trackPosBuffer[i1][1] = 0;
		}
		trackBufPos = 0;
	}

	/**
	 * 
	 * @param x
	 * @param y
	 * @return 是否已缓存够三个坐标
	 */
	public boolean bufferTrackPos(int x, int y) {
		boolean result = false;
		// Holds three points. The fourth call clears the buffer and starts again, so every third
		// call reports true.
		if (trackBufPos >= 3) {
			resetTrackPosBuffer();
		}
		if (trackBufPos == 2) {
			result = true;
		} else {
			result = false;
		}
		trackPosBuffer[trackBufPos][0] = x;
		trackPosBuffer[trackBufPos][1] = y;
		trackBufPos++;
		return result;
	}

	public static void saveyingdao() {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeBoolean(is_yindao);
			// Closing a byte-array stream does not discard its contents, so toByteArray still
			// returns the written boolean.
			bos.close();
			dos.close();
		} catch (Exception ex) {
		}

		byte[] _outByte = bos.toByteArray();
		rwRecord(false, _outByte, "dfwis_yindao");

	}

	public static void loadyingdao() {
		try {
			byte[] _byte = rwRecord(true, null, "dfwis_yindao");
			if(_byte != null){
				ByteArrayInputStream bis = new ByteArrayInputStream(_byte);
				DataInputStream dis = new DataInputStream(bis);

				is_yindao = dis.readBoolean();
				bis.close();
				dis.close();
			}

		} catch (Exception e) {

		}

	}

	public static byte[] rwRecord(boolean _isReadRecord, byte[] _data,
			String _rmsName) {
		byte[] tempData = null;
		RecordStore recordStore = null;

		// A write with null data does nothing, and a missing or failed read returns null.
		if (_data != null || _isReadRecord) {
			if (!_isReadRecord) {
				try {
					// Writing deletes the store first, so the write always goes into record 1 of a
					// fresh store.
					RecordStore.deleteRecordStore(_rmsName);
				} catch (Exception e2) {
				}
			}

			try {
				recordStore = RecordStore.openRecordStore(_rmsName, true);
				if (recordStore.getNumRecords() == 0) {
					if (!_isReadRecord) {
						recordStore.addRecord(_data, 0, _data.length);
					}
				} else {

					if (_isReadRecord) {
						tempData = recordStore.getRecord(1);
					} else {
						recordStore.setRecord(1, _data, 0, _data.length);
					}
				}
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}
		}

		return tempData;
	}

}
