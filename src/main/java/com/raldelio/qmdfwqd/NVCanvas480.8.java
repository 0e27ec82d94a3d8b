package com.raldelio.qmdfwqd;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NVCanvas480 extends Canvas implements Runnable {

	// 帮助文本
	public String strhelp;
	public String[] Help_string;
	private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);//  字体

	private static final int fontHeight = font.getHeight() ;
	// 定义游戏的常用常量或变量值
	// 手机屏幕宽度 与 高度
	public static short ScreenWidth = (short)320;
	public static short ScreenHeight = (short)480;

	public static byte gameState = 0;

	public byte totalPlayer;

	/** 地图信息: 宽度 */
	private int mapWidth;

	/** 地图信息 : 道路信息 */
	byte[][] mapPath;

	/** 地图坐标到道路编号的对照表 */
	byte[] mapPathAssitant;

	/** 系统菜单图片 */
	public Image[] gamemenu;

	/** 地图信息 : 建筑物信息 */
	byte[][] mapBuild;

	/** 人物所在的道路编号 */
	private byte playerPosition;

	/** 人物站立位移点 */
	private byte playerX,playerY;

	private byte walkCount;

	private Random rnd;

	private boolean rightMe;

	/** 人物参数 : [7] = 身体状态 [0=行走*1=住院*2=坐牢*3=住旅馆] [8] = 剩余天数 */
	private byte[][] playerPara;

	String[] playerName;

	/** 人物金钱 */
	private long[] playerMoney;

	String[] cardName;

	private int[] buildCount;

	private int[] playerDian;

	/** 人物持有的各类卡片数量 */
	private int[][] playerCard;
	/** 卡片列表长度 */
	private int cardFactLength ;

	/** 物价指数 */
	private short exponent  = 0;

	/** 人物 参数 : 人物是否存活 */
	private boolean[] playerAlive;

	/** 人物 参数 : 现在谁在玩游戏  */
	private byte currentPlayer;

	/** 棋盘 人物头像  */
	private Image[] imgHead;

	/** 箭头图标  */
	public Image imgjt;
	public Image imgbreak;

	public boolean is_caidan;
	public boolean menusystem;
	public int helpY;

	/** 游戏子状态  */
	byte GameSubState ;
	byte GameSubSubState ;

	boolean is_dilei,is_luzhang;

	/** 角色次序  */
	byte[] playerIndex ;

	/** CPU 走棋托管 附属状态  */
	byte cpuReCard;
	int cpuReBuild;
	int cpuReRoad;
	int handleCupState;
	int handleCupDelay;
	int DELAYTIME;

	byte handleState;

	String[] build21 ;

	private byte[] cardFact;
	boolean isSaying;

	int drawPoint;
	boolean isAnimation;
	boolean isListInit;
	int currentKeyDown;
	String strHelp;
	String[][][] itemSayOut;

	void handleCpuCard(Graphics g){
		// Nothing advances while a speech bubble or animation is showing, so every card step waits
		// for those to finish before running.
		if(isSaying||isAnimation){
			return;
		}

		// handleCupState drives a per-frame state machine: -1 means the CPU has not yet announced
		// the card, so the first call only speaks the line and moves to 0; later calls run the
		// card's steps one frame at a time.
		if(handleCupState == -1){
			// CPU出卡时的台词
			sayOut(itemSayOut[cpuReCard][0][currentPlayer],currentPlayer,true);
			handleCupState = 0;
		}else{
			switch(cpuReCard){
			case 3:
				switch(handleCupState){
				case 0:
					if(drawPoint < 0){
						changeDrawPoint(2);
					}else if(moveDrawPointTo(mapPath[cpuReRoad][1],mapPath[cpuReRoad][2])){
						/** 在路面添加触发物  */
						if(addTriger(mapPathAssitant[playerY*mapWidth+playerX],(byte)3)){
							handleCupState = 1;
							delCard(currentPlayer,cpuReCard);
						}else{
							handleCupState = 1;
							sayOut(cardName[cpuReCard]+"不能在此添加",-1,true);
						}
					}
					break;
				case 1:
					// The marker stays on screen for 10 frames before the view returns to the
					// current player.
					if(++handleCupDelay >= 10){
						changeDrawPoint(-1,currentPlayer);
						handleCupState = 100;
						handleCupDelay = 0;
					}
					break;
				}
				break;
			// Case 4 skips the finish block and goes directly to GameSubState 3 with handleState 1
			// and walkCount 0. It resets the card state itself before returning.
			case 4:
				GameSubState = 3;
				handleState = 1;
				walkCount = 0;
				delCard(currentPlayer,cpuReCard);
				handleCupState = -1;
				cpuReCard = -1;
				return;
			case 5:
				/** 当前人物掉头 */
				turnaround(currentPlayer);
				changeDrawPoint(-1,currentPlayer);
				delCard(currentPlayer,cpuReCard);
				handleCupState = 100;
				break;
			case 6:
				switch(handleCupState){
				case 0:
					if(drawPoint < 0){
						changeDrawPoint(1);
					}else{
						// handlePlayer is polled every frame. Result 0 clears the road's column 4
						// without consuming the card. Result 1 clears it too, consumes the card
						// and moves on to the delay state.
						switch(handlePlayer()){
						case 0:
							mapPath[playerPosition][4] = -1;
							break;
						case 1:
							mapPath[playerPosition][4] = (byte) -1;
							delCard(currentPlayer,cpuReCard);
							handleCupState = 1;
							break;
						}
					}
					break;
				case 1:
					if(++handleCupDelay >= 10){
						changeDrawPoint(-1,currentPlayer);
						handleCupState = 100;
						handleCupDelay = 0;
					}
					break;
				}
				break;
			case 7:
				switch(handleCupState){
				case 0:
					if(drawPoint < 0){
						changeDrawPoint(2);
					}else if(moveDrawPointTo(mapPath[cpuReRoad][1],mapPath[cpuReRoad][2])){
						handleCupState = 1;
					}
					break;
				case 1:
					boolean succ = false;
					// The road index read from mapPathAssitant is used only when it lies inside
					// mapPath. Otherwise succ stays false and the card is reported as unusable
					// here.
					if(mapPathAssitant[playerY*mapWidth+playerX] >= 0
							&& mapPathAssitant[playerY*mapWidth+playerX] <mapPath.length ){
						/** 向该路段上的其他人物收取五分之一金钱  */
						if((mapPath[mapPathAssitant[playerY*mapWidth+playerX]][9]&0x01) == 0x01){
							// Only a player whose status is 0 is charged. Players with any other
							// status in playerPara[i][7] are skipped, and the current player never
							// pays itself.
							if(playerPara[0][7] == 0 && currentPlayer != 0){
								sayOut("收取"+playerName[0]+playerMoney[0]/5+"元", (int) -1,true);
								// Card 8 cancels the charge: one copy is used up and no money
								// moves.
								if(isHavingCard((byte) 0, (byte)8)){
									sayOut("免费卡生效", (int)-1, true);
									useCard((byte) 0, (byte) 8);
								}else{
									if(payMoney((byte)0,playerMoney[0]/5,currentPlayer)){
										createAnimation((byte) 99,ScreenWidth>>1,ScreenHeight>>1);
									}
									sayOut(itemSayOut[cpuReCard][1][0],(int)0,true);
								}
								succ = true;
							}
						}
						if((mapPath[mapPathAssitant[playerY*mapWidth+playerX]][9]&0x02) == 0x02){
							if(playerPara[1][7] == 0 && currentPlayer != 1){
								sayOut("收取"+playerName[1]+playerMoney[1]/5+"元", (int) -1,true);
								if(isHavingCard((byte) 1, (byte)8)){
									sayOut("免费卡生效", (int)-1, true);
									useCard((byte) 1, (byte) 8);
								}else{
									if(payMoney((byte)1,playerMoney[1]/5,currentPlayer)){
										createAnimation((byte) 99,ScreenWidth>>1,ScreenHeight>>1);
									}
									sayOut(itemSayOut[cpuReCard][1][1],(int)1,true);
								}
								succ = true;
							}
						}
						if((mapPath[mapPathAssitant[playerY*mapWidth+playerX]][9]&0x04) == 0x04){
							if(playerPara[2][7] == 0 && currentPlayer != 2){
								sayOut("收取"+playerName[2]+playerMoney[2]/5+"元", (int) -1,true);
								if(isHavingCard((byte) 2, (byte)8)){
									sayOut("免费卡生效", (int)-1, true);
									useCard((byte) 2, (byte) 8);
								}else{
									if(payMoney((byte)2,playerMoney[2]/5,currentPlayer)){
										createAnimation((byte) 99,ScreenWidth>>1,ScreenHeight>>1);
									}
									sayOut(itemSayOut[cpuReCard][1][2],(int)2,true);
								}
								succ = true;
							}
						}
						if((mapPath[mapPathAssitant[playerY*mapWidth+playerX]][9]&0x08) == 0x08){
							if(playerPara[3][7] == 0&& currentPlayer != 3){
								sayOut("收取"+playerName[3]+playerMoney[3]/5+"元", (int) -1,true);
								if(isHavingCard((byte) 3, (byte)8)){
									sayOut("免费卡生效", (int)-1, true);
									useCard((byte) 3, (byte) 8);
								}else{
									if(payMoney((byte)3,playerMoney[3]/5,currentPlayer)){
										createAnimation((byte) 99,ScreenWidth>>1,ScreenHeight>>1);
									}
									sayOut(itemSayOut[cpuReCard][1][3],(int)3,true);
								}
								succ = true;
							}
						}
					}
					if(succ){
						handleCupState = 2;
						delCard(currentPlayer,cpuReCard);
					}else{
						handleCupState = 2;
						sayOut(cardName[cpuReCard]+"不能在此使用", (int)-1,true);
					}
					break;
				case 2:
					if(delayer(10)){
						changeDrawPoint(-1,currentPlayer);
						handleCupState = 100;
					}
					break;
				}
				break;
			case 10:
				// Ownership transfer: the previous owner's building count drops before the owner
				// changes, and the new owner's count rises after, so the total number of buildings
				// stays the same.
				buildCount[mapBuild[cpuReBuild][3]]--;
				mapBuild[cpuReBuild][3] = currentPlayer;
				buildCount[mapBuild[cpuReBuild][3]]++;
				// A building taken at level 0 is raised to level 1.
				if(mapBuild[cpuReBuild][4] == 0){
					mapBuild[cpuReBuild][4]++;
				}
				/** 21号建筑随机选取 build21 中的一项  */
				if(mapBuild[cpuReBuild][0] == 21){
					// Math.abs on Integer.MIN_VALUE stays negative, so in that case this modulo
					// can give a negative index.
					mapBuild[cpuReBuild][5] = (byte) (Math.abs(rnd.nextInt())%build21.length);
				}
				delCard(currentPlayer,cpuReCard);
				handleCupState = 100;
				break;
			}
			// State 100 is the shared finish for every card case: it clears the CPU selections,
			// sets handleCupDelay back to 0, and returns to GameSubState 3. Case 4 returns early
			// and never reaches this block.
			if(handleCupState == 100){
				changeDrawPoint(-1);
				handleCupState = -1;
				cpuReCard = -1;
				cpuReBuild = -1;
				cpuReRoad = -1;
				handleCupDelay = 0;
				handleState = 0;
				GameSubState = 3;
			}
		}
	}

	/**
	 * Returns true once every `some` calls and then resets. DELAYTIME is a single shared counter,
	 * so two waits running at once would disturb each other.
	 */
	boolean delayer(int some){
		if(++DELAYTIME >= some){
			DELAYTIME = 0;
			return true;
		}
		return false;
	}

	private void drawGoOrCard(Graphics g){
		byte re ;
		if(猪开(currentPlayer)){
			GameSubState = 6;
		}else{
			if(rightMe){
				re = drawScrollList(true,g, selectMenu.length, selectMenu, 2, 24, 46, false,false);
				// While the mine or roadblock flag is set, the list's choice is thrown away so
				// that only the key handling below runs, and that path clears both flags.
				if(is_dilei||is_luzhang){
					re = -2;
				}
			}else{
				// A negative choice from cpuSelectCard means roll rather than use a card. Re = 0
				// or 1 then leads to GameSubState 3 or 4.
				cpuReCard = cpuSelectCard(currentPlayer);
				if(cpuReCard <0){
					re = 0;
				}else{
					re = 1;
				}
			}
			if(re != 0 && re != 1){
				is_dilei = false;
				is_luzhang = false;
				switch(currentKeyDown){
				case -7:
					isListInit = false;
					is_caidan = false;
					GameSubState = 99;
					currentKeyDown = 9999;
					break;
				case -6:
					isListInit = false;
					GameSubState = 1;
					currentKeyDown = 9999;
					break;
				case 42:
					isListInit = false;
					GameSubState = 2;
					currentKeyDown = 9999;
					break;
				}
			}else{
				// 0 leads to state 3 and 1 leads to state 4.
				GameSubState = (byte) (re +3);
				handleState = 0;
			}

		}
	}

	String[] strTemp;
	String[] selectMenu;

	byte gameMenu;
	String gameMenuBuffer;
	boolean[] initPlayerCardList;

	void drawGameMenu(Graphics g){
		byte lx=22,ly = 20,disY = 3;

		if(GameSubState == 2){
			ly = (byte) 120;
		}
		g.setClip(0, 0, ScreenHeight, ScreenHeight);
		g.drawImage(imgbreak, 0, 0,Graphics.LEFT|Graphics.TOP);
		g.drawImage(imgHead[playerIndex[gameMenu]], 90, ly-5, Graphics.LEFT | Graphics.TOP);
		g.setColor(-1);
		gameMenuBuffer = "状态:";
		switch(playerPara[playerIndex[gameMenu]][7]){
		case 0:gameMenuBuffer+="行走中";break;
		case 1:gameMenuBuffer+="住院中";break;
		case 2:gameMenuBuffer+="坐牢中";break;
		case 3:gameMenuBuffer+="住旅馆中";break;
		}
		gameMenuBuffer += "还剩"+ playerPara[playerIndex[gameMenu]][8]+"天";
		g.drawString(playerName[playerIndex[gameMenu]],90 + imgHead[playerIndex[gameMenu]].getWidth()+5 , ly-5+fontHeight, Graphics.LEFT|Graphics.TOP);
		g.drawString("金钱:"+playerMoney[playerIndex[gameMenu]], lx,ly+imgHead[playerIndex[gameMenu]].getHeight() + disY+20 , Graphics.LEFT|Graphics.TOP);
		g.drawString("房屋:"+buildCount[playerIndex[gameMenu]], lx,ly+imgHead[playerIndex[gameMenu]].getHeight() + (disY+fontHeight)*1+30, Graphics.LEFT|Graphics.TOP);
		g.drawString("点卷:"+playerDian[playerIndex[gameMenu]], lx,ly+imgHead[playerIndex[gameMenu]].getHeight() + (disY+fontHeight)*2+40, Graphics.LEFT|Graphics.TOP);
		g.drawString("物价指数:"+exponent, lx,ly+imgHead[playerIndex[gameMenu]].getHeight() + (disY+fontHeight)*3+50, Graphics.LEFT|Graphics.TOP);
		g.drawString("请触摸左右箭头查看其他人物信息", ScreenWidth>>1, ScreenHeight - 100, Graphics.HCENTER|Graphics.TOP);
		g.drawImage(imgjt, ScreenWidth-280,ScreenHeight-350, 0);
		drawMirrorImage(g, imgjt, ScreenWidth-120,ScreenHeight-350, 0);

		// The card list is built once per viewed player and cached in strTemp. Switching players
		// clears the flag so the next player's list gets rebuilt.
		if(!initPlayerCardList[playerIndex[gameMenu]]){
			initPlayerCardList[playerIndex[gameMenu]] = true;
			cardToList(playerIndex[gameMenu]);
			if(cardFactLength >0){
				for(int i =0;i<cardFactLength;i++){
					strTemp[i] = cardName[cardFact[i]]+"×"+playerCard[playerIndex[gameMenu]][cardFact[i]];
				}
			}else{
				// With no cards, the list is given a single placeholder entry so drawScrollList
				// always has something to show.
				cardFactLength = 1;
				strTemp[0] = "没有卡片";
			}
		}

		g.setClip(0, 0, ScreenHeight, ScreenHeight);

		drawScrollList(true,g, cardFactLength, strTemp, 2, (lx<<1) + 32, ly+imgHead[playerIndex[gameMenu]].getHeight() + (disY+fontHeight)*4, false,false);

		drawyesno(g, false, true);
		switch(currentKeyDown){
		case -3:
			isListInit = false;
			initPlayerCardList[playerIndex[gameMenu]] = false;
			// Moves backward with wraparound and skips dead players. This loop never ends if no
			// player in playerIndex is alive.
			do{
				gameMenu--;
				if(gameMenu<0){
					gameMenu = (byte) (totalPlayer - 1);
				}
			}while(!playerAlive[playerIndex[gameMenu]]);

			currentKeyDown = 9999;
			break;
		case -4:
			isListInit = false;
			initPlayerCardList[playerIndex[gameMenu]] = false;
			// Moves forward with wraparound and skips dead players, under the same rule that at
			// least one player must be alive.
			do{
				gameMenu++;
				if(gameMenu == totalPlayer){
					gameMenu = 0;
				}
			}while(!playerAlive[playerIndex[gameMenu]]);
			currentKeyDown = 9999;
			break;
		case -7:
			isListInit = false;
			initPlayerCardList[playerIndex[gameMenu]] = false;
			gameMenu = 0;
			GameSubState = 0;
			currentKeyDown = 9999;
			break;
		}
	}

	String[] systemMenuStr;
	byte systemMenu;

	void drawSystemMenu(Graphics g){
		switch(GameSubSubState){
		case 0:
			g.setClip(0, 0, ScreenWidth, ScreenHeight);
			g.setColor(0);
			g.fillRect(0, 0, ScreenWidth, ScreenHeight);
			g.drawImage(imgbreak, 0, 0, 0);
			// The six menu images are loaded again on every frame of this state. If a load fails,
			// that entry stays null.
			gamemenu = new Image[6];
			for(int i=0;i<6;i++){
				try{
					gamemenu[i] = Image.createImage("/gamemenu"+i+".png");
				}catch(Exception e){
					System.out.println("GameMenu图片加载问题");
				}
			}
			for(byte i=0;i<gamemenu.length ;i++){
				// Image 4 is not drawn, and image 5 is moved up into its slot, which leaves no gap
				// in the column of buttons.
				if(i != 4){
					if(i == 5){
						g.drawImage(gamemenu[i], ScreenWidth+1>>1, 135+(i-1)*30, Graphics.HCENTER|Graphics.TOP);
					}else{
						g.drawImage(gamemenu[i], ScreenWidth+1>>1, 135+i*30, Graphics.HCENTER|Graphics.TOP);
					}
				}
			}
			drawyesno(g,true,true);
			switch(currentKeyDown){
			case -1:
				// Up and down wrap around systemMenuStr.length. Its entries are expected to match
				// the options handled below.
				if(systemMenu == 0){
					systemMenu = (byte) (systemMenuStr.length-1);
				}else{
					systemMenu--;
				}
				break;
			case -2:
				if(systemMenu == systemMenuStr.length-1){
					systemMenu = 0;
				}else{
					systemMenu++;
				}
				break;
			case -7:
				systemMenu = 0;
				GameSubState = 0;
				break;
			case -6:
			case -5:
				switch(systemMenu){
				case 0:
					systemMenu = 0;
					GameSubState = 0;
					break;
				case 1:
					if(saveGame()){
						sayOut("保存成功", -1, true);
					}
					break;
				case 2:
					menusystem=true;
					gameState = 6;
					break;
				case 3:
					menusystem=true;
					helpY = 5;
					Help_string = parseTxt(strhelp, ScreenWidth-20, font, '\n');
					gameState = 7;
					break;
				case 4:
					GameSubState = 20;
					break;
				case 5:
					GameSubState = 20;
					break;
				}
				break;
			}
			// The key is consumed every frame so that one press does not repeat.
			currentKeyDown = 9999;
			break;
		case 1:
			if(drawFullScreenSentence(g, strHelp, "帮助")){
				GameSubSubState = 0;
			}
			break;
		}
	}

}
