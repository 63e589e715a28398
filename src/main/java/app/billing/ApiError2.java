package app.billing;

import api.Failure;

/**
 * Equality and hash depend on failure alone. toString prints the name ApiError, without the 2.
 */
public final class ApiError2 extends M0.a_2 {
    public final Failure failure;

    public ApiError2(Failure failure) {
        super(0);
        A4.i.e(failure, "failure");
        this.failure = failure;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiError2)) {
            return false;
        }
        if (!A4.i.a(this.failure, ((ApiError2) obj).failure)) {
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
