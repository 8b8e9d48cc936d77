// Stand-in for the ads SDK's app set ID store. The ID and its times live in preferences; refresh
// records its use, and an ID unused for 13 months (390 days) expires.
package appset;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetIdStore {
    public final Context context;

    public AppSetIdStore(Context context) {
        this.context = context;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
    }

    public long getExpirationTime() {
        return getPreferences(context).getLong("app_set_id_last_used_time", 0) + 390L * 24 * 60 * 60 * 1000;
    }

    public static void refresh(Context context) throws AppSetException {
        if (!getPreferences(context).edit().putLong("app_set_id_last_used_time", System.currentTimeMillis()).commit())
            throw new AppSetException("Failed to store the app set ID last used time.");
    }
}
