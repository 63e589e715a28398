/*
 * A Binder base class that is also its own IInterface, with transaction handling fixed by the
 * constructor. The constructor that takes a name attaches the interface and sends transaction
 * codes to handleTransact, which returns false unless a subclass overrides it. The no-argument
 * constructor is meant for a t_2 subclass: code 1 reads one int and hands it to the subclass's
 * e.a.
 */
package binder.service;

import L0.t_2;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.M_2;

public abstract class BinderStub extends Binder implements IInterface {

    /**
     * Set to 1 or 2 by the constructor, and used by onTransact to pick a branch.
     */
    public final int constant;

    public BinderStub() {
        super();
        constant = 2;
    }

    public BinderStub(String interfaceName) {
        super();
        constant = 1;
        attachInterface(this, interfaceName);
    }

    public boolean handleTransact(int code, Parcel data, Parcel reply) {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (this.constant) {
            case 1:
                // 16777215 is 0x00FFFFFF, IBinder.LAST_CALL_TRANSACTION. Codes above it are system
                // transactions that Binder itself handles; if Binder declines one, it still
                // reaches handleTransact, without the interface check.
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match the descriptor attached by the constructor.
                    data.enforceInterface(getInterfaceDescriptor());
                }
                return handleTransact(code, data, reply);

            case 2:
                if (code > 16777215) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(getInterfaceDescriptor());
                // The no-argument path needs this object to be a t_2. Any other subclass throws
                // ClassCastException on a user-range code.
                t_2 typedThis = (t_2) this;
                if (code == 1) {
                    int flag = data.readInt();
                    int i = com.google.android.gms.internal.play_billing.d_2.a;
                    // Leftover bytes after the single int make the parcel fail with
                    // BadParcelableException before the callback runs.
                    if (data.dataAvail() > 0) {
                        throw new BadParcelableException(
                                M_2.k(
                                        "Parcel data not fully consumed, unread size: ",
                                        data.dataAvail()));
                    }
                    Integer val = Integer.valueOf(flag);
                    typedThis.e.a(val);
                    return true;
                }
                // Other user-range codes return false, marking the transaction as not handled.
                return false;

            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
