/*
 * Binder glue for a remote call with no arguments. asInterface returns the local stub if one
 * registered the descriptor, otherwise a proxy whose locate writes only the interface token and
 * transacts; onTransact checks the token and runs the subclass's locate.
 */
package com.brivono.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote locating services
 */
public interface LocationService2 extends IInterface {

    /**
     * Sends a locate request to the service
     */
    void locate() throws RemoteException;

    abstract class LocationServiceStub extends Binder implements LocationService2 {

        /**
         * Must match on caller and service sides; onTransact rejects calls whose token differs.
         */
        static final String LOCATION_AIDL_NAME = "com.production.waste.ILocationServiceAIDL";

        /**
         * Returns the local implementation or a proxy for the given binder
         *
         * @return the service interface, or null for a null binder
         */
        public static LocationService2 asInterface(IBinder object) {
            if (object == null) {
                return null;
            }
            IInterface ii = object.queryLocalInterface(LOCATION_AIDL_NAME);
            // Same-process case: the attached stub is returned, so locate runs as a plain method
            // call.
            if (ii != null && ii instanceof LocationService2) {
                return (LocationService2) ii;
            }
            return new LocationServiceProxy(object);
        }

        public LocationServiceStub() {
            // Attaching under the descriptor lets asInterface find this stub locally.
            this.attachInterface(this, LOCATION_AIDL_NAME);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same token string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(LOCATION_AIDL_NAME);
                    return true;
                case TRANSACTION_locate:
                    // No arguments follow the token, so nothing else is read before locate runs.
                    data.enforceInterface(LOCATION_AIDL_NAME);

                    this.locate();
                    reply.writeNoException();

                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only transaction code used; proxy and stub share it, so renumbering must change both.
         */
        private static final int TRANSACTION_locate = (FIRST_CALL_TRANSACTION + 0);

        private static class LocationServiceProxy implements LocationService2 {
            private IBinder remote;

            LocationServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public void locate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(LocationServiceStub.LOCATION_AIDL_NAME);

                    remote.transact(LocationService2.LocationServiceStub.TRANSACTION_locate, _data, _reply, 0);
                    // Rethrows an exception the service side wrote; after writeNoException it
                    // returns normally.
                    _reply.readException();
                } finally {
                    // Recycled in finally so pooled parcels return even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
