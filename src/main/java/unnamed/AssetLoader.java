/*
 * Opens a resource path as a stream read from the Android asset manager, wrapped together with its
 * path and asset name; the class argument is not consulted, and an IOException yields null.
 */
package unnamed;

import android.content.res.Resources;

import de.enough.polish.android.midlet.MidletBridge;

import java.io.IOException;
import java.io.InputStream;

public class AssetLoader  {

	private static Resources appResources ;

	public static InputStream openAssetStream(Class cls, String resource) {
		InputStream is = openAssetStreamByPath(resource);

		return is;
	}

	public static InputStream openAssetStreamByPath(String path) {
		WrappedInputStream is = null;

		try {
			if (appResources == null) {
				appResources = MidletBridge.h().getResources();
			}
						
			// Drops the leading character, so "/a/b.png" opens the asset "a/b.png".
			String container = path.substring(1) ;
        	InputStream assetStream = appResources.getAssets().open(container);

			is = new WrappedInputStream(path, container,0, assetStream);
			return is;

		} catch ( IOException e)
		{
		}

		return is;

	}
}
