// Stand-in for the ads SDK's ad callbacks held by AdLoadRelay and AdShowRelay.
package internal;

import client.ErrorInfo;

public class AdListeners {
    public Failed adListener;
    public Failed errorListener;

    public interface Failed {
        void onAdFailed(ErrorInfo error);
    }
}
