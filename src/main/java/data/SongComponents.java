/*
 * Looks up a song's rowid by its exact title, then reads its FileId values ordered by
 * ComponentOrder. If that read is empty, it calls copyDefaultComponents and reads once more. The
 * gap comes from the first GeneralSettings row. getInstance is called before any query on the
 * static OrganistDatabase.database.
 */
package data;

import android.content.Context;
import android.database.Cursor;

import app.billing.OrganistDatabase;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The components (audio files) of a song in their order, and the gap between them. A song with no
 * components of its own gets a copy of its default components.
 */
public class SongComponents {
    public ArrayList<String> componentIds;
    public int gap;

    public SongComponents(String title, Context context) throws IOException, SQLException {
        OrganistDatabase database = OrganistDatabase.getInstance(context);
        // With duplicate titles, only the first row the query returns is used.
        Cursor song = OrganistDatabase.database.rawQuery("SELECT rowid FROM Song WHERE Title = ? LIMIT 1;", new String[]{title});
        if (!song.moveToFirst()) {
            song.close();
            // The thrown exception is java.sql.SQLException, which callers must catch or declare,
            // and the cursor is closed before it is thrown.
            throw new SQLException("No song titled " + title);
        }
        String songId = song.getString(0);
        song.close();
        componentIds = readComponents(songId);
        // There is only one fallback: if the copy adds nothing, componentIds stays empty.
        if (componentIds.isEmpty()) {
            database.copyDefaultComponents(songId);
            componentIds = readComponents(songId);
        }
        Cursor settings = OrganistDatabase.database.rawQuery("SELECT DefaultGap FROM GeneralSettings LIMIT 1;", null);
        // With no GeneralSettings row, the gap is 0.
        gap = settings.moveToFirst() ? settings.getInt(0) : 0;
        settings.close();
    }

    private ArrayList<String> readComponents(String songId) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = OrganistDatabase.database.rawQuery(
                "SELECT FileId FROM SongComponents WHERE SongId = ? ORDER BY ComponentOrder;", new String[]{songId});
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }
}
