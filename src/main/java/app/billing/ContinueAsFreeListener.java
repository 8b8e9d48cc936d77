/*
 * Cancels the activity's current dialog when the continue-as-free button is tapped. currentDialog
 * must not be null at that point.
 */
package app.billing;

import android.view.View;

import com.torbevan.jozsefattila.MainActivity;

public class ContinueAsFreeListener implements View.OnClickListener {
    public final MainActivity activity;

    public ContinueAsFreeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.currentDialog.cancel();
    }

}
