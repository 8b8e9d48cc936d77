// Stand-in for a shrunk holder: value holds the object it is given after construction.
package internal;

public class ReferenceHolder {
    public Object value;

    public ReferenceHolder(int kind) {
    }
}
