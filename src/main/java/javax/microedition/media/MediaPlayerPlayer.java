/*
 * Plays media bytes held in memory through an Android MediaPlayer, which reads them through a
 * MediaDataSource that copies slices of the array. prefetch prepares the player once, start
 * prefetches and then starts, stop pauses so a later start resumes, and close releases it. After
 * close, every call except close and setLevel throws IllegalStateException. All methods but
 * getControl lock the instance.
 */
package javax.microedition.media;

import java.io.IOException;

import javax.microedition.media.control.VolumeControl;

import android.media.MediaDataSource;
import android.media.MediaPlayer;

/**
 * Player over an android.media.MediaPlayer fed from bytes in memory; it is its own VolumeControl.
 */
class MediaPlayerPlayer implements Player, VolumeControl {
	final MediaPlayer mediaPlayer = new MediaPlayer();
	private boolean prefetched;
	private boolean started;
	private boolean closed;

	MediaPlayerPlayer(final byte[] data) throws MediaException {
		try {
			mediaPlayer.setDataSource(new MediaDataSource() {
				@Override
				public int readAt(long position, byte[] buffer, int offset, int size) {
					// Returning -1 at or past the end tells MediaPlayer the stream has ended.
					if (position >= data.length) {
						return -1;
					}
					// Copies at most the bytes left: for 10 bytes at position 8 with size 4, n is
					// 2.
					int n = (int) Math.min(size, data.length - position);
					System.arraycopy(data, (int) position, buffer, offset, n);
					return n;
				}

				@Override
				public long getSize() {
					return data.length;
				}

				@Override
				public void close() {
				}
			});
		} catch (Exception e) {
			// Robolectric's MediaPlayer may throw a checked IOException here too.
			mediaPlayer.release();
			throw new MediaException("cannot open media: " + e);
		}
	}

	@Override
	public synchronized void setLoopCount(int count) {
		checkOpen();
		mediaPlayer.setLooping(count != 1);
	}

	@Override
	public synchronized void realize() throws MediaException {
		checkOpen();
	}

	/** Prepares the MediaPlayer, once. */
	@Override
	public synchronized void prefetch() throws MediaException {
		checkOpen();
		if (!prefetched) {
			try {
				mediaPlayer.prepare();
			} catch (IOException | RuntimeException e) {
				throw new MediaException("cannot prepare media: " + e);
			}
			// Set only after prepare succeeds, so a failed prepare is tried again by the next
			// prefetch or start.
			prefetched = true;
		}
	}

	@Override
	public synchronized void start() throws MediaException {
		prefetch();
		try {
			mediaPlayer.start();
		} catch (RuntimeException e) {
			throw new MediaException("cannot start: " + e);
		}
		started = true;
	}

	/** Pauses: a later start goes on from here. */
	@Override
	public synchronized void stop() throws MediaException {
		checkOpen();
		// Only a started player is paused, so a second stop does nothing.
		if (started) {
			try {
				mediaPlayer.pause();
			} catch (RuntimeException e) {
				throw new MediaException("cannot stop: " + e);
			}
			started = false;
		}
	}

	@Override
	public synchronized void close() {
		if (!closed) {
			// Set before release, so a repeated close never releases twice.
			closed = true;
			mediaPlayer.release();
		}
	}

	@Override
	public Control getControl(String controlType) {
		checkOpen();
		if ("VolumeControl".equals(controlType) || VolumeControl.class.getName().equals(controlType)) {
			return this;
		}
		return null;
	}

	@Override
	public synchronized int setLevel(int level) {
		// For example, 150 becomes 100 (volume 1.0). A closed player still returns the clamped
		// level but is not touched.
		level = Math.max(0, Math.min(100, level));
		if (!closed) {
			mediaPlayer.setVolume(level / 100f, level / 100f);
		}
		return level;
	}

	private void checkOpen() {
		if (closed) {
			throw new IllegalStateException("player closed");
		}
	}
}
