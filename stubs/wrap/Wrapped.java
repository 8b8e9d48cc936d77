// Stand-in for the ads SDK's object wrapper.
package wrap;

public class Wrapped {
    public final Object value;

    public Wrapped(Object value) {
        this.value = value;
    }
}
