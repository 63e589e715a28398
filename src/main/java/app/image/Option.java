/*
 * Named decode option with a default value and an updater that adds it to disk cache keys.
 * Equality and hashing use only the key, so options sharing a key are equal whatever their
 * defaults.
 */
package app.image;

import android.text.TextUtils;

public final class Option {
    /**
     * Used by of(), so such options add nothing to the digest.
     */
    public static final CacheKeyUpdater noopUpdater = (keyBytes, value, digest) -> { };
    /**
     * Filled lazily by Options; volatile lets other threads see the cached array.
     */
    public volatile byte[] keyBytes;
    public final String key;
    public final Object value;
    public final CacheKeyUpdater updater;

    public Option(String str, Object obj, CacheKeyUpdater cacheKeyUpdater) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = str;
        this.value = obj;
        this.updater = cacheKeyUpdater;
    }

    public static Option of(Object obj, String str) {
        return new Option(str, obj, noopUpdater);
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    public final int hashCode() {
        return this.key.hashCode();
    }

    public final String toString() {
        return "Option{key='" + this.key + "'}";
    }
}
