/*
 * Option-to-value map that also serves as a cache key. get returns a stored value or else the
 * option's default, equality and hash come from the map, and the digest receives each entry
 * through its option's updater.
 */
package app.image;

import java.security.MessageDigest;

import l1.c_2;

public final class Options implements CacheKey {

    public final c_2 values = new c_2(0);

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        int i = 0;
        while (true) {
            q.j_2 map = this.values;
            if (i >= map.s) {
                return;
            }
            Option option = (Option) map.g(i);
            Object value = this.values.k(i);
            CacheKeyUpdater cacheKeyUpdater = option.updater;
            // The key bytes are encoded once with CacheKey.CHARSET and kept on the Option for
            // later digests.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(CacheKey.CHARSET);
            }
            cacheKeyUpdater.updateDiskCacheKey(option.keyBytes, value, messageDigest);
            i++;
        }
    }

    public final Object get(Option option) {
        q.j_2 map = this.values;
        // containsKey is used instead of a null check, so a stored null is returned as null rather
        // than the default.
        return map.containsKey(option) ? map.get(option) : option.value;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    public final int hashCode() {
        return this.values.hashCode();
    }

    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
