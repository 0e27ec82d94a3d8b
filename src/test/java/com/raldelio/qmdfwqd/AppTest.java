/*
 * Robolectric tests run the app's MIDlet under MidpTestRunner. Each test gets a new Host, which
 * brings up BriviroActivity, and waits for the canvas to reach the title screen with its music.
 * Tests drive the game with taps and keys through the host. They read the canvas's fields
 * directly, or by reflection where they are private, and check dialogs, toasts, intents and record
 * stores through Robolectric shadows. OptionMenuManager's static item lists are copied before each
 * test and written back after it, and System.exit is trapped only inside confirmExit.
 */
package com.raldelio.qmdfwqd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.MidpTestRunner;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.rms.RecordStore;

import org.briviro.core123.OptionMenuManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the title items, exit and BriviroActivity's calls, on the running app. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	private Host host;
	private BriviroActivity a;
	private NVCanvas480 c;
	/**
	 * Index 0 holds the copy of OptionMenuManager's ids list and index 1 the copy of its titles
	 * list; start fills it and end reads it back.
	 */
	private final List<List<Object>> menu = new ArrayList<>();

	@Before
	public void start() throws Exception {
		// safeExit empties the runtime's static options menu (OptionMenuManager.recycle) for the
		// rest of the JVM: it is put back after each test.
		menu.add(new ArrayList<>(menuList("ids")));
		menu.add(new ArrayList<>(menuList("titles")));
		host = new Host();
		a = host.activity;
		// The test fails unless, within 10 s, the canvas exists in gameState 1 with GameSubState 0
		// and its music object made; only then is c set.
		assertTrue(host.waitFor(() -> nv.nvc480 != null && NVCanvas480.gameState == 1 && nv.nvc480.GameSubState == 0
				&& nv.nvc480.music != null, 10000));
		c = nv.nvc480;
	}

	@After
	public void end() throws Exception {
		host.close();
		// The lists are refilled in place with clear and addAll because the fields are static
		// final: OptionMenuManager keeps using these same list objects.
		for (int i = 0; i < 2; i++) {
			List<Object> list = menuList(i == 0 ? "ids" : "titles");
			list.clear();
			list.addAll(menu.get(i));
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Object> menuList(String name) throws Exception {
		// The fields are private and static, so access is forced and get takes null; the cast is
		// unchecked because they hold Integer and String items.
		Field f = OptionMenuManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return (List<Object>) f.get(null);
	}

	/** Whether the music's player plays (Music and its MIDP player keep them private). */
	private boolean playing() {
		try {
			// Follows two private fields, Music.player and then the player's mediaPlayer; a null
			// player counts as not playing, and a missing field fails the test rather than reading
			// as false.
			Field p = Music.class.getDeclaredField("player"), mp;
			p.setAccessible(true);
			Object player = p.get(c.music);
			if (player == null) {
				return false;
			}
			(mp = player.getClass().getDeclaredField("mediaPlayer")).setAccessible(true);
			return ((MediaPlayer) mp.get(player)).isPlaying();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void waitState(int state) {
		// Polls for at most 3 s, and the message names the state awaited.
		assertTrue("gameState " + state, host.waitFor(() -> NVCanvas480.gameState == state, 3000));
	}

	/** Taps x,y twice: the music goes off, then on again. */
	private void soundFlipsTwice(int x, int y) {
		host.tap(x, y);
		// After the first tap both the flag and the player must be off; after the second, both on.
		assertFalse(c.is_music || playing());
		host.tap(x, y);
		assertTrue(c.is_music && playing());
	}

	/** Clicks the dialog's 确定, which leads to safeExit, with System.exit trapped; gives its status. */
	private int confirmExit() {
		// Stays -1 unless checkExit ran; fail throws an AssertionError, which the catch below does
		// not take, so a missing exit reaches the caller.
		int[] status = { -1 };
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) { }
			@Override public void checkExit(int s) { status[0] = s; throw new SecurityException("exit " + s); }
		});
		try {
			host.answer(true);
			fail("no System.exit");
		} catch (SecurityException e) {
			// the trap's
		} finally {
			System.setSecurityManager(old);
		}
		// The activity must already be finishing when the exit is trapped.
		assertTrue(a.isFinishing());
		return status[0];
	}

	@Test
	public void opensOnTheTitleWithTheMenuMusic() {
		assertTrue(c.is_music);
		assertTrue(host.waitFor(() -> Music.str.equals("/menu.mp3") && playing(), 3000));
	}

	@Test
	public void everyTitleItemAndBack() {
		host.tap(291, 23); // help: pages 0→1→3→4→5 (2 skipped, 5 last) and back to 0, then close
		waitState(7);
		for (int page : new int[] { 1, 3, 4, 5, 5 }) {
			host.tap(285, 220);
			assertEquals(page, c.inyindao);
		}
		for (int page : new int[] { 4, 3, 1, 0, 0 }) {
			host.tap(35, 220);
			assertEquals(page, c.inyindao);
		}
		host.tap(303, 462);
		waitState(1);
		host.tap(291, 70); // about: DOWN scrolls, the no box goes back with menuItem 0
		waitState(8);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(host.waitFor(() -> c.helpY == -5, 1000));
		host.tap(285, 445);
		waitState(1);
		assertEquals(0, c.menuItem);
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT); // sound screen, keys only: 0→1→3, FIRE
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitState(6);
		soundFlipsTwice(160, 240);
		host.tap(17, 462);
		waitState(1);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT); // exit confirmation, keys only: 0→6, FIRE
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitState(10);
		host.tap(303, 462); // 返回
		waitState(1);
		soundFlipsTwice(291, 117); // the title's sound icon
		host.tap(291, 164); // more games: the billing stand-in only says so
		assertEquals("更多游戏服务不可用", ShadowToast.getTextOfLatestToast());
		host.tap(236, 431); // continue without a save
		// With no save, continuing only shows the "没有记录" message; once it ends the canvas is still
		// on the title in GameSubState 0.
		assertTrue(host.waitFor(() -> c.isSaying && "没有记录".equals(c.outSentence), 2000));
		assertTrue(host.waitFor(() -> !c.isSaying, 3000));
		assertEquals(1, NVCanvas480.gameState);
		assertEquals(0, c.GameSubState);
	}

	@Test
	public void backAndTheOptionsMenuAskBeforeLeaving() {
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("确认退出游戏？", shadowOf(host.dialog()).getMessage());
		host.answer(false);
		assertNull(host.dialog());
		// head_time is read after the dialog closes; a rise of more than 2 within 2 s shows frames
		// still advancing.
		int frame = c.head_time;
		assertTrue(host.waitFor(() -> c.head_time > frame + 2, 2000)); // the title runs on
		Menu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		// The menu is filled from OptionMenuManager's two items in order, which holds only because
		// start and end keep its lists intact across tests.
		assertTrue(a.onPrepareOptionsMenu(m));
		assertEquals(2, m.size());
		assertEquals("关于", m.getItem(0).getTitle());
		a.onOptionsItemSelected(m.getItem(0));
		host.idle();
		assertEquals("", shadowOf(host.dialog()).getMessage().toString()); // showAbout's empty dialog
		host.dialog().dismiss();
		assertEquals("退出", m.getItem(1).getTitle());
		a.onOptionsItemSelected(m.getItem(1));
		host.idle();
		assertEquals("确认退出游戏？", shadowOf(host.dialog()).getMessage());
		// A status of 0 means safeExit called System.exit(0).
		assertEquals(0, confirmExit());
	}

	/** Dialogs: showSMS (one at a time; 确定 closes, 返回 ends the purchase), showDialog, tuichu. */
	@Test
	public void dialogsForCallers() {
		a.showSMS("标题", "内容");
		AlertDialog sms = host.dialog();
		assertEquals("标题", shadowOf(sms).getTitle());
		a.showSMS("又一个", "内容");
		// A second showSMS while one is showing opens nothing new: the latest dialog is still the
		// first.
		assertSame(sms, ShadowDialog.getLatestDialog());
		nv.instance.is_jf = true;
		c.focus = 0;
		// 确定 only closes the dialog, so is_jf and focus keep the values set just before.
		host.answer(true);
		assertFalse(sms.isShowing());
		assertTrue(nv.instance.is_jf);
		assertEquals(0, c.focus);
		// From focus 2, 返回 clears is_jf and sets focus by state_pay_id: pay id 0 gives focus 1,
		// pay id 1 gives focus 2.
		for (int id = 0; id <= 1; id++) {
			a.showSMS("标题", "内容");
			nv.instance.is_jf = true;
			c.state_pay_id = id;
			c.focus = 2;
			host.answer(false);
			assertNull(host.dialog());
			assertFalse(nv.instance.is_jf);
			assertEquals(id == 0 ? 1 : 2, c.focus);
		}
		View content = new TextView(a);
		a.showDialog("题目", content);
		host.idle();
		assertEquals("题目", shadowOf(host.dialog()).getTitle());
		assertSame(content, shadowOf(host.dialog()).getView());
		host.dialog().dismiss();
		a.tuichu("再见");
		assertEquals("再见", shadowOf(host.dialog()).getMessage());
		assertFalse(shadowOf(host.dialog()).isCancelable());
		assertEquals("确定", host.dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(0, confirmExit());
	}

	/** Services: shortcut, network, memory, platform requests, toast, meta-data, content. */
	@Test
	public void servicesForCallers() throws Exception {
		// Only the last of the two broadcasts is checked; its duplicate extra must be false.
		a.createShortcut();
		a.createShortcut();
		List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("全民大富翁", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(BriviroActivity.class.getName(), launch.getComponent().getClassName());
		// After createShortcut, the store named after the app holds exactly one record, the single
		// byte 0.
		RecordStore rs = RecordStore.openRecordStore("全民大富翁", false);
		assertEquals(1, rs.getNumRecords());
		assertArrayEquals(new byte[] { 0 }, rs.getRecord(1));
		rs.closeRecordStore();
		// With no launcher cursor registered the answer is false. The fake cursor below reports
		// one row and records the selection plus its first argument, which proves the query was by
		// title.
		assertFalse(BriviroActivity.hasShortcut(a));
		String[] asked = new String[1];
		shadowOf(a.getContentResolver()).setCursor(Uri.parse("content://com.android.launcher2.settings/favorites?notify=true"),
				new BaseCursor() {
					@Override public void setQuery(Uri u, String[] p, String s, String[] args, String o) { asked[0] = s + args[0]; }
					@Override public int getCount() { return 1; }
					@Override public void close() { }
				});
		assertTrue(BriviroActivity.hasShortcut(a));
		assertEquals("title=?全民大富翁", asked[0]);

		assertTrue(BriviroActivity.IsHaveInternet());
		// Clearing the active network info is enough to make IsHaveInternet false.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(BriviroActivity.IsHaveInternet());
		try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// Reads the host machine's /proc/meminfo: the first line's number in kB divided by
			// 1024, for example 16384000 kB gives 16000.
			assertEquals(Long.parseLong(r.readLine().split("\\s+")[1]) / 1024, a.getTotalMemory());
		}

		// http opens ACTION_VIEW and tel opens ACTION_DIAL. sms throws ConnectionNotFoundException
		// and starts no activity, which the null check proves.
		assertTrue(a.platformRequest("http://example.com/"));
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://example.com/", view.getAction() + " " + view.getDataString());
		assertTrue(a.platformRequest("tel:10086"));
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:10086", dial.getAction() + " " + dial.getDataString());
		assertThrows(ConnectionNotFoundException.class, () -> a.platformRequest("sms:10086"));
		assertNull(shadowOf(a).getNextStartedActivity());

		a.makeToast(R.string.app_name, Toast.LENGTH_SHORT);
		assertEquals("全民大富翁", ShadowToast.getTextOfLatestToast());
		Bundle meta = new Bundle();
		meta.putString("channel", "99");
		// Meta-data is put straight into the shadow package's application info; a key it lacks
		// yields null.
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData = meta;
		assertEquals("99", a.getManifestMetaValue("channel"));
		assertNull(a.getManifestMetaValue("other"));

		// changeContentView(View) hides the keyboard of registered fields only.
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText field = new EditText(a);
		View canvas = host.view();
		imm.showSoftInput(field, 0);
		a.changeContentView(canvas);
		// The field is not registered yet, so switching views leaves its keyboard shown. After
		// registerEditText the same switch hides it, and host.idle runs the queued UI work before
		// the check.
		assertTrue(shadowOf(imm).isSoftInputVisible());
		a.registerEditText(field);
		a.changeContentView(canvas);
		host.idle();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertSame(canvas, host.view());
		// The int overload inflates a layout resource; finding text1 proves that
		// simple_list_item_1 became the content.
		a.changeContentView(android.R.layout.simple_list_item_1);
		host.idle();
		assertNotNull(a.findViewById(android.R.id.text1));
	}
}
