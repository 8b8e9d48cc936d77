// Stand-in for the ads SDK's client UI event message.
package internal;

import java.util.List;

public class CuiEvent extends Message {
    public int level, sdkVersion, status, code, category;
    public boolean flag;
    public long timestamp, startTime, duration;
    public String platform, packageName, appId, osVersion, label, detail, key, mappedKey, source, sessionId, requestId, extra;
    public List attributes;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new CuiEvent());
    }

    public static void setLevel(CuiEvent e, int v) { e.level = v; }
    public static void setFlag(CuiEvent e, boolean v) { e.flag = v; }
    public static void setTimestamp(CuiEvent e, long v) { e.timestamp = v; }
    public static void setPlatform(CuiEvent e) { e.platform = "android"; }
    public static void setPackageName(CuiEvent e, String v) { e.packageName = v; }
    public static void setAppId(CuiEvent e, String v) { e.appId = v; }
    public static void setOsVersion(CuiEvent e, String v) { e.osVersion = v; }
    public static void setSdkVersion(CuiEvent e, int v) { e.sdkVersion = v; }
    public static void setStatus(CuiEvent e, int v) { e.status = v; }
    public static void setCode(CuiEvent e, int v) { e.code = v; }
    public static void setStartTime(CuiEvent e, long v) { e.startTime = v; }
    public static void setCategory(CuiEvent e, int v) { e.category = v; }
    public static void setLabel(CuiEvent e, String v) { e.label = v; }
    public static void setDetail(CuiEvent e, String v) { e.detail = v; }
    public static void setKey(CuiEvent e, String v) { e.key = v; }
    public static void setMappedKey(CuiEvent e, String v) { e.mappedKey = v; }
    public static void setSource(CuiEvent e, String v) { e.source = v; }
    public static void setSessionId(CuiEvent e, String v) { e.sessionId = v; }
    public static void setRequestId(CuiEvent e, String v) { e.requestId = v; }
    public static void setExtra(CuiEvent e, String v) { e.extra = v; }
    public static void setDuration(CuiEvent e, long v) { e.duration = v; }
    public static void setAttributes(CuiEvent e, List v) { e.attributes = v; }
}
