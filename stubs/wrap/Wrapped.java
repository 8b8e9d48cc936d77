package wrap;

// Stand-in for the ads SDK's object wrapper.
public class Wrapped {
    public final Object value;

    public Wrapped(Object value) {
        this.value = value;
    }
}
