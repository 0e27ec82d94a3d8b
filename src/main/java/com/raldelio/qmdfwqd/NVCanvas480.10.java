package com.raldelio.qmdfwqd;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Turn and board-state holder for a board game on a 320x480 canvas; conBuild and buyCard are
 * stepped once per frame and keep their progress in fields, so state must survive between calls.
 */
public class NVCanvas480 extends Canvas implements Runnable {

    private static final int fontHeight = font.getHeight();

    public static short ScreenWidth = 320;
    public static short ScreenHeight = 480;

    private byte activePlayer; // 存活玩家数

    public byte totalPlayer;
    byte[] playerIndex; // 玩家顺序
    byte[][] mapBuild; // 地图建筑信息
    byte[][] mapPath; // 地图路径信息
    private byte playerPosition; // 玩家的动态位置

    private byte playerPoint; // 当前在行玩家棋手指针
    private byte currentPlayer; // 当前走的玩家
    private boolean rightMe;

    int rndNum;

    private Random rnd;

    private byte[][] playerPara;
    private boolean[] playerAlive;
    private long[] playerMoney;
    private long[] payBuild21;
    private long[] buyBuild21;
    private long[] payBuild;
    private long[] buyBuild;
    private int[] buildCount;
    private int[] playerDian;

    private Image[] imgHead;

    private byte[] cardFact; // 玩家拥有的牌
    private int cardFactLength;
    private int[][] playerCard;

    byte GameSubState;

    boolean isSaying;
    byte handleState;

    String[] strTemp;
    byte[] cardList2;
    int cardList2Length;
    boolean isListInit;
    int currentKeyDown;

    String[] playerName;
    String[] cardName;
    int[] cardPrice;
    public Image imgbreak;

    /**
     * Fills buyString with every card on sale and strTemp with the cards the shopper holds;
     * GameSubState 5 is the shop screen.
     */
    void initShop(int who) {
        buyFocus = 0;
        buyState = 0;
        buyWho = who;
        GameSubState = 5;
        // cardToList(-1) lists sale cards into cardList2, while cardToList(who) lists that
        // player's cards into cardFact, both used below.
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

    void updateCardList(int type, int id) {
        switch (type) {
            case 0:
                // Removes the bought entry from the sale list by shifting the rest left; the
                // player's own list is then rebuilt from scratch.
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

    int buyState, buyWho;
    byte buyFocus;
    String[] buyMenu;
    String[] buyString;
    String[] strEmpty;

    String[] build21;
    String[] yesNo;

    /**
     * Draws the shop each frame and handles one selection; returns true only once the goodbye
     * message is done.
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
        // The two tabs each span (ScreenWidth - 130) / 2, 95 pixels at width 320, and the frame
        // moves with buyFocus.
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
                    // Buying is refused when the price is above the player's points; an exact
                    // match is allowed and leaves zero.
                    if (playerDian[buyWho] - cardPrice[cardList2[re]] < 0) { // 点卷不足信息
                        sayOut("对不起，你的点卷不够", -1, true);
                    } else { // 可以购买
                        // Points are taken only after addCard accepts the card, so a full stack
                        // costs nothing.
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
                        // Selling returns two thirds of the price, dividing first: a price of 10
                        // gives 10 / 3 * 2 = 6.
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
                case -3:
                    isListInit = false;
                    buyFocus = 0;
                    break;
                case -4:
                    isListInit = false;
                    buyFocus = 1;
                    break;
                case -7:
                    isListInit = false;
                    buyState = 2;
                    break;
            }
        }

        // buyState 0 shows the welcome once, 2 the goodbye, and 999 waits for it to close before
        // leaving.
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

    void playerComplete() {
        handleState = 0;
        GameSubState = 10;
    }

    void nextPlayer() {
        do {
            // playerPoint wraps modulo totalPlayer; this loops forever if no player is alive.
            playerPoint = (byte) (++playerPoint % totalPlayer);
            currentPlayer = playerIndex[playerPoint];
        } while (!playerAlive[currentPlayer]);
        // A non-zero status in playerPara[7] counts down in playerPara[8] each turn and is cleared
        // once it goes below zero.
        if (playerPara[currentPlayer][7] != 0) {
            if (--playerPara[currentPlayer][8] < 0) {
                playerPara[currentPlayer][7] = 0;
            }
        }
        // rightMe is true only for the player stored first in playerIndex, which gets the menus;
        // others act automatically.
        if (currentPlayer == playerIndex[0]) {
            rightMe = true;
        } else {
            rightMe = false;
        }
        handleState = 0;
        GameSubState = 0;
    }

    byte build_owner;
    byte build_level;
    int build_ID;
    int path_ID;

    byte happendInt;

    int conBuildState;
    int conBuildSubState;

    void conBuild(final Graphics g, final int type, final int pos) {
        // conBuildState -1 marks a fresh visit: the tile's building, owner and level are read once
        // and kept until the visit ends.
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
                                // Upgrading is offered only while build_level is below the last
                                // index of buyBuild, so buyBuild[build_level] is never read past
                                // its end.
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
                                    // For players other than the one at playerIndex[0] the choice
                                    // is forced to 0, so they always buy or upgrade when they can
                                    // afford it.
                                    if (re == -1 || re == 1) {
                                        conBuildState = 100;
                                        // skip 回合
                                    }
                                    if (re == 0) {
                                        buildCount[currentPlayer]++;
                                        playerMoney[currentPlayer] -= buyBuild[build_level];
                                        mapBuild[build_ID][3] = currentPlayer;// 地主
                                        // A freshly bought plot is raised to level 1; land that
                                        // kept its level after an owner's bankruptcy is not raised
                                        // again.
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
                                    // Card 8 is used in place of rent; for other players it is
                                    // spent at once without asking.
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
                                    // Any answer other than 0 and 1 while not -1 waits; 1 or -1
                                    // means the card is refused and rent is charged.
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
                                        // Choosing a building type is offered only for land at
                                        // level 0; land bought back at a higher level keeps its
                                        // old type and ends the visit.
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
                                        // For other players the building type is picked at random
                                        // from build21; the range check below still applies to
                                        // both paths.
                                        re = (byte) (Math.abs(rnd.nextInt()) % (build21.length));
                                    }
                                    if (re >= 0 && re < build21.length) {
                                        // Slot 5 of mapBuild holds the building type that later
                                        // picks the rent rule in case 3 (0 for rest days, 1 for
                                        // multiplier).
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
                                        // happendInt is 1 to 6; the rent shown and charged is
                                        // happendInt times payBuild21 at the current level, e.g. 4
                                        // days at 200 is 800.
                                        happendInt = (byte) (Math.abs(rnd.nextInt()) % 6 + 1);
                                        sayOut(playerName[build_owner] + "的" + build21[0] + "进来休息" + happendInt + "天",
                                                -1, true);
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
                                                // A false return here means the player paid in full
                                                // and stays alive; only then is the rest counter in
                                                // playerPara[8] set to the rolled days with status
                                                // 3.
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
                                        // rndNum is a 1 to 6 multiplier on payBuild21; it is
                                        // cleared to 0 only after conBuild finishes.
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
        // State 100 ends the visit only after the last message has finished showing; all cached
        // tile data is cleared before the turn passes on.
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
        boolean paid = false;
        // A charge equal to or above the balance is capped at the balance, so a payer with 500
        // owing 800 pays 500, drops to zero and is removed.
        if (playerMoney[who] <= how)
            how = playerMoney[who];
        playerMoney[who] -= how;
        // Only indexes 0 to 3 credit a receiver; -1, or any index outside that range, sends the
        // money to no player.
        if (shou >= 0 && shou < 4) {
            playerMoney[shou] += how;
        }
        // Zero or below means bankruptcy: money is pinned to 0, the player is marked dead and is
        // skipped by nextPlayer from then on.
        if (playerMoney[who] <= 0L) {
            playerMoney[who] = 0L;
            playerAlive[who] = false;
            // activePlayer falls by one per bankruptcy; nothing here guards against the same
            // player being counted twice.
            activePlayer--;
            pushPopPlayerAtBlock(false, (byte) who, playerPosition);
            // Every building owned by the bankrupt player goes back to unowned (-1), but level and
            // type in mapBuild stay as they were.
            for (int i = 0; i < mapBuild.length; i++) {
                if (mapBuild[i][3] == who) {
                    mapBuild[i][3] = (byte) -1;
                }
            }
            paid = true;
        }
        return paid;
    }

}
