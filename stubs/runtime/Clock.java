// Stand-in for the ads SDK's clock.
package runtime;

public class Clock {
    public long now() {
        return System.currentTimeMillis();
    }
}
