package com.raldelio.qmdfwqd;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;

/**
 * Drawing helper for the game.
 */
public class Tools {

	/**
	 * Fills the rectangle with the translucent colour argb (0xAARRGGBB), blended over what is
	 * already drawn. The last argument is not used: the game's one call passes false.
	 */
	public static void drawAlphaRect(Graphics g, int argb, int x, int y, int w, int h, boolean unused) {
		if (w <= 0 || h <= 0) {
			return;
		}
		// One row of w pixels. drawRGB with a scan length of 0 reads it again for each of the h
		// lines.
		int[] row = new int[w];
		Arrays.fill(row, argb);
		// A scan length of 0 repeats the one row for every line of the rectangle.
		g.drawRGB(row, 0, 0, x, y, w, h, true);
	}
}
