// Stand-in for the ads SDK's wrapper around its media player.
package internal;

public class PlayerWrapper {
    public com.google.android.gms.internal.ads.AdMediaPlayer player;
}
