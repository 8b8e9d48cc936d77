/*
 * Hands a FragmentPagerAdapter a fixed pair of page fragments and their tab titles. The fragments
 * are made once, together with the adapter. The position indexes both the pages array and
 * TAB_TITLES, so the two arrays must keep the same length and order.
 */
package adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.billing.PlaylistFragment;
import app.billing.SongListFragment;

import com.torbevan.jozsefattila.R;

/**
 * The two pages of the main screen: the songs, then the playlists.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * These title resource ids are turned into text through the stored context only when a title
     * is asked for.
     */
    private static final int[] TAB_TITLES = new int[]{R.string.tab_songs, R.string.tab_playlists};
    private final Context context;
    /**
     * Every getItem call hands back these same two instances, and a position outside 0..1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final Fragment[] pages = new Fragment[]{new SongListFragment(), new PlaylistFragment()};

    public SectionsPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TAB_TITLES[position]);
    }
}
