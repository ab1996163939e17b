/*
 * Binder glue for a one-method remote call that sends a single int to a service. A caller passes
 * an IBinder to asInterface, which returns the in-process implementation when one is attached,
 * else a proxy. The proxy marshals the int after the descriptor token, and the stub's onTransact
 * checks that token, reads the int and calls the subclass's requestLocation. Both sides must agree
 * on the descriptor string and the transaction code.
 */
package com.brivono.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the location helper service
 */
public interface LocationHelperService extends IInterface {

    /**
     * Sends a location request to the service
     *
     * @param masterId id passed to the service
     * @throws RemoteException if the remote call fails
     */
    void requestLocation(int masterId) throws RemoteException;

    abstract class LocationHelperServiceStub extends Binder implements LocationHelperService {

        /**
         * Interface token written by the proxy and checked by onTransact; changing it on one side
         * only makes every call fail the check.
         */
        static final String LOCATION_HELPER_AIDL_NAME = "com.production.waste.ILocationHelperServiceAIDL";

        /**
         * Returns the local implementation or a proxy for the given binder
         *
         * @return the service interface, or null for a null binder
         */
        public static LocationHelperService asInterface(IBinder object) {
            if (object == null) {
                return null;
            }
            IInterface ii = object.queryLocalInterface(LOCATION_HELPER_AIDL_NAME);
            // A stub in the same process registered itself under this descriptor, so it is
            // returned directly and calls skip parceling.
            if (ii != null && ii instanceof LocationHelperService) {
                return (LocationHelperService) ii;
            }
            return new LocationHelperServiceProxy(object);
        }

        public LocationHelperServiceStub() {
            // Registering here is what lets queryLocalInterface in asInterface find this object.
            this.attachInterface(this, LOCATION_HELPER_AIDL_NAME);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(LOCATION_HELPER_AIDL_NAME);
                    return true;
                case TRANSACTION_requestLocation:
                    // Throws SecurityException when the caller's token differs; the read below
                    // must mirror the proxy's single writeInt.
                    data.enforceInterface(LOCATION_HELPER_AIDL_NAME);

                    this.requestLocation(data.readInt());
                    // Pairs with readException in the proxy, which returns normally after this
                    // marker.
                    reply.writeNoException();

                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final int TRANSACTION_requestLocation = (FIRST_CALL_TRANSACTION + 0);

        private static class LocationHelperServiceProxy implements LocationHelperService {
            private IBinder remote;

            LocationHelperServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public void requestLocation(int masterId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(LocationHelperServiceStub.LOCATION_HELPER_AIDL_NAME);
                    _data.writeInt(masterId);

                    // Flags 0 makes a blocking call that waits for the reply parcel.
                    remote.transact(LocationHelperService.LocationHelperServiceStub.TRANSACTION_requestLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels come from a pool via obtain, so both are recycled even when transact
                    // or readException throws.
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
