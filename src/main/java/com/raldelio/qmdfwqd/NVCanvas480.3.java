package com.raldelio.qmdfwqd;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import org.briviro.plugin.vd.DefaultVirtualDevice;

public class NVCanvas480 extends Canvas implements Runnable {

	public static SMS480 sms = null;

	public static NVCanvas480 sinstance = null;
	public static int sends = 0;
	private static int tryTime = 400;

	/**
	 * Packs A, R1, G and B into one 0xAARRGGBB int, so each is expected in 0..255, and A sets how
	 * opaque the dimming rectangle is.
	 */
	public static int argb = A * 0x1000000 + R1 * 65536 + G * 256 + B;
	private static final Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Falls back to 18 when the platform reports a zero width for the CJK glyph, so the divisions
	 * in initSoMany never divide by zero.
	 */
	private static final int fontWidth = font.charWidth('国') == 0 ? 18 : font
			.charWidth('国');
	private static final int fontHeight = font.getHeight();
	public static short ScreenWidth = 320;
	public static short ScreenHeight = 480;

	public static byte gameState = 0;

	public static Random rand = new Random();
	private int diaHeight, diaWidth, diaWords, frameEffectTopY,
			fullSentencesFontNums;
	int head_time1;

	public boolean is_dlb;
	public boolean is_hide;
	public Image lbtuichu;
	public Image lingqu;
	public String[] lst_string;
	Music music;

	/** 小人在地图中的X坐标 */
	private byte playerX;
	/** 小人在地图中的Y坐标 */
	private byte playerY;
	/** 设置小人的正常方向 */
	private byte playerPosition;
	/** 走一次分解0 */
	private byte walkCount;
	/** playerIndex中的第几个角色 */
	private byte playerPoint;
	/** 当前扫描的角色 */
	private byte currentPlayer;

	public SMS480 sms_activate;
	public Image tc;
	int storeKey;
	private boolean tuichu;
	int vool;
	String[] AllMusic = { "game1", "game2", "game3", "game4" };
	boolean no_music = true;
	public boolean is_music = true;
	public boolean SMSVisible;
	private boolean tryState;
	String strPay;
	String strPay1;
	String strPay2;
	String strPay3;

	byte[] playerIndex;

	byte GameSubState;

	byte GameSubSubState;

	private Image[] imgLogo;
	private boolean going;
	private boolean web;
	public boolean is_fasong;
	/** 帧计数，用于闪烁显示 */
	private int gameFlag;

	long lastFrameTime;
	int fps, totlaFrame;
	long min;

	boolean isSaying;
	boolean is_lasttime;

	byte menuItem;
	byte focus;
	boolean isTriger, isAnimation;
	int currentKeyDown;
	final private byte[] dialogSize;

	final byte[] cardIndex;
	
	private boolean needRepainted;
	public int tempvol;
	private Image imgelogo;
	private Image imgelogo1;
	public Image imgbreak;
	public Image imgyes;
	public Image imgno;
	public Image imgstop;
	byte JHRMS;
	public byte is_shiwan;
	byte JSRMS;
	byte DTRMS;
	public byte tempSubstate, tempSubSubstate, tempstate;
	/**
	 * Repaints synchronously: serviceRepaints blocks until paint has run, so the caller sees the
	 * new frame drawn on return.
	 */
	public static void redraw() {
		sinstance.needRepainted = true;
		sinstance.repaint();
		sinstance.serviceRepaints();
	}
	public int state_pay_id;

	public void jf(int id) {
	}

	public void drawQY(Graphics g, int gameWidth, int gameHeight, String[] str) {

		// Clips off a strip at the bottom one small-font line plus 5 pixels tall, so scrolled text
		// never overlaps the bottom row.
		g.setClip(0, 0, gameWidth, gameHeight - Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() - 5);

		for (int i = 0; i < str.length; i++) {

			g.drawString(str[i], gameWidth >> 1,
					sms_activate.smsMoveY + 15 + i * Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight(),
					Graphics.TOP | Graphics.HCENTER);

		}
		g.setClip(0, 0, gameWidth, gameHeight);
	}

	public void drawyesno(Graphics g, boolean yes, boolean no) {
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		if (yes) {
			g.drawImage(imgyes, 0 + 2, ScreenHeight - 32, 0);
		}
		if (no) {
			g.drawImage(imgno, ScreenWidth, ScreenHeight, Graphics.BOTTOM
					| Graphics.RIGHT);
		}
	}

	void initSoMany() {// 该函数为初始化变量之用
		initSayOutQueue();
		isAnimation = isSaying = false;
		diaWidth = ScreenWidth - 16;
		/** dialog's height have dialogSize[0] dialog's' height and 2*dialogSize[2] */
		diaHeight = fontHeight * 1 + dialogSize[0] * 0 + dialogSize[2] * 2;
		diaWords = (diaWidth - dialogSize[1] * 2) / fontWidth;

		/** 特效顶位置 */
		frameEffectTopY = ScreenHeight - 30;
		// With the 18 pixel fallback width and a 320 pixel screen this gives (320 - 40) / 18 = 15
		// characters per line.
		fullSentencesFontNums = (ScreenWidth - 40)
				/ fontWidth;
	}

	/**
	 * The store is deleted and recreated, so it always holds exactly one record with JHRMS then
	 * is_shiwan. A failure in either step is ignored and leaves the old or no data.
	 */
	public void rmsjh() {
		try {
			RecordStore.deleteRecordStore("rmsjh");
		} catch (Exception e) {
		}
		try {
			RecordStore payRecord = RecordStore.openRecordStore("rmsjh", true);
			byte[] data = new byte[] { JHRMS, is_shiwan };
			payRecord.addRecord(data, 0, data.length);
			payRecord.closeRecordStore();
		} catch (Exception e) {
		}

	}
	
	/**
	 * Same delete-and-recreate pattern, holding a single JSRMS byte.
	 */
	public  void rmsjs() {
		try {
			RecordStore.deleteRecordStore("rmsjs");
		} catch (Exception e) {
		}
		try {
			RecordStore payRecord = RecordStore.openRecordStore("rmsjs", true);
			byte[] data = new byte[] { JSRMS };
			payRecord.addRecord(data, 0, data.length);
			payRecord.closeRecordStore();
		} catch (Exception e) {
		}

	}

	
	/**
	 * Same delete-and-recreate pattern, holding a single DTRMS byte.
	 */
	public  void rmsdt() {
		try {
			RecordStore.deleteRecordStore("rmsdt");
		} catch (Exception e) {
		}
		try {
			RecordStore payRecord = RecordStore.openRecordStore("rmsdt", true);
			byte[] data = new byte[] { DTRMS };
			payRecord.addRecord(data, 0, data.length);
			payRecord.closeRecordStore();
		} catch (Exception e) {
		}

	}
	
	@Override
	protected void showNotify() {// 显示的时候会进来
		if(!nv.instance.is_jf)
			if (music != null && is_music)
				music.playerMusic();
	}

	@Override
	public void hideNotify() {
		// Nothing happens while nv.instance.is_jf is set, so the music keeps its state and no key
		// is injected.
		if(!nv.instance.is_jf)//如果正在付款不能给对话框
		if (gameState == 3 && GameSubState == 0) {
			if (is_music)
				music.pauseMusic();
			// In state 3, substate 0, hiding the canvas acts as a left soft key press as well as
			// pausing the music.
			keyPressed(-6);
		} else {
			if (is_music)
				music.pauseMusic();
		}

	}

	@Override
	public void run() {
		// Target frame time is 80 ms. The loop sleeps only for the part not used by logic and
		// painting, so slow frames run back to back.
		long rate = 80;
		while (going) {
			
			if (web) {
				try {
					web = false;
				} catch (Exception e) {
				}
			}
			long sta = System.currentTimeMillis();
			Thread.yield();
			// Exit is requested by flag and carried out here on the game thread, after the current
			// frame finishes.
			if(tuichu){
				tuichu=false;
				nv.instance.notifyDestroyed();
				System.exit(1);
			}
			gameLogic();
			repaint();
			serviceRepaints();
			long diff = System.currentTimeMillis() - sta;
			if (diff < rate) {
				try {
					Thread.sleep(rate - diff);
				} catch (Exception e) {
					pr("error 0");
				}
			}
			
			// The trial counter drops by one per frame, so 400 frames at 80 ms each allow at least
			// about 32 seconds before returning to state 1.
			if (!sms_activate.isActive && tryState && SMS480.isTryPlay) {
				if (tryTime > 0) {
					tryTime = tryTime - 1;
				} else {
					SMS480.isTryPlay = false;
					currentKeyDown = -5;
					changeState((byte) 1, 0);

				}
			}
		}// end while
		if(nv.instance != null)
			nv.instance.destroyApp(true); // 正常退出
	}

	private void gameLogic() {
	}

	@Override
	public void paint(Graphics g) {
		DefaultVirtualDevice.smoothScale = true;

		head_time1 += 1;

		cls(g, 0);
		g.setFont(font);
		// Wraps before Integer.MAX_VALUE so the counter never turns negative. Its parity flips
		// every frame, which drives the blinking text.
		gameFlag = (++gameFlag) % (Integer.MAX_VALUE - 1);

		myPaint(g);
		if (is_dlb) {
			try {
				// The three popup images load once, on first use. Only tc is checked, so all three
				// are assumed to load together.
				if (tc == null) {
					tc = Image.createImage("/tc.png");
					lingqu = Image.createImage("/lingqu.png");
					lbtuichu = Image.createImage("/tuichu.png");
				}
			} catch (Exception ex) {
			}
			
			// Dims the whole screen before the popup is drawn on top.
			Tools.drawAlphaRect(g, argb, 0, 0, ScreenWidth, ScreenHeight,false);
			g.drawImage(tc, ScreenWidth / 2, ScreenHeight / 2 - tc.getHeight()/2 - 19, Graphics.TOP | Graphics.HCENTER);
			
			g.drawImage(lingqu, 110, 271, 0);
			g.drawImage(lbtuichu, 250, 137, 0); 
		}
		if (is_hide) {
			g.setColor(0);
			g.setClip(0, 0, ScreenWidth, ScreenHeight);
			g.fillRect(0, 0, ScreenWidth, ScreenHeight);
			g.drawImage(imgbreak, 0, 0, 0);
			g.drawImage(imgstop, ScreenWidth >> 1, (ScreenHeight >> 1),
					Graphics.TOP | Graphics.HCENTER);
			g.drawImage(imgno, ScreenWidth, ScreenHeight, Graphics.BOTTOM
					| Graphics.RIGHT);

			if (is_music)
				music.pauseMusic();
		}
	}

	/* 调试屏幕 */
	void testPara(Graphics g) {
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		g.setColor(0xffffff);
		g.drawString("playerX = " + playerX, ScreenWidth - 5, 12,
				Graphics.RIGHT | Graphics.TOP);
		g.drawString("playerY = " + playerY, ScreenWidth - 5, 22,
				Graphics.RIGHT | Graphics.TOP);
		g.drawString("Position = " + playerPosition, ScreenWidth - 5, 32,
				Graphics.RIGHT | Graphics.TOP);
		g.drawString("walkCount = " + walkCount, ScreenWidth - 5, 42,
				Graphics.RIGHT | Graphics.TOP);
		g.drawString("currentPlayer = " + currentPlayer, ScreenWidth - 5, 52,
				Graphics.RIGHT | Graphics.TOP);
		g.drawString("playerPoint = " + playerPoint, ScreenWidth - 5, 62,
				Graphics.RIGHT | Graphics.TOP);
	}

	private void testFps(Graphics g) {
		// fps holds the frame count over a 3 second window, not frames per second.
		if (System.currentTimeMillis() - lastFrameTime > 3000) {
			lastFrameTime = System.currentTimeMillis();
			fps = totlaFrame;
			totlaFrame = 0;
		}
		totlaFrame++;
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		g.setColor(0xff0000);
		if (Runtime.getRuntime().freeMemory() < min) {
			min = Runtime.getRuntime().freeMemory();
		}
		g.drawString("minMemory:" + min, ScreenWidth - 10, 0, Graphics.TOP | Graphics.RIGHT);
		g.drawString("freeMemory:" + Runtime.getRuntime().freeMemory(),
				ScreenWidth - 10, 25, Graphics.TOP | Graphics.RIGHT);
		g.drawString("fps:" + fps, ScreenWidth - 10, 50, Graphics.TOP | Graphics.RIGHT);
	}

	private void myPaint(Graphics g) {
	
		g.setClip(0, 0, ScreenWidth, ScreenHeight);

		// While a dialog is open the key is stashed and replaced by 9999, meaning no key, so the
		// stage handlers below ignore it. It is restored for handleDialog afterwards.
		if (isSaying) {
			storeKey = currentKeyDown;
			currentKeyDown = 9999;
		}
		switch (gameState) {
		case -22:
			g.setColor(0);
			g.setClip(0, 0, ScreenWidth, ScreenHeight);
			g.fillRect(0, 0, ScreenWidth, ScreenHeight);
			g.drawImage(imgbreak, 0, 0, 0);
			g.setColor(-1);
			g.drawString("发送失败", ScreenWidth / 2, ScreenHeight / 2, Graphics.TOP | Graphics.HCENTER);
			drawyesno(g, true, true); 
			switch (currentKeyDown) {
			case -7:
				switch (state_pay_id) {
				case 0:
					menuItem = 0;
					vool = tempvol;
					if (is_music) {
						music .playerMusic();
					}
					changeState((byte) 1, 0);
					break;
				case 1:
				
					gameState = 1;
					GameSubState = 10;

					focus = 1;
					break;
				case 2:
					gameState = 1;
					GameSubState = 10;
					focus = 2;
					break;
				case 3:
					gameState = 3;
					GameSubState = 0;

					break;

				default:
					break;
				}
				break;
			case -6:
			case -5:
				switch (state_pay_id) {
				case 0:
					lst_string = parseTxt(strPay, ScreenWidth - 40 , font, '\n');
					is_fasong = true;
					gameState = -20;

					break;
				case 1:

					lst_string = parseTxt(strPay1, ScreenWidth - 40, font, '\n');
					is_fasong = true;
					gameState = -20;
					break;
				case 2:
					lst_string = parseTxt(strPay2, ScreenWidth - 40, font, '\n');
					is_fasong = true;
					gameState = -20;
					break; 
				case 3:
					lst_string = parseTxt(strPay3, ScreenWidth - 40, font, '\n');
					is_fasong = true;
					gameState = -20;
					break;
				default:
					break;
				}
				
			}
			// The key is consumed so the same press is not handled again on the next frame.
			currentKeyDown = 9999;
			break;
			
		case -21:
			g.setColor(0);
			g.setClip(0, 0, ScreenWidth, ScreenHeight);
			g.fillRect(0, 0, ScreenWidth, ScreenHeight);
			g.drawImage(imgbreak, 0, 0, 0);
			g.setColor(-1);
			g.drawString("发送成功", ScreenWidth / 2, ScreenHeight / 2, Graphics.TOP | Graphics.HCENTER);
			drawyesno(g, true, false);
			switch (currentKeyDown) {
			case -6:
			case -5:
				// The first switch saves the purchase result; the second one below picks the
				// screen to return to.
				switch (state_pay_id) {
				
				case 0:
					JHRMS++;
					rmsjh();
					break;
				case 1:
					JSRMS++;
					rmsjs();
					break;
				case 2:
					DTRMS++;
					rmsdt();
					break;
				case 3:
			
					rmsdt();
					// Calls addCard once per cardIndex slot, for the character at playerIndex[0].
					for(int k=0;k<cardIndex.length;k++){
						System.out.println("从这里开始");
						addCard(playerIndex[0], k);
					}
					
					break;
		
				default:
					break;
				}
				
				switch (state_pay_id) {
				case 0:
					is_lasttime = false;
					gameState = tempstate;
					GameSubState = tempSubstate;
					GameSubSubState = tempSubSubstate;
					vool = tempvol;
					if (is_music) {
						music .playerMusic();
					}
					break;
				case 1:
					gameState = 1;
					GameSubState = 10;
					focus = 1;
					break;
				case 2:
					gameState = 1;
					GameSubState = 10;
					focus = 2;
					break;
				case 3: 
					gameState = 3;
					GameSubState = 0;
				
					break;
		
				default:
					break;
				}
				break;
				
			}
			// The key is consumed so the confirmation is not repeated.
			currentKeyDown = 9999;
			break;
		case -20:
			g.setColor(0);
			g.setClip(0, 0, ScreenWidth, ScreenHeight);
			g.fillRect(0, 0, ScreenWidth, ScreenHeight);
			g.drawImage(imgbreak, 0, 0, 0);
			switch (state_pay_id) {
			default:
				// is_fasong is cleared before jf runs, so each request triggers jf only once. Ids
				// 1 and 3 map to jf(1) and jf(2).
				if (is_fasong) {
					is_fasong = false;
					switch (state_pay_id) {
					case 0:
						jf(0);
						break;
					case 1:
						jf(1);
						break;
					
					case 3:
						jf(2);
						break;

					default:
						break;
					}
				}

				break;
			}

			break;
		case -3:	
			switch (sends) {
			case 1:
				sms_activate.paint(g, null);
				
				int keyCode=currentKeyDown;
				switch(keyCode)
				{
				case -2:
					SMS480.is_down=true;
					sms_activate.smsMove();
					break;
				case -1:
					SMS480.is_up=true;
					sms_activate.smsMove();
					break;
				case -6:
					SMS480.is_soft_left=true;
					sms=NVCanvas480.this.sms_activate;
					SMSVisible=true;
					break;
				case -7:
					SMS480.is_soft_right=true;
					gameState=1;
					sms_activate.sendStatus=0;
					SMS480.clearKey();
					
				}
				
				break;
			}
			break;
		case 0:
			drawLogo(g);
			break;
		case 1:
			if (no_music) {
				if (music == null) {
					music = new Music("/setting.mp3");
				}
				// The menu track is recreated only when another file is loaded, so returning to
				// state 1 does not restart music that is already playing.
				if (!Music.str.equals("/menu.mp3")) {
					music.destroyMusic();
					music = new Music("/menu.mp3");
					if (is_music)
						music.playerMusic();
				}

				drawTitle(g);
				break;
			}
			break;
		case 2:
			drawMakeGame(g);
			break;
		case 3:
			// nextInt() % 4 is in -3..3 and abs maps it to 0..3, which matches the four entries of
			// AllMusic.
			int index = NVCanvas480.rand.nextInt() % 4;
			index = Math.abs(index);
			String rand = AllMusic[index];

			// A random game track is chosen only while the menu or settings music is still loaded,
			// so it stays fixed for the rest of the game.
			if (Music.str.equals("/setting.mp3")
					|| Music.str.equals("/menu.mp3")) {
				music.destroyMusic();
				music = new Music("/" + rand + ".mp3");
				if (is_music)
					music.playerMusic();
			}
			drawGame(g);
			break;
		case 4:
			drawOver(g);
			break;
		case 5:
		case 6:
			drawmusic(g);
			break;

		case 7:
			drawhelp(g);
			break;
		case 8:
			drawabout(g);
			break;
		case 9:
			drawload(g);
			break;
		case 10:
			drawtuichu(g);
			break;
		case 99:
			drawtuichu_URL(g);
			break;
		case 77:
			drawmore_URL(g);
			break;
		case 11:
			drawzt(g);
			break;
		case 20:
			drawfasong(g);
			break;
		case 25:
			drawProp(g);
			break;
		case 26:
			drawjhts(g);
			break;

		default:
			break;
		}
		if (isTriger) {
			exec();
		}
		if (isSaying) {
			// 9999 means the stage saw no key, so the key pressed during the dialog is kept.
			if (storeKey != 9999) {// 在舞台中和对话中都响应一个键
				currentKeyDown = storeKey;
			}
			handleDialog();
			drawSentenceDialog(g);
			storeKey = 9999;
		}
		if (isAnimation) {
			execAnimation(g);
		}
	
	}

	private void drawfasong(Graphics g) {
		g.setFont(font);
		g.setColor(0);
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		g.drawImage(imgbreak, 0, 0, 0);
		g.setColor(-1);
		g.drawString("发送中...", ScreenWidth / 2, (ScreenHeight >> 1),
				Graphics.TOP | Graphics.HCENTER);
	}

	private void drawOver(Graphics g) {
		drawScreenMap(g);
		switch (GameSubState) {
		case 0:
			if (gameFlag % 2 == 0) {
				g.setColor(0xff0000);
				g.drawString("游戏结束", ScreenWidth >> 1, ScreenHeight >> 1,
						Graphics.BASELINE | Graphics.HCENTER);
			}
			// Returns to the menu after the delayer(30) period or at once on any key.
			if (delayer(30) || currentKeyDown != 9999) {
				changeState((byte) 1, 0);
				menuItem = 0;
			}
			break;
		case 10:
			if (gameFlag % 2 == 0) {
				g.setColor(0xff0000);
				g.drawString("游戏胜利", ScreenWidth >> 1, ScreenHeight >> 1,
						Graphics.BASELINE | Graphics.HCENTER);
			}
			if (delayer(30) || currentKeyDown != 9999) {
				changeState((byte) 1, 0);
				menuItem = 0;
			}
			break;
		}
	}

	int log;
	long delayTime;

	private void drawLogo(Graphics g) {

		log++;
		try {
			switch (GameSubState) {
			case 0:
				g.setClip(0, 0, ScreenWidth, ScreenHeight);
				g.setColor(0xffffff);
				g.fillRect(0, 0, ScreenWidth, ScreenHeight);
				// Counts frames: imgelogo1 shows for the first 15, imgelogo from 16, and the title
				// follows after 30.
				if (log <= 15)
					g.drawImage(imgelogo1, ScreenWidth / 2, ScreenHeight / 2
							- imgelogo1.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
				if (log > 15) {
					g.drawImage(imgelogo, ScreenWidth / 2, ScreenHeight / 2
							- imgelogo.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
				}
				if (log > 30)
					changeState((byte) 1, 0);
				break;
			case 1:
				// Waits out whatever is left of 1500 ms since the last logo, unless a key is
				// already pressed. The sleep blocks the game thread.
				if (1500 - (System.currentTimeMillis() - delayTime) > 0
						&& currentKeyDown == 9999) {
					Thread.sleep(1500 - (System.currentTimeMillis() - delayTime));
				}
				g.setClip(0, 0, ScreenWidth, ScreenHeight);
				g.setColor(0xffffff);
				g.fillRect(0, 0, ScreenWidth, ScreenHeight);
				
				g.drawImage(imgLogo[0], (ScreenWidth >> 1),
						(ScreenHeight >> 1),
						Graphics.VCENTER | Graphics.HCENTER);

				delayTime = System.currentTimeMillis();
				// Moves on to the second logo only when SMS480.LOGO_NUM is below 2.
				if (SMS480.LOGO_NUM < 2) {
					GameSubState += 1;
					
				}

				break;
			case 2:
				if (1500 - (System.currentTimeMillis() - delayTime) > 0
						&& currentKeyDown == 9999) {
					Thread.sleep(1500 - (System.currentTimeMillis() - delayTime));
				}
				g.setClip(0, 0, ScreenWidth, ScreenHeight);
				g.setColor(0xffffff);
				g.fillRect(0, 0, ScreenWidth, ScreenHeight);
			
				g.drawImage(imgLogo[1], ScreenWidth >> 1, ScreenHeight >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
				delayTime = System.currentTimeMillis();
				break;
			case 3:
				changeState((byte) 5, 0);
				if (1500 - (System.currentTimeMillis() - delayTime) > 0
						&& currentKeyDown == 9999) {
					Thread.sleep(1500 - (System.currentTimeMillis() - delayTime));
				}
				break;
			}
		} catch (Exception e) {
			pr("error in logo");
		}
	}
}
