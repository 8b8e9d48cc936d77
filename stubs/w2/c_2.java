package w2;

// Stand-in for the ads SDK's initialisation-complete listener.
public interface c_2 {
    void a(b_2 status);
}
