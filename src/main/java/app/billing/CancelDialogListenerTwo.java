/*
 * Click handler that cancels the dialog it was built with when the view is tapped; only the dialog
 * is kept.
 */
package app.billing;

import android.app.Dialog;
import android.view.View;

import com.torbevan.jozsefattila.MainActivity;

// Cancels a dialog
public class CancelDialogListenerTwo implements View.OnClickListener {
    public final Dialog dialog;

    public CancelDialogListenerTwo(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
