package runtime;

// Stand-in for the ads SDK's clock.
public class Clock {
    public long now() {
        return System.currentTimeMillis();
    }
}
