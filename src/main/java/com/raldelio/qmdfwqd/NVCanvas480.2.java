package com.raldelio.qmdfwqd;

import cn.cmgame.billing.api.GameInterface;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class NVCanvas480 extends Canvas implements Runnable{
    public static NVCanvas480 sinstance = null;

//-------------------------------------------------------
//                       全局变量
//-------------------------------------------------------
    public static short ScreenWidth = 320;
    /**
     * Both values are static, and the constructor adds yz to the height, so building a second
     * canvas would add the correction again.
     */
    public static short ScreenHeight = 480;

    public boolean is_music = true;
    //-------------------------------------------------------
    //                     存  档  相  关
    //-------------------------------------------------------
    public int[][] trackPosBuffer = new int[3][2];          //临时存档头结构
    private short trackBufPos = 0;
    public boolean SMSVisible=false;
    private boolean tryState = false;
    public final int ALPHW =2;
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
    private byte yz=0;                                //屏幕高度修正
    //-------------------------------------------------------
    //                       阶段变量
    //-------------------------------------------------------
    public byte stage = 1;                            //地图
    private byte totalStage = 3;                      //地图总数
    public final byte MAX_PLAYER = 4;                 //最大玩家数

    public byte totalPlayer = 2;                     //玩家数
    private final boolean hasAI = true;                //是否有AI
    private final boolean isAuto = false;              //是否自动摇点数
   
    private Random rnd = new Random();
    //-------------------------------------------------------
    //                       显示变量
    //-------------------------------------------------------
    private byte playerX = 0;                         //角色X坐标的初始值
    private byte playerY = 0;                         //角色Y坐标的初始值
    private final byte leftDisX = 7;                  //到达指定格的左偏移X
    private final byte leftDisY = 10;
    private int playerXA = 0;                         //应该到的X
    private int playerYA = 0;                         //应该到的Y
    private byte walkframecount = 0;                  //记录行走图显示的帧次序
    private byte walkCount = 0;                        //记录角色所走过的格子数
    private final byte STEPFRAME = 4;                 //每格画面数
    private final byte STEP_OFFSIDEX = 8;             //走每格的偏移象素X
    private final byte STEP_OFFSIDEY = 4;             //走每格的偏移象素Y
    private boolean rightMe = true;                   //角色是否朝向右
    //-------------------------------------------------------
    //                       变量
    //-------------------------------------------------------
    private byte playerPoint = 0;                     //玩家号
    private byte currentPlayer = 0;                   //当前玩家
    byte[] playerIndex = new byte[4];                //该局的玩家
    private byte[][] playerPara = new byte[4][20];
    /**
     * Colours are listed in player-slot order from 0 to 3, so this array must keep MAX_PLAYER
     * entries.
     */
    private final int[] playerColor ={0xf6ff8d,0xff0000,0x00ff00,0x0000ff};
    private boolean[] playerAlive = new boolean[4];
    /**
     * exponent is the multiplier that the *_BASE price tables are scaled by when the long arrays
     * below are filled.
     */
    private short exponent = 1;					//倍率系数
    private final int MONEY_BASE = 20000;
    /**
     * payBuild_BASE and buyBuild_BASE must match in length, because payBuild and buyBuild take
     * their sizes from these two tables.
     */
    private final short[] payBuild_BASE = {200,400,600,1000,1200};
    private final short[] buyBuild_BASE = {200,400,600,1000,1200};
    private final short[] payBuild21_BASE = {600,800,1000,1200,1500};
    private final short[] buyBuild21_BASE = {600,800,1000,1200,1500};
    private long[] playerMoney           = new long[4];                                      //各玩家资金
    private long[] payBuild21                = new long[payBuild21_BASE.length];                    //新增建筑物土地收取费
    private long[] buyBuild21         = new long[buyBuild21_BASE.length];             //新增建筑物土地购买费
    private long[] payBuild               = new long[payBuild_BASE.length];                         //土地收取费
    private long[] buyBuild             = new long[buyBuild_BASE.length];                          //土地购买费
    private int[] buildCount             = new int [4];
    private final int DIAN_BASE = 0;
    private int[] playerDian         = new int[4];                                           //点卷
    private final int MAX_CARD_NUM      = 900;
    private int[][] playerCard   = new int[4][30];                                    //卡牌种类及数量
    /**
     * cardFact holds up to 100 entries, and cardFactLength gives how many of them are in use.
     */
    private byte[] cardFact              = new byte[100] ;
    private int cardFactLength = 0;
    private byte hospitalInRoad              = 0;                                      //医院所在的位置
    private final byte FINAL_hospital = 3;                                      //医院所关押的回合
    //-------------------------------------------------------
    //                        状态变量
    //-------------------------------------------------------
    byte GameSubState    = 0;                   		                   	    //游戏子状态
    /**
     * Together with GameSubState, this value picks a step inside the current top-level state, and
     * changing state may reset both.
     */
    byte GameSubSubState = 0;                                                   //游戏子子状态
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
    /**
     * The state codes are not a continuous range: 0 to 11 are in order, and 25, 26, 77 and 99 are
     * separate codes, so no state can be found by arithmetic on the range.
     */
    private final byte statetuichu_URL    = 99;
    private final byte stateshop           = 25;
    private final byte more_URL     = 77;
     private final byte statezt     = 11;
    private final byte statejhts     = 26;
    
    //-------------------------------------------------------
    //                        图片
    //-------------------------------------------------------
    private Image[] imgLogo               = new Image[2];
    
    private Image[] imgPlayer             = new Image[4];

    private Image[][] imgUnit             = new Image[40][4];                    // 各种土地建筑
    private Image[][] imgRoadItem          = new Image[20][4];                     //道路物品
    private Image[] imgCursor           = new Image[1];                      // 各种鼠标
    private Image[] numImg          = new Image[2];  
    private Image[] imgBoom              = new Image[4];  
    private Image[] imgHead              = new Image[4]; 
    private Image[] imgAr             = new Image[2];  
    private Image[] imgStart             = new Image[4]; 
    
//-------------------------------------------------------
//                         标志
//--------------------------------------------------------
    private boolean going  = true;
    private boolean web  =false;

    public boolean is_fasong=true;
    private long fasong=0;

    private int gameFlag=0;
    int injh=0;
    long lastFrameTime;
    int fps=0;
    int totlaFrame=0;
    long min=Runtime.getRuntime().totalMemory();
    boolean isSaying=false;
    boolean is_lasttime=false;
    long delayTime=0;
    int log=0;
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
    byte focus = 0;
    private String[] mainMenuString2 = {"人数","主角","地图"};
    private String[] mapName = {"绿意江南","遗失古城","霓裳新贵","神梦之城"};

    public int[][] msroleXY={
            {114,68},{65,135},{24,203}
    };

    public  boolean time=true;
    private int makingCount = -1;
    int dCount=0;

    public Image[] imgyd = new Image[6];

    public int talkString_y=30;
    String prop="礼包\n要怎么才能干掉其他角色呢？出阴招，使用道具了，购买大礼包,礼包内包含所有道具各一个";
    
    byte cpuReCard = -1;
    int  cpuReBuild = -1;
    int  cpuReRoad = -1;
    /**
     * There are 31 entries, all set to true, so every index from 0 to 30 counts as openable.
     */
    final boolean[] whichCanBeOpen = {true,true,true,true,true,true,true,true,true,true,
                                      true,true,true,true,true,true,true,true,true,true,
                                      true,true,true,true,true,true,true,true,true,true,
                                      true};
    int handleCupState = -1;
    int handleCupDelay = 0;
    int DELAYTIME = 0;
    
String[] selectMenu = {"骰子","卡片"};
byte gameMenu = 0;
String gameMenuBuffer = "1";
boolean[] initPlayerCardList = new boolean[4];
String[] systemMenuStr = {"返回游戏","保存游戏","声音设置","游戏帮助","返回主菜单"};
byte systemMenu = 0;
boolean fromLoad = false;
boolean isTriger = false;
byte trigerState = 0;
byte trigerPosition = -1;
byte trigerType = -1;
    
byte handleState = 0;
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
/**
 * rndEIndex holds one index for each entry in rndString, so both arrays must keep the same length
 * of 10.
 */
int[] rndEIndex = {0,1,2,3,4,5,6,7,8,9};
int rndEType = -1;
int rndEState = -1;
int whichRndBuild = -1;
byte moveDrawPointState = 1;
int buyState = 0;
int buyWho = 0;
byte buyFocus = 0;
String[] buyMenu = {"买","卖"};
String[] buyString = new String[100];
String[] strEmpty = {"     ","     "};

    
String[] build21 = {"旅馆","娱乐城"};
String[] yesNo = {"是","否"};
int conBuildState = -1;
int conBuildSubState = 0;
byte build_owner = -1 ;
byte build_level = 0 ;
int build_ID = -1;
int path_ID = -1 ;
byte happendInt = 0;
String[] strTemp = new String[100];

String[] dieArray = new String[]{"1点","2点","3点","4点","5点","6点"};

int drawPoint = -1;
byte currentUseCard = -1;
byte currentCardUser = -1 ;
int cardDelay = 0;
int handleSubState = 0;
byte beRobPeople = -1;
boolean[] whoIsAt = new boolean[5];
byte cursorState = 1;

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
        // listFinal is indexed in parallel with other per-list data; its first entry, 3, differs
        // from the other entries, which are 10.
        listFinal = new byte[]{3,10,10,10};
        isDownRe = false;
        reID = 0;
        LTopX = 0;
        LTopY = 0;
        xa = 0;
        ya = 0;
        drawMode = 0;
        isNarrow = false;
        currentKeyDown = 9999;
        maxSentens = 20;
        sayQue = new String[20];
        sayWho = new int[20];
        sayAuto = new boolean[20];
        sayRear = 0;
        sayFront = 0;
        autoDialog = false;
        sayTime = 0;
        outSentence = "";
        // dialogSize gives a size for each dialog mode, with index 0 holding 1.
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
        // These are the day counts for each month of a non-leap year, with February fixed at 28.
        M12 = new byte[]{31,28,31,30,31,30,31,31,30,31,30,31};
        猪 = true;
        playerSuperAttack = new boolean[4];
        playerAbilit = new int[4];
        猪草 = 111;
        猪状态 = -1;
        bePayer = 0;
        // Each entry is an {x, y} offset indexed by building level; level 0 is left empty because
        // no building is drawn at that level.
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
         // Full-screen mode is requested before anything reads the screen size or builds images,
         // so later sizing works on the whole display rather than on a window that leaves room for
         // soft keys.
         setFullScreenMode(true);
         // Both static handles are set before SMS480.initQY and before the game thread starts, so
         // any code that reaches back through SMS480.mainInstance or sinstance finds this canvas
         // and not null.
         SMS480.mainInstance = this;
         sinstance = this;
         needRepainted = true;
         // initQY receives the screen size as it stands here, before the yz correction below is
         // added, so it always gets the unadjusted 320 by 480 values.
         SMS480.initQY(ScreenWidth, ScreenHeight);
        tempvol = 0;
         // yz is 0 as declared, so the height stays 480; a non-zero yz would change the height
         // only after initQY has already been given the old value.
         ScreenHeight +=yz;
         // imgbreak is passed here before it has been loaded; the call only reads "/logo.png" into
         // imgelogo.
         imgelogo = createImage(imgbreak, "/logo.png");
         imgelogo1 = createImage(imgelogo1, "/logo1.png");
         // This rounds up so that 16 blocks always cover the whole width; with a width of 320 it
         // gives 320 / 16 = 20 exactly, while a width of 330 would give 20 + 1 = 21.
         BlockWidth = ScreenWidth % 16 == 0 ? ScreenWidth / 16 : ScreenWidth / 16 + 1;
         BlockHeight = 30;
         // This runs before changeState, so whatever the title state needs from initSoMany is
         // already set up when the state is entered.
         initSoMany();
         // The game starts straight on the main menu because noLogoNAbout is true and the logo
         // state is never entered from here.
         changeState(stateTitle,0);//进入主菜单
         loadyingdao();
         // The title background is loaded after changeState, so anything the title state draws in
         // its first frame must not rely on imgbreak being set yet.
         imgbreak = createImage(imgbreak, "/break480.png");
        imgyes = createImage(imgyes,"/yes.png");
        imgno = createImage(imgno,"/no.png");
         imgjt = createImage(imgjt,"/jt.png");
         imgsound = new Image[2];
         imgstop = createImage(imgstop, "/stop.png");
        // Sound icons are loaded from "/sound0.png" and "/sound1.png"; the count comes from
        // imgsound.length, which is 2.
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
            // Opening with createIfNecessary set to false means a first run, with no "rmsjh"
            // store, throws an exception and drops into the catch block.
            RecordStore payRecord = RecordStore.openRecordStore("rmsjh", false);
            byte[] data = payRecord.getRecord(1);
            // Byte 0 of record 1 holds the activation flag, and byte 1 holds is_shiwan; a record
            // shorter than 2 bytes throws and falls into the catch block.
            JHRMS = data[0];
            is_shiwan = data[1];
            payRecord.closeRecordStore();
        } catch (Exception e) {
            JHRMS = 0;
        }
            try {
                // The character unlock flag is read on its own from a separate "rmsjs" store, so a
                // missing store leaves JSRMS at 0 without touching JHRMS.
                RecordStore payRecord = RecordStore.openRecordStore("rmsjs", false);
                JSRMS = payRecord.getRecord(1)[0];
                payRecord.closeRecordStore();
            } catch (Exception e) {
                JSRMS = 0;
            }

        // DTRMS is forced to 1 on every start and is not read from any store, so the map flag does
        // not depend on saved data.
        DTRMS=1;
        // This overrides the default of true with the billing SDK's music setting, so the sound
        // state follows the platform's choice at startup.
        is_music = GameInterface.isMusicEnabled();
        // The game loop thread starts last, after every image and flag above is set, so run()
        // never sees a canvas that is only half built.
        new Thread(this).start();
    }
    
}
