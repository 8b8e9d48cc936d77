// Stand-in for the ads SDK's start-up flags: THREAD_POOL and SINGLE_THREAD (off) choose initialisation
// on BackgroundExecutors.THREAD_POOL or BackgroundExecutors.SINGLE_THREAD.
package internal;

public class StartupFlags {
    public static final Flag THREAD_POOL = new Flag(false);
    public static final Flag SINGLE_THREAD = new Flag(false);
}
