/*
 * Tests playlists through MainActivity and the PlaylistFragment, the view pager's second fragment.
 * Songs are added with the add button, playlists and songs are selected in the expandable list,
 * and next and previous move through them. The rename, delete and move menus are opened the way a
 * row's button opens them. Each test starts the app fresh through MainScreenTest.start, so the
 * only playlists are those the test makes. Assertions read the fragment's name and song lists and
 * the activity's selection fields.
 */
package com.torbevan.jozsefattila;

import static com.torbevan.jozsefattila.MainScreenTest.click;
import static com.torbevan.jozsefattila.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.billing.OrganistDatabase;
import app.billing.OrganistDatabaseTest;
import app.billing.PlaylistFragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    MainActivity activity;
    PlaylistFragment playlists;

    @Before
    public void setUp() {
        activity = MainScreenTest.start();
        playlists = (PlaylistFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    /**
     * Taps the song row to select it, then the add button puts that song into the selected
     * playlist, creating one when none exists.
     */
    void addSong(int row) {
        ((androidx.recyclerview.widget.RecyclerView) activity.songListView.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(row).itemView.performClick();
        click(activity, R.id.fabAddToPL);
    }

    // Opens a row's menu as its button does and picks an item
    void menu(int group, int child, int item) {
        // The tag mirrors a row button's: key 0 holds the group and key 1 the child. A child of 0
        // or more opens the song menu, -1 opens the playlist menu, and the item is picked from the
        // latest popup.
        HashMap<Integer, Integer> tag = new HashMap<>();
        tag.put(0, group);
        Button button = new Button(activity);
        if (child >= 0) {
            tag.put(1, child);
            button.setTag(tag);
            activity.showPopupSongInPL(button);
        } else {
            button.setTag(tag);
            activity.showPopup(button);
        }
        activity.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item));
        idle();
    }

    void clickGroup(int group) {
        ExpandableListView list = playlists.listView;
        // The packed group position is turned into a flat list position, which is what
        // performItemClick takes.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        idle();
    }

    void clickSong(int group, int child) {
        ExpandableListView list = playlists.listView;
        // A child has a flat position only while its group is expanded, so the group is expanded
        // first.
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        idle();
    }

    @Test
    public void addingASongCreatesAndFillsANewPlaylist() {
        // The first add creates "new playlist", selects it, and the badge on the playlists tab
        // shows its song count.
        addSong(0);
        assertEquals("new playlist", activity.selectedPlaylist);
        assertEquals(Arrays.asList("new playlist"), playlists.playlistNames);
        assertEquals(Arrays.asList("1 Morning Light"), playlists.playlistSongs.get("new playlist"));
        assertEquals("2", OrganistDatabaseTest.query("SELECT count(*) FROM Song2Playlist WHERE SongOrder = 1;"));
        CustomTabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabAt(1).getOrCreateBadge().getNumber());

        addSong(2);
        assertEquals(Arrays.asList("1 Morning Light", "3 Stars Over Bethlehem"), playlists.playlistSongs.get("new playlist"));
        assertEquals(2, tabs.getTabAt(1).getOrCreateBadge().getNumber());
        assertEquals("2", playlists.playlists.get(0).songCount);
        // a song whose components can't be read is not added, and the app goes on
        OrganistDatabase.database.execSQL("UPDATE Song SET Title = 'Renamed' WHERE rowid = 2;");
        addSong(1);
        assertEquals(Arrays.asList("1 Morning Light", "3 Stars Over Bethlehem"), playlists.playlistSongs.get("new playlist"));
        // a second new playlist gets a number, and goes first
        assertEquals("new playlist1", activity.createPlaylist(activity.getString(R.string.new_playlist)));
    }

    @Test
    public void selectingPlaylistsAndSongsAndMovingThroughThem() {
        addSong(0);
        addSong(2);
        addSong(4);
        // New playlists go first, so once Sunday exists, "new playlist" is group 1.
        activity.createPlaylist("Sunday");
        playlists.loadPlaylists("");
        ((CustomViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);

        clickGroup(1);
        assertEquals("new playlist", activity.selectedPlaylist);
        assertEquals(1, activity.selectedPlaylistIndex);
        clickSong(1, 1);
        assertEquals("Stars Over Bethlehem", activity.selectedSongTitle);
        assertEquals(1, playlists.adapter.selectedChild);

        // From child 1, next goes to child 2; next on the last song leaves the progress bar full
        // at 100.
        click(activity, R.id.btnNextSong);
        assertEquals("Wind of the Spirit", activity.selectedSongTitle);
        assertEquals(2, activity.playlistSongIndex);
        click(activity, R.id.btnNextSong);
        ProgressBar bar = (ProgressBar) ((LinearLayout) activity.findViewById(R.id.progressBarContainer)).getChildAt(0);
        assertEquals(100, bar.getProgress());
        click(activity, R.id.btnPrevSong);
        click(activity, R.id.btnPrevSong);
        assertEquals("Morning Light", activity.selectedSongTitle);
        // Previous on the first song keeps index 0.
        click(activity, R.id.btnPrevSong);
        assertEquals(0, activity.playlistSongIndex);
    }

    @Test
    public void playInAPlaylistHighlightsItsFirstSong() {
        addSong(2);
        addSong(4);
        ((CustomViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        clickGroup(0);
        // Play starts the selected playlist at its first song. After a second of main-looper time,
        // child 0 is highlighted and the index is 0, so next moves to the second song.
        click(activity, R.id.btnPlay);
        assertTrue(activity.isPlaying);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnShowMiniPlayIconInPLLine).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.playlistSongIndex);
        assertEquals(0, playlists.adapter.selectedChild);
        click(activity, R.id.btnNextSong);
        assertEquals("Wind of the Spirit", activity.selectedSongTitle);
    }

    @Test
    public void playlistsMoveUpAndDownWithinTheList() {
        // Made in the order B then A, A comes first; moving the first up or the last down leaves
        // the order alone.
        activity.createPlaylist("B");
        activity.createPlaylist("A");
        playlists.loadPlaylists("");
        assertEquals(Arrays.asList("A", "B"), playlists.playlistNames);
        menu(1, -1, R.id.PLMoveUp);
        assertEquals(Arrays.asList("B", "A"), playlists.playlistNames);
        menu(0, -1, R.id.PLMoveUp);
        assertEquals(Arrays.asList("B", "A"), playlists.playlistNames);
        menu(0, -1, R.id.PLMoveDown);
        assertEquals(Arrays.asList("A", "B"), playlists.playlistNames);
        menu(1, -1, R.id.PLMoveDown);
        assertEquals(Arrays.asList("A", "B"), playlists.playlistNames);
    }

    Dialog renameTo(int group, String name) {
        // Opens the rename menu, types the name and saves, returning the dialog so a test can see
        // whether it closed.
        menu(group, -1, R.id.PLRename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newPLName)).setText(name);
        dialog.findViewById(R.id.btnPLRenameSave).performClick();
        idle();
        return dialog;
    }

    @Test
    public void renameKeepsNamesUniqueAndRefusesAnEmptyName() {
        addSong(0);
        activity.createPlaylist("Sunday");
        playlists.loadPlaylists("");
        assertEquals(Arrays.asList("Sunday", "new playlist"), playlists.playlistNames);

        // A name already in use gets 1 appended. The selection follows the renamed playlist, so
        // the next song lands there, giving it two.
        renameTo(1, "Sunday");
        assertEquals(Arrays.asList("Sunday", "Sunday1"), playlists.playlistNames);
        assertEquals("Sunday1", activity.selectedPlaylist);
        addSong(1);
        assertEquals(2, playlists.playlistSongs.get("Sunday1").size());

        // A name of blanks is refused: the dialog stays open and the names stay the same until
        // cancel closes it.
        Dialog dialog = renameTo(0, "  ");
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("Sunday", "Sunday1"), playlists.playlistNames);
        dialog.findViewById(R.id.btnPLRenameCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deletingTheSelectedPlaylistRemovesItAndItsSongs() {
        addSong(0);
        // Confirming the delete removes the selected playlist with all its Song2Playlist rows and
        // clears the selection, so the next add creates "new playlist" again.
        menu(0, -1, R.id.PLDelete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnPLDelete).performClick();
        idle();
        assertTrue(playlists.playlistNames.isEmpty());
        assertEquals("", activity.selectedPlaylist);
        assertEquals("0", OrganistDatabaseTest.query("SELECT count(*) FROM Song2Playlist;"));
        addSong(1);
        assertEquals(Arrays.asList("new playlist"), playlists.playlistNames);
    }

    @Test
    public void songsInAPlaylistMoveAndCloseUpAfterADelete() {
        addSong(0);
        addSong(1);
        addSong(2);
        // Trace with songs 1, 2, 3: moving child 1 up gives 2, 1, 3; up on the first and down on
        // the last change nothing; down on child 1 then gives 2, 3, 1.
        menu(0, 1, R.id.SongInPLMoveUp);
        assertEquals(Arrays.asList("2 Come, Quiet Evening", "1 Morning Light", "3 Stars Over Bethlehem"), playlists.playlistSongs.get("new playlist"));
        menu(0, 0, R.id.SongInPLMoveUp);
        menu(0, 2, R.id.SongInPLMoveDown);
        assertEquals(Arrays.asList("2 Come, Quiet Evening", "1 Morning Light", "3 Stars Over Bethlehem"), playlists.playlistSongs.get("new playlist"));
        menu(0, 1, R.id.SongInPLMoveDown);
        assertEquals(Arrays.asList("2 Come, Quiet Evening", "3 Stars Over Bethlehem", "1 Morning Light"), playlists.playlistSongs.get("new playlist"));
        // Deleting child 0 leaves 3, 1 and the orders close up, so the highest SongOrder is 2.
        menu(0, 0, R.id.SongInPLDelete);
        assertEquals(Arrays.asList("3 Stars Over Bethlehem", "1 Morning Light"), playlists.playlistSongs.get("new playlist"));
        assertEquals("2", OrganistDatabaseTest.query("SELECT max(SongOrder) FROM Song2Playlist;"));
    }
}
