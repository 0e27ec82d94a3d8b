/*
 * Wraps one MIDP Player for an MP3 resource taken from the device. The constructor creates,
 * realizes and prefetches the player with a loop count of 5000, and isPlaying stops start and stop
 * from being repeated. The static str and bass_vc hold the resource name and volume control of the
 * most recently constructed instance.
 */
package com.raldelio.qmdfwqd;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.briviro.core123.DeviceManager;

public class Music {
	private InputStream in;
	private Player player;
	private static final String MPEG ="audio/mpeg";
	public static String str;
	public boolean isPlaying;
 public static  VolumeControl bass_vc;
	public Music(String resourceName) {
		super();
		str = resourceName;
		try {
			in = DeviceManager.device.getResourceAsStream(resourceName);
			player = 
				Manager.createPlayer(in, MPEG);
			if (player!=null) {
				player.setLoopCount(5000);
				player.realize();
				player.prefetch();
				bass_vc=(VolumeControl)player.getControl("VolumeControl");
				isPlaying = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void pauseMusic(){
		if (player!=null) {
			if (isPlaying) {
				try {
					player.stop();
					isPlaying = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Needs a Music instance to have been constructed, since it acts on the most recent instance's
	 * volume control.
	 */
	public static void bass_volumControl(int vol)
	{
		bass_vc.setLevel(vol);
		
	}
	
	public void playerMusic(){
		if (player!=null) {
			if (!isPlaying) {
				try {
					player.start();
					isPlaying = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Once player is null, pauseMusic and playerMusic do nothing.
	 */
	public void destroyMusic(){
		if (player!=null) {
			player.close();
			player = null;
		}
		if (in!=null) {
			try {
				in.close();
				in = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.gc();
	}

}
