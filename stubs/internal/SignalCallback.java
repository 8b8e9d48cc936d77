// Stand-in for the ads SDK's signal callback.
package internal;

public interface SignalCallback {
    void onSignals(String signals);
}
