package javax.microedition.lcdui;

import java.io.IOException;

import javax.microedition.MidpTestRunner;

import org.briviro.core123.DeviceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(MidpTestRunner.class)
public class ImageTest {
	@Test(expected = IOException.class)
	public void createImageOfMissingResourceThrowsIOException() throws IOException {
		DeviceManager.loadDevice(RuntimeEnvironment.getApplication());
		Image.createImage("/no-such-image.png");
	}
}
