package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MIDP font: a text size of the default typeface, measured with the same Paint that Graphics
 * draws its text with. Face and style are ignored; the size picks 16, 18 or 22 pixels.
 */
public final class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;

	private static final Font[] fonts = new Font[3];

	/** Text paint of this font; Graphics copies it before setting its color. */
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Distance from the top of the height box to the baseline. */
	final int ascent;
	private final int height;

	private Font(int textSize) {
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(textSize);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// FontMetricsInt.ascent is negative because it lies above the baseline. Negating it gives
		// a distance, and height is descent plus that distance.
		ascent = -metrics.ascent;
		height = metrics.descent - metrics.ascent;
	}

	public static synchronized Font getFont(int face, int style, int size) {
		// Any size other than SMALL or LARGE, unknown values included, gets the medium font of 18
		// px.
		int index = size == SIZE_SMALL ? 0 : size == SIZE_LARGE ? 2 : 1;
		if (fonts[index] == null) {
			// Built on first use and cached, so every request for a size returns the same Font.
			fonts[index] = new Font(index == 0 ? 16 : index == 1 ? 18 : 22);
		}
		return fonts[index];
	}

	public int getHeight() {
		return height;
	}

	public int charWidth(char ch) {
		// measureText gives a fractional width, which is rounded to whole pixels.
		return Math.round(paint.measureText(String.valueOf(ch)));
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return Math.round(paint.measureText(ch, offset, length));
	}

	/** Width of the string as Graphics.drawString lays it out. */
	int stringWidth(String str) {
		return Math.round(paint.measureText(str));
	}
}
