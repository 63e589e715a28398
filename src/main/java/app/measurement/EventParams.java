/*
 * Wraps a Bundle of event parameters as a Parcelable, giving typed reads, a copy of the bundle,
 * and iteration over its keys.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public final class EventParams extends G1.a_2 implements Iterable {
    public static final Parcelable.Creator<EventParams> CREATOR = new C1.l_2(15);
    public final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Bundle.getDouble returns 0.0 when "value" is absent or not a double, so a missing value
     * reads as 0.0 rather than null.
     */
    public final Double getValue() {
        return Double.valueOf(this.bundle.getDouble("value"));
    }

    /**
     * A new Bundle with the same mappings, so adding or removing keys on it leaves this bundle
     * unchanged.
     */
    public final Bundle copyBundle() {
        return new Bundle(this.bundle);
    }

    public final String getCurrency() {
        return this.bundle.getString("currency");
    }

    @Override
    public final Iterator iterator() {
        u_2 iterator = new u_2(0);
        iterator.r = this.bundle.keySet().iterator();
        return iterator;
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i = androidx.leanback.app.p_2.Z(dest, 20293);
        // Writes a copy of the bundle, not the field itself, under id 2.
        androidx.leanback.app.p_2.S(dest, 2, copyBundle());
        androidx.leanback.app.p_2.a0(dest, i);
    }
}
