package internal;

// Stand-in for the ads SDK's signal callback.
public interface SignalCallback {
    void onSignals(String signals);
}
