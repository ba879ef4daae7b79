/*
 * Binder callback through which a service returns thumbnail and portrait-crop results, keyed by
 * request id. Stub receives transactions in the callback's own process, and Proxy sends them from
 * the caller's side. Proxy writes the interface token, then the id, then the result as a typed
 * object. Stub checks the token and reads in the same order, taking a nonzero int as "a result
 * follows", before calling the abstract method. Both methods share one parcel layout and differ
 * only in transaction code.
 */
package com.hihonor.mcs.media.datacenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbResultData;

/**
 * Binder contract by which the media data center service hands a client the results of its thumbnail and portrait
 * requests, under the request's id.
 */
public interface IMediaDataCenterCallback extends IInterface {
    /**
     * Both sides write and check this token; enforceInterface rejects a parcel whose token
     * differs.
     */
    String DESCRIPTOR = "com.hihonor.mcs.media.datacenter.IMediaDataCenterCallback";

    void onThumbRequestResult(int requestId, ThumbResultData result) throws RemoteException;

    void onPortraitThumbResult(int requestId, PortraitCropResult result) throws RemoteException;

    abstract class Stub extends Binder implements IMediaDataCenterCallback {
        /**
         * Proxy and Stub must agree on these codes, so reordering or inserting a method changes
         * what a running peer decodes.
         */
        static final int TRANSACTION_onThumbRequestResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPortraitThumbResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering this binder under DESCRIPTOR lets queryLocalInterface find it when the
            // caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The callback itself when it lives in this process, else a proxy that calls it through the binder.
         */
        public static IMediaDataCenterCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls go direct with no
            // parceling; a remote binder gives null and is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMediaDataCenterCallback ? (IMediaDataCenterCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any other code goes to Binder.onTransact, which returns false for codes it does not
            // know.
            if (code == TRANSACTION_onThumbRequestResult || code == TRANSACTION_onPortraitThumbResult) {
                data.enforceInterface(DESCRIPTOR);
                int requestId = data.readInt();
                if (code == TRANSACTION_onThumbRequestResult) {
                    // A zero flag means the sender passed null, and the method then receives null.
                    onThumbRequestResult(requestId, data.readInt() != 0 ? ThumbResultData.CREATOR.createFromParcel(data) : null);
                } else {
                    onPortraitThumbResult(requestId, data.readInt() != 0 ? PortraitCropResult.CREATOR.createFromParcel(data) : null);
                }
                // Writing no exception lets Proxy's readException return normally.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IMediaDataCenterCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onThumbRequestResult(int requestId, ThumbResultData result) throws RemoteException {
                call(TRANSACTION_onThumbRequestResult, requestId, result);
            }

            @Override
            public void onPortraitThumbResult(int requestId, PortraitCropResult result) throws RemoteException {
                call(TRANSACTION_onPortraitThumbResult, requestId, result);
            }

            private void call(int code, int requestId, android.os.Parcelable result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    IMediaDataCenterService._Parcel.writeTypedObject(data, result, 0);
                    // Flags 0 make the call synchronous: transact waits for the reply, and
                    // readException then rethrows any exception the other side reported.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
