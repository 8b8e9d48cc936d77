// Stand-in for the ads SDK's object unwrapping.
package wrap;

public final class Wrappings {
    public static Object unwrap(Wrapped wrapped) {
        return wrapped.value;
    }
}
