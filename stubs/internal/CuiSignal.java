// Stand-in for the ads SDK's client UI signal, turned into a CuiEvent by CuiMonitor's report.
package internal;

public class CuiSignal {
    public int level, status, code, category;
    public boolean flag;
    public long timestamp, duration;
    public String label, detail, key, source, sessionId, requestId, extra;
}
