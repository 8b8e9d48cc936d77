/*
 * Deletes the playlist chosen in the popup, along with its song links, and then dismisses the
 * dialog and resets the playlist selection. The name is looked up from the fragment's list, mapped
 * to a row id, and both deletes run in one transaction on the shared static database handle.
 */
package app.billing;

import android.app.Dialog;
import android.view.View;

import com.torbevan.jozsefattila.MainActivity;

import java.util.Objects;

public class DeletePlaylistListener implements View.OnClickListener {

    public final Dialog dialog;
    public final MainActivity activity;

    public DeletePlaylistListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The popup position picks the name from the fragment's current list, so that list must
        // still match what the popup showed.
        String playlistToDelete = activity.playlistFragment.playlistNames.get(activity.popupPlaylistPosition);
        Objects.requireNonNull(activity);

        try {
            Objects.requireNonNull(activity.database);
            OrganistDatabase.database.beginTransaction();
            // If no playlist has this name, the id is -1 and both deletes match no rows. Song
            // links go before the playlist row.
            int playlistId = activity.database.getPlaylistId(playlistToDelete);
            activity.database.deleteSongsInPlaylist(playlistId);
            activity.database.deletePlaylist(playlistId);
            Objects.requireNonNull(activity.database);
            OrganistDatabase.database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            Objects.requireNonNull(activity.database);
            OrganistDatabase.database.endTransaction();
        }

        dialog.dismiss();
        // Clears the selection with -1 and an empty name, then reloads with an empty filter so
        // every remaining playlist is listed.
        activity.playlistFragment.selectedGroupPosition = -1;
        activity.selectPlaylist("", -1);
        activity.playlistFragment.loadPlaylists("");
    }
}
