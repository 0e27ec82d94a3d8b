package com.raldelio.qmdfwqd;

import cn.cmgame.billing.api.GameInterface;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class NVCanvas480 extends Canvas implements Runnable {
    public static byte gameState = 0;
    public Image jhqd[];
    public Image jihuo0, jihuo1, jhjx;
    public Image[] imgyd = null;
    private boolean tuichu;
    public boolean is_hide;
    public boolean is_dlb;
    boolean Skill;
    Music music;
    /**
     * keyX and keyY anchor the on-screen direction pad. Up is at (keyX+40, keyY), down at
     * (keyX+40, keyY+55), left at (keyX, keyY+31), right at (keyX+80, keyY+31), and OK at
     * (keyX+165, keyY+35).
     */
    int keyX, keyY;
    boolean people1, people2, people3, people4;
    boolean is_ok;
    boolean isKey2, isKey3, isKey4, isKey5;
    int inyindao;
    boolean no_music = true;
    public boolean is_music = true;
    boolean thistime = false;

    boolean is_first = true;

    /**
     * totalPlayer is set to 2, 3 or 4 by taps in sub-state 10 with focus 0; a tap on the option
     * already chosen confirms it with -5 instead of setting it again.
     */
    public byte totalPlayer; // 总玩家人数
    byte playerIndex[];
    private byte playerPoint;

    public byte stage;

    /**
     * itemnum is the number of item slots that react to touch in sub-states 4 and 5. Slot n has a
     * hit box only when itemnum >= n+1, so with itemnum 3 only slots 0 to 2 respond. Values above
     * 11 add no more boxes.
     */
    static int itemnum;
    byte menuItem;
    byte focus;
    byte systemMenu;
    byte handleState;
    byte currentUseCard;
    byte currentSelected;
    boolean isDownRe;
    byte reID;
    int currentKeyDown;
    static boolean is_roll;

    private byte currentPlayer;

    public static short ScreenWidth = 320;
    public static short ScreenHeight = 480;

    // 触屏点击映射为按键码(-1上 -2下 -3左 -4右 -5确定 -6左软键 -7右软键)或直接改状态
    @Override
    protected void pointerPressed(int x, int y) {
        // The is_dlb overlay sits above every other state. While it is shown, a tap reaches only
        // its two boxes, and nothing underneath gets the touch.
        if (is_dlb) {
            if (getPointer(x, y, 110, 271, 103, 42)) {
                nv.instance.jifei(3);
            }
            if (getPointer(x, y, 250, 137, 30, 30)) {
                is_dlb = false;
            }
        } else if (gameState == 26) {
            // In state 26 the first tap in the bottom strip (x 78 to 242, y 431 to 479) only moves
            // injh from 0 to 1. Later taps call jifei(0) and drop the four activation images so
            // they can be reclaimed.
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
            // State 25 is not in the else-if chain below, so a tap here is still checked by the
            // later handlers. is_dlb can be set here and on the same tap a soft key can be posted
            // too.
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
            if (gameState == 8 && getPointer(x, y, 250, 410, 70, 70)) {
                menuItem = 0;
                changeState((byte) 1, 0);
            } else if (gameState == 7) {
                if (getPointer(x, y, 270, 430, 50, 50)) {
                    inyindao = 0;
                    GameSubState = 0;
                    // imgyd must not be null when this box is hit, because the loop reads
                    // imgyd.length.
                    for (int i = 0; i < imgyd.length; i++) {
                        imgyd[i] = null;
                    }
                    // The right soft key is delivered at once through keyPressed, not queued in
                    // currentKeyDown, so the state change happens inside this touch event.
                    keyPressed(-7);
                }
                if (getPointer(x, y, 0, 185, 70, 70)) {
                    // In state 7 the guide pages run from 0 to 5 and page 2 is never shown. Going
                    // back from 3 lands on 1, and going forward from 1 lands on 3.
                    inyindao--;
                    if (inyindao <= 0) {
                        inyindao = 0;
                    }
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
            } else if (gameState == 11) {
                if (getPointer(x, y, 90, 217, 140, 49)) {
                    currentKeyDown = -7;
                }
                if (getPointer(x, y, 90, 275, 140, 49)) {
                    //退出
                    music.destroyMusic();
                    // This exit box stops the music before tuichu is set, so no sound keeps
                    // playing during shutdown.
                    tuichu = true;
                }
            } else {
                // In the in-game guide (state 3, sub-state -99) only pages 0 to 2 exist, with no
                // skipped page. Closing it resets the page and sub-state to 0 and drops the guide
                // images.
                if (gameState == 3 && GameSubState == -99) {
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
                if (gameState == 1) {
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
                // The direction pad is hit-tested here for sub-state 6 only when currentPlayer is
                // 1 and playerPoint is 0. The first box that matches wins, so overlapping boxes
                // favour up, then down, then left, then right.
                if (GameSubState == 6 && currentPlayer == 1 && playerPoint == 0) {
                    if (getPointer(x, y, keyX + 40, keyY, 45, 50)) {
                        currentKeyDown = -1;
                        isKey2 = true;
                    } else if (getPointer(x, y, keyX + 40, keyY + 55, 45, 50)) {
                        currentKeyDown = -2;
                        isKey3 = true;
                    } else if (getPointer(x, y, keyX, keyY + 31, 50, 37)) {
                        currentKeyDown = -3;
                        isKey4 = true;
                    } else if (getPointer(x, y, keyX + 80, keyY + 31, 50, 37)) {
                        currentKeyDown = -4;
                        isKey5 = true;
                    }
                    if (getPointer(x, y, keyX + 165, keyY + 35, 58, 34)) {
                        is_ok = true;
                        currentKeyDown = -5;
                    }
                }
                if (is_first) {
                    if (getPointer(x, y, 0, 440, 40, 40)) {
                        is_first = false;
                    }
                }
                // Every tap that reaches this point clears the track buffer and thistime first, so
                // state from an earlier drag cannot carry into this tap.
                resetTrackPosBuffer();
                thistime = false;
                if (gameState == 6) {
                    if (getPointer(x, y, 89, 169, 143, 143)) {
                        is_music = !is_music;
                        if (is_music) {
                            music.playerMusic();
                        } else {
                            music.pauseMusic();
                        }
                    }
                }
                // This switch and the GameSubState switch below both run on the same tap. One
                // touch can set currentKeyDown in both, and the later assignment wins.
                switch (gameState) {
                    case 1:
                        if (GameSubState == 0) {
                            if (getPointer(x, y, 23, 410, 122, 42)) {
                                menuItem = 0;
                                currentKeyDown = -5;
                            } else if (getPointer(x, y, 175, 410, 122, 42)) {
                                menuItem = 1;
                                currentKeyDown = -5;
                            } else if (getPointer(x, y, 273, 5, 36, 36)) {
                                menuItem = 4;
                                currentKeyDown = -5;
                            } else if (getPointer(x, y, 273, 52, 36, 36)) {
                                menuItem = 5;
                                currentKeyDown = -5;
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
                            if (getPointer(x, y, 15, 30, 75, 75)) {
                                if (people1) {
                                    currentKeyDown = -6;
                                } else {
                                    playerIndex[0] = 0;
                                    people1 = true;
                                }
                            } else {
                                people1 = false;
                            }
                            if (getPointer(x, y, 90, 30, 75, 75)) {
                                if (people2) {
                                    currentKeyDown = -6;
                                } else {
                                    playerIndex[0] = 1;
                                    people2 = true;
                                }
                            } else {
                                people2 = false;
                            }
                            if (getPointer(x, y, 165, 30, 75, 75)) {
                                if (people3) {
                                    currentKeyDown = -6;
                                } else {
                                    playerIndex[0] = 2;
                                    people3 = true;
                                }
                            } else {
                                people3 = false;
                            }
                            if (getPointer(x, y, 240, 30, 75, 75)) {
                                if (people4) {
                                    currentKeyDown = -6;
                                } else {
                                    playerIndex[0] = 3;
                                    people4 = true;
                                }
                            } else {
                                people4 = false;
                            }
                            if (getPointer(x, y, 0, 440, 40, 40)) {
                                currentKeyDown = -6;
                            }
                            if (getPointer(x, y, 280, 440, 40, 40)) {
                                currentKeyDown = -7;
                            }
                        }
                        break;
                    case 6:
                        if (getPointer(x, y, 0, 440, 40, 40)) {
                            currentKeyDown = -5;
                        }
                        break;
                    case 7:
                    case 8:
                        if (getPointer(x, y, 270, 430, 40, 40)) {
                            currentKeyDown = -7;
                        }
                        break;
                    case 10:
                        if (getPointer(x, y, 0, 440, 40, 40)) {
                            tuichu = true;
                        }
                        if (getPointer(x, y, 280, 440, 40, 40)) {
                            currentKeyDown = -7;
                        }
                        break;
                }
                switch (GameSubState) {
                    case 0:
                        // The in-game HUD buttons work only outside the menu, settings and guide
                        // states (1, 6 and 7).
                        if (gameState != 1 && gameState != 6 && gameState != 7) {
                            if (getPointer(x, y, ScreenWidth - 50, 0, 50, 26)) {
                                currentKeyDown = -7;
                            }
                            if (getPointer(x, y, 0, 0, 60, 42)) {
                                is_dlb = true;
                            }
                            if (getPointer(x, y, ScreenWidth - 110, 0, 50, 26)) {
                                currentKeyDown = -6;
                            }
                            if (getPointer(x, y, ScreenWidth - 78, ScreenHeight
                                    - 291, 53, 43)) {
                                currentSelected = 0;
                                currentKeyDown = -5;
                            }
                            if (getPointer(x, y, ScreenWidth - 78, ScreenHeight
                                    - 242, 53, 43)) {
                                currentSelected = 1;
                                currentKeyDown = -5;
                            }
                            if (getPointer(x, y, ScreenWidth - 72, ScreenHeight
                                    - 37, 52, 27)) {
                                if (is_hide == false) {
                                    // Codes 42 and 48 are positive key codes, unlike the negative
                                    // navigation codes. 48 is posted only while Skill is true, and
                                    // 42 only while the hide overlay is off.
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
                        if (gameState != 6) {
                            if (getPointer(x, y, 285, ScreenHeight
                                    - 35, 35, 35)) {
                                currentKeyDown = -7;
                            }
                            if (getPointer(x, y, 0, ScreenHeight - 35, 35, 35)) {
                                currentKeyDown = -6;
                            }
                            // The menu rows are 27 px tall but start 25 to 30 px apart, so taps
                            // near a boundary can match two rows. The row checked last wins.
                            // systemMenu 4 has no box, and the last row sets nothing.
                            if (getPointer(x, y, 120, ScreenHeight - 345, 200,
                                    27)) {
                                systemMenu = 0;
                                currentKeyDown = -5;
                            }
                            if (getPointer(x, y, 120, ScreenHeight - 320, 200,
                                    27)) {
                                systemMenu = 1;
                                currentKeyDown = -5;
                            }
                            if (getPointer(x, y, 120, ScreenHeight - 290, 200,
                                    27)) {
                                systemMenu = 2;
                                currentKeyDown = -5;
                            }
                            if (getPointer(x, y, 120, ScreenHeight - 260, 200,
                                    27)) {
                                systemMenu = 3;
                                currentKeyDown = -5;
                            }
                            if (getPointer(x, y, 120, ScreenHeight - 230, 200,
                                    27)) {
                                systemMenu = 5;
                                currentKeyDown = -5;
                            }
                            if (getPointer(x, y, 120, ScreenHeight - 200, 200,
                                    27)) {

                            }
                        }
                        break;
                    case 2:
                        if (getPointer(x, y, 285, ScreenHeight
                                - 35, 35, 35)) {
                            currentKeyDown = -7;
                        }
                        if (getPointer(x, y, 34, ScreenHeight - 352, 25, 25)) {
                            currentKeyDown = -3;
                        }
                        if (getPointer(x, y, 192, ScreenHeight - 352, 25, 25)) {
                            currentKeyDown = -4;
                        }
                        break;
                    case 3:
                        // is_roll decides which pair of option boxes responds. The side buttons
                        // work when it is false; the centred dialog buttons (y 187 and 217) work
                        // when it is true.
                        if (!is_roll) {
                            if (getPointer(x, y, ScreenWidth - 78, ScreenHeight
                                    - 291, 53, 43)) {
                                currentSelected = 0;
                                currentKeyDown = -5;
                            }
                            if (getPointer(x, y, ScreenWidth - 78, ScreenHeight
                                    - 242, 53, 43)) {
                                currentSelected = 1;
                                currentKeyDown = -5;
                            }
                        }

                        if (is_roll) {
                            if (getPointer(x, y, 122, 187, 69, 30)) {
                                currentSelected = 0;
                                currentKeyDown = -5;
                            }
                            if (getPointer(x, y, 122, 217, 69, 30)) {
                                currentSelected = 1;
                                currentKeyDown = -5;
                            }
                        }
                        break;
                    case 4:
                        if (handleState == 1) {
                            // 点在中间面板以外
                            if ((x >= 0 && x < ScreenWidth - 240
                                    || x > ScreenWidth - 70 && x <= ScreenWidth
                                    || y >= 0 && y < ScreenHeight - 358 || y > ScreenHeight
                                    - 110 && y <= ScreenHeight)) {
                                currentKeyDown = -7;
                            }
                        }
                        // The close button in the lower right is active only for these card ids.
                        if (currentUseCard == 0
                                || currentUseCard == 1
                                || currentUseCard == 2
                                || currentUseCard == 3
                                || currentUseCard == 5
                                || currentUseCard == 7
                                || currentUseCard == 9) {
                            if (getPointer(x, y, ScreenWidth - 34, ScreenHeight
                                    - 80, 34, 34)) {
                                currentKeyDown = -7;
                            }
                        }
                        // Items are laid out in two columns. Slots 0 to 5 are in the left column
                        // at x 82 and slots 6 to 10 are in the right column at x 170, and each row
                        // shares its y position across both columns.
                        if (handleState == 1 || currentUseCard == 1) {
                            if (itemnum >= 1) {
                                if (getPointer(x, y, 82, ScreenHeight - 350, 80, 30)) {
                                    currentSelected = 0;
                                    currentKeyDown = -5;
                                }
                            }
                            if (itemnum >= 2) {
                                if (getPointer(x, y, 82, ScreenHeight - 312, 80, 36)) {
                                    currentSelected = 1;
                                    currentKeyDown = -5;
                                }
                            }
                            if (itemnum >= 3) {
                                if (getPointer(x, y, 82, ScreenHeight - 268, 80, 36)) {
                                    currentSelected = 2;
                                    currentKeyDown = -5;
                                }
                            }
                            if (itemnum >= 4) {
                                if (getPointer(x, y, 82, ScreenHeight - 223, 80, 36)) {
                                    currentSelected = 3;
                                    currentKeyDown = -5;
                                }
                            }
                            if (itemnum >= 5) {
                                if (getPointer(x, y, 82, ScreenHeight - 180, 80, 36)) {
                                    currentSelected = 4;
                                    currentKeyDown = -5;
                                }
                            }
                            if (itemnum >= 6) {
                                if (getPointer(x, y, 82, ScreenHeight - 134, 80, 36)) {
                                    currentSelected = 5;
                                    currentKeyDown = -5;
                                }
                            }
                            if (itemnum >= 7) {
                                if (getPointer(x, y, 170, ScreenHeight - 350, 72, 30)) {
                                    currentSelected = 6;
                                    currentKeyDown = -5;
                                }
                            }
                            if (itemnum >= 8) {
                                if (getPointer(x, y, 170, ScreenHeight - 312, 72, 36)) {
                                    currentSelected = 7;
                                    currentKeyDown = -5;
                                }
                            }
                            if (itemnum >= 9) {
                                if (getPointer(x, y, 170, ScreenHeight - 268, 72, 36)) {
                                    currentSelected = 8;
                                    currentKeyDown = -5;
                                }
                            }
                            if (itemnum >= 10) {
                                if (getPointer(x, y, 170, ScreenHeight - 223, 72, 36)) {
                                    currentSelected = 9;
                                    currentKeyDown = -5;
                                }
                            }
                            if (itemnum >= 11) {
                                if (getPointer(x, y, 170, ScreenHeight - 180, 72, 36)) {
                                    currentSelected = 10;
                                    currentKeyDown = -5;
                                }
                            }
                        }
                        if (getPointer(x, y, keyX + 40, keyY, 45, 50)) {
                            // 上
                            currentKeyDown = -1;
                            isKey2 = true;
                        } else if (getPointer(x, y, keyX + 40, keyY + 55, 45, 50)) {
                            // 下
                            currentKeyDown = -2;
                            isKey3 = true;
                        } else if (getPointer(x, y, keyX, keyY + 31, 50, 37)) {
                            // 左
                            currentKeyDown = -3;
                            isKey4 = true;
                        } else if (getPointer(x, y, keyX + 80, keyY + 31, 50, 37) && handleState != 1 && currentUseCard != 1) {
                            // 右
                            currentKeyDown = -4;
                            isKey5 = true;
                        }
                        if (getPointer(x, y, keyX + 165, keyY + 35, 58, 34)) {
                            is_ok = true;
                            currentKeyDown = -5;
                        }
                        break;
                    case 5:
                        if (getPointer(x, y, 285, ScreenHeight - 35, 35, 35)) {
                            currentKeyDown = -7;
                        }
                        if (getPointer(x, y, 0, ScreenHeight - 35, 35, 35)) {
                            currentKeyDown = -6;
                        }

                        // Each slot tap also records the slot in reID and sets isDownRe, so the
                        // press can be matched to the slot it started on.
                        if (itemnum >= 1) {
                            if (getPointer(x, y, 80, ScreenHeight - 370, 62, 35)) {
                                currentSelected = 0;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = -5;
                            }
                        }
                        if (itemnum >= 2) {
                            if (getPointer(x, y, 80, ScreenHeight - 326, 62, 37)) {
                                currentSelected = 1;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = -5;
                            }
                        }
                        if (itemnum >= 3) {
                            if (getPointer(x, y, 80, ScreenHeight - 282, 62, 33)) {
                                currentSelected = 2;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = -5;
                            }
                        }
                        if (itemnum >= 4) {
                            if (getPointer(x, y, 80, ScreenHeight - 240, 62, 35)) {
                                currentSelected = 3;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = -5;
                            }
                        }
                        if (itemnum >= 5) {
                            if (getPointer(x, y, 80, ScreenHeight - 199, 62, 29)) {
                                currentSelected = 4;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = -5;
                            }
                        }
                        if (itemnum >= 6) {
                            if (getPointer(x, y, 80, ScreenHeight - 155, 62, 38)) {
                                currentSelected = 5;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = -5;
                            }
                        }
                        if (itemnum >= 7) {
                            if (getPointer(x, y, 160, ScreenHeight - 370, 65, 35)) {
                                currentSelected = 6;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = -5;
                            }
                        }
                        if (itemnum >= 8) {
                            if (getPointer(x, y, 160, ScreenHeight - 326, 65, 35)) {
                                currentSelected = 7;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = -5;
                            }
                        }
                        if (itemnum >= 9) {
                            if (getPointer(x, y, 160, ScreenHeight - 282, 65, 33)) {
                                currentSelected = 8;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = -5;
                            }
                        }
                        if (itemnum >= 10) {
                            if (getPointer(x, y, 160, ScreenHeight - 240, 65, 35)) {
                                currentSelected = 9;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = -5;
                            }
                        }
                        if (itemnum >= 11) {
                            if (getPointer(x, y, 160, ScreenHeight - 199, 65, 29)) {
                                currentSelected = 10;
                                isDownRe = true;
                                reID = currentSelected;
                                currentKeyDown = -5;
                            }
                        }
                        // 翻页
                        if (getPointer(x, y, 85, ScreenHeight - 431, 55, 30)) {
                            currentKeyDown = -3;
                        }
                        if (getPointer(x, y, 182, ScreenHeight - 431, 55, 30)) {
                            currentKeyDown = -4;
                        }
                        break;
                    case 10:
                        if (focus == 0) {
                            if (getPointer(x, y, 112, 66, 160, 70)) {
                                // Selecting a player count and selecting a stage work the same
                                // way: the first tap selects and a second tap on the same option
                                // confirms with -5.
                                if (totalPlayer == 2)
                                    currentKeyDown = -5;
                                else
                                    totalPlayer = 2;
                            }
                            if (getPointer(x, y, 65, 184, 160, 70)) {
                                if (totalPlayer == 3)
                                    currentKeyDown = -5;
                                else
                                    totalPlayer = 3;
                            }
                            if (getPointer(x, y, 22, 302, 160, 70)) {
                                if (totalPlayer == 4)
                                    currentKeyDown = -5;
                                else
                                    totalPlayer = 4;
                            }
                        }
                        if (focus == 2) {
                            if (getPointer(x, y, 60, 45, 195, 111)) {
                                if (stage == 1) {
                                    currentKeyDown = -5;
                                } else {
                                    stage = 1;
                                }
                            }
                            if (getPointer(x, y, 60, 156, 195, 111)) {
                                if (stage == 2) {
                                    currentKeyDown = -5;
                                } else {
                                    stage = 2;
                                }
                            }
                            if (getPointer(x, y, 60, 267, 195, 111)) {
                                if (stage == 3) {
                                    currentKeyDown = -5;
                                } else {
                                    stage = 3;
                                }
                            }
                        }
                        if (getPointer(x, y, 0, ScreenHeight - 50, 50, 50)) {
                            currentKeyDown = -6;
                        }
                        if (getPointer(x, y, ScreenWidth - 50, ScreenHeight - 50, 50, 50)) {
                            currentKeyDown = -7;
                        }
                        break;
                    case 20:
                        if (getPointer(x, y, 285, ScreenHeight - 35, 35, 35)) {
                            currentKeyDown = -7;
                        }
                        if (getPointer(x, y, 0, ScreenHeight - 35, 35, 35)) {
                            currentKeyDown = -6;
                        }
                        break;
                    case 99:
                        if (getPointer(x, y, 130, 30, 60, 60)) {
                            is_dlb = true;
                        }
                        if (getPointer(x, y, 0, ScreenHeight - 50, 50, 50)) {
                            currentKeyDown = -6;
                        }
                        if (getPointer(x, y, ScreenWidth - 50, ScreenHeight - 50, 50, 50)) {
                            currentKeyDown = -7;
                        }
                        break;
                }
            }
        }
    }

    int injh;
    byte GameSubState;
}
