package org.briviro.core123;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.MidpTestRunner;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.briviro.util.AndroidActivityProxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(MidpTestRunner.class)
public class JavaApplicationManagerTest {
	static final List<String> calls = new ArrayList<String>();

	/** An activity whose g_class_name names TestMIDlet. */
	public static class NamingActivity extends Activity {
		@Override
		public Resources getResources() {
			Resources base = super.getResources();
			return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public String getString(int id) {
					return id == org.briviro.test.R.string.g_class_name ? TestMIDlet.class.getName() : super.getString(id);
				}
			};
		}
	}

	public static class TestMIDlet extends MIDlet {
		final TestCanvas canvas = new TestCanvas();

		public TestMIDlet() {
			calls.add("created");
		}

		@Override
		public void startApp() {
			calls.add("startApp");
			Display.getDisplay(this).setCurrent(canvas);
		}

		@Override
		public void pauseApp() {
			calls.add("pauseApp");
		}

		@Override
		public void destroyApp(boolean unconditional) {
		}
	}

	static class TestCanvas extends Canvas {
		@Override
		protected void paint(Graphics g) {
		}

		@Override
		protected void showNotify() {
			calls.add("showNotify");
		}

		@Override
		protected void hideNotify() {
			calls.add("hideNotify");
		}
	}

	private final JavaApplicationManager jam = JavaApplicationManager.getInstance();
	private Activity activity;

	@Before
	public void setUp() {
		calls.clear();
		activity = Robolectric.buildActivity(NamingActivity.class).get();
		jam.setBriviroActivity((AndroidActivityProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AndroidActivityProxy.class }, (proxy, method, args) -> {
					if (method.getName().equals("getActivity")) {
						return activity;
					}
					calls.add(method.getName() + (args != null && args[0] instanceof View ? "(view)" : ""));
					return null;
				}));
	}

	@After
	public void tearDown() {
		if (jam.getCurrentMIDlet() != null) {
			jam.getCurrentMIDlet().notifyDestroyed();
		}
	}

	@Test
	public void theMIDletNamedByTheResourceIsCreatedOnceAndForgottenWhenDestroyed() {
		jam.requestMIDletLauncher();
		jam.requestMIDletLauncher();
		MIDlet midlet = jam.getCurrentMIDlet();
		assertTrue(midlet instanceof TestMIDlet);
		assertEquals(List.of("created", "startApp", "changeContentView(view)", "showNotify"), calls);
		assertSame(((TestMIDlet) midlet).canvas, Display.getDisplay(midlet).getCurrent());
		midlet.notifyDestroyed();
		assertNull(jam.getCurrentMIDlet());
	}

	@Test
	public void pauseAndResumeReachTheMIDletOnceAndTheCanvasEachTime() {
		jam.requestMIDletLauncher();
		calls.clear();
		jam.notifyPaused();
		jam.notifyPaused();
		jam.notifyResumed();
		jam.notifyResumed();
		assertEquals(List.of("hideNotify", "pauseApp", "hideNotify", "startApp", "showNotify", "showNotify"), calls);
	}

	@Test
	public void aMissingResourceThrowsIOException() {
		DeviceManager.loadDevice(activity);
		assertThrows(IOException.class, () -> DeviceManager.device.getResourceAsStream("/no-such-file.png"));
	}
}
