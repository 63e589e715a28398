/*
 * Base for Binder client proxies that hold the remote IBinder and its interface descriptor.
 * Requests are Parcels that start with the descriptor's interface token and are sent with blocking
 * transact calls (flags 0); the reply rethrows any exception the remote side wrote. Each switch on
 * kind runs identical code in every branch, so kind does not change behaviour here. The transact
 * methods always recycle the request parcel, and those that return a reply leave recycling it to
 * the caller.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
	public final int kind;
	public final IBinder remote;
	public final String descriptor;

	public RemoteProxy(IBinder iBinder, String str, int i) {
		this.kind = i;
		this.remote = iBinder;
		this.descriptor = str;
	}

	@Override // android.os.IInterface
	public final IBinder asBinder() {
		switch (this.kind) {
			case 0:
				return this.remote;
			case 1:
				return this.remote;
			default:
				return this.remote;
		}
	}

	/**
	 * Each create method returns a pooled Parcel that the caller owns until it is passed to a
	 * transact method. The token lets the receiving stub check the descriptor before reading
	 * arguments.
	 */
	public Parcel createRequest() {
		Parcel obtain = Parcel.obtain();
		switch (this.kind) {
			case 0:
				obtain.writeInterfaceToken(this.descriptor);
				break;
			case 1:
				obtain.writeInterfaceToken(this.descriptor);
				break;
			default:
				obtain.writeInterfaceToken(this.descriptor);
				break;
		}
		return obtain;
	}

	public Parcel createRequestWithToken() {
		Parcel obtain = Parcel.obtain();
		switch (this.kind) {
			case 0:
				obtain.writeInterfaceToken(this.descriptor);
				break;
			case 1:
				obtain.writeInterfaceToken(this.descriptor);
				break;
			default:
				obtain.writeInterfaceToken(this.descriptor);
				break;
		}
		return obtain;
	}

	public Parcel createTokenRequest() {
		Parcel obtain = Parcel.obtain();
		switch (this.kind) {
			case 0:
				obtain.writeInterfaceToken(this.descriptor);
				break;
			case 1:
				obtain.writeInterfaceToken(this.descriptor);
				break;
			default:
				obtain.writeInterfaceToken(this.descriptor);
				break;
		}
		return obtain;
	}

	public Parcel transactAndReadReply(Parcel parcel, int i) throws RemoteException {
		Parcel obtain = Parcel.obtain();
		try {
			this.remote.transact(i, parcel, obtain, 0);
			// readException rethrows an exception sent back by the remote side. On that or any
			// other RuntimeException the reply is recycled before rethrowing; on success the
			// returned reply is ready for reading results.
			obtain.readException();
		} catch (RuntimeException e) {
			obtain.recycle();
			throw e;
		} finally {
			parcel.recycle();
		}
		return obtain;
	}

	/**
	 * Same steps as transactAndReadReply.
	 */
	public Parcel transactForReply(Parcel parcel, int i) throws RemoteException {
		Parcel obtain = Parcel.obtain();
		try {
			this.remote.transact(i, parcel, obtain, 0);
			obtain.readException();
		} catch (RuntimeException e) {
			obtain.recycle();
			throw e;
		} finally {
			parcel.recycle();
		}
		return obtain;
	}

	public Parcel transactWithReplyCheck(Parcel parcel, int i) throws RemoteException {
		Parcel obtain = Parcel.obtain();
		try {
			this.remote.transact(i, parcel, obtain, 0);
			obtain.readException();
		} catch (RuntimeException e) {
			obtain.recycle();
			throw e;
		} finally {
			parcel.recycle();
		}
		return obtain;
	}

	/**
	 * For calls with no result, both parcels are recycled in finally, whether the call succeeds or
	 * throws.
	 */
	public void transactVoid(Parcel parcel, int i) throws RemoteException {
		switch (this.kind) {
			case 0:
				Parcel obtain = Parcel.obtain();
				try {
					this.remote.transact(i, parcel, obtain, 0);
					obtain.readException();
					return;
				} finally {
					parcel.recycle();
					obtain.recycle();
				}
			case 1:
				Parcel obtain2 = Parcel.obtain();
				try {
					this.remote.transact(i, parcel, obtain2, 0);
					obtain2.readException();
					return;
				} finally {
					parcel.recycle();
					obtain2.recycle();
				}
			default:
				Parcel obtain3 = Parcel.obtain();
				try {
					this.remote.transact(i, parcel, obtain3, 0);
					obtain3.readException();
					return;
				} finally {
					parcel.recycle();
					obtain3.recycle();
				}
		}
	}
}
