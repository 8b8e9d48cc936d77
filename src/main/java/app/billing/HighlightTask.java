/*
 * Timer job that moves the highlight onto the selected playlist's first row. It clears the
 * background of a given view and its parent, finds the row in the playlist fragment's list view,
 * and makes that row the adapter's selected view. The work is posted to the UI thread because a
 * TimerTask runs on the timer's own thread.
 */
package app.billing;

import android.view.View;

import com.torbevan.jozsefattila.MainActivity;
import com.torbevan.jozsefattila.R;

import java.util.TimerTask;

public class HighlightTask extends TimerTask {
    public final MainActivity activity;
    public final View view;

    public HighlightTask(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }
    @Override
    public void run() {
        activity.runOnUiThread(() -> {

            if(activity.playlistFragment == null)
            {
                // If the field is not set yet, it falls back to the fragment at index 1 of the
                // fragment manager, which is assumed to be a PlaylistFragment.
                activity.playlistFragment = (PlaylistFragment)activity.getSupportFragmentManager().getFragments().get(1);
            }

            view.setBackgroundResource(0);

            if(view.getParent() != null) {
                ((View)(view.getParent())).setBackgroundResource(0);
            }
            View playlistView = activity.playlistFragment.listView.getChildAt(activity.playlistFragment.getChildIndex(activity.selectedPlaylistIndex,0,activity.playlistFragment.listView,2));
            // ListView.getChildAt returns null when the index is outside the rows currently laid
            // out, so the highlight is moved only when the row is visible.
            if(playlistView != null) {
                playlistView.setBackgroundColor(activity.getResources().getColor(R.color.songSelect));
                // The previous selected view loses its background before this row replaces it. The
                // adapter position is set to 0 and the child selection is cleared.
                activity.playlistFragment.adapter.selectedView.setBackgroundResource(0);
                activity.playlistFragment.adapter.selectedView = playlistView;
                activity.playlistFragment.adapter.selectedPosition = 0;
                activity.playlistFragment.selectedChildPosition = -1;
            }
            activity.playlistFragment.updateSelection();
            // The song index is reset to 0 even when no row was found.
            activity.playlistSongIndex = 0;
        });
    }
}
