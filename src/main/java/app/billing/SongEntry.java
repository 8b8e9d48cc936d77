/*
 * Holds a song's display fields; the one-argument constructor leaves number and category as empty
 * strings, while the three-argument one sets them to whatever it is given, null included.
 */
package app.billing;

/**
 * One song of the song list: its ordinal number, title and category.
 */
public class SongEntry
{
    public String number = "";
    public String title;
    public String category = "";

    public SongEntry(String number, String title, String category) {
        this.number = number;
        this.title = title;
        this.category = category;
    }

    public SongEntry(String title) {
        this.title = title;
    }
}
