package aidl;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatsCreator implements Parcelable.Creator<ServiceStats> {
    @Override
    public ServiceStats createFromParcel(Parcel source) {
        return new ServiceStats();
    }

    @Override
    public ServiceStats[] newArray(int size) {
        return new ServiceStats[size];
    }
}
