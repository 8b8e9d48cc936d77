// Stand-in for the ads SDK's initialisation status, given to the listeners once start-up is done.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
