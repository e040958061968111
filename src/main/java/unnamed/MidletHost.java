/*
 * The base class for the application's MIDlet on Android. It keeps a static handle to the latest
 * instance and answers application properties from a map that lazily loads extra entries from a
 * bundled text file. Destroy, pause and platform requests are forwarded to a MidletBridge, which
 * must first be set through _setMidletBridge. Subclasses supply the lifecycle methods.
 */
package unnamed;

import de.enough.polish.android.midlet.MidletBridge;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public abstract class MidletHost {

	public static final String TAG = "Polish";

	public static MidletHost midletInstance;

	private final HashMap appProperties;
	private boolean isAppPropertiesLoaded;

	private MidletBridge _bridge;

	protected MidletHost() {
		// Each construction overwrites the static handle, so midletInstance refers to the most
		// recently created host.
		midletInstance = this;
		appProperties = new HashMap();
        appProperties.put("MIDlet-Name", "Example Banking");
        appProperties.put("MIDlet-Vendor", "Example Vendor");
        appProperties.put("MIDlet-Version", "3.2.15");
	}

	public MidletBridge _getMidletBridge() {
		return _bridge;
	}

	public void _setMidletBridge(MidletBridge bridge) {
		_bridge = bridge;
	}

	public final int checkPermission(String permission) {
		return -1;
	}

	public abstract void destroyApp(boolean unconditional);

	public final String getAppProperty(final String key) {
		String property = (String) appProperties.get(key);
		// The file is read at most once, on the first key that misses. Later misses return null
		// without another attempt.
		if (property == null && !isAppPropertiesLoaded) {
			try {
				final InputStream stream = AssetLoader
						.openAssetStreamByPath("/jadprops.txt");

				// The flag is set before reading, so a missing file or a read failure also counts
				// as loaded.
				isAppPropertiesLoaded = true;

				if (stream != null) {
					final InputStreamReader reader = new InputStreamReader(stream);
					final char[] buffer = new char[4096];
					final StringBuffer str = new StringBuffer();
					int read;
					try {
						// Reads in chunks of up to 4096 chars. An IOException ends reading but
						// keeps what was already read.
						while ((read = reader.read(buffer)) != -1) {
							str.append(buffer, 0, read);
						}
					} catch (IOException e) {
						// ignore
					} finally {
						try {
							reader.close();
						} catch (IOException e) {
							// ignore
						}
					}
					final String[] lines = TextWrapper.split(
							str.toString(), '\n');
					for (int i = 0; i < lines.length; i++) {
						final String line = lines[i];
						final int colonPos = line.indexOf(':');
						if (colonPos != -1) {
							final String name = line.substring(0, colonPos);
							// Lines have the form name, colon, space, value, and the value starts
							// two characters after the colon. For example, "MIDlet-Icon: /i.png"
							// stores "/i.png" under "MIDlet-Icon". Keys from the file replace
							// preloaded keys of the same name.
							final String value = line.substring(colonPos + 2);
							appProperties.put(name, value);
						}
					}
					property = (String) appProperties.get(key);
				}
			} catch (Exception e) {
			}
		}
		return property;
	}

	public final void notifyDestroyed() {
		// Needs the bridge to be set first; with a null bridge this throws NullPointerException.
		_bridge.b();
    }

	public final void notifyPaused() {
		_bridge.moveTaskToBack(true);
	}

	public abstract void pauseApp();

	public final boolean platformRequest(String url) throws DataIoException {
		return _bridge.a(url);
    }

	public final void resumeRequest() {
	}

	protected void setSystemProperty(String name, String value) {
		// System.setProperty rejects a null value, so null is stored as an empty string.
		System.setProperty(name, (null == value) ? "" : value);
	}

	public abstract void startApp();

}
