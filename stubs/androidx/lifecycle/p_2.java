// Stand-in for a shrunk holder: i holds the object it is given after construction.
package androidx.lifecycle;

public class p_2 {
    public Object i;

    public p_2(int kind) {
    }
}
