package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import org.briviro.core123.DeviceManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * MIDP immutable image, held as an android.graphics.Bitmap decoded from a packaged resource.
 */
public class Image {
	/** The pixels; drawn unscaled (density none). */
	final Bitmap bitmap;

	Image(Bitmap bitmap) {
		// DENSITY_NONE keeps drawBitmap from scaling by screen density, so one image pixel is one
		// canvas pixel.
		bitmap.setDensity(Bitmap.DENSITY_NONE);
		this.bitmap = bitmap;
	}

	/**
	 * Decodes the resource name (e.g. "/bg.png") of the running device; IOException when it is
	 * missing or is no image.
	 */
	public static Image createImage(String name) throws IOException {
		InputStream in = DeviceManager.device.getResourceAsStream(name);
		Bitmap bitmap;
		try {
			// decodeStream returns null for data that is not an image; that case is checked below.
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			// The stream is closed even when decoding throws.
			in.close();
		}
		if (bitmap == null) {
			throw new IOException("cannot decode image " + name);
		}
		return new Image(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
