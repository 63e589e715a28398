/*
 * A SubscriptionState variant that carries only an integer error code; two instances are equal
 * exactly when their codes match, and the code itself is the hash.
 */
package app.billing;

import state.SubscriptionState;

public final class GoogleError extends SubscriptionState {
    public final int code;

    public GoogleError(int code) {
        this.code = code;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoogleError)) {
            return false;
        }
        GoogleError other = (GoogleError) obj;
        if (this.code != other.code) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.code;
    }

    public final String toString() {
        return "GoogleError(code=" + this.code + ")";
    }
}
