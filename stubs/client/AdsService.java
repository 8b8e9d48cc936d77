// Stand-in for the ads SDK's service behind Initializer.f. It has no mediation adapters, so it
// has nothing to create or report: Initializer.initialize tells the listeners itself.
package client;

import android.os.RemoteException;

public class AdsService {
    public void G2(y2.m2_2 listener) throws RemoteException {
    }

    public void U1(z3.is adapterCreator) throws RemoteException {
    }
}
