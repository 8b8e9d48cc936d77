// Stand-in for the ads SDK's page content buffer: collects texts (size counts them); complete()
// fixes content, by which buffers compare equal. The SDK's limits are not applied.
package internal;

public class ContentBuffer {
    private final StringBuilder text = new StringBuilder();
    public int size;
    public String content = "";

    public ContentBuffer(int... limits) {
    }

    public void add(String s) {
        if (!s.isEmpty()) {
            text.append(s).append('\n');
            size++;
        }
    }

    public void complete() {
        content = text.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContentBuffer b && b.content.equals(content);
    }

    @Override
    public int hashCode() {
        return content.hashCode();
    }
}
