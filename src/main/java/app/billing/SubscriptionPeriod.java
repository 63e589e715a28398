/*
 * A count of a time unit, with conversions to days or months and a duration comparison built on
 * them. toDays and toMonths each handle two unit ordinals and return null for the rest, and
 * hasSameDuration picks the scale from the receiver's unit.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionPeriod {
    public final int quantity;
    public final PeriodUnit unit;

    public SubscriptionPeriod(int quantity, PeriodUnit unit) {
        this.quantity = quantity;
        this.unit = unit;
    }

    /**
     * Ordinal 0 counts the quantity as days and ordinal 1 multiplies by 7, so quantity 2 at
     * ordinal 1 gives 14; long arithmetic prevents int overflow.
     */
    public final Long toDays() {
        int ordinal = this.unit.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                return null;
            }
            return Long.valueOf(((long) this.quantity) * 7);
        }
        return Long.valueOf((long) this.quantity);
    }

    /**
     * Ordinal 2 returns the quantity and ordinal 3 multiplies by 12, so quantity 1 at ordinal 3
     * gives 12.
     */
    public final Long toMonths() {
        int ordinal = this.unit.ordinal();
        if (ordinal != 2) {
            if (ordinal != 3) {
                return null;
            }
            return Long.valueOf(((long) this.quantity) * 12);
        }
        return Long.valueOf((long) this.quantity);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionPeriod)) {
            return false;
        }
        SubscriptionPeriod other = (SubscriptionPeriod) obj;
        if (this.quantity != other.quantity) {
            return false;
        }
        if (this.unit != other.unit) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.unit.hashCode() + (this.quantity * 31);
    }

    public final String toString() {
        return "SubscriptionPeriod(quantity=" + this.quantity + ", unit=" + this.unit + ")";
    }

    // Compares in months when this period is month-based, otherwise in days
    public final boolean hasSameDuration(SubscriptionPeriod other) {
        Long own;
        Long others;
        if (toMonths() != null) {
            own = toMonths();
            others = other.toMonths();
        } else {
            own = toDays();
            others = other.toDays();
        }
        // Null-aware: a receiver on the month scale against a period on the day scale compares a
        // number with null and gives false.
        return Intrinsics.areEqual(own, others);
    }
}
