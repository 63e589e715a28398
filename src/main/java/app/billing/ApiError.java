/*
 * Carries a Failure as a SubscriptionState value. The constructor rejects a null failure, so
 * equals, hashCode and toString can read the field with no null check of their own.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import app.result.Failure;

import state.SubscriptionState;

/**
 * Equality and hash depend on failure alone.
 */
public final class ApiError extends SubscriptionState {
    public final Failure failure;

    public ApiError(Failure failure) {
        Intrinsics.checkNotNullParameter(failure, "failure");
        this.failure = failure;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiError)) {
            return false;
        }
        // Intrinsics.areEqual also accepts nulls, but here both sides are already non-null from
        // the constructor check.
        if (!Intrinsics.areEqual(this.failure, ((ApiError) obj).failure)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.failure.hashCode();
    }

    public final String toString() {
        return "ApiError(failure=" + this.failure + ")";
    }
}
