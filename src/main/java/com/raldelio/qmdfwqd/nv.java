package com.raldelio.qmdfwqd;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import cn.cmgame.billing.api.GameInterface;

/**
 * The game's MIDlet: shows the one NVCanvas480 and asks the billing service for the game's
 * purchases, whose answers go to the canvas's result screens (-21 paid, -22 not paid).
 */
public class nv extends MIDlet {

	/** The running MIDlet. */
	public static nv instance;

	/** The game's canvas, built on the first start. */
	public static NVCanvas480 nvc480;

	/** Set while a purchase is open. */
	public boolean is_jf;

	public nv() {
		// Each construction replaces instance, so the last nv built is the one the static calls
		// reach.
		instance = this;
	}

	@Override
	public void startApp() {
		// The canvas is kept across pause and resume so the game goes on. It is rebuilt only after
		// destroyApp has cleared it.
		if (nvc480 == null) {
			nvc480 = new NVCanvas480();
		}
		Display.getDisplay(this).setCurrent(nvc480);
	}

	/** Nothing to do: the canvas's hideNotify pauses the music. */
	@Override
	public void pauseApp() {
	}

	/**
	 * Stops the game loop and releases the music; the next startApp builds a new canvas. The
	 * loop calls this again when it ends, which then does nothing.
	 */
	@Override
	public void destroyApp(boolean unconditional) {
		// nvc480 is read once and cleared before the loop is stopped. A second call, such as the
		// loop's own at its end, then finds null.
		NVCanvas480 c = nvc480;
		if (c == null) {
			return;
		}
		nvc480 = null;
		c.going = false;
		if (c.music != null) {
			c.music.destroyMusic();
		}
	}

	/**
	 * Asks the billing service for billing point index: 0 activation, 1 the characters, 2 the
	 * gift pack page, 3 the gift-pack popup. The answer shows -21 (paid) or -22 (not paid), with
	 * state_pay_id as those screens number the purchase: 0 activation, 1 characters, 3 gift pack.
	 */
	public void jifei(final int index) {
		// c is captured now, so the callback writes to this canvas even if destroyApp has since
		// cleared nvc480.
		final NVCanvas480 c = nvc480;
		is_jf = true;
		if (index == 0) {
			// A paid activation returns to the board game (state 3) that the trial stopped.
			c.tempstate = 3;
			c.tempSubstate = c.GameSubState;
			c.tempSubSubstate = c.GameSubSubState;
			c.tempvol = c.vool;
		}
		GameInterface.doBilling(BriviroActivity.instance, index, new GameInterface.BillingCallback() {
			@Override
			public void onBillingResult(int result) {
				// Index 2 and index 3 both give 3, the gift pack.
				c.state_pay_id = index == 0 ? 0 : index == 1 ? 1 : 3;
				// The result screen replaces the popup, which would hide it and swallow its keys.
				c.is_dlb = false;
				is_jf = false;
				NVCanvas480.gameState = (byte) (result == GameInterface.BILLING_PAID ? -21 : -22);
			}
		});
	}

	/** Shows the purchase text in the activity's dialog, on the UI thread. */
	public void buy(final String title, final String body) {
		BriviroActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BriviroActivity.instance.showSMS(title, body);
			}
		});
	}
}
