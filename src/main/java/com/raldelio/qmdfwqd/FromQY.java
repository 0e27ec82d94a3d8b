package com.raldelio.qmdfwqd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Font;

import org.briviro.core123.DeviceManager;

/**
 * The billing settings that SMS480.initQY reads: a UTF-8 resource of key=value lines (lines
 * starting with # are comments). A missing resource or key throws IllegalStateException.
 */
public class FromQY {

	/**
	 * Keys are trimmed but values are kept as read. If a key appears twice, the later line
	 * replaces the earlier one.
	 */
	private final Map<String, String> values = new HashMap<String, String>();

	/**
	 * Reads resource (e.g. "/qy"). The file holds one set of values for every handset, so machine
	 * is not used here.
	 */
	public FromQY(String resource, String machine) {
		String text;
		try {
			InputStream in = DeviceManager.device.getResourceAsStream(resource);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// Reads to the end of the resource. read blocks until it has at least one byte, or
				// returns -1 at the end.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				text = new String(out.toByteArray(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + resource, e);
		}
		// Splits on LF or CRLF. Empty lines and lines without '=' are skipped.
		for (String line : text.split("\r?\n")) {
			int eq = line.indexOf('=');
			// eq > 0 also skips a line that starts with '=', whose key would be empty.
			if (eq > 0 && !line.startsWith("#")) {
				// Spaces after '=' stay in the value: "about= Hi " gives " Hi ". getInt and
				// getBoolean trim it.
				values.put(line.substring(0, eq).trim(), line.substring(eq + 1));
			}
		}
	}

	private String get(String key) {
		String v = values.get(key);
		if (v == null) {
			throw new IllegalStateException("no " + key + " in the settings");
		}
		return v;
	}

	private int getInt(String key) {
		// A value that is not a decimal number throws NumberFormatException.
		return Integer.parseInt(get(key).trim());
	}

	private boolean getBoolean(String key) {
		// Only "true", in any case, gives true. Any other text gives false rather than an error.
		return Boolean.parseBoolean(get(key).trim());
	}

	/** Same as NVCanvas480.parseTxt: splits s at sep and wraps it at maxWidth pixels. */
	public static String[] parseTxt(String s, int maxWidth, Font font, char sep) {
		return NVCanvas480.parseTxt(s, maxWidth, font, sep);
	}

	public int getChannelID() {
		return getInt("channel");
	}

	public int getPerPrice() {
		return getInt("perPrice");
	}

	public int getTotalPrice() {
		return getInt("totalPrice");
	}

	public int getLogoNum() {
		return getInt("logoNum");
	}

	public boolean getIsForceSend() {
		return getBoolean("forceSend");
	}

	public boolean getIsTryPlay() {
		return getBoolean("tryPlay");
	}

	public boolean getIsLink2Wap() {
		return getBoolean("link2wap");
	}

	public boolean getIsBBX() {
		return getBoolean("bbx");
	}

	/** Text of billing point n ("send" + n). */
	public String getSendString(int n) {
		return get("send" + n);
	}

	/** Extra setting i ("add" + i). */
	public String getAddString(int i) {
		return get("add" + i);
	}

	/** The billing text for handset term ("ifengDes." + term). */
	public String getIfengStrDesFromTerm(String term) {
		return get("ifengDes." + term);
	}

	public String getAboutString() {
		return get("about");
	}

	public String getUrlString() {
		return get("url");
	}

	public String getExitString() {
		return get("exit");
	}

	public String getPortString() {
		return get("port");
	}

	public String getContentString() {
		return get("content");
	}
}
