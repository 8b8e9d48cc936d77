// Stand-in for the ads SDK's activity launch request.
package common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LaunchRequest {
    public Context context;
    public Intent data;
    public Bundle options;
}
