/*
 * Runs DispatchTask, a single Runnable whose constructor overloads each choose a different job;
 * each test is named after the kind it reaches and calls run directly on the test thread. Targets
 * and arguments are built by hand, and only the flags a test needs are put into the shared
 * Settings store. The store is cleared and the context holder set before every test, because both
 * are process-wide and would otherwise leak state between tests. The main looper is idled, or
 * advanced by a set time, whenever a job leaves work posted there.
 */
package app.task;

import static com.torbevan.jozsefattila.MainScreenTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import appset.AppSetIdStore;
import client.Initializer;
import client.Settings;
import com.torbevan.jozsefattila.R;
import ids.IdInfo;
import internal.*;
import java.time.Duration;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.Function;
import tasks.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    final Context context = RuntimeEnvironment.getApplication();
    final Settings settings = Settings.INSTANCE;

    @Before
    public void setUp() {
        settings.store.clear();
        runtime.Services.INSTANCE.contextHolder.context = context;
    }

    @Test
    public void kind1InitialisesUnderTheLock() throws Exception {
        Initializer ads = Initializer.getInstance();
        // The flag is reset so the task has work to do, and the lock is held while the thread
        // starts. The loop waits until the thread is BLOCKED on that lock, which shows the task
        // initialises under it. The isAlive check makes the loop fail rather than spin if the
        // thread ends without blocking.
        ads.initialized = false;
        Thread thread = new Thread(new DispatchTask(ads, context));
        synchronized (ads.lock) {
            thread.start();
            while (thread.getState() != Thread.State.BLOCKED)
                assertTrue(thread.isAlive());
        }
        thread.join();
        idle();
        assertTrue(ads.initialized);
    }

    @Test
    public void kind5QueuesTheRequestUnlessInterrupted() {
        RequestDispatcher dispatcher = new RequestDispatcher();
        QueuedRequest request = new QueuedRequest();
        new DispatchTask(dispatcher, request).run();
        assertSame(request, dispatcher.queue.peek());
        // With the interrupt flag set, the second request is not queued. Thread.interrupted shows
        // that the task left the flag set, and it also clears the flag so it cannot reach later
        // tests on this thread.
        Thread.currentThread().interrupt();
        new DispatchTask(dispatcher, new QueuedRequest()).run();
        assertTrue(Thread.interrupted());
        assertEquals(1, dispatcher.queue.size());
    }

    TextView text(String s) {
        TextView view = new TextView(context);
        view.setText(s);
        return view;
    }

    @Test
    public void kind6QueuesNewUntaggedContentAndReportsFailures() {
        ContentFetcher fetcher = new ContentFetcher();
        LinearLayout page = new LinearLayout(context);
        // A layout with no children and an empty text give nothing to queue. The same text twice
        // is queued once, but a page holding a WebView is queued on every run, bringing the count
        // to 1 + 2 = 3.
        new DispatchTask(fetcher, page).run(); // nothing found
        new DispatchTask(fetcher, text("")).run();
        assertTrue(fetcher.queue.items.isEmpty());
        new DispatchTask(fetcher, text("Hymn")).run();
        new DispatchTask(fetcher, text("Hymn")).run(); // already queued
        assertEquals(1, fetcher.queue.items.size());
        page.addView(new WebView(context));
        new DispatchTask(fetcher, page).run();
        new DispatchTask(fetcher, page).run(); // web content is always queued
        assertEquals(3, fetcher.queue.items.size());

        // The flag names the view id whose tag is compared with contentTag: a view tagged with the
        // same value is skipped, and one tagged with any other value is queued.
        fetcher.contentTag = "ad";
        settings.store.put(Flags.CONTENT_TAG_ID_NAME, "btnPlay");
        TextView tagged = text("Psalm");
        tagged.setTag(R.id.btnPlay, "ad");
        new DispatchTask(fetcher, tagged).run();
        assertEquals(3, fetcher.queue.items.size());
        tagged.setTag(R.id.btnPlay, "other");
        new DispatchTask(fetcher, tagged).run();
        assertEquals(4, fetcher.queue.items.size());

        // The log is cleared so that index 1 is the second entry written under the tag during this
        // null-view run.
        ShadowLog.clear();
        new DispatchTask(fetcher, (View) null).run();
        assertEquals("ContentFetchTask.fetchContent", ShadowLog.getLogsForTag("Ads").get(1).msg);
    }

    static class Callback implements EngineCallback {
        int failures;

        public void onLoaded(JavascriptEngine engine) {
        }

        public void onFailure() {
            failures++;
        }
    }

    @Test
    public void kind8FailsWhenTheEngineIsNotMadeOrLoadedInTime() {
        JavascriptFactory factory = new JavascriptFactory();
        factory.context = context;
        factory.javascriptPath = "sdk.js";
        // With a 5000 ms timeout, nothing fails after 4999 ms of main-looper time; the single
        // failure comes when the extra millisecond reaches the timeout.
        settings.store.put(Flags.JS_ENGINE_LOAD_TIMEOUT, 5000);
        Callback callback = new Callback();
        new DispatchTask(factory, callback).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(0, callback.failures);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, callback.failures);

        // Without a context the failure is reported during run itself, and idling afterwards adds
        // none, so no pending timeout reports it a second time.
        factory.context = null; // no WebView can be made
        new DispatchTask(factory, callback = new Callback()).run();
        assertEquals(1, callback.failures);
        idle();
        assertEquals(1, callback.failures);
    }

    NativeAdViewHost nativeAd() {
        NativeAdViewHost ad = new NativeAdViewHost();
        ad.view = new FrameLayout(context);
        ad.container = new FrameLayout(context);
        ad.mediaKey = "media";
        return ad;
    }

    @Test
    public void kind12PutsTheMediaViewInItsHostOrANewLayout() {
        NativeAdRenderer renderer = new NativeAdRenderer();
        NativeAdViewHost ad = nativeAd();
        View primary = renderer.assets.primaryView = new View(context);
        renderer.layoutOptions = new LayoutOptions();
        // Position 3 wraps the primary view in a new layout inside the ad's container and places
        // it there with RelativeLayout rules.
        renderer.layoutOptions.position = 3;
        new DispatchTask(renderer, ad).run();
        assertSame(ad.container, primary.getParent().getParent());
        int[] rules = ((RelativeLayout.LayoutParams) primary.getLayoutParams()).getRules();
        // RelativeLayout.TRUE is -1 and an unset rule is 0, so the bitwise AND equals TRUE only
        // when both the right and the bottom rule are set.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT] & rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // with video, an asset view hosts it and the video gets its touch listener
        renderer.format.video = true;
        renderer.assets.primaryVideo = new VideoHost();
        FrameLayout host = new FrameLayout(context);
        host.addView(new View(context));
        // The host's existing child is replaced, so it ends with the primary view alone, and the
        // renderer records the host as its container.
        ad.assets.put("3011", host);
        new DispatchTask(renderer, ad).run();
        idle();
        assertEquals(1, host.getChildCount());
        assertSame(primary, host.getChildAt(0));
        assertSame(host, renderer.container);
        assertNotNull(renderer.assets.primaryVideo.touchListener);

        // A fresh renderer holding only media content puts a MediaContentView under the ad's media
        // key, with a fixed content description.
        renderer = new NativeAdRenderer();
        renderer.assets.media = new MediaContent();
        new DispatchTask(renderer, ad = nativeAd()).run();
        assertEquals("Ad media", ((MediaContentView) ad.getAssetView("media")).getContentDescription());
    }

    @Test
    public void kind12ShowsTheImageWhenNoVideoMayShow() {
        NativeAdRenderer renderer = new NativeAdRenderer();
        renderer.format.video = true;
        renderer.assets.secondaryVideo = new VideoHost();
        renderer.assets.image = new ImageSource(new ColorDrawable());
        NativeAdViewHost ad = nativeAd();
        ad.scaleType = new wrap.Wrapped(ImageView.ScaleType.FIT_XY);
        FrameLayout container = new FrameLayout(context);
        container.addView(new View(context));
        ad.assets.put("3010", container);
        // Video is on but only a secondary video exists, so the container's old child is replaced
        // by an ImageView showing the asset image, scaled CENTER_INSIDE unless
        // CUSTOM_SCALE_TYPE_ENABLED lets the ad's own type through.
        new DispatchTask(renderer, ad).run();
        assertEquals(1, container.getChildCount());
        ImageView image = (ImageView) container.getChildAt(0);
        assertSame(renderer.assets.image.drawable, image.getDrawable());
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, image.getScaleType());

        settings.store.put(Flags.CUSTOM_SCALE_TYPE_ENABLED, true);
        new DispatchTask(renderer, ad).run();
        assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) container.getChildAt(0)).getScaleType());
        // The secondary video gets its touch listener only once SECONDARY_VIDEO_ENABLED is also
        // set.
        assertNull(renderer.assets.secondaryVideo.touchListener);
        settings.store.put(Flags.SECONDARY_VIDEO_ENABLED, true);
        new DispatchTask(renderer, ad).run();
        assertNotNull(renderer.assets.secondaryVideo.touchListener);
    }

    @Test
    public void kind16StartsTheMonitorOnceAndKeepsUpToTheMaxEvents() {
        ScheduledThreadPoolExecutor scheduled = (ScheduledThreadPoolExecutor) AdExecutors.SCHEDULED;
        // The shared executor may already hold tasks from other tests, so its queue size is read
        // first and only the difference is checked.
        int runs = scheduled.getQueue().size();
        CuiMonitor monitor = new CuiMonitor(context);
        settings.store.put(Flags.CUI_MAX_EVENTS, 2);
        CuiSignal signal = new CuiSignal();
        signal.label = "load";
        for (int i = 0; i < 3; i++)
            new DispatchTask(monitor, signal).run();
        // Three signals schedule the monitor's task once, and with CUI_MAX_EVENTS at 2 the batch
        // holds two entries.
        assertEquals(runs + 1, scheduled.getQueue().size());
        CuiEventBatch batch = (CuiEventBatch) monitor.batchBuilder.message;
        assertEquals(2, batch.entries.size());
        assertEquals("load", batch.entries.get(1).event.label);

        // With CUI_ENABLED false a new monitor still counts as started, yet it schedules nothing
        // and records no event.
        settings.store.put(Flags.CUI_ENABLED, false);
        monitor = new CuiMonitor(context);
        new DispatchTask(monitor, signal).run();
        assertTrue(monitor.started);
        assertEquals(runs + 1, scheduled.getQueue().size());
        assertEquals(0, ((CuiEventBatch) monitor.batchBuilder.message).entries.size());
    }

    String appSetId(AppSetIdStore store) {
        CompletionSource source = new CompletionSource();
        new DispatchTask(store, source).run();
        return ((IdInfo) source.outcome.value).id;
    }

    @Test
    public void kind19KeepsTheAppSetIdUntilItExpires() {
        AppSetIdStore store = new AppSetIdStore(context);
        SharedPreferences preferences = AppSetIdStore.getPreferences(context);
        String id = appSetId(store);
        assertEquals(id, preferences.getString("app_set_id", null));
        assertEquals(id, appSetId(store));
        // Setting the stored last-used time to 1 makes the saved id count as expired, so the next
        // request makes a new one.
        preferences.edit().putLong("app_set_id_last_used_time", 1).commit();
        assertNotEquals(id, appSetId(store));
    }

    AsyncResult step(AsyncResult antecedent, Function<AsyncResult, Object> function) {
        // Runs a ChainedStep fed by the antecedent and returns the result the step settled.
        ChainedStep step = new ChainedStep(function);
        new DispatchTask(step, antecedent).run();
        return step.outcome;
    }

    @Test
    public void kinds20And21SettleContinuations() {
        AsyncResult antecedent = new AsyncResult();
        antecedent.complete("value");
        assertEquals("value", step(antecedent, AsyncResult::getValue).value);
        Exception cause = new Exception();
        // An exception wrapped in WrappedException is stored as its cause, while any other runtime
        // exception is stored as thrown.
        assertSame(cause, step(antecedent, t -> { throw new WrappedException(cause); }).exception);
        RuntimeException other = new IllegalStateException();
        assertSame(other, step(antecedent, t -> { throw other; }).exception);

        // Through a ListenerEntry, the listener's outcome takes the antecedent's value, not its
        // own function's null; a null listener is dropped without error.
        ChainedStep listener = new ChainedStep(t -> null);
        new DispatchTask(new ListenerEntry(listener), antecedent).run();
        assertEquals("value", listener.outcome.value);
        new DispatchTask(new ListenerEntry(null), antecedent).run(); // dropped

        AsyncResult canceled = new AsyncResult();
        canceled.cancel();
        // A canceled antecedent cancels the step's outcome and leaves its value unset.
        AsyncResult outcome = step(canceled, t -> "run");
        assertTrue(outcome.canceled);
        assertNull(outcome.value);
    }
}
