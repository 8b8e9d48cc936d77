/*
 * Renames the playlist chosen in the popup to the text in the dialog's field. A number is added to
 * the name when it is already taken. The Playlist row is updated through the shared database
 * handle, the selection follows the rename if that playlist was selected, and the list is
 * reloaded.
 */
package app.billing;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.torbevan.jozsefattila.MainActivity;
import com.torbevan.jozsefattila.R;

// Renames a playlist
public class RenamePlaylistListener implements View.OnClickListener {
    public final Dialog dialog;
    public final MainActivity activity;

    public RenamePlaylistListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
            EditText newPlNameEl = dialog.findViewById(R.id.newPLName);
            String newPLName = newPlNameEl.getText().toString();
            String oldPLName = activity.playlistFragment.playlistNames.get(activity.popupPlaylistPosition);
            int i = 0;
            String numberingSuffix = "";
            // Tries suffixes until no playlist has the name. For example, if "Hymns" exists, the
            // loop tries "Hymns1", then "Hymns2", and so on.
            while (activity.database.playlistExists(newPLName + numberingSuffix)) {
                i++;
                numberingSuffix = String.valueOf(i);
            }
            newPLName = newPLName + numberingSuffix;
            // A name that is empty after sanitizing ends the click here, and the dialog stays
            // open.
            if (activity.database.sanitize(newPLName).length() == 0) {
                return;
            }
            String sanitizedName = activity.database.sanitize(newPLName);
            String sql = "UPDATE Playlist SET Name = ? WHERE Name = ?;";

            Cursor cursor = OrganistDatabase.database.rawQuery(sql, new String[]{sanitizedName, String.valueOf(oldPLName)});
            // rawQuery runs its statement lazily, so the cursor is moved to make the UPDATE take
            // effect.
            cursor.moveToFirst();
            cursor.close();

            if (oldPLName.equals(activity.selectedPlaylist)) {
                // Reselects under the new name while keeping the same index.
                activity.selectPlaylist(newPLName, activity.selectedPlaylistIndex);
            }

            dialog.dismiss();
        // Reloads with an empty filter so the renamed entry appears in the full list.
        activity.playlistFragment.loadPlaylists("");
    }
}
