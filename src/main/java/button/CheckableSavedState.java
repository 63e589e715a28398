/*
 * Saves a button's checked flag into a Parcel after the superclass state, as 1 for true and 0 for
 * false; the Parcel constructor reads it back in that same order, so the two must stay in step.
 */
package button;

import A.h_2;

import android.os.Parcel;
import android.os.Parcelable;

public final class CheckableSavedState extends V.b_2 {
    public static final Parcelable.Creator<CheckableSavedState> CREATOR = new h_2(3);
    public boolean checked;

    public CheckableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            CheckableSavedState.class.getClassLoader();
        }
        this.checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    public CheckableSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
