package com.raldelio.qmdfwqd;
import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Canvas that runs on its own thread through Runnable; the key codes, state codes and screen size
 * it uses are declared here.
 */
public class NVCanvas480 extends Canvas implements Runnable {
    /**
     * Static handle to the canvas; it stays null until something assigns it, so callers reached
     * before that must check for null.
     */
    public static NVCanvas480 sinstance = null;

    /**
     * The seven direction and soft-key codes are negative and fit in a byte, so they never collide
     * with the non-negative character key codes that Canvas reports.
     */
    public static final byte keyUP = -1;        //上
    public static final byte keyDOWN = -2;        //下
    public static final byte keyLEFT = -3;        //左
    public static final byte keyRIGHT = -4;        //右
    public static final byte keyFire = -5;        //中间
    public static final byte keyLEFTBUTTON = -6;        //软键左
    public static final byte keyRIGHTBUTTON = -7;        //软键右

    /**
     * Marker meaning no key is pressed. It is an int because 9999 does not fit in a byte, unlike
     * the codes above.
     */
    public static final int keyNothing = 9999;

    /**
     * These payment and wap state codes are negative bytes, so they can be stored in the byte
     * gameState without overlapping the final byte state constants.
     */
    static final byte state_pay = -20;
    static final byte state_pay_c = -21;
    static final byte state_pay_s = -22;
    static final byte state_wap = -23;
    public static final int activing = 1;

    /**
     * Static, so the current state is shared by every instance and keeps its value for as long as
     * the class stays loaded.
     */
    public static byte gameState = 0;

    private static final byte active = -3;

    private static int tryTime = 400;

    /**
     * Depth of trackPosBuffer. Resizing the buffer needs a matching change here, because the
     * constant is public.
     */
    public final static int TRACK_POS_BUF_DEPTH = 3;

    int inyindao;

    /**
     * Blank final fields such as this one must be assigned exactly once in every constructor, or
     * the class will not compile.
     */
    private final int frameTopH;
    private final int frameBottomH;

    public static int sends = 0;

    private final int diaLeft;
    private final int diaTop;
    private final int fullSentencestrLeft;
    private final byte diaMAXLine;
    private int fullSentencesFontNums;

    /**
     * Channel values are 0 to 255. A stays below 128, so argb remains a positive int.
     */
    public static int A = 117, R1 = 24, G = 24, B = 100;
    /**
     * Computed once when the class loads. Changing A, R1, G or B later does not update argb. With
     * the values shown, 117<<24 | 24<<16 | 24<<8 | 100 gives 0x75181864, a dark blue at about 46%
     * opacity.
     */
    public static int argb = A << 24 | R1 << 16 | G << 8 | B;
    public static int oldNormalAlpha = 0;


    private Image imgMap, imgDate, imgWind, imgCard, imgDie;

    private Image imgZhu, imgSubShot, imgBaby;
    private Image imgTitle;

    private Image gauze;
    private Image imgStatusBar;
    int facet;
    private byte activePlayer;
    private int mapBlockWidthNum;
    private int mapHeight;

    private int mapWidth;
    private int frameEffectTopY;
    private byte[][] mapPic;
    private byte[][] mapNPC;
    private byte[][] mapPass;
    public boolean menusystem;

    private boolean playerWalkDir;
    private int diaWidth, diaHeight;
    private final int fullSentencesMaxLine;
    private int diaWords;
    /**
     * Default canvas size of 320 by 480, the same size as the number in the class name. These are
     * shorts, so any assigned size must stay below 32768.
     */
    public static short ScreenWidth = 320;
    public static short ScreenHeight = 480;
    public Image imgbreak;
    boolean is_qclb;
    public Image imgyes;
    public Image imgno;
    public Image imgjt;
    public int indlb, indlb1;
    public Image lbtuichu;

    public Image[] imgsound;
    public Image imgstop;
    public SMS480 sms_activate;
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
    byte JHRMS;
    public byte is_shiwan;
    byte JSRMS;
    byte DTRMS;
    int whSpeak;
    public int roletime;

    static boolean is_roll;
    public static SMS480 sms;
    public int loadtime;

    private boolean tuichu;

    public int tonewstate;
    public int tostate;
    public int tosubstate;
    public byte tempstate;
    public byte tempSubstate;
    public byte tempSubSubstate;

    private byte playerPosition;
    private byte playerFaceDirect;

    byte[][] mapPath;
    byte[][] mapBuild;

    byte[] mapPathAssitant;
    byte[] mapBuildAssitant;
    Music music;
    /**
     * is_yindao starts as true and is_Card starts as false. Both are static, so they are shared by
     * all instances.
     */
    static boolean is_Card, is_yindao = true;
    Image demo;
    boolean shaizi;
    boolean people1, people2, people3, people4;
    VolumeControl vc;
    int vool;
    short month;
    long alltime;
    byte bakp;
    boolean place1, place2, place3;
    boolean player2, player3, player4;
    Image gift;
    short xabak;
    short yabak;
    boolean kapian;
    short day;
    Calendar rightNow;
    short year;
    /**
     * Names of the four music tracks, indexed 0 to 3. An index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] AllMusic = {"game1", "game2", "game3", "game4"};
    boolean no_music = true;
    public boolean is_music = true;
    int music_vol_time;
    boolean thistime = false;
    boolean is_luzhang;
    long lasttime;

    Image img_yyk, img_yyg;
    public Image lingqu;

    int head_time, head_time1;
    boolean is_ok;
    boolean is_first = true;

    public boolean is_hide;
    public Image[] imgban, imgcard, imgwhere, imgyon, imghead, imgskill, imgmenu;
    public Image img_ksyx, img_gdyx, img_cdyyk, img_cdyyg, img_jxyx;
    public Image jhjx;
    public Image[] jhqd;
    public Image jihuo1, jihuo0;
    public Image img_cdbz, img_cdsc;
    public Image img_gy;
    Image img_URL;

    /**
     * Arguments 0, 0 and 8 select Font.FACE_SYSTEM, Font.STYLE_PLAIN and Font.SIZE_SMALL. The font
     * is fixed when the class loads.
     */
    private static final Font font = Font.getFont(0, 0, 8);
    // falls back to 18 when the font reports no width for a CJK character
    private static final int fontWidth = font.charWidth('\u56fd') == 0 ? 18 : font.charWidth('\u56fd');
    /**
     * Line height of the same font, read once. Text layout that relies on it does not follow any
     * later font change.
     */
    private static final int fontHeight = font.getHeight();

    /**
     * A single static Random shared by everything that draws random numbers here. The instance
     * field rnd is a separate generator.
     */
    public static Random rand = new Random();
    final byte road_0;
    final byte road_1;
    final byte rNor_0;
    final byte rNor_1;
    final byte build_0;
    final byte build_1;
    byte[] stateAnimation;
    int[] aniObjX, aniObjY, aniX, aniY, aniFrame;
    boolean[] aniAlive;
    byte[] aniType;

    short sLeft, sTop, sRight, sBottom;
    float x1, y1, z1;
    int dCount;

    public Image[] imgyd;

    static int cardID;
    static int itemnum;
    public String[] Help_string;
    boolean Skill;
    public Image[] dlbtb;
    public Image[] gamemenu;
    public int helpY;
    public Image imgmohu;
    private boolean inComingCall;
    public int inlq0, inlq1;
    public boolean is_caidan;
    boolean is_dilei;
    public boolean is_dlb;
    public int jttime;
    public int keyCode;
    int keyX, keyY;
    public String[] lst_string;
    int menutime;
    int mleft;
    int mtop;
    public Player musicPlayer;
    long nowtime, nowtime1, nowtimes;
    int outWWh;
    int px1, py1;
    int rndNum;
    int show;
    public int state_pay_id;
    int storeKey;
    int t2;
    public Image tc;
    short x;
    int xtemp;
    public int xx;
    short y;
    int ytemp;
    public int yy;
    int zy;
    /**
     * Rows are positions kept for tracking and trackBufPos is the write index. That index must
     * stay below the buffer length.
     */
    public int[][] trackPosBuffer;
    private short trackBufPos;
    public boolean SMSVisible;
    private boolean tryState;
    public final int ALPHW;
    public String strhelp;
    public boolean ismusic;
    private final byte statefashou;
    String strPay, strPay1, strPay2, strPay3;
    String str0, str1, str2;
    String str_GamePay0, str_GamePay1, str_GamePay2;
    private final boolean noLogoNAbout;
    private final boolean isMotor;
    private byte yz;
    public byte stage;
    private byte totalStage;
    public final byte MAX_PLAYER;
    public byte totalPlayer;
    private final boolean hasAI;
    private final boolean isAuto;
    private Random rnd;
    private byte playerX, playerY;
    private final byte leftDisX;
    private final byte leftDisY;
    private int playerXA, playerYA;
    private byte walkframecount;
    private byte walkCount;
    private final byte STEPFRAME;
    private final byte STEP_OFFSIDEX;
    private final byte STEP_OFFSIDEY;
    private boolean rightMe;
    private byte playerPoint;
    private byte currentPlayer;
    byte[] playerIndex;
    private byte[][] playerPara;
    private final int[] playerColor;
    private boolean[] playerAlive;
    private short exponent;
    private final int MONEY_BASE;
    private final short[] payBuild_BASE;
    private final short[] buyBuild_BASE;
    private final short[] payBuild21_BASE;
    private final short[] buyBuild21_BASE;
    /**
     * Money and building prices are longs, so large totals do not overflow an int.
     */
    private long[] playerMoney;
    private long[] payBuild21;
    private long[] buyBuild21;
    private long[] payBuild;
    private long[] buyBuild;
    private int[] buildCount;
    private final int DIAN_BASE;
    private int[] playerDian;
    private final int MAX_CARD_NUM;
    private int[][] playerCard;
    private byte[] cardFact;
    private int cardFactLength;
    private byte hospitalInRoad;
    private final byte FINAL_hospital;
    byte GameSubState;
    byte GameSubSubState;
    private final byte stateLogo;
    public final byte stateTitle;
    private final byte stateMaking;
    public final byte stateGame;
    private final byte stateOver;
    private final byte statemusic;
    private final byte stateset;
    private final byte statehelp;
    private final byte stateabout;
    private final byte stateload;
    private final byte statetuichu;
    private final byte statetuichu_URL;
    private final byte stateshop;
    private final byte more_URL;
    private final byte statezt;
    private final byte statejhts;
    private Image[] imgLogo;
    private Image[] imgPlayer;
    private Image[][] imgUnit;
    private Image[][] imgRoadItem;
    private Image[] imgCursor;
    private Image[] numImg;
    private Image[] imgBoom;
    private Image[] imgHead;
    private Image[] imgAr;
    private Image[] imgStart;
    private boolean going;
    private boolean web;
    public boolean is_fasong;
    private long fasong;
    private int gameFlag;
    int injh;
    long lastFrameTime;
    int fps;
    int totlaFrame;
    long min;
    boolean isSaying;
    boolean is_lasttime;
    long delayTime;
    int log;
    int smsMoveY;
    private String[] mainMenuString;
    byte menuItem;
    byte focus;
    private String[] mainMenuString2;
    private String[] mapName;
    public int[][] msroleXY;
    public boolean time;
    private int makingCount;
    public int talkString_y;
    String prop;
    byte cpuReCard;
    int cpuReBuild;
    int cpuReRoad;
    final boolean[] whichCanBeOpen;
    int handleCupState;
    int handleCupDelay;
    int DELAYTIME;
    String[] selectMenu;
    byte gameMenu;
    String gameMenuBuffer;
    boolean[] initPlayerCardList;
    String[] systemMenuStr;
    byte systemMenu;
    boolean fromLoad;
    boolean isTriger;
    byte trigerState;
    byte trigerPosition;
    byte trigerType;
    byte handleState;
    String[] rndString;
    int[] rndEIndex;
    int rndEType;
    int rndEState;
    int whichRndBuild;
    byte moveDrawPointState;
    int buyState;
    int buyWho;
    byte buyFocus;
    String[] buyMenu;
    String[] buyString;
    String[] strEmpty;
    String[] build21;
    String[] yesNo;
    int conBuildState;
    int conBuildSubState;
    byte build_owner;
    byte build_level;
    int build_ID;
    int path_ID;
    byte happendInt;
    String[] strTemp;
    String[] dieArray;
    int drawPoint;
    byte currentUseCard;
    byte currentCardUser;
    int cardDelay;
    int handleSubState;
    byte beRobPeople;
    boolean[] whoIsAt;
    byte cursorState;
    boolean is_qz;
    boolean isAnimation;
    final byte aniNum;
    private final boolean cursorAtCurrent;
    byte[] cardList2;
    int cardList2Length;
    byte currentSelected;
    byte excursionY;
    byte menuBottom;
    byte menuMid;
    boolean isListInit;
    int[] listPara;
    final byte[] listFinal;
    boolean isDownRe;
    byte reID;
    byte LTopX;
    byte LTopY;
    short xa;
    short ya;
    private final int drawMode;
    boolean isNarrow;
    int currentKeyDown;
    final int maxSentens;
    String[] sayQue;
    int[] sayWho;
    boolean[] sayAuto;
    int sayRear;
    int sayFront;
    boolean autoDialog;
    int sayTime;
    String outSentence;
    private final byte[] dialogSize;
    int outWWhf;
    int outFrame;
    int[] picFontWidth;
    int fontOffSet;
    byte[] M12;
    /**
     * The fields named 猪, 猪草 and 猪状态 use the identifiers exactly as declared. Only their types are
     * known here: the first two are final.
     */
    private final boolean 猪;
    private boolean[] playerSuperAttack;
    private int[] playerAbilit;
    private final int 猪草;
    private int 猪状态;
    private int bePayer;
    byte[][][] buildPosition;
    byte[][] itemPosition;
    String strAbout;
    String strHelp;
    String[] playerName;
    final byte[] cardIndex;
    String[] cardName;
    int[] cardPrice;
    String[][][] itemSayOut;
    String[][][] playerSayOutSen;
    String[][] stateSayOut;
    /**
     * Flag telling the canvas whether the screen must be drawn again.
     */
    private boolean needRepainted;
    public int tempvol;
    private Image imgelogo;
    private Image imgelogo1;
    /**
     * Block size is final, so it is set in the constructor and stays fixed afterwards.
     */
    public final int BlockWidth;
    public final int BlockHeight;
}
