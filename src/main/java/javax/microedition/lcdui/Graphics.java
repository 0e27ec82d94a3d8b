package javax.microedition.lcdui;

import javax.microedition.lcdui.game.Sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * MIDP Graphics drawing into an android.graphics.Canvas, with MIDP anchors, clip and pixel rules.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Canvas canvas;
	/** Save count under which the current clip was set; restoring to it removes the clip. */
	private int clipSave;
	private final Paint fillPaint = new Paint();
	private final Paint textPaint = new Paint();
	private final Paint imagePaint = new Paint();
	private int color = 0xFF000000;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	/**
	 * Starts with the whole canvas as clip: any state an earlier Graphics left saved on the canvas
	 * (an offscreen canvas reused for each paint) is dropped.
	 */
	Graphics(Canvas canvas) {
		this.canvas = canvas;
		// Level 1 is the canvas's state before any save. The save after it records the level that
		// setClip returns to.
		canvas.restoreToCount(1);
		clipSave = canvas.save();
		fillPaint.setColor(color);
	}

	public void setColor(int rgb) {
		// MIDP colours are RGB, so the alpha byte is forced to FF: 0x123456 becomes 0xFF123456.
		color = 0xFF000000 | rgb;
		fillPaint.setColor(color);
	}

	public void setFont(Font font) {
		this.font = font == null ? Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM) : font;
	}

	public Font getFont() {
		return font;
	}

	/** Replaces the clip (MIDP), unlike Canvas.clipRect which can only narrow it. */
	public void setClip(int x, int y, int width, int height) {
		// Drops the clip of the last setClip, then saves again so the next call can undo this one.
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		// A zero or negative size draws nothing.
		if (width > 0 && height > 0) {
			canvas.drawRect(x, y, x + width, y + height, fillPaint);
		}
	}

	/** Outlines width + 1 by height + 1 pixels, as MIDP does. */
	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0) {
			return;
		}
		// drawRect(0, 0, 10, 5) covers x 0..10 and y 0..5, with one-pixel edges.
		fillRect(x, y, width + 1, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y, 1, height + 1);
		fillRect(x + width, y, 1, height + 1);
	}

	/** Draws both end points. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 || y1 == y2) {
			// Horizontal and vertical lines are drawn as one-pixel rects covering both ends:
			// (2,3)-(2,7) fills 1x5.
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
		} else {
			// The 0.5 offsets aim at pixel centres. drawPoint adds the end point, which the stroke
			// may leave out.
			canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, fillPaint);
			canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, fillPaint);
		}
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap bitmap = img.bitmap;
		canvas.drawBitmap(bitmap, alignX(x, bitmap.getWidth(), anchor), alignY(y, bitmap.getHeight(), anchor),
				imagePaint);
	}

	/**
	 * Draws the region turned by a Sprite transform; the anchor places the transformed region.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest,
			int yDest, int anchor) {
		// Each transform maps region point (u, v) to (a*u + b*v + c, d*u + e*v + f).
		float a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;
		switch (transform) {
		case Sprite.TRANS_MIRROR:
			// x' = width - u. With width 10, source column 0..1 lands on 10..9, so the result
			// still fills 0..10.
			a = -1; c = width; e = 1;
			break;
		case Sprite.TRANS_ROT180:
			a = -1; c = width; e = -1; f = height;
			break;
		case Sprite.TRANS_MIRROR_ROT180:
			a = 1; e = -1; f = height;
			break;
		case Sprite.TRANS_ROT90:
			b = -1; c = height; d = 1;
			break;
		case Sprite.TRANS_ROT270:
			b = 1; d = -1; f = width;
			break;
		case Sprite.TRANS_MIRROR_ROT90:
			b = -1; c = height; d = -1; f = width;
			break;
		case Sprite.TRANS_MIRROR_ROT270:
			b = 1; d = 1;
			break;
		default:
			a = 1; e = 1;
			break;
		}
		// Only the 90 and 270 degree transforms have b != 0. They swap the region's width and
		// height.
		boolean turned = b != 0;
		int destWidth = turned ? height : width;
		int destHeight = turned ? width : height;
		Matrix matrix = new Matrix();
		// The anchor uses the turned size. ROT90 of a 10x20 region, HCENTER at x 100, is 20 wide
		// and starts at 90.
		matrix.setValues(new float[] { a, b, c + alignX(xDest, destWidth, anchor), d, e,
				f + alignY(yDest, destHeight, anchor), 0, 0, 1 });
		// save and restore keep the transform from applying to later drawing.
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new Rect(0, 0, width, height), imagePaint);
		canvas.restore();
	}

	/** TOP places the top of the font's height box at y, BASELINE the baseline, BOTTOM its bottom. */
	public void drawString(String str, int x, int y, int anchor) {
		textPaint.set(font.paint);
		textPaint.setColor(color);
		int baseline;
		if ((anchor & BASELINE) != 0) {
			baseline = y;
		} else {
			// alignY gives the top of the height box. Adding ascent gives the baseline that
			// drawText expects.
			baseline = alignY(y, font.getHeight(), anchor) + font.ascent;
		}
		canvas.drawText(str, alignX(x, font.stringWidth(str), anchor), baseline, textPaint);
	}

	/** Draws ARGB pixels; without processAlpha they are drawn opaque. */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		if (width <= 0 || height <= 0) {
			return;
		}
		int[] pixels = new int[width * height];
		// ORing with FF000000 makes every pixel opaque. With processAlpha, each pixel's own alpha
		// is kept.
		int opaque = processAlpha ? 0 : 0xFF000000;
		for (int row = 0; row < height; row++) {
			// Rows start scanlength apart, which may differ from width. A value of 0 reads the
			// same row for each line.
			int from = offset + row * scanlength;
			for (int col = 0; col < width; col++) {
				pixels[row * width + col] = rgbData[from + col] | opaque;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		// DENSITY_NONE keeps drawBitmap from scaling by screen density.
		bitmap.setDensity(Bitmap.DENSITY_NONE);
		canvas.drawBitmap(bitmap, x, y, imagePaint);
		bitmap.recycle();
	}

	private static int alignX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			// HCENTER wins over RIGHT. Halving rounds down: width 7 at x 10 starts at 7.
			return x - width / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - width;
		}
		return x;
	}

	private static int alignY(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - height;
		}
		return y;
	}
}
