package com.raldelio.qmdfwqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.microedition.MidpTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Games as they are played, input by taps on the canvas. Luck is fixed by
 * replacing the canvas's Random rnd (dice, start squares, the computer's choices) with a seeded one
 * before New game; on map 1 with 2 players the seeds put the pieces where each comment says.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardGameTest {
	/**
	 * Tap y of the six rows of a list; the card list puts slots 6 and up in a second column at x
	 * 206.
	 */
	private static final int[] SLOT_Y = { 145, 186, 230, 275, 318, 364 };
	private Host host;
	private NVCanvas480 c;

	@After
	public void end() throws Exception {
		host.close();
	}

	/** Player count, a locked character refused by billing, the free one, map 1, the board. */
	@Test
	public void newGameFromTheTitleToTheBoard() {
		start(true);
		toCharacterPage(1, 3);
		host.tap(127, 67);
		host.tap(127, 67); // 贾宝玉 is locked (JSRMS 0): the purchase is asked and refused
		until("发送失败", () -> NVCanvas480.gameState == -22);
		assertEquals(1, c.state_pay_id);
		assertFalse(nv.instance.is_jf);
		host.tap(303, 462); // 返回
		until("character page", () -> NVCanvas480.gameState == 1 && c.GameSubState == 10 && c.focus == 1);
		assertEquals(0, c.JSRMS);
		toBoard();
		assertEquals(3, c.totalPlayer);
		// activePlayer is a byte, so it is cast before the comparison.
		assertEquals(3, (byte) get("activePlayer"));
		assertEquals(0, c.playerIndex[0]);
		// The three players' characters must all differ.
		assertEquals(3, Arrays.stream(new int[] { c.playerIndex[0], c.playerIndex[1], c.playerIndex[2] }).distinct().count());
		for (int i = 0; i < 3; i++) {
			int who = c.playerIndex[i];
			assertTrue(alive(who));
			assertEquals(20000, money()[who]);
			assertEquals(11, handSize(who)); // one of each card
		}
		until("guide of the first game", () -> c.GameSubState == -99); // it was under the popup
		host.tap(303, 462);
		myTurn();
	}

	/**
	 * Seed 59 (the human on square 31 walking down, 贾宝玉 on 26 walking up): the dice walk
	 * the human 3 squares onto a free lot, bought; 贾宝玉 (holding no 免费卡) rolls onto it and pays
	 * the rent; 停留卡 builds the lot up; the turn passes; 飞弹卡 knocks a level-1 lot of 贾宝玉's
	 * down to level 0: it loses the lot and its buildCount drops.
	 */
	@Test
	public void aTurnRollsWalksBuysPaysRentAndBuildsUp() {
		start(false);
		newGame(59);
		betweenFrames(() -> c.delCard(1, 8)); // else 贾宝玉 would use its 免费卡 for the rent
		// lot is the live row of mapBuild, so later reads see the game's changes: [3] is the owner
		// (-1 for none), and [4] is the level.
		byte[] lot = c.mapBuild[c.mapPath[28][5]];
		host.tap(268, 210); // 骰子
		answer(true); // "是否购买此地? 200元"
		until("bought", () -> buildings(0) == 1 && c.GameSubState == 10);
		assertEquals(28, piece(0)[0]);
		assertEquals(19800, money()[0]);
		assertEquals(0, lot[3]);
		assertEquals(1, lot[4]);
		until("贾宝玉's turn", () -> (Byte) get("currentPlayer") == 1);
		myTurn();
		assertEquals(28, piece(1)[0]);
		assertEquals(20000 - 400, money()[1]); // the rent at level 1
		assertEquals(19800 + 400, money()[0]);

		useCard(4); // 停留卡 on the own lot
		answer(true); // "是否升级此地? 400元"
		until("built up", () -> lot[4] == 2);
		// The upgrade's 400 is taken from the 20200 held after the rent, leaving 19800.
		assertEquals(19800, money()[0]);
		assertEquals(1, buildings(0));
		until("贾宝玉's turn", () -> (Byte) get("currentPlayer") == 1);

		// 贾宝玉 has seized the lot (土神卡) and owns a level-1 lot at cell (15,13); 飞弹卡 with the
		// cursor 3 cells up-left of the human (19,15) hits that one and no piece.
		myTurn();
		byte[] its = c.mapBuild[19];
		assertEquals(Arrays.asList(15, 13, 1, 1), Arrays.asList((int) its[1], (int) its[2], (int) its[3], (int) its[4]));
		assertEquals(2, buildings(1));
		useCard(2);
		pad("LLLK");
		until("blast", () -> its[4] == 0);
		assertEquals(-1, its[3]); // lost, and counted (else 'lose a building' finds none: System.exit)
		assertEquals(1, buildings(1));
		assertEquals(1, lot[3]);
		assertEquals(2, lot[4]);
	}

	/**
	 * Seed 386 (the human on the shop, square 16, walking down; 贾宝玉 on 13): 飞弹卡 sends
	 * 贾宝玉 to hospital for three turns; 停留卡 opens the shop (sell, buy); 骰子卡 walks 3 squares
	 * to the card tile; with the piece set before the 点卷 tile, 路障卡 there stops the dice on it;
	 * 王熙凤's skill gives a card. (bankruptcyEndsTheGameLostThenWon lands on the event tile.)
	 */
	@Test
	public void cardsShopTilesAndSkill() throws Exception {
		start(false);
		newGame(386);
		// Read before the missile is fired, to compare with 贾宝玉's square afterwards.
		byte hospital = (byte) get("hospitalInRoad");
		useCard(2); // 飞弹卡
		pad("LDLK");
		until("贾宝玉 in hospital", () -> piece(1)[7] == 1 && piece(1)[0] == hospital);
		assertEquals(0, piece(0)[7]);
		assertEquals(0, cards(0)[2]);
		myTurn();
		useCard(4); // 停留卡
		int[] dian = (int[]) get("playerDian");
		shopTap(209, 64); // 卖
		shopTap(192, 214); // the 9th own card, 土神卡 (80), sells for 52
		until("sold", () -> dian[0] == 52 && cards(0)[10] == 0);
		shopTap(112, 64); // 买
		shopTap(111, 127); // 清障卡 30
		// 52 − 30 leaves 22 点卷.
		until("bought", () -> dian[0] == 22 && cards(0)[6] == 2);
		shopTap(303, 462);
		until("贾宝玉's turn", () -> (Byte) get("currentPlayer") == 1);
		myTurn();
		assertEquals(hospital, piece(1)[0]); // it sat out its turn

		int hand = handSize(0);
		useCard(1); // 骰子卡
		steps(3);
		until("card tile", () -> piece(0)[0] == 13 && c.GameSubState == 10);
		assertEquals(0, cards(0)[1]);
		assertEquals(hand, handSize(0)); // 骰子卡 spent, a card won
		myTurn();

		betweenFrames(() -> { // the game's own move, as the skills and the hospital use it
			c.pushPopPlayerAtBlock(false, (byte) 0, (byte) 13);
			c.moveTo((byte) 0, (byte) 8);
		});
		useCard(0); // 路障卡 on the 点卷 tile ahead
		pad("UK");
		until("roadblock", () -> c.mapPath[7][4] == 0);
		myTurn(); // (the first frame after a roadblock throws the list's choice away)
		host.tap(268, 210); // 骰子
		until("点卷", () -> dian[0] > 22);
		assertEquals(7, piece(0)[0]);
		assertEquals(-1, c.mapPath[7][4]);
		myTurn();
		assertEquals(1, piece(1)[7]); // its third turn sat out

		// 讨要金钱 (skill 2) with the only other player in hospital: nobody to ask, so it is
		// cancelled and the turn goes on (the draw for a player never ended before).
		int[] state = new int[1];
		// Runs on a daemon thread with a 5 s join, so a hang leaves state at 0 and fails the
		// assertion instead of blocking the test.
		Thread ask = new Thread(() -> betweenFrames(() -> reflect(() -> {
			// 猪状态 1 arms the skill; -1 afterwards means it was cancelled.
			field(NVCanvas480.class, "猪状态").setInt(c, 1);
			Method run = NVCanvas480.class.getDeclaredMethod("猪执行", int.class);
			run.setAccessible(true);
			run.invoke(c, 2);
			return state[0] = field(NVCanvas480.class, "猪状态").getInt(c);
		})));
		ask.setDaemon(true);
		ask.start();
		ask.join(5000);
		assertEquals(-1, state[0]);
		assertEquals(0, c.GameSubState);

		int cardsBefore = handSize(0);
		assertTrue(c.Skill);
		host.tap(225, 458); // 特技
		until("skill used", () -> handSize(0) == cardsBefore + 1 && c.GameSubState == 10);
		assertFalse(c.Skill);
	}

	/**
	 * The human, low on money, lands on the event tile's 5000 fine (seed 62: on square 14):
	 * 游戏结束, then the title; a new game (seed 3: the human on 14 walking up, 贾宝玉 on 12) where
	 * 贾宝玉, low on money and without 免费卡, rolls onto the human's lot: 游戏胜利.
	 */
	@Test
	public void bankruptcyEndsTheGameLostThenWon() {
		start(false);
		newGame(62);
		// Written between frames so that no frame reads the money while it changes.
		betweenFrames(() -> money()[0] = 1000);
		useCard(4); // 停留卡 on the event tile: 酒后驾车，罚款5000元
		until("游戏结束", () -> NVCanvas480.gameState == 4);
		assertEquals(0, c.GameSubState);
		assertFalse(alive(0));
		assertEquals(0, money()[0]);
		assertEquals(1, (byte) get("activePlayer"));
		until("title", () -> NVCanvas480.gameState == 1 && c.GameSubState == 0);

		newGame(3);
		betweenFrames(() -> {
			money()[1] = 100;
			c.delCard(1, 8);
		});
		useCard(1); // 骰子卡: one square to a free lot, bought
		steps(1);
		answer(true);
		until("bought", () -> buildings(0) == 1);
		until("游戏胜利", () -> NVCanvas480.gameState == 4);
		assertEquals(10, c.GameSubState);
		assertEquals(15, piece(1)[0]);
		assertFalse(alive(1));
		assertEquals(0, money()[1]);
		assertEquals(19800 + 100, money()[0]); // the rent took all it had
		assertEquals(0, c.mapBuild[13][3]);
	}

	// ---- the set-up helper: title -> player count -> character page, then map 1 -> board ----

	private void start(boolean firstGameEver) {
		NVCanvas480.is_yindao = firstGameEver;
		host = new Host();
		c = nv.nvc480;
		// The try-play allowance is spent, as after 32 s of play: the first New game is sent back to
		// the title, which starts it again with the limit over for this process.
		reflect(() -> {
			field(NVCanvas480.class, "tryTime").setInt(null, 0);
			return null;
		});
		until("title", () -> NVCanvas480.gameState == 1 && c.GameSubState == 0);
	}

	private void toCharacterPage(long seed, int players) {
		reflect(() -> {
			// Replaced before New game, so every draw from here on follows the seed.
			field(NVCanvas480.class, "rnd").set(c, new Random(seed));
			return null;
		});
		host.tap(84, 431);
		until("player-count page", () -> NVCanvas480.gameState == 1 && c.GameSubState == 10 && c.focus == 0);
		assertFalse(SMS480.isTryPlay); // the limit sent the first New game back
		// Tap points of the 2, 3 and 4 player rows, indexed by players − 2.
		int[][] row = { { 192, 101 }, { 145, 219 }, { 102, 337 } };
		host.tap(row[players - 2][0], row[players - 2][1]);
		assertEquals(players, c.totalPlayer);
		// The first tap selects (totalPlayer is set), and the second confirms.
		host.tap(row[players - 2][0], row[players - 2][1]);
		until("character page", () -> c.focus == 1);
	}

	private void toBoard() {
		host.tap(52, 67);
		host.tap(52, 67); // 王熙凤, free
		until("map page", () -> c.focus == 2);
		host.tap(157, 100); // map 1 is preselected: one tap starts
		until("making bar", () -> NVCanvas480.gameState == 2);
		until("board", () -> NVCanvas480.gameState == 3 && c.GameSubState == 0);
		// Gives the gift-pack popup time to appear before is_dlb is read.
		host.waitMs(300);
		if (c.is_dlb) {
			host.tap(265, 152); // the gift-pack popup of the first game
		}
	}

	private void newGame(long seed) {
		toCharacterPage(seed, 2);
		toBoard();
		myTurn();
	}

	// ---- playing ----

	private void myTurn() {
		until("the human's turn", () -> NVCanvas480.gameState == 3 && c.GameSubState == 0 && !c.isSaying
				&& (Byte) get("currentPlayer") == c.playerIndex[0] && !c.is_dlb);
		// A short pause lets the new state's screen be drawn before the next tap.
		host.waitMs(120);
	}

	/** Waits for a screen (and for its list to be drawn once), then taps. */
	private void tapWhen(String what, BooleanSupplier ready, int x, int y) {
		until(what, ready);
		host.waitMs(120);
		host.tap(x, y);
	}

	private void answer(boolean yes) {
		tapWhen("是/否", () -> c.GameSubState == 3 && c.handleState >= 4 && c.conBuildSubState >= 1 && !c.isSaying,
				268, yes ? 210 : 259);
	}

	/** 卡片, then the slot of card id in the human's list. */
	private void useCard(int id) {
		host.tap(268, 259);
		// The slot counts the kinds held before id: with cards {1, 0, 2, …} and id 2, slot 1; slot
		// 7 is column x 206, row SLOT_Y[1].
		int n = (int) Arrays.stream(cards(0), 0, id).filter(k -> k > 0).count();
		tapWhen("card list", () -> c.GameSubState == 4 && c.handleState == 1 && !c.isSaying, n < 6 ? 122 : 206,
				SLOT_Y[n % 6]);
	}

	/** 骰子卡's step list. */
	private void steps(int n) {
		// A step count of n is on row n − 1.
		tapWhen("step list", () -> c.GameSubState == 4 && c.handleState == 2 && !c.isSaying, 122, SLOT_Y[n - 1]);
	}

	/** The cursor cards' pad: L up-left, D down-left, U up-right, K OK. */
	private void pad(String moves) {
		for (char m : moves.toCharArray()) {
			tapWhen("cursor", () -> c.cursorState == 1 && !c.isSaying && c.handleState == 2,
					m == 'L' ? 27 : m == 'K' ? 196 : 64, m == 'L' ? 374 : m == 'D' ? 405 : m == 'U' ? 350 : 377);
		}
	}

	private void shopTap(int x, int y) {
		tapWhen("shop", () -> c.GameSubState == 5 && c.buyState == 1 && !c.isSaying, x, y);
	}

	// ---- the game's state ----

	private void until(String what, BooleanSupplier ok) {
		// The 30 s limit covers the computer's whole turn, animations included.
		assertTrue("waiting for " + what, host.waitFor(ok, 30000));
	}

	private static <T> T reflect(Callable<T> r) {
		try {
			return r.call();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private Object get(String name) {
		return reflect(() -> field(NVCanvas480.class, name).get(c));
	}

	/** Runs r between two frames: the canvas holds this lock while it paints. */
	private void betweenFrames(Runnable r) {
		synchronized (reflect(() -> field(javax.microedition.lcdui.Canvas.class, "eventLock").get(c))) {
			r.run();
		}
	}

	private long[] money() { return (long[]) get("playerMoney"); }
	private int[] cards(int who) { return ((int[][]) get("playerCard"))[who]; }
	/**
	 * A hand holds counts per card kind, so its size is their sum.
	 */
	private int handSize(int who) { return Arrays.stream(cards(who)).sum(); }
	private byte[] piece(int who) { return ((byte[][]) get("playerPara"))[who]; }
	private int buildings(int who) { return ((int[]) get("buildCount"))[who]; }
	private boolean alive(int who) { return ((boolean[]) get("playerAlive"))[who]; }
}
