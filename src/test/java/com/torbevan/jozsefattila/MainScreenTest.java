/*
 * Drives MainActivity through Robolectric, in native graphics mode, on a fresh copy of the
 * database. It covers the tabs, the song list, selection, play and stop, next and previous,
 * dragging the list, and the score screen. start, idle and click are static so that the playlist
 * and dispatch tests reuse them. Every click or scroll is followed by idle, since the screen posts
 * work to the main looper and assertions would otherwise see the state from before that work ran.
 */
package com.torbevan.jozsefattila;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.OrganistDatabase;
import app.billing.OrganistDatabaseTest;
import app.billing.PlaylistFragment;
import app.billing.SongListFragment;

import com.android.billingclient.api.BillingStore;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    MainActivity activity;

    // Starts the app as on its first run after installing
    public static MainActivity start() {
        OrganistDatabaseTest.freshDatabase();
        // The database file exists now, so with the instance cleared the activity's getInstance
        // opens this copy instead of copying the asset again.
        OrganistDatabase.instance = null;
        // Billing state is reset so a start sees nothing left by an earlier test.
        BillingStore.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs every task the main looper has due now, but not tasks delayed into the future;
        // those need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    RecyclerView songRows() {
        return activity.songListView.findViewById(R.id.recycler_view);
    }

    String rowText(int position) {
        // Each row is a LinearLayout whose first child shows the number and title and whose second
        // child shows the category.
        return ((TextView) ((LinearLayout) songRows().findViewHolderForAdapterPosition(position).itemView).getChildAt(0)).getText().toString();
    }

    // Adds songs after the shipped ones, then starts the app again
    void addSongs(int count) {
        // Numbers start at 7 because six songs ship. A new activity is built afterwards so its
        // list is loaded with the added songs.
        for (int number = 7; number < 7 + count; number++) {
            OrganistDatabase.database.execSQL("INSERT INTO Song (OrdinalNumber, Title, Category) VALUES (?, ?, '')",
                    new Object[] {number, "Hymn " + number});
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    // A finger on the list: down at fromY, moving in steps to toY, up there
    void drag(float fromY, float toY) {
        // Sends one move every 10 ms in ten equal steps, then lifts at 110 ms; equal fromY and toY
        // make a tap at that point.
        long time = SystemClock.uptimeMillis();
        songRows().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            songRows().dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    100, fromY + (toY - fromY) * step / 10, 0));
        }
        songRows().dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    String bottomBar() {
        return ((TextView) activity.findViewById(R.id.selectedSongBottomAppBar)).getText().toString();
    }

    @Before
    public void setUp() {
        activity = start();
    }

    @Test
    public void startShowsBothTabsTheSongsAndTheBuyButton() {
        // The first start has copied the asset into the app's databases folder.
        assertTrue(new File(android.os.Environment.getDataDirectory(), "data/com.torbevan.jozsefattila/databases/MobileOrganistDB.db").exists());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof SongListFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof PlaylistFragment);
        assertEquals(6, activity.songList.size());
        assertEquals("1 Morning Light", rowText(0));
        assertEquals("6 Waiting for the Dawn", rowText(5));
        View categoryView = ((LinearLayout) songRows().findViewHolderForAdapterPosition(0).itemView).getChildAt(1);
        assertEquals("Morning", ((TextView) categoryView).getText().toString());
        assertEquals(View.VISIBLE, categoryView.getVisibility());
        CustomTabLayout tabs = activity.findViewById(R.id.tabs);
        assertTrue(tabs.getTabAt(0).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabBuy).getVisibility());
    }

    @Test
    public void tappingASongSelectsItAndStoresIt() {
        // Row 2 holds song number 3; the stored LastSelectedSong is 2, the row's position, not the
        // song number.
        songRows().findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("3", activity.selectedSongNumber);
        assertEquals("Stars Over Bethlehem", activity.selectedSongTitle);
        assertEquals("Song: Stars Over Bethlehem", bottomBar());
        assertEquals("2", OrganistDatabaseTest.query("SELECT LastSelectedSong FROM GeneralSettings;"));
    }

    @Test
    public void playTogglesOnlyWithASelectedSong() {
        // With no song selected, play does nothing.
        click(activity, R.id.btnPlay);
        assertFalse(activity.isPlaying);

        songRows().findViewHolderForAdapterPosition(0).itemView.performClick();
        click(activity, R.id.btnPlay);
        assertTrue(activity.isPlaying);
        // In the songs tab only the song line's mini play icon shows, not the playlist line's.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnShowMiniPlayIconInSongLine).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnShowMiniPlayIconInPLLine).getVisibility());
        click(activity, R.id.btnPlay);
        assertFalse(activity.isPlaying);
    }

    @Test
    public void playInThePlaylistsTabNeedsASelectedPlaylist() {
        songRows().findViewHolderForAdapterPosition(0).itemView.performClick();
        ((CustomViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // A song is selected but no playlist has been chosen in the playlists tab, so play is
        // refused there.
        click(activity, R.id.btnPlay);
        assertFalse(activity.isPlaying);
    }

    @Test
    public void stopResetsProgressAndIconsAndEnablesTheControls() {
        songRows().findViewHolderForAdapterPosition(0).itemView.performClick();
        click(activity, R.id.btnPlay);
        ProgressBar bar = (ProgressBar) ((LinearLayout) activity.findViewById(R.id.progressBarContainer)).getChildAt(0);
        // The progress, the time text, disabled controls and a visible countdown are set by hand
        // so that stop has something to reset.
        bar.setProgress(40);
        ((TextView) activity.findViewById(R.id.mtvCurrentTime)).setText("1:23");
        activity.setControlsEnabled(false);
        activity.findViewById(R.id.countdownSection).setVisibility(View.VISIBLE);

        click(activity, R.id.btnStop);
        assertEquals(0, bar.getProgress());
        assertEquals(100, bar.getMax());
        assertEquals("0:00", ((TextView) activity.findViewById(R.id.mtvCurrentTime)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnShowMiniPlayIconInSongLine).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.countdownSection).getVisibility());
        assertTrue(((CustomTabLayout) activity.findViewById(R.id.tabs)).getEnableTabs());
        assertTrue(songRows().isEnabled());
    }

    @Test
    public void lockedTabsRefuseAChangeUntilStop() {
        // While controls are disabled, a tab click leaves the first tab selected; enabling them
        // lets the same click through.
        activity.setControlsEnabled(false);
        CustomTabLayout tabs = activity.findViewById(R.id.tabs);
        ((View) tabs.getChildAt(1)).performClick();
        assertTrue(tabs.getTabAt(0).isSelected());
        activity.setControlsEnabled(true);
        ((View) tabs.getChildAt(1)).performClick();
        assertTrue(tabs.getTabAt(1).isSelected());
    }

    @Test
    public void nextAndPreviousMoveTheSelectionAndScrollToRowsNotLaidOut() {
        click(activity, R.id.btnNextSong);
        // With nothing selected, next leaves the index at -1.
        assertEquals(-1, activity.selectedSongIndex);

        songRows().findViewHolderForAdapterPosition(3).itemView.performClick();
        click(activity, R.id.btnNextSong);
        assertEquals(4, activity.selectedSongIndex);
        assertEquals("Wind of the Spirit", activity.selectedSongTitle);
        // the row after the last one on screen is not laid out: the list scrolls to it, then selects it
        addSongs(20);
        // After 20 more songs there are 26, at positions 0 to 25, and position i holds song i + 1.
        // The row just past the last one laid out has no view holder yet, but next still selects
        // it and the bar shows its title.
        int onScreen = songRows().getChildCount();
        songRows().findViewHolderForAdapterPosition(onScreen - 1).itemView.performClick();
        assertNull(songRows().findViewHolderForAdapterPosition(onScreen));
        click(activity, R.id.btnNextSong);
        assertEquals(onScreen, activity.selectedSongIndex);
        assertEquals("Song: Hymn " + (onScreen + 1), bottomBar());
        // the last song has no next one
        songRows().scrollToPosition(25);
        songRows().findViewHolderForAdapterPosition(25).itemView.performClick();
        click(activity, R.id.btnNextSong);
        assertEquals(25, activity.selectedSongIndex);

        click(activity, R.id.btnPrevSong);
        assertEquals(24, activity.selectedSongIndex);
        assertEquals("Song: Hymn 25", bottomBar());
    }

    @Test
    public void draggingTheListBringsLaterSongsToTapAndReportsIdle() {
        addSongs(20);
        // The one-element array lets the anonymous listener keep the latest scroll state.
        int[] states = {-1};
        songRows().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                states[0] = newState;
            }
        });
        int height = songRows().getHeight();
        // Dragging from near the bottom to near the top brings later songs into view. The list
        // ends idle, and nothing is selected because the finger moved.
        drag(height - 10, 10);
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, states[0]);
        // a drag selects nothing
        assertEquals(-1, activity.selectedSongIndex);
        assertNull(songRows().findViewHolderForAdapterPosition(0));
        View lastRow = songRows().getChildAt(songRows().getChildCount() - 1);
        // Each row's tag holds its adapter position, which must be past 10 to show the list really
        // scrolled. A tap 5 pixels inside that row's top selects that position.
        int position = (Integer) lastRow.getTag();
        assertTrue(position > 10);
        drag(lastRow.getTop() + 5, lastRow.getTop() + 5);
        assertEquals(position, activity.selectedSongIndex);
        assertEquals("Song: Hymn " + (position + 1), bottomBar());

        // Dragging back down brings the first row into view again.
        drag(10, height - 10);
        assertEquals("1 Morning Light", rowText(0));
    }

    @Test
    public void previousOnTheFirstSongKeepsIt() {
        songRows().findViewHolderForAdapterPosition(0).itemView.performClick();
        click(activity, R.id.btnPrevSong);
        assertEquals(0, activity.selectedSongIndex);
        assertEquals("Morning Light", activity.selectedSongTitle);
    }

    @Test
    public void scoreScreenShowsTheSongAndMovesThroughMainActivity() {
        songRows().findViewHolderForAdapterPosition(2).itemView.performClick();
        // Showing the score starts ActivityShowScore and sets the intentOpen text to "true"; the
        // captured intent is then used to build that activity.
        click(activity, R.id.fabShowScore);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityShowScore.class.getName(), intent.getComponent().getClassName());
        assertEquals("true", ((TextView) activity.findViewById(R.id.intentOpen)).getText().toString());

        ActivityShowScore score = Robolectric.buildActivity(ActivityShowScore.class, intent).setup().get();
        idle();
        assertEquals("3 Stars Over Bethlehem", ((TextView) score.findViewById(R.id.mtvTitleInSheet)).getText().toString());
        WebView webView = score.findViewById(R.id.webView);
        // The page is read from the WebView's last loadData call, where line breaks in the lyrics
        // appear as <br>.
        String page = shadowOf(webView).getLastLoadData().data;
        assertTrue(page.contains("Stars over Bethlehem shining bright,<br>shepherds"));
        assertTrue(page.contains("Laszlo Varga") && page.contains("Eva Horvath"));
        // no size was saved (0): the WebView's default is saved and used
        assertEquals(16, activity.database.getTextFontSize());
        assertEquals(16, webView.getSettings().getDefaultFontSize());

        // Next in the score screen moves to song 4. Previous there also changes the main screen's
        // selection, as its bottom bar shows.
        score.findViewById(R.id.btnNextSongMusicScore).performClick();
        idle();
        assertEquals("4 The Stone Is Rolled Away", ((TextView) score.findViewById(R.id.mtvTitleInSheet)).getText().toString());
        score.findViewById(R.id.btnPrevSongMusicScore).performClick();
        idle();
        assertEquals("Song: Stars Over Bethlehem", bottomBar());

        // Up in the action bar closes the screen
        assertTrue(score.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(score.isFinishing());
    }
}
