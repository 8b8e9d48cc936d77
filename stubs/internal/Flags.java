// Stand-in for the ads SDK's flag list; each Flag holds its default.
package internal;

public final class Flags {
    public static final Flag CUI_ENABLED = new Flag(true);
    public static final Flag CUI_INTERVAL = new Flag(60000);
    public static final Flag CUI_FIXED_DELAY = new Flag(false);
    public static final Flag CUI_MAX_EVENTS = new Flag(100);
    public static final Flag CUI_INCLUDE_ATTRIBUTES = new Flag(false);
    public static final Flag SECONDARY_VIDEO_ENABLED = new Flag(false);
    public static final Flag CUSTOM_SCALE_TYPE_ENABLED = new Flag(false);
    public static final Flag MEDIA_CONTENT_DESCRIPTION = new Flag("Ad media");
    public static final Flag CONTENT_TAG_ID_NAME = new Flag("content_tag");
    public static final Flag JS_ENGINE_LOAD_TIMEOUT = new Flag(10000);
}
