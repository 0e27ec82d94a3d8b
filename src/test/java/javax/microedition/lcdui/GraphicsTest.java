package javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.MidpTestRunner;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Color;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	private static final int R = Color.RED, G = Color.GREEN, B = Color.BLUE, Y = Color.YELLOW, W = Color.WHITE;

	private final Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
	private final Graphics g;

	public GraphicsTest() {
		screen.eraseColor(W);
		g = new Graphics(new android.graphics.Canvas(screen));
	}

	private static Image image(int width, int... pixels) {
		return new Image(Bitmap.createBitmap(pixels, width, pixels.length / width, Bitmap.Config.ARGB_8888));
	}

	/** Asserts that exactly the rectangle (x, y, w, h) of the area around it has the colour. */
	private void assertFilled(int color, int x, int y, int w, int h) {
		for (int py = y - 2; py < y + h + 2; py++) {
			for (int px = x - 2; px < x + w + 2; px++) {
				boolean inside = px >= x && px < x + w && py >= y && py < y + h;
				assertEquals("pixel " + px + "," + py, inside, screen.getPixel(px, py) == color);
			}
		}
	}

	@Test
	public void imageAnchorsPlaceTheImage() {
		Image img = image(4, R, R, R, R, R, R, R, R);
		g.drawImage(img, 10, 10, 0);
		g.drawImage(img, 40, 40, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(img, 70, 70, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawImage(img, 100, 100, 17); // HCENTER | TOP
		assertFilled(R, 10, 10, 4, 2);
		assertFilled(R, 38, 39, 4, 2);
		assertFilled(R, 66, 68, 4, 2);
		assertFilled(R, 98, 100, 4, 2);
	}

	@Test
	public void rectanglesCoverMidpPixels() {
		g.setColor(0xFF0000);
		g.fillRect(10, 10, 3, 2);
		assertFilled(R, 10, 10, 3, 2);
		g.drawRect(30, 30, 2, 2);
		assertEquals(W, screen.getPixel(31, 31));
		g.fillRect(31, 31, 1, 1);
		assertFilled(R, 30, 30, 3, 3); // the outline covers 3x3 pixels
		g.drawLine(50, 50, 50, 53);
		assertFilled(R, 50, 50, 1, 4);
	}

	@Test
	public void setClipReplacesTheClip() {
		g.setClip(0, 0, 5, 5);
		g.setClip(10, 10, 5, 5);
		g.setColor(0x0000FF);
		g.fillRect(0, 0, 100, 100);
		assertFilled(B, 10, 10, 5, 5);
	}

	@Test
	public void drawRegionTransformsAsMidp() {
		Image img = image(2, R, G, B, Y);
		int[][] expected = { { Sprite.TRANS_NONE, R, G, B, Y }, { Sprite.TRANS_MIRROR, G, R, Y, B },
				{ Sprite.TRANS_ROT180, Y, B, G, R }, { Sprite.TRANS_MIRROR_ROT180, B, Y, R, G },
				{ Sprite.TRANS_ROT90, B, R, Y, G }, { Sprite.TRANS_ROT270, G, Y, R, B },
				{ Sprite.TRANS_MIRROR_ROT90, Y, G, B, R }, { Sprite.TRANS_MIRROR_ROT270, R, B, G, Y } };
		for (int[] row : expected) {
			g.drawRegion(img, 0, 0, 2, 2, row[0], 20, 20, 0);
			assertArrayEquals("transform " + row[0], new int[] { row[1], row[2], row[3], row[4] },
					new int[] { screen.getPixel(20, 20), screen.getPixel(21, 20), screen.getPixel(20, 21),
							screen.getPixel(21, 21) });
		}
	}

	@Test
	public void drawRegionAnchorsTheTurnedRegion() {
		Image img = image(2, R, G, B, Y);
		// Column 1 (G over Y) turned clockwise is a 2x1 row Y G; its bottom-right corner is at (50, 50).
		g.drawRegion(img, 1, 0, 1, 2, Sprite.TRANS_ROT90, 50, 50, Graphics.BOTTOM | Graphics.RIGHT);
		assertFilled(Y, 48, 49, 1, 1);
		assertFilled(G, 49, 49, 1, 1);
	}

	@Test
	public void drawStringAnchorsUseTheFontBox() {
		Font font = Font.getFont(0, 0, 8);
		g.setFont(font);
		int h = font.getHeight();
		int w = font.charWidth('国') * 2;
		assertTrue(w > 0 && w == font.charsWidth("国国".toCharArray(), 0, 2));
		g.drawString("国国", 10, 10, Graphics.TOP | Graphics.LEFT);
		assertInk(10, 10, 10 + w, 10 + h);
		g.drawString("国国", 300, 200, Graphics.BOTTOM | Graphics.RIGHT);
		assertInk(300 - w, 200 - h, 300, 200);
		g.drawString("国国", 160, 300, Graphics.BASELINE | Graphics.HCENTER);
		assertInk(160 - w / 2, 300 - font.ascent, 160 - w / 2 + w, 300 - font.ascent + h);
	}

	/** Asserts that the box holds ink and that no ink lies in a band of 8 pixels around it. */
	private void assertInk(int left, int top, int right, int bottom) {
		boolean inked = false;
		for (int y = top - 8; y < bottom + 8; y++) {
			for (int x = left - 8; x < right + 8; x++) {
				boolean ink = screen.getPixel(x, y) != W;
				boolean inside = x >= left && x < right && y >= top && y < bottom;
				assertTrue("ink outside at " + x + "," + y, inside || !ink);
				inked |= ink;
			}
		}
		assertTrue(inked);
	}

	@Test
	public void drawRgbBlendsOnlyWithProcessAlpha() {
		int[] half = { 0x80FF0000, 0x80FF0000 };
		g.drawRGB(half, 0, 1, 0, 0, 1, 2, false);
		g.drawRGB(half, 0, 1, 5, 0, 1, 2, true);
		assertEquals(R, screen.getPixel(0, 1));
		int blended = screen.getPixel(5, 1);
		assertEquals(255, Color.red(blended));
		assertTrue(Color.green(blended) > 100 && Color.green(blended) < 160);
	}
}
