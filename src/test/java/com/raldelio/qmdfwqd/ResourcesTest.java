package com.raldelio.qmdfwqd;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.MidpTestRunner;

import org.briviro.core123.DeviceManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Issue 6: the maps build a walkable ring, and every resource the code loads is packaged. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {
	private Host host;

	@Before
	public void start() {
		host = new Host();
		assertTrue(host.waitFor(() -> nv.nvc480 != null && NVCanvas480.gameState == 1, 10000));
	}

	@After
	public void end() throws Exception {
		host.close();
	}

	/** Each stage's map, loaded as the making screen does: loadData(2, true, 50) → loadMap(stage). */
	@Test
	public void everyMapLoadsIntoAClosedRingWhoseRoadCellsAllHaveAFacing() throws Exception {
		NVCanvas480 c = nv.nvc480;
		Method loadData = NVCanvas480.class.getDeclaredMethod("loadData", int.class, boolean.class, int.class);
		loadData.setAccessible(true);
		for (byte stage = 1; stage <= 3; stage++) {
			c.mapPath = null;
			c.stage = stage;
			assertEquals(true, loadData.invoke(c, 2, true, 50));
			byte[][] path = c.mapPath;
			assertTrue("map" + stage, path != null && path.length >= 4);
			for (int k = 0; k < path.length; k++) {
				byte[] next = path[(k + 1) % path.length];
				assertNotEquals("map" + stage + " cell " + k, -1, path[k][7]);
				assertEquals(2, Math.abs(next[1] - path[k][1]));
				assertEquals(1, Math.abs(next[2] - path[k][2]));
			}
		}
		// A street building two columns from the right edge in the last row (map 3 leaves that
		// corner empty): the street walks stop at the edges.
		Field npcField = NVCanvas480.class.getDeclaredField("mapNPC");
		npcField.setAccessible(true);
		byte[][] npc = (byte[][]) npcField.get(c);
		npc[npc.length - 2][npc[0].length - 1] = 20;
		Method constructMap = NVCanvas480.class.getDeclaredMethod("constructMap");
		constructMap.setAccessible(true);
		constructMap.invoke(c);
		byte[] added = c.mapBuild[c.mapBuild.length - 1];
		assertEquals(npc.length - 2, added[1]);
		assertNotEquals(-1, added[6]);
		c.stage = 1;
	}

	/**
	 * The names come from the sources: each "/….png" or "/….mp3" literal; each "/prefix" + i +
	 * ".png" stored into an array, for every index of that array; the stage packs' files; the maps
	 * of stages 1..totalStage; the game tracks of AllMusic; and the settings file given to FromQY.
	 */
	@Test
	public void everyResourceTheCodeLoadsIsThere() throws Exception {
		StringBuilder b = new StringBuilder();
		for (File f : new File("src/main/java/com/raldelio/qmdfwqd").listFiles()) {
			b.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		}
		// Comments out (whole-line and block ones), then every run of white space as one space.
		String src = b.toString().replaceAll("(?m)^\\s*//.*$|(?s)/\\*.*?\\*/", "").replaceAll("\\s+", " ");
		Set<String> names = new TreeSet<>(all(src, "\"(/[\\w/]+\\.(?:png|mp3))\""));
		Matcher m = Pattern.compile("(\\w+)\\[[^\\]]*\\] ?= ?[\\w.]*createImage\\([^\"]*\"(/\\w+)\" ?\\+").matcher(src);
		while (m.find()) {
			int size = Integer.parseInt(all(src, "\\b" + m.group(1) + " ?= ?new Image\\[(\\d+)\\]").get(0));
			for (int i = 0; i < size; i++) {
				names.add(m.group(2) + i + ".png");
			}
		}
		List<String> packFiles = all(src, "pack ?\\+ ?\"(\\w+\\.png)\"");
		m = Pattern.compile("i ?< ?(\\d+); ?i\\+\\+\\) ?\\{ ?\\w+\\[\\d+\\]\\[i\\] ?= ?createImage\\([^,]*, ?pack ?\\+ ?\"(\\w+)\"")
				.matcher(src);
		while (m.find()) {
			for (int i = 0; i < Integer.parseInt(m.group(1)); i++) {
				packFiles.add(m.group(2) + i + ".png");
			}
		}
		Set<String> packs = new TreeSet<>(all(src, "pack ?= ?\"(/\\w+/)\""));
		assertEquals(2, packs.size());
		for (String pack : packs) {
			for (String f : packFiles) {
				names.add(pack + f);
			}
		}
		for (int s = 1; s <= Integer.parseInt(all(src, "totalStage ?= ?(\\d+);").get(0)); s++) {
			names.add("/map" + s);
		}
		for (String track : all(all(src, "AllMusic ?= ?\\{([^}]*)\\}").get(0), "\"(\\w+)\"")) {
			names.add("/" + track + ".mp3");
		}
		names.addAll(all(src, "new FromQY\\(\"(/\\w+)\""));
		assertTrue(names.toString(), names.size() > 150);
		List<String> missing = new ArrayList<>();
		for (String name : names) {
			try (InputStream in = DeviceManager.device.getResourceAsStream(name)) {
				assertTrue(name, in.read() >= 0);
			} catch (IOException e) {
				missing.add(name);
			}
		}
		assertEquals("missing", new ArrayList<String>(), missing);
	}

	/** group(1) of every match. */
	private static List<String> all(String s, String regex) {
		List<String> out = new ArrayList<>();
		for (Matcher m = Pattern.compile(regex).matcher(s); m.find();) {
			out.add(m.group(1));
		}
		return out;
	}
}
