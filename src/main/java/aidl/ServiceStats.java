package aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Traffic stats sent with IShadowsocksServiceCallback code 2. The service sends none yet (null),
 * so it carries no fields.
 */
public final class ServiceStats implements Parcelable {
    public static final StatsCreator CREATOR = new StatsCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
