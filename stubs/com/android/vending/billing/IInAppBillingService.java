// Stand-in for the Play Store's in-app billing service interface (API version 3): only the calls
// IabHelper makes. Local binders only; there is no cross-process proxy.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Billing service calls; results come back in Bundles keyed as the Play Store keys them
 * (RESPONSE_CODE, DETAILS_LIST, BUY_INTENT).
 */
public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** Base of a service implementation living in this process. */
    abstract class Stub extends Binder implements IInAppBillingService {

        public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns the service behind a binder handed to onServiceConnected, or null. */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, where a generated AIDL stub would wrap it in a
            // proxy.
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
