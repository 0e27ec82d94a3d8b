package com.raldelio.qmdfwqd;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NVCanvas480 extends Canvas implements Runnable {
	public static short ScreenWidth = 320;// 屏幕宽度
	public static short ScreenHeight = 480;// 屏幕高度

	public Image[] imgwhere;// 操作提示图片
	boolean isKey2, isKey3, isKey4, isKey5;
	int keyX, keyY;// 操作提示绘制位置
	short x, y;

	boolean is_luzhang, is_dilei;// 是否正在使用路障、地雷卡
	boolean is_ok;// 确认键状态

	private Random rnd;

	byte[][] mapPath;// 道路地图说明
	byte[] mapPathAssitant;
	byte LTopX, LTopY;// 左上角屏幕起点
	private int mapWidth;// 格子高宽
	private int mapHeight;
	private byte playerX, playerY;// 玩家坐标
	private byte walkCount;// 走路步数

	private byte playerPosition;// 记录光标指向之路地

	private byte[][] playerPara;// 玩家相关参数
	byte[][] mapBuild;// 建筑物
	byte[] mapBuildAssitant;
	private long[] playerMoney;// 玩家余额
	private int[] buildCount;// 玩家所占建筑数量

	// 玩家卡片开始
	private int[][] playerCard;
	private byte[] cardFact;
	private int cardFactLength;
	private byte hospitalInRoad;

	private byte playerPoint;// 玩家点数

	private byte currentPlayer;// 当前玩家
	byte currentCardUser;// 当前卡片事件发起者
	byte currentUseCard;// 当前卡片
	byte beRobPeople;// 卡片9 抢劫目标

	boolean isSaying;
	boolean isAnimation;

	private boolean rightMe;
	int drawPoint;
	String strTemp[];
	String[] dieArray;
	boolean[] whoIsAt;
	String[] playerName;
	String[] cardName;

	// 物体回合各阶段主状态
	byte GameSubState, handleState;
	int handleSubState, cardDelay;
	int currentKeyDown;
	/**
	 * handleCard is a per-frame state machine driven by handleState: 0 builds the list, 1 picks a
	 * card, 2 applies it, 70 waits for an animation, 80 holds briefly, 100 resets. Each call does
	 * one step and draws, so most branches wait for !isSaying before moving on.
	 */
	void handleCard(Graphics g) {
		switch (handleState) {
		case 0:// 初始化玩家卡片
			handleSubState = 0;
			beRobPeople = -1;
			cardToList(currentPlayer);
			if (cardFactLength > 0) {
				for (int i = 0; i < cardFactLength; i++) {
					strTemp[i] = cardName[cardFact[i]] + " × "
							+ playerCard[currentPlayer][cardFact[i]];
				}
				handleState = 1;

			} else {
				sayOut("无可用卡片!", -1, true);
				handleState = 100;
			}
			break;
		case 1:// 绘制卡片列表
			if (!isSaying) {
				byte re = drawScrollList(true, g, cardFactLength, strTemp, 4, 10,
						40, true, true);
				if (re == -1) {
					handleState = 100;
				} else if (re >= 0) {
					currentCardUser = currentPlayer;
					currentUseCard = cardFact[re];
					handleState = 2;
					sayOut(itemSayOut[currentUseCard][0][currentCardUser],
							currentCardUser, true);
				}
			}
			break;
		case 2:
			if (!isSaying) {
				// These cards can be cancelled, so the cancel image is drawn for them.
				if (currentUseCard == 0 || currentUseCard == 1
						|| currentUseCard == 2 || currentUseCard == 3
						|| currentUseCard == 5 || currentUseCard == 7
						|| currentUseCard == 9) {
					g.drawImage(imgno, ScreenWidth - 2, ScreenHeight - 50, 40);
				}
				switch (currentUseCard) {
				
				// Setting walkCount to 0 with GameSubState 3 ends the move without stepping.
				case 4:// 原地不动
					GameSubState = 3;
					handleState = 1;
					walkCount = 0;
				playerCard[currentCardUser][currentUseCard]--;
					currentCardUser = -1;
					currentUseCard = -1;

					break;
					
					
				// The index chosen from dieArray becomes the step count, so entry 0 means 1 step.
				// The state goes back to 1 with GameSubState 3, which moves the player with the
				// fixed walkCount.
				case 1:// 遥控骰子				
					byte re = drawScrollList(true, g, dieArray.length, dieArray,
							4, 30, 50, true, true);
					if (re == -1) {
						handleState = 1;
					}
					if (re >= 0 && re < dieArray.length) {
						GameSubState = 3;
						handleState = 1;
						walkCount = (byte) (re + 1);
						playerCard[currentCardUser][currentUseCard]--;
						currentCardUser = -1;
						currentUseCard = -1;
					}
					break;

				case 10:// 抢占建筑
					if (!isSaying) {
						switch (handleSubState) {
						case 0:
							switch (mapPath[playerPosition][3]) {
							case 0:
							case 1:
							case 2:
								byte buildID = mapPath[playerPosition][5];
								if (buildID >= 0 && buildID < mapBuild.length) {
									if (mapBuild[buildID][3] == currentCardUser) {
										sayOut(cardName[currentUseCard]
												+ "不能在此使用", -1, true);
										handleState = 1;
									} else {
										// Type 20 can always be taken over. When it is unowned the
										// level in column 4 is raised to at least 1, so the
										// level-0 clear in state 70 does not act on a building
										// that has an owner.
										if (mapBuild[buildID][0] == 20) {
											if (mapBuild[buildID][3] == -1) {
												mapBuild[buildID][3] = currentCardUser;
												buildCount[currentCardUser]++;
												if (mapBuild[buildID][4] == 0) {
													mapBuild[buildID][4]++;
												}
												delCard(currentCardUser,
														currentUseCard);
												handleState = 100;

											} else {
												// The old owner's buildCount is decremented before
												// ownership changes, which keeps each player's
												// buildCount equal to the number of buildings whose
												// column 3 holds that player.
												buildCount[mapBuild[buildID][3]]--;
												mapBuild[buildID][3] = currentCardUser;
												buildCount[currentCardUser]++;
												delCard(currentCardUser,
														currentUseCard);
												handleState = 100;
											}
										} else if (mapBuild[buildID][0] == 21) {
											if (mapBuild[buildID][3] >= 0) {
												buildCount[mapBuild[buildID][3]]--;
												mapBuild[buildID][3] = currentCardUser;
												buildCount[currentCardUser]++;
												delCard(currentCardUser,
														currentUseCard);
												handleState = 100;
											} else {
												// An unowned type 21 needs a kind chosen from
												// build21 before it can be claimed. This goes to
												// subState 1, and the card is only removed after
												// that choice.
												sayOut("请选择建盖类型", -1, true);
												handleSubState = 1;
											}
										} else {
											sayOut(cardName[currentUseCard]
													+ "不能在此使用", -1, true);
											handleState = 1;
										}
									}
								} else {
									sayOut(cardName[currentUseCard] + "不能在此使用",
											-1, true);
									handleState = 1;
								}
								break;
							default:
								sayOut(cardName[currentUseCard] + "不能在此使用",
										-1, true);
								handleState = 1;
								break;
							}
							break;
						case 1:
							if (!isSaying) {
								buildID = mapPath[playerPosition][5];
								byte re_2;
								if (rightMe) {
									re_2 = drawScrollList(true, g,
											build21.length, build21, 2, 30, 50,
											true, false);
								} else {
									// A computer player (rightMe false) picks a random index.
									// Math.abs can still return a negative for Integer.MIN_VALUE,
									// and the range check below then leaves the state unchanged
									// for a frame.
									re_2 = (byte) (Math.abs(rnd.nextInt()) % build21.length);
								}

								if (re_2 >= 0 && re_2 < build21.length) {
									mapBuild[buildID][5] = re_2;
									mapBuild[buildID][3] = currentCardUser;
									if (mapBuild[buildID][4] == 0) {
										mapBuild[buildID][4]++;
									}
									buildCount[currentCardUser]++;
									delCard(currentCardUser, currentUseCard);
									handleState = 100;
								}
							}
							break;
						default:
							break;
						}
					}
					break;
				case 0:// 路障
					is_luzhang = true;
					// A negative drawPoint means no cursor is active. The first frame only turns
					// the cursor on, and cursor input is read on later frames.
					if (drawPoint < 0) {
						changeDrawPoint(0);
						break;
					}
					// handleCursor returns 0 when cancelled and 1 when confirmed. Cancelling
					// returns to the card list without spending the card.
					switch (handleCursor()) {
					case 0:
						handleState = 1;
						changeDrawPoint(-1);
						break;
					case 1:
						if (addTriger(
								mapPathAssitant[(playerY) * mapWidth + (playerX)],
								currentUseCard)) {
							handleState = 100;
							playerCard[currentCardUser][currentUseCard]--;
						} else {
							sayOut(cardName[currentUseCard]+"不能在此添加", -1,
									true);
						}
						break;
					}
					break;
				case 3:// 地雷
					is_dilei = true;
					if (drawPoint < 0) {
						changeDrawPoint(0);
						break;
					}
					switch (handleCursor()) {
					case 0:
						handleState = 1;
						changeDrawPoint(-1);
						break;
					case 1:
						if (addTriger(
								mapPathAssitant[(playerY) * mapWidth + (playerX)],
								currentUseCard)) {
							handleState = 100;
							playerCard[currentCardUser][currentUseCard]--;
						} else {
							sayOut(cardName[currentUseCard]+"不能在此添加", -1,
									true);
						}
						break;
					}
					break;
				case 2:// 范围攻击
					if (drawPoint < 0) {
						changeDrawPoint(0);
						break;
					}
					switch (handleCursor()) {
					case 0:
						handleState = 1;
						changeDrawPoint(-1);
						break;
					case 1:
						handleState = 70;
						// 播放动画
						playerCard[currentCardUser][currentUseCard]--;
						// Converts the cursor's map cell to a pixel position relative to the
						// top-left view origin LTopX/LTopY, with 16 pixels per cell. The card is
						// spent before the animation plays.
						createAnimation(currentUseCard, (playerX - LTopX - 2 + 1)
								* 16, (playerY - LTopY - 1) * 16);
						break;
					}
					break;
				case 5:// 调头卡
					if (drawPoint < 0) {
						changeDrawPoint(0);
						break;
					}
					switch (handleCursor()) {
					case 0:
						handleState = 1;
						changeDrawPoint(-1);
						break;
					case 1:

						boolean succ = false;
						// mapPathAssitant maps a screen-grid cell to a mapPath row, with values
						// outside 0..mapPath.length-1 meaning no road. Column 9 of a road row is a
						// bit mask of occupants, where bit 1<<n means player n.
						if (mapPathAssitant[(playerY) * mapWidth
								+ (playerX)] >= 0
								&& mapPathAssitant[(playerY) * mapWidth
										+ (playerX)] < mapPath.length) {
							// Every player on the cell is turned round, so one card can affect
							// several players, and the card is spent if at least one of them
							// qualifies.
							if ((mapPath[mapPathAssitant[(playerY)
									* mapWidth + (playerX)]][9] & 1) == 1
									&& playerPara[0][7] == 0) {
								turnaround(0);
								sayOut(itemSayOut[currentUseCard][1][0], 0,
										true);
								succ = true;
							}
							if ((mapPath[mapPathAssitant[(playerY)
									* mapWidth + (playerX)]][9] & 2) == 2
									&& playerPara[1][7] == 0) {
								turnaround(1);
								sayOut(itemSayOut[currentUseCard][1][1], 1,
										true);
								succ = true;
							}
							if ((mapPath[mapPathAssitant[(playerY)
									* mapWidth + (playerX)]][9] & 4) == 4
									&& playerPara[2][7] == 0) {
								turnaround(2);
								sayOut(itemSayOut[currentUseCard][1][2], 2,
										true);
								succ = true;
							}
							if ((mapPath[mapPathAssitant[(playerY)
									* mapWidth + (playerX)]][9] & 8) == 8
									&& playerPara[3][7] == 0) {
								turnaround(3);
								sayOut(itemSayOut[currentUseCard][1][3], 3,
										true);
								succ = true;
							}		
						}
						if (succ) {
							handleState = 100;
							playerCard[currentCardUser][currentUseCard]--;
						} else {
							sayOut(cardName[currentUseCard]+"不能在此使用", -1,
									true);
						}
						break;
					}

					break;
				case 6:// 选择玩家
					if (drawPoint < 0) {
						changeDrawPoint(1);
						break;
					}
					switch (handlePlayer()) {
					case 0:
						// Any trigger on the user's current road cell is cleared, whether
						// handlePlayer returns 0 or 1.
						mapPath[playerPosition][4] = -1;
						break;
					case 1:
						mapPath[playerPosition][4] = -1;
						handleState = 80;
						playerCard[currentCardUser][currentUseCard]--;
						break;
					}
					break;
				case 7:// 收取该处玩家五分之一现金
					if (drawPoint < 0) {
						changeDrawPoint(0);
						break;
					}
					switch (handleCursor()) {
					case 0:
						handleState = 1;
						changeDrawPoint(-1);
						break;
					case 1:
						succ = false;
						if (mapPathAssitant[(playerY) * mapWidth
								+ (playerX)] >= 0
								&& mapPathAssitant[(playerY) * mapWidth
										+ (playerX)] < mapPath.length) {
							// The card user is excluded, so playing it on your own cell only
							// collects from others. The amount is a fifth, truncated: 1234
							// collects 246.
							if ((mapPath[mapPathAssitant[(playerY)
									* mapWidth + (playerX)]][9] & 1) == 1
									&& playerPara[0][7] == 0
									&& currentPlayer != 0) {
								sayOut("收取" + playerName[0] + "" + playerMoney[0]
										/ 5 + "元", -1, true);
								// A free card (index 8) held by the target is used up in place of
								// the payment. This still counts as success, so the collector's
								// card is spent as well.
								if (isHavingCard(0, 8)) {
									sayOut("免费卡生效", -1, true);
									useCard(0, 8);
								} else {
									if (payMoney(0, playerMoney[0] / 5,
											currentPlayer)) {
										createAnimation((byte) 99,
												ScreenWidth >> 1,
												ScreenHeight >> 1);
									}
									sayOut(itemSayOut[currentUseCard][1][0], 0,
											true);
								}

								succ = true;
							}
							if ((mapPath[mapPathAssitant[(playerY)
									* mapWidth + (playerX)]][9] & 2) == 2
									&& playerPara[1][7] == 0
									&& currentPlayer != 1) {
								sayOut("收取" + playerName[1] + "" + playerMoney[1]
										/ 5 + "元", -1, true);
								if (isHavingCard(1, 8)) {
									sayOut("免费卡生效", -1, true);
									useCard(1, 8);
								} else {
									if (payMoney(1, playerMoney[1] / 5,
											currentPlayer)) {
										createAnimation((byte) 99,
												ScreenWidth >> 1,
												ScreenHeight >> 1);
									}

									sayOut(itemSayOut[currentUseCard][1][1], 1,
											true);
								}

								succ = true;
							}
							if ((mapPath[mapPathAssitant[(playerY)
									* mapWidth + (playerX)]][9] & 4) == 4
									&& playerPara[2][7] == 0
									&& currentPlayer != 2) {
								sayOut("收取" + playerName[2] + "" + playerMoney[2]
										/ 5 + "元", -1, true);
								if (isHavingCard(2, 8)) {
									sayOut("免费卡生效", -1, true);
									useCard(2, 8);
								} else {
									if (payMoney(2, playerMoney[2] / 5,
											currentPlayer)) {
										createAnimation((byte) 99,
												ScreenWidth >> 1,
												ScreenHeight >> 1);
									}
									sayOut(itemSayOut[currentUseCard][1][2], 2,
											true);
								}
								succ = true;
							}
							if ((mapPath[mapPathAssitant[(playerY)
									* mapWidth + (playerX)]][9] & 8) == 8
									&& playerPara[3][7] == 0
									&& currentPlayer != 3) {
								sayOut("收取" + playerName[3] + "" + playerMoney[3]
										/ 5 + "元", -1, true);
								if (isHavingCard(3, 8)) {
									sayOut("免费卡生效", -1, true);
									useCard(3, 8);
								} else {
									if (payMoney(3, playerMoney[3] / 5,
											currentPlayer)) {
										createAnimation((byte) 99,
												ScreenWidth >> 1,
												ScreenHeight >> 1);
									}

									sayOut(itemSayOut[currentUseCard][1][3], 3,
											true);
								}

								succ = true;
							}

						}
						if (succ) {
							handleState = 100;
							playerCard[currentCardUser][currentUseCard]--;
						} else {
							sayOut(cardName[currentUseCard]+"不能在此使用", -1,
									true);
						}
						break;
					}

					break;
				case 8:// 免费卡
					sayOut(cardName[currentUseCard]+"不能在此使用", -1, true);
					handleState = 1;
					break;
				case 9:// 抢劫卡
					if (!isSaying) {
						if (drawPoint < 0) {
							changeDrawPoint(0);
							break;
						}

						switch (handleSubState) {
						case 0:// 选择地点
							switch (handleCursor()) {
							case 0:
								handleState = 1;
								changeDrawPoint(-1);
								break;
							case 1:
								whoIsAtHere(playerX, playerY);
								// whoIsAt[0] says whether anyone is at the chosen cell, and
								// whoIsAt[i] refers to player i-1. Only the first player found
								// other than the user is robbed.
								if (!whoIsAt[0]) {
									sayOut(cardName[currentUseCard]+"不能在此使用",
											-1, true);
								} else {
									byte i = 1;
									for (; i < whoIsAt.length; i++) {
										if (whoIsAt[i]
												&& currentPlayer != i - 1) {
											cardToList(i - 1);
											if (cardFactLength > 0) {
												for (int j = 0; j < cardFactLength; j++) {
													strTemp[j] = cardName[cardFact[j]]
															+ " × "
															+ playerCard[i - 1][cardFact[j]];
												}
												handleSubState = 1;
												beRobPeople = (byte) (i - 1);
											} else {
												sayOut(playerName[i - 1]
														+ "没有卡片!", -1, true);
												changeDrawPoint(-1);
												// When the target has no cards, the state returns to
												// 0 and the list is rebuilt. The robbery card is
												// kept.
												handleState = 0;
											}
											break;
										}
									}
									if (i == whoIsAt.length) {
										sayOut(cardName[currentUseCard]+"不能在此使用",
												-1, true);
									}
								}
								break;
							}
							break;
						case 1:// 当前玩家得到卡片

							delCard(currentCardUser, currentUseCard);// 使用卡后删卡
							// cardToList was last run for the robbed player, so cardFact[0] is
							// that player's first held card. The user's own card is removed before
							// the stolen one is added.
							addCard(currentCardUser, cardFact[0]);
							delCard(beRobPeople, cardFact[0]);
							sayOut(itemSayOut[currentUseCard][1][beRobPeople],
									beRobPeople, true);
							handleState = 100;
							break;
						}
					}

					break;
				}
			}
			break;

		case 70:
			if (!isSaying && !isAnimation) {
				handleState = 80;
				switch (currentUseCard) {
				case 2:// 范围攻击
					// The blast covers a 3x3 diamond on the grid starting two rows above the
					// player. Each inner step moves x+2, y+1, and each outer step moves the start
					// x-2, y+1, so for a player at (10,10) the first row visits (10,8), (12,9),
					// (14,10).
					int i = playerX;
					int j = playerY - 2;
					for (int k = 0; k < 3; k++) {
						int x = i, y = j;
						for (int q = 0; q < 3; q++) {
							// Cells off the map are skipped, so the blast can safely sit near an
							// edge.
							if ((x < 0) || (x >= mapWidth)
									|| (y < 0) || (y >= mapHeight)) {
							} else {
								final int pos = mapWidth * y + x;
								// A road cell takes priority: its trigger in column 4 is cleared
								// and any player standing there is sent to hospitalInRoad. Only
								// cells that are not road can damage a building.
								if (mapPathAssitant[pos] >= 0
										&& mapPathAssitant[pos] < mapPath.length) {
									mapPath[mapPathAssitant[pos]][4] = -1;
									if ((mapPath[mapPathAssitant[pos]][9] & 1) == 1
											&& playerPara[0][7] == 0) {
										pushPopPlayerAtBlock(false,
												(byte) 0,
												mapPathAssitant[pos]);
										// Column 7 set to 1 marks the player as out of play, and
										// column 8 holds the turns to wait (3). Every card that
										// scans players checks column 7 == 0, so hospitalised
										// players are never hit twice.
										playerPara[0][7] = 1;
										playerPara[0][8] = 3;
										moveTo((byte) 0, hospitalInRoad);
										sayOut(
												itemSayOut[currentUseCard][1][0],
												0, true);
									}
									if ((mapPath[mapPathAssitant[pos]][9] & 2) == 2
											&& playerPara[1][7] == 0) {
										pushPopPlayerAtBlock(false,
												(byte) 1,
												mapPathAssitant[pos]);
										playerPara[1][7] = 1;
										playerPara[1][8] = 3;
										moveTo((byte) 1, hospitalInRoad);
										sayOut(
												itemSayOut[currentUseCard][1][1],
												1, true);
									}
									if ((mapPath[mapPathAssitant[pos]][9] & 4) == 4
											&& playerPara[2][7] == 0) {
										pushPopPlayerAtBlock(false,
												(byte) 2,
												mapPathAssitant[pos]);
										playerPara[2][7] = 1;
										playerPara[2][8] = 3;
										moveTo((byte) 2, hospitalInRoad);
										sayOut(
												itemSayOut[currentUseCard][1][2],
												2, true);
									}
									if ((mapPath[mapPathAssitant[pos]][9] & 8) == 8
											&& playerPara[3][7] == 0) {
										pushPopPlayerAtBlock(false,
												(byte) 3,
												mapPathAssitant[pos]);
										playerPara[3][7] = 1;
										playerPara[3][8] = 3;
										moveTo((byte) 3, hospitalInRoad);
										sayOut(
												itemSayOut[currentUseCard][1][3],
												3, true);
									}
								} else if (mapBuildAssitant[pos] >= 0
										&& mapBuildAssitant[pos] < mapBuild.length
										&& (mapBuild[mapBuildAssitant[pos]][0] == 20 || mapBuild[mapBuildAssitant[pos]][0] == 21)
										&& mapBuild[mapBuildAssitant[pos]][4] > 0) {
									mapBuild[mapBuildAssitant[pos]][4]--;
									// When the level in column 4 reaches 0 the building loses its
									// owner. Type 21 also loses its chosen kind in column 5, so
									// the next take-over asks for a kind again.
									if (mapBuild[mapBuildAssitant[pos]][4] == 0) {
										if (mapBuild[mapBuildAssitant[pos]][0] == 20) {
											mapBuild[mapBuildAssitant[pos]][3] = -1;
										}
										if (mapBuild[mapBuildAssitant[pos]][0] == 21) {
											mapBuild[mapBuildAssitant[pos]][3] = -1;
											mapBuild[mapBuildAssitant[pos]][5] = -1;
										}
									}
								}
							}
							x += 2;
							y++;
						}
						i -= 2;
						j++;
					}
					break;
				}
			}
			break;
		case 80:
			cardDelay++;
			// The hold ends after more than 10 frames once speech is done, or at once on a key
			// press. 9999 means no key pending and is restored so the press is not handled again.
			if ((!isSaying && cardDelay > 10)|| (currentKeyDown != 9999)) {
				handleState = 100;
				cardDelay = 0;
				if (currentKeyDown != 9999)currentKeyDown = 9999;
				}
			break;
		case 100:// 卡片使用完毕 初始化变量
			if (!isSaying) {
				changeDrawPoint(-1);
				currentCardUser = -1;
				currentUseCard = -1;
				GameSubState = 0;
				handleState = 0;
			}
			break;
		}
		// 绘制操作提示
		if (handleState == 2 && playerPoint == 0) {
			if (currentUseCard == 0 || currentUseCard == 2
					|| currentUseCard == 3 || currentUseCard == 9
					|| currentUseCard == 7 || currentUseCard == 5) {

				g.drawImage(imgwhere[0], keyX, keyY, Graphics.TOP | Graphics.LEFT);
				if (isKey2) {
					g.drawImage(imgwhere[1], keyX - 4 + 40, keyY - 4, Graphics.TOP
							| Graphics.LEFT);
				} else if (isKey3) {
					g.drawImage(imgwhere[2], keyX - 4 + 40, keyY - 4 + 55, Graphics.TOP
							| Graphics.LEFT);
				} else if (isKey4) {
					g
							.drawImage(imgwhere[3], keyX - 4, keyY - 4 + 31,
									Graphics.TOP | Graphics.LEFT);
				} else if (isKey5) {
					g.drawImage(imgwhere[4], keyX - 4 + 80, keyY - 4 + 31, Graphics.TOP
							| Graphics.LEFT);
				}
			}

		

			if (currentUseCard == 0 || currentUseCard == 2
					|| currentUseCard == 3 || currentUseCard == 9
					|| currentUseCard == 7 || currentUseCard == 5) {
				if (is_ok)
					g.drawImage(imgwhere[7], keyX + 165, keyY + 35, Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(imgwhere[8], keyX + 165, keyY + 35, Graphics.TOP | Graphics.LEFT);
			}

		}
		
	}

String[] build21;
String[][][] itemSayOut;

public Image imgno;
}
