package com.raldelio.qmdfwqd;

import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NVCanvas480 extends Canvas implements Runnable {
	//是否有小游戏
	static boolean is_Card = false;

	/* font */
	private static final Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static short ScreenWidth = 320;
	public static short ScreenHeight = 480;
	public static byte gameState = 0;
	static boolean is_yindao = true;
	public String[] Help_string;
	public Image[] dlbtb;

	public boolean is_dlb;
	public boolean is_caidan;
	boolean is_ok;
	boolean is_qclb;
	int inyindao;
	int keyX;
	int keyY;
	
	boolean isKey2;
	boolean isKey3;
	boolean isKey4;
	boolean isKey5;
	public Image[] imgwhere;
	byte bakp;

	private byte activePlayer;

	long lasttime, nowtimes;
	boolean is_lasttime = false;
	Calendar rightNow;

	short year;

	short month;
	short day;
	Image gift;

	private Random rnd;

	byte[][] mapPath;// 地图路径

	private int mapWidth;

	private int mapHeight;

	byte[][] mapBuild;// 建筑属性


	private byte playerPosition;// 所在位置
	private boolean playerWalkDir;// 移动方向,true前,false后
	private byte playerX;// 地图X
	private byte playerY;// 地图Y
	String prop;
	private byte playerFaceDirect;// 矩阵Y
	private boolean rightMe;// 是否到我走
	byte[] playerIndex;// 玩家对应的模型ID, 初始化模型池用
	private byte[][] playerPara;// 1-4个玩家的地点坐标行走方向等
	private boolean[] playerAlive;// 对应的玩家是否活着,true 活着
	
	private long[] playerMoney;// 对应的玩家金钱
	
	private long[] payBuild21;

 	private long[] buyBuild21;
	
	private long[] payBuild;
	
	private long[] buyBuild;
	
	private int[] buildCount;// 对应的玩家房产数
	private int[] playerDian;// 对应的玩家点数

	private byte[] cardFact;// 当前可能的点数卡列表[置空,正数,...]
	private int cardFactLength;// 列表长度

	public byte totalPlayer;// 玩家数[暂忽略CPU,1-4]
	private byte currentPlayer;// 当前玩家
	byte GameSubState;// 游戏状态
	private byte playerPoint;// 玩家点数卡

	/**
	 * 游戏倍数
	 */
	private short exponent;

	/**
	 * 地皮基价
	 */
	private final short[] payBuild_BASE;

	/**
	 * 楼屋基价
	 */
	private final short[] buyBuild_BASE;

	private final short[] payBuild21_BASE;

	private final short[] buyBuild21_BASE;

	int injh;
	public Image jihuo0;
	public Image jhjx;
	public int inlq0;
	public Image jihuo1;
	public Image[] jhqd;

	boolean isSaying;
	int dCount;
	final boolean[] whichCanBeOpen;
	byte gameMenu;
	boolean[] initPlayerCardList;
	int drawPoint;
	boolean[] whoIsAt;
	boolean isAnimation;
	boolean isListInit;
	byte LTopX;
	byte LTopY;
	int currentKeyDown;
	final byte[] cardIndex;
	String[] cardName;
	String[][] stateSayOut;
	public final int BlockWidth;
	public final int BlockHeight;
	public Image imgbreak;
	byte JHRMS;
	public byte is_shiwan;

	/**
	 * 游戏初始化方法
	 */
	private void makeNewGame() {

		exponent = 1;
		// activePlayer counts living players; isGameOver ends the game when it falls to 1.
		activePlayer = totalPlayer;
		rightNow = Calendar.getInstance();
		year = (short) rightNow.get(Calendar.YEAR);
		month = (short) (rightNow.get(Calendar.MONTH) + 1);
		day = (short) rightNow.get(Calendar.DAY_OF_MONTH);

		// 初始化自己拥有的卡
		for (byte i = 0; i < 4; i++) {
			clearCard(i);
		}
		byte randomID;
		// 根绝玩家的个数,初始化相关数据
		for (byte i = 0; i < totalPlayer; i++) {

			// 对应的玩家模型ID
			randomID = playerIndex[i];
			// 初始化起始位置
			playerPara[randomID][0] = (byte) (Math.abs(rnd.nextInt()) % mapPath.length);
			// 初始化走动方向
			playerPara[randomID][1] = (byte) (Math.abs(rnd.nextInt()) % 2);
			// 初始化列表中的XY坐标
			playerPara[randomID][2] = (byte) (mapPath[playerPara[randomID][0]][1]);
			playerPara[randomID][3] = (byte) (mapPath[playerPara[randomID][0]][2]);
			// 初始化朝向
			if (playerPara[randomID][1] == 0) {
				// Facing comes from column 7 of the tile when walking forward and column 8 when
				// walking backward.
				playerPara[randomID][4] = (byte) (mapPath[playerPara[randomID][0]][7]);
			} else {
				playerPara[randomID][4] = (byte) (mapPath[playerPara[randomID][0]][8]);
			}
			// 在小地图中起始坐标X
			playerPara[randomID][5] = (byte) (playerPara[randomID][2] - 7 - 2);
			playerPara[randomID][6] = (byte) (playerPara[randomID][3] - 10 - 1);
			// 容错处理
			if (playerPara[randomID][5] < -2)
				playerPara[randomID][5] = -2;
			if (playerPara[randomID][6] < -1)
				playerPara[randomID][6] = -1;
			// Shift the window back until its right and bottom edges fit inside the map.
			while (playerPara[randomID][5] + 2 + BlockWidth > mapWidth)
				playerPara[randomID][5]--;
			while (playerPara[randomID][6] + 1 + BlockHeight > mapHeight)
				playerPara[randomID][6]--;

			// 对应的点数
			playerPara[randomID][7] = 0;// replicaCard
			// 玩家状态
			playerPara[randomID][8] = 0;// pState
			// Column 9 of a path tile is an occupancy bitmask, one bit per player model ID 0 to 3
			// (0x01, 0x02, 0x04, 0x08).
			switch (randomID) {
			case 0:
				mapPath[playerPara[randomID][0]][9] = (byte) (mapPath[playerPara[randomID][0]][9] | 0x01);
				break;
			case 1:
				mapPath[playerPara[randomID][0]][9] = (byte) (mapPath[playerPara[randomID][0]][9] | 0x02);
				break;
			case 2:
				mapPath[playerPara[randomID][0]][9] = (byte) (mapPath[playerPara[randomID][0]][9] | 0x04);
				break;
			case 3:
				mapPath[playerPara[randomID][0]][9] = (byte) (mapPath[playerPara[randomID][0]][9] | 0x08);
				break;
			}
			// 初始化存活的玩家
			playerAlive[randomID] = true;

			// 初始化金额
			playerMoney[randomID] = 20000L;
			// 初始化建物
			buildCount[randomID] = 0;
			// 初始化点数
			playerDian[randomID] = 0;
			// 其他
			for (int j = 0; j < cardIndex.length; j++) {
				addCard(randomID, j);
			}
		}
		猪初始化();
		makeGame();
	}

	/**
	 * Player parameter translate
	 * 
	 * @param bool
	 *            true is to, false is from
	 * @param who
	 *            who
	 */
	private void translatePlayerPara(boolean bool, int who) {
		try {
			if (bool) {
				playerPosition = playerPara[who][0];
				// Stored direction 0 means forward, which maps to playerWalkDir true; any other
				// value means backward.
				playerWalkDir = playerPara[who][1] == 0 ? true : false;
				playerX = playerPara[who][2];
				playerY = playerPara[who][3];
				playerFaceDirect = playerPara[who][4];
				LTopX = playerPara[who][5];
				LTopY = playerPara[who][6];
			} else {
				playerPara[who][0] = playerPosition;
				// Writing back always stores 1 unless playerWalkDir is true, so only 0 and 1 are
				// ever saved.
				playerPara[who][1] = (byte) 1;
				if (playerWalkDir)
					playerPara[who][1] = (byte) 0;
				playerPara[who][2] = playerX;
				playerPara[who][3] = playerY;
				playerPara[who][4] = playerFaceDirect;
				playerPara[who][5] = LTopX;
				playerPara[who][6] = LTopY;
			}
		} catch (NullPointerException e) {
			pn("playerPara[][] is null");
		}
	}
	public int indlb = 0, indlb1 = 0, inlq1;

	
/*******************************************************************************
 ***** 功能描述: Draws Game
 ******************************************************************************/
	private void drawGame(Graphics g) {
	if(JHRMS < 1){
		if(!is_lasttime){
			is_lasttime = true;
			lasttime = System.currentTimeMillis();
		}
		
		// Once the trial has expired, every frame goes straight to the activation screen until
		// JHRMS becomes 1 or more.
		if(is_shiwan == 1){
			injh = 0;
			gameState = 26;
			return;
		}
		
		// 试玩时间超过3分钟
		if(is_lasttime){
			nowtimes = System.currentTimeMillis() - lasttime;
			// Trial mode ends after 180000 ms, that is 3 minutes (3 × 60 × 1000) of play counted
			// from the first drawGame call while JHRMS is below 1; the timer starts only once
			// because is_lasttime stays true.
			if(nowtimes > 180000){
				is_shiwan = 1;
				injh = 0;
				gameState = 26;
				rmsjh();
				return ;
			}
		}
	}
	
	if(!is_qclb){
		is_qclb = true;
		is_dlb = true;
	}
		// A negative drawPoint makes this frame load the current player's row of playerPara into
		// the working fields and store them back at the end; bakp keeps the index so the
		// write-back targets the same row even if currentPlayer changes during the frame.
		if (drawPoint < 0) {
			bakp = currentPlayer;
			translatePlayerPara(true, bakp);
		}

		if (GameSubState != 4) {
			is_Card = false;
		}
		switch (GameSubState) {
		case -99:
			try {
			
				if(imgyd[0] == null){
					for(int i = 0;i<imgyd.length;i++){
						imgyd[i] = Image.createImage("/imgyd"+i+".png");
					}
				}
				g.drawImage(imgyd[inyindao], 0, 0, g.TOP| g.LEFT);
			} catch (Exception e) {
			}
			break;
		case -3:

			GameSubState++;
			break;
		case -2:

			GameSubState++;
			break;
		case -1:

			GameSubState++;
			break;
		case 0:
			// 游戏主画面
			if (is_yindao) {
				is_yindao = false;
				saveyingdao();
				GameSubState = -99;
				break;
			}
			drawScreenMap(g);
			// 绘画箭头
			switch (playerPara[currentPlayer][7]) {
			case 0:
				drawGoOrCard(g);
				break;
	
			case 1:// 点数不确定
				sayOut(stateSayOut[1][currentPlayer], currentPlayer, true);
				playerComplete();
				break;
			case 2:// 点数不确定
				sayOut(stateSayOut[2][currentPlayer], currentPlayer, true);
				playerComplete();
				break;
			case 3:// 点数不确定
				sayOut(stateSayOut[3][currentPlayer], currentPlayer, true);
				playerComplete();
				break;
			}
			break;
		case 1:
			drawSystemMenu(g);
			break;
		case 2:
			// 游戏菜单画面
			drawGameMenu(g);
			break;
		case 3:
			drawScreenMap(g);
			handleGo(g);
			break;
		case 4:
			drawScreenMap(g);
			if (rightMe) {
				handleCard(g);
			} else {
				handleCpuCard(g);
			}
			break;
		case 5:
			if (buyCard(g)) {
				// 玩家结束
				playerComplete();
			}
			break;
		case 6:
			drawScreenMap(g);
			if (猪执行(currentPlayer)) {
				// 玩家结束
				playerComplete();
			}
			if (playerPoint == 0 && currentPlayer == 1) {
				g.drawImage(imgwhere[0],keyX,keyY, Graphics.TOP | Graphics.LEFT);
				if (isKey2) {
					g.drawImage(imgwhere[1],keyX-4+40,keyY-4, Graphics.TOP | Graphics.LEFT);
				} else if (isKey3) {
					g.drawImage(imgwhere[2],keyX-4+40,keyY-4+55, Graphics.TOP | Graphics.LEFT);
				} else if (isKey4) {
					g.drawImage(imgwhere[3], keyX-4,keyY-4+31, Graphics.TOP | Graphics.LEFT);
				} else if (isKey5) {
					g.drawImage(imgwhere[4],keyX-4+80,keyY-4+31, Graphics.TOP | Graphics.LEFT);
				}
				if (is_ok) {
					g.drawImage(imgwhere[7],keyX+165,keyY+35, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(imgwhere[8],keyX+165,keyY+35, Graphics.TOP | Graphics.LEFT);
				}
			}
			break;
		case 99:
			drawProp(g);
			break;
		case 10:
			// handle next
			drawScreenMap(g);
			// Waits at least 11 frames with no key press, and always while someone is speaking or
			// an animation runs, before passing the turn.
			if (dCount++ <= 10 && currentKeyDown == 9999 || isSaying
					|| isAnimation) {
			} else {
				currentKeyDown = 9999;
				dCount = 0;
				nextPlayer();
				// Prices are re-evaluated once per round, when play returns to the human player,
				// and only if CountDate() is non-negative.
				if (currentPlayer == playerIndex[0] && CountDate() >= 0) {
					exponentUP();
				}
			}
			break;
		case 20:// lose
			drawfanhui(g);
			break;
		default:
			break;
		}
		// Writes the working fields back to the row loaded at the top of this frame; changing the
		// order of these two steps would lose the frame's movement.
		if (drawPoint < 0) {
			translatePlayerPara(false, bakp);
		}
		
		isGameOver();
	}
	
	public void draw_talkString(Graphics g, int x, int y, int w, int h, String[] str) {
		g.setClip( x, y + 5, w, h - 10);
		for (int i = 0; i < str.length; i++) {
			g.setColor( 0xffffffff);
			g.drawString(str[i], ( w >> 1 ) + x, y + 5 + talkString_y + g.getFont().getHeight() * i , 17);
		}
		// 文字向上滚动,滚出后从底部重新开始
		talkString_y--;

		if ( talkString_y < - ( str.length * g.getFont().getHeight() ) )
			talkString_y = h - 10;
		g.setClip( 0, 0, ScreenWidth, ScreenHeight);
	
	}
	public Image[] imgyd;
	public int talkString_y;
	void drawjhts(Graphics g) {
		try {
			if (jihuo0 == null) {
				jihuo0 = Image.createImage("/jihuo0.png");
				jihuo1 = Image.createImage("/jihuo1.png");
				jhjx = Image.createImage("/jhjx.png");
				jhqd = new Image[2];
				for (int i = 0; i < jhqd.length; i++) {
					jhqd[i] = Image.createImage("/jhqd" + i + ".png");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (injh) {
		case 0:
			g.drawImage(jihuo0, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(jhjx, 160, 430, Graphics.TOP | Graphics.HCENTER);
			break;
		case 1:
			g.drawImage(jihuo1, 0, 0, Graphics.TOP | Graphics.LEFT);
			// 每2帧切换一次按钮图片
			inlq0++;
			// The button image index advances every second frame, alternating the two jhqd images.
			if (inlq0 % 2 == 0) {
				inlq1++;
			}
			if (inlq1 != 0) {
				g.drawImage(jhqd[inlq1 % 2], 160, 430, Graphics.TOP
						| Graphics.HCENTER);
			} else {
				g.drawImage(jhqd[0], 160, 430, Graphics.TOP | Graphics.HCENTER);
			}

			break;
		
		}

	}

	void drawProp(Graphics g) {

		if (gift == null) {
			try {
				gift = Image.createImage("/gift.png");
			} catch (Exception ex) {

			}
		}
		Help_string = parseTxt(prop, ScreenWidth - 40, font, '\n');
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		g.drawImage(imgbreak, 0, 0, g.TOP | g.LEFT);
		g.drawImage(gift, ScreenWidth / 2, 140, Graphics.TOP|Graphics.HCENTER);
		g.setColor(0xffffff);
	
		for (int i = 0; i < Help_string.length; i++) {
				g.setColor(0xffffff);
		g.drawString(Help_string[i], 160, 150 + gift.getHeight() + g.getFont().getHeight()
		* i, 17);
		}
		try{
	if (dlbtb == null) {
		dlbtb = new Image[3];

		for (int i = 0; i < dlbtb.length; i++) {
			dlbtb[i] = Image.createImage("/dlbtb" + i + ".png");
		}

	}
		}catch (Exception ex) {
			
		}
	indlb++;
	// Advances every second frame and cycles images 0,1,2,1 to give a back-and-forth pulse.
	if (indlb % 2 == 0) {
		indlb1++;
	}
	if (indlb1 != 0) {
		switch (indlb1 % 4) {
		case 0:
			g.drawImage(dlbtb[0], 125, 30, 0);
			break;
		case 1:
			g.drawImage(dlbtb[1], 125, 30, 0);
			break;
		case 2:
			g.drawImage(dlbtb[2], 125, 30, 0);
			break;
		case 3:
			g.drawImage(dlbtb[1], 125, 30, 0);
			break;
		}
	}
		drawyesno(g,true,true);
		switch (currentKeyDown) {
		
		case -6:
			nv.instance.is_jf = true;
			nv.instance.jifei(2);
			currentKeyDown = 9999;
			break;
		

		case -7:
			if(is_caidan)gameState=1;
			else{
				isListInit = false;
				// 重新初始化卡表
				initPlayerCardList[playerIndex[gameMenu]] = false;
				gameMenu = 0;
				GameSubState = 0;
				currentKeyDown = 9999;
			}
			break;

		default:
			break;
		}
	}

	void drawProp1(Graphics g) {
		if (gift == null) {
			try {
				gift = Image.createImage("/gift.png");
			} catch (Exception ex) {

			}
		}
		Help_string = parseTxt(prop, ScreenWidth - 40, font, '\n');
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		g.drawImage(imgbreak, 0, 0, g.TOP | g.LEFT);
		g.drawImage(gift, ScreenWidth / 2, 120, Graphics.TOP
				| Graphics.HCENTER);
		
		g.setColor(0xffffff);
		draw_talkString(g,20,gift.getHeight()+140,ScreenWidth - 40,100,Help_string);
		drawyesno(g, true, true);
		switch (currentKeyDown) {
		
		case -6:
			
				nv.instance.is_jf = true;
				nv.instance.jifei(2);
			
			currentKeyDown = 9999;
			break;
		

		case -7:
			
			gameState = 1;
			break;

		default:
			break;
		}
	}

	void isGameOver() {
		// 检查人类玩家是否还存活
		if (!playerAlive[playerIndex[0]]) {
			// 系统菜单状态
			changeState((byte) 4, 0);// 表示游戏结束
		} else if (activePlayer <= 1) {// 仅剩自己了
			changeState((byte) 4, 10);// 表示游戏结束
		}
	}

	/**
	 * 根据最富有玩家的金钱提高价格倍数
	 */
	void exponentUP() {
		long maxMoney = 0;
		for (int i = 0; i < totalPlayer; i++) {
			int ii = playerIndex[i];
			if (playerAlive[ii] && playerMoney[ii] > maxMoney) {
				maxMoney = playerMoney[ii];
			}
		}
		// At or below the 20000 starting money the multiplier is left unchanged.
		if (maxMoney > 20000) {
			// Multiplier is the whole number of 20000 units held by the richest living player,
			// e.g. 65000 gives exponent 3, so land base prices are tripled.
			exponent = (short) (maxMoney / 20000);
			// Prices are only recomputed when the multiplier exceeds 1, so they never drop back
			// once raised.
			if (exponent > 1) {

				// 地皮更改
				for (int i = 0; i < payBuild_BASE.length; i++) {
					payBuild[i] = exponent * payBuild_BASE[i];
					buyBuild[i] = exponent * buyBuild_BASE[i];
				}
				for (int i = 0; i < payBuild21_BASE.length; i++) {
					payBuild21[i] = payBuild21_BASE[i] * exponent;
					buyBuild21[i] = buyBuild21_BASE[i] * exponent;
				}
			}

		}

	}

	// ----------CPU AI处理部分-----------//
	byte cpuReCard;
	int cpuReBuild, cpuReRoad;

	/**
	 * 取得玩家手上的卡牌表[如果CPU有需要]
	 * 
	 * @param who
	 *            CPU玩家
	 * @return byte re:-1-没有符合条件的卡
	 */
	byte cpuSelectCard(int who) {
		byte re = -1;
		cardToList(who);
		if (cardFactLength > 0) {
			cpuReBuild = -1;
			cpuReRoad = -1;
			cpuReCard = -1;
			byte baichi;
			// Number of random draws allowed before giving up: list length times number of card
			// names, so larger hands get more attempts.
			int aiLevel = cardFactLength * cardName.length / 1;
			while (true) {
				// Draws a random card from the hand; cards that cannot be opened or whose
				// condition fails just use up one attempt.
				baichi = cardFact[Math.abs(rnd.nextInt()) % cardFactLength];
				if (!whichCanBeOpen[baichi]) {
					// 不能用的卡，不必
				} else {
					switch (baichi) {
					case 0: // 龟出
						break;
					case 1: // mo或teng
						break;
					case 2: // 强制下班
						break;
					case 3: // 时间膨胀
						// 交给用户来处理
						if (Math.abs(rnd.nextInt()) % 10 < 2) {
							int tmp;
							for (int i = 1; i <= 6; i++) {
								int toPlayer = who;
								if (playerPara[toPlayer][1] == 0) {// 前
									tmp = playerPosition - i;
									if (tmp < 0)
										tmp += mapPath.length;
								} else {// 后
									// Forward and backward are opposite to case 6 here: direction
									// 0 searches lower tile indexes.
									tmp = (playerPosition + i) % mapPath.length;
								}
								if (tmp < 0 || tmp >= mapPath.length) {// 容错处理
									pn("error 3 in cpuSelectCard(int who)");
									System.exit(0);
								}
								if (mapPath[tmp][9] == 0
										&& mapPath[tmp][4] == -1) {
									re = baichi;
									cpuReRoad = tmp;
									break;
								}
							}
						}
						break;
					case 4: // 只能怪自己联系用户处理
						int buildID6 = mapPath[playerPosition][5];
						if (buildID6 >= 0 && buildID6 < mapBuild.length){// 容错处理
							// Only for land of type 20 owned by this CPU that has not reached the
							// top building level.
							if (mapBuild[buildID6][0] == 20 && mapBuild[buildID6][3] == who
								&& mapBuild[buildID6][4] < buyBuild.length - 1 ) {
									re = 4;
							}
						}
						break;
					case 5: // 只能怪自己，不必
						// Chosen only about 1 time in 10.
						if (Math.abs(rnd.nextInt()) % 10 == 0) {
							re = 5;
						}
						break;
					case 6: // 用户处理
						int tmp;
						for (int i = 1; i <= 7; i++) {
							int toPlayer = who;
							if (playerPara[toPlayer][1] == 1) {// 后
								tmp = playerPosition - i;
								if (tmp < 0)
									tmp += mapPath.length;
							} else {// 前
								tmp = (playerPosition + i) % mapPath.length;
							}
							if (tmp < 0 || tmp >= mapPath.length) {// 容错处理
								pn("error 3 in cpuSelectCard(int who)");
								System.exit(0);
							}
							// Tile type 3 marks a jail; the first one within 7 steps is chosen.
							if (mapPath[tmp][4] == 3) {// 监狱
								re = baichi;
								cpuReRoad = tmp;
								break;
							}
						}
						break;
					case 7: // 强制探亲，用户处理
						for (int i = -5; i <= 5; i++) {
							tmp = (playerPosition + i) % mapPath.length;
							if (tmp < 0)
								tmp += mapPath.length;
							if (tmp < 0 || tmp >= mapPath.length) {// 容错处理
								pn("error 3 in cpuSelectCard(int who)");
								System.exit(0);
							}
							if (tmp != playerPosition) {
								whoIsAtHere(mapPath[tmp][1], mapPath[tmp][2]);
								if (whoIsAt[0]) {
									for (int j = 1; j < whoIsAt.length; j++) {
										// 监狱中的标志
										if (whoIsAt[j]
												&& playerPara[j - 1][7] == 0) {
											re = baichi;
											cpuReRoad = tmp;
											return re;
										}
									}
								}
							}

						}
						break;
					case 8: // 清算用，由用户选择
						break;
					case 9: // 免费卡，用户处理
						break;
					case 10:// 不动产转让,用户处理
						int buildIdCase10 = mapPath[playerPosition][5];
						if(buildIdCase10 >= 0 && buildIdCase10 < mapBuild.length){
							if (mapBuild[buildIdCase10][0] == 20
									|| mapBuild[buildIdCase10][0] == 21) {
								// Only land owned by another player is worth transferring; a
								// negative owner means unowned.
								if (mapBuild[buildIdCase10][3] >= 0
										&& mapBuild[buildIdCase10][3] != who) {
									re = 10;
									cpuReBuild = buildIdCase10;
								}
							}
						}
						break;
					}
				}
				if (re < 0) {// 如果在用户在这里找不到，继续查找，否则就返回
					if (aiLevel <= 0)
						break;
					aiLevel--;
				} else
					break;
			}
		}
		return re;
	}

}//end of class
