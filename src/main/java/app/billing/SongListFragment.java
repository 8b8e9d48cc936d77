/*
 * Reloads every song and the show-category setting from the database into a RecyclerView whose
 * rows are built in code. Each row is tagged with its adapter position. The selection is kept in
 * MainActivity.selectedSongIndex, and highlight compares it with a row's tag, so binding and
 * highlightSelection colour rows the same way. A click passes the row's text and position to
 * MainActivity, then recolours every attached row.
 */
package app.billing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torbevan.jozsefattila.MainActivity;
import com.torbevan.jozsefattila.R;

import java.util.ArrayList;

/**
 * The Songs tab: every song as "number title", with its category when the settings show it. A tap
 * selects the song in MainActivity.
 */
public class SongListFragment extends Fragment {
    public RecyclerView listView;
    public View contentView;
    public ArrayList<SongEntry> songs = new ArrayList<>();
    public boolean showCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_song_list, container, false);
        listView = contentView.findViewById(R.id.recycler_view);
        ((MainActivity) getActivity()).songListView = contentView;
        refresh();
        return contentView;
    }

    public void refresh() {
        OrganistDatabase database = OrganistDatabase.getInstance(getActivity());
        songs = database.getSongs(true, true, "", "");
        showCategory = database.getShowSongCategory();
        // Each refresh installs a new adapter, so the whole list is bound again.
        listView.setAdapter(new SongAdapter());
    }

    // Marks the selected song's row
    public void highlightSelection() {
        // Only rows attached at the moment are touched; a row scrolled off is coloured again in
        // onBindViewHolder when it is reused.
        for (int i = 0; i < listView.getChildCount(); i++) {
            highlight(listView.getChildAt(i));
        }
    }

    private void highlight(View row) {
        int selected = ((MainActivity) getActivity()).selectedSongIndex;
        // The tag is the Integer set at binding, and equals compares values, so index 5 matches
        // tag 5 while a null tag never matches.
        row.setBackgroundColor(Integer.valueOf(selected).equals(row.getTag())
                ? getActivity().getResources().getColor(R.color.songSelect) : Color.TRANSPARENT);
    }

    public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return songs.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Child 0 holds "number title" and child 1 the grey category; the click listener and
            // binding rely on this order.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 16, 24, 16);
            row.addView(new TextView(parent.getContext()));
            TextView categoryView = new TextView(parent.getContext());
            categoryView.setTextColor(Color.GRAY);
            row.addView(categoryView);
            // The tag is read at click time, because a holder is rebound to other positions while
            // the list scrolls.
            row.setOnClickListener(view -> {
                ((MainActivity) getActivity()).selectSong(
                        ((TextView) row.getChildAt(0)).getText().toString(), (Integer) row.getTag());
                highlightSelection();
            });
            return new RecyclerView.ViewHolder(row);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LinearLayout row = (LinearLayout) holder.itemView;
            SongEntry song = songs.get(position);
            // The tag must be set before highlight, which reads it.
            row.setTag(position);
            ((TextView) row.getChildAt(0)).setText(song.number + " " + song.title);
            ((TextView) row.getChildAt(1)).setText(song.category);
            // GONE rather than INVISIBLE, so a hidden category takes no space in the row.
            row.getChildAt(1).setVisibility(showCategory ? View.VISIBLE : View.GONE);
            highlight(row);
        }
    }
}
