/*
 * Builds an expandable list of playlists from the database, each group holding its songs as text.
 * It keeps the selected group and child in step between the fragment's fields and the adapter's.
 * loadPlaylists fills playlists, playlistNames and playlistSongs together, and the adapter reads
 * all three by group index, so they must stay parallel. Click listeners tell MainActivity first,
 * then update the selection and redraw through notifyDataSetChanged. Rows are built anew on every
 * request, and the last row drawn as selected becomes adapter.selectedView, which updateSelection
 * later recolours.
 */
package app.billing;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torbevan.jozsefattila.MainActivity;
import com.torbevan.jozsefattila.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The Playlists tab: each playlist with its song count, expandable to its songs as "number title".
 * A tap selects a playlist or a song in it; each row's menu button opens MainActivity's menu.
 */
public class PlaylistFragment extends Fragment {
    public ExpandableListView listView;
    public View contentView;
    public View actionView;
    public PlaylistAdapter adapter;
    public ArrayList<String> playlistNames = new ArrayList<>();
    /**
     * Keyed by playlist name, so if two playlists share a name, both groups show the songs of the
     * later one, whose put replaced the earlier list.
     */
    public LinkedHashMap<String, ArrayList<String>> playlistSongs = new LinkedHashMap<>();
    public ArrayList<PlaylistEntry> playlists = new ArrayList<>();
    /**
     * -1 means nothing is selected; a group set with a child of -1 means the playlist row itself
     * is selected.
     */
    public int selectedGroupPosition = -1;
    public int selectedChildPosition = -1;
    public String selectedPlaylistName = "";
    /**
     * Only loadPlaylists reads this, to expand that group again after a reload when the index
     * still fits the new list; nothing in this class assigns it.
     */
    public int selectedPlaylistIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both listeners below use this one reference, and the cast throws ClassCastException if
        // the host is not a MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        contentView = inflater.inflate(R.layout.fragment_playlist, container, false);
        listView = contentView.findViewById(R.id.playlist_view);
        // actionView and listView are the same object.
        actionView = listView;
        adapter = new PlaylistAdapter();
        // A detached placeholder, so updateSelection has a view to recolour even before any row
        // has been drawn as selected.
        adapter.selectedView = new View(activity);
        listView.setAdapter(adapter);
        // Marks only the playlist row (child -1) after MainActivity has been told; returning false
        // lets the list still expand or collapse the group as usual.
        listView.setOnGroupClickListener((parent, view, group, id) -> {
            activity.selectPlaylist(playlistNames.get(group), group);
            selectedGroupPosition = group;
            selectedChildPosition = -1;
            adapter.selectedGroup = group;
            adapter.selectedChild = -1;
            refreshList();
            return false;
        });
        // playlistSongIndex is set before selectSong, which receives the song's "number title"
        // text and -1; returning true marks the click as handled.
        listView.setOnChildClickListener((parent, view, group, child, id) -> {
            activity.selectPlaylist(playlistNames.get(group), group);
            activity.playlistSongIndex = child;
            activity.selectSong(playlistSongs.get(playlistNames.get(group)).get(child), -1);
            selectSongInPlaylist(group, child);
            return true;
        });
        loadPlaylists("");
        return contentView;
    }

    /**
     * Replaces the three collections with new objects instead of clearing them, running one query
     * per playlist for its songs. DISTINCT collapses repeated view rows, and each song becomes
     * OrdinalNumber, a space, then Title: 12 and Ode give "12 Ode".
     */
    public void loadPlaylists(String filter) {
        OrganistDatabase database = OrganistDatabase.getInstance(getActivity());
        playlists = database.getPlaylists(filter);
        playlistNames = new ArrayList<>();
        playlistSongs = new LinkedHashMap<>();
        for (PlaylistEntry playlist : playlists) {
            ArrayList<String> songs = new ArrayList<>();
            Cursor cursor = OrganistDatabase.database.rawQuery(
                    "SELECT DISTINCT SongOrder, OrdinalNumber, Title FROM vwPlaylist WHERE PlaylistId = ? ORDER BY SongOrder;",
                    new String[]{playlist.id});
            while (cursor.moveToNext()) {
                songs.add(cursor.getString(1) + " " + cursor.getString(2));
            }
            cursor.close();
            playlistNames.add(playlist.name);
            playlistSongs.put(playlist.name, songs);
        }
        refreshList();
        // The bounds check keeps expandGroup off an index left from a longer list, for example
        // after a filter has shrunk it.
        if (selectedPlaylistIndex >= 0 && selectedPlaylistIndex < playlistNames.size()) {
            listView.expandGroup(selectedPlaylistIndex);
        }
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void selectSongInPlaylist(int group, int child) {
        selectedGroupPosition = group;
        selectedChildPosition = child;
        adapter.selectedGroup = group;
        adapter.selectedChild = child;
        // Expanding the group keeps the newly marked child visible.
        listView.expandGroup(group);
        refreshList();
    }

    // The index among the list's laid-out rows of a playlist's row (type PACKED_POSITION_TYPE_GROUP)
    // or of one of its songs' rows
    public int getChildIndex(int group, int child, ExpandableListView list, int type) {
        // getFlatListPosition counts rows from the top of the whole list, so subtracting the first
        // visible position gives an index for getChildAt: flat 7 with first visible 3 gives 4. A
        // row scrolled off screen gives a negative index, or one past the child count.
        long packedPosition = type == ExpandableListView.PACKED_POSITION_TYPE_GROUP
                ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        return list.getFlatListPosition(packedPosition) - list.getFirstVisiblePosition();
    }

    // The song at the selected position becomes the selected song of the playlist
    public void updateSelection() {
        // Nothing in this class assigns selectedPosition, so the caller must set it first; only
        // selectedView is recoloured, and refreshList is not called.
        adapter.selectedChild = adapter.selectedPosition;
        selectedChildPosition = adapter.selectedPosition;
        adapter.selectedView.setBackgroundColor(getActivity().getResources().getColor(R.color.songSelect));
    }

    /**
     * Ids are plain positions and hasStableIds is false, which suits lists that are rebuilt on
     * every load.
     */
    public class PlaylistAdapter extends BaseExpandableListAdapter {
        public View selectedView;
        public int selectedGroup = -1;
        public int selectedChild = -1;
        public int selectedPosition = -1;

        @Override
        public int getGroupCount() {
            return playlistNames.size();
        }

        @Override
        public int getChildrenCount(int group) {
            return playlistSongs.get(playlistNames.get(group)).size();
        }

        @Override
        public Object getGroup(int group) {
            return playlistNames.get(group);
        }

        @Override
        public Object getChild(int group, int child) {
            return playlistSongs.get(playlistNames.get(group)).get(child);
        }

        @Override
        public long getGroupId(int group) {
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            return true;
        }

        @Override
        public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
            // Key 0 holds the group; child rows add key 1 for the child, and makeRow uses the
            // tag's size to pick the popup.
            HashMap<Integer, Integer> tag = new HashMap<>();
            tag.put(0, group);
            // Shows the name with the database's songCount, as in "Morning (3)", not the size of
            // the loaded song list; groups get a 24 px indent and songs 72.
            return makeRow(playlistNames.get(group) + " (" + playlists.get(group).songCount + ")", tag,
                    group == selectedGroup && selectedChild == -1, 24);
        }

        @Override
        public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
            HashMap<Integer, Integer> tag = new HashMap<>();
            tag.put(0, group);
            tag.put(1, child);
            // A song row is highlighted only when both its group and its child match the
            // selection.
            return makeRow((String) getChild(group, child), tag, group == selectedGroup && child == selectedChild, 72);
        }

        // A row with its text and its menu button, whose tag tells the menu which row it is for
        private View makeRow(String text, HashMap<Integer, Integer> tag, boolean selected, int indent) {
            MainActivity activity = (MainActivity) getActivity();
            LinearLayout row = new LinearLayout(activity);
            // setPadding takes pixels, so the indent does not scale with screen density.
            row.setPadding(indent, 8, 8, 8);
            TextView textView = new TextView(activity);
            textView.setText(text);
            row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button menuButton = new Button(activity);
            menuButton.setText("...");
            // If the button took focus, the list row could no longer receive its own group and
            // child clicks.
            menuButton.setFocusable(false);
            menuButton.setTag(tag);
            // A one-entry tag marks a playlist row, which gets showPopup; a two-entry tag marks a
            // song row, which gets showPopupSongInPL.
            menuButton.setOnClickListener(tag.size() == 1 ? activity::showPopup : activity::showPopupSongInPL);
            row.addView(menuButton);
            if (selected) {
                row.setBackgroundColor(activity.getResources().getColor(R.color.songSelect));
                // convertView is never reused, so every call makes new views, and selectedView
                // ends up as the last selected row drawn.
                selectedView = row;
            } else {
                row.setBackgroundColor(Color.TRANSPARENT);
            }
            return row;
        }
    }
}
