/*
 * Tests the song database wrapper against a fresh copy of the shipped database. It covers opening
 * the database, song and playlist queries, playlist orders, song components and custom gaps, and
 * the numeric range input filter. freshDatabase is also used by the screen tests. query reads raw
 * results through the shared static handle, so each wrapper method is checked against the rows it
 * actually stored.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.text.SpannableString;

import data.SongComponents;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrganistDatabaseTest {
    OrganistDatabase db;

    // A fresh copy of the asset database, as on the first run after installing
    public static OrganistDatabase freshDatabase() {
        // Both statics are cleared and the copied file is deleted, so getInstance finds no copy
        // and copies the asset again; keeping the file would carry rows from one test into the
        // next.
        OrganistDatabase.instance = null;
        OrganistDatabase.database = null;
        new File(android.os.Environment.getDataDirectory() + "/data/com.torbevan.jozsefattila/databases/MobileOrganistDB.db").delete();
        return OrganistDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    public static String query(String sql, String... args) {
        Cursor cursor = OrganistDatabase.database.rawQuery(sql, args);
        // Returns the first column of the first row as text, or null when no row matches.
        return cursor.moveToFirst() ? cursor.getString(0) : null;
    }

    @Before
    public void setUp() {
        db = freshDatabase();
    }

    @Test
    public void firstRunCopiesTheAssetAndLaterRunsOpenTheCopy() {
        db.setTextFontSize(21);
        // Only the instance is cleared, not the file, so getInstance opens the existing copy;
        // reading back 21 shows that a later start keeps saved settings, while untouched ones keep
        // the asset's values.
        OrganistDatabase.instance = null;
        OrganistDatabase reopened = OrganistDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(21, reopened.getTextFontSize());
        assertEquals(0, reopened.getFABBehavior());
        assertTrue(reopened.getShowSongCategory());
    }

    @Test
    public void songsAreListedAndFiltered() {
        // The two flags choose whether numbers and categories are filled in, the third argument is
        // search text and the fourth a category list; empty strings mean no filter, so all six
        // shipped songs come back, in number order.
        ArrayList<SongEntry> songs = db.getSongs(true, true, "", "");
        assertEquals(6, songs.size());
        assertEquals("3", songs.get(2).number);
        assertEquals("Stars Over Bethlehem", songs.get(2).title);
        assertEquals("Christmas", songs.get(2).category);
        // two columns: numbers without categories, or categories without numbers
        SongEntry numbered = db.getSongs(true, false, "", "").get(2);
        assertEquals("3|Stars Over Bethlehem|", numbered.number + "|" + numbered.title + "|" + numbered.category);
        SongEntry titled = db.getSongs(false, true, "", "").get(2);
        assertEquals("|Stars Over Bethlehem|Christmas", titled.number + "|" + titled.title + "|" + titled.category);
        assertEquals("Stars Over Bethlehem", db.getSongs(true, true, "Star", "").get(0).title);
        // The category list is given in SQL form, with its own parentheses and quotes; with "Star"
        // added it finds nothing, so both filters apply together.
        assertEquals(1, db.getSongs(true, true, "", "('Easter')").size());
        assertEquals(0, db.getSongs(true, true, "Star", "('Easter')").size());
        assertEquals("4", db.getSongRowId("4"));
        assertEquals("", db.getSongRowId("99"));
    }

    @Test
    public void playlistsAreFoundByNameAndFilteredWithSanitizedInput() {
        OrganistDatabase.database.execSQL("INSERT INTO Playlist (PlaylistOrder, Name) VALUES (2, 'Sunday'), (1, 'Easter Vigil');");
        ArrayList<PlaylistEntry> playlists = db.getPlaylists("");
        // Rows come back by PlaylistOrder, so Easter Vigil (order 1) leads although it was
        // inserted second, and it has no songs yet.
        assertEquals("Easter Vigil", playlists.get(0).name);
        assertEquals("0", playlists.get(0).songCount);
        // A single quote in the input is dropped before matching, so "und'" still finds Sunday and
        // "Sun'day" counts as Sunday.
        assertEquals("Sunday", db.getPlaylists("und'").get(0).name);
        assertTrue(db.playlistExists("Sun'day"));
        assertFalse(db.playlistExists("Monday"));
        // getPlaylistId gives the row id, 2 because Easter Vigil was inserted second, and -1 on a
        // miss, while getPlaylistIdByName gives an empty string for the same miss.
        assertEquals(2, db.getPlaylistId("Easter Vigil"));
        assertEquals(-1, db.getPlaylistId("Monday"));
        assertEquals("", db.getPlaylistIdByName("Monday"));
        assertEquals("O''Neil", db.escapeQuotes("O'Neil"));
    }

    @Test
    public void songOrdersMoveAndCloseUpAfterADelete() {
        for (int order = 1; order <= 3; order++) {
            OrganistDatabase.database.execSQL("INSERT INTO Song2Playlist (PlaylistId, SongId, SongOrder) VALUES (1, ?, ?);",
                    new Object[]{order, order});
        }
        // Trace with songs 1 to 3 at orders 1 to 3: song 1 moves to order 5 and song 2 is deleted.
        // Every order above 2 then drops by one, so song 3 goes from 3 to 2 and song 1 from 5 to
        // 4.
        db.updateSongOrder(1, 5, 1);
        assertEquals("1", query("SELECT SongId FROM Song2Playlist WHERE SongOrder = 5;"));
        db.deleteSongFromPlaylist(1, 2);
        db.decrementSongOrder(1, 2);
        assertEquals("3", query("SELECT SongId FROM Song2Playlist WHERE SongOrder = 2;"));
        assertEquals("1", query("SELECT SongId FROM Song2Playlist WHERE SongOrder = 4;"));
        db.deleteSongsInPlaylist(1);
        assertEquals("0", query("SELECT count(*) FROM Song2Playlist;"));
    }

    @Test
    public void componentsComeFromTheDefaultsOnceAndCustomGapsReset() throws Exception {
        // The first read for a title copies its default components into SongComponents. A second
        // read finds them there and adds nothing, so the count stays 2, and a row inserted later
        // is read along with them.
        SongComponents components = new SongComponents("Morning Light", RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("1", "2"), components.componentIds);
        assertEquals(2, components.gap);
        new SongComponents("Morning Light", RuntimeEnvironment.getApplication());
        assertEquals("2", query("SELECT count(*) FROM SongComponents;"));
        db.insertSongComponent("1", "7", "3");
        assertEquals(Arrays.asList("1", "2", "7"), new SongComponents("Morning Light", RuntimeEnvironment.getApplication()).componentIds);

        db.setCustomGap("1", "4");
        assertEquals("4", query("SELECT CustomGap FROM MP3Asset WHERE rowid = 1;"));
        // The list holds id 1 twice; the reset still just leaves the gap NULL.
        db.resetCustomGaps(new ArrayList<>(Arrays.asList("1", "1")));
        assertNull(query("SELECT CustomGap FROM MP3Asset WHERE rowid = 1;"));
    }

    @Test
    public void rangeFilterKeepsOnlyNumbersInTheRange() {
        // An InputFilter returns null to keep the typed text and an empty string to reject it.
        // Typing 0 after 1 makes 10, inside the range; 1 after 1 makes 11, outside it; and x is no
        // number.
        RangeInputFilter filter = new RangeInputFilter("10", "1");
        assertNull(filter.filter("0", 0, 1, new SpannableString("1"), 1, 1));
        assertEquals("", filter.filter("1", 0, 1, new SpannableString("1"), 1, 1));
        assertEquals("", filter.filter("x", 0, 1, new SpannableString(""), 0, 0));
    }
}
