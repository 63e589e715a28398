/*
 * Pairs a parsed subscription offer with the offer token read from the same Play offer details, as
 * selectOffer returns them; equality and hashing cover both fields.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

public final class PlayOfferSelection {
    public final PlaySubscriptionOffer quote;
    /**
     * Read from the offer details' getOfferToken; selectOffer only builds a selection when it is
     * not blank.
     */
    public final String token;

    public PlayOfferSelection(PlaySubscriptionOffer playSubscriptionOffer, String token) {
        this.quote = playSubscriptionOffer;
        this.token = token;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayOfferSelection)) {
            return false;
        }
        PlayOfferSelection other = (PlayOfferSelection) obj;
        if (!Intrinsics.areEqual(this.quote, other.quote)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.token, other.token)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.token.hashCode() + (this.quote.hashCode() * 31);
    }

    public final String toString() {
        return "PlayOfferSelection(quote=" + this.quote + ", token=" + this.token + ")";
    }
}
