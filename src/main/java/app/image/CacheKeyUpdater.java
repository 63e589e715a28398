/*
 * Callback that writes an option's key bytes and value into a message digest.
 */
package app.image;

import java.security.MessageDigest;

public interface CacheKeyUpdater {
	void updateDiskCacheKey(byte[] bArr, Object obj, MessageDigest messageDigest);
}
