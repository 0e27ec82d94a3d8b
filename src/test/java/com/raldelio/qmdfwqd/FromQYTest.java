package com.raldelio.qmdfwqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.MidpTestRunner;

import org.briviro.core123.DeviceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** FromQY reads the shipped settings file /qy. */
@RunWith(MidpTestRunner.class)
public class FromQYTest {
	@Test
	public void readsTheShippedFile() {
		DeviceManager.loadDevice(RuntimeEnvironment.getApplication());
		FromQY qy = new FromQY("/qy", "E62");
		assertEquals(99, qy.getChannelID());
		assertEquals(1, qy.getTotalPrice() / qy.getPerPrice());
		assertTrue(qy.getIsTryPlay());
		assertEquals("1", qy.getAddString(3));
		assertEquals("客服电话：00000000000", qy.getAddString(0));
		assertTrue(qy.getSendString(0).startsWith("激活正版游戏"));
	}
}
