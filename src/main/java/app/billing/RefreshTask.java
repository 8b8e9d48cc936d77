/*
 * Timer task that reruns the activity's billing setup. run executes on the timer's thread, so
 * setupBilling is posted to the UI thread with runOnUiThread.
 */
package app.billing;

import com.torbevan.jozsefattila.MainActivity;

import java.util.TimerTask;

public class RefreshTask extends TimerTask
{
    public final MainActivity activity;

    public RefreshTask(MainActivity activity)
    {
        super();
        this.activity = activity;
    }


    @Override
    public void run() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setupBilling();
            }
        });
    }
}
