/*
 * Runs the main screen of a song and playlist player: it loads songs from OrganistDatabase, sets
 * up a tabbed pager whose fragment at index 0 is a SongListFragment and at index 1 a
 * PlaylistFragment, and wires play, stop, previous and next buttons that move the selection
 * through either the song RecyclerView or the selected playlist. Selection and playback state live
 * in public fields that both the button listeners and the fragments read and write, so they must
 * stay consistent with the fragment lists. Billing is set up on every launch: prices for
 * "fullprice" and "monthlysubscription" are queried, and existing purchases are checked.
 * applyPurchaseState stores the Waitl flag in GeneralSettings, which hides the buy button and
 * skips ad initialization on the next onCreate. Popup menu actions rewrite PlaylistOrder and
 * SongOrder rows inside transactions and then reload the playlist fragment.
 */
package com.torbevan.jozsefattila;

import adapter.SectionsPagerAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.a0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.InterstitialLoadHandler;
import app.billing.BuyButtonListener;
import app.billing.CancelDialogListener;
import app.billing.CancelDialogListenerThree;
import app.billing.CancelDialogListenerTwo;
import app.billing.DeletePlaylistListener;
import app.billing.HighlightTask;
import app.billing.OrganistDatabase;
import app.billing.PlaylistFragment;
import app.billing.RefreshTask;
import app.billing.RenamePlaylistListener;
import app.billing.SongEntry;
import app.billing.SongListFragment;

import app.task.c0_2;
import app.task.DispatchTask;
import app.task.PurchaseClient;
import app.task.PurchaseClientImpl;
import app.task.BillingError;
import app.task.k_2;
import app.task.ResultListener;
import app.task.BillingErrors;
import app.task.z_2;

import billingutil.BillingLogger;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import data.SongComponents;

import androidx.appcompat.app.AppCompatActivity;

import f4.i3_2;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import client.AdapterCreator;
import client.InitializationListener;
import client.Initializer;
import client.SettingsHolder;

import internal.AdDebugLog;
import internal.BackgroundExecutors;
import internal.FlagRegistry;
import internal.StartupFlags;

/**
 * Implements PopupMenu.OnMenuItemClickListener so the playlist and song-in-playlist popups opened
 * by showPopup and showPopupSongInPL both report their choices to onMenuItemClick.
 */
public class MainActivity extends AppCompatActivity
        implements PopupMenu.OnMenuItemClickListener {
    /**
     * Assigned as the last step of onCreate, so it refers to the most recently created activity;
     * the add-to-playlist button uses it to fetch the database again.
     */
    public static Activity instance;

    public OrganistDatabase database;
    /**
     * Filled in onCreate; its size is the upper bound the next button checks before stepping
     * forward in the song list.
     */
    public ArrayList<SongEntry> songList;
    /**
     * Read by the previous, next and show-score buttons to find recycler_view, so it has to be
     * non-null before any of them is pressed.
     */
    public View songListView;
    public boolean isPlaying = false;
    /**
     * Set by selectSong from the text before the first space of a "number title" entry, and passed
     * to the score screen as "songNumber".
     */
    public String selectedSongNumber = "";
    public String selectedSongTitle  = "";
    /**
     * Zero-based position in the song list, or -1 when nothing is selected; every transport button
     * returns immediately on -1.
     */
    public int selectedSongIndex = -1;
    /**
     * Index into the playlist fragment's playlistSongs values and playlistNames, or -1 when no
     * playlist is chosen; play on the playlist tab requires it.
     */
    public int selectedPlaylistIndex = -1;
    /**
     * Position of the current song within the selected playlist; the previous and next buttons
     * step it, and starting play from the playlist tab resets it to 0.
     */
    public int playlistSongIndex = -1;
    /**
     * Name of the selected playlist, used as the key into playlistSongs and for database lookups;
     * empty means none is selected, which makes add-to-playlist create one.
     */
    public String selectedPlaylist = "";
    public PlaylistFragment playlistFragment;
    public RelativeLayout countdownSection;
    /**
     * Both popup positions are read from the tapped button's HashMap tag when a popup opens and
     * are consumed later by onMenuItemClick.
     */
    public int popupPlaylistPosition = -1;
    public int popupSongPosition = -1;
    public boolean stopRequested = false;
    public Intent scoreIntent;
    /**
     * The detail and price fields are filled by the SKU detail callbacks in setupBilling; an empty
     * price string means no reply has arrived yet, which makes showBuyDialog show the
     * not-connected hint.
     */
    public SkuDetails fullProductDetails;
    public String fullProductPrice = "";
    public SkuDetails subscriptionDetails;
    public String subscriptionPrice = "";
    /**
     * Counts successful purchase-history replies, and purchased collects whether any reply had a
     * non-pending purchase; both are reset once two replies are in.
     */
    public int purchasecheckcount = 0;
    public boolean purchased = false;
    public interstitial.InterstitialUnit interstitialAd;
    public boolean interstitialAdLoadRequested;
    /**
     * Assigned in setupBilling before the connection callback runs; purchaseListener casts it to
     * PurchaseClientImpl, so any other PurchaseClient type would fail that cast.
     */
    public PurchaseClient billingClient;

    /**
     * Given to the PurchaseClientImpl constructor in setupBilling, so it receives purchase
     * updates; each non-pending purchase marks the app as bought and then has an acknowledgement
     * requested.
     */
    public k_2 purchaseListener =
            new k_2() {
                @Override
                public void a(BillingError billingResult, List<Purchase> list) {
                    // Field a holds the Google Play Billing response code, where 0 means OK.
                    int responseCode = billingResult.a;
                    // 7: item already owned
                    if (responseCode == 7) {
                        MainActivity.applyPurchaseState(MainActivity.this, true);
                        return;
                    }
                    // Only a successful reply that carries at least one purchase reaches the loop;
                    // any other code, or a null or empty list, does nothing.
                    if (responseCode == 0 && list != null && list.size() > 0) {
                        for (Purchase purchase : list) {
                            // purchase state 4 means the purchase is still pending
                            if (purchase.c.optInt("purchaseState", 1) != 4) {
                                // The purchased state is stored and the buy button hidden before
                                // the acknowledgement is attempted, so a failed acknowledgement
                                // does not undo it.
                                MainActivity.applyPurchaseState(MainActivity.this, true);
                                JSONObject purchaseJson = purchase.c;
                                // Reads "token" and falls back to "purchaseToken"; if both are
                                // absent, org.json's optString yields an empty string, which the
                                // isEmpty branch below turns into an INVALID_PURCHASE_TOKEN log
                                // entry.
                                String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                                if (purchaseToken == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }

                                // Acknowledge the purchase
                                b2.a_2 ackParams = new b2.a_2();
                                ackParams.a = purchaseToken;
                                // The acknowledgement callback ignores its result, so the outcome
                                // is only visible through the client's log entries.
                                b2.b_2 ackListener = new b2.b_2() {
                                    @Override
                                    public void a(BillingError ackResult) {
                                    }
                                };
                                PurchaseClientImpl client = (PurchaseClientImpl) billingClient;
                                a0_2 logger;
                                i3_2 logEntry;
                                // Four outcomes per purchase: client not ready logs
                                // SERVICE_DISCONNECTED; empty token logs a warning and
                                // INVALID_PURCHASE_TOKEN; when client.l is set, runAsync is tried;
                                // otherwise ACKNOWLEDGE_UNSUPPORTED is logged.
                                if (!client.isReady()) {
                                    logger = client.logger;
                                    logEntry = billinglog.EventFactory.createEvent(2, 3, BillingErrors.SERVICE_DISCONNECTED);
                                } else if (TextUtils.isEmpty(ackParams.a)) {
                                    BillingLogger.logWarning("BillingClient", "Please provide a valid purchase token.");
                                    logger = client.logger;
                                    logEntry = billinglog.EventFactory.createEvent(26, 3, BillingErrors.INVALID_PURCHASE_TOKEN);
                                } else if (client.l) {
                                    // A non-null return from runAsync moves straight to the next
                                    // purchase through continue, skipping the log call; a null
                                    // return logs whatever client.g() returns.
                                    if (client.runAsync(new b2.q_2(client, ackParams, ackListener), 30000L,
                                            new c0_2(client, ackListener), client.e()) != null) {
                                        continue;
                                    }
                                    BillingError result = client.g();
                                    logger = client.logger;
                                    logEntry = billinglog.EventFactory.createEvent(25, 3, result);
                                } else {
                                    logger = client.logger;
                                    logEntry = billinglog.EventFactory.createEvent(27, 3, BillingErrors.ACKNOWLEDGE_UNSUPPORTED);
                                }
                                // Every branch that does not continue assigns both logger and
                                // logEntry, so exactly one entry is logged for that purchase.
                                logger.i(logEntry);
                            }
                        }
                    }
                }
            };

    /**
     * Persists the purchase flag and syncs the UI with it: true hides the buy button, false shows
     * it; isWaitlisted later reads the same flag to decide whether ads are initialized.
     */
    public static void applyPurchaseState(MainActivity activity, boolean waitlisted)
    {
        ContentValues values = new ContentValues();
        values.put("Waitl", Boolean.valueOf(waitlisted));
        // A null where clause updates every row of GeneralSettings, so the flag is the same in all
        // rows.
        OrganistDatabase.database.update("GeneralSettings", values, null, null);
        if (waitlisted)
            activity.setBuyButtonVisible(false);
        else
            activity.setBuyButtonVisible(true);
        // Skipped when getFABBehavior returns 1; otherwise the fragment at index 0 is cast to
        // SongListFragment and refreshed, which fails if that fragment does not exist yet.
        if (activity.database.getFABBehavior() != 1)
            ((SongListFragment)activity.getSupportFragmentManager().getFragments().get(0)).refresh();
    }

    public Dialog currentDialog = null;

    /**
     * Steps run in a fixed order: database and songs, billing, ads or hidden buy button, pager and
     * tabs, button listeners, and finally instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because showToast in the catch below looks up bottomAppBar.
        setContentView(R.layout.activity_main);
        boolean showBuyButton = true;

        // If getInstance throws, database and songList both stay null; if only getSongs throws,
        // songList keeps the empty list assigned just before. Either way the message is shown and
        // startup continues.
        try {
            database = OrganistDatabase.getInstance(this);
            songList = new ArrayList<>();
            songList = database.getSongs(true, true,"","");
        } catch (Exception ex) {
            showToast(ex.getMessage());
        }

        // isWaitlisted below reads the flag as stored in GeneralSettings at this point, so what it
        // returns depends on earlier calls to applyPurchaseState.
        setupBilling();

        // When the app is not marked as bought, the mobile ads SDK is started and an interstitial
        // is loaded once initialization completes; otherwise the buy button is hidden.
        if(!isWaitlisted()) {
            OnInitializationCompleteListener onInitializationCompleteListener = new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    MainActivity.showInterstitialAd(MainActivity.this);
                }
            };

            // Initialize the mobile ads SDK unless it is already initialized or initializing
            Initializer adsManager = Initializer.getInstance();
            // Decided under listenerLock: if initialization is already running, the listener is
            // queued; if it never ran, the flag is set and this call starts it; if it already
            // finished, the listener runs at once and loads the interstitial.
            boolean startInitialization = false;
            synchronized (adsManager.listenerLock) {
                if (adsManager.initializing) {
                    adsManager.listeners.add(onInitializationCompleteListener);
                } else if (!adsManager.initialized) {
                    adsManager.initializing = true;
                    adsManager.listeners.add(onInitializationCompleteListener);
                    // The initializing flag is set inside the lock, so only one caller ever gets
                    // startInitialization true; the work itself runs under the separate lock
                    // below.
                    startInitialization = true;
                } else {
                    onInitializationCompleteListener.onInitializationComplete(adsManager.getInitializationStatus());
                }
            }
            if (startInitialization) {
                synchronized (adsManager.lock) {
                    try {
                        adsManager.ensureService(this);
                        adsManager.service.setInitializationListener(new InitializationListener(adsManager));
                        adsManager.service.setAdapterCreator(new AdapterCreator());
                    } catch (RemoteException ex) {
                        // A RemoteException is only logged, and flag setup and initialization
                        // still go ahead.
                        AdDebugLog.warn("MobileAdsSettingManager initialization failed", ex);
                    }
                    FlagRegistry.initialize(this);
                    // Background initialization needs the BACKGROUND_INITIALIZATION setting plus
                    // one of the startup flags: THREAD_POOL is preferred, SINGLE_THREAD is next,
                    // and with neither the SDK initializes on this, the main thread.
                    if ((Boolean) StartupFlags.THREAD_POOL.get() && (Boolean) SettingsHolder.INSTANCE.settings.get(FlagRegistry.BACKGROUND_INITIALIZATION)) {
                        AdDebugLog.debug("Initializing on bg thread");
                        BackgroundExecutors.THREAD_POOL.execute(new DispatchTask(adsManager, this));
                    } else if ((Boolean) StartupFlags.SINGLE_THREAD.get() && (Boolean) SettingsHolder.INSTANCE.settings.get(FlagRegistry.BACKGROUND_INITIALIZATION)) {
                        BackgroundExecutors.SINGLE_THREAD.execute(new DispatchTask(adsManager, this));
                    } else {
                        AdDebugLog.debug("Initializing on calling thread");
                        adsManager.initialize(this);
                    }
                }
            }
        } else {
            showBuyButton = false;
        }
        // Ends up false only in the waitlisted branch; a purchase reply arriving later can still
        // change visibility through applyPurchaseState.
        setBuyButtonVisible(showBuyButton);

        SectionsPagerAdapter adapter = new SectionsPagerAdapter( this, getSupportFragmentManager());

        CustomViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        CustomTabLayout tabs = findViewById(R.id.tabs);
        // The tab layout gets a reference back to this activity before it is bound to the pager.
        tabs.adActivity = this;
        tabs.setupWithViewPager(viewPager);
        // Keeps neighbouring pages created while tabs switch, which the getFragments().get(0) and
        // get(1) lookups throughout this class rely on.
        viewPager.setOffscreenPageLimit(2);

        TextView mBottomSheetTitle = findViewById(R.id.textProgress);
        countdownSection = this.findViewById(R.id.countdownSection);

        // The tabs are disabled while controls are locked by setControlsEnabled(false); a tap then
        // only shows a toast asking to stop playback first.
        tabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if (!tabs.getEnableTabs())
                    showToast(getString(R.string.errorStopButtonFirst));
            }
        });


        // Toggles between playing and paused; starting play from the playlist tab also needs a
        // selected playlist with at least one song.
        View playButton = findViewById(R.id.btnPlay);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSongIndex == -1) return;

                ImageView imgButton = (ImageView)playButton;

                if (!isPlaying)
                {
                    if (tabs.getTabAt(1).isSelected())
                    {
                        if (playlistFragment == null)
                            playlistFragment = (PlaylistFragment) getSupportFragmentManager().getFragments().get(1);

                        if (selectedPlaylistIndex == -1)
                            return;

                        // Indexes the map's values by selectedPlaylistIndex, which assumes the
                        // iteration order of playlistSongs matches the playlist positions.
                        if (((List) playlistFragment.playlistSongs.values().toArray()[selectedPlaylistIndex]).size() == 0) {
                            return;
                        }
                    }

                    // Show the mini play icon in the line of the active tab
                    try {
                        ImageView plLineIcon = findViewById(R.id.btnShowMiniPlayIconInPLLine);
                        ImageView songLineIcon = findViewById(R.id.btnShowMiniPlayIconInSongLine);
                        plLineIcon.setVisibility(View.INVISIBLE);
                        songLineIcon.setVisibility(View.INVISIBLE);
                        if (playlistFragment == null)
                            playlistFragment = (PlaylistFragment) getSupportFragmentManager().getFragments().get(1);
                        CustomTabLayout tabLayout = findViewById(R.id.tabs);
                        if (tabLayout.getTabAt(0).isSelected()) {
                            songLineIcon.setVisibility(View.VISIBLE);
                            playlistFragment.refreshList();
                        } else if (tabLayout.getTabAt(1).isSelected()) {
                            // When a playlist group is selected, it is expanded, play restarts at
                            // its first song (index 0), and HighlightTask is posted 200 ms later
                            // on the main looper, after the expanded rows have had a chance to lay
                            // out.
                            if (playlistFragment.selectedGroupPosition != -1) {
                                if (selectedPlaylistIndex >= 0) {
                                    playlistFragment.adapter.selectedView.setBackgroundResource(0);
                                    playlistFragment.listView.expandGroup(selectedPlaylistIndex);
                                }
                                playlistSongIndex = 0;
                                String playlistName = playlistFragment.playlistNames.get(selectedPlaylistIndex);
                                if (playlistFragment.playlistSongs.get(playlistName).size() > 0) {
                                    playlistFragment.adapter.selectedView.setBackgroundResource(0);
                                    View selectedView = playlistFragment.adapter.selectedView;
                                    new Handler(Looper.getMainLooper()).postDelayed(new HighlightTask(MainActivity.this, selectedView), 200L);
                                }
                            }
                            plLineIcon.setVisibility(View.VISIBLE);
                            playlistFragment.refreshList();
                        }
                    } catch (Exception ex) {
                    }

                    // onStart here only calls super, so the visible effect of play is the pause
                    // icon and isPlaying becoming true.
                    imgButton.setImageResource(R.drawable.icon_pause);
                    isPlaying = true;
                    onStart();
                }
                else
                {
                    // Pausing only swaps the icon and clears isPlaying; selection and the mini
                    // play icons stay as they are.
                    imgButton.setImageResource(R.drawable.icon_play3);
                    isPlaying = false;
                }


            }
        });

        // Stop resets playback UI: onStop re-enables controls unless the score screen flag is set,
        // and the rest of this handler clears progress, time and mini icons regardless of that
        // flag.
        View stopButton = findViewById(R.id.btnStop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSongIndex == -1) return;

                stopRequested  = true;
                onStop();

                LinearLayout progressBars = findViewById(R.id.progressBarContainer);
                ProgressBar progressBar;
                for (int i = 0; i < progressBars.getChildCount(); i++) {
                    progressBar = (ProgressBar) progressBars.getChildAt(i);
                    // Each bar goes to 20 of 50, then 0, then max 100 with progress 0, so every
                    // bar ends empty on a 0–100 scale.
                    progressBar.setMax(50); progressBar.setProgress(20);
                    progressBar.setProgress(0);
                    progressBar.setMax(100);
                    progressBar.setProgress(0);
                }

                MaterialTextView mtv = findViewById(R.id.mtvCurrentTime);
                mtv.setText("0:00");

                ImageView plLineIcon = findViewById(R.id.btnShowMiniPlayIconInPLLine);
                ImageView songLineIcon = findViewById(R.id.btnShowMiniPlayIconInSongLine);
                plLineIcon.setVisibility(View.INVISIBLE);
                songLineIcon.setVisibility(View.INVISIBLE);

                countdownSection.setVisibility(View.INVISIBLE);

                ((PlaylistFragment) getSupportFragmentManager().getFragments().get(1)).refreshList();

                // Called after onStop so controls are re-enabled even when onStop returned early
                // because intentOpen read "true".
                setControlsEnabled(true);
            }
        });

        // Steps back one song, either in the song RecyclerView or within the selected playlist,
        // depending on where playback was started.
        View prevSongButton = findViewById(R.id.btnPrevSong);
        prevSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSongIndex == -1) return;

                RecyclerView recyclerView = songListView.findViewById(R.id.recycler_view);
                onStop();

                // A visible mini play icon on the playlist line means playback was started from
                // the playlist tab, which sends this button down the playlist path.
                boolean miniPlayIconVisibleInPL = (findViewById(R.id.btnShowMiniPlayIconInPLLine).getVisibility() == View.VISIBLE);

                if (playlistFragment == null)
                    playlistFragment = (PlaylistFragment) getSupportFragmentManager().getFragments().get(1);

                // A playlist group is selected but no song inside it (selectedChild -1), so there
                // is nothing to step back from.
                if (tabs.getTabAt(1).isSelected() || miniPlayIconVisibleInPL) {
                    if ( playlistFragment.adapter.selectedGroup >= 0
                            && playlistFragment.adapter.selectedChild == -1) return;
                }

                // Song-list path: taken when playback is not from a playlist and either the song
                // tab is active or something is playing.
                if ((!miniPlayIconVisibleInPL) && (!tabs.getTabAt(1).isSelected() || isPlaying)) {
                    // When the previous row has no bound view holder, a one-shot scroll listener
                    // clicks it once scrolling settles. Example: selectedSongIndex 10 with row 9
                    // off screen scrolls to 9, then on idle decrements to 9 and clicks that row.
                    if (recyclerView.findViewHolderForAdapterPosition(selectedSongIndex - 1) == null) {
                        // Select the previous song once it has been scrolled into view
                        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView view, int newState) {
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // The listener removes itself on the first idle state so it
                                    // fires only once.
                                    if (view.scrollListeners != null) {
                                        view.scrollListeners.remove(this);
                                    }
                                    if ((view.findViewHolderForAdapterPosition(selectedSongIndex - 1) != null)
                                            && (view.findViewHolderForAdapterPosition(selectedSongIndex - 1).itemView != null)) {
                                        view.findViewHolderForAdapterPosition(--selectedSongIndex).itemView.performClick();
                                    }
                                }
                            }
                        };
                        if (recyclerView.scrollListeners != null) {
                            recyclerView.scrollListeners.remove(scrollListener);
                        }

                        recyclerView.addOnScrollListener(scrollListener);
                        // At index 0 no scroll is started, so the listener stays registered and
                        // nothing is selected.
                        if (selectedSongIndex - 1 >= 0) {
                            recyclerView.smoothScrollToPosition(selectedSongIndex - 1);
                        }

                        return;
                    }

                    // The row is on screen: decrement first, then click it, and scroll one row
                    // further up so the next step back is likely bound. Example: moving from 10 to
                    // 9 scrolls to 8.
                    recyclerView.findViewHolderForAdapterPosition(--selectedSongIndex).itemView.performClick();

                    if (selectedSongIndex - 1 >= 0) {

                        recyclerView.smoothScrollToPosition(selectedSongIndex - 1);
                    }

                } else {
                    // Playlist path: only runs when the selected playlist exists in playlistSongs
                    // and has songs.
                    if (playlistFragment == null)
                        playlistFragment = (PlaylistFragment) getSupportFragmentManager().getFragments().get(1);

                    if (playlistFragment != null
                            && playlistFragment.playlistSongs.get(selectedPlaylist) != null
                            && playlistFragment.playlistSongs.get(selectedPlaylist).size() != 0
                    ){
                        // A negative playlistSongIndex means no song of the playlist has been
                        // chosen, so there is nothing to step from.
                        if (playlistSongIndex < 0) return;

                        String songRowId =
                                playlistFragment.playlistSongs.get(selectedPlaylist).get(playlistSongIndex);

                        // At index 0 the first song is selected again instead of going below zero;
                        // otherwise the index is decremented first. Example: index 2 selects the
                        // entry at 1.
                        songRowId = playlistSongIndex == 0
                                ? playlistFragment.playlistSongs.get(selectedPlaylist).get(playlistSongIndex)
                                : playlistFragment.playlistSongs.get(selectedPlaylist).get(--playlistSongIndex);
                        // Index -1 makes selectSong work out the song index itself; for an entry
                        // starting with a digit, it looks up the row id of the leading number.
                        selectSong(songRowId, -1);
                        playlistFragment.selectSongInPlaylist(selectedPlaylistIndex, playlistSongIndex);
                    }
                }

            }
        });

        // Steps forward one song, through the same song-list or playlist choice as the previous
        // button, and at the end of a playlist fills the progress bars.
        View nextSongButton = findViewById(R.id.btnNextSong);
        nextSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSongIndex == -1) return;

                RecyclerView recyclerView = songListView.findViewById(R.id.recycler_view);
                onStop();

                boolean miniPlayIconVisibleInPL = (findViewById(R.id.btnShowMiniPlayIconInPLLine).getVisibility() == View.VISIBLE);
                boolean miniPlayIconVisibleInSong = (findViewById(R.id.btnShowMiniPlayIconInSongLine).getVisibility() == View.VISIBLE);

                if (playlistFragment == null)
                    playlistFragment = (PlaylistFragment) getSupportFragmentManager().getFragments().get(1);

                if (miniPlayIconVisibleInPL) {
                    if ((playlistFragment.adapter.selectedGroup >= 0
                            && playlistFragment.adapter.selectedChild == -1) ) return;
                }

                // When playback came from the song list, the pager is switched back to the song
                // tab so the RecyclerView being navigated is on screen.
                if (miniPlayIconVisibleInSong) {
                    if (!tabs.getTabAt(0).isSelected()) viewPager.setCurrentItem(0);
                }

                if ((!miniPlayIconVisibleInPL)
                        && (miniPlayIconVisibleInSong || isPlaying || !tabs.getTabAt(1).isSelected())) {
                    // Stops at the end of the list. Example: with 10 songs and selectedSongIndex
                    // 9, 10 >= 10 returns without selecting.
                    if ( (!miniPlayIconVisibleInPL)
                            && selectedSongIndex + 1 >= songList.size()) return;
                    // Same deferred-click pattern as the previous button. Example: index 4 with
                    // row 5 not bound scrolls to 5, and on idle increments to 5 and clicks it.
                    if (recyclerView.findViewHolderForAdapterPosition(selectedSongIndex + 1) == null) {
                        // Select the next song once it has been scrolled into view
                        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView view, int newState) {
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    if (view.scrollListeners != null) {
                                        view.scrollListeners.remove(this);
                                    }
                                    if ((view.findViewHolderForAdapterPosition(selectedSongIndex + 1) != null)
                                            && (view.findViewHolderForAdapterPosition(selectedSongIndex + 1).itemView != null)) {
                                        view.findViewHolderForAdapterPosition(++selectedSongIndex).itemView.performClick();
                                    }
                                }
                            }
                        };
                        if (recyclerView.scrollListeners != null) {
                            recyclerView.scrollListeners.remove(scrollListener);
                        }
                        recyclerView.addOnScrollListener(scrollListener);
                        recyclerView.smoothScrollToPosition(selectedSongIndex + 1);

                        return;
                    }
                    // Increment first, then click the now-current row, and scroll one row further
                    // to bring the following song into view.
                    recyclerView.findViewHolderForAdapterPosition(++selectedSongIndex).itemView.performClick();
                    if (selectedSongIndex + 1 <= songList.size()) {
                        recyclerView.smoothScrollToPosition(selectedSongIndex + 1);
                    }
                } else {
                    if (playlistFragment == null)
                        playlistFragment = (PlaylistFragment) getSupportFragmentManager().getFragments().get(1);

                    // No entry for the selected playlist, or an empty one, means there is nothing
                    // to advance through.
                    if (playlistFragment.playlistSongs.get(selectedPlaylist) == null) return;
                    if (playlistFragment.playlistSongs.get(selectedPlaylist).size() == 0) return;


                    // At the last song the bars are set full and nothing is selected. Example: 3
                    // songs with playlistSongIndex 2 gives 3 <= 3, so it stops.
                    if (playlistFragment.playlistSongs.get(selectedPlaylist).size() <= playlistSongIndex + 1) {
                        LinearLayout progressBars = findViewById(R.id.progressBarContainer);
                        ProgressBar progressBar;
                        for (int i = 0; i < progressBars.getChildCount(); i++) {
                            progressBar = (ProgressBar) progressBars.getChildAt(i);
                            progressBar.setProgress(100);
                        }
                        return;
                    }

                    String songRowId =
                            playlistFragment.playlistSongs.get(selectedPlaylist).get(++playlistSongIndex);
                    selectSong(songRowId, -1);
                    playlistFragment.selectSongInPlaylist(selectedPlaylistIndex, playlistSongIndex);
                }
            }
        });

        findViewById(R.id.btnNextComponent);

        // Opens the buy dialog, which also restarts billing setup when prices are missing and the
        // client is not ready.
        View buyButton = findViewById(R.id.fabBuy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBuyDialog(MainActivity.this);
            }
        });

        // Appends the selected song, split into its components, to the selected playlist, creating
        // a playlist first if none is selected.
        View addToPlaylistButton = findViewById(R.id.fabAddToPL);
        addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedSongTitle.isEmpty()) {

                    // The playlist tab's badge counts songs added in this session; it goes up
                    // before the insert, even if the insert is later abandoned.
                    int currIndex = tabs.getTabAt(1).getOrCreateBadge().getNumber();
                    tabs.getTabAt(1).getOrCreateBadge().setNumber(currIndex + 1);
                    tabs.getTabAt(1).getOrCreateBadge().setVisible(true, false);

                    try {
                        // Fetches the database again through the static instance; on failure the
                        // current database field is kept.
                        database = OrganistDatabase.getInstance(instance);
                    }catch(Exception ex) {
                    }
                    // createPlaylist inserts the new playlist with the lowest PlaylistOrder, so it
                    // appears first and index 0 points at it after loadPlaylists reloads the list.
                    if (selectedPlaylist.isEmpty())
                    {
                        String newlyCreatedPlaylistName = createPlaylist(getString(R.string.new_playlist));
                        selectedPlaylistIndex = 0;

                        PlaylistFragment newPLFrag =
                                (PlaylistFragment) adapter.getItem(1);
                        newPLFrag.loadPlaylists("");
                        selectPlaylist(newlyCreatedPlaylistName, 0);
                    }

                    String playlistId =
                            database.getPlaylistIdByName(selectedPlaylist);

                    String songRowId = database.getSongRowId(selectedSongNumber);


                    SongComponents songComponents;
                    try {
                        // IOException or SQLException while building the components prints the
                        // trace and returns before any row is inserted.
                        songComponents = new SongComponents(
                                selectedSongTitle,
                                view.getContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    } catch (SQLException e) {
                        e.printStackTrace();
                        return;
                    }

                    // Single quotes are doubled so the id can sit inside the SQL string literal.
                    String escapedPlaylistId = playlistId.replace("'", "''");
                    Cursor cursor = OrganistDatabase.database.rawQuery(
                            "SELECT max(SongOrder) FROM vwPlaylist WHERE PlaylistId = '"
                                    + escapedPlaylistId + "' LIMIT 1;", null);
                    String songOrder;
                    // No row or a NULL max (empty playlist) gives songOrder 1; otherwise the song
                    // goes one past the current maximum. Example: max 3 gives SongOrder 4.
                    if (cursor == null || !cursor.moveToFirst()) {
                        songOrder = "";
                    } else {
                        songOrder = cursor.getString(0);
                    }
                    if (cursor != null) cursor.close();
                    int iSongOrder = songOrder == null || songOrder.length() == 0
                            ? 1 : Integer.parseInt(songOrder) + 1;


                    // One Song2Playlist row per component, all sharing the same SongOrder and gap,
                    // with SongComponentOrder counting from 1. Example: three components give
                    // orders 1, 2, 3.
                    int iComponentOrder = 1;
                    for (String s : songComponents.componentIds)
                    {
                        ContentValues values = new ContentValues();
                        values.put("PlaylistId", Integer.valueOf(Integer.parseInt(playlistId)));
                        values.put("SongId", songRowId);
                        values.put("SongOrder", Integer.valueOf(iSongOrder));
                        values.put("SongComponentId", Integer.valueOf(Integer.parseInt(s)));
                        values.put("SongComponentOrder", Integer.valueOf(iComponentOrder));
                        values.put("Gap", Integer.valueOf(songComponents.gap));
                        OrganistDatabase.database.insert("Song2Playlist", null, values);
                        iComponentOrder++;
                    }

                    PlaylistFragment newPLFrag =
                            (PlaylistFragment) adapter.getItem(1);
                    // The fragment receives the current selection before reloading, so the same
                    // playlist stays selected after the new rows appear.
                    newPLFrag.selectedPlaylistName = selectedPlaylist; newPLFrag.selectedPlaylistIndex = selectedPlaylistIndex;
                    newPLFrag.loadPlaylists("");
                }
            }
        });



        // Opens the score screen for the selected song after scrolling the song list around the
        // selection.
        View showScoreButton = findViewById(R.id.fabShowScore);
        showScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedSongTitle.isEmpty()) {
                    RecyclerView recyclerView = songListView.findViewById(R.id.recycler_view);
                    // Jumps to two rows before the selection, then smoothly scrolls to one after
                    // it, so the selected row ends up visible with some context on both sides.
                    if (selectedSongIndex - 2 >= 0) {
                        recyclerView.scrollToPosition(selectedSongIndex - 2);
                    }
                    if (selectedSongIndex + 1 < songList.size()) {
                        recyclerView.smoothScrollToPosition(selectedSongIndex + 1);
                    }

                    ((MaterialTextView)findViewById(R.id.intentOpen))
                            .setText("true");
                    // intentOpen is set to "true" just before starting ActivityShowScore, so the
                    // resulting onStop returns early and leaves playback controls as they are;
                    // onResume sets it back to "false".
                    scoreIntent = new Intent(MainActivity.this, ActivityShowScore.class);
                    scoreIntent.putExtra("songNumber", selectedSongNumber);
                    startActivity(scoreIntent);
                }
            }
        });

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // Published last, so code using instance sees a fully wired activity.
        instance = MainActivity.this;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears the score-screen flag so a later onStop performs its reset again.
     */
    @Override
    public void onResume() {
        super.onResume();
        MaterialTextView mtv = findViewById(R.id.intentOpen);
        mtv.setText("false");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Also called directly by the stop, previous and next buttons. Unless intentOpen reads "true",
     * it hides the countdown, refreshes the playlist list and re-enables controls.
     */
    @Override
    public void onStop() {
        try {
            super.onStop();
            // Boolean.valueOf treats anything other than "true" (ignoring case) as false, so an
            // unset label counts as not open.
            boolean intentopen = Boolean.valueOf(((MaterialTextView) findViewById(R.id.intentOpen)).getText().toString());
            if (intentopen) return;

            countdownSection.setVisibility(View.INVISIBLE);

            ((PlaylistFragment) getSupportFragmentManager().getFragments().get(1)).refreshList();
            setControlsEnabled(true);

            isWaitlisted();
        } catch (Exception ex) {
        }
    }

    /**
     * Does nothing while the playlist list is disabled during playback. The button's tag must be a
     * HashMap whose Integer key 0 holds the playlist position.
     */
    public void showPopup(View button) {
        if (playlistFragment != null) {
            if (!playlistFragment.listView.isEnabled()) return;
        }

        PopupMenu dropdownMenu = new PopupMenu(this, button);
        dropdownMenu.setOnMenuItemClickListener(this);
        dropdownMenu.inflate(R.menu.playlistpopup);
        dropdownMenu.show();

        popupPlaylistPosition = (int)((HashMap)button.getTag()).get(0);

    }

    /**
     * Same guard as showPopup; the tag map also supplies the song's position inside that playlist
     * under key 1.
     */
    public void showPopupSongInPL(View button) {
        if (playlistFragment != null) {
            if (!playlistFragment.listView.isEnabled()) return;
        }

        PopupMenu dropdownMenu = new PopupMenu(this, button);
        dropdownMenu.setOnMenuItemClickListener(this);
        dropdownMenu.inflate(R.menu.songinplaylistpopup);
        dropdownMenu.show();

        popupPlaylistPosition = (int)((HashMap)button.getTag()).get(0);
        popupSongPosition = (int)((HashMap)button.getTag()).get(1);
    }

    /**
     * Parses entries of the form "number title". Example: "123 Amazing Grace" sets number "123"
     * and title "Amazing Grace", and with selectedIndex -1 uses getSongRowId("123") minus 1 as the
     * index.
     */
    public void selectSong(String song, int selectedIndex)
    {
        if (song.length() > 0) {
            // Text that does not start with a digit leaves number and title unchanged and only
            // updates the index.
            if (song.charAt(0) >= '0' && song.charAt(0) <= '9') {

                String[] songData = song.split(" ");
                selectedSongNumber = songData[0];
                if (selectedIndex < 0 && songData.length > 0) {
                    selectedIndex = Integer.valueOf(database.getSongRowId(selectedSongNumber)) - 1;
                }
                String songTitle = "";
                // Tokens after the first are joined back with single spaces; the title is only
                // replaced when non-empty, so "123" alone keeps the previous title.
                for (int i = 1; i < songData.length; i++) {
                    songTitle = songTitle + songData[i];
                    if (i < songData.length - 1) songTitle += " ";
                }
                if (!songTitle.isEmpty()) selectedSongTitle = songTitle;
            }
        }
        selectedSongIndex = selectedIndex;

        ((MaterialTextView)findViewById(R.id.selectedSongBottomAppBar))
                .setText(getString(R.string.main_select_song_populated) + selectedSongTitle);

        ContentValues values = new ContentValues();
        // The index is written to every GeneralSettings row as LastSelectedSong, including -1.
        values.put("LastSelectedSong", Integer.valueOf(selectedIndex));
        OrganistDatabase.database.update("GeneralSettings", values, null, null);
    }

    /**
     * Updates only the in-memory selection and the bottom bar label; nothing is written to the
     * database.
     */
    public void selectPlaylist(String playlist, int selectedIndex)
    {
        this.selectedPlaylist = playlist;
        selectedPlaylistIndex = selectedIndex;
        ((MaterialTextView)findViewById(R.id.selectedPlaylistBottomAppBar))
                .setText(getString(R.string.main_select_playlist_populated) + playlist);
    }

    /**
     * Clears the title and index but keeps selectedSongNumber, so the label shows the prefix with
     * an empty title.
     */
    public void clearSongSelection() {
        selectedSongTitle = "";
        selectedSongIndex = -1;
        ((MaterialTextView)findViewById(R.id.selectedSongBottomAppBar))
                .setText(getString(R.string.main_select_song_populated) + selectedSongTitle);
    }

    /**
     * The fragment is fetched again from index 1 on each click. Cases that break reload the
     * playlists at the end; early returns skip the reload, and unknown ids return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        playlistFragment = (PlaylistFragment) getSupportFragmentManager().getFragments().get(1);
        switch (item.getItemId())
        {
            case R.id.PLMoveUp:
                // Moving up needs a position above 0, and moving down needs one below the last
                // index of playlistSongs; otherwise true is returned without any change.
                if (popupPlaylistPosition > 0) {
                    swapPlaylists(popupPlaylistPosition, popupPlaylistPosition - 1);
                    playlistFragment.selectedPlaylistIndex = -1;
                    break;
                }
                return true;
            case R.id.PLMoveDown:
                if (popupPlaylistPosition < playlistFragment.playlistSongs.size() - 1) {
                    swapPlaylists(popupPlaylistPosition, popupPlaylistPosition + 1);
                    playlistFragment.selectedPlaylistIndex = -1;
                    break;
                }
                return true;
            case R.id.PLDelete: {
                // Confirmation dialog with a black background at alpha 100 of 255; the actual
                // deletion and cancel are handled by the listeners attached after show.
                Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
                dialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.argb(100, 0, 0, 0)));
                dialog.setContentView(R.layout.popup_delete_pl);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
                ((Button)dialog.findViewById(R.id.btnPLDeleteCancel)).setOnClickListener(new CancelDialogListenerTwo(this, dialog));
                ((Button)dialog.findViewById(R.id.btnPLDelete)).setOnClickListener(new DeletePlaylistListener(this, dialog));

                return true;
            }

            case R.id.PLRename:{
                Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
                dialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.argb(100, 0, 0, 0)));
                dialog.setContentView(R.layout.popup_rename_pl);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((EditText)dialog.findViewById(R.id.newPLName)).setText(playlistFragment.playlistNames.get(popupPlaylistPosition));
                dialog.show();
                ((Button)dialog.findViewById(R.id.btnPLRenameCancel)).setOnClickListener(new CancelDialogListener(this, dialog));
                ((Button)dialog.findViewById(R.id.btnPLRenameSave)).setOnClickListener(new RenamePlaylistListener(this, dialog));

                return true;
            }
            // Popup positions are zero-based and SongOrder is one-based, so the song sits at order
            // p+1 and swaps with order p, using -1 as a temporary value. Example: p 2 moves 2 to
            // -1, 3 to 2, and -1 to 3.
            case R.id.SongInPLMoveUp:
                if (popupSongPosition > 0) {
                    try {
                        // If any step throws, setTransactionSuccessful is never reached and
                        // endTransaction rolls the whole swap back; the exception itself is
                        // discarded.
                        OrganistDatabase.database.beginTransaction();
                        String playlistName = playlistFragment.playlistNames.get(popupPlaylistPosition);
                        int playlistRowId = Integer.valueOf(database.getPlaylistIdByName(playlistName));

                        database.updateSongOrder(popupSongPosition, -1, playlistRowId);
                        database.updateSongOrder(popupSongPosition + 1, popupSongPosition, playlistRowId);
                        database.updateSongOrder(-1, popupSongPosition + 1, playlistRowId);

                        OrganistDatabase.database.setTransactionSuccessful();
                    } catch (Exception ex) {
                    } finally{
                        OrganistDatabase.database.endTransaction();
                    }
                }
            // This break sits outside the if, so the list reloads even when the song was already
            // first.
            break;
            case R.id.SongInPLMoveDown:
                // The last song cannot move down. Example: in a playlist of 4, position 3 gives 4
                // >= 4 and breaks to the reload.
                if (popupSongPosition + 1 >= ((ArrayList)playlistFragment.playlistSongs.values().toArray()[popupPlaylistPosition]).size())
                    break;
                try {
                    OrganistDatabase.database.beginTransaction();


                    String playlistName = playlistFragment.playlistNames.get(popupPlaylistPosition);
                    int playlistRowId = Integer.valueOf(database.getPlaylistIdByName(playlistName));

                    // Swaps orders p+1 and p+2 through the temporary -1, mirroring move up one
                    // position lower.
                    database.updateSongOrder(popupSongPosition + 1, -1, playlistRowId);
                    database.updateSongOrder(popupSongPosition + 2, popupSongPosition + 1, playlistRowId);
                    database.updateSongOrder(-1, popupSongPosition + 2, playlistRowId);

                    OrganistDatabase.database.setTransactionSuccessful();
                } catch (Exception ex) {
                } finally{
                    OrganistDatabase.database.endTransaction();
                }
            break;
            case R.id.SongInPLDelete:
                try {
                    OrganistDatabase.database.beginTransaction();

                    String playlistName = playlistFragment.playlistNames.get(popupPlaylistPosition);
                    // Removes the row with SongOrder p+1, then calls decrementSongOrder with the
                    // same order inside the same transaction, so both changes commit or roll back
                    // together.
                    int playlistRowId = database.getPlaylistId(playlistName);
                    database.deleteSongFromPlaylist(playlistRowId, popupSongPosition + 1);
                    database.decrementSongOrder(playlistRowId, popupSongPosition + 1);
                    OrganistDatabase.database.setTransactionSuccessful();
                } catch (Exception ex) {
                } finally{
                    OrganistDatabase.database.endTransaction();
                }
            break;
            default:
                return false;
        }
        playlistFragment.loadPlaylists("");
        return true;
    }



    /**
     * Creates the purchase client with purchaseListener, stores it in billingClient, and hands
     * client.d a callback that gets a BillingError. On code 0 it requests price details and
     * purchase history; on anything else it schedules a retry. Exceptions are swallowed.
     */
    public void setupBilling()
    {
        try {
            k_2 listener = purchaseListener;
            z_2 clientConfig = new z_2(0);
            if (listener == null) {
                // listener is the non-null field purchaseListener here, so the constructor taking
                // the listener is the one used.
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            PurchaseClient client;
            if (listener != null) {
                client = new PurchaseClientImpl(clientConfig, this, listener, null);
            } else {
                client = new PurchaseClientImpl(null, clientConfig, this);
            }
            billingClient = client;


            client.d(new b2.g_2() {
                @Override
                public void a(BillingError billingResult) {

                    int billingResponseCode = billingResult.a;
                    if (billingResponseCode == 0) {
                        b2.j_2 phResponseListener = new b2.j_2() {
                            @Override
                            public void a(BillingError billingResult,
                                          List<Purchase> purchaseList) {
                                if (billingResult.a == 0) {
                                    // The same listener serves the "inapp" and "subs" queries, so
                                    // the count reaches 2 only after both succeed. Only the first
                                    // purchase of each list is checked. A failed reply is not
                                    // counted, so applyPurchaseState does not run for that round.
                                    MainActivity.this.purchasecheckcount++;
                                    // purchase state 4 means the purchase is still pending
                                    if (purchaseList.size() > 0
                                            && purchaseList.get(0).c.optInt("purchaseState", 1) != 4) {
                                        MainActivity.this.purchased = true;
                                    }

                                    // Both the in-app and the subscription purchases have been checked
                                    if (MainActivity.this.purchasecheckcount == 2) {
                                        MainActivity.applyPurchaseState(MainActivity.this, MainActivity.this.purchased);
                                        MainActivity.this.purchasecheckcount = 0;
                                        MainActivity.this.purchased = false;
                                    }
                                }
                            }
                        };

                        ArrayList <String> skuList = new ArrayList<>();
                        // A single product id is queried as type "inapp"; its list is copied into
                        // the parameters' b field.
                        skuList.add("fullprice");
                        ArrayList<String> skuList2 = new ArrayList<>(skuList);
                        b2.l_2 inappParams = new b2.l_2();
                        inappParams.a = "inapp";
                        inappParams.b = skuList2;
                        billingClient.c(inappParams,
                                new ResultListener() {
                                    @Override
                                    public void onResult
                                            (BillingError skuResult, List<SkuDetails> list)
                                    {
                                        if (skuResult.a == 0) {
                                            // The price string comes from the SkuDetails JSON;
                                            // when several details are returned, the last one
                                            // wins.
                                            for (SkuDetails skuDetails : list) {
                                                MainActivity.this.fullProductPrice = skuDetails.b.optString("price");
                                                MainActivity.this.fullProductDetails = skuDetails;
                                            }
                                        }
                                    }
                                });

                        ArrayList <String> skuList3 = new ArrayList<>();
                        // The subscription query mirrors the in-app one with type "subs", filling
                        // subscriptionPrice and subscriptionDetails.
                        skuList3.add("monthlysubscription");
                        ArrayList<String> skuList4 = new ArrayList<>(skuList3);
                        b2.l_2 subsParams = new b2.l_2();
                        subsParams.a = "subs";
                        subsParams.b = skuList4;
                        billingClient.c(subsParams,
                                new ResultListener() {
                                    @Override
                                    public void onResult
                                            (BillingError skuResult, List<SkuDetails> list)
                                    {
                                        if (skuResult.a == 0) {
                                            for (SkuDetails skuDetails : list) {
                                                MainActivity.this.subscriptionPrice = skuDetails.b.optString("price");
                                                MainActivity.this.subscriptionDetails = skuDetails;
                                            }
                                        }
                                    }
                                });

                        billingClient.b("inapp",
                                phResponseListener);
                        billingClient.b("subs",
                                phResponseListener);
                    } else {
                        // Retry the connection later
                        final Timer timer = new Timer(false);
                        // A non-daemon Timer runs RefreshTask after 2 * 60 * 1000 = 120000 ms, two
                        // minutes.
                        timer.schedule(new RefreshTask(MainActivity.this), 2 * 60 * 1000);
                    }
                }
            });
        } catch(Exception ex) {
        }
    }

    // Swaps the places (PlaylistOrder) of two playlists of the list
    public void swapPlaylists(int position, int otherPosition) {
        try {
            OrganistDatabase.database.beginTransaction();
            String name = playlistFragment.playlistNames.get(position);
            String otherName = playlistFragment.playlistNames.get(otherPosition);
            // Each of the two rows gets the sum of both orders minus its own, which swaps them.
            // Example: orders 3 and 5 sum to 8, so 3 becomes 5 and 5 becomes 3. Names are bound
            // parameters, and this relies on each name matching exactly one row.
            OrganistDatabase.database.execSQL("UPDATE Playlist SET PlaylistOrder = (SELECT SUM(PlaylistOrder) FROM Playlist WHERE Name IN (?, ?)) - PlaylistOrder WHERE Name IN (?, ?);",
                    new Object[]{name, otherName, name, otherName});
            OrganistDatabase.database.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally{
            OrganistDatabase.database.endTransaction();
        }
    }

    /**
     * Inserts a playlist with a unique name, places it before all others, and returns the name
     * actually used.
     */
    public String createPlaylist(String name) {
        // Append a number to the name until it is unique
        int suffixNumber = 0;
        String suffix;
        // Tries the bare name first, then name1, name2 and so on. Example: if "New playlist"
        // exists, the result is "New playlist1".
        for (suffix = ""; database.playlistExists(name + suffix); suffix = String.valueOf(suffixNumber)) {
            suffixNumber++;
        }
        // MIN(PlaylistOrder) - 1 puts the new playlist ahead of all existing ones; on an empty
        // table the subquery is NULL, so COALESCE uses 1.
        String insertSql = "INSERT INTO Playlist (PlaylistOrder, Name) VALUES ( COALESCE((SELECT MIN(PlaylistOrder) - 1 FROM Playlist), 1) ,'"
                + database.escapeQuotes(name + suffix) + "');";
        OrganistDatabase.database.compileStatement(insertSql).execute();
        if (selectedPlaylist == "") {
            selectPlaylist(name + suffix, 0);
        }
        return name + suffix;
    }

    /**
     * Sets enabled on the view and, if it is a ViewGroup, on every descendant recursively.
     */
    public final void setViewTreeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                setViewTreeEnabled(group.getChildAt(idx), enabled);
            }
        }
    }

    /**
     * Locks or unlocks both tab fragments' lists and content views, the playlist action view,
     * pager swiping and the tabs. Fragments are read from indexes 1 (PlaylistFragment) and 0
     * (SongListFragment).
     */
    public final void setControlsEnabled(final boolean enabled)
    {
        ((PlaylistFragment) getSupportFragmentManager().getFragments().get(1)).listView.setEnabled(enabled);
        ((SongListFragment)(getSupportFragmentManager().getFragments().get(0))).listView.setEnabled(enabled);

        setViewTreeEnabled(((PlaylistFragment)(getSupportFragmentManager().getFragments().get(1))).contentView, enabled);
        setViewTreeEnabled(((SongListFragment)(getSupportFragmentManager().getFragments().get(0))).contentView , enabled);
        ((PlaylistFragment)(getSupportFragmentManager().getFragments().get(1))).actionView.setEnabled(enabled);
        CustomViewPager viewPager = findViewById(R.id.view_pager);
        CustomTabLayout tabs = findViewById(R.id.tabs);

        // When locking, the pager moves to the tab whose mini play icon is visible; the song tab
        // is checked last, so it wins if both icons show.
        if (!enabled) {
            boolean miniPlayIconVisibleInPL = (findViewById(R.id.btnShowMiniPlayIconInPLLine).getVisibility() == View.VISIBLE);
            boolean miniPlayIconVisibleInSong = (findViewById(R.id.btnShowMiniPlayIconInSongLine).getVisibility() == View.VISIBLE);

            if (miniPlayIconVisibleInPL) viewPager.setCurrentItem(1);
            if (miniPlayIconVisibleInSong) viewPager.setCurrentItem(0);
        }

        viewPager.setEnableSwipe(enabled);
        tabs.setEnableTabs(enabled);

    }

    public ExtendedFloatingActionButton findExtendedFab(int id) {
        return (ExtendedFloatingActionButton) findViewById(id);
    }

    /**
     * Static so it can be called with any MainActivity. The full product option is checked by
     * default.
     */
    public static void showBuyDialog(final MainActivity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.argb(100, 0, 0, 0)));
        dialog.setContentView(R.layout.popup_buy);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        RadioButton rbBuyFullProduct = dialog.findViewById(R.id.rbBuyFullProduct);
        boolean buyProductRButtonChecked = rbBuyFullProduct.isChecked();
        RadioButton rbBuySubscription = dialog.findViewById(R.id.rbBuySubscription);
        boolean buySubscriptionChecked = rbBuySubscription.isChecked();
        TextView hintTextView = dialog.findViewById(R.id.lblBuyNotConnected);

        if (!buyProductRButtonChecked
            && !buySubscriptionChecked) {
            rbBuyFullProduct.setChecked(true);
        }

        // Prices are shown only once both replies have arrived; until then the not-connected hint
        // is visible, and billing is set up again if there is no client or it is not ready.
        if (activity.fullProductPrice.length() > 0
            && activity.subscriptionPrice.length() > 0) {
            hintTextView.setVisibility(View.GONE);

            rbBuyFullProduct.setText(
                activity.getResources().getString(R.string.lbl_popup_buy_radiobtn_fullproduct)
                + " " + activity.fullProductPrice);
            rbBuySubscription.setText(
                activity.getResources().getString(R.string.lbl_popup_buy_radiobtn_subscription)
                + " " + activity.subscriptionPrice);
        } else {
            hintTextView.setVisibility(View.VISIBLE);
            if (activity.billingClient == null
                    || !activity.billingClient.isReady()) {
                activity.setupBilling();
            }
        }

        // Button listeners are attached after show; cancel and purchase are handled by
        // CancelDialogListenerThree and BuyButtonListener.
        dialog.show();

        ((Button) dialog.findViewById(R.id.btnBuyCancel)).setOnClickListener(
            new CancelDialogListenerThree(activity, dialog));
        ((Button) dialog.findViewById(R.id.btnBuyApp))
            .setOnClickListener(new BuyButtonListener(activity, dialog));


    }


    /**
     * Uses bottomAppBar's context, so it works only after setContentView has inflated that view.
     */
    public void showToast(String message) {
        View bottomAppBar = findViewById(R.id.bottomAppBar);
        Toast toast = Toast.makeText(
                bottomAppBar.getContext(),message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Returns true only when the first GeneralSettings row has Waitl as "true" or "1". The Boolean
     * written by applyPurchaseState is stored by SQLite as 1 or 0, so "1" is the usual match. An
     * empty table or a null cursor gives false.
     */
    public boolean isWaitlisted() {
        Cursor songCursor = OrganistDatabase.database.rawQuery(
                "SELECT Waitl FROM GeneralSettings LIMIT 1;", null);

        return songCursor != null && songCursor.moveToFirst()
                && (songCursor.getString(0).equals("true")
                    || songCursor.getString(0).equals("1"));
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no layout space.
     */
    public void setBuyButtonVisible(boolean isVisible) {
        findViewById(R.id.fabBuy).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Static so the ads initialization listener can call it. It builds a default AdRequest and
     * loads an interstitial for the ad unit in R.string.ad_interstitial, with
     * InterstitialLoadHandler receiving the result.
     */
    public static void showInterstitialAd(final MainActivity activity) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(adRequestBuilder);

        interstitial.InterstitialUnit.load(activity, activity.getString(R.string.ad_interstitial), adRequest, new InterstitialLoadHandler(activity));
    }
}
