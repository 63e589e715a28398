/*
 * Couples one phase's raw terms, used for validation and duration checks, with the price text Play
 * formatted; both fields take part in equality and hashing.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

public final class PlayPricingPhase {
    /**
     * Stored as getFormattedPrice returned it, never parsed here.
     */
    public final String formattedPrice;
    /**
     * OfferSelector reads only these terms when validating phases and comparing first-phase
     * durations.
     */
    public final PlayPhaseTerms terms;

    public PlayPricingPhase(PlayPhaseTerms playPhaseTerms, String formattedPrice) {
        this.terms = playPhaseTerms;
        this.formattedPrice = formattedPrice;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayPricingPhase)) {
            return false;
        }
        PlayPricingPhase other = (PlayPricingPhase) obj;
        if (!Intrinsics.areEqual(this.terms, other.terms)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.formattedPrice, other.formattedPrice)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.formattedPrice.hashCode() + (this.terms.hashCode() * 31);
    }

    public final String toString() {
        return "PlayPricingPhase(terms=" + this.terms + ", formattedPrice=" + this.formattedPrice + ")";
    }
}
