package app.binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Wraps an IBinder with a descriptor string.
 * Provides IInterface surface: asBinder() returns the wrapped binder.
 */
public final class BinderWrapper implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    /**
     * Both values are stored as given; a null binder is returned unchanged by asBinder.
     */
    public BinderWrapper(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
