package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * MIDP factory of Players; each one plays the whole content of a stream with android.media.MediaPlayer.
 */
public final class Manager {
	private Manager() {
	}

	/** Reads the stream to its end (and closes it); the content type is left to MediaPlayer to detect. */
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		// Null is rejected here rather than failing later inside read.
		if (stream == null) {
			throw new IllegalArgumentException("null stream");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			// The whole stream is held in memory, and MediaPlayer reads from that copy.
			for (int n; (n = stream.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			// Closed even when a read fails, so the caller never closes it.
			stream.close();
		}
		return new MediaPlayerPlayer(bytes.toByteArray());
	}
}
