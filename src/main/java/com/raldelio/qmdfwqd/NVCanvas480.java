package com.raldelio.qmdfwqd;

import cn.cmgame.billing.api.GameInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import org.briviro.core123.DeviceManager;
import org.briviro.plugin.vd.DefaultVirtualDevice;

/**
 * Canvas that runs on its own thread through Runnable; the key codes, state codes and screen size
 * it uses are declared here.
 *
 * Loads a tile map and builds the building and path tables from it. Cells are addressed as [x][y].
 * The flat lookup arrays use index y*mapWidth+x, so with mapWidth 10 the cell (3,2) is slot 23.
 *
 * Turn and board-state holder for a board game on a 320x480 canvas; conBuild and buyCard are
 * stepped once per frame and keep their progress in fields, so state must survive between calls.
 *
 * Canvas with a Runnable loop for a four-player board map; players are indexed 0..3 in playerPara
 * and playerCard.
 */
public class NVCanvas480 extends Canvas implements Runnable {
    /**
     * Holds the last constructed canvas. The static redraw method repaints through it, so it is
     * null until the constructor has run.
     */
    public static NVCanvas480 sinstance = null;

    /**
     * Negative key codes that the rest of the class compares against currentKeyDown. Moto1_JZ maps
     * raw device codes and game actions onto these values, and pointerPressed writes them
     * directly, so touch and keys share one path.
     */
    public static final byte keyUP = -1;        //上
    public static final byte keyDOWN = -2;        //下
    public static final byte keyLEFT = -3;        //左
    public static final byte keyRIGHT = -4;        //右
    public static final byte keyFire = -5;        //中间
    public static final byte keyLEFTBUTTON = -6;        //软键左
    public static final byte keyRIGHTBUTTON = -7;        //软键右

    /**
     * Means that no key is pending. Screens reset currentKeyDown to this, or to the literal 9999
     * which is the same value, after acting on a key, so one press is handled on one frame only.
     */
    public static final int keyNothing = 9999;

    /**
     * Payment screen states. myPaint switches on the literals -20, -21 and -22, which equal these
     * constants: -20 starts the charge once, -21 shows success and -22 shows failure.
     */
    static final byte state_pay = -20;
    static final byte state_pay_c = -21;
    static final byte state_pay_s = -22;
    static final byte state_wap = -23;
    public static final int activing = 1;

	/* ******************************************************************************************************
	 * Variables in Game Running
	 * *******************************************************************************************************/
	//游戏状态
    public static byte gameState = 0;

    /**
     * Same value as the -3 gameState that myPaint passes to the sms_activate screen while sends is
     * 1.
     */
    private static final byte active = -3;

    /**
     * Static pass counter for a trial session. run takes one off per loop pass while tryState and
     * SMS480.isTryPlay hold, and at zero returns to the title. At the loop's minimum of 80 ms a
     * pass, 400 passes last at least about 32 seconds. It is never reset here.
     */
    private static int tryTime = 400;

    /**
     * Depth of trackPosBuffer: the number of drag points it keeps.
     */
    public final static int TRACK_POS_BUF_DEPTH = 3;

    /**
     * Index into imgyd of the guide page on screen. pointerPressed moves it with the left and
     * right tap zones, and drawhelp and the -99 game sub-state draw imgyd[inyindao].
     */
    int inyindao;

    private final int frameTopH;
    private final int frameBottomH;

    public static int sends = 0;

    private final int diaLeft;
    private final int diaTop;
    private final int fullSentencestrLeft;
    private final byte diaMAXLine;
    private int fullSentencesFontNums;

    public static int A = 117, R1 = 24, G = 24, B = 100;
    /**
     * Packs A, R1, G and B into one ARGB int: 117<<24 | 24<<16 | 24<<8 | 100 gives 0x75181864. It
     * is computed once when the class loads, so later changes to the four parts do not reach it;
     * paint passes it to Tools.drawAlphaRect for the overlay behind the gift dialog.
     */
    public static int argb = A << 24 | R1 << 16 | G << 8 | B;
    public static int oldNormalAlpha = 0;
    private Image imgTitle;

    private Image gauze;
    private Image imgStatusBar;
    /**
     * Horizontal offset into the player sprite strip for the walker's facing,
     * (playerFaceDirect-1)*72, written by drawPlayer. drawItem and drawItemAndPlayer use local
     * variables of the same name instead.
     */
    int facet;
    // 存活玩家数
    private byte activePlayer;
    /**
     * Number of 16-pixel tiles in one row of the tile sheet imgMap, its width divided by 16.
     * loadData_2 sets it when the sheet loads, and drawMap uses it to split a tile number into
     * sheet row and column.
     */
    private int mapBlockWidthNum;
    /**
     * Read from the map file as a byte with 256 added when negative, so both map sizes lie in
     * 0..255 cells.
     */
    private int mapHeight;

	/** 地图信息: 宽度 */
    // 格子高宽
    private int mapWidth;
    /**
     * Starting line of the scrolling full-screen text, ScreenHeight-30, set in initSoMany;
     * drawFullScreenSentence subtracts outFrame from it.
     */
    private int frameEffectTopY;
    /**
     * Three grids read from the map file, indexed [x][y]: mapPic holds tile-sheet numbers, mapPass
     * a value copied into column 0 of each path row, and mapNPC the cell kind, 0..19 for road and
     * 20..39 for buildings.
     */
    private byte[][] mapPic;
    private byte[][] mapNPC;
    private byte[][] mapPass;
    /**
     * Set when sound or help is opened from the in-game system menu. drawmusic and drawhelp check
     * it to return to the game's system menu instead of the title, then clear it.
     */
    public boolean menusystem;

    // 移动方向,true前,false后
    private boolean playerWalkDir;
    private final int fullSentencesMaxLine;
    /**
     * Characters per dialog line, (diaWidth - 2*dialogSize[1]) / fontWidth, computed in initSoMany
     * and used by drawSentenceDialog to break lines.
     */
    private int diaWords;
//-------------------------------------------------------
//                       全局变量
//-------------------------------------------------------
	// 定义游戏的常用常量或变量值
	// 手机屏幕宽度 与 高度
    // 屏幕宽度
    public static short ScreenWidth = 320;
    /**
     * Both values are static, and the constructor adds yz to the height, so building a second
     * canvas would add the correction again.
     */
    // 屏幕高度
    public static short ScreenHeight = 480;
    /**
     * Full-screen background that most menu screens draw first. The constructor loads it after the
     * logos, so it is still null when they are loaded.
     */
    public Image imgbreak;
    /**
     * Set the first time drawGame runs, so the gift overlay (is_dlb) is raised once per process
     * rather than on every frame.
     */
    boolean is_qclb;
    public Image imgyes;
    public Image imgno;
	/** 箭头图标  */
    public Image imgjt;
    public Image lbtuichu;

    public Image[] imgsound;
    public Image imgstop;
    /**
     * Screen object whose paint and smsMove the -3 state calls and whose isActive the run loop
     * reads.
     */
    public SMS480 sms_activate;
    /**
     * Which on-screen arrow is pressed. pointerPressed sets one flag and pointerReleased clears
     * them all, and the hint drawing in drawGame and handleCard draws the highlighted arrow from
     * them.
     */
    boolean isKey0, isKey1, isKey2, isKey3, isKey4, isKey5;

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
    /**
     * Unlock counters read from the rmsjh and rmsjs record stores in the constructor. drawGame
     * treats JHRMS below 1 as trial play, and role choice treats JSRMS 0 as roles other than the
     * first being locked.
     */
    byte JHRMS;
    /**
     * Second byte of the rmsjh record. A value of 1 means the trial time is spent, so drawGame
     * jumps straight to activation state 26.
     */
    public byte is_shiwan;
    byte JSRMS;
    /**
     * Map unlock flag. The constructor sets it to 1 without reading the rmsdt store, so the map
     * picker lets every map through.
     */
    byte DTRMS;
    /**
     * Index of the player head drawn with the current dialog line; -1 and other values outside
     * imgHead draw no head.
     */
    int whSpeak;
    /**
     * Frame counter running 0..100, shared by the three drawkuang methods. roletime%3 gives a 0..2
     * pixel push of each frame corner, so the frame pulses.
     */
    public int roletime;

    //<--是否为旅馆图片.
    static boolean is_roll;
    /**
     * Width in pixels of the loading-bar clip. drawload grows it by 10 per frame and drawMakeGame
     * by 3, until it passes the bar image's width.
     */
    public int loadtime;

    /**
     * Exit request. run checks it at the top of each pass and then calls
     * nv.instance.notifyDestroyed and System.exit.
     */
    private boolean tuichu;

    /**
     * Targets used by drawload when the bar fills. tonewstate, if not -1, becomes gameState; if
     * tosubstate is not -1, tostate and tosubstate are applied and win over tonewstate.
     */
    public int tonewstate;
    public int tostate;
    public int tosubstate;
    /**
     * Saved state triple that drawzt and a successful payment with id 0 restore, together with
     * vool from tempvol.
     */
    public byte tempstate;
    public byte tempSubstate;
    public byte tempSubSubstate;

	/** 设置小人的正常方向 */
    // 所在位置
	/** 人物所在的道路编号 */
    // 玩家的动态位置
    // 记录光标指向之路地
    private byte playerPosition;
    // 矩阵Y
    private byte playerFaceDirect;

	/* ******************************************************************************************************
	 * Map variables
	 * *******************************************************************************************************/
    // 地图路径
	/** 地图信息 : 道路信息 */
    // 地图路径信息
    // 道路地图说明
    // 保存地图信息
    byte[][] mapPath;
    // 建筑属性
	/** 地图信息 : 建筑物信息 */
    // 地图建筑信息
    // 建筑物
    byte[][] mapBuild;

	/** 地图坐标到道路编号的对照表 */
    // 坐标查询 如果mapPathAssitant[i]=-1 则表明不在任何一个路块中
    byte[] mapPathAssitant;
    /**
     * Flat lookup from cell index y*mapWidth+x to a mapBuild row, -1 for cells without a building.
     * constructMap fills it before the path tables, and drawBuild and the missile blast read it.
     */
    byte[] mapBuildAssitant;
    Music music;
    Image demo;
    boolean shaizi;
    boolean people1, people2, people3, people4;
    VolumeControl vc;
    int vool;
    /**
     * In-game date. makeNewGame starts it from the device clock and CountDate moves it forward one
     * day per round; saveGame and loadGame keep it.
     */
    short month;
    long alltime;
    /**
     * Player whose playerPara row drawGame loads at the start of a frame; the same row receives
     * the working fields at the end, even if currentPlayer changed during the frame.
     */
    byte bakp;
    boolean place1, place2, place3;
    boolean player2, player3, player4;
    Image gift;
    /**
     * Pixel origin of the map drawing. drawScreenMap sets it from the walk offset, and drawMap
     * resets it to -32 or -16 on axes where scrollLock freezes the view.
     */
    short xabak;
    short yabak;
    boolean kapian;
    short day;
    Calendar rightNow;
    short year;
    /**
     * Track names. When the game state starts while the setting or menu track plays, myPaint picks
     * one of these at random.
     */
    String[] AllMusic = {"game1", "game2", "game3", "game4"};
    /**
     * Starts true. The title screen is drawn, and its music changed, only while it holds, and
     * keyPressed shows the exit prompt on the right soft key only while it holds.
     */
    boolean no_music = true;
    public boolean is_music = true;
    int music_vol_time;
    boolean thistime = false;
    // 是否正在使用路障、地雷卡
    boolean is_luzhang;
    long lasttime;
    public Image lingqu;
    // 确认键状态
    boolean is_ok;
    boolean is_first = true;

    public boolean is_hide;
    public Image jhjx;
    public Image[] jhqd;
    public Image img_gy;
    Image img_URL;

	/* font */
    //  字体
    /**
     * The font is fixed when the class loads.
     */
    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Falls back to 18 px when the font reports zero width for this glyph.
	 */
    // falls back to 18 when the font reports no width for a CJK character
    private static final int fontWidth = font.charWidth('\u56fd') == 0 ? 18 : font.charWidth('\u56fd');
    private static final int fontHeight = font.getHeight();

    /**
     * Shared static generator. myPaint takes abs(nextInt()%4), which lies in 0..3, to pick a
     * track.
     */
    public static Random rand = new Random();
    /**
     * Twenty animation slots held in parallel arrays. createAnimation fills the first free slot,
     * and aniLogic and drawAni advance every slot marked alive.
     */
    byte[] stateAnimation;
    boolean[] aniAlive;
    byte[] aniType;
    float x1, y1, z1;

    /**
     * Static card selector read only by drawScrollList, which shifts the shop list 67 pixels left
     * when it is 0 and 40 pixels otherwise.
     */
    static int cardID;
    /**
     * Number of lines the last grid-style drawScrollList call drew. pointerPressed maps a tap to a
     * line only when its index is below this count.
     */
    static int itemnum;
    public String[] Help_string;
    /**
     * Set by 画猪 while the current player's charge is full. Only then does a tap on the skill icon
     * send key 48, which 猪开 reads.
     */
    boolean Skill;
    //动画条，动的那个图
    public Image[] dlbtb;
	/** 系统菜单图片 */
    public Image[] gamemenu;
    /**
     * Vertical scroll of the about text; drawabout moves it by 10 pixels per down or up key.
     */
    public int helpY;
    public Image imgmohu;
    private boolean inComingCall;
    /**
     * Blink counters for activation page 1: inlq1 goes up every second frame, and inlq1%2 picks
     * one of the two jhqd button images.
     */
    public int inlq0, inlq1;
    public boolean is_caidan;
    boolean is_dilei;
    public boolean is_dlb;
    public int jttime;
    /**
     * Last code Moto1_JZ produced; keyPressed's parameter of the same name shadows it.
     */
    public int keyCode;
    public String[] lst_string;
    int menutime;
    int mleft;
    int mtop;
    public Player musicPlayer;
    long nowtime, nowtime1, nowtimes;
    int outWWh;
    int px1, py1;
    int rndNum;
    /**
     * Which skill icon 画猪 draws, switching between 2 and 3 whenever head_time1 passes 3.
     */
    int show;
    /**
     * Which purchase the payment screens handle. It chooses the price text, the counter raised on
     * success and the screen to return to afterwards.
     */
    public int state_pay_id;
    /**
     * Holds the pending key while a dialog is up, so the screen underneath sees keyNothing;
     * myPaint hands it back to handleDialog after the screen has run.
     */
    int storeKey;
    // 位标志 1 不移动LTopX 2 不移动LTopY
    int scrollLock;
    public Image tc;
    short x;
    int xtemp;
    public int xx;
    short y;
    int ytemp;
    public int yy;
    int zy;
    long lastFrameTime;
    boolean is_qz;
    /**
     * True while any animation slot is alive. aniLogic recomputes it every frame, and many
     * multi-frame steps wait for it to clear before moving on.
     */
    boolean isAnimation;
    final byte aniNum;
    private final boolean cursorAtCurrent;
    // 不重复的随机卡牌
    byte[] cardList2;
    /**
     * Count of valid entries in cardList2, from 1 to 11 after cardToList(-1); updateCardList
     * lowers it when a card sells out.
     */
    int cardList2Length;
    /**
     * Scroll list state for drawScrollList: currentSelected is the chosen line overall, menuMid
     * the highlighted row on screen, excursionY the first visible line and menuBottom the last
     * visible row.
     */
    byte currentSelected;
    byte excursionY;
    byte menuBottom;
    byte menuMid;
    /**
     * Cleared to make the next drawScrollList call measure its lines again and reset the selection
     * to the top; drawScrollList clears it itself whenever it returns a result.
     */
    boolean isListInit;
    /**
     * Results of drawScrollList's measuring: [0] the longest line in characters, [3] visible rows,
     * [4] box width in pixels and [5] box height.
     */
    int[] listPara;
    /**
     * Layout constants for drawScrollList: [0] the gap between rows, [2] side padding and [3] top
     * padding in pixels.
     */
    final byte[] listFinal;
    /**
     * Set by a shop tap together with reID, so the next drawScrollList call returns reID directly
     * whatever its key handling decided.
     */
    boolean isDownRe;
    byte reID;
    // 左上角屏幕起点
    byte LTopX;
    /**
     * Top map row of the view; together with LTopX it marks the top-left visible cell. Clamping
     * elsewhere keeps it from -1 to mapHeight-1-BlockHeight.
     */
    byte LTopY;
    short xa;
    short ya;
    private final int drawMode;
    /**
     * Set while the target cursor of card 0, 3, 5, 7 or 9 is shown. checkMoveable then keeps the
     * cursor inside the visible view, and moveKind freezes scrolling on both axes.
     */
    boolean isNarrow;
    /**
     * The single pending input code. Key and pointer callbacks write it and the screen running
     * inside paint reads and clears it.
     */
    int currentKeyDown;
    /**
     * Dialog ring size; sayOut and sayOutDeQueue use the literal 20, which must match.
     */
    final int maxSentens;
    /**
     * Dialog ring buffer. sayOut writes at sayRear and sayOutDeQueue reads at sayFront; equal
     * indexes mean empty.
     */
    String[] sayQue;
    int[] sayWho;
    boolean[] sayAuto;
    int sayRear;
    int sayFront;
    /**
     * When set, handleDialog scrolls the current sentence by one line every 10 frames without a
     * key.
     */
    boolean autoDialog;
    int sayTime;
    /**
     * Sentence on screen; outWWh counts how many of its lines have scrolled past.
     */
    String outSentence;
    /**
     * [0] extra gap between lines, [1] left text inset and [2] top and bottom padding of the
     * dialog box.
     */
    private final byte[] dialogSize;
    int outWWhf;
    int outFrame;
    /**
     * Glyph widths in pixels of the two numImg digit strips; fontdrawString steps each character
     * by the chosen width.
     */
    int[] picFontWidth;
    int fontOffSet;
    /**
     * Days per month. CountDate writes February as 28 or 29 before each check.
     */
    byte[] M12;
    private final boolean 猪;
    /**
     * Per seat: whether the skill is ready, and its charge from 0 to 111. 猪进 fills the charge
     * after each roll and 猪执行 drains it after use.
     */
    private boolean[] playerSuperAttack;
    private int[] playerAbilit;
    private final int 猪草;
	// --pig skill----------------------------
    private int 猪状态;
    /**
     * Target used by 猪执行: a card id, a path index or a player index, depending on which seat's
     * skill runs.
     */
    private int bePayer;
    /**
     * Pixel offsets of building images, indexed by map pack ((stage-1)/2), then by level 1..4 for
     * kind 20, or by 5 and 6 for the two kind-21 types.
     */
    byte[][][] buildPosition;
    /**
     * Pixel offsets of road item images; only rows 0 and 3 hold values, matching the only item
     * types drawn.
     */
    byte[][] itemPosition;
    String strAbout;
    String strHelp;
    String[] playerName;
    /**
     * All eleven card ids, used to draw random cards and to build shop stock.
     */
    final byte[] cardIndex;
    String[] cardName;
    /**
     * Price in points per card id. Selling a card back returns price/3*2 in integer steps, so a
     * 100-point card returns 66.
     */
    int[] cardPrice;
    /**
     * Card lines indexed [card id][0 for the user, 1 for the target][player].
     */
    String[][][] itemSayOut;
    /**
     * Lines indexed [player][0 after a gain, 1 after a loss], picked at random.
     */
    String[][][] playerSayOutSen;
    /**
     * Status messages indexed [status][player]; row 0 is empty because status 0 means walking.
     */
    String[][] stateSayOut;
    private boolean needRepainted;
    public int tempvol;
    private Image imgelogo;
    private Image imgelogo1;
    /**
     * Visible map width in cells, ScreenWidth/16 rounded up: 20 for 320 pixels, 21 for 330.
     */
    public final int BlockWidth;
    // 块的宽和高
    public final int BlockHeight;

    /**
     * Rows are positions kept for tracking and trackBufPos is the write index. That index must
     * stay below the buffer length.
     */
    //-------------------------------------------------------
    //                     存  档  相  关
    //-------------------------------------------------------
    public int[][] trackPosBuffer = new int[TRACK_POS_BUF_DEPTH][2];          //临时存档头结构
    private short trackBufPos = 0;
    public boolean SMSVisible=false;
    private boolean tryState = false;
    public final int ALPHW =2;
	// 帮助文本
    public String strhelp = ( "\n" +
            "游戏说明:\n" +
            "游戏中各个玩家通过使用金钱购买土地和使用点卷购买各种卡片赚取对方金钱以达到使对手倒闭的目的,其中为每个玩家定义了不同的特殊技能，当特技能量槽积满的时候玩家可以释放特殊技能,游戏中的卡片商店可以提供玩家卡片与点卷的兑换\n" +
            "玩家说明:\n" +
            "王熙凤，贾宝玉，贾琏，林黛玉 特殊技能：王熙凤:随机得到一张卡片 贾宝玉:移动到任一道路上贾琏:向一位玩家讨要其金钱的5％林黛玉:收取所有未倒闭且具有10点以上点卷玩家的10点点卷\n" +
            "操作说明:\n" +
            "触摸相应的菜单进入所对应的功能菜单，游戏中触摸左上角进入游戏菜单，触摸右上角为游戏暂停，触摸右下角“信息”为玩家信息查看，触摸“信息”旁边闪烁的火焰为特技释放。\n" +
            "卡片说明:\n" +
            "路障卡：阻挡玩家前行骰子卡：控制玩家前进步数飞弹卡：炸伤玩家或使建筑物降低一层地雷卡：炸伤玩家停留卡：停留一回合转向卡：改变行走方向清障卡：清除前进路上的障碍查税卡：强行收取对方金钱免费卡：免于付钱抢夺卡：抢夺对方的卡片土神卡：强行占有当格土地");
    public boolean ismusic = true;
    private final byte statefashou=20;
    String strPay="激活正版游戏，信息费4元，4元/条（不含通信费），是否确认购买？";
    String strPay1="想使用新人物吗？，需2元，发送1条短信。";
    String strPay2="全新的地图，不一样的玩法哦，需2元，发送1条短信。";
    String strPay3="是否购买大礼包，需2元，发送1条短信。";
    String str0="开启所有角色";
    String str1="开启所有地图";
    String str2="购买道具大礼包";
    String str_GamePay0="开启所有角色，只需花费3.99元。";
    String str_GamePay1="开启所有地图，只需花费3.99元";
    String str_GamePay2="购买道具大礼包，只需花费1.99元。";
    private final boolean noLogoNAbout=true;
    private final boolean isMotor = false;
    /**
     * Zero, so the constructor's ScreenHeight += yz leaves the height at 480.
     */
    private byte yz=0;                                //屏幕高度修正
    //-------------------------------------------------------
    //                       阶段变量
    //-------------------------------------------------------
    public byte stage = 1;                            //地图
    /**
     * Highest stage the map picker allows; stage counts from 1.
     */
    private byte totalStage = 3;                      //地图总数
    public final byte MAX_PLAYER = 4;                 //最大玩家数

    // 玩家数[暂忽略CPU,1-4]
    /**
     * totalPlayer is set to 2, 3 or 4 by taps in sub-state 10 with focus 0; a tap on the option
     * already chosen confirms it with -5 instead of setting it again.
     */
    // 总玩家人数
    public byte totalPlayer = 2;                     //玩家数
    private final boolean hasAI = true;                //是否有AI
    private final boolean isAuto = false;              //是否自动摇点数
   
    /**
     * Instance generator used for dice, AI choices and random events, always as abs(nextInt()) % n
     * or abs(nextInt() % n).
     */
    private Random rnd = new Random();
	/** 小人在地图中的X坐标 */
    // 地图X
	/** 人物站立位移点 */
    // 玩家坐标
    // 地图坐标
    //-------------------------------------------------------
    //                       显示变量
    //-------------------------------------------------------
    private byte playerX = 0;                         //角色X坐标的初始值
	/** 小人在地图中的Y坐标 */
    // 地图Y
    private byte playerY = 0;                         //角色Y坐标的初始值
    /**
     * 7 and 10 match the literal offsets makeNewGame and moveTo subtract when they place the view
     * origin around a player.
     */
    private final byte leftDisX = 7;                  //到达指定格的左偏移X
    private final byte leftDisY = 10;
    /**
     * Pixel offset within the current step. handlePlayer and handleCursor add 8 and 4 pixels per
     * frame and reset it to zero after STEPFRAME frames.
     */
    private int playerXA = 0;                         //应该到的X
    private int playerYA = 0;                         //应该到的Y
    // 行走的帧计数
    private byte walkframecount = 0;                  //记录行走图显示的帧次序
	/** 走一次分解0 */
    // 走路步数
    // 走的步子数量
    private byte walkCount = 0;                        //记录角色所走过的格子数
    /**
     * Frames per cell step. Four frames of 8 by 4 pixels give 32 by 16, the size of one diagonal
     * step: two columns across and one row down at 16 pixels a cell.
     */
    private final byte STEPFRAME = 4;                 //每格画面数
    private final byte STEP_OFFSIDEX = 8;             //走每格的偏移象素X
    private final byte STEP_OFFSIDEY = 4;             //走每格的偏移象素Y
    // 是否到我走
    private boolean rightMe = true;                   //角色是否朝向右
	/** playerIndex中的第几个角色 */
    // 玩家点数卡
    // 当前在行玩家棋手指针
    //-------------------------------------------------------
    //                       变量
    //-------------------------------------------------------
    private byte playerPoint = 0;                     //玩家号
	/** 当前扫描的角色 */
    // 当前玩家
	/** 人物 参数 : 现在谁在玩游戏  */
    // 当前走的玩家
    private byte currentPlayer = 0;                   //当前玩家
    // 玩家对应的模型ID, 初始化模型池用
	/** 角色次序  */
    // 玩家顺序
    byte[] playerIndex = new byte[4];                //该局的玩家
    // 1-4个玩家的地点坐标行走方向等
	/** 人物参数 : [7] = 身体状态 [0=行走*1=住院*2=坐牢*3=住旅馆] [8] = 剩余天数 */
    // 玩家相关参数
	// //玩家 道路参数
    private byte[][] playerPara = new byte[4][20];
    /**
     * Colours of the border lines drawBuild draws around each player's buildings, indexed by
     * owner.
     */
    private final int[] playerColor ={0xf6ff8d,0xff0000,0x00ff00,0x0000ff};
    // 对应的玩家是否活着,true 活着
	/** 人物 参数 : 人物是否存活 */
    private boolean[] playerAlive = new boolean[4];
	/**
	 * 游戏倍数
	 */
	/** 物价指数 */
    private short exponent = 1;					//倍率系数
    /**
     * Starting money of every seat and the divisor of the price multiplier: with the richest
     * player at 45000, exponentUP sets exponent 2.
     */
    private final int MONEY_BASE = 20000;
	/**
	 * 地皮基价
	 */
    private final short[] payBuild_BASE = {200,400,600,1000,1200};
	/**
	 * 楼屋基价
	 */
    private final short[] buyBuild_BASE = {200,400,600,1000,1200};
    /**
     * Base price and rent by level 0..4 for kind-21 buildings; the working payBuild21 and
     * buyBuild21 are these times exponent.
     */
    private final short[] payBuild21_BASE = {600,800,1000,1200,1500};
    private final short[] buyBuild21_BASE = {600,800,1000,1200,1500};
    /**
     * Money and building prices are longs, so large totals do not overflow an int.
     */
    // 对应的玩家金钱
	/** 人物金钱 */
    // 玩家余额
    private long[] playerMoney           = new long[4];                                      //各玩家资金
    /**
     * Working prices, filled as base times exponent by makeGame and exponentUP; indexed by
     * building level.
     */
    private long[] payBuild21                = new long[payBuild21_BASE.length];                    //新增建筑物土地收取费
    private long[] buyBuild21         = new long[buyBuild21_BASE.length];             //新增建筑物土地购买费
    private long[] payBuild               = new long[payBuild_BASE.length];                         //土地收取费
    private long[] buyBuild             = new long[buyBuild_BASE.length];                          //土地购买费
    // 对应的玩家房产数
    // 玩家所占建筑数量
    private int[] buildCount             = new int [4];
    /**
     * Starting points of every seat in makeNewGame.
     */
    private final int DIAN_BASE = 0;
    // 对应的玩家点数
    private int[] playerDian         = new int[4];                                           //点卷
    /**
     * Limit addCard checks before adding one more card of a type.
     */
    private final int MAX_CARD_NUM      = 900;
	/** 人物持有的各类卡片数量 */
	// 玩家卡片开始
    private int[][] playerCard   = new int[4][30];                                    //卡牌种类及数量
    // 当前可能的点数卡列表[置空,正数,...]
    // 玩家拥有的牌
    private byte[] cardFact              = new byte[100] ;
    // 列表长度
	/** 卡片列表长度 */
    private int cardFactLength = 0;
	// game running logic
    private byte hospitalInRoad              = 0;                                      //医院所在的位置
    /**
     * Days written into playerPara[][8] when a player is sent to hospital; nextPlayer counts them
     * down.
     */
    private final byte FINAL_hospital = 3;                                      //医院所关押的回合
    //游戏子状态和游戏子--子状态，
    // 游戏状态
	/** 游戏子状态  */
	// 物体回合各阶段主状态
    //-------------------------------------------------------
    //                        状态变量
    //-------------------------------------------------------
    byte GameSubState    = 0;                   		                   	    //游戏子状态
    /**
     * Step within the system menu: 0 is the menu itself and 1 shows the full-screen help text.
     */
    byte GameSubSubState = 0;                                                   //游戏子子状态
    /**
     * Values gameState takes; myPaint dispatches on them and changeState loads images for some of
     * them.
     */
    private final byte stateLogo            = 0;                                //logo 状态
    public final byte stateTitle           = 1;							        //主菜单状态
    private final byte stateMaking          = 2;
    public final byte stateGame            = 3;   	                            //游戏状态
    private final byte stateOver            = 4;   		                        //游戏结束状态
    private final byte statemusic          = 5;
    private final byte stateset        = 6;
    private final byte statehelp            = 7;                                //帮助状态
    private final byte stateabout           = 8;                                //关于状态
    private final byte stateload            = 9;                                //读取存档状态
    private final byte statetuichu          = 10;					     		//退出游戏状态
    private final byte statetuichu_URL    = 99;
    private final byte stateshop           = 25;
    private final byte more_URL     = 77;
     private final byte statezt     = 11;
    private final byte statejhts     = 26;
    
    //-------------------------------------------------------
    //                        图片
    //-------------------------------------------------------
    private Image[] imgLogo               = new Image[2];
    
    /**
     * Player sprite strips: per facing three 24-pixel frames, so facing 4 starts 216 pixels in.
     */
    private Image[] imgPlayer             = new Image[4];

    /**
     * Images indexed by cell kind and then by frame or level: kinds 0..14 are roads, [20][0..3]
     * building levels, [21][0..1] the two kind-21 types.
     */
    private Image[][] imgUnit             = new Image[40][4];                    // 各种土地建筑
    private Image[][] imgRoadItem          = new Image[20][4];                     //道路物品
    private Image[] imgCursor           = new Image[1];                      // 各种鼠标
    private Image[] numImg          = new Image[2];  
    private Image[] imgBoom              = new Image[4];  
	/** 棋盘 人物头像  */
    private Image[] imgHead              = new Image[4]; 
    private Image[] imgAr             = new Image[2];  
    private Image[] imgStart             = new Image[4]; 
    
//-------------------------------------------------------
//                         标志
//--------------------------------------------------------
    boolean going  = true;
    /**
     * Set by title item 2 and cleared again at the top of the next run pass.
     */
    private boolean web  =false;

    /**
     * Lets state -20 start exactly one charge per entry; it is cleared as soon as jf is called and
     * set again when a payment screen moves to -20.
     */
    public boolean is_fasong=true;
    private long fasong=0;

	/** 帧计数，用于闪烁显示 */
    private int gameFlag=0;
    /**
     * Page of activation state 26: 0 shows the first page, and a tap there moves to 1, where the
     * next tap starts the charge.
     */
    int injh=0;
    int fps=0;
    int totlaFrame=0;
    /**
     * Lowest free memory seen, shown by the testFps debug overlay.
     */
    long min=Runtime.getRuntime().totalMemory();
    boolean isSaying=false;
    boolean is_lasttime=false;
    long delayTime=0;
    /**
     * Frame counter of the logo screen: logo1 shows for frames 1..15, the second logo to frame 30,
     * then the title starts.
     */
    int log=0;
    /**
     * Cell kind ranges: 0..19 are road, of which 0..2 are plain road that can have a building
     * beside it, and 20..39 are buildings.
     */
    final byte road_0 = 0;
    final byte road_1 = 19;
    final byte rNor_0 = 0;
    final byte rNor_1 = 2;
    final byte build_0 = 20;
    final byte build_1 = 39;
    int smsMoveY = 0;
    private String[] mainMenuString = {"新游戏","读取进度","声音",
                                       "游戏帮助","关于游戏","退出游戏"};
    byte menuItem = 0;
    /**
     * Step of new-game setup in title sub-state 10: 0 is player count, 1 the human's role and 2
     * the map.
     */
    byte focus = 0;
    private String[] mainMenuString2 = {"人数","主角","地图"};
    private String[] mapName = {"绿意江南","遗失古城","霓裳新贵","神梦之城"};

    /**
     * Top-left corners of the three player-count panels; drawTitle adds another i*50 to row i's y.
     */
    public int[][] msroleXY={
            {114,68},{65,135},{24,203}
    };

    public  boolean time=true;
    /**
     * Frame counter passed as guage to loadData_1 and loadData_2, each of which loads the one
     * resource whose case matches the count.
     */
    private int makingCount = -1;
    /**
     * Frames waited in sub-state 10 before the next player: up to 11, less if a key is pressed,
     * never while a dialog or animation runs.
     */
    int dCount=0;

    public Image[] imgyd = new Image[6];

    /**
     * Scroll position of draw_talkString, moved up one pixel per call.
     */
    public int talkString_y=30;
    String prop="礼包\n要怎么才能干掉其他角色呢？出阴招，使用道具了，购买大礼包,礼包内包含所有道具各一个";
    
	// ----------CPU AI处理部分-----------//
	/** CPU 走棋托管 附属状态  */
    byte cpuReCard = -1;
    /**
     * CPU plan filled by cpuSelectCard: target building and target path cell, each -1 when the
     * chosen card needs none.
     */
    int  cpuReBuild = -1;
    int  cpuReRoad = -1;
    /**
     * Per card id, whether the CPU may pick it; all 31 entries are true.
     */
    final boolean[] whichCanBeOpen = {true,true,true,true,true,true,true,true,true,true,
                                      true,true,true,true,true,true,true,true,true,true,
                                      true,true,true,true,true,true,true,true,true,true,
                                      true};
    /**
     * Step of handleCpuCard: -1 speaks the card's line, 0 onward are card steps, and 100 clears
     * the plan.
     */
    int handleCupState = -1;
    int handleCupDelay = 0;
    /**
     * Shared counter behind delayer; it is not tied to the caller, so two callers in one frame
     * both advance it.
     */
    int DELAYTIME = 0;
    
/**
 * The two first choices of a turn: choice 0 goes to sub-state 3 (roll) and choice 1 to sub-state 4
 * (card), as drawGoOrCard adds 3.
 */
String[] selectMenu = {"骰子","卡片"};
/**
 * Seat index shown on the info screen and used by the role screen's readouts.
 */
byte gameMenu = 0;
String gameMenuBuffer = "1";
/**
 * Per player, whether drawGameMenu has already filled strTemp with that player's cards; cleared to
 * make it rebuild.
 */
boolean[] initPlayerCardList = new boolean[4];
String[] systemMenuStr = {"返回游戏","保存游戏","声音设置","游戏帮助","返回主菜单"};
byte systemMenu = 0;
/**
 * Set by loadFirst so drawMakeGame restores the saved match instead of starting a new one.
 */
boolean fromLoad = false;
/**
 * True while exec plays out a road item the walker hit; trigerPosition and trigerType name the
 * cell and item, trigerState the step.
 */
boolean isTriger = false;
byte trigerState = 0;
byte trigerPosition = -1;
byte trigerType = -1;
    
/**
 * Step counter shared by handleGo, handleCard and handleCpuCard; playerComplete and nextPlayer
 * reset it to 0.
 */
byte handleState = 0;
/**
 * Event texts; the index equals the event type execRndEvent acts on.
 */
String[] rndString = {"请所有人吃大餐，花费3000元",
                      "台风侵袭，销毁房屋一处",
                      "城市规划，拆除违章建房一处",
                      "民房瓦斯爆炸",
                      "发票中奖5000元",
                      "娱乐中心深夜噪音扰民，罚款2000元",
                      "被评为十佳青年，奖励3000元",
                      "水土流失，冲毁房屋一处",
                      "意外获得遗产10000元",
                      "酒后驾车，罚款5000元"};
int[] rndEIndex = {0,1,2,3,4,5,6,7,8,9};
int rndEType = -1;
int rndEState = -1;
int whichRndBuild = -1;
byte moveDrawPointState = 1;
/**
 * Shop screen step: 0 greets, 1 is browsing, 2 says farewell, and 999 waits for that farewell to
 * end.
 */
int buyState = 0;
int buyWho = 0;
/**
 * Active shop tab: 0 buys, 1 sells.
 */
byte buyFocus = 0;
String[] buyMenu = {"买","卖"};
/**
 * Shop lines built by initShop; updateCardList shifts them up when a card sells out.
 */
String[] buyString = new String[100];
String[] strEmpty = {"     ","     "};

    
String[] build21 = {"旅馆","娱乐城"};
String[] yesNo = {"是","否"};
/**
 * conBuild's step: -1 not started, 0 decides, 1 buys, 2 upgrades, 3 pays, 100 finishes. The build_
 * and path_ fields below are captured when it starts.
 */
int conBuildState = -1;
int conBuildSubState = 0;
byte build_owner = -1 ;
byte build_level = 0 ;
int build_ID = -1;
int path_ID = -1 ;
/**
 * Days rolled at a kind-21 building of type 0; the rent is this number times the rate for the
 * level.
 */
byte happendInt = 0;
/**
 * Shared text lines for card lists; the info screen, shop, card menu and rob card all overwrite
 * it.
 */
String[] strTemp = new String[100];

String[] dieArray = new String[]{"1点","2点","3点","4点","5点","6点"};

/**
 * What the map view follows: below 0 the walking player, 0 the card cursor, 1 the seven-step
 * walker that card 6 sends, drawn with imgBaby, and 2 a camera moving to a target.
 */
int drawPoint = -1;
// 当前卡片
// 当前选择使用的卡牌
byte currentUseCard = -1;
// 当前卡片事件发起者
byte currentCardUser = -1 ;
/**
 * Frames counted in handleCard state 80 before it moves on.
 */
int cardDelay = 0;
int handleSubState = 0;
// 卡片9 抢劫目标
byte beRobPeople = -1;
/**
 * Filled by whoIsAtHere: [0] anyone walking on the cell, [1..4] players 0..3.
 */
boolean[] whoIsAt = new boolean[5];
/**
 * 1 waits for a direction key, 0 plays the four-frame cursor step.
 */
byte cursorState = 1;

    /**
     * Builds the tables, loads start-up images, reads the unlock records and finally starts the
     * frame thread, so run never sees fields before they are set. sinstance and
     * SMS480.mainInstance are set before SMS480.initQY is called.
     */
    NVCanvas480(){
        is_qz = false;
        isAnimation = false;
        aniNum = 20;
        stateAnimation = new byte[20];
        aniType = new byte[20];
        aniObjX = new int[20];
        aniObjY = new int[20];
        aniX = new int[20];
        aniY = new int[20];
        aniFrame = new int[20];
        aniAlive = new boolean[20];
        cursorAtCurrent = true;
        cardList2 = new byte[100];
        cardList2Length = 0;
        currentSelected = 0;
        excursionY = 0;
        menuBottom = -1;
        menuMid = 0;
        isListInit = false;
        listPara = new int[10];
        listFinal = new byte[]{3,10,10,10};
        isDownRe = false;
        reID = 0;
        LTopX = 0;
        LTopY = 0;
        xa = 0;
        ya = 0;
        drawMode = 0;
        isNarrow = false;
        currentKeyDown = keyNothing;
        maxSentens = 20;
        sayQue = new String[20];
        sayWho = new int[20];
        sayAuto = new boolean[20];
        sayRear = 0;
        sayFront = 0;
        autoDialog = false;
        sayTime = 0;
        outSentence = "";
        dialogSize = new byte[]{1,6,6};
        diaLeft = 8;
        diaTop = 20;
        diaMAXLine = 1;
        outWWhf = 0;
        outFrame = 0;
        frameTopH = 30;
        frameBottomH = 30;
        fullSentencestrLeft = 20;
        fullSentencesMaxLine = 1000;
        picFontWidth = new int[]{12,10};
        fontOffSet = 0;
        M12 = new byte[]{31,28,31,30,31,30,31,31,30,31,30,31};
        猪 = true;
        playerSuperAttack = new boolean[4];
        playerAbilit = new int[4];
        猪草 = 111;
        猪状态 = -1;
        bePayer = 0;
        buildPosition = new byte[][][]{{{},{-8,-28},{-14,-39},{-15,-30},{-13,-48},{-42,-61},{-38,-68}},
                                       {{},{-4,-37},{-7,-43},{-11,-47},{-11,-57},{-38,-66},{-39,-59}}};
        itemPosition = new byte[][]{{-2,-29},{},{},{2,-23}};
        strAbout = "游戏名称：全民大富翁\n开发商：示例工作室\n客服电话：00000000000\n客服邮箱：support@mail.example";
        strHelp = "游戏说明：\n" +
                "游戏中各个玩家通过使用金钱购买土地和使用点卷购买各种卡片赚取对方金钱以达到使对手倒闭的目的,其中为每个玩家定义了不同的特殊技能，当特技能量槽积满的时候玩家可以释放特殊技能,游戏中的卡片商店可以提供玩家卡片与点卷的兑换\n" +
                "玩家说明:\n" +
                "王熙凤，贾宝玉，贾琏，林黛玉\n" +
                "特殊技能：\n" +
                "王熙凤:\n" +
                "随机得到一张卡片\n" +
                "贾宝玉:\n" +
                "移动到任一道路上\n" +
                "贾琏:\n" +
                "向一位玩家讨要其金钱的5％\n" +
                "林黛玉:\n" +
                "收取所有未倒闭且具有10点以上点卷玩家的10点点卷\n" +
                "操作说明:\n" +
                "触摸相应的菜单选项进入相应的功能菜单\n" +
                "游戏中触摸右下角为所有玩家的信息\n" +
                "触摸左上角为游戏菜单\n" +
                "触摸右上角进入商城\n" +
                "卡片说明：\n" +
                "路障卡：\n" +
                "阻挡玩家前行\n" +
                "骰子卡：\n" +
                "控制玩家前进步数\n" +
                "飞弹卡：\n" +
                "炸伤玩家或使建筑物降低一层\n" +
                "地雷卡：\n" +
                "炸伤玩家\n" +
                "停留卡：\n" +
                "停留一回合\n" +
                "转向卡：\n" +
                "改变行走方向\n" +
                "清障卡：\n" +
                "清除前进路上的障碍\n" +
                "查税卡：\n" +
                "强行收取对方金钱\n" +
                "免费卡：\n" +
                "免于付钱\n" +
                "抢夺卡：\n" +
                "抢夺对方的卡片\n" +
                "土神卡：\n" +
                "强行占有当格土地\n";
        playerName = new String[]{"王熙凤","贾宝玉","贾琏","林黛玉"};
        cardIndex = new byte[]{0,1,2,3,4,5,6,7,8,9,10};
        cardName = new String[]{"路障卡","骰子卡","飞弹卡","地雷卡",
                                "停留卡","转向卡","清障卡","查税卡",
                                "免费卡","抢夺卡","土神卡"};
        cardPrice = new int[]{30,30,100,20,40,50,30,70,50,80,80};
        itemSayOut = new String[][][]{
                {{"此路不通","此路不通","此路不通","此路不通"},
                 {"谁敢档我去路","怎么回事?","谁敢档我去路","谁敢档我去路"}},
                {{"......想多少是多少,开!","......想多少是多少,开!","......想多少是多少,开!","......想多少是多少,开!"},
                 {"空","空","空","空"}},
                {{"科技发展令人叹为观止","发现不明飞行物，请躲避，请躲避","科技发展令人叹为观止","科技发展令人叹为观止"},
                 {"怎么回事?","怎么回事?","怎么回事?","怎么回事?"}},
                {{"大家小心了...","大家小心了...","谁踩到谁倒霉","谁踩到谁倒霉"},
                 {"谁家小孩乱丢东西","谁家小孩乱丢东西","谁家小孩乱丢东西","谁家小孩乱丢东西"}},
                {{"一动不如一动","一动不如一动","一动不如一动","一动不如一动"},
                 {"空","空","空","空"}},
                {{"回头更有发展","回头更有发展","回头更有发展","回头更有发展"},
                 {"哟呼！","哟呼！","哟呼！","哟呼！"}},
                {{"娃娃，替我开路吧!","娃娃，替我开路吧!","娃娃，替我开路吧!","娃娃，替我开路吧!"},
                 {"空","空","空","空"}},
                {{"把身上值钱的东西交出来!","把身上值钱的东西交出来!","把身上值钱的东西交出来!","把身上值钱的东西交出来!"},
                 {"还有王法吗?","还有王法吗?","还有王法吗?","还有王法吗?"}},
                {{"有钱也不给你","有钱也不给你","有钱也不给你","有钱也不给你"},
                 {"空","空","空","空"}},
                {{"把身上值钱的东西交出来!","把身上值钱的东西交出来!","把身上值钱的东西交出来!","把身上值钱的东西交出来!"},
                 {"还有王法吗?","还有王法吗?","还有王法吗?","还有王法吗?"}},
                {{"这块地还不错!","这块地还不错!","这块地还不错!","这块地还不错!"},
                 {"空","空","空","空"}}};
        playerSayOutSen = new String[][][]{
                {{"好风凭借力，送我上青云","数风流人物，还看今朝"},{"怪只怪我，机关算尽太聪明"}},
                {{"魅力无人挡"},{"独自凄凉无人问"}},
                {{"人生得意须尽欢"},{"呜呜呜呜!!!"}},
                {{"恩，正合吾心意！"},{"红消香断有谁怜"}}};
        stateSayOut = new String[][]{{},
                {"王熙凤住院中","贾宝玉住院中","贾琏住院中","林黛玉住院中"},
                {"王熙凤坐牢中","贾宝玉坐牢中","贾琏坐牢中","林黛玉坐牢中"},
                {"王熙凤住旅馆中","贾宝玉住旅馆中","贾琏住旅馆中","林黛玉住旅馆中"}};
         setFullScreenMode(true);
         SMS480.mainInstance = this;
         sinstance = this;
         needRepainted = true;
         SMS480.initQY(ScreenWidth, ScreenHeight);
        tempvol = 0;
         ScreenHeight +=yz;
         // createImage only loads when its first argument is null; imgbreak is still null here, so
         // the logo is read.
         imgelogo = createImage(imgbreak, "/logo.png");
         imgelogo1 = createImage(imgelogo1, "/logo1.png");
         // With 320 pixels this is 20, since 320 divides by 16 exactly; any remainder adds one
         // more column.
         BlockWidth = ScreenWidth % 16 == 0 ? ScreenWidth / 16 : ScreenWidth / 16 + 1;
         BlockHeight = 30;
         // Dialog sizes are derived from the font and screen here, before any screen can queue a
         // line.
         initSoMany();
         // Entering the title loads its images through loadData before the images below are read.
         changeState(stateTitle,0);//进入主菜单
         // Reads the saved guide flag so the in-game guide shows only until it has been seen once.
         loadyingdao();
         imgbreak = createImage(imgbreak, "/break480.png");
        imgyes = createImage(imgyes,"/yes.png");
        imgno = createImage(imgno,"/no.png");
         imgjt = createImage(imgjt,"/jt.png");
         imgsound = new Image[2];
         imgstop = createImage(imgstop, "/stop.png");
        for (int i = 0; i < imgsound.length; i++) {
            imgsound[i] = createImage(imgsound[i],
                                      ("/sound" + i + ".png"));
        }
         imgload = new Image[2];
         for (int i = 0; i < imgload.length; i++) {
             imgload[i] = createImage(imgload[i],
                                        "/loading" + i + ".png");
         }
         imgmsbreak = createImage(imgmsbreak, "/msbreak480.png");
         imgmsrole = new Image[4];
         for(int i = 0; i < imgmsrole.length; i++) {
             imgmsrole[i] = createImage(imgmsrole[i], "/msrole" + i + ".png");
         }
         imgindex = createImage(imgindex, "/index.png");
         imgsprbreak = createImage(imgsprbreak, "/sprbreak.png");
         imgspr = new Image[8];
         for(int i = 0; i < imgspr.length; i++) {
             imgspr[i] = createImage(imgspr[i], "/spr" + i + ".png");
         }
         imgsprname = new Image[2];
         for(int i = 0; i < imgsprname.length; i++) {
             imgsprname[i] = createImage(imgsprname[i], "/sprname" + i + ".png");
         }
         imgmsname = new Image[2];
         for(int i = 0; i < imgmsname.length; i++) {
             imgmsname[i] = createImage(imgmsname[i], "/msname" + i + ".png");
         }
         imgmsmap = new Image[3];
         for(int i = 0; i < imgmsmap.length; i++) {
             imgmsmap[i] = createImage(imgmsmap[i], "/msmap" + i + ".png");
         }
         imgkaiqi = new Image[2];
         for(int i = 0; i < imgkaiqi.length; i++) {
               imgkaiqi[i] = createImage(imgkaiqi[i], "/kq" + i + ".png");
          }

        //读取激活记录
        try {
            // A missing store makes openRecordStore throw, so a fresh install gets JHRMS 0 and
            // is_shiwan keeps its default 0.
            RecordStore payRecord = RecordStore.openRecordStore("rmsjh", false);
            byte[] data = payRecord.getRecord(1);
            JHRMS = data[0];
            is_shiwan = data[1];
            payRecord.closeRecordStore();
        } catch (Exception e) {
            JHRMS = 0;
        }
            try {
                RecordStore payRecord = RecordStore.openRecordStore("rmsjs", false);
                JSRMS = payRecord.getRecord(1)[0];
                payRecord.closeRecordStore();
            } catch (Exception e) {
                JSRMS = 0;
            }

        // Maps count as unlocked whatever any rmsdt record holds.
        DTRMS=1;
        // Music preference comes from GameInterface.isMusicEnabled.
        is_music = GameInterface.isMusicEnabled();
        // Started last, after every field run and paint read has been set.
        new Thread(this).start();
    }
    

	public static SMS480 sms = null;
	int head_time1;
	/**
	 * Static hook that forces an immediate repaint of the live canvas; serviceRepaints waits until
	 * paint has returned.
	 */
	public static void redraw() {
		sinstance.needRepainted = true;
		sinstance.repaint();
		sinstance.serviceRepaints();
	}

	/**
	 * Passes the charge id on to nv.instance.jifei.
	 */
	public void jf(int id) {
		nv.instance.jifei(id);
	}

	/**
	 * Draws centred lines starting at sms_activate.smsMoveY+15, clipped above the bottom soft-key
	 * row so scrolled text does not cover it, then restores the full clip.
	 */
	public void drawQY(Graphics g, int gameWidth, int gameHeight, String[] str) {

		g.setClip(0, 0, gameWidth, gameHeight - Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() - 5);

		for (int i = 0; i < str.length; i++) {

			g.drawString(str[i], gameWidth >> 1,
					sms_activate.smsMoveY + 15 + i * Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight(),
					Graphics.TOP | Graphics.HCENTER);

		}
		g.setClip(0, 0, gameWidth, gameHeight);
	}

	/**
	 * Draws the confirm icon near the bottom-left and the back icon anchored to the bottom-right
	 * corner; callers choose which appear, and the 40-pixel corner tap zones in pointerPressed sit
	 * on the same spots.
	 */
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

	/**
	 * Derives dialog sizes from the font. With an 18-pixel glyph on a 320 screen, diaWidth is 304
	 * and diaWords is (304-12)/18 = 16 characters, and diaHeight is the font height plus 12.
	 */
	void initSoMany() {// 该函数为初始化变量之用
		initSayOutQueue();
		isAnimation = isSaying = false;
		diaWidth = ScreenWidth - 16;
		/** dialog's height have dialogSize[0] dialog's' height and 2*dialogSize[2] */
		diaHeight = fontHeight * 1 + dialogSize[0] * 0 + dialogSize[2] * 2;
		diaWords = (diaWidth - dialogSize[1] * 2) / fontWidth;

		/** 特效顶位置 */
		frameEffectTopY = ScreenHeight - 30;
		fullSentencesFontNums = (ScreenWidth - 40)
				/ fontWidth;
	}

	/**
	 * Deletes and recreates the store so record 1 always holds [JHRMS, is_shiwan]. Errors in
	 * either step are swallowed.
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
	 * Same pattern as rmsjh for the role unlock counter: record 1 holds only JSRMS.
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
	 * Same pattern for the map flag: record 1 holds only DTRMS.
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
	
	/**
	 * Resumes music when the canvas is shown again, unless nv.instance.is_jf is set or music is
	 * off.
	 */
	@Override
	protected void showNotify() {// 显示的时候会进来
		if(!nv.instance.is_jf)
			if (music != null && is_music)
				music.playerMusic();
	}

	/**
	 * Pauses music when hidden. If this happens at the turn menu, it also presses the left soft
	 * key, which drawGoOrCard takes as opening the system menu, so play is paused on return.
	 * Nothing happens while nv.instance.is_jf is set.
	 */
	@Override
	public void hideNotify() {
		if(!nv.instance.is_jf)//如果正在付款不能给对话框
		if (gameState == stateGame && GameSubState == 0) {
			if (music != null && is_music)
				music.pauseMusic();
			keyPressed(keyLEFTBUTTON);
		} else {
			if (music != null && is_music)
				music.pauseMusic();
		}

	}

	/**
	 * Frame loop of about 12.5 frames a second: each pass runs gameLogic, forces a synchronous
	 * paint, then sleeps for whatever is left of 80 ms.
	 */
	@Override
	public void run() {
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
			// Checked before painting, so an exit requested during one frame takes effect at the
			// start of the next.
			if(tuichu){
				tuichu=false;
				nv.instance.notifyDestroyed();
				System.exit(1);
			}
			gameLogic();
			repaint();
			serviceRepaints();
			// A frame slower than 80 ms is not slept at all, so slow frames lower the rate instead
			// of piling up.
			long diff = System.currentTimeMillis() - sta;
			if (diff < rate) {
				try {
					Thread.sleep(rate - diff);
				} catch (Exception e) {
					pr("error 0");
				}
			}
			
			// Trial countdown: it runs only while tryState, set by starting a new game, and
			// SMS480.isTryPlay hold; at zero the trial ends and the title starts with a fire key
			// pending.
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

	/**
	 * Every frame clears to black, sets the font, advances gameFlag, then lets myPaint draw and
	 * advance the current state. The gift overlay (is_dlb) and the pause screen (is_hide) are
	 * drawn after it, so they cover everything.
	 */
	@Override
	public void paint(Graphics g) {
		DefaultVirtualDevice.smoothScale = true;

		head_time1 += 1;

		cls(g, 0);
		g.setFont(font);
		// Wraps below Integer.MAX_VALUE, so gameFlag%n used for blinking never becomes negative.
		gameFlag = (++gameFlag) % (Integer.MAX_VALUE - 1);

		myPaint(g);
		if (is_dlb) {
			try {
				// The gift overlay images load on first use; a failed load is ignored.
				if (tc == null) {
					tc = Image.createImage("/tc.png");
					lingqu = Image.createImage("/lingqu.png");
					lbtuichu = Image.createImage("/tuichu.png");
				}
			} catch (Exception ex) {
			}
			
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

			// Music is paused every frame while the pause overlay is up; a tap on the lower-right
			// corner clears is_hide and resumes it.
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

	/**
	 * Debug overlay: fps is the number of frames counted in the last 3-second window, so 36 frames
	 * in a window shows 36, and min keeps the lowest free memory seen.
	 */
	private void testFps(Graphics g) {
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

	/**
	 * While a dialog shows, the key is parked in storeKey so the screen below sees no key; after
	 * the screen runs the key is given back to handleDialog. Triggers and animations run after the
	 * screen, so they see its changes in the same frame.
	 */
	private void myPaint(Graphics g) {
	
		g.setClip(0, 0, ScreenWidth, ScreenHeight);

		if (isSaying) {
			storeKey = currentKeyDown;
			currentKeyDown = keyNothing;
		}
		switch (gameState) {
		// Payment failed: the back key returns to where the purchase began, and confirm loads that
		// purchase's text and goes to -20 to try again.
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
					// Wraps the price text 40 pixels narrower than the screen, at '\n' and at the
					// pixel limit.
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
			// The key is always consumed here, so one press cannot act twice.
			currentKeyDown = 9999;
			break;
			
		// Payment succeeded: confirm raises the matching unlock counter and saves it, then returns
		// to the screen that purchase belongs to. Id 3 also gives playerIndex[0] one of every
		// card.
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
					for(int k=0;k<cardIndex.length;k++){
						System.out.println("从这里开始");
						addCard(playerIndex[0], k);
					}
					
					break;
		
				default:
					break;
				}
				
				// Id 0 restores the state saved in tempstate; ids 1 and 2 return to role or map
				// choice; id 3 returns to the turn menu.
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
			currentKeyDown = 9999;
			break;
		// Starts the charge once per entry; is_fasong blocks repeats while the state stays -20. Id
		// 2 has no case here, so it starts no charge.
		case -20:
			g.setColor(0);
			g.setClip(0, 0, ScreenWidth, ScreenHeight);
			g.fillRect(0, 0, ScreenWidth, ScreenHeight);
			g.drawImage(imgbreak, 0, 0, 0);
			switch (state_pay_id) {
			default:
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
		// Hands the frame to sms_activate while sends is 1; up and down scroll its text, the left
		// soft key shows it, the right soft key returns to the title.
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
		case stateLogo:
			drawLogo(g);
			break;
		// The title swaps to the menu track only when Music.str names another one, and is drawn
		// only while no_music holds.
		case stateTitle:
			if (no_music) {
				if (music == null) {
					music = new Music("/setting.mp3");
				}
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
		case stateMaking:
			drawMakeGame(g);
			break;
		case stateGame:
			// abs of nextInt()%4 lies in 0..3, so the track index is always valid.
			int index = NVCanvas480.rand.nextInt() % 4;
			index = Math.abs(index);
			String rand = AllMusic[index];

			// The game track is chosen only when the setting or menu track is playing, so it is
			// picked once when a match starts.
			if (Music.str.equals("/setting.mp3")
					|| Music.str.equals("/menu.mp3")) {
				music.destroyMusic();
				music = new Music("/" + rand + ".mp3");
				if (is_music)
					music.playerMusic();
			}
			drawGame(g);
			break;
		case stateOver:
			drawOver(g);
			break;
		case statemusic:
		case stateset:
			drawmusic(g);
			break;

		case statehelp:
			drawhelp(g);
			break;
		case stateabout:
			drawabout(g);
			break;
		case stateload:
			drawload(g);
			break;
		case statetuichu:
			drawtuichu(g);
			break;
		case statetuichu_URL:
			drawtuichu_URL(g);
			break;
		case more_URL:
			drawmore_URL(g);
			break;
		case statezt:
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
		// Triggers, dialogs and animations run on top of whatever screen was drawn, in that order.
		if (isTriger) {
			exec();
		}
		if (isSaying) {
			if (storeKey != keyNothing) {// 在舞台中和对话中都响应一个键
				currentKeyDown = storeKey;
			}
			handleDialog();
			drawSentenceDialog(g);
			storeKey = keyNothing;
		}
		if (isAnimation) {
			execAnimation(g);
		}
	
	}

	/**
	 * Shown while a charge is being sent.
	 */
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

	/**
	 * Shows a blinking result for 30 frames or until a key, then returns to the title. Sub-state 0
	 * means the human lost and 10 that they won.
	 */
	private void drawOver(Graphics g) {
		drawScreenMap(g);
		switch (GameSubState) {
		case 0:
			if (gameFlag % 2 == 0) {
				g.setColor(0xff0000);
				g.drawString("游戏结束", ScreenWidth >> 1, ScreenHeight >> 1,
						Graphics.BASELINE | Graphics.HCENTER);
			}
			if (delayer(30) || currentKeyDown != keyNothing) {
				changeState(stateTitle, 0);
				menuItem = 0;
			}
			break;
		case 10:
			if (gameFlag % 2 == 0) {
				g.setColor(0xff0000);
				g.drawString("游戏胜利", ScreenWidth >> 1, ScreenHeight >> 1,
						Graphics.BASELINE | Graphics.HCENTER);
			}
			if (delayer(30) || currentKeyDown != keyNothing) {
				changeState(stateTitle, 0);
				menuItem = 0;
			}
			break;
		}
	}

	/**
	 * Sub-state 0 shows logo1 for 15 frames and then the second logo until frame 30, then starts
	 * the title. Sub-states 1..3 are a timed splash that sleeps on the paint thread so each image
	 * lasts 1.5 seconds unless a key is pending.
	 */
	private void drawLogo(Graphics g) {

		log++;
		try {
			switch (GameSubState) {
			case 0:
				g.setClip(0, 0, ScreenWidth, ScreenHeight);
				g.setColor(0xffffff);
				g.fillRect(0, 0, ScreenWidth, ScreenHeight);
				if (log <= 15)
					g.drawImage(imgelogo1, ScreenWidth / 2, ScreenHeight / 2
							- imgelogo1.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
				if (log > 15) {
					g.drawImage(imgelogo, ScreenWidth / 2, ScreenHeight / 2
							- imgelogo.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
				}
				if (log > 30)
					changeState(stateTitle, 0);
				break;
			case 1:
				if (1500 - (System.currentTimeMillis() - delayTime) > 0
						&& currentKeyDown == keyNothing) {
					Thread.sleep(1500 - (System.currentTimeMillis() - delayTime));
				}
				g.setClip(0, 0, ScreenWidth, ScreenHeight);
				g.setColor(0xffffff);
				g.fillRect(0, 0, ScreenWidth, ScreenHeight);
				
				g.drawImage(imgLogo[0], (ScreenWidth >> 1),
						(ScreenHeight >> 1),
						Graphics.VCENTER | Graphics.HCENTER);

				delayTime = System.currentTimeMillis();
				if (SMS480.LOGO_NUM < 2) {
					GameSubState += 1;
					
				}

				break;
			case 2:
				if (1500 - (System.currentTimeMillis() - delayTime) > 0
						&& currentKeyDown == keyNothing) {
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
				changeState(statemusic, 0);
				if (1500 - (System.currentTimeMillis() - delayTime) > 0
						&& currentKeyDown == keyNothing) {
					Thread.sleep(1500 - (System.currentTimeMillis() - delayTime));
				}
				break;
			}
		} catch (Exception e) {
			pr("error in logo");
		}
	}

    
	/**
	 * Map file format: a width byte and a height byte, read as unsigned, then cells in x-major
	 * order, each either three bytes (picture, pass, kind) or the byte 0xFE followed by a short
	 * run count.
	 */
	private void loadMap(int whichStage) {
		try {
			String mapFileString = "/map" + whichStage;			
			InputStream ins = DeviceManager.device.getResourceAsStream(mapFileString);
			DataInputStream is = new DataInputStream(ins);			
			this.mapWidth = is.readByte();
			if (this.mapWidth < 0)
				this.mapWidth += 256;
			this.mapHeight = is.readByte();
			if (this.mapHeight < 0)
				this.mapHeight += 256;
			mapPic = new byte[this.mapWidth][this.mapHeight];
			mapPass = new byte[this.mapWidth][this.mapHeight];
			mapNPC = new byte[this.mapWidth][this.mapHeight];
			// Cells still to reuse the last triple. A run count of n covers the current cell and
			// n-1 more, so n = 3 fills three cells in all.
			short readRepeat = 0;
			byte[] signs = new byte[3];
			for(int i=0; i<mapWidth; i++) {
				for(int j=0; j<mapHeight; j++) {
					if (readRepeat > 0) {
						readRepeat--;
					} else {
						byte tmpSign;
						tmpSign = is.readByte();
						// 0xFE marks a run: the previous tile triple repeats for the given count
						if (tmpSign == (byte)0xFE) {
							readRepeat = (short)(is.readShort()-1);
						} else {
							signs[0] = tmpSign;
							signs[1] = is.readByte();
							signs[2] = is.readByte();
						}
					}
					mapPic[i][j] = signs[0];
					mapPass[i][j] = signs[1];
					mapNPC[i][j] = signs[2];
				}
			}
			// Tables are built while the stream is still open. Any exception, including a missing
			// file, is printed and leaves whatever was built so far.
			constructMap();
			is.close();
		} catch (Exception e) {		
			pn("loadMap error");
		}
	}
	
	/**
	 * Counts building cells, fills mapBuild in [x][y] scan order with no owner and level 0, groups
	 * kind-20 buildings into streets, then builds the path tables.
	 */
	private void constructMap() {
		int totalBuilding = 0;
		for(int i=0; i<mapNPC.length; i++)
			for (int j=0; j<mapNPC[i].length; j++)
				if (mapNPC[i][j] >= build_0 && mapNPC[i][j] <= build_1)
					totalBuilding++;
		// Rows: [0] kind 20..39, [1] x, [2] y, [3] owner 0..3 or -1, [4] level, [5] type chosen
		// for kind 21 or -1, [6] street index for kind 20; the remaining columns stay 0.
		this.mapBuild = new byte[totalBuilding][10];	
		this.mapBuildAssitant = new byte[this.mapWidth*this.mapHeight];
		for (int i=0; i<this.mapBuildAssitant.length; i++) {
			this.mapBuildAssitant[i] = -1;			
		}
		
		int fillIndex = 0;
		for(int i=0; i<this.mapNPC.length; i++) {		
			for (byte j=0; j<this.mapNPC[i].length; j++) {
				if (this.mapNPC[i][j] >= build_0 && this.mapNPC[i][j] <= build_1) { //building				
					mapBuild[fillIndex][0] = mapNPC[i][j];					
					mapBuild[fillIndex][1] = (byte) i;
					mapBuild[fillIndex][2] = j;
					mapBuild[fillIndex][3] = -1;
					mapBuild[fillIndex][4] = 0;
					mapBuild[fillIndex][5] = -1;
					mapBuild[fillIndex][6] = -1;
					// Flat slot y*mapWidth+x; with mapWidth 40 a building at (12,5) lands in slot
					// 212.
					this.mapBuildAssitant[this.mapWidth*j+i] = (byte) fillIndex;
					
					fillIndex++;
				}
			}
		}
		// Each unassigned kind-20 building seeds a new street. The first walk follows the (+2,+1)
		// diagonal, then (-2,-1) back from the seed; the second follows (+2,-1), then (-2,+1).
		byte streetIndex = 0;
		for (byte i=0; i<mapBuild.length; i++) {
			if (mapBuild[i][0] == 20 && mapBuild[i][6] == -1) {		
				mapBuild[i][6] = streetIndex;
				boolean doContinue = true;
				boolean doGoRight = true;
				byte phaseIndex = 0;
				byte detectX = mapBuild[i][1];
				byte detectY = mapBuild[i][2];
				byte j=0;
				
				while (doGoRight) {
					switch(phaseIndex) {
					case 0:	
						detectX += 2;
						if (detectX >= mapWidth) {
							phaseIndex = 1;
							break;
						}
						detectY += 1;
						if (detectY >= mapHeight) {
							phaseIndex = 1;
							break;
						}						
						if (mapNPC[detectX][detectY] == 20) {
							for (j=0; j<mapBuild.length; j++) {
								if (mapBuild[j][1] == detectX && mapBuild[j][2] == detectY && mapBuild[j][6] == -1) {
									mapBuild[j][6] = streetIndex;
									// Finding a neighbour on the first diagonal turns off the
									// second walk, so a street follows one diagonal only.
									doContinue = false;
									break;
								}
							}
							if (j == mapBuild.length) {
								phaseIndex = 1;
							}
						} else {
							phaseIndex = 1;							
						}
						break;
					// Resets to the seed and falls through into case 2 to walk the other way.
					case 1:						
						detectX = mapBuild[i][1];
						detectY = mapBuild[i][2];					
						phaseIndex = 2;
					case 2:
						detectX -= 2;
						if (detectX < 0) {
							doGoRight = false;
							break;
						}
						detectY -= 1;
						if (detectY < 0) {
							doGoRight = false;
							break;
						}						
						if (mapNPC[detectX][detectY] == 20) {
							for (j=0; j<mapBuild.length; j++) {
								if (mapBuild[j][1] == detectX && mapBuild[j][2] == detectY && mapBuild[j][6] == -1) {
									mapBuild[j][6] = streetIndex;
									doContinue = false;
									break;
								}
							}
							if (j == mapBuild.length) {
								doGoRight = false;
								break;
							}
						} else {
							doGoRight = false;
							break;							
						}
						break;
					}
				}
				phaseIndex = 0;
				detectX = mapBuild[i][1];
				detectY = mapBuild[i][2];
				while (doContinue) {
					switch(phaseIndex) {
					case 0:	
						detectX += 2;
						if (detectX >= mapWidth) {
							phaseIndex = 1;
							break;
						}
						detectY -= 1;
						if (detectY < 0) {
							phaseIndex = 1;
							break;
						}						
						if (mapNPC[detectX][detectY] == 20) {
							for (j=0; j<mapBuild.length; j++) {
								if (mapBuild[j][1] == detectX && mapBuild[j][2] == detectY && mapBuild[j][6] == -1) {
									mapBuild[j][6] = streetIndex;									
									break;
								}
							}
							if (j == mapBuild.length) {
								phaseIndex = 1;
							}
						} else {
							phaseIndex = 1;							
						}
						break;
					case 1:						
						detectX = mapBuild[i][1];
						detectY = mapBuild[i][2];					
						phaseIndex = 2;
					case 2:
						detectX -= 2;
						if (detectX < 0) {
							doContinue = false;
							break;
						}
						detectY += 1;
						if (detectY >= mapHeight) {
							doContinue = false;
							break;
						}						
						if (mapNPC[detectX][detectY] == 20) {
							for (j=0; j<mapBuild.length; j++) {
								if (mapBuild[j][1] == detectX && mapBuild[j][2] == detectY && mapBuild[j][6] == -1) {
									mapBuild[j][6] = streetIndex;
									break;
								}
							}
							if (j == mapBuild.length) {
								doContinue = false;
								break;
							}
						} else {
							doContinue = false;
							break;							
						}
						break;
					}
				}
				streetIndex++;					
			}
		}		
		this.hospitalInRoad = 0;
		constructPath(true);		
	}
	
	/**
	 * Builder that orders path cells by their pass value with a swap sort; constructMap calls the
	 * boolean overload instead.
	 */
	private void constructPath() {		
		int totalPath = 0;
		for(int i=0; i<mapPass.length; i++)
			for (int j=0; j<mapPass[i].length; j++) {
				if (mapPass[i][j] != 0)
					totalPath++;
			}
		this.mapPath = new byte[totalPath][10];		
		int fillIndex = 0;
		for (byte i=0; i<this.mapPass.length; i++) {
			for (byte j=0; j<this.mapPass[i].length; j++) {
				if (this.mapPass[i][j] != 0) {
					this.mapPath[fillIndex][0] = this.mapPass[i][j]; 	
					this.mapPath[fillIndex][1] = i;
					this.mapPath[fillIndex][2] = j;
					this.mapPath[fillIndex][3] = this.mapNPC[i][j];	
					this.mapPath[fillIndex][4] = -1;
					this.mapPath[fillIndex][5] = -1;
					this.mapPath[fillIndex][6] = -1;
					this.mapPath[fillIndex][7] = -1;
					this.mapPath[fillIndex][8] = -1;
					this.mapPath[fillIndex][9] = 0;
					
					if ((this.mapPath[fillIndex][3] >= rNor_0) && (this.mapPath[fillIndex][3] <= rNor_1)) { 
						 
						if (((i-2) >= 0) && ((j-1) >= 0) && (this.mapNPC[i-2][j-1] == 20 || this.mapNPC[i-2][j-1] == 21)) { 
							for (byte k=0; k<this.mapBuild.length; k++) {
								if (this.mapBuild[k][1] == (i-2) && this.mapBuild[k][2] == (j-1)) {
									this.mapPath[fillIndex][5] = (byte) k; 
									this.mapPath[fillIndex][6] = this.mapNPC[i-2][j-1]; 
									break;
								}
							}
						} else if ((i+2 < this.mapNPC.length) && (j-1 >= 0) && (this.mapNPC[i+2][j-1] == 20 || this.mapNPC[i+2][j-1] == 21)) {						 
							for (byte k=0; k<this.mapBuild.length; k++) {
								if (this.mapBuild[k][1] == (i+2) && this.mapBuild[k][2] == (j-1)) {
									this.mapPath[fillIndex][5] = (byte) k; 
									this.mapPath[fillIndex][6] = this.mapNPC[i+2][j-1]; 									
									break;
								}
							}
						} else if ((i-4 >= 0) && (this.mapNPC[i-4][j] == 21)) {
							 
							for (byte k=0; k<this.mapBuild.length; k++) {
								if (this.mapBuild[k][1] == (i-4) && this.mapBuild[k][2] == (j)) {
									this.mapPath[fillIndex][5] = (byte) k; 
									this.mapPath[fillIndex][6] = this.mapNPC[i-4][j]; 									
									break;
								}
							}
						} else if ((i+4 < this.mapNPC.length) && (this.mapNPC[i+4][j] == 21)) {
							 
							for (byte k=0; k<this.mapBuild.length; k++) {
								if (this.mapBuild[k][1] == (i+4) && this.mapBuild[k][2] == (j)) {
									this.mapPath[fillIndex][5] = (byte) k; 
									this.mapPath[fillIndex][6] = this.mapNPC[i+4][j]; 									
									break;
								}
							}
						}
					}					
					fillIndex++;
				}
			}
		}		
		byte[] swapRecord = new byte[this.mapPath[0].length];
		// Swaps whole rows whenever an earlier row has a larger pass value, giving ascending order
		// in n^2 comparisons.
		for (int i=0; i<this.mapPath.length-1; i++) {
			for (int j=i+1; j<this.mapPath.length; j++) {
				if (this.mapPath[i][0] > this.mapPath[j][0]) {
					for (int k=0; k<swapRecord.length; k++) {
						swapRecord[k] = this.mapPath[i][k];
						this.mapPath[i][k] = this.mapPath[j][k];
						this.mapPath[j][k] = swapRecord[k];
					}
				}
			}
		}
		for (int i=0; i<this.mapPath.length; i++) {
			int nextID = i+1;
			if (nextID == this.mapPath.length)
				nextID = 0;
			if (this.mapPath[i][1]+2 == this.mapPath[nextID][1] && this.mapPath[i][2]-1 == this.mapPath[nextID][2]) {
				this.mapPath[i][7] = 2;
				this.mapPath[nextID][8] = 1;
			} else if (this.mapPath[i][1]-2 == this.mapPath[nextID][1] && this.mapPath[i][2]-1 == this.mapPath[nextID][2]) {
				this.mapPath[i][7] = 4;
				this.mapPath[nextID][8] = 3;
			} else if (this.mapPath[i][1]-2 == this.mapPath[nextID][1] && this.mapPath[i][2]+1 == this.mapPath[nextID][2]) {
				this.mapPath[i][7] = 1;
				this.mapPath[nextID][8] = 2;
			} else if (this.mapPath[i][1]+2 == this.mapPath[nextID][1] && this.mapPath[i][2]+1 == this.mapPath[nextID][2]) {
				this.mapPath[i][7] = 3;
				this.mapPath[nextID][8] = 4;
			} else {		
				pn("error in constructPath()");
			}
		}		
		
		this.mapPathAssitant = new byte[this.mapWidth*this.mapHeight];
		for (int i=0; i<this.mapPathAssitant.length; i++) {
			this.mapPathAssitant[i] = -1;			
		}		
		for (byte i=0; i<this.mapPath.length; i++) {			
			this.mapPathAssitant[this.mapWidth*this.mapPath[i][2]+this.mapPath[i][1]] = i;			
			switch(this.mapPath[i][3]) {
			case 10:
				this.hospitalInRoad = i;
				break;
			}
		}		
	}	


	/**
	 * Traces the road by adjacency instead: from the first road cell in [x][y] scan order it steps
	 * along the four diagonals, never back onto the cell before last, until every road cell is
	 * listed. The round parameter is not read.
	 */
	private void constructPath(boolean round) {
		// transform mapNPC to mapPath

		int[] pNow = new int[2];

		int count = 0;
		byte i,j;
		// search for entrance
		for(i=0; i<mapNPC.length; i++){
			for (j=0; j<mapNPC[i].length; j++){
				if (mapNPC[i][j]>=road_0 && mapNPC[i][j]<=road_1){
					if (count == 0) {
						pNow[0] = i; pNow[1] = j; // only first one		
					}
					count++;
				}
			}
		}
		// construct mapPath
		mapPath = new byte[count][10];	
		mapPath[0][0] = (byte) pNow[0]; mapPath[0][1] = (byte) pNow[1]; 
		count = 1;

		int mapDimensionH = mapNPC.length; 
		int mapDimensionL = mapNPC[0].length;

		while(count<mapPath.length){
			// Priority is (+2,+1), (+2,-1), (-2,-1), (-2,+1). The second cell has no cell before
			// last, so the first match in that order sets which way forward runs.
			if (count-2 >=0){ // from the third element on, never step back onto the one before last
				// choose by priority 
				if (pNow[0]+2<mapDimensionH && pNow[1]+1<mapDimensionL 
						&& mapNPC[pNow[0]+2][pNow[1]+1]>=road_0 && mapNPC[pNow[0]+2][pNow[1]+1]<=road_1
						&& !(pNow[1]+1==mapPath[count-2][1] && pNow[0]+2==mapPath[count-2][0])
						){
					pNow[1] += 1; pNow[0] += 2;
					mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
					count++;	
				}else if (pNow[0]+2<mapDimensionH && pNow[1]-1>=0
						&& mapNPC[pNow[0]+2][pNow[1]-1]>=road_0 && mapNPC[pNow[0]+2][pNow[1]-1]<=road_1 
						&& !(pNow[1]-1==mapPath[count-2][1] && pNow[0]+2==mapPath[count-2][0])
						){
					pNow[1] -= 1; pNow[0] += 2; 
					mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
					count++;	
				}else if (pNow[0]-2>=0 && pNow[1]-1>=0
						&& mapNPC[pNow[0]-2][pNow[1]-1]>=road_0 && mapNPC[pNow[0]-2][pNow[1]-1]<=road_1
						&& !(pNow[1]-1==mapPath[count-2][1] && pNow[0]-2==mapPath[count-2][0])
						){
					pNow[1] -= 1; pNow[0] -= 2;
					mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
					count++;	
				}else if (pNow[0]-2>=0 && pNow[1]+1<mapDimensionL
						&& mapNPC[pNow[0]-2][pNow[1]+1]>=road_0 && mapNPC[pNow[0]-2][pNow[1]+1]<=road_1
						&& !(pNow[1]+1==mapPath[count-2][1] && pNow[0]-2==mapPath[count-2][0])
						){
					pNow[1] += 1; pNow[0] -= 2;
					mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
					count++;	
				}
			}else if (pNow[0]+2<mapDimensionH && pNow[1]+1<mapDimensionL 
					&& mapNPC[pNow[0]+2][pNow[1]+1]>=road_0 && mapNPC[pNow[0]+2][pNow[1]+1]<=road_1){
				pNow[1] += 1; pNow[0] += 2;
				mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
				count++;
			}else if (pNow[0]+2<mapDimensionH && pNow[1]-1>=0 
					&& mapNPC[pNow[0]+2][pNow[1]-1]>=road_0 && mapNPC[pNow[0]+2][pNow[1]-1]<=road_1){
				pNow[1] -= 1; pNow[0] += 2; 
				mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
				count++;
			}else if (pNow[0]-2>=0 && pNow[1]-1>=0 
					&& mapNPC[pNow[0]-2][pNow[1]-1]>=road_0 && mapNPC[pNow[0]-2][pNow[1]-1]<=road_1){
				pNow[1] -= 1; pNow[0] -= 2;
				mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
				count++;
			}else if (pNow[0]-2>=0 && pNow[1]+1<mapDimensionL 
					&&mapNPC[pNow[0]-2][pNow[1]+1]>=road_0 && mapNPC[pNow[0]-2][pNow[1]+1]<=road_1){
				pNow[1] +=1; pNow[0] -= 2;
				mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
				count++;
			}
		}


		// fill in each path element and the building beside it
		for (count = 0; count<mapPath.length; count++){
			// Rows hold raw x and y until this pass. Layout afterwards: [0] pass value, [1] x, [2]
			// y, [3] cell kind, [4] road item or -1, [5] adjacent building row or -1, [6] that
			// building's kind, [7] facing towards the next cell, [8] facing towards the previous
			// cell, [9] occupancy bits 1, 2, 4, 8 for players 0..3.
			i = mapPath[count][0]; j = mapPath[count][1];
			mapPath[count][0] = mapPass[i][j];
			mapPath[count][1] = i;
			mapPath[count][2] = j;
			mapPath[count][3] = mapNPC[i][j];
			mapPath[count][4] = -1;
			mapPath[count][5] = -1;
			mapPath[count][6] = -1;
			mapPath[count][7] = -1;
			mapPath[count][8] = -1;
			mapPath[count][9] = 0;

			// Only plain road kinds 0..2 look for a building beside them: first the two upper
			// corners at (-2,-1) and (+2,-1) for kind 20 or 21, then the sides at (-4,0) and
			// (+4,0) for kind 21 only.
			switch(mapPath[count][3] = mapNPC[i][j]){
			case 0:
			case 1:
			case 2:
				if(i-2 >=0 && j-1>=0 
				&&(mapNPC[i-2][j-1] == 20 || mapNPC[i-2][j-1] == 21)){ // corner
					for (byte k=0; k<mapBuild.length; k++){ // find 20 + 21
						if (mapBuild[k][1] == i-2 && mapBuild[k][2] == j-1) {
							mapPath[count][5] = (byte) k; // building id stored in the path element
							mapPath[count][6] = mapNPC[i-2][j-1];
							break;
						}
					}				
				}else if(i+2<mapNPC.length && j-1>=0 
						&&(mapNPC[i+2][j-1] == 20 || mapNPC[i+2][j-1] == 21)){ // corner
					for (byte k=0; k<mapBuild.length; k++) { // corner
						if (mapBuild[k][1] == i+2 && mapBuild[k][2] == j-1){
							mapPath[count][5] = (byte) k;
							mapPath[count][6] = mapNPC[i+2][j-1];
							break;
						}
					}				
				}else if(i-4>=0 && mapNPC[i-4][j] ==21){ // side
					for (byte k=0; k<mapBuild.length; k++) { // side
						if (mapBuild[k][1] == i-4 && mapBuild[k][2]==j){
							mapPath[count][5] = (byte) k;
							mapPath[count][6] = mapNPC[i-4][j];
							break;
						}
					}				
				}else if(i+4<mapNPC.length && mapNPC[i+4][j] ==21){ // side 
					for (byte k=0; k<mapBuild.length; k++) {
						if (mapBuild[k][1] == i+4 && mapBuild[k][2] == j){
							mapPath[count][5] = (byte) k;
							mapPath[count][6] = mapNPC[i+4][j];
							break;
						}
					}				
				}
				break;
			default: break;
			}	
		}

		// link each element to the next one
		for(int k=0; k<mapPath.length; k++){ // calculate next 
			// Links each cell to the next, wrapping the last to the first. Facings are 1 for
			// (-2,+1), 2 for (+2,-1), 3 for (+2,+1) and 4 for (-2,-1); the backward facing stored
			// in the next cell is the opposite one.
			int next = k+1;
			if (next == mapPath.length){ // when reach end, wrap to the first
				next = 0;
			}
			if (mapPath[k][1]+2==mapPath[next][1] && mapPath[k][2]-1 == mapPath[next][2]){
				mapPath[k][7] = 2; mapPath[next][8] = 1;
			}else if (mapPath[k][1]-2==mapPath[next][1] && mapPath[k][2]-1 == mapPath[next][2]){
				mapPath[k][7] = 4; mapPath[next][8] = 3;
			}else if (mapPath[k][1]-2==mapPath[next][1] && mapPath[k][2]+1 == mapPath[next][2]){
				mapPath[k][7] = 1; mapPath[next][8] = 2;
			}else if (mapPath[k][1]+2==mapPath[next][1] && mapPath[k][2]+1 == mapPath[next][2]){
				mapPath[k][7] = 3; mapPath[next][8] = 4;
			}else{
				pn("error in constructPath()");
			}

		}
		// add to mapPathAssitant
		mapPathAssitant = new byte[mapWidth*mapHeight];
		for (int k=0; k<mapPathAssitant.length; mapPathAssitant[k++] = -1); // clear
		for (i=0; i<mapPath.length; i++){ // read mapPath and fill in mapPathAssitant
			mapPathAssitant[mapWidth*mapPath[i][2] + mapPath[i][1]] = i;
			switch(mapPath[i][3]){
			// The path cell of kind 10 becomes hospitalInRoad, where injured players are sent.
			case 10: hospitalInRoad = i;
				break;
			default:
				break;
			}
		}

	}
	/**
	 * Debug dump of both tables to standard output, one row per line.
	 */
	private void testMap(){
		int i,j;
		pn("************************ mapBuild ***********************");
		pn("id	type	x	y	owner	level	At21	street");
		for (i=0; i<mapBuild.length; i++){
			pr("("+i +")\t");
			for (j=0; j<mapBuild[i].length; j++){
				pr(mapBuild[i][j] + "	");
			}
			pn("");
		}
		pn("*********************************************************");
		pn("************************ mapPath ************************");
		pn("id	Pass	x	y	type	triger	BID	BType	+next	-next	who`s here");
		for (i=0; i<mapPath.length; i++){
			pr("("+i +")\t");
			for(j=0; j<mapPath[i].length; j++){
				pr(mapPath[i][j] + "\t");
			}
			pn("");
		}
		pn("*********************************************************");
		pn("************************* other parameter ************************");
		pn("hospitalInRoad = "+hospitalInRoad);
		pn("*********************************************************");
	}

	/* ******************************************************************************************************
	 * Tool functions
	 * *******************************************************************************************************/
	static String[] parseTxt(String ss,int maxWidth,Font font,char symbol)
	{
		// Breaks ss into lines at each symbol and whenever one more character would pass maxWidth
		// pixels. A symbol at the start of a line yields an empty line, so two symbols in a row
		// leave a blank. Example: "ab\ncd" gives "ab" and "cd".
		Vector<String> paragraphLines= new Vector<String>();
		int startPos = 0;
		int paragraphLength=ss.length();
		int width=0;
		int lines = 0;

		while (startPos < paragraphLength) 
		{
			if(ss.charAt(startPos)==symbol)
			{
				paragraphLines.addElement("");
				startPos++;	
			}
			else
			{
				boolean getBackSlashN = false;
				for (width = 1; startPos+width < paragraphLength; width++) 
				{	
						if (ss.charAt(startPos+width) == symbol) { // paragraph division
							paragraphLines.addElement(ss.substring(startPos, startPos + width));
							startPos += width + 1;
							getBackSlashN = true;
							break;
						} else if (font.charsWidth(ss.toCharArray(),
								startPos, width+1) > maxWidth) { // auto new line
							paragraphLines.addElement(ss.substring(startPos, startPos + width));
							startPos += width;
							getBackSlashN = true;
							break;
						}
				}
				// No break found means the rest of the text fits on one line, which ends the loop.
				if(getBackSlashN == false)
				{
					paragraphLines.addElement(ss.substring(startPos));
					break;
				}
			}
		}

		lines = paragraphLines.size();
		String[] retLines = new String[lines];
		for (int i = 0; i < lines; i++) {
			retLines[i] = (String) paragraphLines.elementAt(i);
		}
		return retLines;
	}      
	/**
	 * Draws img flipped left to right at the given anchor.
	 */
	public static void drawMirrorImage(Graphics g, Image img, int x, int y, int anchor) {   
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);   
	}
	private void draw180Image(Graphics g, Image img, int x, int y, int anchor) {
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT180, x, y, anchor);
	}
	/**
	 * A 90-degree clockwise turn, which is what TRANS_ROT90 does.
	 */
	private void draw90Image(Graphics g, Image img, int x, int y, int anchor) {
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT90, x, y, anchor);
	}
	/**
	 * Mirror plus a 180-degree turn flips the image top to bottom; the drawkuang methods use it
	 * for the lower-right corner.
	 */
	private void draw270Image(Graphics g, Image img, int x, int y, int anchor) {
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR_ROT180, x, y, anchor);
	}
	Image img_yyg;
	Image img_yyk;
	 /**
	  * Sound settings. Left and right change vool by 15 within 0..90; confirm returns to the
	  * game's system menu when opened from it (menusystem) and otherwise to the title.
	  */
	 public void drawmusic(Graphics g)
	    {
	    	if (img_yyg == null) {
				try {
					img_yyg = Image.createImage("/img_yyg.png");
					img_yyk = Image.createImage("/img_yyk.png");
				} catch (final Exception e) {
				}
			}
	    	music_vol_time++;
	        g.setClip(0,0,ScreenWidth,ScreenHeight);
	        g.setColor(0x000000);
	        g.fillRect(0, 0,ScreenWidth,ScreenHeight);       
	        g.drawImage(imgbreak,0,0,0);
	        if(is_music)
	        {
	        	g.drawImage(img_yyk, ScreenWidth/2, ScreenHeight/2 - img_yyk.getHeight()/2, Graphics.HCENTER | Graphics.TOP);
	        }
	        else 
	        {
	        	g.drawImage(img_yyg, ScreenWidth/2, ScreenHeight/2 - img_yyk.getHeight()/2, Graphics.HCENTER | Graphics.TOP);
	        }
	        drawyesno(g,true,false);

	        switch (currentKeyDown)
	        {
	        default:
	            break;
	        case keyFire:
	        	
	        case keyLEFTBUTTON:
	        	menuItem = 0; 
				if(menusystem)
		        {
					gameState = stateGame;
					gameMenu = 0;
					GameSubState = 1;
					menusystem = false;
		        }
		        else
		        {
		        	changeState(stateTitle, 0);
		        }
	        	break;
	        case keyRIGHT:
	        	vool += 15;
	        	if(vool > 90)
	        	{
	        		vool =90;
	        	}
	        	break;
	        case keyLEFT:
	        	vool -= 15;
	        	if(vool < 0)
	        	{
	        		vool =0;
	        	}
	        	break;
	        }
            currentKeyDown = keyNothing;
	    }
		 /**
		  * Enters the loading bar with targets for when it fills; pass -1 to leave a target
		  * unused.
		  */
		 public void Loading(int state,int sstate,int substate){
			 gameState = stateload;
			 this.tonewstate = state;
			 this.tostate = sstate;
			 this.tosubstate = substate;
			 loadtime = 0;
		 }
		 /**
		  * Grows the clip 10 pixels per frame over the bar image; a 200-pixel bar fills in 21
		  * frames. When full, a tosubstate other than -1 sets both gameState and GameSubState,
		  * overriding tonewstate.
		  */
		 public void drawload(Graphics g) {
			 g.setColor(0);
		        g.setClip(0,0,ScreenWidth,ScreenHeight);
		        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		        g.drawImage(imgbreak, 0, 0, 0);
		        g.drawImage(imgload[0], 0, ScreenHeight-172, 0);
		        g.setClip(56, ScreenHeight-78, loadtime, 30);
		        g.drawImage(imgload[1], 59, ScreenHeight-78, 0);
		        loadtime+=10;
		        if(loadtime > imgload[0].getWidth())
		        {
		        	if(tonewstate != -1)
		        	{
		        		loadtime =0;
		        		gameState = (byte) tonewstate;
		        	}
		        	if(tosubstate != -1)
		        	{
		        		loadtime =0;
		        		gameState = (byte) tostate;
		        		GameSubState = (byte) tosubstate;
		        	}
		        }
		}

		 /**
		  * Shows guide page imgyd[inyindao], loading all six pages on first use; the right soft
		  * key leaves, and the tap zones in pointerPressed turn pages.
		  */
		 public void drawhelp(Graphics g) {
			 try {
					if (imgyd[0] == null) {
						for(int i=0;i<imgyd.length;i++)
						{
							imgyd[i] = Image.createImage("/imgyd"+i+".png");
						}
					}
					g.drawImage(imgyd[inyindao], 0, 0, Graphics.LEFT | Graphics.TOP);
				} catch (final Exception e) {
				}
			 switch (currentKeyDown) {
	            default:
	                break;
	            case keyRIGHTBUTTON:
	            	menuItem =0;
					if(menusystem)
			        {
						gameState = stateGame;
						gameMenu = 0;
						GameSubState = 1;
						menusystem = false;
			        }
			        else
			        {
			        	changeState(stateTitle, 0);
			        	
			        }
	            	break;
	            }
	            currentKeyDown = keyNothing;
		}
		 /**
		  * Draws Help_string from helpY+30, each line the font height plus 8 below the last,
		  * clipped above the bottom 30 pixels so the back icon stays clear.
		  */
		 public void drawabout(Graphics g)
		    {
		    	g.setColor(0x000000);
				 g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		    	g.drawImage(imgbreak, 0, 0, 0);
		    	g.setColor(0xFFFFFF);
		        g.setClip(0,0,ScreenWidth,ScreenHeight-30);
		        for (int i=0; i<Help_string.length; i++)
				{
					g.drawString(Help_string[i], ScreenWidth/2,
							helpY+30+(font.getHeight() + 8)*i, Graphics.HCENTER | Graphics.TOP);

				}
		        drawyesno(g,false,true);
		        switch (currentKeyDown)
	            {
	            default:
	                break;
	            case keyRIGHTBUTTON:
	            	menuItem =0;
					changeState(stateTitle, 0);
	            	break;
	            case keyDOWN:
	            	helpY-=10;
	            	break;
	            case keyUP:
	            	helpY+=10;
	            	break;
	            }
	            currentKeyDown = keyNothing;
		    }

		
		 /**
		  * Pause screen: the right soft key restores the saved state and volume and resumes music.
		  */
		 public void drawzt(Graphics g) {
			 g.setColor(0);
		        g.setClip(0,0,ScreenWidth,ScreenHeight);
		        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		        g.drawImage(imgbreak, 0, 0, 0);
		        g.drawImage(imgstop, ScreenWidth >> 1, (ScreenHeight>> 1)-imgstop.getHeight()/2, Graphics.HCENTER | Graphics.TOP);
		        drawyesno(g,false,false);
		        switch(currentKeyDown){
		        default:
		        	break;
		        case keyRIGHTBUTTON:
		        	gameState = tempstate;
		        	GameSubState = tempSubstate;
					GameSubSubState = tempSubSubstate;
					vool = tempvol;
					if(is_music)
						music.playerMusic();
		        	break;
		        }
		        currentKeyDown = keyNothing;
			
		}
		 /**
		  * Draws the text four times shifted by one pixel in black, then once in white on top,
		  * giving an outlined label.
		  */
		 public void drawtuichu(Graphics g)
		    {
			 	g.setColor(0);
		        g.setClip(0,0,ScreenWidth,ScreenHeight);
		        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		    	g.drawImage(imgbreak, 0, 0, 0);
		    	g.setColor(0x0);
				 g.drawString("确认退出？", ScreenWidth / 2 + 1, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
				 g.drawString("确认退出？", ScreenWidth / 2 - 1, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
				 g.drawString("确认退出？", ScreenWidth / 2, ScreenHeight / 2 + 1, Graphics.HCENTER | Graphics.TOP);
				 g.drawString("确认退出？", ScreenWidth / 2, ScreenHeight / 2 - 1, Graphics.HCENTER | Graphics.TOP);
				 g.setColor(0xFFFFFF);
				 g.drawString("确认退出？", ScreenWidth / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
		        drawyesno(g,true,true);
		        switch (currentKeyDown)
	            {
	            default:
	                break;
	            case keyRIGHTBUTTON:
	            	menuItem =0;
					changeState(stateTitle, 0);
					break;
	            case keyFire:
	            	
	            case keyLEFTBUTTON:
	                tuichu = true;	                
	                break;
	            }
	            currentKeyDown = keyNothing;
		    }
	    /**
	     * Exit screen with a promotional text; both soft keys and fire end the app.
	     */
	    public void drawtuichu_URL(Graphics g)
	    {
	    	g.setColor(0x000000);
	        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
	        if(img_URL == null){
	        	try{
	        		img_URL =  Image.createImage("/logo/exit.png");
	        	}catch(Exception e){}
	        }
	        if(img_URL != null){
	        	g.drawImage(img_URL, ScreenWidth >> 1, (ScreenHeight - img_URL.getHeight())>> 1, Graphics.HCENTER | Graphics.TOP);
	        }
	        g.setColor(0xffffff);
	        drawexte(g,ScreenWidth, ScreenHeight, parseTxt("更多精彩游戏\n尽在游戏频道\nwap.games.example", ScreenWidth-20, font, '\n'));
	        g.drawString("确定", 2, ScreenHeight - 5, Graphics.LEFT | Graphics.BOTTOM);
	        g.drawString("退出", ScreenWidth-2, ScreenHeight - 5, Graphics.RIGHT | Graphics.BOTTOM);

	        switch (currentKeyDown)
	        {
	        default:
	            break;
	        case keyFire:
	        	
	        case keyLEFTBUTTON:
	        	tuichu = true;
	            break;
	        case keyRIGHTBUTTON:
	            tuichu = true;	                
	            break;
	        }
	        currentKeyDown = keyNothing;
	    }

	public Image img_cdbz;
	public Image img_cdyyk;
	public Image img_cdyyg;
	public Image img_ksyx;
	public Image img_jxyx;
	public Image img_gdyx;
	int head_time;
	/**
	 * Title screen. Sub-state 0 is the main menu, 10 the new-game setup (count, role, map), and 11
	 * assigns roles to the other seats and starts loading.
	 */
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
				// menuItem values: 0 new game, 1 continue, 3 sound, 4 help, 5 about, 6 exit
				// screen, 7 exit now; left and right skip 2.
				switch (currentKeyDown) {
					case keyLEFTBUTTON:
					case keyFire:
						switch (menuItem) {
							case 0:
								// Starts setup with four seats, the human as role 0 and map 1,
								// through the loading bar into sub-state 10; tryState starts the
								// trial countdown in run.
								tryState = true;
								totalPlayer = 4;
								playerIndex[0] = 0;
								stage = 1;
								focus = 0;
								Loading(-1, 1, 10);
								break;
							case 1:
								// Continue reads only the stage from the save; the rest is
								// restored by drawMakeGame after that map has loaded.
								loadtime = 0;
								if (loadFirst())	//加载最新数据
								{
									changeState(stateMaking, 1);
								}
								break;
							case 2:
								web = true;
								break;
							case 3:
								gameState = stateset;
								break;
							case 4:
								helpY = 5;
								Help_string = parseTxt(strhelp, ScreenWidth - 50, font, '\n');
								gameState = statehelp;
								currentKeyDown = keyNothing;
								break;
							case 5:
								helpY = 5;
								Help_string = parseTxt(strAbout, ScreenWidth - 20, font, '\n');
								gameState = stateabout;
								break;
							case 6:
								gameState = statetuichu;
								break;
							case 7:
								tuichu = true;
								break;
							default:
								break;
						}
						break;
					case keyRIGHT:
						if (++menuItem > 6) {
							menuItem = 0;
						}
						if (menuItem == 2) {
							menuItem = 3;
						}
						break;
					case keyLEFT:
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
				currentKeyDown = keyNothing;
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
						// Seat count n frames panel n-2, which sits (n-2)*50 lower, so with 3
						// seats the frame is at y 135+50.
						drawkuang(g, msroleXY[totalPlayer - 2][0], msroleXY[totalPlayer - 2][1] + (totalPlayer - 2) * 50);
						switch (currentKeyDown) {
							case keyRIGHTBUTTON:
								GameSubState = 0;
								break;
							case keyLEFTBUTTON:
							case keyFire:
								focus = 1;
								break;
							case keyDOWN:
								if (totalPlayer < 4) {
									totalPlayer++;
								}
								break;
							case keyUP:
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
							// A missing role image is loaded on this frame and drawn from the
							// next.
							if (imgspr[i * 2 + 1] == null) {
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
						g.setClip(200, 209, 38, 13);
						g.drawImage(imgsprname[0], 200, 208 - playerIndex[0] * 14, 0);
						g.setClip(0, 0, ScreenWidth, ScreenHeight);
						g.drawImage(imgsprname[1], 55, 260, 0);
						g.setColor(-1);
						g.drawString("20000", 90, 260, 0);
						g.drawString("" + buildCount[playerIndex[gameMenu]], 90, 284, 0);
						g.drawString("" + playerDian[playerIndex[gameMenu]], 90, 307, 0);
						g.drawString("" + exponent, 115, 337, 0);
						switch (currentKeyDown) {
							case keyRIGHTBUTTON:
								focus = 0;
								break;
							case -6:
							case -5:
								// With JSRMS 0 only role 0 can proceed; any other role starts the
								// role purchase.
								if (JSRMS == 0 && playerIndex[0] > 0) {
									nv.instance.is_jf = true;

									this.state_pay_id = 0;
									nv.instance.jifei(1);
								} else {
									focus = 2;
								}

								break;
							case keyRIGHT:
								if (playerIndex[0] < 3) {
									playerIndex[0]++;
								}
								break;
							case keyLEFT:
								if (playerIndex[0] > 0) {
									playerIndex[0]--;
								}
								break;
							default:

								break;
						}
						break;
					case 2:
						g.drawImage(imgmsname[1], ScreenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
						for (int i = 0; i < 3; i++) {
							if (imgmsmap[i] == null) {
								imgmsmap[i] = createImage(imgmsmap[i], "/msmap" + i + ".png");
							} else {
								g.drawImage(imgmsmap[i], ScreenWidth / 2, i * 115 + 50, Graphics.TOP | Graphics.HCENTER);
								if (DTRMS == 0 && i > 0) {
									g.drawImage(imgkaiqi[1], ScreenWidth / 2, i * 115 + 50 + 10, Graphics.TOP | Graphics.HCENTER);
								}
							}
						}
						// The frame steps by the rows' 115 pixels. It reads imgmsmap[0], so this
						// can fail on a frame where that image has only just been loaded and is not
						// yet drawn.
						drawkuang3(g, ScreenWidth / 2 - imgmsmap[0].getWidth() / 2, (stage - 1) * 115 + 50);
						switch (currentKeyDown) {
							case keyRIGHTBUTTON:
								focus = 1;
								break;
							case -6:
							case -5:
								// With DTRMS 0 only map 1 can proceed; any other map starts the
								// map purchase.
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
							case keyDOWN:
								if (stage < totalStage) {
									stage++;
								}
								break;
							case keyUP:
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
				currentKeyDown = keyNothing;
				break;
			case 11:
				//为其他玩家随机分配不重复的角色
				byte i = 0;
				// Fills seats 1..totalPlayer-1 by drawing ids 0..3 until one unused in earlier
				// seats comes up; with four seats every role ends up used. i only counts draws.
				byte j = 1;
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

				changeState(stateMaking, 0);
				break;
			default:
				break;
		}
	}

	///更多游戏
	public void drawmore_URL(Graphics g) {
		// Same layout as drawtuichu_URL, but the back key returns to the title instead of exiting.
		g.setColor(0);
		g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		if (img_URL == null) {
			try {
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
			case keyRIGHTBUTTON:
				GameSubState = 0;
				changeState(stateTitle, 0);
				break;
			case keyLEFTBUTTON:
			case keyFire:
				tuichu = true;
				break;
			default:
				break;
		}
		currentKeyDown = keyNothing;
	}

	/**
	 * Draws lines centred from 20 pixels above mid-screen, shifted by smsMoveY, clipped above the
	 * bottom row of text.
	 */
	public void drawexte(Graphics g, int x, int y, String[] str) {
		g.setClip(0, 0, x, y - font.getHeight() - 5);
		for (int i = 0; i < str.length; i++) {

			g.drawString(str[i], x >> 1, (y >> 1) - 20 + smsMoveY + font.getHeight() * i, Graphics.TOP | Graphics.HCENTER);
		}
		g.setClip(0, 0, x, y);
	}

	/**
	 * Confirm dialog of game sub-state 20: back returns to the system menu, confirm goes to the
	 * title.
	 */
	public void drawfanhui(Graphics g) {
		g.setColor(0);
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		g.drawImage(imgbreak, 0, 0, 0);
		g.setColor(0);
		g.drawString("确认返回主菜单？", (ScreenWidth + 1) / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString("确认返回主菜单？", (ScreenWidth - 1) / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString("确认返回主菜单？", ScreenWidth / 2, (ScreenHeight + 1) / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString("确认返回主菜单？", ScreenWidth / 2, (ScreenHeight - 1) / 2, Graphics.HCENTER | Graphics.TOP);
		g.setColor(-1);
		g.drawString("确认返回主菜单？", ScreenWidth / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
		drawyesno(g, true, true);
		switch (currentKeyDown) {
			case keyRIGHTBUTTON:
				gameMenu = 0;
				GameSubState = 1;
				currentKeyDown = keyNothing;
				break;
			case keyLEFTBUTTON:
			case keyFire:
				systemMenu = 0;
				menuItem = 0;
				changeState(stateTitle, 0);
				break;
			default:
				break;
		}
		currentKeyDown = keyNothing;
	}

	/**
	 * Draws the four corner marks of a 155 by 65 frame, each pushed 0..2 pixels outward by
	 * roletime%3 so the frame pulses.
	 */
	public void drawkuang(Graphics g, int x, int y) {
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		roletime++;
		if (roletime > 100) {
			roletime = 0;
		}
		drawMirrorImage(g, imgindex, x + 0 - 4 - roletime % 3, y + 0 - 4 - roletime % 3, 0);
		g.drawImage(imgindex, x + 155 - 4 + roletime % 3, y + 0 - 4 - roletime % 3, 0);
		draw180Image(g, imgindex, x + 0 - 4 - roletime % 3, y + 65 - 4 + roletime % 3, 0);
		draw270Image(g, imgindex, x + 155 - 4 + roletime % 3, y + 65 - 4 + roletime % 3, 0);

	}

	/**
	 * Same pulsing corners for a 66 by 66 frame, used around the role icons.
	 */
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

	/**
	 * Same pulsing corners for a 190 by 102 frame, used around the map pictures.
	 */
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

	/**
	 * Queues num animations of type 70 at random points inside the raX by raY box starting at sx,
	 * sy.
	 */
	void createStart(int sx, int sy, int raX, int raY, int num) {
		for (int i = 0; i < num; i++) {
			createAnimation((byte) 70, Math.abs(rnd.nextInt()) % raX + sx, Math.abs(rnd.nextInt()) % raY + sy);
		}
	}

	/**
	 * Draws up to two arrows; with ltcy set they blink, showing on 3 frames of every 6.
	 */
	void drawAr(Graphics g, int x0, int y0, int x1, int y1, boolean ltcy) {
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

	/**
	 * Loads across frames: sub-state 0 frees title and map images, 1 steps makingCount through
	 * loadData_1 until its count reaches 50, 2 steps through loadData_2 until 50, which also reads
	 * the map. The bar is drawn every frame.
	 */
	private void drawMakeGame(Graphics g) {
		switch (GameSubState) {
			case 0:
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
					// A loaded game overwrites the fresh tables, and makeGame then rebuilds prices
					// from the loaded exponent.
					if (fromLoad) {
						loadGame();
						makeGame();
						fromLoad = false;
					} else {
						makeNewGame();
					}
					makingCount = -1;
					// Sub-state -3 steps through -2 and -1 to 0 on the next three frames.
					changeState(stateGame, -3);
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
		g.setClip(56, ScreenHeight - 78, loadtime, 30);
		g.drawImage(imgload[1], 59, ScreenHeight - 78, 0);
		if (loadtime < imgload[0].getWidth()) {
			loadtime += 3;
		}
		makingCount++;
	}

	/**
	 * Resets turn, dialog and animation state and recomputes prices from exponent; with exponent
	 * 2, level-0 land costs 400.
	 */
	private void makeGame() {
		initSayOutQueue();
		rightMe = true;
		cursorState = 1;
		currentKeyDown = keyNothing;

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
			payBuild[i] = payBuild_BASE[i] * exponent;
			buyBuild[i] = buyBuild_BASE[i] * exponent;
		}
		for (i = 0; i < payBuild21_BASE.length; i++) {
			payBuild21[i] = payBuild21_BASE[i] * exponent;
			buyBuild21[i] = buyBuild21_BASE[i] * exponent;
		}

	}

    /**
     * is_yindao starts as true and is_Card starts as false. Both are static, so they are shared by
     * all instances.
     */
	//是否有小游戏
	static boolean is_Card = false;
	static boolean is_yindao = true;
	// 操作提示绘制位置
	//<--更新道具时x坐标，用于监控key
	int keyX;
	//<--更新道具时y坐标，用于监控key
	int keyY;
	// 操作提示图片
	public Image[] imgwhere;
	public Image jihuo0;
	public Image jihuo1;

	/**
	 * 游戏初始化方法
	 */
	private void makeNewGame() {

		// Sets up a new match: clears every card count, places each seated player on a random path
		// cell with a random direction, centres its view, sets its occupancy bit, gives 20000
		// money, 0 points and one of every card, then fills every skill charge.
		exponent = 1;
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
			// Direction 0 walks forward, so its facing comes from column 7; direction 1 uses
			// column 8.
			playerPara[randomID][3] = (byte) (mapPath[playerPara[randomID][0]][2]);
			// 初始化朝向
			if (playerPara[randomID][1] == 0) {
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
			while (playerPara[randomID][5] + 2 + BlockWidth > mapWidth)
				playerPara[randomID][5]--;
			while (playerPara[randomID][6] + 1 + BlockHeight > mapHeight)
				playerPara[randomID][6]--;

			// 对应的点数
			playerPara[randomID][7] = 0;// replicaCard
			// 玩家状态
			playerPara[randomID][8] = 0;// pState
			// The occupancy bit is 1 << id in column 9 of the start cell.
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
			playerMoney[randomID] = MONEY_BASE;
			// 初始化建物
			buildCount[randomID] = 0;
			// 初始化点数
			playerDian[randomID] = DIAN_BASE;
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
		// Row layout: [0] path index, [1] 0 forward or 1 backward, [2] and [3] cell x and y, [4]
		// facing, [5] and [6] view origin, [7] status (0 walking), [8] days left. true copies a
		// row into the working fields, false writes them back.
		try {
			if (bool) {
				playerPosition = playerPara[who][0];
				playerWalkDir = playerPara[who][1] == 0 ? true : false;
				playerX = playerPara[who][2];
				playerY = playerPara[who][3];
				playerFaceDirect = playerPara[who][4];
				LTopX = playerPara[who][5];
				LTopY = playerPara[who][6];
			} else {
				playerPara[who][0] = playerPosition;
				playerPara[who][1] = 1;
				if (playerWalkDir)
					playerPara[who][1] = 0;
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

	
/*******************************************************************************
 ***** 功能描述: Draws Game
 ******************************************************************************/
	private void drawGame(Graphics g) {
	// Trial play: after 180000 ms, three minutes, is_shiwan is saved as 1 and the activation
	// screen appears; later sessions go there at once.
	if(JHRMS < 1){
		if(!is_lasttime){
			is_lasttime = true;
			lasttime = System.currentTimeMillis();
		}
		
		if(is_shiwan == 1){
			injh = 0;
			gameState = 26;
			return;
		}
		
		// 试玩时间超过3分钟
		if(is_lasttime){
			nowtimes = System.currentTimeMillis() - lasttime;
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
		// Loads the working fields only when no cursor or camera is active; with drawPoint 0..2
		// those fields hold the cursor and must not be overwritten.
		if (drawPoint < 0) {
			bakp = currentPlayer;
			translatePlayerPara(true, bakp);
		}

		// Card-phase flag is cleared on every frame outside sub-state 4.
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
				g.drawImage(imgyd[inyindao], 0, 0, Graphics.TOP| Graphics.LEFT);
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
			// Arrow hints are drawn for the skill cursor only when the human's seat is playing
			// role 1.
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
			// Waits up to about 11 frames or for a key, never while a dialog or animation runs.
			// CountDate runs only when the turn returns to playerIndex[0], so one day passes per
			// round, and prices are raised only when a month or year rolls over.
			if (dCount++ <= 10 && currentKeyDown == keyNothing || isSaying
					|| isAnimation) {
			} else {
				currentKeyDown = keyNothing;
				dCount = 0;
				nextPlayer();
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
		// Stores the working fields back only when they were loaded at the start of the frame.
		if (drawPoint < 0) {
			translatePlayerPara(false, bakp);
		}
		
		isGameOver();
	}
	
	/**
	 * Draws lines from talkString_y, moving up one pixel per call. When the whole block has
	 * scrolled out above, it restarts at h-10, near the clip's bottom.
	 */
	public void draw_talkString(Graphics g, int x, int y, int w, int h, String[] str) {
		g.setClip( x, y + 5, w, h - 10);
		for (int i = 0; i < str.length; i++) {
			g.setColor( 0xffffffff);
			g.drawString(str[i], ( w >> 1 ) + x, y + 5 + talkString_y + g.getFont().getHeight() * i , Graphics.TOP | Graphics.HCENTER);
		}
		// 文字向上滚动,滚出后从底部重新开始
		talkString_y--;

		if ( talkString_y < - ( str.length * g.getFont().getHeight() ) )
			talkString_y = h - 10;
		g.setClip( 0, 0, ScreenWidth, ScreenHeight);
	
	}
	/**
	 * Activation screen: page 0, then page 1 with a blinking button; the images load once and
	 * pointerPressed handles the taps.
	 */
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

	/**
	 * Gift screen: rewraps prop each frame, animates dlbtb through frames 0, 1, 2, 1 changing
	 * every second frame, and handles buying (-6, charge 2) or going back (-7).
	 */
	void drawProp(Graphics g) {

		if (gift == null) {
			try {
				gift = Image.createImage("/gift.png");
			} catch (Exception ex) {

			}
		}
		Help_string = parseTxt(prop, ScreenWidth - 40, font, '\n');
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		g.drawImage(imgbreak, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(gift, ScreenWidth / 2, 140, Graphics.TOP|Graphics.HCENTER);
		g.setColor(0xffffff);
	
		for (int i = 0; i < Help_string.length; i++) {
				g.setColor(0xffffff);
		g.drawString(Help_string[i], 160, 150 + gift.getHeight() + g.getFont().getHeight()
		* i, Graphics.TOP | Graphics.HCENTER);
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

	/**
	 * Variant of drawProp with the text scrolling inside a 100-pixel box; back always goes to the
	 * title.
	 */
	void drawProp1(Graphics g) {
		if (gift == null) {
			try {
				gift = Image.createImage("/gift.png");
			} catch (Exception ex) {

			}
		}
		Help_string = parseTxt(prop, ScreenWidth - 40, font, '\n');
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		g.drawImage(imgbreak, 0, 0, Graphics.TOP | Graphics.LEFT);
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

	/**
	 * A dead human seat means a loss (sub-state 0); one player or none left means a win (sub-state
	 * 10). Checked at the end of every game frame.
	 */
	void isGameOver() {
		// 检查人类玩家是否还存活
		if (!playerAlive[playerIndex[0]]) {
			// 系统菜单状态
			changeState(stateOver, 0);// 表示游戏结束
		} else if (activePlayer <= 1) {// 仅剩自己了
			changeState(stateOver, 10);// 表示游戏结束
		}
	}

	/**
	 * 根据最富有玩家的金钱提高价格倍数
	 */
	void exponentUP() {
		// Only living seated players count. With the richest at 45000, exponent becomes 2 and
		// every price is set to twice its base; at 20000 or less nothing changes, and the arrays
		// are refreshed only when the new exponent is above 1.
		long maxMoney = 0;
		for (int i = 0; i < totalPlayer; i++) {
			int ii = playerIndex[i];
			if (playerAlive[ii] && playerMoney[ii] > maxMoney) {
				maxMoney = playerMoney[ii];
			}
		}
		if (maxMoney > MONEY_BASE) {
			exponent = (short) (maxMoney / MONEY_BASE);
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

	/**
	 * 取得玩家手上的卡牌表[如果CPU有需要]
	 * 
	 * @param who
	 *            CPU玩家
	 * @return byte re:-1-没有符合条件的卡
	 */
	byte cpuSelectCard(int who) {
		// Draws a held card at random and tests whether it is worth using now, trying
		// cardFactLength*11+1 draws before giving up with -1. The target cell or building goes to
		// cpuReRoad or cpuReBuild.
		byte re = -1;
		cardToList(who);
		if (cardFactLength > 0) {
			cpuReBuild = -1;
			cpuReRoad = -1;
			cpuReCard = -1;
			byte drawnCard;
			int aiLevel = cardFactLength * cardName.length / 1;
			while (true) {
				drawnCard = cardFact[Math.abs(rnd.nextInt()) % cardFactLength];
				if (!whichCanBeOpen[drawnCard]) {
					// 不能用的卡，不必
				} else {
					switch (drawnCard) {
					// Cards 0, 1, 2, 8 and 9 have no test, so drawing them leaves re at -1 and
					// another draw follows.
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
									tmp = (playerPosition + i) % mapPath.length;
								}
								if (tmp < 0 || tmp >= mapPath.length) {// 容错处理
									pn("error 3 in cpuSelectCard(int who)");
									System.exit(0);
								}
								if (mapPath[tmp][9] == 0
										&& mapPath[tmp][4] == -1) {
									re = drawnCard;
									cpuReRoad = tmp;
									break;
								}
							}
						}
						break;
					case 4: // 只能怪自己联系用户处理
						// Stay card: chosen when the adjacent building is kind 20, owned by the
						// CPU and below the top level.
						int buildID6 = mapPath[playerPosition][5];
						if (buildID6 >= 0 && buildID6 < mapBuild.length){// 容错处理
							if (mapBuild[buildID6][0] == 20 && mapBuild[buildID6][3] == who
								&& mapBuild[buildID6][4] < buyBuild.length - 1 ) {
									re = 4;
							}
						}
						break;
					case 5: // 只能怪自己，不必
						// Turn card: used one time in ten, with no target.
						if (Math.abs(rnd.nextInt()) % 10 == 0) {
							re = 5;
						}
						break;
					case 6: // 用户处理
						int tmp;
						// Clear-road card: chosen when a mine (item 3) lies within seven cells
						// ahead in the walking direction.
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
							if (mapPath[tmp][4] == 3) {// 监狱
								re = drawnCard;
								cpuReRoad = tmp;
								break;
							}
						}
						break;
					case 7: // 强制探亲，用户处理
						// Tax card: chosen when another walking player stands within five cells
						// either way; it returns at once with that cell.
						for (int i = -5; i <= 5; i++) {
							tmp = (playerPosition + i) % mapPath.length;
							// (pos+i) % length can be negative for negative i, so length is added
							// back: position 2, i -5, length 40 gives -3, then 37.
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
											re = drawnCard;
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
						// Land card: chosen when the adjacent building is kind 20 or 21 and owned
						// by someone else.
						int buildIdCase10 = mapPath[playerPosition][5];
						if(buildIdCase10 >= 0 && buildIdCase10 < mapBuild.length){
							if (mapBuild[buildIdCase10][0] == 20
									|| mapBuild[buildIdCase10][0] == 21) {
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


	/**
	 * Plays the card chosen by cpuSelectCard over several frames, doing nothing while a dialog or
	 * animation runs. State 100 clears the plan and sends the CPU to walk in sub-state 3, where
	 * handleState 0 rolls.
	 */
	void handleCpuCard(Graphics g){
		if(isSaying||isAnimation){
			return;
		}

		if(handleCupState == -1){
			// CPU出卡时的台词
			sayOut(itemSayOut[cpuReCard][0][currentPlayer],currentPlayer,true);
			handleCupState = 0;
		}else{
			switch(cpuReCard){
			case 3:
				switch(handleCupState){
				case 0:
					// The camera (drawPoint 2) moves one cell per axis per frame to the target;
					// the mine is then laid on the cell it reached.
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
					// Holds for 10 frames so the result can be seen, then returns the view to the
					// CPU.
					if(++handleCupDelay >= 10){
						changeDrawPoint(-1,currentPlayer);
						handleCupState = 100;
						handleCupDelay = 0;
					}
					break;
				}
				break;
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
						// Sends a seven-step walker ahead (drawPoint 1) and clears the item from
						// every cell it reaches; the card is spent when it stops.
						switch(handlePlayer()){
						case 0:
							mapPath[playerPosition][4] = -1;
							break;
						case 1:
							mapPath[playerPosition][4] = -1;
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
					// Takes a fifth of the money of each other walking player on the target cell,
					// unless that player spends a free card (id 8).
					boolean succ = false;
					if(mapPathAssitant[playerY*mapWidth+playerX] >= 0
							&& mapPathAssitant[playerY*mapWidth+playerX] <mapPath.length ){
						/** 向该路段上的其他人物收取五分之一金钱  */
						if((mapPath[mapPathAssitant[playerY*mapWidth+playerX]][9]&0x01) == 0x01){
							if(playerPara[0][7] == 0 && currentPlayer != 0){
								sayOut("收取"+playerName[0]+playerMoney[0]/5+"元", -1,true);
								if(isHavingCard(0, 8)){
									sayOut("免费卡生效", -1, true);
									useCard(0, 8);
								}else{
									if(payMoney(0,playerMoney[0]/5,currentPlayer)){
										createAnimation((byte) 99,ScreenWidth>>1,ScreenHeight>>1);
									}
									sayOut(itemSayOut[cpuReCard][1][0],0,true);
								}
								succ = true;
							}
						}
						if((mapPath[mapPathAssitant[playerY*mapWidth+playerX]][9]&0x02) == 0x02){
							if(playerPara[1][7] == 0 && currentPlayer != 1){
								sayOut("收取"+playerName[1]+playerMoney[1]/5+"元", -1,true);
								if(isHavingCard(1, 8)){
									sayOut("免费卡生效", -1, true);
									useCard(1, 8);
								}else{
									if(payMoney(1,playerMoney[1]/5,currentPlayer)){
										createAnimation((byte) 99,ScreenWidth>>1,ScreenHeight>>1);
									}
									sayOut(itemSayOut[cpuReCard][1][1],1,true);
								}
								succ = true;
							}
						}
						if((mapPath[mapPathAssitant[playerY*mapWidth+playerX]][9]&0x04) == 0x04){
							if(playerPara[2][7] == 0 && currentPlayer != 2){
								sayOut("收取"+playerName[2]+playerMoney[2]/5+"元", -1,true);
								if(isHavingCard(2, 8)){
									sayOut("免费卡生效", -1, true);
									useCard(2, 8);
								}else{
									if(payMoney(2,playerMoney[2]/5,currentPlayer)){
										createAnimation((byte) 99,ScreenWidth>>1,ScreenHeight>>1);
									}
									sayOut(itemSayOut[cpuReCard][1][2],2,true);
								}
								succ = true;
							}
						}
						if((mapPath[mapPathAssitant[playerY*mapWidth+playerX]][9]&0x08) == 0x08){
							if(playerPara[3][7] == 0&& currentPlayer != 3){
								sayOut("收取"+playerName[3]+playerMoney[3]/5+"元", -1,true);
								if(isHavingCard(3, 8)){
									sayOut("免费卡生效", -1, true);
									useCard(3, 8);
								}else{
									if(payMoney(3,playerMoney[3]/5,currentPlayer)){
										createAnimation((byte) 99,ScreenWidth>>1,ScreenHeight>>1);
									}
									sayOut(itemSayOut[cpuReCard][1][3],3,true);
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
						sayOut(cardName[cpuReCard]+"不能在此使用", -1,true);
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
				// Moves the building to the CPU and fixes both owners' counts; an unbuilt site
				// becomes level 1, and a kind-21 site gets a random type.
				buildCount[mapBuild[cpuReBuild][3]]--;
				mapBuild[cpuReBuild][3] = currentPlayer;
				buildCount[mapBuild[cpuReBuild][3]]++;
				if(mapBuild[cpuReBuild][4] == 0){
					mapBuild[cpuReBuild][4]++;
				}
				/** 21号建筑随机选取 build21 中的一项  */
				if(mapBuild[cpuReBuild][0] == 21){
					mapBuild[cpuReBuild][5] = (byte) (Math.abs(rnd.nextInt())%build21.length);
				}
				delCard(currentPlayer,cpuReCard);
				handleCupState = 100;
				break;
			}
			// Common exit for every card: clears the plan and continues into the walk phase.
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
	 * Counts calls on the shared DELAYTIME; delayer(10) is true on every tenth call.
	 */
	boolean delayer(int some){
		if(++DELAYTIME >= some){
			DELAYTIME = 0;
			return true;
		}
		return false;
	}

	/**
	 * Turn start: a ready skill moves to sub-state 6. Otherwise the human picks roll (0) or card
	 * (1) from the list and the CPU picks card when cpuSelectCard finds one. Any other result
	 * leaves the soft keys and key 42 to open the gift, system or info screens.
	 */
	private void drawGoOrCard(Graphics g){
		byte re ;
		if(猪开(currentPlayer)){
			GameSubState = 6;
		}else{
			if(rightMe){
				// Both button flags are false, so the soft keys are not taken by the list and
				// reach the switch below.
				re = drawScrollList(true,g, selectMenu.length, selectMenu, 2, 24, 46, false,false);
				// Set while a card cursor was in use, so the first frame back here ignores the
				// list result before both flags are cleared.
				if(is_dilei||is_luzhang){
					re = -2;
				}
			}else{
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
				case keyRIGHTBUTTON:
					isListInit = false;
					is_caidan = false;
					GameSubState = 99;
					currentKeyDown = keyNothing;
					break;
				case keyLEFTBUTTON:
					isListInit = false;
					GameSubState = 1;
					currentKeyDown = keyNothing;
					break;
				case 42:
					isListInit = false;
					GameSubState = 2;
					currentKeyDown = keyNothing;
					break;
				}
			}else{
				GameSubState = (byte) (re +3);
				handleState = 0;
			}

		}
	}

	/**
	 * Info screen for seat gameMenu: status, money, buildings, points and a card list. Left and
	 * right step to the previous or next living seat, wrapping round.
	 */
	void drawGameMenu(Graphics g){
		byte lx=22,ly = 20,disY = 3;

		if(GameSubState == 2){
			ly = 120;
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

		// The list text is built once per seat and kept in strTemp until initPlayerCardList is
		// cleared; with no cards a single placeholder line is shown.
		if(!initPlayerCardList[playerIndex[gameMenu]]){
			initPlayerCardList[playerIndex[gameMenu]] = true;
			cardToList(playerIndex[gameMenu]);
			if(cardFactLength >0){
				for(int i =0;i<cardFactLength;i++){
					strTemp[i] = cardName[cardFact[i]]+"×"+playerCard[playerIndex[gameMenu]][cardFact[i]];
				}
			}else{
				cardFactLength = 1;
				strTemp[0] = "没有卡片";
			}
		}

		g.setClip(0, 0, ScreenHeight, ScreenHeight);

		drawScrollList(true,g, cardFactLength, strTemp, 2, (lx<<1) + 32, ly+imgHead[playerIndex[gameMenu]].getHeight() + (disY+fontHeight)*4, false,false);

		drawyesno(g, false, true);
		switch(currentKeyDown){
		case keyLEFT:
			isListInit = false;
			initPlayerCardList[playerIndex[gameMenu]] = false;
			do{
				gameMenu--;
				if(gameMenu<0){
					gameMenu = (byte) (totalPlayer - 1);
				}
			}while(!playerAlive[playerIndex[gameMenu]]);

			currentKeyDown = keyNothing;
			break;
		case keyRIGHT:
			isListInit = false;
			initPlayerCardList[playerIndex[gameMenu]] = false;
			do{
				gameMenu++;
				if(gameMenu == totalPlayer){
					gameMenu = 0;
				}
			}while(!playerAlive[playerIndex[gameMenu]]);
			currentKeyDown = keyNothing;
			break;
		case keyRIGHTBUTTON:
			isListInit = false;
			initPlayerCardList[playerIndex[gameMenu]] = false;
			gameMenu = 0;
			GameSubState = 0;
			currentKeyDown = keyNothing;
			break;
		}
	}

	/**
	 * System menu. Its six images are reloaded on every frame of sub-sub-state 0. Items: 0 resume,
	 * 1 save, 2 sound, 3 help, 4 and 5 the return-to-title confirm (sub-state 20).
	 */
	void drawSystemMenu(Graphics g){
		switch(GameSubSubState){
		case 0:
			g.setClip(0, 0, ScreenWidth, ScreenHeight);
			g.setColor(0);
			g.fillRect(0, 0, ScreenWidth, ScreenHeight);
			g.drawImage(imgbreak, 0, 0, 0);
			gamemenu = new Image[6];
			for(int i=0;i<6;i++){
				try{
					gamemenu[i] = Image.createImage("/gamemenu"+i+".png");
				}catch(Exception e){
					System.out.println("GameMenu图片加载问题");
				}
			}
			for(byte i=0;i<gamemenu.length ;i++){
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
			case keyUP:
				if(systemMenu == 0){
					systemMenu = (byte) (systemMenuStr.length-1);
				}else{
					systemMenu--;
				}
				break;
			case keyDOWN:
				if(systemMenu == systemMenuStr.length-1){
					systemMenu = 0;
				}else{
					systemMenu++;
				}
				break;
			case keyRIGHTBUTTON:
				systemMenu = 0;
				GameSubState = 0;
				break;
			case keyLEFTBUTTON:
			case keyFire:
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
					gameState = stateset;
					break;
				case 3:
					menusystem=true;
					helpY = 5;
					Help_string = parseTxt(strhelp, ScreenWidth-20, font, '\n');
					gameState = statehelp;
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
			currentKeyDown = keyNothing;
			break;
		case 1:
			if(drawFullScreenSentence(g, strHelp, "帮助")){
				GameSubSubState = 0;
			}
			break;
		}
	}

	/**
	 * Writes the match to record 1 of store baichi999: a header, then per seat its index, alive
	 * flag, money, buildings, points, 30 card counts and 20 para bytes, then owner, level and type
	 * per building, item and occupancy per path cell, and the skill state. loadGame reads in
	 * exactly this order, so both must change together.
	 */
	boolean saveGame(){
		boolean res = true;
		try{
			ByteArrayOutputStream btOutput = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(btOutput);
			os.writeByte(stage);
			os.writeByte(totalPlayer);
			os.writeByte(activePlayer);
			os.writeShort(exponent);
			os.writeShort(year);
			os.writeShort(month);
			os.writeShort(day);
			int i, j;
			for (i=0; i<4; i++){
				os.writeByte(playerIndex[i]);
				os.writeBoolean(playerAlive[i]);
				os.writeLong(playerMoney[i]);
				os.writeInt(buildCount[i]);
				os.writeInt(playerDian[i]);
				// Each card count is written as a single byte.
				for (j=0; j<playerCard[i].length; j++){
					os.writeByte(playerCard[i][j]);
				}
				for (j=0; j<playerPara[i].length; j++){
					os.writeByte(playerPara[i][j]);
				}
			}
			
			// Only the changing columns are stored; the rest comes from reloading the same stage's
			// map, so that map must be loaded before loadGame runs.
			for (i=0; i<mapBuild.length; i++){
				os.writeByte(mapBuild[i][3]);
				os.writeByte(mapBuild[i][4]);
				os.writeByte(mapBuild[i][5]);
			}
			for (i=0; i<mapPath.length; i++){
				os.writeByte(mapPath[i][4]);
				os.writeByte(mapPath[i][9]);
			}
			for (i=0; i<4; i++){
				os.writeInt(playerAbilit[i]);
				os.writeBoolean(playerSuperAttack[i]);
			}

			byte b[] = btOutput.toByteArray();
			os.close();
			btOutput.close();
	         
			RecordStore rs = RecordStore.openRecordStore("baichi999", true);
			try {
				if ( rs.getNumRecords( ) <= 0){
					rs.addRecord(b, 0, b.length);
				}else{
					rs.setRecord(1, b, 0, b.length);
				}
			} finally {
				rs.closeRecordStore();
			}
			System.gc();
		}catch (Exception e) {
			res = false;
		}
		return res;
	}
	/**
	 * Reads only the stage byte and sets fromLoad; drawMakeGame then loads that map and calls
	 * loadGame. Returns false only when the store has no record.
	 */
	boolean loadFirst(){
		boolean res = true;
		try{
			RecordStore rs = RecordStore.openRecordStore("baichi999", true);
            
			//当RecordStore.getNumRecords() > 0时有记录
			if ( rs.getNumRecords( ) > 0){
				byte rc[] = rs.getRecord(1);
				rs.closeRecordStore();
                
				ByteArrayInputStream bytein = new ByteArrayInputStream(rc);
				DataInputStream datain = new DataInputStream(bytein);
				stage = datain.readByte();
				fromLoad = true;
				datain.close();
				bytein.close();
				System.gc();
			}else {
				sayOut("没有记录", -1, true);
				rs.closeRecordStore();
				res = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * Mirror of saveGame; mapBuild and mapPath must already have the saved map's sizes for the
	 * counts to line up.
	 */
	boolean loadGame(){
		boolean res = true;
		try{
			RecordStore rs = RecordStore.openRecordStore("baichi999", true);
            
			//当RecordStore.getNumRecords() > 0时有记录
			if ( rs.getNumRecords( ) > 0){
				byte rc[] = rs.getRecord(1);
				rs.closeRecordStore();
                
				ByteArrayInputStream bytein = new ByteArrayInputStream(rc);
				DataInputStream datain = new DataInputStream(bytein);
				stage = datain.readByte();
				totalPlayer = datain.readByte();
				activePlayer = datain.readByte();
				exponent = datain.readShort();
				year = datain.readShort();
				month = datain.readShort();
				day = datain.readShort();
				int i, j;
				for (i=0; i<4; i++){
					playerIndex[i] = datain.readByte();
					playerAlive[i] = datain.readBoolean();
					playerMoney[i] = datain.readLong();
					buildCount[i] = datain.readInt();
					playerDian[i] = datain.readInt();
					for (j=0; j<playerCard[i].length; j++){
						playerCard[i][j] = datain.readByte();
					}
					for (j=0; j<playerPara[i].length; j++){
						playerPara[i][j] = datain.readByte();
					}
				}
				for (i=0; i<mapBuild.length; i++){
					mapBuild[i][3] = datain.readByte();
					mapBuild[i][4] = datain.readByte();
					mapBuild[i][5] = datain.readByte();
				}
				for (i=0; i<mapPath.length; i++){
					mapPath[i][4] = datain.readByte();
					mapPath[i][9] = datain.readByte();
				}
				for (i=0; i<4; i++){
					playerAbilit[i] = datain.readInt();
					playerSuperAttack[i] = datain.readBoolean();
				}
				datain.close();
				bytein.close();
				System.gc();
			}else {
				sayOut("没有记录", -1, true);
				rs.closeRecordStore();
				res = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * type 0 asks whether the cell holds a roadblock (item 0), type 1 a mine (item 3).
	 */
	boolean checkTriger(int type, byte pathID){
		if (mapPath[pathID][4] >= 0){
			switch (type){
			case 0:
				switch (mapPath[pathID][4]){
				case 0:
					return true;
				default:
					break;
				}
				break;
			case 1:
				switch (mapPath[pathID][4]){
				case 3:
					return true;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}
	/**
	 * Plays a triggered item: a roadblock ends the walk with a line; a mine is removed, explodes,
	 * and then the player goes to hospital for three days. State 100 closes the trigger once the
	 * dialog and animation have ended.
	 */
	void exec(){
		switch (trigerType){
		case 0:
			switch (trigerState){
			case 0:
				walkCount = 0;
				sayOut(itemSayOut[0][1][currentPlayer], currentPlayer, true);
				trigerState = 100;
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (trigerState){
			case 0:
				walkCount = 0;
				mapPath[trigerPosition][4] = -1;
				// (cell - LTop - 2 + 1) << 4 turns map cells into screen pixels at 16 per cell.
				createAnimation((byte)100, (mapPath[trigerPosition][1] - LTopX - 2 + 1) << 4, (mapPath[trigerPosition][2] - LTopY - 1) << 4);
				trigerState = 1;
				break;
			case 1:
				if (!isAnimation){
					sayOut(itemSayOut[3][1][currentPlayer], currentPlayer, true);
					trigerState = 2;
				}
				break;
			case 2:
				if (!isSaying){
					pushPopPlayerAtBlock(false, currentPlayer, trigerPosition);
					playerPara[currentPlayer][7] = 1;
					playerPara[currentPlayer][8] = FINAL_hospital;
					moveTo(currentPlayer, hospitalInRoad);
					trigerState = 100;
				}
				break;
			default:
				break;
			}
			break;
		}
		switch (trigerState){
		case 100:
			if (!isSaying && !isAnimation){
				openCloseTriger(false, trigerPosition);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Closing also removes the item from its cell, so each roadblock or mine acts only once.
	 */
	void openCloseTriger(boolean open, byte mapPathID){
		trigerState = 0;
		isTriger = open;
		if (open){
			trigerPosition = mapPathID;
			trigerType = mapPath[mapPathID][4];
			currentKeyDown = keyNothing;
		}else{
			trigerPosition = -1;
			trigerType = -1;
			mapPath[mapPathID][4] = -1;
		}
	}
	/**
	 * Places an item only on a valid cell that is empty and unoccupied; an index of -1 from the
	 * lookup is refused.
	 */
	boolean addTriger(byte mapPathId, byte type){
		boolean res = false;
		if (mapPathId >= 0 && mapPathId < mapPath.length && mapPath[mapPathId][4] == -1 && mapPath[mapPathId][9] == 0){
			mapPath[mapPathId][4] = type;
			res = true;
		}
		return res;
	}
	/**
	 * Walk phase: state 0 rolls 1..6 and charges the skill, 1 walks a cell at a time checking
	 * items, 3 acts on the landing cell, and 4 and 5 run conBuild each frame until it finishes.
	 */
	void handleGo(Graphics g){
		switch (handleState){
		case 0:
			// nextInt()%6 lies in -5..5, so its absolute value plus one gives 1..6.
			walkCount = (byte)(Math.abs(rnd.nextInt() % 6) + 1);
			handleState++;
			猪进(currentPlayer, walkCount);
			break;
		case 1:
			if (!isSaying && !isTriger && walkCount > 0){
				byte re = handlePlayer();
				// A roadblock stops the walker on any cell passed, but a mine fires only on the
				// final cell, where handlePlayer returns 1.
				if (re == 0 && checkTriger(0, playerPosition)){
					openCloseTriger(true, playerPosition);
				}
				if (re == 1){
					if (checkTriger(0, playerPosition)){
						openCloseTriger(true, playerPosition);
					}else if (checkTriger(1, playerPosition)){
						openCloseTriger(true, playerPosition);
					}
				}
			}
			if (!isTriger && !isSaying && walkCount == 0){
				handleState = 2;
			}
			break;
		case 2:
			handleState = 3;
			break;
		case 3:
			// Landing: plain road beside a building goes to buying or rent, kind 11 gives a card,
			// 12 gives 10..50 points, 13 opens the shop and 14 starts a random event.
			switch (mapPath[playerPosition][3]){
			case 0:
			case 1:
			case 2:
			{
				byte buildID = mapPath[playerPosition][5];
				if (buildID >= 0 && buildID < mapBuild.length){
					if (mapBuild[buildID][0] == 20){
						handleState = 4;
						break;
					}
					if (mapBuild[buildID][0] == 21){
						handleState = 5;
						break;
					}
					playerComplete();
					break;
				}
				playerComplete();
				break;
			}
			case 11:
			{
				int cardType = cardIndex[Math.abs(rnd.nextInt()) % cardIndex.length];
				addCard(currentPlayer, cardType);
				createAnimation((byte)80, ((playerX - LTopX - 2) << 4) + 9, ((playerY - LTopY - 1) << 4) - 60);
				sayOut("得到" + cardName[cardType], -1, true);
				sayOut(playerSayOutSen[currentPlayer][0][Math.abs(rnd.nextInt()) % playerSayOutSen[currentPlayer][0].length], currentPlayer, true);
				playerComplete();
				break;
			}
			case 12:
			{
				// (0..4 + 1) * 10 gives 10, 20, 30, 40 or 50 points.
				int how = (Math.abs(rnd.nextInt()) % 5 + 1) * 10;
				playerDian[currentPlayer] += how;
				sayOut("得到点卷" + how + "点", -1, true);
				sayOut(playerSayOutSen[currentPlayer][0][Math.abs(rnd.nextInt()) % playerSayOutSen[currentPlayer][0].length], currentPlayer, true);
				playerComplete();
				break;
			}
			case 13:
				if (rightMe){
					initShop(currentPlayer);
					break;
				}
				cpuInShop(currentPlayer);
				playerComplete();
				break;
			case 14:
				if (rndMyEvent(currentPlayer)){
					playerComplete();
				}
				break;
			default:
				playerComplete();
				pn("playerComplete() in default");
				break;
			}
			break;
		case 4:
			conBuild(g, 20, playerPosition);
			break;
		case 5:
			conBuild(g, 21, playerPosition);
			break;
		default:
			break;
		}
	}
	/**
	 * Buys each offered card it can afford while keeping strictly more than the price: 100 points
	 * buys a 30-point card but not a 100-point one.
	 */
	void cpuInShop(int who){
		cardToList(-1);
		for (int i=0; i<cardList2Length; i++){
			if (playerDian[who] - cardPrice[cardList2[i]] > 0 && addCard(who, cardList2[i])){
				playerDian[who] -= cardPrice[cardList2[i]];
			}
		}
	}
	/**
	 * Redraws until an event fits: types 1, 2, 3 and 7 need an owned building, type 5 an owned
	 * kind-21 building of type 1; the others always fit.
	 */
	int selectRndEvent(int who){
		while (true){
			int type = rndEIndex[Math.abs(rnd.nextInt()) % rndEIndex.length];
			switch (type){
			case 0:
			case 4:
			case 6:
			case 8:
			case 9:
				return type;
			case 1:
			case 2:
			case 3:
			case 7:
				// these events need the player to own a building
				if (buildCount[who] > 0){
					return type;
				}
				break;
			case 5:
				if (buildCount[who] > 0){
					for (int i=0; i<mapBuild.length; i++){
						if (mapBuild[i][3] == who && mapBuild[i][0] == 21 && mapBuild[i][5] == 1){
							return type;
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * The first call picks and announces an event; later calls run execRndEvent until it reports
	 * done, and nothing runs while a dialog or animation plays.
	 */
	boolean rndMyEvent(int who){
		boolean res = false;
		if (!isSaying && !isAnimation){
			if (rndEState == -1){
				rndEType = selectRndEvent(who);
				sayOut(rndString[rndEType], -1, true);
				rndEState = 0;
				whichRndBuild = -1;
			}else {		
				res = execRndEvent(who, rndEType);
			}
		}
		return res;
	}
	/**
	 * Returns true only when the event reaches state 100 and resets. Types 0 and 9 pay the bank,
	 * 4, 6 and 8 pay the player, 1, 2, 3 and 7 destroy the first owned building once the camera
	 * reaches it, and 5 fines 2000.
	 */
	boolean execRndEvent(int who, int type){
		boolean res = true;
		switch (type){
		case 0:
		case 9:
			switch (rndEState){
			case 0:
				switch (type){
				case 0:
					if (payMoney(who, 3000L, -1)){
						createAnimation((byte)99, ScreenWidth >> 1, ScreenHeight >> 1);
					}
					break;
				case 9:
					if (payMoney(who, 5000L, -1)){
						createAnimation((byte)99, ScreenWidth >> 1, ScreenHeight >> 1);
					}
					break;
				default:
					break;
				}
				sayOut(playerSayOutSen[who][1][Math.abs(rnd.nextInt()) % playerSayOutSen[who][1].length], who, true);
				rndEState = 1;
				break;
			case 1:
				rndEState = 100;
				break;
			default:
				break;
			}
			break;
		case 1:
		case 2:
		case 3:
		case 7:
			switch (rndEState){
			case 0:
			{
				int i;
				for (i=0; i<mapBuild.length; i++){
					if (mapBuild[i][3] == who){
						whichRndBuild = i;
						rndEState = 1;
						changeDrawPoint(2);
						break;
					}
				}
				if (i == mapBuild.length){
					pn("error in whichRndBuild = i;");
					System.exit(0);
				}
				break;
			}
			case 1:
				if (moveDrawPointTo(mapBuild[whichRndBuild][1], mapBuild[whichRndBuild][2])){
					rndEState = 2;
				}
				break;
			case 2:
				// Type 1 shows the wind animation and type 3 an explosion; types 2 and 7 show
				// none.
				if (type == 1){
					createAnimation((byte)101, ((mapBuild[whichRndBuild][1] - LTopX - 2) << 4) - 52, ((mapBuild[whichRndBuild][2] - LTopY - 1) << 4) - 72);
				}
				if (type == 3){
					createAnimation((byte)100, (mapBuild[whichRndBuild][1] - LTopX - 2 + 1) << 4, (mapBuild[whichRndBuild][2] - LTopY - 1) << 4);
				}
				rndEState = 3;
				break;
			case 3:
				// the building loses its owner
				mapBuild[whichRndBuild][3] = -1;
				mapBuild[whichRndBuild][4] = 0;
				mapBuild[whichRndBuild][5] = -1;
				buildCount[who]--;
				sayOut(playerSayOutSen[who][1][Math.abs(rnd.nextInt()) % playerSayOutSen[who][1].length], who, true);
				rndEState = 4;
				break;
			case 4:
				changeDrawPoint(-1, who);
				rndEState = 100;
				break;
			default:
				break;
			}
			break;
		case 4:
		case 6:
		case 8:
			switch (rndEState){
			case 0:
				switch (type){
				case 4:
					playerMoney[who] += 5000L;
					break;
				case 6:
					playerMoney[who] += 3000L;
					break;
				case 8:
					playerMoney[who] += 10000L;
					break;
				default:
					break;
				}
				sayOut(playerSayOutSen[who][0][Math.abs(rnd.nextInt()) % playerSayOutSen[who][0].length], who, true);
				rndEState = 1;
				break;
			case 1:
				rndEState = 100;
				break;
			default:
				break;
			}
			break;
		case 5:
			switch (rndEState){
			case 0:
			{
				int i;
				for (i=0; i<mapBuild.length; i++){
					if (mapBuild[i][3] == who && mapBuild[i][0] == 21 && mapBuild[i][5] == 1){
						whichRndBuild = i;
						rndEState = 1;
						changeDrawPoint(2);
						break;
					}
				}
				if (i == mapBuild.length){
					pn("error in whichRndBuild = i;");
					System.exit(0);
				}
				break;
			}
			case 1:
				if (moveDrawPointTo(mapBuild[whichRndBuild][1], mapBuild[whichRndBuild][2])){
					rndEState = 2;
					sayOut(playerSayOutSen[who][1][Math.abs(rnd.nextInt()) % playerSayOutSen[who][1].length], who, true);
				}
				break;
			case 2:
				if (payMoney(who, 2000L, -1)){
					createAnimation((byte)99, ScreenWidth >> 1, ScreenHeight >> 1);
				}
				changeDrawPoint(-1, who);
				rndEState = 100;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// state 100 means the event has finished
		if (rndEState == 100){
			whichRndBuild = -1;
			rndEState = -1;
		}else {
			res = false;
		}
		return res;
	}
	/**
	 * Moves playerX and playerY one cell per axis per call toward the target and drags the view
	 * with them, clamped to the map; true once both match. From (10,4) to (13,2) it takes three
	 * calls.
	 */
	boolean moveDrawPointTo(int objX, int objY){
		if (playerX > objX){
			playerX -= 1;
			LTopX--;
		}
		if (playerX < objX){
			playerX += 1;
			LTopX++;
		}
		if (playerY > objY){
			playerY -= 1;
			LTopY--;
		}
		if (playerY < objY){
			playerY += 1;
			LTopY++;
		}
		if (LTopX < -2){
			LTopX = -2;
		}
		if (LTopY < -1){
			LTopY = -1;
		}
		if (LTopX + 2 + BlockWidth > mapWidth){
			LTopX = (byte) (mapWidth - 2 - BlockWidth);
		}
		if (LTopY + 1 + BlockHeight > mapHeight){
			LTopY = (byte) (mapHeight - 1 - BlockHeight);
		}
		return playerX == objX && playerY == objY;
	}


    /**
     * Draws a random shop stock of 1..11 distinct cards and builds the text for both tabs, then
     * switches to sub-state 5.
     */
    void initShop(int who) {
        buyFocus = 0;
        buyState = 0;
        buyWho = who;
        GameSubState = 5;
        cardToList(-1);
        if (cardList2Length > 0) {
            for (int i = 0; i < cardList2Length; i++) {
                buyString[i] = cardName[cardList2[i]] + " " + cardPrice[cardList2[i]];
            }
        } else {
            sayOut("买卡片出错", -1, true);
        }
        cardToList(buyWho);
        if (cardFactLength > 0) {
            for (int i = 0; i < cardFactLength; i++) {
                strTemp[i] = cardName[cardFact[i]] + "×" + playerCard[buyWho][cardFact[i]];
            }
        }
    }

    /**
     * type 0 removes the bought card from the stock by shifting the rest up, then refreshes the
     * owned list; type 1 only refreshes it.
     */
    void updateCardList(int type, int id) {
        switch (type) {
            case 0:
                for (int i = id; i + 1 < cardList2Length; i++) {
                    cardList2[i] = cardList2[i + 1];
                    buyString[i] = buyString[i + 1];
                }
                cardList2Length--;
                cardToList(buyWho);
                if (cardFactLength > 0) {
                    for (int i = 0; i < cardFactLength; i++) {
                        strTemp[i] = cardName[cardFact[i]] + "×" + playerCard[buyWho][cardFact[i]];
                    }
                }
                break;
            case 1:
                cardToList(buyWho);
                if (cardFactLength > 0) {
                    for (int i = 0; i < cardFactLength; i++) {
                        strTemp[i] = cardName[cardFact[i]] + "×" + playerCard[buyWho][cardFact[i]];
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shop frame: draws the header and tabs, runs the list for the active tab, then the greeting
     * and farewell dialogs; returns true once the farewell has ended.
     */
    boolean buyCard(Graphics g) {
        int ty = 10, tx = 65;
        final int fDis = 4, towBarDis = 5;
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.drawImage(imgbreak, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        g.drawImage(imgHead[buyWho], 68, 13, Graphics.TOP | Graphics.LEFT);
        g.drawString(playerName[buyWho], 99, 14, Graphics.TOP | Graphics.LEFT);
        g.drawString("点卷 " + playerDian[buyWho], 99, fontHeight + 18, Graphics.TOP | Graphics.LEFT);
        g.setColor(16776960);
        g.drawRect(buyFocus * (ScreenWidth - 130) / 2 + tx, ty + 12 + (fontHeight * 2) + towBarDis,
                ((ScreenWidth - 130) / 2), fontHeight + 8);
        g.drawString(buyMenu[0], tx + ((ScreenWidth - 130) / 4), ty + 12 + (fontHeight * 2) + towBarDis + fDis,
                Graphics.TOP | Graphics.LEFT);
        g.drawString(buyMenu[1], tx + ((ScreenWidth - 130) / 4 * 3), ty + 12 + (fontHeight * 2) + towBarDis + fDis,
                Graphics.TOP | Graphics.LEFT);
        ty = ty + 12 + (fontHeight * 2) + towBarDis + fontHeight + 8 + towBarDis;
        if (buyFocus == 0) {
            if (cardList2Length > 0) {
                byte re = drawScrollList(false, g, cardList2Length, buyString, 4, tx, ty, true, false);
                if (re >= 0 && !isSaying) {
                    // A card is bought only if the points stay at zero or above; addCard can still
                    // refuse it at the limit.
                    if (playerDian[buyWho] - cardPrice[cardList2[re]] < 0) { // 点卷不足信息
                        sayOut("对不起，你的点卷不够", -1, true);
                    } else { // 可以购买
                        if (addCard(buyWho, cardList2[re])) {
                            playerDian[buyWho] -= cardPrice[cardList2[re]];
                            updateCardList(0, re);
                        } else {
                            // 卡片达到上限提示
                            sayOut("对不起，你的" + cardName[cardList2[re]] + "已满", -1, true);
                        }
                    }
                }
            } else {
                drawScrollList(false, g, 2, strEmpty, 2, tx, ty, true, false);
            }
        } else if (buyFocus == 1) {
            if (cardFactLength > 0) {
                byte re = drawScrollList(false, g, cardFactLength, strTemp, 4, tx, ty, true, false);
                if (re >= 0 && !isSaying) {
                    if (delCard(buyWho, cardFact[re])) {
                        // Selling returns two thirds of the price, rounded down before doubling:
                        // 100 gives 66.
                        playerDian[buyWho] += cardPrice[cardFact[re]] / 3 * 2;
                        updateCardList(1, re);
                    }
                }
            } else {
                drawScrollList(false, g, 2, strEmpty, 2, tx, ty, true, false);
            }
        }
        drawyesno(g, true, true);

        if (isSaying == false) {
            // 按键码: -3 左, -4 右, -7 返回
            switch (currentKeyDown) {
                case keyLEFT:
                    isListInit = false;
                    buyFocus = 0;
                    break;
                case keyRIGHT:
                    isListInit = false;
                    buyFocus = 1;
                    break;
                case keyRIGHTBUTTON:
                    isListInit = false;
                    buyState = 2;
                    break;
            }
        }

        switch (buyState) {
            case 0: {
                sayOut("欢迎来到卡片商店，请选择所要兑换的卡片", -1, true);
                buyState = 1;
                break;
            }
            case 2: {
                sayOut("谢谢你的惠顾，欢迎下次再来", -1, true);
                buyState = 999;
                break;
            }
            default:
                break;
        }
        if (buyState == 999 && isSaying == false) {
            isListInit = false;
            return true;
        }
        return false;
    }

    /**
     * Ends the current action; sub-state 10 waits briefly and then calls nextPlayer.
     */
    void playerComplete() {
        handleState = 0;
        GameSubState = 10;
    }

    /**
     * Moves to the next living seat, wrapping round. A held player counts a day down and walks
     * again once the count drops below zero: with 3 days the player misses three turns and plays
     * on the fourth.
     */
    void nextPlayer() {
        do {
            playerPoint = (byte) (++playerPoint % totalPlayer);
            currentPlayer = playerIndex[playerPoint];
        } while (!playerAlive[currentPlayer]);
        if (playerPara[currentPlayer][7] != 0) {
            if (--playerPara[currentPlayer][8] < 0) {
                playerPara[currentPlayer][7] = 0;
            }
        }
        if (currentPlayer == playerIndex[0]) {
            rightMe = true;
        } else {
            rightMe = false;
        }
        handleState = 0;
        GameSubState = 0;
    }

    /**
     * Handles landing on a building across frames. Kind 20: buy when unowned, upgrade when owned
     * and below level 4, pay rent otherwise. Kind 21: buy and choose a type when unowned, pay a
     * rolled amount otherwise. The CPU always answers yes.
     */
    void conBuild(final Graphics g, final int type, final int pos) {
        if (conBuildState == -1) {
            path_ID = pos;
            build_ID = mapPath[path_ID][5];
            build_owner = mapBuild[build_ID][3];// 建筑所属
            build_level = mapBuild[build_ID][4];// 建筑等级
            conBuildSubState = 0;
            conBuildState++;
        }
        switch (type) {
            case 20: {
                switch (conBuildState) {
                    case 0: {
                        if (build_owner < 0) {
                            conBuildState = 1;
                        } else {
                            if (build_owner == currentPlayer) {
                                if (build_level < buyBuild.length - 1) {
                                    conBuildState = 2;
                                } else {
                                    conBuildState = 100;
                                }
                            } else {
                                conBuildState = 3;
                            }
                        }
                        break;
                    }
                    case 1: {
                        switch (conBuildSubState) {
                            case 0: {
                                // Price is buyBuild at the site's level, so an unowned site at
                                // level 0 costs buyBuild[0].
                                if (playerMoney[currentPlayer] - buyBuild[build_level] < 0L) {
                                    sayOut("你的钱不够!", -1, true);
                                    conBuildState = 100;
                                } else {
                                    sayOut("是否购买此地? " + buyBuild[build_level] + "元", -1, true);
                                    conBuildSubState = 1;
                                }
                                break;
                            }
                            case 1: {
                                if (isSaying == false) {
                                    byte re;
                                    if (rightMe) {
                                        re = drawScrollList(true, g, yesNo.length, yesNo, 2, 30, 50, true, true);
                                    } else {
                                        re = 0;
                                    }
                                    if (re == -1 || re == 1) {
                                        conBuildState = 100;
                                        // skip 回合
                                    }
                                    if (re == 0) {
                                        buildCount[currentPlayer]++;
                                        playerMoney[currentPlayer] -= buyBuild[build_level];
                                        mapBuild[build_ID][3] = currentPlayer;// 地主
                                        if (mapBuild[build_ID][4] == 0) {
                                            mapBuild[build_ID][4]++;
                                        }
                                        sayOut("恭喜你获得土地一块!", -1, true);
                                        conBuildState = 100;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case 2: {
                        switch (conBuildSubState) {
                            case 0: {
                                if (playerMoney[currentPlayer] - buyBuild[build_level] < 0L) {
                                    sayOut("你的钱不够升级!", -1, true);
                                    conBuildState = 100;
                                } else {
                                    // An upgrade costs the price of the current level: level 2 to
                                    // 3 costs buyBuild[2].
                                    sayOut("是否升级此地? " + buyBuild[build_level] + "元", -1, true);
                                    conBuildSubState = 1;
                                }
                                break;
                            }
                            case 1: {
                                if (isSaying == false) {
                                    byte re;
                                    if (rightMe) {
                                        re = drawScrollList(true, g, yesNo.length, yesNo, 2, 30, 50, true, true);
                                    } else {
                                        re = 0;
                                    }
                                    if (re == -1 || re == 1) {
                                        conBuildState = 100;
                                        // skip 回合
                                    }
                                    if (re == 0) {
                                        playerMoney[currentPlayer] -= buyBuild[build_level];
                                        mapBuild[build_ID][4]++;// 建筑等级
                                        conBuildState = 100;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case 3: { // build_owner有效 build_level有效可以==0
                        switch (conBuildSubState) {
                            case 0: {
                                sayOut("此地为" + playerName[build_owner] + "所有,请付" + payBuild[build_level] + "元", -1,
                                        true);
                                conBuildSubState = 1;
                                break;
                            }
                            case 1: {
                                if (isSaying == false) {
                                    if (isHavingCard(currentPlayer, 8)) {
                                        if (rightMe) {
                                            sayOut("是否使用免费卡?", -1, true);
                                            conBuildSubState = 2;
                                        } else {
                                            useCard(currentPlayer, 8);
                                            conBuildState = 100;
                                        }
                                    } else {
                                        if (payMoney(currentPlayer, payBuild[build_level], build_owner)) {
                                            // 动画
                                            createAnimation((byte) 99, ScreenWidth >> 1, ScreenHeight >> 1);
                                        }
                                        conBuildState = 100;
                                    }
                                }
                                break;
                            }
                            case 2: {
                                if (isSaying == false) {
                                    byte re = drawScrollList(true, g, yesNo.length, yesNo, 2, 30, 50, true, true);
                                    // Anything but yes pays: choosing no and backing out both lead
                                    // to payment.
                                    if (re != -1 && re != 1) {
                                        if (re == 0) {
                                            useCard(currentPlayer, 8);
                                            conBuildState = 100;
                                        }
                                    } else {
                                        if (payMoney(currentPlayer, payBuild[build_level], build_owner)) {
                                            // 动画
                                            createAnimation((byte) 99, ScreenWidth >> 1, ScreenHeight >> 1);
                                        }
                                        conBuildState = 100;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 21: {
                switch (conBuildState) {
                    case 0: {
                        if (build_owner < 0) {
                            conBuildState = 1;
                        } else {
                            if (build_owner == currentPlayer) {
                                conBuildState = 100;
                            } else {
                                conBuildState = 3;
                            }
                        }
                        break;
                    }
                    case 1: {
                        switch (conBuildSubState) {
                            case 0: {
                                if (playerMoney[currentPlayer] - buyBuild21[build_level] < 0L) {
                                    sayOut("你的钱不够!", -1, true);
                                    conBuildState = 100;
                                } else {
                                    sayOut("是否购买此地? " + buyBuild21[build_level] + "元", -1, true);
                                    conBuildSubState = 1;
                                }
                                break;
                            }
                            case 1: {
                                if (isSaying == false) {
                                    byte re;
                                    if (rightMe) {
                                        re = drawScrollList(true, g, yesNo.length, yesNo, 2, 30, 50, true, true);
                                    } else {
                                        re = 0;
                                    }
                                    if (re == -1 || re == 1) {
                                        conBuildState = 100;
                                        // skip 回合
                                    }
                                    if (re == 0) {
                                        buildCount[currentPlayer]++;
                                        playerMoney[currentPlayer] -= buyBuild21[build_level];
                                        mapBuild[build_ID][3] = currentPlayer;// 地主
                                        if (mapBuild[build_ID][4] == 0) {
                                            mapBuild[build_ID][4]++;
                                            sayOut("请选择建盖类型", -1, true);
                                            conBuildSubState = 2;
                                        } else {
                                            conBuildState = 100;
                                        }
                                    }
                                }
                                break;
                            }
                            case 2: {
                                if (isSaying == false) {
                                    byte re;
                                    if (rightMe) {
                                        re = drawScrollList(true, g, build21.length, build21, 2, 30, 50, true, false);
                                    } else {
                                        re = (byte) (Math.abs(rnd.nextInt()) % (build21.length));
                                    }
                                    if (re >= 0 && re < build21.length) {
                                        mapBuild[build_ID][5] = re;// 第五项设置 建筑类型
                                        conBuildState = 100;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case 2: {
                        conBuildState = 100;// 跳过
                        break;
                    }
                    case 3: { // build_owner有效 build_level有效
                        switch (mapBuild[build_ID][5]) {
                            case 0: {
                                switch (conBuildSubState) {
                                    case 0: {
                                        happendInt = (byte) (Math.abs(rnd.nextInt()) % 6 + 1);
                                        sayOut(playerName[build_owner] + "的" + build21[0] + "进来休息" + happendInt + "天",
                                                -1, true);
                                        // The rent is the rolled days times the level rate: 4 days
                                        // at 600 is 2400.
                                        sayOut("付给" + playerName[build_owner] + happendInt * payBuild21[build_level] + "元",
                                                -1, true);
                                        conBuildSubState = 1;
                                        break;
                                    }
                                    case 1: {
                                        if (isSaying == false) {
                                            if (isHavingCard(currentPlayer, 8)) {
                                                if (rightMe) {
                                                    sayOut("是否使用免费卡?", -1, true);
                                                    conBuildSubState = 2;
                                                } else {
                                                    useCard(currentPlayer, 8);
                                                    conBuildState = 100;
                                                }
                                            } else {
                                                if (payMoney(currentPlayer, happendInt * payBuild21[build_level],
                                                        build_owner)) {
                                                    createAnimation((byte) 99, ScreenWidth >> 1, ScreenHeight >> 1);
                                                } else {
                                                    // A payer who stays solvent also stays the rolled
                                                    // number of days (status 3); a bankrupt one gets the
                                                    // loss animation instead.
                                                    playerPara[currentPlayer][8] = happendInt;
                                                    playerPara[currentPlayer][7] = 3;
                                                }
                                                conBuildState = 100;
                                            }
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (isSaying == false) {
                                            byte re = drawScrollList(true, g, yesNo.length, yesNo, 2, 30, 50, true,
                                                    true);
                                            if (re != -1 && re != 1) {
                                                if (re == 0) {
                                                    useCard(currentPlayer, 8);
                                                    conBuildState = 100;
                                                }
                                            } else {
                                                if (payMoney(currentPlayer, happendInt * payBuild21[build_level],
                                                        build_owner)) {
                                                    createAnimation((byte) 99, ScreenWidth >> 1, ScreenHeight >> 1);
                                                } else {
                                                    playerPara[currentPlayer][8] = happendInt;
                                                    playerPara[currentPlayer][7] = 3;
                                                }
                                                conBuildState = 100;
                                            }
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                break;
                            }
                            case 1: {
                                switch (conBuildSubState) {
                                    case 0: {
                                        // The amount is a 1..6 factor times the level rate, rolled
                                        // once when the landing starts.
                                        rndNum = Math.abs(rnd.nextInt()) % 6 + 1;
                                        sayOut(playerName[build_owner] + "的" + build21[1] + "你的消费倍数为" + rndNum + ",付给"
                                                + playerName[build_owner] + rndNum * payBuild21[build_level] + "元",
                                                -1, true);
                                        conBuildSubState = 1;
                                        break;
                                    }
                                    case 1: {
                                        if (isSaying == false) {
                                            if (isHavingCard(currentPlayer, 8)) {
                                                if (rightMe) {
                                                    sayOut("是否使用免费卡?", -1, true);
                                                    conBuildSubState = 2;
                                                } else {
                                                    useCard(currentPlayer, 8);
                                                    conBuildState = 100;
                                                }
                                            } else {
                                                if (payMoney(currentPlayer, rndNum * payBuild21[build_level],
                                                        build_owner)) {
                                                    createAnimation((byte) 99, ScreenWidth >> 1, ScreenHeight >> 1);
                                                }
                                                conBuildState = 100;
                                            }
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (isSaying == false) {
                                            byte re = drawScrollList(true, g, yesNo.length, yesNo, 2, 30, 50, true,
                                                    true);
                                            if (re != -1 && re != 1) {
                                                if (re == 0) {
                                                    useCard(currentPlayer, 8);
                                                    conBuildState = 100;
                                                }
                                            } else {
                                                if (payMoney(currentPlayer, rndNum * payBuild21[build_level],
                                                        build_owner)) {
                                                    createAnimation((byte) 99, ScreenWidth >> 1, ScreenHeight >> 1);
                                                }
                                                conBuildState = 100;
                                            }
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
        // Finishes only after the last dialog has closed, then clears the captured building and
        // ends the turn.
        if (conBuildState == 100 && isSaying == false) {
            conBuildState = -1;
            conBuildSubState = 0;
            build_owner = -1;
            build_level = 0;
            build_ID = -1;
            path_ID = -1;
            playerComplete();
            rndNum = 0;
        }
    }

    // 破产判断
    // shou为-1则收取者为银行，0到3表示游戏中的用户
    boolean payMoney(int who, long how, int shou) {
        // Moves money from who to shou, where -1 or any value outside 0..3 means the bank. Owing
        // as much as one has or more takes everything: 300 owing 300 leaves 0, which bankrupts
        // who, frees their buildings and returns true; callers use true to play the loss
        // animation.
        boolean paid = false;
        if (playerMoney[who] <= how)
            how = playerMoney[who];
        playerMoney[who] -= how;
        if (shou >= 0 && shou < 4) {
            playerMoney[shou] += how;
        }
        if (playerMoney[who] <= 0L) {
            playerMoney[who] = 0L;
            playerAlive[who] = false;
            activePlayer--;
            pushPopPlayerAtBlock(false, (byte) who, playerPosition);
            for (int i = 0; i < mapBuild.length; i++) {
                if (mapBuild[i][3] == who) {
                    mapBuild[i][3] = -1;
                }
            }
            paid = true;
        }
        return paid;
    }

	/**
	 * Human card use: state 0 lists held cards, 1 picks one, 2 runs it each frame, 70 applies the
	 * missile blast, 80 waits briefly, and 100 clears and returns to the turn menu.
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
				if (currentUseCard == 0 || currentUseCard == 1
						|| currentUseCard == 2 || currentUseCard == 3
						|| currentUseCard == 5 || currentUseCard == 7
						|| currentUseCard == 9) {
					g.drawImage(imgno, ScreenWidth - 2, ScreenHeight - 50, Graphics.BOTTOM | Graphics.RIGHT);
				}
				switch (currentUseCard) {
				
				case 4:// 原地不动
					// Stay card: enters the walk phase with walkCount 0, so the landing cell is
					// handled again without moving.
					GameSubState = 3;
					handleState = 1;
					walkCount = 0;
				playerCard[currentCardUser][currentUseCard]--;
					currentCardUser = -1;
					currentUseCard = -1;

					break;
					
					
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
							// Land card: only on plain road beside a building not already the
							// user's. An unowned kind-21 site first asks for a type.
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
								byte buildID = mapPath[playerPosition][5];
								byte re_2;
								if (rightMe) {
									re_2 = drawScrollList(true, g,
											build21.length, build21, 2, 30, 50,
											true, false);
								} else {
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
					// Roadblock: the cursor picks a cell and addTriger places it; back returns to
					// the card list.
					is_luzhang = true;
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
				// Missile: confirming spends the card and drops an animation; state 70 applies the
				// damage once it has played.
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

						// Turn card: every walking player on the chosen cell turns round.
						boolean succ = false;
						if (mapPathAssitant[(playerY) * mapWidth
								+ (playerX)] >= 0
								&& mapPathAssitant[(playerY) * mapWidth
										+ (playerX)] < mapPath.length) {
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
					// Clear-road card: sends the seven-step walker, which removes items from each
					// cell it reaches.
					if (drawPoint < 0) {
						changeDrawPoint(1);
						break;
					}
					switch (handlePlayer()) {
					case 0:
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
						// Tax card: takes a fifth of each other walking player's money on the
						// chosen cell, unless that player spends a free card.
						boolean succ = false;
						if (mapPathAssitant[(playerY) * mapWidth
								+ (playerX)] >= 0
								&& mapPathAssitant[(playerY) * mapWidth
										+ (playerX)] < mapPath.length) {
							if ((mapPath[mapPathAssitant[(playerY)
									* mapWidth + (playerX)]][9] & 1) == 1
									&& playerPara[0][7] == 0
									&& currentPlayer != 0) {
								sayOut("收取" + playerName[0] + "" + playerMoney[0]
										/ 5 + "元", -1, true);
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
					// The free card only works when rent is due, so picking it here just reports
					// that it cannot be used.
					sayOut(cardName[currentUseCard]+"不能在此使用", -1, true);
					handleState = 1;
					break;
				case 9:// 抢劫卡
					if (!isSaying) {
						if (drawPoint < 0) {
							changeDrawPoint(0);
							break;
						}

						// Rob card: the first other walker on the chosen cell is the target, and
						// the first card type they hold (cardFact[0]) is taken.
						switch (handleSubState) {
						case 0:// 选择地点
							switch (handleCursor()) {
							case 0:
								handleState = 1;
								changeDrawPoint(-1);
								break;
							case 1:
								whoIsAtHere(playerX, playerY);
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
					// Hits a 3 by 3 diamond of cells around the cursor: row k starts at (x-2k,
					// y-2+k) and steps (+2,+1), matching the map's diagonal layout.
					int i = playerX;
					int j = playerY - 2;
					for (int k = 0; k < 3; k++) {
						int x = i, y = j;
						for (int q = 0; q < 3; q++) {
							if ((x < 0) || (x >= mapWidth)
									|| (y < 0) || (y >= mapHeight)) {
							} else {
								final int pos = mapWidth * y + x;
								if (mapPathAssitant[pos] >= 0
										&& mapPathAssitant[pos] < mapPath.length) {
									// Removes any item, and sends each walking player on the cell
									// to hospital for three days.
									mapPath[mapPathAssitant[pos]][4] = -1;
									if ((mapPath[mapPathAssitant[pos]][9] & 1) == 1
											&& playerPara[0][7] == 0) {
										pushPopPlayerAtBlock(false,
												(byte) 0,
												mapPathAssitant[pos]);
										playerPara[0][7] = 1;
										playerPara[0][8] = FINAL_hospital;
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
										playerPara[1][8] = FINAL_hospital;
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
										playerPara[2][8] = FINAL_hospital;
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
										playerPara[3][8] = FINAL_hospital;
										moveTo((byte) 3, hospitalInRoad);
										sayOut(
												itemSayOut[currentUseCard][1][3],
												3, true);
									}
								} else if (mapBuildAssitant[pos] >= 0
										&& mapBuildAssitant[pos] < mapBuild.length
										&& (mapBuild[mapBuildAssitant[pos]][0] == 20 || mapBuild[mapBuildAssitant[pos]][0] == 21)
										&& mapBuild[mapBuildAssitant[pos]][4] > 0) {
									// A building cell loses one level instead.
									mapBuild[mapBuildAssitant[pos]][4]--;
									// When the level in column 4 reaches 0 the building loses its
									// owner, whose buildCount drops. Type 21 also loses its chosen
									// kind in column 5, so the next take-over asks for a kind again.
									if (mapBuild[mapBuildAssitant[pos]][4] == 0) {
										if (mapBuild[mapBuildAssitant[pos]][3] >= 0) {
											buildCount[mapBuild[mapBuildAssitant[pos]][3]]--;
										}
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
			if ((!isSaying && cardDelay > 10)|| (currentKeyDown != keyNothing)) {
				handleState = 100;
				cardDelay = 0;
				if (currentKeyDown != keyNothing)currentKeyDown = keyNothing;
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


	private Image imgDie;
	private Image imgSubShot;
	private Image imgWind;
	/*
	 * 序号 0 所在路块号 1 朝向 2 所在位置x 3 所在位置y 4 前方路块号 5 所在块x 6 所在块y
	 * 7 横移状态 0 正常 非0 随机
	 */

	int[] aniObjX;
	int[] aniObjY;
	int[] aniX;
	int[] aniY;
	int[] aniFrame;

	/**
	 * Flips the direction between 0 and 1 and takes the facing for it from the current cell.
	 */
	void turnaround(int who) {
		if (who >= 0 && who < 4) {
			playerPara[who][1] = (byte) Math.abs(playerPara[who][1] - 1);
			if (playerPara[who][1] == 0)
				playerPara[who][4] = mapPath[playerPara[who][0]][7];
			else
				playerPara[who][4] = mapPath[playerPara[who][0]][8];
		} else
			pn("error in turnaround(int)");
	}

	/**
	 * True only for a valid seat and card id with at least one held.
	 */
	boolean isHavingCard(int who, int id) {
		if (who >= 0 && who < 4)
			if (id >= 0 && id < playerCard[who].length) {
				if (playerCard[who][id] > 0)
					return true;
			}
		return false;
	}

	/**
	 * Spends one card and speaks its user line; without the card nothing happens.
	 */
	void useCard(int who, int id) {
		if (delCard(who, id)) {
			sayOut(itemSayOut[id][0][who], who, true);

		}
	}

	/**
	 * Players whose status is not 0 are left out, so held players are not hit or robbed.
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
	 * Moves the card cursor one diagonal cell per four frames in the direction of the key. Returns
	 * 0 on back, 1 on confirm and -1 otherwise; confirm leaves keyFire in currentKeyDown.
	 */
	byte handleCursor() {
		byte re = -1;
		if (cursorState == 0) {
			walkframecount++;
			switch (playerFaceDirect) {
			case 1:// 左下
				playerYA += STEP_OFFSIDEY;
				playerXA -= STEP_OFFSIDEX;
				break;
			case 2: // 右上
				playerYA -= STEP_OFFSIDEY;
				playerXA += STEP_OFFSIDEX;
				break;
			case 3:// 右下
				playerXA += STEP_OFFSIDEX;
				playerYA += STEP_OFFSIDEY;
				break;
			case 4:// 左上
				playerXA -= STEP_OFFSIDEX;
				playerYA -= STEP_OFFSIDEY;
				break;
			}
			if (walkframecount >= STEPFRAME) {
				cursorState = 1;
				walkframecount = 0;
				playerXA = 0;
				playerYA = 0;

				moveKind();

				switch (playerFaceDirect) {
				case 1:
					// Bits in scrollLock freeze the view origin so the cursor moves while the map
					// stays put.
					if ((scrollLock & 2) == 0)
						LTopY++;
					if ((scrollLock & 1) == 0)
						LTopX -= 2;
					playerY++;
					playerX -= 2;

					break;
				case 2:
					if ((scrollLock & 2) == 0)
						LTopY--;
					if ((scrollLock & 1) == 0)
						LTopX += 2;
					playerY--;
					playerX += 2;
					break;
				case 3:
					if ((scrollLock & 2) == 0)
						LTopY++;
					if ((scrollLock & 1) == 0)
						LTopX += 2;
					playerY++;
					playerX += 2;

					break;
				case 4:
					if ((scrollLock & 2) == 0)
						LTopY--;
					if ((scrollLock & 1) == 0)
						LTopX -= 2;
					playerY--;
					playerX -= 2;
					break;
				}
			}

		}
		if (cursorState == 1)
			switch (currentKeyDown) {

			case keyDOWN:
				// Down steps (-2,+1), up (+2,-1), left (-2,-1) and right (+2,+1); the facing is
				// set even when the move is refused.
				if (checkMoveable(playerX - 2, playerY + 1))
					cursorState = 0;
				playerFaceDirect = 1;
				break;
			case keyUP:
				if (checkMoveable(playerX + 2, playerY - 1))
					cursorState = 0;
				playerFaceDirect = 2;
				break;
			case keyLEFT:
				if (checkMoveable(playerX - 2, playerY - 1))
					cursorState = 0;
				playerFaceDirect = 4;
				break;
			case keyRIGHT:
				if (checkMoveable(playerX + 2, playerY + 1))
					cursorState = 0;
				playerFaceDirect = 3;
				break;

			case keyRIGHTBUTTON:
				currentKeyDown = keyNothing;
				re = 0;
				break;
			case keyLEFTBUTTON:
			case keyFire:
				re = 1;
				currentKeyDown = keyFire;
				break;

			}
		return re;
	}

	/**
	 * With isNarrow and a card user, the target must stay inside the visible view; otherwise it
	 * must stay one cell inside the map edges.
	 */
	boolean checkMoveable(int x1, int y1) {// 有一个不符合即不符合
		boolean moveable = true;
		if (isNarrow) {// 下地圖檢測
			if (drawPoint == 0 && currentCardUser >= 0) // 为窄屏 并且在主界面并且有道具使用者
			{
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
	 * Takes the first of the 20 slots not alive; with all slots busy the request is dropped.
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

	/**
	 * Type 2 falls 20 pixels a frame from -20 and then starts an explosion (100) at the target; 80
	 * rises 3 pixels a frame for 30 pixels; 99 drops from -30 and then holds for 20 frames; 100
	 * lives until drawAni ends it; 101 drifts right for 12 frames.
	 */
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

	/**
	 * Draws each alive slot and then advances its frame. The explosion picks image (frame%8)/4, so
	 * boom 0 for frames 0..3 and boom 1 for 4..7, and the slot ends after frame 7.
	 */
	void drawAni(Graphics g) {
		if (isAnimation)
			for (int i = 0; i < 20; i++)
				if (aniAlive[i]) {
					switch (aniType[i]) {
					case 2:
						g.drawImage(imgSubShot, aniX[i], aniY[i], Graphics.HCENTER
								| Graphics.TOP);
						break;
					case 99:
						g.drawImage(imgDie, aniX[i], aniY[i], Graphics.HCENTER
								| Graphics.VCENTER);
						try {
							// Sleeps 100 ms on the paint thread for each frame the loss image
							// shows, slowing the whole game while it is up.
							Thread.sleep(100);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						break;
					case 100:
						g.drawImage(imgBoom[aniFrame[i] % (imgBoom.length << 1)
								/ imgBoom.length], aniX[i], aniY[i],
								Graphics.HCENTER | Graphics.VCENTER);

						if (aniFrame[i] >= (imgBoom.length << 1) - 1)
							aniAlive[i] = false;
						break;
					case 101:
						g.setClip(aniX[i], aniY[i], 151, 107);
						g.drawImage(imgWind, aniX[i] - aniFrame[i] * 151,
								aniY[i], Graphics.LEFT | Graphics.TOP);
						g.setClip(0, 0, NVCanvas480.ScreenWidth,
								NVCanvas480.ScreenHeight);
						break;
					}

					aniFrame[i]++;
				}
	}

	/**
	 * Places who on roadPosi: a held player gets a random direction, the view is recentred and
	 * clamped as in makeNewGame, and the occupancy bit is set. The caller must clear the old bit
	 * first.
	 */
	void moveTo(byte who, byte roadPosi)// 玩家，路块
	{
		if (who < 4 && who >= 0 && roadPosi >= 0 && roadPosi < mapPath.length) {
			playerPara[who][0] = roadPosi;
			if (playerPara[who][7] != 0)
				playerPara[who][1] = (byte) (Math
						.abs(rnd.nextInt()) % 2);

			playerPara[who][2] = mapPath[roadPosi][1];
			playerPara[who][3] = mapPath[roadPosi][2];
			if (playerPara[who][1] == 0)
				playerPara[who][4] = mapPath[roadPosi][7];
			else
				playerPara[who][4] = mapPath[roadPosi][8];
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

			pushPopPlayerAtBlock(true, who, roadPosi);
		} else
			pn("error in moveTo()");
	}

	/**
	 * Switches the view and then loads who's working fields, so the map follows that player again.
	 */
	void changeDrawPoint(int whichPoint, int who) {
		changeDrawPoint(whichPoint);
		if (who >= 0 && who < 4) {
			translatePlayerPara(true, who);
		} else {
			pn("error in changeDrawPoint(int whichPoint,int who)");
			System.exit(0);
		}

	}

	/**
	 * 0 and 1 reset the cursor first; 0 with card 0, 3, 5, 7 or 9 sets isNarrow, and 1 starts the
	 * seven-step walker. -1 clears isNarrow and reloads the card user's fields.
	 */
	void changeDrawPoint(int whichPoint) {
		drawPoint = whichPoint;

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

	/**
	 * For 0..3, lists held card ids in ascending order into cardFact. Any other value builds a
	 * shop stock of 1..11 distinct ids in cardList2, redrawing duplicates.
	 */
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
			cardList2Length = (byte) (Math.abs(rnd.nextInt())
					% cardIndex.length + 1);
			for (; i < cardList2Length; i++) {// 最少一张牌
				byte re;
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

	public int indlb = 0;
	public int indlb1 = 0;
	private Image imgDate;
	short sLeft;
	short sRight;
	short sTop;
	short sBottom;
	public Image[] imgcard;
	public Image[] imgyon;
	public Image[] imgban;

	// returns the chosen line, -1 when backed out, -2 while still choosing
	byte drawScrollList(boolean hasBack, Graphics g, int totalLine, String[] containt, int maxLine, int xPosi,
			int yPosi, boolean handleLeftButton, boolean handleRightButton) {
		// Layout is measured once per list while isListInit is false; callers clear it when a list
		// ends or its contents change.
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
		if(!isListInit) {
			isListInit = true;
			listPara[0] = 0;
			for(int i=0; i<totalLine; i++) {
				if(containt[i].length() > listPara[0]) {
					listPara[0] = containt[i].length();
				}
			}
			listPara[3] = totalLine < maxLine ? totalLine : maxLine;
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
				// Certain fixed entries also draw their button images on the right; the match is
				// on the exact text.
				if(containt[excursionY+i].equals("\u9ab0\u5b50") || containt[excursionY+i].equals("\u5361\u7247")) {
					g.drawImage(imgcard[0], ScreenWidth-50, (ScreenHeight>>1)-50, Graphics.TOP | Graphics.HCENTER);
					g.drawImage(imgcard[1], ScreenWidth-50, ScreenHeight>>1, Graphics.TOP | Graphics.HCENTER);
				}
				if(containt[excursionY+i].equals("\u662f") || containt[excursionY+i].equals("\u5426")) {
					g.drawImage(imgyon[0], ScreenWidth-50, (ScreenHeight>>1)-50, Graphics.TOP | Graphics.HCENTER);
					g.drawImage(imgyon[1], ScreenWidth-50, ScreenHeight>>1, Graphics.TOP | Graphics.HCENTER);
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
					g.drawString("\u65c5\u9986", ScreenWidth>>1, (ScreenHeight>>1)-45, Graphics.TOP | Graphics.HCENTER);
					g.drawString("\u5a31\u4e50\u57ce", ScreenWidth>>1, (ScreenHeight>>1)-10, Graphics.TOP | Graphics.HCENTER);
				}
			}
		} else if(currentUseCard == 10 && handleState == 2) {
			for(int i=0; i<=menuBottom; i++) {
				g.setColor(0x00);
				if(i == menuMid) {
					g.setColor(0xffff00);
				}
				g.drawString(containt[excursionY+i], (listPara[4]>>1)+xPosi+ScreenWidth/2-62,
						listFinal[3]+yPosi+(fontHeight+listFinal[0]+5)*i+ScreenHeight/2-105, Graphics.TOP | Graphics.HCENTER);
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
								listFinal[3]+yPosi+(fontHeight+listFinal[0]+x)*i-30+ScreenHeight/2-h, Graphics.TOP | Graphics.HCENTER);
					} else {
						g.drawString(containt[i], (listPara[4]>>1)+xPosi+ScreenWidth/2,
								listFinal[3]+yPosi+(fontHeight+listFinal[0]+x)*i-36+ScreenHeight/2-h, Graphics.TOP | Graphics.HCENTER);
					}
				}
				if(i <= 5) {
					g.drawString(containt[i], (listPara[4]>>1)+xPosi+ScreenWidth/2-106,
							listFinal[3]+yPosi+(fontHeight+listFinal[0]+x)*i+ScreenHeight/2-160, Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
		// Right soft key and left soft key are taken only when their flags allow; fire always
		// selects.
		switch(currentKeyDown) {
			case keyRIGHTBUTTON:
				if(handleRightButton) {
					re = -1;
					currentKeyDown = keyNothing;
				}
				break;
			case keyLEFTBUTTON:
				if(handleLeftButton) {
					re = currentSelected;
					currentKeyDown = keyNothing;
				}
				break;
			case keyFire:
				re = currentSelected;
				currentKeyDown = keyNothing;
				break;
			case keyDOWN:
				// With 5 lines and 2 visible rows, pressing down on row 1 scrolls excursionY to 1
				// while the selection moves to 2 and stays on row 1.
				if(menuMid == menuBottom && currentSelected < totalLine-1) {
					excursionY++;
				}
				if(currentSelected < totalLine-1) {
					currentSelected++;
				}
				if(menuMid < menuBottom) {
					menuMid++;
				}
				currentKeyDown = keyNothing;
				break;
			case keyUP:
				if(menuMid == 0 && currentSelected > 0) {
					excursionY--;
				}
				if(currentSelected > 0) {
					currentSelected--;
				}
				if(menuMid > 0) {
					menuMid--;
				}
				currentKeyDown = keyNothing;
				break;
			default:
				break;
		}
		if(re != -2) {
			isListInit = false;
		}
		// A shop tap's line wins over anything the keys decided this frame.
		if(isDownRe) {
			isDownRe = false;
			re = reID;
		}
		return re;
	}

	/**
	 * Alternative renderer that visits every visible cell, drawing its item and the players
	 * standing on it.
	 */
	private void drawItemAndPlayer(Graphics g, boolean isDrawPlayer) {
		g.setClip(0,0,ScreenWidth,ScreenHeight);//设置剪辑
		xa = (short)(xabak-16);
		ya = yabak;
		for(y = sTop; y < sBottom+1; y++) {
			for(x = (short)(sLeft-1); x < sRight+1; x++) {
				if(x >= 0 && y >= 0 && x < mapWidth && y < mapHeight) {
					if(mapNPC[x][y] >= road_0 && mapNPC[x][y] <=road_1) {
						// draw item
						int i = mapPathAssitant[y * mapWidth+ x];//得到此点在mapPath中的index
						if(i>=0 && i<mapPath.length) {
							if(mapPath[i][4] >= 0) {//有道具 
								g.setClip(0,0,ScreenWidth,ScreenHeight);//设置剪辑
								switch(mapPath[i][4]) {//绘制特定图片 
									case 0:
										g.drawImage(imgRoadItem[0][0], xa+itemPosition[0][0], ya+itemPosition[0][1], Graphics.TOP | Graphics.LEFT);
										break;
									case 3:
										g.drawImage(imgRoadItem[3][0], xa+itemPosition[3][0], ya+itemPosition[3][1], Graphics.TOP | Graphics.LEFT);
										break;
								}
							}
							// draw player
							whoIsAtHere(x, y);
							if(whoIsAt[0]) {
								for(int k=1; k<whoIsAt.length; k++) {
									if(whoIsAt[k]) {
										if(currentPlayer != k-1 ||
												(currentPlayer == k-1 && drawPoint >=0)) {
											g.setClip(xa+5,ya-34,24,40);
											int facet = ((playerPara[k-1][4]-1)*72);//按朝向取图片偏移
											g.drawImage(imgPlayer[k-1], xa-facet+0+5, ya-34, Graphics.TOP | Graphics.LEFT);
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

	/**
	 * Draws one map frame in layers: ground tiles, roads, buildings, items and other players, then
	 * the walker or cursor, then the status bar. The walk offset is subtracted from the origin so
	 * the map slides under a walker whose view follows.
	 */
	private void drawScreenMap(Graphics g) {
		xa = (byte)(-playerXA-32);
		ya = (byte)(-playerYA-16);
		xabak = xa;
		yabak = ya;
		if(LTopX > 38) {
			LTopX = 38;
		}
		if(LTopX < -2) {
			LTopX = -2;
		}
		// paintable cell area
		sLeft = LTopX;
		sTop = LTopY;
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

	/**
	 * Status bar for currentPlayer, with numbers in the bitmap font. It also sets keyX and keyY,
	 * which pointerPressed uses for the on-screen arrow zones, so those zones follow this drawing.
	 */
	void drawStatus(Graphics g) {
		g.setClip(0,0,ScreenWidth,ScreenHeight);//设置剪辑
		g.drawImage(imgStatusBar, ScreenWidth>>1, ScreenHeight-53, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(imgban[0], ScreenWidth-19, ScreenHeight-10, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawImage(imgban[1], ScreenWidth-50, 0, 0);
		g.drawImage(imgban[2], ScreenWidth-110, 0, 0);
		g.drawImage(imgHead[currentPlayer], 14, ScreenHeight-27, Graphics.BOTTOM | Graphics.LEFT);
		fontdrawString(g, 1, String.valueOf(playerMoney[currentPlayer]), 91, ScreenHeight-40, 1);
		fontdrawString(g, 1, String.valueOf(playerDian[currentPlayer]), 91, ScreenHeight-27, 1);
		g.drawImage(imgDate, 85, 2, Graphics.TOP | Graphics.LEFT);
		fontdrawString(g, 1, year+"/"+month+"/"+day, 29, 4, 1);
		fontdrawString(g, 1, String.valueOf(exponent), 29, 18, 1);
		try {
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
		if(GameSubState != 0) {
			g.drawImage(imgmohu, ScreenWidth>>1, ScreenHeight-53, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Filled box with a white outline and short light corner strokes, or a plain black outline
	 * when notDrawHole is false.
	 */
	void drawRectWithCorner(Graphics g, int xc, int yc, int cwidth, int cheight,int bkcolor, boolean notDrawHole) {
		g.setClip(0,0,ScreenWidth,ScreenHeight);//设置剪辑
		g.setColor(bkcolor);
		g.fillRect(xc, yc, cwidth, cheight);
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
	/**
	 * Debug overlay of the 16-pixel cell grid.
	 */
	void drawGrid(Graphics g) {
		g.setClip(0,0,ScreenWidth,ScreenHeight);//设置剪辑
		g.setColor(0xff0000);
		for(int i=-32; i<ScreenHeight+32; i+=16) {
			g.drawLine(-32, i, ScreenWidth+32, i);
		}
		for(int j=-32; j<ScreenWidth+32; j+=16) {
			g.drawLine(j, -32, j, ScreenHeight+32);
		}
	}
	/**
	 * Sets or clears the player's bit (1 << who) in column 9; the pop masks keep the other three
	 * low bits, so popping player 1 ANDs with 0x0d.
	 */
	void pushPopPlayerAtBlock(boolean push, byte who, byte whichBlock) {
		if(push) {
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
	/**
	 * Advances the walk one frame. After four frames a cell is complete: the occupancy bit moves
	 * (only for the real walker, drawPoint below 0), playerPosition steps along the loop and the
	 * new facing is taken. Returns 0 on a completed cell, 1 once no steps remain, -1 mid-step.
	 */
	byte handlePlayer() {
		byte re = -1;
		if(walkCount > 0) {
			walkframecount ++;
			switch(playerFaceDirect) {
				case 1:
					playerYA += STEP_OFFSIDEY;
					playerXA -= STEP_OFFSIDEX;
					break;
				case 2:
					playerYA -= STEP_OFFSIDEY;
					playerXA += STEP_OFFSIDEX;
					break;
				case 3:
					playerXA += STEP_OFFSIDEX;
					playerYA += STEP_OFFSIDEY;
					break;
				case 4:
					playerXA -= STEP_OFFSIDEX;
					playerYA -= STEP_OFFSIDEY;
					break;
			}
			if(walkframecount >= STEPFRAME) {
				re = 0;
				walkCount --;
				walkframecount = 0;
				playerXA = 0;
				playerYA = 0;
				moveKind();
				switch(playerFaceDirect) {
					case 1:
						// A set bit 0x02 or 0x01 in scrollLock holds the view still on that axis, so
						// the player walks across the screen instead of the map scrolling.
						if(((scrollLock&0x02) == 0)) {
							LTopY += 1;
						}
						if(((scrollLock&0x01) == 0)) {
							LTopX -= 2;
						}
						playerY += 1;
						playerX -= 2;
						break;
					case 2:
						if(((scrollLock&0x02) == 0)) {
							LTopY -= 1;
						}
						if(((scrollLock&0x01) == 0)) {
							LTopX += 2;
						}
						playerY -= 1;
						playerX += 2;
						break;
					case 3:
						if(((scrollLock&0x02) == 0)) {
							LTopY += 1;
						}
						if(((scrollLock&0x01) == 0)) {
							LTopX += 2;
						}
						playerY += 1;
						playerX += 2;
						break;
					case 4:
						if(((scrollLock&0x02) == 0)) {
							LTopY -= 1;
						}
						if(((scrollLock&0x01) == 0)) {
							LTopX -= 2;
						}
						playerY -= 1;
						playerX -= 2;
						break;
				}
				if(drawPoint < 0) {
					pushPopPlayerAtBlock(false, currentPlayer, playerPosition);
				}
				if(playerWalkDir) {//前
					// Forward from the last index wraps to 0; backward from 0 wraps to the last
					// index.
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


	private Image imgBaby;

	private Image imgMap;

	/**
	 * Sets scrollLock from the facing direction and the view position: bit 1 marks that the
	 * horizontal scroll offset applies, and bit 2 marks the vertical one. The draw methods read
	 * these bits to pick offsets, so this must run before them. isNarrow always sets both bits.
	 */
	void moveKind() {
		// Recomputed from scratch on every call, so callers always see bits for the current
		// position.
		scrollLock = 0;
		switch (playerFaceDirect) {
		case 1:
			if (sBottom > mapHeight || LTopY < 0 && playerY - LTopY - 1 < 10)
				scrollLock |= 2;
			if (LTopX < -1 || playerX - LTopX - 2 > 7)
				scrollLock |= 1;
			break;
		case 2:
			if (LTopY < 0 || playerY - 10 - 1 > LTopY)
				scrollLock |= 2;
			if (LTopX < -1 && playerX - 7 - 2 < LTopX || sRight > mapWidth)
				scrollLock |= 1;
			break;
		case 3:
			if (LTopX < -1 && playerX - LTopX - 2 < 7 || sRight > mapWidth)
				scrollLock |= 1;
			if (sBottom > mapHeight || LTopY < 0 && playerY - LTopY - 1 < 10)
				scrollLock |= 2;
			break;
		case 4:
			if (LTopX < -1 || playerX - LTopX > 9)
				scrollLock |= 1;
			if (LTopY < 0 || playerY - LTopY > 11)
				scrollLock |= 2;
			break;
		}
		if (isNarrow)
			scrollLock |= 1 | 2;
	}

	/**
	 * Draws 16-pixel ground tiles over the visible cells; tile n sits at row n/mapBlockWidthNum
	 * and column n%mapBlockWidthNum of imgMap, so with 10 tiles a row, tile 23 is row 2, column 3.
	 * Negative tiles and cells off the map are black.
	 */
	void drawMap(Graphics g) {// 地图底层
		moveKind();
		// xabak and yabak are only written when the matching scrollLock bit is set; otherwise they
		// keep whatever value they last had.
		if ((scrollLock & 1) > 0)

			xabak = -32;

		if ((scrollLock & 2) > 0)
			yabak = -16;

		xa = xabak;
		ya = yabak;
		y = sTop;
		while (y < sBottom) {
			x = sLeft;
			while (x < sRight) {
				g.setClip(xa, ya, 16, 16);
				if (x < 0 || y < 0 || x >= mapWidth || y >= mapHeight) {
					g.setColor(0x00000000);
					g.fillRect(xa, ya, 16, 16);
					xa += 16;
				} else {
					mtop = mapPic[x][y] / mapBlockWidthNum;
					mleft = mapPic[x][y] - mtop * mapBlockWidthNum;
					if (mapPic[x][y] >= 0) {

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
	 * Road images are drawn 16 pixels up and left of their cell; kind 2 cycles three frames by
	 * gameFlag.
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
					if ((mapNPC[x][y] >= road_0) && (mapNPC[x][y] <= road_1)) {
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
	 * Scans three extra columns each side and eight extra rows below, since building images reach
	 * beyond their cell. Kind 20 draws its level image, kind 21 its type image, each with a
	 * three-pixel border in the owner's colour.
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
					if ((mapNPC[x][y] >= build_0) && (mapNPC[x][y] <= build_1)) {
						i = mapBuildAssitant[y * mapWidth + x];

						if (i < 0 || i >= mapBuild.length) {

							pn("error in mapBuildAssitant[y*mapWidth+x] = " + i);
							System.exit(0);
						}
						switch (mapBuild[i][0]) {
						case 20:
							if (mapBuild[i][4] > 0) {
								// Offsets come from buildPosition[(stage-1)/2][level], so stages 1
								// and 2 share one set.
								g.drawImage(imgUnit[20][mapBuild[i][4] - 1], xa + buildPosition[(stage - 1) / 2][mapBuild[i][4]][0], ya + buildPosition[(stage - 1) / 2][mapBuild[i][4]][1], Graphics.TOP | Graphics.LEFT);
								if (mapBuild[i][3] >= 0) {
									// 用所属玩家的颜色画出标记线
									g.setColor(playerColor[mapBuild[i][3]]);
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

	/**
	 * Draws items and the other players straight from mapPath, only for cells in the visible
	 * range. The current player is skipped while it is the walker, since drawPlayer draws it with
	 * the step offset.
	 */
	private void drawItem(Graphics g) {
		byte i;
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		xa = (short) (xabak - 16);
		ya = yabak;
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
					if (((mapPath[i][9] & 1) == 1) && ((currentPlayer != 0) || ((currentPlayer == 0) && (drawPoint >= 0)))) {
						// Each facing has three 24-pixel frames, so facing 3 starts 144 pixels
						// into the strip.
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

	/**
	 * Draws the walker in a 24 by 40 clip at its cell, adding the step offset on axes where
	 * scrollLock freezes the view. Walk frames 0, 1, 2, 3 use strip frames 0, 1, 0, 2, and the
	 * steps left show above it.
	 */
	void drawPlayer(Graphics g) {
		px1 = ((playerX - sLeft - 2) * 16) + 5;
		py1 = ((playerY - sTop - 1) * 16) - 34;
		moveKind();
		if ((scrollLock & 1) > 0)
			px1 += playerXA;
		if ((scrollLock & 2) > 0)
			py1 += playerYA;
		if (walkCount != 0)
			fontdrawString(g, 1, new StringBuilder(String.valueOf(walkCount)).toString(), px1 + 22, py1 - 16, 0);

		g.setClip(px1, py1, 24, 40);
		Image imgTmp;
		facet = (playerFaceDirect - 1) * 24 * 3;
		imgTmp = imgPlayer[currentPlayer];
		if (drawPoint == 1)
			imgTmp = imgBaby;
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

	/**
	 * Cursor position, with the step offset added on frozen axes and clamped to 275 and 416
	 * pixels.
	 */
	private void drawCursor(Graphics g) {

		g.setClip(0, 0, ScreenWidth, ScreenHeight);

		if (!is_qz) {
			px1 = ((playerX - sLeft - 2) * 16);
			py1 = ((playerY - sTop - 1) * 16);

		}
		moveKind();
		if ((scrollLock & 1) > 0){
			px1 += playerXA;
			if(px1>275)
				px1=275;
		}
		if ((scrollLock & 2) > 0){
			py1 += playerYA;
			if(py1>416)
				py1=416;
		}
		g.drawImage(imgCursor[0], px1+15 , py1, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the text eight times around the point in bgColor and once in textColor on top, giving
	 * an outline.
	 */
	private void drawWarpString(Graphics g, String s, int ax, int ay, int textColor, int bgColor) {
		int i, j;
		g.setColor(bgColor);
		for (i = -1; i <= 1; i++)
			for (j = -1; j <= 1; j++)
				g.drawString(s, ax + i, ay + j, Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(textColor);
		g.drawString(s, ax, ay, Graphics.HCENTER | Graphics.BOTTOM);
	}

	/**
	 * Turns a raw key into the class's codes: game actions become the negative directions, 5, 8
	 * and 20 fire, 6 and 21 the left soft key, 7 and 22 the right soft key, and digits or certain
	 * letters the digit codes 48..57, 42 and 35. A raw -6 becomes 6, then keyLEFTBUTTON.
	 */
	private int Moto1_JZ(int key) {

		keyCode = Math.abs(key);
		int tmpK = keyCode;
		try {
			switch (getGameAction(key)) {
			case Canvas.UP:
				keyCode = keyUP;
				break;
			case Canvas.LEFT:
				keyCode = keyLEFT;
				break;
			case Canvas.RIGHT:
				keyCode = keyRIGHT;
				break;
			case Canvas.DOWN:
				keyCode = keyDOWN;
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
			keyCode = keyFire;
			break;
		case 6:
		case 21:
			keyCode = keyLEFTBUTTON;
			break;
		case 7:
		case 22:
			keyCode = keyRIGHTBUTTON;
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

	/**
	 * Ignored on the activation screen and under the gift overlay. At the turn menu the right soft
	 * key acts as the left one, and in the system menu it is dropped.
	 */
	@Override
	public void keyPressed(int keyCode) {
		if (gameState == 26)
			return;
		if(is_dlb){
			return;
		}
		if(keyCode == keyRIGHTBUTTON && gameState == stateGame && GameSubState == 0){
			keyCode = keyLEFTBUTTON;
		}
		if(keyCode == keyRIGHTBUTTON && gameState == stateGame && GameSubState == 1){
			return;
		}
		if (keyCode == keyRIGHTBUTTON && gameState == stateTitle && GameSubState == 0 && no_music) {

			nv.instance.is_jf=true;
			BriviroActivity.instance.showExit();
		}
		keyCode = Moto1_JZ(keyCode);
		currentKeyDown = keyCode;

	}

	/**
	 * Release clears the pending key, so a press released before the next paint is never seen.
	 */
	@Override
	public void keyReleased(int keyCode) {
		currentKeyDown = keyNothing;
	}

	/**
	 * Inclusive hit test: a 40 by 40 box at (0,440) accepts x 0..40 and y 440..480.
	 */
	public boolean getPointer(int x, int y, int pointerX, int pointerY, int pointerW, int pointerH) {
		return x >= pointerX && x <= pointerX + pointerW && y >= pointerY && y <= pointerY + pointerH;
	}

	/**
	 * Release clears the arrow highlights during cursor use and drops any key on the payment
	 * screens.
	 */
	@Override
	protected void pointerReleased(int pointerX, int pointerY) {
		if (gameState == 26)
			return;
		if(is_dlb){
			return;
		}
		if (handleState == 2 && GameSubState == 4
				|| GameSubState == 6) {
			currentKeyDown = keyNothing;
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


    // 触屏点击映射为按键码(-1上 -2下 -3左 -4右 -5确定 -6左软键 -7右软键)或直接改状态
    @Override
    protected void pointerPressed(int x, int y) {
        // Under the gift overlay only two zones act: the claim button charges id 3 and the close
        // box hides the overlay.
        if (is_dlb) {
            if (getPointer(x, y, 110, 271, 103, 42)) {
                nv.instance.jifei(3);
            }
            if (getPointer(x, y, 250, 137, 30, 30)) {
                is_dlb = false;
            }
        } else if (gameState == 26) {
            // First tap on the activation button turns the page; the second starts the charge and
            // drops the page images so they reload.
            if (x > 77 && x < 243 && y > 430 && y < 480) {
                if (injh == 0) {
                    injh = 1;
                } else {
                    nv.instance.jifei(0);
                    jihuo0 = null;
                    jihuo1 = null;
                    jhjx = null;
                    jhqd = null;
                    System.out.println("进激活");
                }
            }
        } else {
            if (gameState == 25) {
                if (getPointer(x, y, 125, 30, 70, 60)) {
                    is_dlb = true;
                }
                if (getPointer(x, y, 0, ScreenHeight - 50, 50, 50)) {
                    currentKeyDown = -6;
                }
                if (getPointer(x, y, ScreenWidth - 50, ScreenHeight - 50, 50, 50)) {
                    currentKeyDown = -7;
                }
            }
            if (gameState == stateabout && getPointer(x, y, 250, 410, 70, 70)) {
                menuItem = 0;
                changeState(stateTitle, 0);
            } else if (gameState == statehelp) {
                if (getPointer(x, y, 270, 430, 50, 50)) {
                    inyindao = 0;
                    GameSubState = 0;
                    for (int i = 0; i < imgyd.length; i++) {
                        imgyd[i] = null;
                    }
                    keyPressed(keyRIGHTBUTTON);
                }
                if (getPointer(x, y, 0, 185, 70, 70)) {
                    inyindao--;
                    if (inyindao <= 0) {
                        inyindao = 0;
                    }
                    // Page indexes skip 2 in both directions here.
                    if (inyindao == 2) {
                        inyindao = 1;
                    }

                }
                if (getPointer(x, y, 250, 185, 70, 70)) {
                    inyindao++;
                    if (inyindao == 2) {
                        inyindao = 3;
                    }

                    if (inyindao >= 5) {
                        inyindao = 5;
                    }
                }
            } else if (gameState == statezt) {
                if (getPointer(x, y, 90, 217, 140, 49)) {
                    currentKeyDown = keyRIGHTBUTTON;
                }
                if (getPointer(x, y, 90, 275, 140, 49)) {
                    //退出
                    music.destroyMusic();
                    tuichu = true;
                }
            } else {
                if (gameState == stateGame && GameSubState == -99) {
                    if (getPointer(x, y, 270, 430, 50, 50)) {
                        inyindao = 0;
                        GameSubState = 0;
                        for (int i = 0; i < imgyd.length; i++) {
                            imgyd[i] = null;
                        }
                    }
                    if (getPointer(x, y, 0, 185, 70, 70)) {
                        inyindao--;
                        if (inyindao <= 0) {
                            inyindao = 0;
                        }
                    }
                    if (getPointer(x, y, 250, 185, 70, 70)) {

                        inyindao++;

                        if (inyindao >= 2) {
                            inyindao = 2;
                        }

                    }
                }
                if (gameState == -21) {
                    if (getPointer(x, y, 0, 440, 40, 40)) {
                        currentKeyDown = -6;
                    }
                }
                if (gameState == -22) {
                    if (getPointer(x, y, 0, 440, 40, 40)) {
                        currentKeyDown = -6;
                    }
                    if (getPointer(x, y, 280, 440, 40, 40)) {
                        currentKeyDown = -7;
                    }
                }
                if (gameState == stateTitle) {
                    if (getPointer(x, y, 0, 440, 40, 40)) {
                        no_music = true;
                    }
                }
                if (is_hide) {
                    if (getPointer(x, y, 280, 440, 40, 40)) {
                        is_hide = false;
                        if (is_music) {
                            music.playerMusic();
                        }

                    }
                }
                if (GameSubState == 6 && currentPlayer == 1 && playerPoint == 0) {
                    if (getPointer(x, y, keyX + 40, keyY, 45, 50)) {
                        currentKeyDown = keyUP;
                        isKey2 = true;
                    } else if (getPointer(x, y, keyX + 40, keyY + 55, 45, 50)) {
                        currentKeyDown = keyDOWN;
                        isKey3 = true;
                    } else if (getPointer(x, y, keyX, keyY + 31, 50, 37)) {
                        currentKeyDown = keyLEFT;
                        isKey4 = true;
                    } else if (getPointer(x, y, keyX + 80, keyY + 31, 50, 37)) {
                        currentKeyDown = keyRIGHT;
                        isKey5 = true;
                    }
                    if (getPointer(x, y, keyX + 165, keyY + 35, 58, 34)) {
                        is_ok = true;
                        currentKeyDown = keyFire;
                    }
                }
                if (is_first) {
                    if (getPointer(x, y, 0, 440, 40, 40)) {
                        is_first = false;
                    }
                }
                // Each touch restarts the drag buffer, so a drag is measured from its own first
                // points.
                resetTrackPosBuffer();
                thistime = false;
                if (gameState == stateset) {
                    if (getPointer(x, y, 89, 169, 143, 143)) {
                        is_music = !is_music;
                        if (is_music) {
                            music.playerMusic();
                        } else {
                            music.pauseMusic();
                        }
                    }
                }
                switch (gameState) {
                    case stateTitle:
                        if (GameSubState == 0) {
                            if (getPointer(x, y, 23, 410, 122, 42)) {
                                menuItem = 0;
                                currentKeyDown = keyFire;
                            } else if (getPointer(x, y, 175, 410, 122, 42)) {
                                menuItem = 1;
                                currentKeyDown = keyFire;
                            } else if (getPointer(x, y, 273, 5, 36, 36)) {
                                menuItem = 4;
                                currentKeyDown = keyFire;
                            } else if (getPointer(x, y, 273, 52, 36, 36)) {
                                menuItem = 5;
                                currentKeyDown = keyFire;
                            } else if (getPointer(x, y, 273, 99, 36, 36)) {
                                is_music = !is_music;
                                if (is_music) {
                                    music.playerMusic();
                                } else {
                                    music.pauseMusic();
                                }
                            } else if (getPointer(x, y, 273, 146, 36, 36)) {
                                GameInterface.viewMoreGames(BriviroActivity.instance);
                                System.out.println("更多游戏");
                            }
                        }
                        // 玩家选择
                        if (GameSubState == 10 && focus == 1) {
                            // The first tap on a role selects it; a second tap on the same role
                            // confirms with the left soft key. Tapping elsewhere clears that
                            // role's flag.
                            if (getPointer(x, y, 15, 30, 75, 75)) {
                                if (people1) {
                                    currentKeyDown = keyLEFTBUTTON;
                                } else {
                                    playerIndex[0] = 0;
                                    people1 = true;
                                }
                            } else {
                                people1 = false;
                            }
                            if (getPointer(x, y, 90, 30, 75, 75)) {
                                if (people2) {
                                    currentKeyDown = keyLEFTBUTTON;
                                } else {
                                    playerIndex[0] = 1;
                                    people2 = true;
                                }
                            } else {
                                people2 = false;
                            }
                            if (getPointer(x, y, 165, 30, 75, 75)) {
                                if (people3) {
                                    currentKeyDown = keyLEFTBUTTON;
                                } else {
                                    playerIndex[0] = 2;
                                    people3 = true;
                                }
                            } else {
                                people3 = false;
                            }
                            if (getPointer(x, y, 240, 30, 75, 75)) {
                                if (people4) {
                                    currentKeyDown = keyLEFTBUTTON;
                                } else {
                                    playerIndex[0] = 3;
                                    people4 = true;
                                }
                            } else {
                                people4 = false;
                            }
                            if (getPointer(x, y, 0, 440, 40, 40)) {
                                currentKeyDown = keyLEFTBUTTON;
                            }
                            if (getPointer(x, y, 280, 440, 40, 40)) {
                                currentKeyDown = keyRIGHTBUTTON;
                            }
                        }
                        break;
                    case stateset:
                        if (getPointer(x, y, 0, 440, 40, 40)) {
                            currentKeyDown = keyFire;
                        }
                        break;
                    case statehelp:
                    case stateabout:
                        if (getPointer(x, y, 270, 430, 40, 40)) {
                            currentKeyDown = keyRIGHTBUTTON;
                        }
                        break;
                    case statetuichu:
                        if (getPointer(x, y, 0, 440, 40, 40)) {
                            tuichu = true;
                        }
                        if (getPointer(x, y, 280, 440, 40, 40)) {
                            currentKeyDown = keyRIGHTBUTTON;
                        }
                        break;
                }
                // Runs for any gameState not handled above, so the zones used are those of
                // whatever sub-state the current screen is in.
                switch (GameSubState) {
                    case 0:
                        if (gameState != stateTitle && gameState != stateset && gameState != statehelp) {
                            if (getPointer(x, y, ScreenWidth - 50, 0, 50, 26)) {
                                currentKeyDown = keyRIGHTBUTTON;
                            }
                            if (getPointer(x, y, 0, 0, 60, 42)) {
                                is_dlb = true;
                            }
                            if (getPointer(x, y, ScreenWidth - 110, 0, 50, 26)) {
                                currentKeyDown = keyLEFTBUTTON;
                            }
                            if (getPointer(x, y, ScreenWidth - 78, ScreenHeight
                                    - 291, 53, 43)) {
                                currentSelected = 0;
                                currentKeyDown = keyFire;
                            }
                            if (getPointer(x, y, ScreenWidth - 78, ScreenHeight
                                    - 242, 53, 43)) {
                                currentSelected = 1;
                                currentKeyDown = keyFire;
                            }
                            if (getPointer(x, y, ScreenWidth - 72, ScreenHeight
                                    - 37, 52, 27)) {
                                if (is_hide == false) {
                                    currentKeyDown = 42;
                                }
                            }
                            if (Skill) {
                                if (getPointer(x, y, ScreenWidth - 113,
                                        ScreenHeight - 43, 36, 43)) {
                                    currentKeyDown = 48;
                                }
                            }
                        }
                        break;
                    case 1: // 系统菜单
                        if (gameState != stateset) {
                            if (getPointer(x, y, 285, ScreenHeight
                                    - 35, 35, 35)) {
                                currentKeyDown = keyRIGHTBUTTON;
                            }
                            if (getPointer(x, y, 0, ScreenHeight - 35, 35, 35)) {
                                currentKeyDown = keyLEFTBUTTON;
                            }
                            if (getPointer(x, y, 120, ScreenHeight - 345, 200,
                                    27)) {
                                systemMenu = 0;
                                currentKeyDown = keyFire;
                            }
                            if (getPointer(x, y, 120, ScreenHeight - 320, 200,
                                    27)) {
                                systemMenu = 1;
                                currentKeyDown = keyFire;
                            }
                            if (getPointer(x, y, 120, ScreenHeight - 290, 200,
                                    27)) {
                                systemMenu = 2;
                                currentKeyDown = keyFire;
                            }
                            if (getPointer(x, y, 120, ScreenHeight - 260, 200,
                                    27)) {
                                systemMenu = 3;
                                currentKeyDown = keyFire;
                            }
                            if (getPointer(x, y, 120, ScreenHeight - 230, 200,
                                    27)) {
                                systemMenu = 5;
                                currentKeyDown = keyFire;
                            }
                            if (getPointer(x, y, 120, ScreenHeight - 200, 200,
                                    27)) {

                            }
                        }
                        break;
                    case 2:
                        if (getPointer(x, y, 285, ScreenHeight
                                - 35, 35, 35)) {
                            currentKeyDown = keyRIGHTBUTTON;
                        }
                        if (getPointer(x, y, 34, ScreenHeight - 352, 25, 25)) {
                            currentKeyDown = keyLEFT;
                        }
                        if (getPointer(x, y, 192, ScreenHeight - 352, 25, 25)) {
                            currentKeyDown = keyRIGHT;
                        }
                        break;
                    case 3:
                        if (!is_roll) {
                            if (getPointer(x, y, ScreenWidth - 78, ScreenHeight
                                    - 291, 53, 43)) {
                                currentSelected = 0;
                                currentKeyDown = keyFire;
                            }
                            if (getPointer(x, y, ScreenWidth - 78, ScreenHeight
                                    - 242, 53, 43)) {
                                currentSelected = 1;
                                currentKeyDown = keyFire;
                            }
                        }

                        if (is_roll) {
                            if (getPointer(x, y, 122, 187, 69, 30)) {
                                currentSelected = 0;
                                currentKeyDown = keyFire;
                            }
                            if (getPointer(x, y, 122, 217, 69, 30)) {
                                currentSelected = 1;
                                currentKeyDown = keyFire;
                            }
                        }
                        break;
                    case 4:
                        // A tap outside the card panel while choosing a card acts as back.
                        if (handleState == 1) {
                            // 点在中间面板以外
                            if ((x >= 0 && x < ScreenWidth - 240
                                    || x > ScreenWidth - 70 && x <= ScreenWidth
                                    || y >= 0 && y < ScreenHeight - 358 || y > ScreenHeight
                                    - 110 && y <= ScreenHeight)) {
                                currentKeyDown = keyRIGHTBUTTON;
                            }
                        }
                        if (currentUseCard == 0
                                || currentUseCard == 1
                                || currentUseCard == 2
                                || currentUseCard == 3
                                || currentUseCard == 5
                                || currentUseCard == 7
                                || currentUseCard == 9) {
                            if (getPointer(x, y, ScreenWidth - 34, ScreenHeight
                                    - 80, 34, 34)) {
                                currentKeyDown = keyRIGHTBUTTON;
                            }
                        }
                        if (handleState == 1 || currentUseCard == 1) {
                            // A tap maps to a list line only if that many lines were drawn, as
                            // counted in itemnum.
                            if (itemnum >= 1) {
                                if (getPointer(x, y, 82, ScreenHeight - 350, 80, 30)) {
                                    currentSelected = 0;
                                    currentKeyDown = keyFire;
                                }
                            }
                            if (itemnum >= 2) {
                                if (getPointer(x, y, 82, ScreenHeight - 312, 80, 36)) {
                                    currentSelected = 1;
                                    currentKeyDown = keyFire;
                                }
                            }
                            if (itemnum >= 3) {
                                if (getPointer(x, y, 82, ScreenHeight - 268, 80, 36)) {
                                    currentSelected = 2;
                                    currentKeyDown = keyFire;
                                }
                            }
                            if (itemnum >= 4) {
                                if (getPointer(x, y, 82, ScreenHeight - 223, 80, 36)) {
                                    currentSelected = 3;
                                    currentKeyDown = keyFire;
                                }
                            }
                            if (itemnum >= 5) {
                                if (getPointer(x, y, 82, ScreenHeight - 180, 80, 36)) {
                                    currentSelected = 4;
                                    currentKeyDown = keyFire;
                                }
                            }
                            if (itemnum >= 6) {
                                if (getPointer(x, y, 82, ScreenHeight - 134, 80, 36)) {
                                    currentSelected = 5;
                                    currentKeyDown = keyFire;
                                }
                            }
                            if (itemnum >= 7) {
                                if (getPointer(x, y, 170, ScreenHeight - 350, 72, 30)) {
                                    currentSelected = 6;
                                    currentKeyDown = keyFire;
                                }
                            }
                            if (itemnum >= 8) {
                                if (getPointer(x, y, 170, ScreenHeight - 312, 72, 36)) {
                                    currentSelected = 7;
                                    currentKeyDown = keyFire;
                                }
                            }
                            if (itemnum >= 9) {
                                if (getPointer(x, y, 170, ScreenHeight - 268, 72, 36)) {
                                    currentSelected = 8;
                                    currentKeyDown = keyFire;
                                }
                            }
                            if (itemnum >= 10) {
                                if (getPointer(x, y, 170, ScreenHeight - 223, 72, 36)) {
                                    currentSelected = 9;
                                    currentKeyDown = keyFire;
                                }
                            }
                            if (itemnum >= 11) {
                                if (getPointer(x, y, 170, ScreenHeight - 180, 72, 36)) {
                                    currentSelected = 10;
                                    currentKeyDown = keyFire;
                                }
                            }
                        }
                        if (getPointer(x, y, keyX + 40, keyY, 45, 50)) {
                            // 上
                            currentKeyDown = keyUP;
                            isKey2 = true;
                        } else if (getPointer(x, y, keyX + 40, keyY + 55, 45, 50)) {
                            // 下
                            currentKeyDown = keyDOWN;
                            isKey3 = true;
                        } else if (getPointer(x, y, keyX, keyY + 31, 50, 37)) {
                            // 左
                            currentKeyDown = keyLEFT;
                            isKey4 = true;
                        } else if (getPointer(x, y, keyX + 80, keyY + 31, 50, 37) && handleState != 1 && currentUseCard != 1) {
                            // 右
                            currentKeyDown = keyRIGHT;
                            isKey5 = true;
                        }
                        if (getPointer(x, y, keyX + 165, keyY + 35, 58, 34)) {
                            is_ok = true;
                            currentKeyDown = keyFire;
                        }
                        break;
                    case 5:
                        if (getPointer(x, y, 285, ScreenHeight - 35, 35, 35)) {
                            currentKeyDown = keyRIGHTBUTTON;
                        }
                        if (getPointer(x, y, 0, ScreenHeight - 35, 35, 35)) {
                            currentKeyDown = keyLEFTBUTTON;
                        }

                        // Shop taps set isDownRe, so drawScrollList returns the tapped line
                        // directly.
                        if (itemnum >= 1) {
                            if (getPointer(x, y, 80, ScreenHeight - 370, 62, 35)) {
                                currentSelected = 0;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = keyFire;
                            }
                        }
                        if (itemnum >= 2) {
                            if (getPointer(x, y, 80, ScreenHeight - 326, 62, 37)) {
                                currentSelected = 1;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = keyFire;
                            }
                        }
                        if (itemnum >= 3) {
                            if (getPointer(x, y, 80, ScreenHeight - 282, 62, 33)) {
                                currentSelected = 2;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = keyFire;
                            }
                        }
                        if (itemnum >= 4) {
                            if (getPointer(x, y, 80, ScreenHeight - 240, 62, 35)) {
                                currentSelected = 3;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = keyFire;
                            }
                        }
                        if (itemnum >= 5) {
                            if (getPointer(x, y, 80, ScreenHeight - 199, 62, 29)) {
                                currentSelected = 4;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = keyFire;
                            }
                        }
                        if (itemnum >= 6) {
                            if (getPointer(x, y, 80, ScreenHeight - 155, 62, 38)) {
                                currentSelected = 5;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = keyFire;
                            }
                        }
                        if (itemnum >= 7) {
                            if (getPointer(x, y, 160, ScreenHeight - 370, 65, 35)) {
                                currentSelected = 6;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = keyFire;
                            }
                        }
                        if (itemnum >= 8) {
                            if (getPointer(x, y, 160, ScreenHeight - 326, 65, 35)) {
                                currentSelected = 7;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = keyFire;
                            }
                        }
                        if (itemnum >= 9) {
                            if (getPointer(x, y, 160, ScreenHeight - 282, 65, 33)) {
                                currentSelected = 8;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = keyFire;
                            }
                        }
                        if (itemnum >= 10) {
                            if (getPointer(x, y, 160, ScreenHeight - 240, 65, 35)) {
                                currentSelected = 9;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = keyFire;
                            }
                        }
                        if (itemnum >= 11) {
                            if (getPointer(x, y, 160, ScreenHeight - 199, 65, 29)) {
                                currentSelected = 10;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = keyFire;
                            }
                        }
                        // 翻页
                        if (getPointer(x, y, 85, ScreenHeight - 431, 55, 30)) {
                            currentKeyDown = keyLEFT;
                        }
                        if (getPointer(x, y, 182, ScreenHeight - 431, 55, 30)) {
                            currentKeyDown = keyRIGHT;
                        }
                        break;
                    case 10:
                        if (focus == 0) {
                            if (getPointer(x, y, 112, 66, 160, 70)) {
                                if (totalPlayer == 2)
                                    currentKeyDown = keyFire;
                                else
                                    totalPlayer = 2;
                            }
                            if (getPointer(x, y, 65, 184, 160, 70)) {
                                if (totalPlayer == 3)
                                    currentKeyDown = keyFire;
                                else
                                    totalPlayer = 3;
                            }
                            if (getPointer(x, y, 22, 302, 160, 70)) {
                                if (totalPlayer == 4)
                                    currentKeyDown = keyFire;
                                else
                                    totalPlayer = 4;
                            }
                        }
                        if (focus == 2) {
                            if (getPointer(x, y, 60, 45, 195, 111)) {
                                if (stage == 1) {
                                    currentKeyDown = keyFire;
                                } else {
                                    stage = 1;
                                }
                            }
                            if (getPointer(x, y, 60, 156, 195, 111)) {
                                if (stage == 2) {
                                    currentKeyDown = keyFire;
                                } else {
                                    stage = 2;
                                }
                            }
                            if (getPointer(x, y, 60, 267, 195, 111)) {
                                if (stage == 3) {
                                    currentKeyDown = keyFire;
                                } else {
                                    stage = 3;
                                }
                            }
                        }
                        if (getPointer(x, y, 0, ScreenHeight - 50, 50, 50)) {
                            currentKeyDown = keyLEFTBUTTON;
                        }
                        if (getPointer(x, y, ScreenWidth - 50, ScreenHeight - 50, 50, 50)) {
                            currentKeyDown = keyRIGHTBUTTON;
                        }
                        break;
                    case 20:
                        if (getPointer(x, y, 285, ScreenHeight - 35, 35, 35)) {
                            currentKeyDown = keyRIGHTBUTTON;
                        }
                        if (getPointer(x, y, 0, ScreenHeight - 35, 35, 35)) {
                            currentKeyDown = keyLEFTBUTTON;
                        }
                        break;
                    case 99:
                        if (getPointer(x, y, 130, 30, 60, 60)) {
                            is_dlb = true;
                        }
                        if (getPointer(x, y, 0, ScreenHeight - 50, 50, 50)) {
                            currentKeyDown = keyLEFTBUTTON;
                        }
                        if (getPointer(x, y, ScreenWidth - 50, ScreenHeight - 50, 50, 50)) {
                            currentKeyDown = keyRIGHTBUTTON;
                        }
                        break;
                }
            }
        }
    }

	public Image img_cdsc;

	public Image[] imgmenu;
	public Image[] imghead;
	public Image[] imgskill;

	// Loads the image once; a missing resource is reported and leaves the image as it was
	private Image createImage(Image img, String str) {
		if (img == null) {
			try {
				img = Image.createImage(str);
			} catch (Exception e) {
				pn("create Image error:" + str);
			}
		}
		return img;
	}

	/**
	 * Loads or frees images before switching: the logo loads logo images, the title frees logos
	 * and map images and loads the title set, and making frees the title set. subState is applied
	 * only if it fits in a byte.
	 */
	void changeState(byte state, int subState) {
		// the sub state is only taken when it fits into a byte
		if (subState <= 127 && subState >= -128) {
			GameSubState = (byte) subState;
		}
		switch (state) {
		case -3:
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
		case stateLogo:
			loadData(-1, true, 999);
			break;

		case stateTitle:
			loadData(-1, false, 999);
			loadData(2, false, 999);
			loadData(0, true, 999);
			break;
		case stateMaking:
			loadData(0, false, 999);
			break;
		}
		gameState = state;
	}

	/**
	 * Dispatches by step: -1 logos, 0 title and interface images, 1 game sprites, 2 map pack and
	 * map; is true loads and false frees. For steps 1 and 2, guage picks which single resource
	 * this call loads.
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

	/**
	 * The free branch drops only the title images and heads; the interface arrays such as imgwhere
	 * stay loaded.
	 */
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
			for (int i = 0; i < imgHead.length; i++) {
				imgHead[i] = null;
			}
			System.gc();
		}
		return true;
	}



	/**
	 * Loads one resource for each count that has a case; other counts load nothing, and 50 reports
	 * done, so drawMakeGame spends 51 frames here.
	 */
	private boolean loadData_1(boolean is, int guage) {
		boolean finish = false;


		if (guage < 0) {
			pr("error in loadData_1 guage < 0");
		} else {
			if (is) {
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


	/**
	 * Stages 1 and 2 use pack1, 3 and 4 pack2. Count 49 loads the tile sheet and sets
	 * mapBlockWidthNum, and 50 reads the map.
	 */
	private boolean loadData_2(boolean is, int guage) {
		boolean finish = false;

		int i = 0, j = 0;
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

		if (guage < 0)
			pr("error in loadData_2 guage < 0");
		else
			if (is) {
			switch (guage) {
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
				mapBlockWidthNum = imgMap.getWidth() / 16;
				break;
			case 50:
				loadMap(stage);
				finish = true;
				break;

			}
		} else {
			for (i = 0; i < imgUnit.length; i++)
				for (j = 0; j < imgUnit[i].length; j++)
					imgUnit[i][j] = null;

			clsMap();

			System.gc();
		}

		return finish;
	}

	/**
	 * Loads every game and map image in one call, the same set drawMakeGame spreads over frames,
	 * then reads the map.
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
		mapBlockWidthNum = imgMap.getWidth() / 16;
		loadMap(stage);

	}


	/**
	 * Drops every map table and the tile sheet; they must be rebuilt by loadMap before any game
	 * frame.
	 */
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
	private int diaHeight;
	private int diaWidth;
	void initSayOutQueue() {
		sayFront = sayRear = 0;
	}

	boolean sayOutQueueEmpty() {
		return sayRear == sayFront;
	}

	/**
	 * Makes the front entry the current sentence and restarts its scroll and timer.
	 */
	boolean sayOutDeQueue() {
		boolean finish = false;
		if (!sayOutQueueEmpty()) {
			outSentence = sayQue[sayFront];
			whSpeak = sayWho[sayFront];
			autoDialog = sayAuto[sayFront];
			isSaying = true;
			outWWh = 0;
			sayTime = 0;
			sayFront = (sayFront + 1) % 20;
			finish = true;
		}
		return finish;
	}

	// Ring buffer of 20 slots; one slot stays free to tell full from empty
	public boolean sayOut(String sout, int who, boolean auto) {
		boolean finish = false;
		// One slot always stays free: with sayRear 19 and sayFront 0 the ring is full, the line is
		// dropped and false returned.
		if (((sayRear + 1) % 20) == sayFront)
		{
			finish = false;
		} else {
			sayQue[sayRear] = sout;
			sayWho[sayRear] = who;
			sayAuto[sayRear] = auto;
			sayRear = (sayRear + 1) % 20;
			if (!isSaying)
				sayOutDeQueue();
			finish = true;
		}
		return (finish);
	}

	/**
	 * Down scrolls one line, up one back; auto lines also advance every 10 frames. The key is
	 * always consumed.
	 */
	void handleDialog() {
		switch (currentKeyDown) {
		case keyDOWN:
			outWWh++;
			break;
		case keyUP:
			if (outWWh > 0)
				outWWh--;
			break;
		}
		if (autoDialog) {
			if (++sayTime % 10 == 0)
				outWWh++;
		}
		currentKeyDown = keyNothing;
	}

	/**
	 * Counts how many characters the first outWWh lines use, breaking at diaWords or '\n', then
	 * draws the next line from there. Once outWWh passes the end, the sentence closes and the next
	 * queued one starts.
	 */
	void drawSentenceDialog(Graphics g) {
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		drawRectWithCorner(g, 8, 20, diaWidth, diaHeight, 0xE10807, true);
		drawRectWithCorner(g, 11, 20 + 2, diaWidth - 6, diaHeight - 4, 0xFFDF4C, true);
		if (whSpeak >= 0 && whSpeak < imgHead.length) {
			g.drawImage(imgHead[whSpeak], 8, 20 + diaHeight, Graphics.TOP | Graphics.LEFT);
		}

		int cline = 0;
		int nlcount = 0;

		int n = 0;
		while (n < outSentence.length() && (cline / 1) < outWWh) {
			nlcount++;
			if ((nlcount >= diaWords) || outSentence.charAt(n) == '\n') {
				cline++;
				nlcount = 0;
			}
			n++;
		}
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
	 * Draws up to maxline lines from index n, WordsN characters a line. '\n' ends a line and is
	 * not drawn; '&' is not drawn and restarts the line count.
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
				g.drawString(sout, strLeft, topy + (dialogSize[0] + fontHeight) * cline, 0);
				cline++;
				nlcount = 0;
				sout = "";
			}
			if (outs.charAt(n) == '&') {
				nlcount = 0;
			}

			n++;
		}
	}

	/**
	 * Scrolls strout up 2 pixels a frame from frameEffectTopY; down or fire jumps 20 pixels, up
	 * goes back 40, and back resets and returns true.
	 */
	boolean drawFullScreenSentence(Graphics g, String strout, String head) {

		g.setClip(0, 0, ScreenWidth, ScreenHeight);

		g.setColor(0X000000);
		g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		g.drawImage(imgbreak, 0, 0, 0);

		int cline = 0;
		int nlcount = 0;
		int n = 0;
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
		outFrame += 2;
		drawBottomButton(g, "", "返回", 0xFFFFFF);
		g.setColor(0XFFFFFF);
		g.drawString(head, ScreenWidth >> 1, 10, Graphics.TOP | Graphics.HCENTER);
		switch (currentKeyDown) {
		case keyRIGHTBUTTON:

			outWWhf = outFrame = 0;
			currentKeyDown = keyNothing;
			return true;

		case keyLEFTBUTTON:
		case keyFire:
		case keyDOWN:
			outFrame += 20;
			currentKeyDown = keyNothing;
			break;

		case keyUP:
			outFrame -= 40;
			currentKeyDown = keyNothing;
			break;
		}
		return false;
	}

	private Image imgCard;

	private Image imgZhu;


	// 用图片字体绘制字符串，type 0 与 type 1 的图片起始字符不同
	private void fontdrawString(Graphics g, int type, String Str, int Left,
			int Top, int pic) {
		// A one-character String's hashCode is its char value; minus 32 gives offset, which picks
		// the glyph cell. Strip 0 starts at '0'; strip 1 starts three cells earlier, so '0' is
		// cell 3.
		for (int i = 0; i < Str.length(); i++) {
			int asc = Str.substring(i, i + 1).hashCode();
			int x = (picFontWidth[pic] + fontOffSet) * i + Left;
			int y = Top;
			int offset = asc - 32;
			if (type == 0) {
				g.setClip(x, y, picFontWidth[pic], numImg[pic].getHeight());
				g.drawImage(numImg[pic], x - (offset - 16) * picFontWidth[pic], y, Graphics.TOP | Graphics.LEFT);
			}
			if (type == 1) {
				// Numbers drawn near the bottom or top edges get a small fixed shift to sit inside
				// their boxes.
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
					g.drawImage(numImg[pic], x - (offset - 16) * picFontWidth[pic], y, Graphics.TOP | Graphics.LEFT);
					break;
				case 1:
					g.drawImage(numImg[pic], x - (offset - 13) * picFontWidth[pic], y, Graphics.TOP | Graphics.LEFT);
					break;
				default:
					break;
				}
			}
		}
		g.setClip(0, 0, NVCanvas480.ScreenWidth, NVCanvas480.ScreenHeight);
	}

	/**
	 * Draws either label only when it is not empty.
	 */
	private void drawBottomButton(Graphics g, String left, String right,
			int color) {
		g.setClip(0, 0, NVCanvas480.ScreenWidth, NVCanvas480.ScreenHeight);
		g.setColor(color);
		if (left.length() != 0) {
			g.drawString(left, 1, NVCanvas480.ScreenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
		}
		if (right.length() != 0) {
			g.drawString(right, NVCanvas480.ScreenWidth - 1, NVCanvas480.ScreenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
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

	/**
	 * Adds one card of type; returns false when the count already stands at 900 or the type is
	 * outside the named cards.
	 */
	boolean addCard(int who, int type) {
		boolean re = false;
		if (playerCard[who][type] < MAX_CARD_NUM) {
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

	/**
	 * Like addCard but adds in cards in one step.
	 */
	boolean addCard1(int who, int type, int in) {
		boolean re = false;
		if (playerCard[who][type] < MAX_CARD_NUM) {
			if ((type >= 0) && (type < cardName.length)) {
				playerCard[who][type] += in;
				re = true;
			} else
				pn("no like this card type");
		} else {
			pn("this type card is MAX");
		}
		return re;
	}

	/**
	 * Returns false for an invalid seat or type, or when none is held.
	 */
	boolean delCard(int who, int type) {
		boolean re = true;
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

	/**
	 * Sets every card count of one seat to zero.
	 */
	void clearCard(byte who) {
		for (int i1 = 0; i1 < playerCard[who].length; i1++) {
			playerCard[who][i1] = 0;
		}
	}

	// 日期加一天；返回0表示进入新月份，1表示进入新年，否则-1
	byte CountDate() {
		byte re = -1;
		day++;
		// Gregorian leap-year rule: divisible by 4 and not by 100, or divisible by 400.
		if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
			M12[1] = 29;
		} else {
			M12[1] = 28;
		}
		// Day 31 of month 4 (30 days) becomes day 1 of month 5 and returns 0.
		if (day > M12[month - 1]) {
			month++;
			day = 1;
			re = 0;
		}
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
			// style 0 redraws until a living seat with status 0 comes up.
			do {
				re = Math.abs(rnd.nextInt()) % totalPlayer;
			} while ((!playerAlive[playerIndex[re]])
					|| (playerPara[playerIndex[re]][7] != 0));
			break;
		case 1:
			// -1 when no other living player has entry 7 zero, as the draw below would never end.
			for (re = totalPlayer - 1; re >= 0 && (!playerAlive[playerIndex[re]]
					|| playerPara[playerIndex[re]][7] != 0 || playerIndex[re] == currentPlayer); re--);
			if (re < 0)
				return -1;
			do {
				re = Math.abs(rnd.nextInt()) % totalPlayer;
			} while ((!playerAlive[playerIndex[re]])
					|| (playerPara[playerIndex[re]][7] != 0)
					|| (playerIndex[re] == currentPlayer));
			break;
		default:
			break;
		}
		if (re < 0) {
			pn("error in rndAPeople(int style)");
		}
		return playerIndex[re];
	}

	// 随机选取地图上一个无人停留的普通地块
	private int rndAPath(int style) {
		// Redraws until a cell with no item and nobody on it comes up.
		int re = -1;
		switch (style) {
		case 0:
			do {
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

	/**
	 * Every seat starts with a full charge of 111 and the skill ready.
	 */
	private void 猪初始化() {
		for (int i1 = 0; i1 < 4; i1 += 1) {
			playerAbilit[i1] = 111;
			playerSuperAttack[i1] = true;
		}
	}

	/**
	 * After a roll of walkC, adds 6-walkC to the charge, so a 1 adds 5 and a 6 adds nothing;
	 * reaching 111 makes the skill ready.
	 */
	private void 猪进(int who, int walkC) {
		if ((playerAbilit[who] >= 111) && (playerSuperAttack[who] == true)) {

		} else {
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
		// A CPU uses a ready skill one turn in three; the human uses it with key 48, which the
		// skill icon tap sends.
		if (playerSuperAttack[who] == true) {
			if (rightMe == false) {
				// 三分之一可能使用特技
				if (Math.abs(rnd.nextInt()) % 3 == 1) {
					re = true;
				}
			} else {
				if (currentKeyDown == 48) {
					currentKeyDown = keyNothing;
					re = true;
				}
			}
		}
		return re;
	}

	/**
	 * Runs the current player's skill one step per frame while no dialog or animation plays. Seat
	 * 0 gains a random card, seat 1 jumps to a chosen or random free cell, seat 2 asks a random
	 * other walker for a tenth of their money, and seat 3 takes 10 points from each seat after the
	 * first that holds more than 10.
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
					if (bePayer < 0) {
						// nobody to ask: cancelled, the skill stays ready
						猪状态 = 99;
						break;
					}
					changeDrawPoint(2);
					猪状态 = 2;
					break;
				case 2:
					if (moveDrawPointTo((mapPath[playerPara[bePayer][0]][1]),
							mapPath[playerPara[bePayer][0]][2])) {
						// An even chance: a negative nextInt means the request is refused.
						if (rnd.nextInt() < 0) {
							sayOut("有钱也不给你", bePayer, true);
							猪状态 = 100;
						} else {
							sayOut("下次别找我要拉!", bePayer, true);
							sayOut("向" + playerName[bePayer] + "讨得"
									+ (playerMoney[bePayer] / 10) + "元", -1,
									true);
							sayOut("谢谢你，你真是我的再生父母!", currentPlayer, true);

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
				// At 100 the charge drops by 10 each frame until below zero, then the skill is
				// spent and the turn ends; from 111 that takes twelve frames.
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

	/**
	 * Draws the charge bar: while charging, 30+charge pixels of yellow over a 150-pixel red bar,
	 * so 60 shows 90 pixels; when full, a blinking full bar and an alternating skill icon.
	 */
	private void 画猪(int who,Graphics g){
		g.setClip(0, 0, NVCanvas480.ScreenWidth, NVCanvas480.ScreenHeight);
		if(playerAbilit[who]<111){
			Skill=false;
			g.setColor(0xff0000);
			g.fillRect(48,(NVCanvas480.ScreenHeight-10), 150, 5);
			g.setColor(0xffff00);
			if(playerAbilit[who]>0){
				g.fillRect(48,(NVCanvas480.ScreenHeight-10),30+playerAbilit[who], 5);
			}
		}
		if(playerAbilit[who]>=111){

			Skill=true;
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
				g.drawImage(imgskill[0], NVCanvas480.ScreenWidth-95, NVCanvas480.ScreenHeight-42, Graphics.TOP | Graphics.HCENTER);
				break;
			case 3:
				g.drawImage(imgskill[1], NVCanvas480.ScreenWidth-95, NVCanvas480.ScreenHeight-42, Graphics.TOP | Graphics.HCENTER);
				break;
			default:
				break;
			}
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

		g.drawImage(imgZhu, 14, NVCanvas480.ScreenHeight-15, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Drags are buffered except on the activation screen and under the gift overlay.
	 */
	@Override
	protected void pointerDragged(int x, int y) {
		
		if (gameState != 26 && is_dlb == false) {
			boolean b = bufferTrackPos(x, y);
			executePointerDragged(b);
		}
	}

	/**
	 * Once three points are buffered, computes the difference from the first point to the third.
	 */
	public void executePointerDragged(boolean b) {
		if (b) {
			int x1 = trackPosBuffer[0][0];
			int y1 = trackPosBuffer[0][1];
			int x2 = trackPosBuffer[2][0];
			int y2 = trackPosBuffer[2][1];
			xx = x2 - x1;
			yy = y2 - y1;
		}
	}

	/**
	 * Zeroes all three points and the write index.
	 */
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
		// True when the third point is written; the next call resets first, so points 1-3, 4-6 and
		// so on form separate groups.
		boolean result = false;
		if (trackBufPos >= TRACK_POS_BUF_DEPTH) {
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

	/**
	 * Stores is_yindao as one boolean in record 1 of dfwis_yindao through rwRecord, which replaces
	 * the store.
	 */
	public static void saveyingdao() {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeBoolean(is_yindao);
			bos.close();
			dos.close();
		} catch (Exception ex) {
		}

		byte[] _outByte = bos.toByteArray();
		rwRecord(false, _outByte, "dfwis_yindao");

	}

	/**
	 * A missing or unreadable record leaves is_yindao at its current value.
	 */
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

	/**
	 * Reads record 1, or on write deletes the store and saves _data as its only record. Writing
	 * with null data does nothing, and any error returns null.
	 */
	public static byte[] rwRecord(boolean _isReadRecord, byte[] _data,
			String _rmsName) {
		byte[] tempData = null;
		RecordStore recordStore = null;

		if (_data != null || _isReadRecord) {
			if (!_isReadRecord) {
				try {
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
}//end of class
