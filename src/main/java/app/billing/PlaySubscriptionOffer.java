/*
 * Describes one validated Play subscription offer: its base plan, an optional offer id, and its
 * ordered pricing phases, the last being the recurring price. Equality compares all three, and
 * offerId may be null.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PlaySubscriptionOffer {
    public final String basePlanId;
    public final String offerId;
    public final ArrayList<PlayPricingPhase> phases;

    public PlaySubscriptionOffer(String basePlanId, String offerId, ArrayList<PlayPricingPhase> phases) {
        Intrinsics.checkNotNullParameter(basePlanId, "basePlanId");
        this.basePlanId = basePlanId;
        this.offerId = offerId;
        this.phases = phases;
    }

    /**
     * Throws if phases is empty; OfferSelector builds offers only after finding a last phase, so
     * its offers have at least one.
     */
    public final PlayPricingPhase firstPhase() {
        return kotlin.collections.CollectionsKt.first(this.phases);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaySubscriptionOffer)) {
            return false;
        }
        PlaySubscriptionOffer other = (PlaySubscriptionOffer) obj;
        if (Intrinsics.areEqual(this.basePlanId, other.basePlanId) && Intrinsics.areEqual(this.offerId, other.offerId) && this.phases.equals(other.phases)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int hashCode = this.basePlanId.hashCode() * 31;
        String offerId = this.offerId;
        // A null offerId adds 0 to the hash, matching the null-aware equality.
        return this.phases.hashCode() + ((hashCode + (offerId == null ? 0 : offerId.hashCode())) * 31);
    }

    public final String toString() {
        return "PlaySubscriptionOffer(basePlanId=" + this.basePlanId + ", offerId=" + this.offerId + ", phases=" + this.phases + ")";
    }
}
