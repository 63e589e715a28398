package app.channel;

import i4.G_2;

/**
 * Keeps a reference to the storage passed in and never replaces it.
 */
public final class DomainStorageHolder {
    public final G_2 storage;

    public DomainStorageHolder(G_2 storage) {
        this.storage = storage;
    }
}
