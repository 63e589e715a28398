/*
 * Holds the raw terms of one pricing phase and derives from them how many billing cycles it runs
 * and its total length. cycleCount reads the recurrence mode and cycle count, and totalPeriod
 * multiplies the billing period by that count. OfferSelector treats a null totalPeriod as a reason
 * to reject an offer whose non-final phases lack a finite length.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;

public final class PlayPhaseTerms {
    public final int billingCycleCount;
    public final String currencyCode;
    public final SubscriptionPeriod period;
    /**
     * Price in millionths of the currency unit, as priceAmount's six-place scale shows; 0 means
     * free.
     */
    public final long priceMicros;
    public final int recurrenceMode;

    public PlayPhaseTerms(long priceMicros, String currencyCode, SubscriptionPeriod subscriptionPeriod, int recurrenceMode, int billingCycleCount) {
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
        this.period = subscriptionPeriod;
        this.recurrenceMode = recurrenceMode;
        this.billingCycleCount = billingCycleCount;
    }

    /**
     * Mode 2 returns the stored count when it is positive, and mode 3 with count 0 counts as one
     * cycle; every other pairing, mode 1 included, returns null. Mode 2 with count 3 gives 3, mode
     * 2 with count 0 gives null.
     */
    public final Integer cycleCount() {
        Integer count = Integer.valueOf(this.billingCycleCount);
        int mode = this.recurrenceMode;
        if (mode != 2) {
            if (mode != 3) {
                return null;
            }
            if (count.intValue() == 0) {
                return 1;
            }
            return null;
        } else if (count.intValue() > 0) {
            return count;
        } else {
            return null;
        }
    }

    /**
     * Moves the decimal point six places, so 4990000 micros becomes 4.990000.
     */
    public final BigDecimal priceAmount() {
        BigDecimal amount = BigDecimal.valueOf(this.priceMicros, 6);
        Intrinsics.checkNotNullExpressionValue(amount, "valueOf(...)");
        return amount;
    }

    /**
     * Multiplies period quantity by cycle count in long arithmetic so the product cannot wrap. A
     * "P1M" phase with 3 cycles gives quantity 3 in the same unit, while a null count or a product
     * of 0 or above Integer.MAX_VALUE gives null.
     */
    public final SubscriptionPeriod totalPeriod() {
        Integer cycleCount = cycleCount();
        if (cycleCount != null) {
            int intValue = cycleCount.intValue();
            SubscriptionPeriod subscriptionPeriod = this.period;
            long total = ((long) subscriptionPeriod.quantity) * ((long) intValue);
            if (1 <= total && total < 2147483648L) {
                int quantity = (int) total;
                PeriodUnit unit = subscriptionPeriod.unit;
                subscriptionPeriod.getClass();
                Intrinsics.checkNotNullParameter(unit, "unit");
                return new SubscriptionPeriod(quantity, unit);
            }
        }
        return null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayPhaseTerms)) {
            return false;
        }
        PlayPhaseTerms playPhaseTerms = (PlayPhaseTerms) obj;
        if (this.priceMicros != playPhaseTerms.priceMicros) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currencyCode, playPhaseTerms.currencyCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.period, playPhaseTerms.period)) {
            return false;
        }
        if (this.recurrenceMode != playPhaseTerms.recurrenceMode) {
            return false;
        }
        if (this.billingCycleCount != playPhaseTerms.billingCycleCount) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        long micros = this.priceMicros;
        return ((((this.period.hashCode() + ((((int) (micros ^ (micros >>> 32))) * 31) + this.currencyCode.hashCode()) * 31) * 31) + this.recurrenceMode) * 31) + this.billingCycleCount;
    }

    public final String toString() {
        return "PlayPhaseTerms(priceMicros=" + this.priceMicros + ", currencyCode=" + this.currencyCode + ", period=" + this.period + ", recurrenceMode=" + this.recurrenceMode + ", billingCycleCount=" + this.billingCycleCount + ")";
    }
}
