// Stand-in for the billing client's pending-purchases config; a client built with it accepts pending purchases.
package app.task;

public final class z_2 {
    public final int a;

    public z_2(int a) {
        this.a = a;
    }
}
