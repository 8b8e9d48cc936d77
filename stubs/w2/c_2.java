// Stand-in for the ads SDK's initialisation-complete listener.
package w2;

public interface c_2 {
    void a(b_2 status);
}
