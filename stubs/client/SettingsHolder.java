// Stand-in for the ads SDK's settings holder: INSTANCE.settings reads flag values.
package client;

public class SettingsHolder {
    public static final SettingsHolder INSTANCE = new SettingsHolder();
    public final Settings settings = Settings.INSTANCE;
}
