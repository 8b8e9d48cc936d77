// Stand-in for the ads SDK's settings holder: d.c reads flag values.
package y2;

import client.Settings;

public class o_2 {
    public static final o_2 d = new o_2();
    public final Settings c = Settings.INSTANCE;
}
