// Stand-in for the ads SDK's interstitial load callback: one of the two is called after a load.
package interstitial;

import adsbase.AdLoadFailure;

public abstract class InterstitialLoadListener {
    public abstract void onLoaded(Object ad);

    public abstract void onLoadFailed(AdLoadFailure error);
}
