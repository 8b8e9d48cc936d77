// Stand-in for the ads SDK's ad request and its builder (a_2); the app sets nothing on them.
package r2;

public class d_2 {
    public d_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
