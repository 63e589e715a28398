/*
 * Keeps a Moshi instance in one final field, with no other behaviour.
 */
package app.channel;

import com.squareup.moshi.Moshi;

public final class DomainStorageHolder {
    public final Moshi storage;

    public DomainStorageHolder(Moshi storage) {
        this.storage = storage;
    }
}
