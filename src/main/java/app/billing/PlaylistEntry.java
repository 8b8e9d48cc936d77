/*
 * Holds one playlist row as public, mutable strings, which the constructor fills in the order id,
 * order, name, songCount.
 */
package app.billing;

/**
 * One playlist: its row id, order, name and number of songs.
 */
public class PlaylistEntry
{
    public String id;
    public String order;
    public String name;
    public String songCount;

    public PlaylistEntry(String id, String order, String name, String songCount) {
        this.id = id;
        this.order = order;
        this.name = name;
        this.songCount = songCount;
    }
}
