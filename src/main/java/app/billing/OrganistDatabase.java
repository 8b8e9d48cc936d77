/*
 * Keeps the app's SQLite store and answers its queries: settings, playlists, songs, song
 * components and custom gaps. The constructor opens the database file in the app's databases
 * directory, or copies a bundled asset there first when the file is absent. The opened handle
 * lives in a static field that every method uses, and other classes use it directly for
 * transactions and raw statements. Getters read single values from a GeneralSettings row with
 * fixed defaults, and list methods turn cursors into entry objects.
 */
package app.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;

public class OrganistDatabase extends SQLiteOpenHelper {

    /**
     * Lazily created by getInstance. Later calls return the same helper.
     */
    public static OrganistDatabase instance = null;
    public void openDatabase() {
        // Opens the file by path instead of through the helper's getWritableDatabase. The handle
        // replaces whatever the static field held.
        String dbPath = databasePath + "MobileOrganistDB.db";
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }
    public void resetCustomGaps(ArrayList<String> assetsList)
    {
        // The set skips repeated ids. For example, ["3","5","3"] gives two updates, for rows 3 and
        // 5.
        HashSet<String> assetsSet = new HashSet<>();
        for(int i=0; i< assetsList.size(); i++)
        {
            String currentAsset = assetsList.get(i);
            if(!assetsSet.contains(currentAsset)) {
                ContentValues values = new ContentValues();
                values.putNull("CustomGap");
                database.update("MP3Asset", values, "ROWID = ?", new String[]{currentAsset});
                assetsSet.add(currentAsset);
            }
        }
    }
    public static OrganistDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the helper does not hold on to the calling
            // activity.
            instance = new OrganistDatabase(context.getApplicationContext());
        }

        return instance;
    }
    public void setCustomGap(String id, String gap)
    {
        ContentValues values = new ContentValues();
        values.put("CustomGap", gap);
        // The gap is stored as the given string in the MP3Asset row whose ROWID equals id.
        database.update("MP3Asset", values, "ROWID = ?", new String[]{id});
    }
    /**
     * Shared by every instance and set by openDatabase and onCreate. Callers outside this class
     * use it for transactions.
     */
    public static SQLiteDatabase database;
    public String databasePath = "";
    public final Context context;
    public OrganistDatabase(Context context) {
        super(context, "MobileOrganistDB.db", null, 1);

        // Built by hand as <data dir>/data/<package>/databases/, with a trailing slash so the file
        // name can be appended.
        databasePath = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/databases/";
        this.context = context;

        if(checkDatabaseExists())
        {
            openDatabase();
        }
        else
        {
            prepareDatabase();
        }
    }
    public int getFABBehavior()
    {
        Cursor cursor = database.rawQuery("SELECT FABBehavior FROM GeneralSettings LIMIT 1;", null);
        if (cursor == null)
        {
            // Returns 1 when there is no cursor or no settings row.
            return 1;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            else {
                return 1;
            }
        }
        finally {
            cursor.close();
        }
    }
    public boolean getShowSongCategory()
    {
        boolean result = false;
        Cursor cursor = database.rawQuery("SELECT ShowSongCategory FROM GeneralSettings LIMIT 1;", null);
        if (cursor == null)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return result;
        }
        try {
            if (cursor.moveToFirst())
            {
                // Only the stored text "true" or "1" counts as on. Any other value, a missing row,
                // or an exception such as a null column returns false.
                if(cursor.getString(0).equals("true") || cursor.getString(0).equals("1"))
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            return false;
        }
        finally {
            cursor.close();
        }
        return result;
    }
    public int getTextFontSize()
    {
        Cursor cursor = database.rawQuery("SELECT TextFontSize FROM GeneralSettings LIMIT 1;", null);
        if (cursor == null)
        {
            // Returns 0 when there is no cursor or no settings row.
            return 0;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            else {
                return 0;
            }
        }
        finally {
            cursor.close();
        }
    }
    public void setTextFontSize(int textFontSize)
    {
        ContentValues values = new ContentValues();
        values.put("TextFontSize", textFontSize);
        // A null where clause updates every GeneralSettings row, so the table is expected to hold
        // one row.
        database.update("GeneralSettings", values, null, null);
    }
    public final boolean checkDatabaseExists() {
        try {
            String myPath = databasePath + "MobileOrganistDB.db";
            // Tests only that the file exists, not that it is a valid database.
            File file = new File(myPath);
            return file.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return false;
    }

    public final void copyDatabaseFromAssets() throws IOException {
        InputStream inputStream = context.getAssets().open("MobileOrganistDB.db");

        // Copy Database
        String destinationPath = databasePath + "MobileOrganistDB.db";
        OutputStream outputStream = new FileOutputStream(destinationPath);
        // Copies in 1 KB chunks until read returns -1. Any existing file at the destination is
        // overwritten.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }
    public void prepareDatabase() {
        // Check if the app database exists
        if (!checkDatabaseExists()) {
            // A closed shared handle is reopened before the helper is used.
            if(database != null) {
                if (!database.isOpen()) {
                    openDatabase();
                }
            }
            // Initialize the database to ensure the file creation process works
            this.getReadableDatabase();
            // Closing releases the helper's handle, and the shared one too, before the file is
            // overwritten by the copy.
            this.close();
            try {
                // Copy the database from Assets to the Android application data
                copyDatabaseFromAssets();
                // After the copy, the shared handle is reopened if it was closed.
                this.getReadableDatabase();
                if(database != null) {
                    if (!database.isOpen()) {
                        openDatabase();
                    }
                }
            } catch (IOException myError) {
                // The IOException is passed on unchecked, so the constructor does not have to
                // declare it.
                throw rethrow(myError);
            }
        }
    }
    @Override
    public void onCreate(SQLiteDatabase database) {
        // The helper calls this only when it creates a new file. The file then exists, so
        // prepareDatabase does nothing, and openDatabase swaps in a separately opened handle.
        // Errors are swallowed.
        OrganistDatabase.database = database;

        try {
            prepareDatabase();
            openDatabase();
        }
        catch (Exception e)
        {
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No migration is done: an upgrade just runs onCreate again.
        onCreate(database);
    }

    @Override
    public synchronized void close() {
        if(database != null) {
            // Closes the shared static handle as well, so later queries need openDatabase to run
            // again.
            database.close();
        }
        super.close();
    }
    public ArrayList<PlaylistEntry> getPlaylists(String filterPlaylists) {
        String sql = "SELECT rowid, PlaylistOrder, Name, (select count(distinct SongId) from Song2Playlist WHERE PlaylistId = t1.rowid) as NoOfSongs FROM Playlist t1 ";
        String[] selectionArgs = null;
        // A non-blank filter becomes a LIKE pattern on the sanitized text. For example, "sun"
        // becomes "%sun%". Results are ordered by PlaylistOrder, and NoOfSongs counts distinct
        // songs linked to each playlist.
        if (!filterPlaylists.trim().isEmpty()) {
            sql = sql + " WHERE [Name] LIKE ? ";
            selectionArgs = new String[]{"%" + sanitize(filterPlaylists) + "%"};
        }
        sql = sql + " ORDER BY PlaylistOrder;";

        Cursor cursor = database.rawQuery(sql, selectionArgs);
        ArrayList<PlaylistEntry> playlistEntries;
        playlistEntries = new ArrayList<>();
        if (cursor == null) {
            return playlistEntries;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return playlistEntries;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String Id = cursor.getString(0).toString();
            String Index = cursor.getString(1).toString();
            String Name = cursor.getString(2);
            String NoOfSongs = cursor.getString(3);
            playlistEntries.add(new PlaylistEntry(Id, Index, Name, NoOfSongs));
            cursor.moveToNext();
        }
        cursor.close();
        return playlistEntries;
    }
    public ArrayList<SongEntry> getSongs(boolean showNumbers, boolean showCategories, String filterSongs, String filterCategories) {
        String sql = "SELECT ";
        // The column layout depends on the flags: [no,] Title[, cat]. Category is always last when
        // present.
        if (!showNumbers)
        {
            sql = sql + "[Title] ";
            if (showCategories)
            {
                sql = sql + ",[Category] AS 'cat' ";
            }

        }
        else
        {
            sql = sql + "[OrdinalNumber] AS 'no', ";
            sql = sql + "[Title] ";
            if (showCategories)
            {
                sql = sql + ",[Category] AS 'cat' ";
            }
        }
        sql = sql + " FROM [Song] ";


        String[] selectionArgs = null;
        if (!filterSongs.trim().isEmpty()) {
            sql = sql + " WHERE [Song] MATCH ? ";
            // MATCH on the table name is a full-text query. The trailing * makes it a prefix
            // search, so "ave" matches "ave*".
            selectionArgs = new String[]{filterSongs + "*"};
            
        }
        if (!filterCategories.trim().isEmpty()) {
            // filterCategories is appended as is after IN, so the caller must pass a bracketed
            // list such as ('A','B').
            sql = sql + ((!filterSongs.trim().isEmpty()) ? " AND Category in " : " WHERE Category in ") + filterCategories;
        }
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        ArrayList<SongEntry> songEntries;
        songEntries = new ArrayList<>();
        if (cursor == null) {
            return songEntries;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return songEntries;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Columns are read by position. For example, with numbers off and categories on, the
            // title is at 0 and the category at 1. A single column means title only.
            if (cursor.getColumnCount() > 1) {
                String Index = showNumbers ? cursor.getString(0) : "";
                String Name = cursor.getString(showNumbers ? 1 : 0);
                String Category = showCategories ? cursor.getString(cursor.getColumnCount() - 1) : "";
                songEntries.add(new SongEntry(Index, Name, Category));
            }
            else {
                String Name = cursor.getString(0);
                songEntries.add(new SongEntry(Name));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return songEntries;
    }
    public void insertSongComponent(String songFileId, String rowId, String order)
    {

        ContentValues values = new ContentValues();
        values.put("SongId", songFileId);
        values.put("FileId", rowId);
        values.put("ComponentOrder", order);

        // Insert the new row
        database.insert("SongComponents", null, values);
    }

    public String getSongRowId(String songId)
    {
        // Finds the first song whose OrdinalNumber full-text matches songId. Returns "" when there
        // is no match or the value is null.
        Cursor cursor = database.rawQuery("SELECT rowid FROM Song WHERE OrdinalNumber MATCH ? LIMIT 1;", new String[]{String.valueOf(songId)});
        if (cursor == null) {
            return "";
        }
        try {
            if (cursor.moveToFirst()) {
                String s = cursor.getString(0);
                return (s != null ? s : "");
            }
            return "";
        }
        finally {
            cursor.close();
        }
    }
    public String getPlaylistIdByName(String name) {
        // Exact name match, without sanitizing. Returns the row id as text, or "" when no playlist
        // has the name.
        Cursor cursor = database.rawQuery("SELECT ROWID FROM Playlist WHERE Name = ? LIMIT 1;", new String[]{name});
        if (cursor == null) {
            return "";
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return "";
        }
        finally {
            cursor.close();
        }
    }
    public int getPlaylistId(String newPlaylistName)
    {
        // Same lookup as getPlaylistIdByName, but returns an int and -1 when no playlist has the
        // name.
        Cursor cursor = database.rawQuery("SELECT ROWID FROM Playlist WHERE Name = ? LIMIT 1;", new String[]{String.valueOf(newPlaylistName)});
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            else
            {
                return -1;
            }
        }
        finally {
            cursor.close();
        }
    }

    public void updateSongOrder(int oldOrder, int newOrder, int playlistIndex)
    {
        ContentValues values = new ContentValues();
        values.put("SongOrder", newOrder);
        // Only the row at oldOrder changes. A row already at newOrder keeps its order, so the
        // caller has to shift the other rows.
        database.update("Song2Playlist", values, "SongOrder = ? and PlaylistId = ?",
                new String[]{String.valueOf(oldOrder), String.valueOf(playlistIndex)});
    }

    public void deleteSongFromPlaylist(int playlistIndex, int i)
    {
        // Leaves a gap in SongOrder, which decrementSongOrder closes.
        database.delete("Song2Playlist ", "PlaylistId = ? and SongOrder = ?",
                new String[]{String.valueOf(playlistIndex), String.valueOf(i)});
    }
    public void deleteSongsInPlaylist(int playlistIndex)
    {
        database.delete("Song2Playlist ", "PlaylistId = ?", new String[]{String.valueOf(playlistIndex)});
    }
    public void deletePlaylist(int playlistIndex)
    {
        database.delete("Playlist ", "rowid = ?", new String[]{String.valueOf(playlistIndex)});
    }

    public void copyDefaultComponents(String songId)
    {
        // SELECT * means SongComponentsDefault must have the same columns, in the same order, as
        // SongComponents.
        String sql = "INSERT INTO SongComponents SELECT * FROM SongComponentsDefault WHERE SongId = ?;";
        SQLiteStatement statement = database.compileStatement(sql);
        statement.bindString(1, String.valueOf(songId));
        statement.execute();
    }
    public void decrementSongOrder(int playlistIndex, int i)
    {
        // Moves every later song in the playlist down by one. For example, after order 2 is
        // removed from 1..4, orders 3 and 4 become 2 and 3.
        String sql = "UPDATE Song2Playlist SET SongOrder = SongOrder-1 WHERE SongOrder > " + String.valueOf(i) +
                " AND PlaylistId = " + String.valueOf(playlistIndex) + ";";
        Cursor cursor = database.rawQuery(sql, null);
        // rawQuery runs its statement lazily, so the cursor has to be moved for the UPDATE to take
        // effect.
        cursor.moveToFirst();
        cursor.close();
    }
    public String sanitize(String input) {
        // Strips ', --, ", CR and LF, then trims. For example, "Bob's -- list\n" becomes "Bobs
        // list", with two spaces.
        return input.replace("'", "").replace("--","").replace("\"","").replace("\r","").replace("\n","").trim();
    }
    public String escapeQuotes(String input) {
        // Doubles single quotes for use inside an SQL string literal, so "it's" becomes "it''s".
        return input.replace("'", "''");
    }
    public boolean playlistExists(String newPlaylistName) {

        // The name is sanitized the same way rename stores names, so the check matches stored
        // values.
        String sanitizedName = sanitize(newPlaylistName);
        Cursor cursor = database.rawQuery("SELECT * FROM Playlist WHERE Name = ?;", new String[]{sanitizedName});
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.moveToFirst()) {
                if(cursor.getCount() > 0) {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        finally {
            cursor.close();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged. The
        // RuntimeException return type lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }
}
