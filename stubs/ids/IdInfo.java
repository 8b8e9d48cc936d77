// Stand-in for the ads SDK's ID result: the ID and its scope.
package ids;

public class IdInfo {
    public final String id;
    public final int scope;

    public IdInfo(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }
}
