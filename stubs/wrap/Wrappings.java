package wrap;

// Stand-in for the ads SDK's object unwrapping.
public final class Wrappings {
    public static Object unwrap(Wrapped wrapped) {
        return wrapped.value;
    }
}
