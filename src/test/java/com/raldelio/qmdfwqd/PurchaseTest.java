package com.raldelio.qmdfwqd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.MidpTestRunner;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import cn.cmgame.billing.api.GameInterface;

/**
 * nv.jifei's answers on the game's result screens (-21 paid, -22 not paid). The game loop is
 * stopped after start-up and the test runs each frame itself.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
	private NVCanvas480 c;

	@Before
	public void start() throws Exception {
		GameInterface.setPaidForTests(false);
		Host host = new Host();
		// Stops the game loop and keeps the canvas for the test.
		c = nv.nvc480;
		host.close();
		nv.nvc480 = c;
		c.is_music = false;
	}

	@After
	public void end() {
		GameInterface.setPaidForTests(false);
		nv.nvc480 = null;
	}

	private void frame() {
		c.repaint();
		c.serviceRepaints();
	}

	private void press(int key) {
		c.keyPressed(key);
		frame();
		c.keyReleased(key);
	}

	@Test
	public void aRefusedPurchaseEndsOnTheFailureScreenAndBackGoesWhereItSays() {
		// billing point -> state_pay_id, then gameState, GameSubState, focus after 返回
		int[][] cases = { { 0, 0, 1, 0, -1 }, { 1, 1, 1, 10, 1 }, { 2, 3, 3, 0, -1 }, { 3, 3, 3, 0, -1 } };
		for (int[] k : cases) {
			nv.instance.jifei(k[0]);
			assertEquals(-22, NVCanvas480.gameState);
			assertEquals(k[1], c.state_pay_id);
			assertFalse(nv.instance.is_jf);
			press(-7);
			assertEquals(k[2], NVCanvas480.gameState);
			assertEquals(k[3], c.GameSubState);
			if (k[4] >= 0) {
				assertEquals(k[4], c.focus);
			}
		}
		assertEquals(0, c.JHRMS);
	}

	/** 重发 on the failure screen asks again: this time the stand-in answers paid. */
	@Test
	public void retryAsksAgain() {
		nv.instance.jifei(1);
		GameInterface.setPaidForTests(true);
		press(-5);
		assertEquals(-20, NVCanvas480.gameState);
		frame();
		assertEquals(-21, NVCanvas480.gameState);
		assertEquals(1, c.state_pay_id);
	}

	@Test
	public void aPaidActivationUnlocksTheGameAndIsStoredInRmsjh() throws Exception {
		c.JHRMS = 0;
		c.is_shiwan = 1;
		c.GameSubState = 0;
		NVCanvas480.gameState = 26;
		GameInterface.setPaidForTests(true);
		nv.instance.jifei(0);
		assertEquals(-21, NVCanvas480.gameState);
		press(-5);
		assertEquals(1, c.JHRMS);
		assertEquals(3, NVCanvas480.gameState);
		RecordStore rs = RecordStore.openRecordStore("rmsjh", false);
		assertArrayEquals(new byte[] { 1, 1 }, rs.getRecord(1));
		rs.closeRecordStore();
	}
}
