// Stand-in for the ads SDK's native asset ids: the views that may hold an ad's media, in order.
package internal;

import com.google.android.gms.internal.ads.ImmutableList;

public final class AssetIds {
    public static final Object CONTAINER_IDS = new ImmutableList("1098", "3011", "3010");
}
