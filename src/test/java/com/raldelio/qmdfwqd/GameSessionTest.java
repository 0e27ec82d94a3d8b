package com.raldelio.qmdfwqd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.MidpTestRunner;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.cmgame.billing.api.GameInterface;

/**
 * A game session through the running app: the in-game menu, leaving and coming back, save and
 * continue, the first game's guide, refused purchases, the activation trial and the try-play limit.
 * A second Host in one test is a new start of the app on the same storage.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class GameSessionTest {
	private Host host;

	@Before
	public void start() throws Exception {
		GameInterface.setPaidForTests(false);
		NVCanvas480.rand = new Random(8);
		// What a fresh process has: the guide not yet seen, the whole try-play allowance.
		NVCanvas480.is_yindao = true;
		setTryTime(400);
		host = new Host();
	}

	@After
	public void end() throws Exception {
		host.close();
		setTryTime(400);
	}

	/** Leaving the app opens the in-game menu; each of its rows and back. */
	@Test
	public void leavingPausesIntoTheMenuWhoseRowsAllWork() throws Exception {
		newGame();
		closePopupAndGuide();
		NVCanvas480 c = nv.nvc480;
		assertTrue(musicPlaying());
		host.controller.pause().stop();
		assertFalse(musicPlaying());
		waitUntil(() -> c.GameSubState == 1);
		host.controller.restart().resume();
		assertTrue(musicPlaying());

		tapUntil(220, 148, () -> c.GameSubState == 0); // 返回游戏
		tapUntil(235, 13, () -> c.GameSubState == 1);
		tapUntil(220, 175, () -> c.isSaying); // 保存游戏
		assertEquals("保存成功", c.outSentence);
		RecordStore rs = RecordStore.openRecordStore("baichi999", false);
		assertEquals(1, rs.getRecord(1)[0]); // the stage leads the save
		rs.closeRecordStore();
		waitUntil(() -> !c.isSaying);
		tapUntil(220, 203, () -> NVCanvas480.gameState == 6); // 声音设置
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT); // one volume step
		waitUntil(() -> c.vool != 0);
		assertEquals(15, c.vool);
		tapUntil(17, 462, () -> NVCanvas480.gameState == 3 && c.GameSubState == 1);
		tapUntil(220, 233, () -> NVCanvas480.gameState == 7); // 游戏帮助
		tapUntil(303, 462, () -> NVCanvas480.gameState == 3 && c.GameSubState == 1);
		tapUntil(220, 263, () -> c.GameSubState == 20); // 返回主菜单: 返回 keeps the game
		tapUntil(303, 462, () -> c.GameSubState == 1);
		tapUntil(220, 263, () -> c.GameSubState == 20); // and 确定 leaves it
		tapUntil(17, 462, () -> NVCanvas480.gameState == 1 && c.GameSubState == 0);
	}

	/**
	 * The first game shows its guide; a save made a round later comes back whole in
	 * a new start of the app, whose game shows no guide.
	 */
	@Test
	public void theGuideShowsOnceAndContinueRestoresTheSave() throws Exception {
		newGame();
		NVCanvas480 c = nv.nvc480;
		waitUntil(() -> c.is_dlb && c.GameSubState == -99);
		host.tap(265, 152); // closes the gift popup over the guide
		for (int page : new int[] { 1, 2, 2 }) { // next, up to the last page
			tapUntil(285, 220, () -> c.inyindao == page);
		}
		tapUntil(35, 220, () -> c.inyindao == 1);
		tapUntil(303, 462, () -> c.GameSubState == 0);
		assertArrayEquals(new byte[] { 0 }, NVCanvas480.rwRecord(true, null, "dfwis_yindao"));

		// 王熙凤's skill (the turn ends), one CPU turn, then save at the human's next turn.
		waitForMyTurn();
		int[] cards = ((int[][]) get(c, "playerCard"))[0].clone();
		host.tap(225, 458);
		waitUntil(() -> !myTurn());
		waitForMyTurn();
		assertFalse(Arrays.equals(cards, ((int[][]) get(c, "playerCard"))[0]));
		tapUntil(235, 13, () -> c.GameSubState == 1);
		tapUntil(220, 175, () -> c.isSaying);
		String saved = savedFields(c);

		host.close();
		// As in a new process; the store says otherwise of the guide.
		NVCanvas480.is_yindao = true;
		setTryTime(400);
		host = new Host();
		NVCanvas480 d = nv.nvc480;
		assertFalse(NVCanvas480.is_yindao);
		tapUntil(236, 431, () -> NVCanvas480.gameState == 2); // 继续游戏
		waitUntil(() -> d.is_dlb && d.GameSubState == 0);
		host.waitMs(400);
		assertEquals(0, d.GameSubState); // no guide
		host.tap(265, 152);
		waitForMyTurn();
		assertEquals(saved, savedFields(d));
	}

	/**
	 * The gift pack refused from its popup and from its page, the try-play limit, the
	 * activation prompt when the trial's clock has run out, and at the next start.
	 */
	@Test
	public void refusedPurchasesTheTrialAndTheTryPlayLimit() throws Exception {
		NVCanvas480.is_yindao = false;
		newGame();
		NVCanvas480 c = nv.nvc480;
		waitUntil(() -> c.is_dlb && c.GameSubState == 0);
		int[] cards = ((int[][]) get(c, "playerCard"))[0].clone();
		tapUntil(161, 292, () -> NVCanvas480.gameState == -22); // 领取
		assertEquals(3, c.state_pay_id);
		assertFalse(c.is_dlb);
		tapUntil(303, 462, () -> NVCanvas480.gameState == 3 && c.GameSubState == 0); // 返回
		waitForMyTurn();
		tapUntil(295, 13, () -> c.GameSubState == 99); // the gift-pack page
		tapUntil(17, 462, () -> NVCanvas480.gameState == -22);
		tapUntil(303, 462, () -> NVCanvas480.gameState == 3 && c.GameSubState == 0);
		assertArrayEquals(cards, ((int[][]) get(c, "playerCard"))[0]);

		// The try-play allowance runs out on the board: back to the title, whose injected -5
		// starts a new game.
		setTryTime(2);
		waitUntil(() -> !SMS480.isTryPlay);
		waitUntil(() -> NVCanvas480.gameState == 1 && c.GameSubState == 10 && c.focus == 0);

		// The trial started at the first game frame: its 180 s are over at the next one.
		c.lasttime = System.currentTimeMillis() - 180_001;
		setUpAndStart();
		waitUntil(() -> NVCanvas480.gameState == 26);
		assertArrayEquals(new byte[] { 0, 1 }, rmsjh());
		host.tap(160, 455);
		assertEquals(26, NVCanvas480.gameState);
		tapUntil(160, 455, () -> NVCanvas480.gameState == -22); // asks jifei(0)
		assertEquals(0, c.state_pay_id);
		tapUntil(303, 462, () -> NVCanvas480.gameState == 1 && c.GameSubState == 0);
		assertEquals(0, c.JHRMS);

		host.close();
		setTryTime(400);
		host = new Host();
		NVCanvas480 d = nv.nvc480;
		assertEquals(1, d.is_shiwan);
		newGame();
		waitUntil(() -> NVCanvas480.gameState == 26);
		assertEquals(-3, d.GameSubState); // no game frame ran
		assertFalse(d.is_dlb);
	}

	// --- set-up -------------------------------------------------------------------------------

	/** New game from the title: 2 players, 王熙凤, map 1, up to the game (or what stops it). */
	private void newGame() {
		waitUntil(() -> NVCanvas480.gameState == 1 && nv.nvc480.GameSubState == 0);
		host.tap(84, 431);
		waitUntil(() -> NVCanvas480.gameState == 1 && nv.nvc480.GameSubState == 10);
		setUpAndStart();
	}

	private void setUpAndStart() {
		NVCanvas480 c = nv.nvc480;
		host.tap(192, 101);
		tapUntil(192, 101, () -> c.focus == 1);
		host.tap(52, 67);
		tapUntil(52, 67, () -> c.focus == 2);
		tapUntil(157, 100, () -> NVCanvas480.gameState == 2);
		waitUntil(() -> NVCanvas480.gameState == 3 || NVCanvas480.gameState == 26);
	}

	private void closePopupAndGuide() {
		NVCanvas480 c = nv.nvc480;
		waitUntil(() -> c.is_dlb && c.GameSubState == -99);
		host.tap(265, 152);
		tapUntil(303, 462, () -> c.GameSubState == 0);
		waitForMyTurn();
	}

	private static boolean myTurn() {
		NVCanvas480 c = nv.nvc480;
		return NVCanvas480.gameState == 3 && c.GameSubState == 0 && !c.is_dlb && !c.isSaying
				&& (boolean) get(c, "rightMe") && (byte) get(c, "playerPoint") == 0;
	}

	private void waitForMyTurn() {
		waitUntil(GameSessionTest::myTurn);
		host.waitMs(300); // the 骰子/卡片 list is up
	}

	private void waitUntil(BooleanSupplier condition) {
		assertTrue(host.waitFor(condition, 30000));
	}

	/** Taps (again, if a frame missed it) until the condition holds. */
	private void tapUntil(int x, int y, BooleanSupplier condition) {
		for (int i = 0; i < 3 && !condition.getAsBoolean(); i++) {
			host.tap(x, y);
			if (host.waitFor(condition, 1500)) {
				return;
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	// --- what the game holds ------------------------------------------------------------------

	/** The fields saveGame writes. */
	private static String savedFields(NVCanvas480 c) {
		StringBuilder s = new StringBuilder();
		for (String f : new String[] { "stage", "totalPlayer", "activePlayer", "exponent", "year", "month", "day",
				"playerIndex", "playerAlive", "playerMoney", "buildCount", "playerDian", "playerCard", "playerPara",
				"playerAbilit", "playerSuperAttack" }) {
			s.append(f).append(Arrays.deepToString(new Object[] { get(c, f) })).append('\n');
		}
		for (byte[] b : c.mapBuild) {
			s.append(b[3]).append(',').append(b[4]).append(',').append(b[5]).append(' ');
		}
		for (byte[] p : c.mapPath) {
			s.append(p[4]).append(',').append(p[9]).append(' ');
		}
		return s.toString();
	}

	private boolean musicPlaying() {
		Music m = nv.nvc480.music;
		Object player = get(m, "player");
		return m.isPlaying && ((MediaPlayer) get(player, "mediaPlayer")).isPlaying();
	}

	private static byte[] rmsjh() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("rmsjh", false);
		byte[] b = rs.getRecord(1);
		rs.closeRecordStore();
		return b;
	}

	private static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The game's private static try-play allowance, in frames. */
	private static void setTryTime(int frames) throws Exception {
		Field f = NVCanvas480.class.getDeclaredField("tryTime");
		f.setAccessible(true);
		f.setInt(null, frames);
	}
}
