/*
 * Declares a Binder interface for passing a stream URL between processes: reading it, setting it
 * and asking for a URL to be preloaded. Stub is extended on the service side. Its onTransact
 * checks the interface token, unpacks the string argument, calls the matching abstract method and
 * writes the reply. The private Proxy is the caller side: each method writes the token and
 * argument into a Parcel, sends it under the matching code and reads back any exception and
 * result. Both ends must agree on the descriptor and the code numbers.
 */
package com.obdeno.common.proxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface  IStreamProxyService extends IInterface
{
    abstract class Stub extends Binder implements IStreamProxyService
    {
        /**
         * Proxy writes this as the first item of every request, and enforceInterface in onTransact
         * checks it, so a parcel built for another interface is rejected.
         */
        private static final String  DESCRIPTOR = "com.obdeno.common.proxy.IStreamProxyService";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in the order getUrl, setUrl, preload.
         * Renumbering only one side would route calls to the wrong method.
         */
        private static final int     TRANSACTION_getUrl = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final int     TRANSACTION_setUrl = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final int     TRANSACTION_preload = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub()
        {
            // Registers this object under the descriptor, so queryLocalInterface on it returns the
            // object itself within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IStreamProxyService asInterface(IBinder obj)
        {
            if (obj == null)return null;

            // A non-null result means the binder lives in this process, so calls go straight to
            // the object without marshalling. Otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IStreamProxyService)return (IStreamProxyService) iin;
            else                                                  return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            String respon = null;
            switch (code)
            {
                // Answers the framework's descriptor query without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_getUrl:
                    data.enforceInterface(DESCRIPTOR);
                    respon = getUrl();
                    reply.writeNoException();
                    reply.writeString(respon);
                    return true;

                case TRANSACTION_setUrl:
                    data.enforceInterface(DESCRIPTOR);
                    respon = data.readString();
                    setUrl(respon);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_preload:
                    data.enforceInterface(DESCRIPTOR);
                    respon = data.readString();
                    preload(respon);
                    reply.writeNoException();
                    return true;
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IStreamProxyService
        {
                  private IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            @Override
            public String getUrl() throws RemoteException
            {
                Parcel  data 	= Parcel.obtain();
                Parcel  reply 	= Parcel.obtain();
                String  respon = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking two-way call that waits for the reply.
                    remote.transact(TRANSACTION_getUrl, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply. A normal reply
                    // starts with the no-exception marker written in onTransact.
                    reply.readException();
                    respon= reply.readString();
                }
                finally {
                    // Both parcels go back to the pool in finally, so they are released even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
                return respon;
            }

            @Override
            public void setUrl(String url) throws RemoteException
            {
                Parcel data 	= Parcel.obtain();
                Parcel reply 	= Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(TRANSACTION_setUrl, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void preload(String url) throws RemoteException
            {
                Parcel data 	= Parcel.obtain();
                Parcel reply 	= Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(TRANSACTION_preload, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    String getUrl() throws RemoteException;
    void setUrl(String url) throws RemoteException;
    void preload(String url) throws RemoteException;
}
