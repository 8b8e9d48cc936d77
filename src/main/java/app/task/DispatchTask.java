/*
 * Packs many unrelated deferred actions into one Runnable. Each constructor records a numeric kind
 * plus two objects, and run() switches on kind, casts the objects back and performs that action.
 * The actions include billing timeouts, click URLs, content scans, JavaScript engine setup, native
 * ad media layout, app set IDs and task continuations. Kind 16 delegates to reportInfo, which
 * starts periodic monitoring once under one lock and appends events to a shared batch under
 * another. Instances are meant to be posted to an executor or UI thread, as kind 8 does when it
 * wraps a kind 7 task in runOnUiThread.
 */
package app.task;

import common.AdUtils;
import common.DebugLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.ads.AdMediaPlayer;
import com.google.android.gms.internal.ads.ImmutableList;
import com.google.android.gms.internal.ads.VideoTouchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import client.ErrorInfo;
import client.Initializer;
import client.Settings;

import internal.AdExecutors;
import internal.AdLoadRelay;
import internal.AdLog;
import internal.AdShowRelay;
import internal.AssetIds;
import internal.AttributionReporter;
import internal.ContentBuffer;
import internal.ContentFetcher;
import internal.ContentQueue;
import internal.CuiEvent;
import internal.CuiEventBatch;
import internal.CuiEventEntry;
import internal.CuiMonitor;
import internal.CuiSignal;
import internal.EngineCallback;
import internal.EngineLoadedListener;
import internal.EngineMessageHandler;
import internal.EngineViewClient;
import internal.EngineViewClientImpl;
import internal.ErrorConfig;
import internal.ErrorReporter;
import internal.EventCallback;
import internal.EventData;
import internal.EventDispatcher;
import internal.EventForwarder;
import internal.EventInfo;
import internal.EventNotifier;
import internal.Flag;
import internal.Flags;
import internal.ImageSource;
import internal.JavascriptEngine;
import internal.JavascriptFactory;
import internal.JsLoadedHandler;
import internal.LayoutOptions;
import internal.ListenerRegistry;
import internal.ListeningExecutor;
import internal.LoadListenerAdapter;
import internal.LoadTimeoutTask;
import internal.MediaContent;
import internal.MediaContentView;
import internal.MessageBuilder;
import internal.NativeAdAssets;
import internal.NativeAdRenderer;
import internal.NativeAdViewHost;
import internal.PlayerWrapper;
import internal.QueuedRequest;
import internal.ReferenceHolder;
import internal.ReloadHandler;
import internal.RequestDispatcher;
import internal.SignalCallback;
import internal.SignalException;
import internal.SignalProvider;
import internal.Versions;
import internal.VideoCommandSender;
import internal.VideoHost;
import internal.ViewRenderer;
import internal.WebViewHolder;

public final class DispatchTask implements Runnable {

    /**
     * Selects the branch of run(). It is fixed by the constructor used, and any value without its
     * own case (kind 21) falls to the default branch.
     */
    public final int kind;

    /**
     * What target and payload hold depends on kind. Most constructors put the owner in target and
     * the argument in payload, but kinds 5, 6, 20, 21 and 17 use their own layout, and run()
     * relies on exactly that layout when it casts.
     */
    public final Object target;
    public final Object payload;

    /**
     * Each constructor pairs one kind with the two object types that run() will cast for it.
     * Passing the wrong object for a kind only fails later, with a ClassCastException inside
     * run().
     */
    public DispatchTask(PurchaseClientImpl owner, ResultListener arg) {
        kind = 0;
        target = owner;
        payload = arg;
    }

    public DispatchTask(appset.AppSetIdStore owner, tasks.CompletionSource arg) {
        kind = 19;
        target = owner;
        payload = arg;
    }

    public DispatchTask(tagging.TaggingBridge owner, String arg) {
        kind = 3;
        target = owner;
        payload = arg;
    }

    /**
     * The roles are swapped here: the continuation step goes in payload and the antecedent task
     * goes in target, matching the casts in case 20.
     */
    public DispatchTask(tasks.ChainedStep step, tasks.AsyncResult task) {
        kind = 20;
        payload = step;
        target = task;
    }

    public DispatchTask(tasks.ListenerEntry entry, tasks.AsyncResult task) {
        kind = 21;
        payload = entry;
        target = task;
    }

    public DispatchTask(Initializer owner, Context arg) {
        kind = 1;
        target = owner;
        payload = arg;
    }

    public DispatchTask(common.LaunchRequest owner, ListeningExecutor arg) {
        kind = 2;
        target = owner;
        payload = arg;
    }

    public DispatchTask(internal.EventRelay owner, EventData arg) {
        kind = 4;
        target = owner;
        payload = arg;
    }

    /**
     * The dispatcher is stored in payload and the request in target, which is the reverse of most
     * constructors. Case 5 depends on this.
     */
    public DispatchTask(RequestDispatcher dispatcher, QueuedRequest request) {
        kind = 5;
        payload = dispatcher;
        target = request;
    }

    /**
     * The fetcher goes in payload and the view to scan goes in target, as case 6 expects.
     */
    public DispatchTask(ContentFetcher fetcher, View view) {
        kind = 6;
        payload = fetcher;
        target = view;
    }

    public DispatchTask(JavascriptEngine owner, String arg) {
        kind = 7;
        target = owner;
        payload = arg;
    }

    public DispatchTask(JavascriptFactory owner, EngineCallback arg) {
        kind = 8;
        target = owner;
        payload = arg;
    }

    public DispatchTask(VideoCommandSender owner, Map arg) {
        kind = 9;
        target = owner;
        payload = arg;
    }

    public DispatchTask(AttributionReporter owner, Throwable arg) {
        kind = 10;
        target = owner;
        payload = arg;
    }

    public DispatchTask(ViewRenderer owner, NativeAdViewHost arg) {
        kind = 11;
        target = owner;
        payload = arg;
    }

    public DispatchTask(NativeAdRenderer owner, NativeAdViewHost arg) {
        kind = 12;
        target = owner;
        payload = arg;
    }

    public DispatchTask(SignalProvider owner, SignalCallback arg) {
        kind = 13;
        target = owner;
        payload = arg;
    }

    public DispatchTask(AdLoadRelay owner, ErrorInfo arg) {
        kind = 14;
        target = owner;
        payload = arg;
    }

    public DispatchTask(AdShowRelay owner, ErrorInfo arg) {
        kind = 15;
        target = owner;
        payload = arg;
    }

    public DispatchTask(CuiMonitor owner, CuiSignal arg) {
        kind = 16;
        target = owner;
        payload = arg;
    }

    /**
     * Only the WebView reference present at construction is captured as target. If holder.webView
     * changes later, this task still destroys the WebView captured here.
     */
    public DispatchTask(WebViewHolder holder) {
        kind = 17;
        payload = holder;
        target = holder.webView;
    }

    public DispatchTask(EventForwarder owner, media.MediaEvent arg) {
        kind = 18;
        target = owner;
        payload = arg;
    }

    /**
     * Runs in two phases. The first, under INIT_LOCK, starts periodic monitoring at most once per
     * monitor. The second, under EVENT_LOCK, turns the signal into an event entry and appends it
     * to the monitor's batch builder while the batch is below its size limit.
     */
    private final void reportInfo() {
        CuiMonitor monitor = (CuiMonitor) target;
        CuiSignal signal = (CuiSignal) payload;

        synchronized (CuiMonitor.INIT_LOCK) {
            if (!monitor.started) {
                // started is set before the enabled check. A monitor that is disabled on its first
                // call therefore never schedules itself, even if it is enabled later.
                monitor.started = true;

                if (CuiMonitor.isEnabled()) {
                    try {
                        // lets the RemoteException handler compile
                        if (false) {
                            throw (RemoteException) null;
                        }
                        // A RemoteException while reading the app ID is only reported. Start-up
                        // continues, appId keeps whatever value it had, and the task is still
                        // scheduled.
                        AdUtils manager = runtime.Services.INSTANCE.adUtils;
                        monitor.appId = AdUtils.getAppId(monitor.context);
                    } catch (RemoteException ex) {
                        ErrorConfig config = runtime.Services.INSTANCE.errorConfig;
                        ErrorReporter.create(config.context, config.versionInfo).report(ex, "CuiMonitor.gettingAppIdFromManifest");
                    }
                    monitor.startTime = info.AppInfo.INSTANCE.getStartTime(monitor.context);

                    Flag intervalKey = Flags.CUI_INTERVAL;
                    Settings settings = Settings.INSTANCE;

                    // Both the initial delay and the period come from this flag, in milliseconds.
                    // For example, 60000 makes the first run happen after 60 s and repeats it
                    // about every 60 s.
                    int interval = (Integer) settings.store.get(intervalKey);

                    Flag fixedDelayKey = Flags.CUI_FIXED_DELAY;

                    // The flag chooses between a fixed delay, measured from the end of one run to
                    // the start of the next, and a fixed rate, measured from start to start.
                    // Either way the monitor itself is the scheduled Runnable.
                    if ((Boolean) settings.store.get(fixedDelayKey))
                        ((ScheduledThreadPoolExecutor) AdExecutors.SCHEDULED).scheduleWithFixedDelay(monitor, (long) interval, (long) interval, TimeUnit.MILLISECONDS);
                    else
                        ((ScheduledThreadPoolExecutor) AdExecutors.SCHEDULED).scheduleAtFixedRate(monitor, (long) interval, (long) interval, TimeUnit.MILLISECONDS);
                }
            }
        }

        // Events are recorded only when monitoring is enabled and a signal was given. A null
        // signal still triggers the one-time start above.
        if (CuiMonitor.isEnabled() && signal != null) {
            synchronized (CuiMonitor.EVENT_LOCK) {
                Flag limitKey = Flags.CUI_MAX_EVENTS;
                Settings settings = Settings.INSTANCE;

                // This caps the batch. With a limit of 50 and 50 entries already present, the
                // signal is dropped silently; with 49 it becomes the 50th entry.
                if (((CuiEventBatch) monitor.batchBuilder.message).getEntryCount() < ((Integer) settings.store.get(limitKey))) {
                    MessageBuilder builder = CuiEvent.newBuilder();
                    int signalLevel = signal.level;
                    // Every setter below is preceded by copyOnWrite on the same builder. A field
                    // added later should follow the same sequence.
                    builder.copyOnWrite();
                    CuiEvent.setLevel((CuiEvent) builder.message, signalLevel);

                    boolean flag = signal.flag;
                    builder.copyOnWrite();
                    CuiEvent.setFlag((CuiEvent) builder.message, flag);

                    long timestamp = signal.timestamp;
                    builder.copyOnWrite();
                    CuiEvent.setTimestamp((CuiEvent) builder.message, timestamp);

                    builder.copyOnWrite();
                    CuiEvent.setPlatform((CuiEvent) builder.message);

                    String packageName = monitor.clientInfo.packageName;
                    builder.copyOnWrite();
                    CuiEvent.setPackageName((CuiEvent) builder.message, packageName);

                    String appId = monitor.appId;
                    builder.copyOnWrite();
                    CuiEvent.setAppId((CuiEvent) builder.message, appId);

                    String release = Build.VERSION.RELEASE;
                    builder.copyOnWrite();
                    CuiEvent.setOsVersion((CuiEvent) builder.message, release);

                    int sdkInt = Build.VERSION.SDK_INT;
                    builder.copyOnWrite();
                    CuiEvent.setSdkVersion((CuiEvent) builder.message, sdkInt);

                    int status = signal.status;
                    builder.copyOnWrite();
                    CuiEvent.setStatus((CuiEvent) builder.message, status);

                    int code = signal.code;
                    builder.copyOnWrite();
                    CuiEvent.setCode((CuiEvent) builder.message, code);

                    long startTime = monitor.startTime;
                    builder.copyOnWrite();
                    CuiEvent.setStartTime((CuiEvent) builder.message, startTime);

                    int category = signal.category;
                    builder.copyOnWrite();
                    CuiEvent.setCategory((CuiEvent) builder.message, category);

                    String label = signal.label;
                    builder.copyOnWrite();
                    CuiEvent.setLabel((CuiEvent) builder.message, label);

                    String detail = signal.detail;
                    builder.copyOnWrite();
                    CuiEvent.setDetail((CuiEvent) builder.message, detail);

                    String key = signal.key;
                    builder.copyOnWrite();
                    CuiEvent.setKey((CuiEvent) builder.message, key);

                    // Both the raw key and its form from keyMapper are stored, so the event
                    // carries each of them.
                    String mappedKey = monitor.keyMapper.map(signal.key);
                    builder.copyOnWrite();
                    CuiEvent.setMappedKey((CuiEvent) builder.message, mappedKey);

                    String source = signal.source;
                    builder.copyOnWrite();
                    CuiEvent.setSource((CuiEvent) builder.message, source);

                    String sessionId = signal.sessionId;
                    builder.copyOnWrite();
                    CuiEvent.setSessionId((CuiEvent) builder.message, sessionId);

                    String requestId = signal.requestId;
                    builder.copyOnWrite();
                    CuiEvent.setRequestId((CuiEvent) builder.message, requestId);

                    String extra = signal.extra;
                    builder.copyOnWrite();
                    CuiEvent.setExtra((CuiEvent) builder.message, extra);

                    long duration = signal.duration;
                    builder.copyOnWrite();
                    CuiEvent.setDuration((CuiEvent) builder.message, duration);

                    Flag listKey = Flags.CUI_INCLUDE_ATTRIBUTES;

                    // The monitor's attribute list is attached only when this flag is true;
                    // otherwise the event has no attributes.
                    if ((Boolean) settings.store.get(listKey)) {
                        List attributes = monitor.attributes;
                        builder.copyOnWrite();
                        CuiEvent.setAttributes((CuiEvent) builder.message, attributes);
                    }

                    // The built event is wrapped in an entry and appended to the monitor's shared
                    // batch builder. This mutation happens inside EVENT_LOCK.
                    MessageBuilder outer = monitor.batchBuilder;
                    MessageBuilder entryBuilder = CuiEventEntry.newBuilder();
                    entryBuilder.copyOnWrite();
                    CuiEventEntry.setEvent((CuiEventEntry) entryBuilder.message, (CuiEvent) builder.build());
                    outer.copyOnWrite();
                    CuiEventBatch.addEntry((CuiEventBatch) outer.message, (CuiEventEntry) entryBuilder.build());
                }
            }
        }
    }

    @Override
    public final void run() {
        boolean flag;

        // Every kind from 0 to 20 has its own case. Kind 21, and any other value, reaches the
        // default branch.
        switch (kind) {
            case 0: {
                PurchaseClientImpl owner = (PurchaseClientImpl) target;
                ResultListener arg = (ResultListener) payload;

                androidx.fragment.app.a0_2 logger = owner.logger;

                // The failure is logged before the listener hears of it, and the listener gets no
                // result list.
                BillingError failure = BillingErrors.SERVICE_TIMEOUT;
                logger.i(billinglog.EventFactory.createEvent(24, 8, failure));

                arg.onResult(failure, null);
                break;
            }

            case 3: {
                tagging.TaggingBridge owner = (tagging.TaggingBridge) target;
                String arg = (String) payload;

                // The URL is parsed first so that, if appending the click signal throws, the
                // unmodified URI is still opened below.
                Uri uri = Uri.parse(arg);

                try {
                    uri = owner.signalAppender.appendClickSignal(uri, owner.context, owner.view, null);
                } catch (SignalException ex) {
                    AdLog.warn("Failed to append the click signal to URL: ", ex);
                    ErrorConfig config = runtime.Services.INSTANCE.errorConfig;
                    ErrorReporter.create(config.context, config.versionInfo).report(ex, "TaggingLibraryJsInterface.recordClick");
                }

                // The URL is opened whether or not the signal was appended. On failure this opens
                // the original string.
                owner.urlHandler.open(uri.toString(), null);
                break;
            }

            case 1: {
                Initializer owner = (Initializer) target;
                Context arg = (Context) payload;

                // initialize runs while owner.lock is held, so it cannot overlap other code that
                // synchronizes on the same lock.
                synchronized (owner.lock) {
                    owner.initialize(arg);
                }
                break;
            }

            case 2: {
                common.LaunchRequest owner = (common.LaunchRequest) target;
                ExecutorService arg = (ListeningExecutor) payload;

                runtime.Services services = runtime.Services.INSTANCE;

                // When canLaunch reports false, launch is called directly on the current thread.
                // Only when canLaunch reports true is the work handed to the supplied executor as
                // a CommonTask with kind 4.
                if (!services.launcher.canLaunch(owner.context, owner.data, owner.options)) {
                    Context context = owner.context;
                    services.launcher.launch(context, owner.data, owner.options);
                } else {
                    arg.execute(new common.CommonTask(owner, 4));
                }
                break;
            }

            case 4: {
                internal.EventRelay owner = (internal.EventRelay) target;
                EventData arg = (EventData) payload;

                int apiLevel = Versions.API_LEVEL;

                PlayerWrapper wrapper = (PlayerWrapper) owner.source;
                AdMediaPlayer player = wrapper.player;
                int version = AdMediaPlayer.VERSION;

                // The dispatcher is reached through the player wrapper in owner.source. The cast
                // fails if source is some other type.
                EventDispatcher dispatcher = (EventDispatcher) wrapper.player.eventDispatcher;
                EventInfo eventInfo = dispatcher.newEventInfo();

                EventCallback callback = new EventCallback(eventInfo, arg, 2);
                // The event info is registered under id 1015 before the callback is queued under
                // the same id, and flush then delivers what the registry has queued.
                dispatcher.pendingEvents.put(1015, eventInfo);

                ListenerRegistry registry = dispatcher.listeners;
                registry.queueEvent(1015, callback);
                registry.flush();
                break;
            }

            case 5: {
                // The request is added to the dispatcher's queue with put, which can throw
                // InterruptedException.
                try {
                    ((RequestDispatcher) payload).queue.put((QueuedRequest) target);
                } catch (InterruptedException ex) {
                    // If interrupted, the request is not queued, and the interrupt flag is
                    // restored so code further up the thread can still see it.
                    Thread.currentThread().interrupt();
                }
                break;
            }

            case 6: {
                ContentFetcher owner = (ContentFetcher) payload;
                View view = (View) target;

                try {
                    // The buffer takes all of its limits from the fetcher, so each scan is bounded
                    // by the same settings as every other scan by that fetcher.
                    ContentBuffer buffer = new ContentBuffer(owner.wordLimit, owner.textLimit, owner.depthLimit, owner.viewLimit, owner.scanLimit, owner.sizeLimit, owner.countLimit, owner.extraLimit);
                    Context context = runtime.Services.INSTANCE.contextHolder.getContext();

                    // The skip-by-tag check runs only when a context exists and the fetcher has a
                    // non-empty content tag.
                    if (context != null && !TextUtils.isEmpty(owner.contentTag)) {
                        Resources resources = context.getResources();

                        Flag tagKey = Flags.CONTENT_TAG_ID_NAME;
                        Settings settings = Settings.INSTANCE;

                        // The tag key is the id resource whose name is stored in
                        // CONTENT_TAG_ID_NAME, looked up in the app's own package.
                        String tag = (String) view.getTag(resources.getIdentifier((String) settings.store.get(tagKey), "id", context.getPackageName()));

                        // A view tagged with the fetcher's own content tag is not scanned. The
                        // break leaves the switch and nothing is queued.
                        if (tag != null && tag.equals(owner.contentTag))
                            break;
                    }

                    // complete() is called on the buffer after the scan and before its size or
                    // equality is used below.
                    data.IntPair binding = owner.scanView(view, buffer);
                    buffer.complete();

                    // Nothing is queued when both counts are zero. For example, a binding of (0,0)
                    // ends here.
                    if (binding.first != 0 || binding.second != 0) {
                        int secondCount = binding.second;

                        // The loop runs once and decides whether to queue. A second count above
                        // zero, as in (0,2), queues without a duplicate check. A second count of
                        // zero with an empty buffer, as in (3,0) with size 0, queues nothing.
                        // Otherwise the buffer is queued unless an equal one is already present.
                        do {
                            if (secondCount == 0) {
                                if (buffer.size == 0)
                                    return;
                            } else if (secondCount != 0)
                                break;

                            // The duplicate check holds queue.lock, but add() below runs after the
                            // lock is released.
                            ContentQueue queue = owner.queue;

                            synchronized (queue.lock) {
                                flag = false;

                                if (queue.items.contains(buffer))
                                    flag = true;

                            }

                            if (flag)
                                return;
                        } while (false);

                        owner.queue.add(buffer);
                    }
                } catch (Exception ex) {
                    // Any exception from the scan or the queue is logged and reported here and not
                    // rethrown, so the posting thread is unaffected.
                    AdLog.error("Exception in fetchContentOnUIThread", ex);
                    ErrorConfig config = runtime.Services.INSTANCE.errorConfig;
                    ErrorReporter.create(config.context, config.versionInfo).report(ex, "ContentFetchTask.fetchContent");
                }
                break;
            }

            case 7: {
                JavascriptEngine owner = (JavascriptEngine) target;
                String arg = (String) payload;

                owner.webView.loadUrl(arg);
                break;
            }

            case 8: {
                JavascriptFactory owner = (JavascriptFactory) target;
                EngineCallback arg = (EngineCallback) payload;

                // This start time is shared with the load listener, the jsLoaded handler and the
                // timeout task, so each of them measures from the same moment.
                long startTime = runtime.Services.INSTANCE.clock.now();

                // One list is handed to both the load listener and the timeout task, so the two
                // see the same contents.
                final ArrayList list = new ArrayList();

                final JavascriptEngine engine;

                try {
                    DebugLog.trace("loadJavascriptEngine > Before createJavascriptEngine");
                    // If the engine cannot be created, the failure is reported, the callback's
                    // onFailure runs, and no handlers or timeout are set up.
                    engine = new JavascriptEngine(owner.context, owner.config, null);
                    DebugLog.trace("loadJavascriptEngine > After createJavascriptEngine");
                } catch (Throwable ex) {
                    AdLog.error("Error creating webview.", ex);
                    ErrorConfig config = runtime.Services.INSTANCE.errorConfig;
                    ErrorReporter.create(config.context, config.versionInfo).report(ex, "SdkJavascriptFactory.loadJavascriptEngine");
                    arg.onFailure();
                    break;
                }

                DebugLog.trace("loadJavascriptEngine > Before setting new engine loaded listener");
                // The load listener is installed on the engine's view client before any content is
                // loaded, so a load that finishes quickly is still observed.
                EngineLoadedListener loadedListener = new EngineLoadedListener(owner, list, startTime, arg, engine);

                EngineViewClient viewClient = engine.webView.getViewClient();
                LoadListenerAdapter adapter = new LoadListenerAdapter(loadedListener);
                ((EngineViewClientImpl) viewClient).loadListener = adapter;

                DebugLog.trace("loadJavascriptEngine > Before registering GmsgHandler for /jsLoaded");
                JsLoadedHandler jsLoadedHandler = new JsLoadedHandler(owner, startTime, arg, engine);
                EngineMessageHandler loadedMessageHandler = new EngineMessageHandler(engine, jsLoadedHandler);
                // Message handlers for /jsLoaded and /requestReload are registered before loading
                // starts. Each is wrapped in an EngineMessageHandler bound to this engine.
                engine.webView.addMessageHandler("/jsLoaded", loadedMessageHandler);

                // The reload handler is built with this holder, and holder.value is then set to
                // that same handler, so the handler can reach its own instance through the holder.
                final ReferenceHolder holder = new ReferenceHolder(9);
                ReloadHandler reloadHandler = new ReloadHandler(owner, engine, holder);
                holder.value = reloadHandler;

                DebugLog.trace("loadJavascriptEngine > Before registering GmsgHandler for /requestReload");
                EngineMessageHandler reloadMessageHandler = new EngineMessageHandler(engine, reloadHandler);
                engine.webView.addMessageHandler("/requestReload", reloadMessageHandler);

                DebugLog.trace("loadJavascriptEngine > javascriptPath: " + owner.javascriptPath);

                // The path chooses how the engine is loaded. A path ending in .js is wrapped in a
                // minimal HTML page that loads it with a script tag. A path starting with <html>
                // is loaded as HTML. Anything else goes to a kind 7 task, which calls loadUrl.
                // Every one of these is posted to the UI thread rather than run here.
                if (owner.javascriptPath.endsWith(".js")) {
                    DebugLog.trace("loadJavascriptEngine > Before newEngine.loadJavascript");
                    String html = String.format("<!DOCTYPE html><html><head><script src=\"%s\"></script></head><body></body></html>", owner.javascriptPath);
                    JavascriptEngine.runOnUiThread(new DeferredTask(engine, html));
                    DebugLog.trace("loadJavascriptEngine > After newEngine.loadJavascript");
                } else if (owner.javascriptPath.startsWith("<html>")) {
                    DebugLog.trace("loadJavascriptEngine > Before newEngine.loadHtml");
                    String html = owner.javascriptPath;
                    JavascriptEngine.runOnUiThread(new HtmlLoadTask(engine, html));
                    DebugLog.trace("loadJavascriptEngine > After newEngine.loadHtml");
                } else {
                    DebugLog.trace("loadJavascriptEngine > Before newEngine.loadHtmlWrapper");
                    String html = owner.javascriptPath;
                    // This builds a kind 7 DispatchTask, whose run calls engine.webView.loadUrl
                    // with this string.
                    JavascriptEngine.runOnUiThread(new DispatchTask(engine, html));
                    DebugLog.trace("loadJavascriptEngine > After newEngine.loadHtmlWrapper");
                }

                DebugLog.trace("loadJavascriptEngine > Before calling ADMOB_UI_HANDLER.postDelayed");
                Handler handler = AdUtils.UI_HANDLER;
                LoadTimeoutTask timeoutTask = new LoadTimeoutTask(owner, arg, engine, list, startTime);
                Flag timeoutKey = Flags.JS_ENGINE_LOAD_TIMEOUT;
                Settings settings = Settings.INSTANCE;
                // The timeout task is posted to the UI handler with the flag value as its delay in
                // milliseconds. For example, 15000 makes it run 15 s after this point.
                handler.postDelayed(timeoutTask, (long) ((Integer) settings.store.get(timeoutKey)));
                break;
            }

            case 9: {
                VideoCommandSender owner = (VideoCommandSender) target;
                Map arg = (Map) payload;

                // The whole map is sent under the command name pubVideoCmd.
                owner.commandSink.send("pubVideoCmd", arg);
                break;
            }

            case 10: {
                AttributionReporter owner = (AttributionReporter) target;
                Throwable arg = (Throwable) payload;

                // A new reporter is created for the owner's context on every call and replaces any
                // reporter stored earlier before the error is reported.
                ErrorReporter reporter = ErrorReporter.forContext(owner.context);
                owner.reporter = reporter;
                reporter.report(arg, "AttributionReporting");
                break;
            }

            // The host is passed straight to the renderer.
            case 11: {
                ((ViewRenderer) target).render((NativeAdViewHost) payload);
                break;
            }

            case 12: {
                NativeAdRenderer owner = (NativeAdRenderer) target;
                NativeAdViewHost arg = (NativeAdViewHost) payload;

                ViewGroup textureView;

                find_view:
                {
                    // Asset views are searched only when the format has video or media. The two
                    // ids are tried in order, and the first that is a ViewGroup becomes
                    // textureView; if neither matches, control falls through to the null
                    // assignment.
                    if (owner.format.hasVideo() || owner.format.hasMedia()) {
                        String[] assetIds = new String[]{"1098", "3011"};

                        for (int index = 0; index < 2; ++index) {
                            View assetView = arg.getAssetView(assetIds[index]);
                            if (assetView != null && assetView instanceof ViewGroup) {
                                textureView = (ViewGroup) assetView;
                                break find_view;
                            }
                        }
                    }

                    textureView = null;
                }

                // The context of the host's root view is used to build any media view below.
                Context context = arg.getView().getContext();

                // -2 is WRAP_CONTENT for both width and height. These params are used for a
                // primary view or a media view only when that view is positioned below.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);

                View abovBelow;
                NativeAdAssets assets = owner.assets;
                // primaryView is read while the assets object is locked, and read again under the
                // lock inside the branch.
                synchronized (assets) {
                    abovBelow = assets.primaryView;
                }

                // A primary view is positioned only when layout options exist and there is no
                // texture view. When it goes into a texture view, its layout params are left
                // unchanged.
                if (abovBelow != null) {
                    LayoutOptions options = owner.layoutOptions;
                    synchronized (assets) {
                        abovBelow = assets.primaryView;
                    }
                    if (options != null) {
                        if (textureView == null) {
                            NativeAdRenderer.applyPosition(params, options.position);
                            abovBelow.setLayoutParams(params);
                            textureView = null;
                        }
                    }
                } else if (assets.getMedia() instanceof MediaContent) {
                    // Without a primary view, media content is wrapped in a new MediaContentView
                    // built with these params. The position is applied only when there is no
                    // texture view, and the content description comes from a flag.
                    MediaContent mediaView = (MediaContent) assets.getMedia();
                    if (textureView == null) {
                        NativeAdRenderer.applyPosition(params, mediaView.position);
                        textureView = null;
                    }
                    MediaContentView mediaChildView = new MediaContentView(context, mediaView, params);
                    Flag descriptionKey = Flags.MEDIA_CONTENT_DESCRIPTION;
                    Settings settings = Settings.INSTANCE;
                    mediaChildView.setContentDescription((CharSequence) settings.store.get(descriptionKey));
                    abovBelow = mediaChildView;
                } else
                    abovBelow = null;

                // If neither a primary view nor media content is available, this placement step is
                // skipped entirely.
                if (abovBelow != null) {
                    // The view is detached from any current parent first, because Android throws
                    // if a view that already has a parent is added to another ViewGroup.
                    if (abovBelow.getParent() instanceof ViewGroup) {
                        ((ViewGroup) abovBelow.getParent()).removeView(abovBelow);
                    }
                    // A texture view has all of its children removed and receives this view as its
                    // only child.
                    if (textureView != null) {
                        textureView.removeAllViews();
                        textureView.addView(abovBelow);
                    } else {
                        // Without a texture view, the view goes into a new AdLayout with -1
                        // (MATCH_PARENT) params. The AdLayout is attached only if the host has a
                        // container; the view is registered either way.
                        RelativeLayout nativeAdContainer = new layout.AdLayout(arg.getView().getContext());
                        nativeAdContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        nativeAdContainer.addView(abovBelow);
                        FrameLayout mediaContainerView = arg.getContainer();
                        if (mediaContainerView != null) {
                            mediaContainerView.addView(nativeAdContainer);
                        }
                    }
                    // The placed view is registered under the host's media key, with the flag set
                    // to true.
                    arg.registerAsset(arg.getMediaKey(), abovBelow, true);
                }

                // The container ids are scanned in order, and the first that resolves to a
                // ViewGroup is used. container stays null if none does.
                ImmutableList containerIds = (ImmutableList) AssetIds.CONTAINER_IDS;
                int count = containerIds.size;


                ViewGroup container = null;
                for (int index = 0; index < count; ++index) {
                    View candidate = arg.getAssetView((String) containerIds.get(index));
                    if (candidate instanceof ViewGroup) {
                        container = (ViewGroup) candidate;
                        break;
                    }
                }
                // The deferred task is posted on the UI executor with the container, even when the
                // container is null.
                owner.uiExecutor.execute(new DeferredTask(owner, container));

                VideoHost overlayCallback;
                VideoTouchListener touchListener;
                // Only a found container gets content. The primary video is tried first, then the
                // secondary video if its flag allows, and otherwise the main image. Each video
                // path returns early when its video host is missing.
                if (container != null) {
                    if (owner.showVideo(container, true)) {
                        NativeAdAssets videoAssets = owner.assets;
                        if (videoAssets.getPrimaryVideo() == null) {
                            return;
                        } else {
                            overlayCallback = videoAssets.getPrimaryVideo();
                            touchListener = new VideoTouchListener(arg, container);
                        }
                    } else {
                        Flag secondaryKey = Flags.SECONDARY_VIDEO_ENABLED;
                        Settings settings = Settings.INSTANCE;
                        // The secondary video is tried only when SECONDARY_VIDEO_ENABLED is true
                        // and showVideo accepts the container without the primary option.
                        if ((Boolean) settings.store.get(secondaryKey) && owner.showVideo(container, false)) {
                            NativeAdAssets videoAssets = owner.assets;
                            if (videoAssets.getSecondaryVideo() == null) {
                                return;
                            } else {
                                overlayCallback = videoAssets.getSecondaryVideo();
                                touchListener = new VideoTouchListener(arg, container);
                            }
                        } else {
                            // The image path clears the container first. The container is
                            // therefore left empty when any of the later checks returns early.
                            container.removeAllViews();

                            Context imageContext = null;
                            View rootView = arg.getView();
                            if (rootView != null) {
                                imageContext = rootView.getContext();
                            }

                            if (imageContext == null) {
                                return;
                            } else {
                                // The method stops without adding an image when there is no image
                                // source, no drawable, or a drawable that unwraps to null.
                                ImageSource image = owner.imageProvider.getImage();
                                if (image == null) {
                                    return;
                                } else {
                                    wrap.Wrapped wrappedDrawable = null;
                                    try {
                                        // lets the RemoteException handler compile
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        wrappedDrawable = image.getDrawable();
                                    } catch (RemoteException ex) {
                                        AdLog.notice("Could not get main image drawable");
                                    }

                                    if (wrappedDrawable == null) {
                                        return;
                                    } else {
                                        Drawable drawable = (Drawable) wrap.Wrappings.unwrap(wrappedDrawable);
                                        if (drawable == null) {
                                            return;
                                        } else {
                                            ImageView imageView = new ImageView(imageContext);
                                            imageView.setImageDrawable(drawable);
                                            wrap.Wrapped wrappedScaleType = arg.getScaleType();
                                            android.widget.ImageView.ScaleType scaleType;
                                            // A custom scale type is used only when the host
                                            // supplies one and CUSTOM_SCALE_TYPE_ENABLED is true;
                                            // in every other case the renderer's default is used.
                                            if (wrappedScaleType != null) {
                                                Flag scaleKey = Flags.CUSTOM_SCALE_TYPE_ENABLED;
                                                Settings scaleSettings = Settings.INSTANCE;
                                                if ((Boolean) scaleSettings.store.get(scaleKey)) {
                                                    scaleType = (android.widget.ImageView.ScaleType) wrap.Wrappings.unwrap(wrappedScaleType);
                                                } else {
                                                    scaleType = NativeAdRenderer.DEFAULT_SCALE_TYPE;
                                                }
                                            } else {
                                                scaleType = NativeAdRenderer.DEFAULT_SCALE_TYPE;
                                            }

                                            // The image fills the container with -1 (MATCH_PARENT)
                                            // params. The return after it means the image path
                                            // never attaches a touch listener.
                                            imageView.setScaleType(scaleType);
                                            imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                                            container.addView(imageView);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // This is reached only on the two video paths. It attaches the touch listener
                    // for the host and container to the chosen video host.
                    overlayCallback.attach(touchListener);
                }
                break;
            }

            case 13: {
                SignalProvider owner = (SignalProvider) target;
                SignalCallback arg = (SignalCallback) payload;

                try {
                    // lets the RemoteException handler compile
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // getSignals is called on this thread and its result goes straight to the
                    // callback. A RemoteException is only logged, and the callback is then not
                    // called.
                    arg.onSignals(owner.getSignals());
                } catch (RemoteException ex) {
                    AdLog.error("", ex);
                }
                break;
            }

            // The error is forwarded unchanged to the load callbacks' ad listener.
            case 14: {
                ((AdLoadRelay) target).callbacks.adListener.onAdFailed((ErrorInfo) payload);
                break;
            }

            // The error is forwarded unchanged to the show callbacks' error listener.
            case 15: {
                ((AdShowRelay) target).callbacks.errorListener.onAdFailed((ErrorInfo) payload);
                break;
            }

            case 16: {
                reportInfo();
                break;
            }

            // Destroys the WebView that was captured when the task was constructed.
            case 17: {
                ((WebView) target).destroy();
                break;
            }

            case 18: {
                EventForwarder owner = (EventForwarder) target;
                media.MediaEvent arg = (media.MediaEvent) payload;

                int apiLevel = Versions.API_LEVEL;

                // Works like case 4, but registers and queues under id 1032 with an EventNotifier.
                EventDispatcher dispatcher = (EventDispatcher) ((PlayerWrapper) owner.source).player.eventDispatcher;
                EventInfo eventInfo = dispatcher.newEventInfo();

                EventNotifier notifier = new EventNotifier(eventInfo, arg);
                dispatcher.pendingEvents.put(1032, eventInfo);

                ListenerRegistry registry = dispatcher.listeners;
                registry.queueEvent(1032, notifier);
                registry.flush();
                break;
            }

            case 19: {
                appset.AppSetIdStore owner = (appset.AppSetIdStore) target;
                tasks.CompletionSource arg = (tasks.CompletionSource) payload;

                // The stored ID and its expiration are read before deciding whether a new ID is
                // needed.
                SharedPreferences shared = appset.AppSetIdStore.getPreferences(owner.context);
                String appSetId = shared.getString("app_set_id", null);
                long expirationTime = owner.getExpirationTime();

                appset.AppSetException exception = null;

                // A new ID is made when none is stored or the current time is past expiration. For
                // example, with an expiration of 1000 and a current time of 1500, a fresh random
                // UUID replaces the old ID.
                if (appSetId == null || System.currentTimeMillis() > expirationTime) {
                    appSetId = UUID.randomUUID().toString();

                    try {
                        Context context = owner.context;
                        // commit() writes synchronously and returns false on failure. A failure is
                        // turned into an AppSetException, which skips the refresh and the time
                        // write.
                        if (!appset.AppSetIdStore.getPreferences(context).edit().putString("app_set_id", appSetId).commit()) {
                            Log.e("AppSet", "Failed to store app set ID generated for App " + context.getPackageName());
                            throw new appset.AppSetException("Failed to store the app set ID.");
                        }
                        // refresh runs after the new ID is stored and before the creation time is
                        // written.
                        appset.AppSetIdStore.refresh(context);

                        Context storeContext = owner.context;
                        SharedPreferences preferences = appset.AppSetIdStore.getPreferences(storeContext);
                        long currentTimeMillis = System.currentTimeMillis();
                        // If this write fails, the new ID stays stored but the outcome still
                        // fails, because the exception is caught below.
                        if (!preferences.edit().putLong("app_set_id_creation_time", currentTimeMillis).commit()) {
                            Log.e("AppSet", "Failed to store app set ID creation time for App " + storeContext.getPackageName());
                            throw new appset.AppSetException("Failed to store the app set ID creation time.");
                        }
                    } catch (appset.AppSetException ex) {
                        exception = ex;
                    }
                } else {
                    try {
                        appset.AppSetIdStore.refresh(owner.context);
                    } catch (appset.AppSetException ex) {
                        exception = ex;
                    }
                }

                // The outcome either fails with the first AppSetException or completes with the
                // ID, which is new or reused, paired with 1.
                if (exception != null)
                    arg.outcome.fail(exception);
                else {
                    ids.IdInfo result = new ids.IdInfo(appSetId, 1);
                    arg.outcome.complete(result);
                }
                break;
            }

            case 20:
                // A canceled antecedent cancels this step's outcome without calling the step's
                // function.
                if (((tasks.AsyncResult) target).isCanceled())
                    ((tasks.ChainedStep) payload).outcome.cancel();
                else {
                    Object result;
                    try {
                        // The function receives the antecedent task itself, not its value.
                        result = ((tasks.ChainedStep) payload).function.apply((tasks.AsyncResult) target);
                    } catch (tasks.WrappedException ex) {
                        // A WrappedException is unwrapped when its cause is an Exception;
                        // otherwise the wrapper itself becomes the failure.
                        if (ex.getCause() instanceof Exception)
                            ((tasks.ChainedStep) payload).outcome.fail((Exception) ex.getCause());
                        else
                            ((tasks.ChainedStep) payload).outcome.fail(ex);
                        // These returns skip the complete call below, so the outcome is settled
                        // exactly once.
                        return;
                    } catch (Exception ex) {
                        ((tasks.ChainedStep) payload).outcome.fail(ex);
                        return;
                    }
                    ((tasks.ChainedStep) payload).outcome.complete(result);
                }
                break;

            // Handles kind 21. The entry's lock is held while it is checked and completed.
            default: {
                synchronized (((tasks.ListenerEntry) payload).lock) {
                    Object listener;
                    // A null listener means there is nothing to notify, and the value is not read.
                    // Otherwise the listener is treated as a ChainedStep, and its outcome
                    // completes with the task's value.
                    if ((listener = ((tasks.ListenerEntry) payload).listener) != null) {
                        Object result = ((tasks.AsyncResult) target).getValue();
                        ((tasks.ChainedStep) listener).outcome.complete(result);
                    }
                }
                break;
            }
        }
    }

}
