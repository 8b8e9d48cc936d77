// Stand-in for the ads SDK's service behind Initializer.service. It has no mediation adapters, so it
// has nothing to create or report: Initializer.initialize tells the listeners itself.
package client;

import android.os.RemoteException;

public class AdsService {
    public void setInitializationListener(InitializationListener listener) throws RemoteException {
    }

    public void setAdapterCreator(AdapterCreator adapterCreator) throws RemoteException {
    }
}
