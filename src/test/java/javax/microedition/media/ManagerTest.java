package javax.microedition.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import javax.microedition.MidpTestRunner;
import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import android.os.Looper;

@RunWith(MidpTestRunner.class)
public class ManagerTest {
	private MediaPlayerPlayer player;
	private ShadowMediaPlayer shadow;

	@Before
	public void createPlayer() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		player = (MediaPlayerPlayer) Manager.createPlayer(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), "audio/mpeg");
		shadow = shadowOf(player.mediaPlayer);
	}

	@Test
	public void stopPausesAndStartResumes() throws MediaException {
		player.setLoopCount(5000);
		player.realize();
		player.prefetch();
		assertTrue(player.mediaPlayer.isLooping());
		player.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		player.stop();
		assertEquals(State.PAUSED, shadow.getState());
		assertTrue(player.mediaPlayer.getCurrentPosition() >= 500);
		player.start();
		assertEquals(State.STARTED, shadow.getState());
		player.close();
		assertEquals(State.END, shadow.getState());
	}

	@Test
	public void playOnceDoesNotLoop() {
		player.setLoopCount(1);
		assertFalse(player.mediaPlayer.isLooping());
	}

	@Test
	public void volumeLevelIsClampedAndApplied() {
		VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
		assertEquals(100, volume.setLevel(150));
		assertEquals(1f, shadow.getLeftVolume(), 0f);
		assertEquals(40, volume.setLevel(40));
		assertEquals(0.4f, shadow.getRightVolume(), 0.001f);
	}
}
