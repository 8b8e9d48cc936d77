/*
 * Dismisses the current popup when the purchase button is tapped, then opens the buy dialog
 * through MainActivity.showBuyDialog.
 */
package app.billing;

import android.view.View;

import com.torbevan.jozsefattila.MainActivity;

public class PurchaseButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public PurchaseButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.currentDialog.dismiss();
        MainActivity.showBuyDialog(this.activity);

    }

}
