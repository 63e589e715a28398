/*
 * Holds an immutable event made of a name, its parameters, an origin and a timestamp, and writes
 * itself to a Parcel.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserEvent extends G1.a_2 {
    public static final Parcelable.Creator<UserEvent> CREATOR = new C1.l_2(16);
    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestamp;

    /**
     * Takes name, params and origin from userEvent but uses the new timestamp. The params object
     * is shared with the source event.
     */
    public UserEvent(UserEvent userEvent, long timestamp) {
        F1.v_2.h(userEvent);
        this.name = userEvent.name;
        this.params = userEvent.params;
        this.origin = userEvent.origin;
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        // The timestamp is left out of this string.
        String paramsString = String.valueOf(this.params);
        return "origin=" + this.origin + ",name=" + this.name + ",params=" + paramsString;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes the fields under ids 2 to 5 in order; the timestamp is written with writeLong
        // right after the b0 call for id 5.
        int i = androidx.leanback.app.p_2.Z(dest, 20293);
        androidx.leanback.app.p_2.V(dest, 2, this.name);
        androidx.leanback.app.p_2.U(dest, 3, this.params, flags);
        androidx.leanback.app.p_2.V(dest, 4, this.origin);
        androidx.leanback.app.p_2.b0(dest, 5, 8);
        dest.writeLong(this.timestamp);
        androidx.leanback.app.p_2.a0(dest, i);
    }

    public UserEvent(String name, EventParams params, String str, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = str;
        this.timestamp = timestamp;
    }
}
