/*
 * Builds and holds the per-ad dependency graph for ad loading. The constructor creates every
 * provider in dependency order. It combines app-wide providers from the parent AppComponent,
 * per-request values from the DataSource and per-ad view state from the AdViewHolder. Listener
 * sets are assembled with SetFactory builders that merge the parent's listener providers with
 * local ones, and each set feeds one handler. The overridden getters read from these providers,
 * while the two snapshot methods and createWebViewBridge build new objects on each call, each
 * obtaining a HeaderInjector from buildSharedListeners.
 */
package ads.adapter.loading;

import android.content.Context;
import android.view.View;

import ads.api.events.AppEventListener;
import ads.api.formats.WebViewInjector;
import ads.api.formats.listeners.ImpressionListener;

import com.google.android.gms.internal.ads.zzazo;

import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;

import util.inject.Preconditions;

public final class ServiceComponent extends BaseServiceComponent {
    public Provider<RenderHandler> renderProvider;
    /**
     * Per-ad source of the view, context reference, bridge and ad info. Many factories take it,
     * and createWebViewBridge and buildSharedListeners read its fields directly.
     */
    public final AdViewHolder adViewHolder;
    public Provider<ConnectionHandler> connectionProvider;
    public Provider<RequestInfo> requestProvider;
    /**
     * App-level component. Every provider reached as parentComponent.x or parentComponent.shared.x
     * comes from here and is not built by this class.
     */
    public final AppComponent parentComponent;
    public Provider<GmsClient> gmsClientProvider;
    public Provider<ListenerPair<AdLifecycleListener>> rewardProvider;
    public Provider<ListenerPair<AdLifecycleListener>> appOpenProvider;
    public Provider<BridgeHandle> bridgeProvider;
    /**
     * Assigned an empty DelegatingProvider in the constructor; it receives its delegate only after
     * the session factories that depend on it have been built.
     */
    public Provider<MessageHandler> messageProvider;
    public Provider<HostInfo> hostProvider;
    /**
     * Raw Provider; the interstitial and bidder providers are both built from it together with
     * sessionHolder.
     */
    public Provider storageProvider;
    public Provider<ListenerPair<AdEventListener>> headerListener;
    public Provider<ListenerPair<TrackingListener>> trackingProvider;
    public Provider<TrackingData> dataProvider;
    public Provider<Reporter> reporterProvider;
    public Provider<ScriptHandler> scriptProvider;
    public Provider<ContextReference> contextReferenceProvider;
    public Provider<ListenerPair<ClickListener>> bidderProvider;
    public Provider<AdRequestTracker> adRequestProvider;
    public Provider<AdInfo> sdkProvider;
    public Provider<AdSession> sessionProvider;
    public Provider<EventSource> eventSourceProvider;
    public Provider<Set<ListenerPair<AdEventListener>>> adEventListeners;
    public final BridgeFactory cacheModule;
    public final SignalBuilder networkModule;
    public Provider<AdapterState> adapterProvider;
    public Provider<FormatHandler> formatProvider;
    public Provider<View> viewProvider;
    public Provider<Set<ListenerPair<CacheListener>>> cacheListeners;
    public Provider<Inspector> inspectorProvider;
    public Provider<Set<ListenerPair<ReceiverListener>>> allReceiverListeners;
    public Provider<Set<ListenerPair<NativeListener>>> nativeListeners;
    /**
     * Per-request data source. createWebViewBridge and buildSharedListeners call the static
     * provide methods on it directly instead of going through requestProvider, deviceProvider or
     * userAgentProvider.
     */
    public final DataSource contextModule;
    public Provider<CacheManager> cacheManager;
    public Provider<Set<ListenerPair<FrameListener>>> frameListeners;
    public Provider<HeaderInjector> headerInjector;
    public Provider<Set<ListenerPair<InAppListener>>> inAppListeners;
    public Provider<TaskExecutor> executorProvider;
    public Provider<KeyStoreHandle> keyStoreProvider;
    public Provider<Set<ListenerPair<ClickListener>>> clickListeners;
    /**
     * Created by a field initializer, so it already exists when the constructor body passes it to
     * the interstitial, bidder and impression listener factories.
     */
    public final ScopeHolder sessionHolder = new ScopeHolder();
    /**
     * Also created by a field initializer, which makes it available to HeaderListenerFactory in
     * the constructor.
     */
    public final EventDispatcher mEventDispatcher = new EventDispatcher();
    public Provider<AdTask> taskProvider;
    public Provider<WebViewController> webViewProvider;
    public Provider<Pinger> pingerProvider;
    public Provider<RequestStore> requestStoreProvider;
    public Provider<Set<ListenerPair<ReceiverListener>>> receiverListeners;
    public Provider<DeviceInfo> deviceProvider;
    public Provider<ListenerPair<CacheListener>> cacheProvider;
    public Provider<ListenerPair<AdEventObserver>> eventListenerProvider;
    public Provider<Set<ListenerPair<AdEventObserver>>> eventListeners;
    public Provider<AdValidator> validatorProvider;
    public Provider<ListenerPair<ImpressionListener>> impressionProvider;
    public Provider<Set<ListenerPair<ImpressionListener>>> impressionListeners;
    public Provider<Set<ListenerPair<AppEventListener>>> appEventListeners;
    public Provider<WebViewInjector> webViewInjector;
    public Provider pluginProvider;
    public Provider<ListenerPair<NativeListener>> nativeProvider;
    public Provider<PingHandler> pingProvider;
    public Provider<WebViewClientModule> webViewClientProvider;
    public Provider<StorageConfig> storageModule;
    public Provider<String> userAgentProvider;
    public Provider<AdLoader> adLoaderProvider;
    public Provider<ListenerPair<ClickListener>> trackerProvider;
    public Provider<ListenerPair<BannerListener>> bannerProvider;
    public Provider<Set<ListenerPair<BannerListener>>> bannerListeners;
    public Provider<JSONObject> jsonProvider;
    public Provider<Set<ListenerPair<ClickListener>>> trackerListeners;
    public Provider<AdSignals> signalsProvider;
    public Provider<AdSettings> settingsProvider;
    public Provider<ListenerPair<AdEventListener>> interstitialProvider;
    public Provider<Set<ListenerPair<AdEventListener>>> extraParamsFactoryProvider;
    public Provider<ListenerPair<AdLifecycleListener>> appEventProvider;
    public Provider<ListenerPair<AdLifecycleListener>> overlayProvider;
    public Provider<Set<ListenerPair<AdLifecycleListener>>> overlayListeners;
    public Provider<AdConfig> configProvider;
    public Provider<Set<ListenerPair<TrackingListener>>> trackingListeners;
    public Provider<Set<ListenerPair<AdLifecycleListener>>> allListeners;
    public Provider<EventScheduler> scheduleProvider;
    public Provider<AdLogger> loggerProvider;
    public Provider<ListenerPair<ClickListener>> trackerProvider2;
    public Provider<ListenerPair<ClickListener>> clickProvider;
    public Provider<FrameTimer> timerProvider;
    public Provider<ListenerPair<FrameListener>> frameProvider;
    public Provider<ListenerPair<ReceiverListener>> scriptReceiverProvider;
    public Provider<Set<ListenerPair<ReceiverListener>>> requestReceiverListeners;

    /**
     * Statement order matters here. Each factory receives provider fields by value, so a field
     * must be assigned before any later line passes it on; a field that is still null at that
     * point would be passed as null.
     */
    public ServiceComponent(AppComponent parentComponent, DataSource contextModule, AdViewHolder adViewHolder, ComponentCache componentCache) {
        this.parentComponent = parentComponent;
        this.adViewHolder = adViewHolder;
        this.contextModule = contextModule;
        this.networkModule = new SignalBuilder();
        this.cacheModule = new BridgeFactory();
        // The chained cast stores the factory in its Provider field and also keeps a typed local.
        // requestProvider is set first because most later factories take it.
        RequestInfoFactory requestInfoFactory = (RequestInfoFactory) (this.requestProvider = new RequestInfoFactory(contextModule));
        // Storage combines the app context, this request's info and the parent's clock source.
        // Like many providers here, it is wrapped with DoubleCheck.provider, while listener
        // factories such as headerListener or bannerProvider are assigned unwrapped.
        this.storageProvider = DoubleCheck.provider(new StorageFactory(parentComponent.appContextProvider, requestInfoFactory, parentComponent.shared.clockSourceProvider));
        this.interstitialProvider = DoubleCheck.provider(new InterstitialListenerFactory(this.sessionHolder, this.storageProvider));
        this.signalsProvider = DoubleCheck.provider(new AdSignalsFactory(parentComponent.shared.signalSourceProvider));
        this.jsonProvider = DoubleCheck.provider(new JsonFactory(this.requestProvider));
        // Chain of dependencies: jsonProvider needs requestProvider, configProvider needs
        // jsonProvider, and adapterProvider and settingsProvider need configProvider. These lines
        // must keep this order.
        this.configProvider = DoubleCheck.provider(new AdConfigFactory(this.requestProvider, parentComponent.shared.sdkInfoProvider, this.jsonProvider, ConfigDefaultsHolder.INSTANCE));
        this.adapterProvider = DoubleCheck.provider(new AdapterStateFactory(parentComponent.contextProvider, this.configProvider));
        this.settingsProvider = DoubleCheck.provider(new AdSettingsFactory(this.configProvider, this.signalsProvider, (Provider) SettingsDefaultsHolder.INSTANCE));
        // requestStoreProvider feeds three collection providers (extraParamsFactoryProvider,
        // overlayListeners and requestReceiverListeners), each built with
        // ExecutorFactoryHolder.INSTANCE and jsonProvider, and it also feeds the reporter.
        this.requestStoreProvider = DoubleCheck.provider(RequestStoreFactory.create(this.signalsProvider, this.adapterProvider, parentComponent.shared.executorProvider, this.settingsProvider, parentComponent.shared.requestOptionsProvider));
        this.extraParamsFactoryProvider = DoubleCheck.provider(new ExtraParamsFactory(this.requestStoreProvider, (Provider) ExecutorFactoryHolder.INSTANCE, this.jsonProvider));
        // Unwrapped chain: ad info from the holder feeds the event source, which feeds
        // headerListener together with the shared event dispatcher.
        AdInfoFactory adInfoFactory = (AdInfoFactory) (this.sdkProvider = new AdInfoFactory(adViewHolder));
        EventSourceFactory eventSourceFactory = (EventSourceFactory) (this.eventSourceProvider = new EventSourceFactory(adInfoFactory));
        this.headerListener = new HeaderListenerFactory(this.mEventDispatcher, eventSourceFactory);

        // The two builder arguments are the number of individual providers and the number of
        // collection providers added afterwards. Here that is interstitialProvider and
        // headerListener (2), and the two parent sets plus extraParamsFactoryProvider (3). Every
        // builder below follows the same rule, so the counts have to stay in step with the adds.
        SetFactoryBuilder adEventListenersBuilder = SetFactory.builder(2, 3);
        adEventListenersBuilder.collectionProviders.add(parentComponent.primaryAdEventListeners);
        adEventListenersBuilder.collectionProviders.add(parentComponent.secondaryAdEventListeners);
        adEventListenersBuilder.individualProviders.add(this.interstitialProvider);
        adEventListenersBuilder.collectionProviders.add(this.extraParamsFactoryProvider);
        adEventListenersBuilder.individualProviders.add(this.headerListener);
        SetFactory adEventListenerSet = (SetFactory) (this.adEventListeners = adEventListenersBuilder.build());
        // The merged event-listener set goes only into cacheManager. cacheManager is read by
        // getCacheManager, by the web view client module and by the reporter.
        this.cacheManager = DoubleCheck.provider(new CacheManagerFactory(adEventListenerSet));

        this.deviceProvider = new DeviceInfoFactory(contextModule);
        ViewFactory viewFactory = (ViewFactory) (this.viewProvider = new ViewFactory(adViewHolder));
        // Every consumer of the WebViewController reads this one wrapped provider: the banner,
        // native, overlay and web-view tracker listeners, and buildSharedListeners.
        this.webViewProvider = DoubleCheck.provider(DataBundleFactory.create(parentComponent.contextProvider, this.deviceProvider, this.requestProvider, parentComponent.configRunnerProvider, viewFactory, parentComponent.shared.moduleConfigProvider));
        this.bannerProvider = new BannerListenerFactory(this.webViewProvider, (Provider) ExecutorFactoryHolder.INSTANCE);

        // Two individual providers (the parent's primary banner listener and bannerProvider) and
        // two parent collections, hence builder(2, 2).
        SetFactoryBuilder bannerListenersBuilder = SetFactory.builder(2, 2);
        bannerListenersBuilder.individualProviders.add(parentComponent.primaryBannerListener);
        bannerListenersBuilder.collectionProviders.add(parentComponent.primaryBannerListeners);
        bannerListenersBuilder.collectionProviders.add(parentComponent.secondaryBannerListeners);
        bannerListenersBuilder.individualProviders.add(this.bannerProvider);
        SetFactory bannerListenerSet = (SetFactory) (this.bannerListeners = bannerListenersBuilder.build());
        this.adRequestProvider = DoubleCheck.provider(new AdRequestTrackerFactory(bannerListenerSet));
        this.nativeProvider = new NativeListenerFactory(this.webViewProvider, (Provider) ExecutorFactoryHolder.INSTANCE);

        // Three individual providers (two parent native listeners and nativeProvider) plus two
        // parent collections.
        SetFactoryBuilder nativeListenersBuilder = SetFactory.builder(3, 2);
        nativeListenersBuilder.individualProviders.add(parentComponent.primaryNativeListener);
        nativeListenersBuilder.individualProviders.add(parentComponent.secondaryNativeListener);
        nativeListenersBuilder.collectionProviders.add(parentComponent.primaryNativeListeners);
        nativeListenersBuilder.collectionProviders.add(parentComponent.secondaryNativeListeners);
        nativeListenersBuilder.individualProviders.add(this.nativeProvider);
        SetFactory nativeListenerSet = (SetFactory) (this.nativeListeners = nativeListenersBuilder.build());
        this.formatProvider = DoubleCheck.provider(new FormatHandlerFactory(nativeListenerSet));

        // The connection handler backs the app-open listener, the click listener and the
        // connection entry in buildSharedListeners.
        this.connectionProvider = DoubleCheck.provider(new ConnectionHandlerFactory(parentComponent.contextProvider, this.sdkProvider, this.requestProvider, parentComponent.shared.sdkInfoProvider));
        this.appOpenProvider = new AppOpenListenerFactory(adViewHolder, this.connectionProvider);
        // The GMS client feeds both rewardProvider and frameProvider; these two listener providers
        // are wrapped with DoubleCheck, unlike most other single-listener providers.
        this.gmsClientProvider = DoubleCheck.provider(new GmsClientFactory(parentComponent.clientConnectionProvider, parentComponent.shared.clientSettingsProvider, this.requestProvider, parentComponent.contextProvider));
        this.rewardProvider = DoubleCheck.provider(new RewardListenerFactory(this.gmsClientProvider, (Provider) ExecutorFactoryHolder.INSTANCE));

        // builder(0, 1) makes a set drawn only from the parent's in-app listener collection.
        SetFactoryBuilder inAppListenersBuilder = SetFactory.builder(0, 1);
        inAppListenersBuilder.collectionProviders.add(parentComponent.inAppListeners);
        SetFactory inAppListenerSet = (SetFactory) (this.inAppListeners = inAppListenersBuilder.build());
        // The ping handler is shared by appEventProvider and eventListenerProvider, which both run
        // it on ExecutorFactoryHolder.INSTANCE.
        this.pingProvider = DoubleCheck.provider(new PingHandlerFactory(inAppListenerSet, this.requestProvider));
        this.appEventProvider = new PingListenerFactory(this.pingProvider, (Provider) ExecutorFactoryHolder.INSTANCE);
        this.overlayProvider = new OverlayListenerFactory(this.webViewProvider, (Provider) ExecutorFactoryHolder.INSTANCE);
        this.overlayListeners = DoubleCheck.provider(new OverlayListenersFactory(this.requestStoreProvider, (Provider) ExecutorFactoryHolder.INSTANCE, this.jsonProvider));

        // Six individual providers (two parent lifecycle listeners plus app-open, reward,
        // app-event and overlay) and three collections (two parent sets plus overlayListeners).
        SetFactoryBuilder allListenersBuilder = SetFactory.builder(6, 3);
        allListenersBuilder.individualProviders.add(parentComponent.primaryLifecycleListener);
        allListenersBuilder.individualProviders.add(parentComponent.secondaryLifecycleListener);
        allListenersBuilder.collectionProviders.add(parentComponent.primaryLifecycleListeners);
        allListenersBuilder.collectionProviders.add(parentComponent.secondaryLifecycleListeners);
        allListenersBuilder.individualProviders.add(this.appOpenProvider);
        allListenersBuilder.individualProviders.add(this.rewardProvider);
        allListenersBuilder.individualProviders.add(this.appEventProvider);
        allListenersBuilder.individualProviders.add(this.overlayProvider);
        allListenersBuilder.collectionProviders.add(this.overlayListeners);
        SetFactory allListenerSet = (SetFactory) (this.allListeners = allListenersBuilder.build());
        // adLoaderProvider is read by getAdLoader, by both snapshot methods and by renderProvider
        // further down, so it must exist before the render handler is built.
        this.adLoaderProvider = DoubleCheck.provider(new AdLoaderFactory(allListenerSet));

        // Chain from task to cache listener to cache-listener set to executorProvider. That
        // TaskExecutor is separate from parentComponent.shared.executorProvider; both the session
        // factory and createWebViewBridge take both executors.
        this.taskProvider = DoubleCheck.provider(new AdTaskFactory(this.requestProvider, parentComponent.configRunnerProvider));
        this.cacheProvider = new CacheListenerFactory(this.taskProvider, (Provider) ExecutorFactoryHolder.INSTANCE);

        SetFactoryBuilder cacheListenersBuilder = SetFactory.builder(1, 1);
        cacheListenersBuilder.collectionProviders.add(parentComponent.cacheListeners);
        cacheListenersBuilder.individualProviders.add(this.cacheProvider);
        SetFactory cacheListenerSet = (SetFactory) (this.cacheListeners = cacheListenersBuilder.build());
        this.executorProvider = DoubleCheck.provider(new TaskExecutorFactory(cacheListenerSet));
        this.eventListenerProvider = new EventObserverFactory(this.pingProvider, (Provider) ExecutorFactoryHolder.INSTANCE);

        SetFactoryBuilder eventListenersBuilder = SetFactory.builder(1, 1);
        eventListenersBuilder.collectionProviders.add(parentComponent.eventObservers);
        eventListenersBuilder.individualProviders.add(this.eventListenerProvider);
        SetFactory eventListenerSet = (SetFactory) (this.eventListeners = eventListenersBuilder.build());
        this.scheduleProvider = DoubleCheck.provider(new EventSchedulerFactory(eventListenerSet));
        // The render handler combines request info, the ad loader and the event scheduler. It
        // backs clickListeners, receiverListeners and the render entry in buildSharedListeners.
        this.renderProvider = DoubleCheck.provider(new RenderHandlerFactory(this.requestProvider, this.adLoaderProvider, this.scheduleProvider));
        // The bidder uses the same sessionHolder and storageProvider as the interstitial listener.
        this.bidderProvider = DoubleCheck.provider(new BidderFactory(this.sessionHolder, this.storageProvider));
        this.pingerProvider = DoubleCheck.provider(new PingerFactory(this.adRequestProvider));
        // The impression listener reaches the ad request tracker through pingerProvider and shares
        // sessionHolder with the bidder.
        this.impressionProvider = new ImpressionListenerFactory(this.sessionHolder, this.pingerProvider);

        SetFactoryBuilder impressionListenersBuilder = SetFactory.builder(1, 1);
        impressionListenersBuilder.collectionProviders.add(parentComponent.impressionListeners);
        impressionListenersBuilder.individualProviders.add(this.impressionProvider);
        SetFactory impressionListenerSet = (SetFactory) (this.impressionListeners = impressionListenersBuilder.build());
        this.validatorProvider = DoubleCheck.provider(new AdValidatorFactory(impressionListenerSet));

        // A set drawn only from the parent's app-event collection; it feeds the logger that the
        // snapshots receive.
        SetFactoryBuilder appEventListenersBuilder = SetFactory.builder(0, 1);
        appEventListenersBuilder.collectionProviders.add(parentComponent.appEventListeners);
        SetFactory appEventListenerSet = (SetFactory) (this.appEventListeners = appEventListenersBuilder.build());
        this.loggerProvider = DoubleCheck.provider(new AdLoggerFactory(appEventListenerSet));
        this.frameProvider = DoubleCheck.provider(new FrameListenerFactory(this.gmsClientProvider, (Provider) ExecutorFactoryHolder.INSTANCE));

        // builder(1, 0): the frame set holds frameProvider alone and has no collection providers.
        SetFactoryBuilder frameListenersBuilder = SetFactory.builder(1, 0);
        frameListenersBuilder.individualProviders.add(this.frameProvider);
        SetFactory frameListenerSet = (SetFactory) (this.frameListeners = frameListenersBuilder.build());
        this.timerProvider = DoubleCheck.provider(new FrameTimerFactory(frameListenerSet));

        // Both the click listener collection and the receiver listener collection are built from
        // adViewHolder and renderProvider.
        this.clickListeners = new ClickListenersFactory(adViewHolder, this.renderProvider);
        this.clickProvider = new ClickListenerFactory(adViewHolder, this.connectionProvider);
        this.trackerProvider = new TrackerFactory(adViewHolder, parentComponent.appContextProvider, parentComponent.shared.sdkInfoProvider, this.requestProvider, parentComponent.appSettingsProvider);
        this.trackerProvider2 = new WebViewTrackerFactory(this.webViewProvider, (Provider) ExecutorFactoryHolder.INSTANCE);

        // Eight individual providers (the parent's primary, secondary, tertiary and additional
        // click listeners, then clickProvider, trackerProvider, bidderProvider and
        // trackerProvider2) and four collections (the three parent sets plus clickListeners).
        // buildSharedListeners repeats this 8/4 shape.
        SetFactoryBuilder trackerListenersBuilder = SetFactory.builder(8, 4);
        trackerListenersBuilder.individualProviders.add(parentComponent.primaryClickListener);
        trackerListenersBuilder.individualProviders.add(parentComponent.secondaryClickListener);
        trackerListenersBuilder.individualProviders.add(parentComponent.tertiaryClickListener);
        trackerListenersBuilder.collectionProviders.add(parentComponent.primaryClickListeners);
        trackerListenersBuilder.collectionProviders.add(parentComponent.secondaryClickListeners);
        trackerListenersBuilder.collectionProviders.add(parentComponent.tertiaryClickListeners);
        trackerListenersBuilder.individualProviders.add(parentComponent.additionalClickListener);
        trackerListenersBuilder.collectionProviders.add(this.clickListeners);
        trackerListenersBuilder.individualProviders.add(this.clickProvider);
        trackerListenersBuilder.individualProviders.add(this.trackerProvider);
        trackerListenersBuilder.individualProviders.add(this.bidderProvider);
        trackerListenersBuilder.individualProviders.add(this.trackerProvider2);
        SetFactory trackerListenerSet = (SetFactory) (this.trackerListeners = trackerListenersBuilder.build());
        // The injector built from the tracker set is used only by webViewClientProvider. The
        // methods below build their own injector with buildSharedListeners.
        this.headerInjector = new HeaderInjectorFactory(adViewHolder, trackerListenerSet);

        UserAgentFactory userAgentFactory = (UserAgentFactory) (this.userAgentProvider = new UserAgentFactory(contextModule));
        // Host info combines request info with the user agent read from contextModule.
        HostInfoFactory hostInfoFactory = (HostInfoFactory) (this.hostProvider = new HostInfoFactory(this.requestProvider, userAgentFactory));
        this.webViewClientProvider = WebViewClientModuleFactory.create(this.deviceProvider, this.requestProvider, this.cacheManager, this.headerInjector, parentComponent.webViewSettingsProvider, hostInfoFactory);
        this.contextReferenceProvider = new ContextReferenceFactory(adViewHolder);
        this.bridgeProvider = new BridgeHandleFactory(adViewHolder);
        // Created without a delegate, so that it can be passed to the session factory before the
        // message handler can exist.
        DelegatingProvider messageDelegate = (DelegatingProvider) (this.messageProvider = new DelegatingProvider<>());
        SessionFactory sessionFactory = (SessionFactory) (this.pluginProvider = new SessionFactory(this.webViewClientProvider, parentComponent.appContextProvider, this.contextReferenceProvider, this.viewProvider, this.sdkProvider, this.bridgeProvider, parentComponent.renderConfigProvider, this.executorProvider, messageDelegate, parentComponent.shared.executorProvider));
        AdSessionFactory adSessionFactory = (AdSessionFactory) (this.sessionProvider = new AdSessionFactory(adViewHolder, sessionFactory));
        // Closes a cycle: the message handler factory needs adSessionFactory, which needs
        // sessionFactory, which already holds messageDelegate. The delegate is set only here,
        // after both session factories exist.
        DelegatingProvider.setDelegate(this.messageProvider, new MessageHandlerFactory(parentComponent.appContextProvider, parentComponent.messageConfigProvider, parentComponent.appSettingsProvider, adSessionFactory));

        this.receiverListeners = new ReceiverListenersFactory(adViewHolder, this.renderProvider);
        StorageConfigFactory storageConfigFactory = (StorageConfigFactory) (this.storageModule = new StorageConfigFactory(adViewHolder, parentComponent.contextProvider, parentComponent.appSettingsProvider));
        this.scriptProvider = DoubleCheck.provider(new ScriptHandlerFactory(storageConfigFactory));
        this.scriptReceiverProvider = new ScriptReceiverFactory(adViewHolder, this.scriptProvider, (Provider) ExecutorFactoryHolder.INSTANCE);
        this.requestReceiverListeners = DoubleCheck.provider(new RequestReceiverListenersFactory(this.requestStoreProvider, (Provider) ExecutorFactoryHolder.INSTANCE, this.jsonProvider));

        // One individual provider (scriptReceiverProvider) and three collections (the parent's
        // receivers, receiverListeners and requestReceiverListeners).
        SetFactoryBuilder receiverListenersBuilder = SetFactory.builder(1, 3);
        receiverListenersBuilder.collectionProviders.add(parentComponent.receiverListeners);
        receiverListenersBuilder.collectionProviders.add(this.receiverListeners);
        receiverListenersBuilder.individualProviders.add(this.scriptReceiverProvider);
        receiverListenersBuilder.collectionProviders.add(this.requestReceiverListeners);
        SetFactory receiverListenerSet = (SetFactory) (this.allReceiverListeners = receiverListenersBuilder.build());
        this.inspectorProvider = DoubleCheck.provider(new InspectorFactory(parentComponent.appContextProvider, receiverListenerSet, this.requestProvider));
        // The key store uses cacheModule, the app context, SDK info, request info and the parent's
        // key-store config. It feeds both webViewInjector and the reporter.
        this.keyStoreProvider = DoubleCheck.provider(KeyStoreFactory.create(this.cacheModule, parentComponent.appContextProvider, parentComponent.shared.sdkInfoProvider, this.requestProvider, parentComponent.shared.keyStoreConfigProvider));
        this.webViewInjector = DoubleCheck.provider(new WebViewInjectorFactory(this.networkModule, parentComponent.appContextProvider, this.keyStoreProvider));
        this.trackingProvider = new TrackingListenerFactory(adViewHolder, parentComponent.trackingSourceProvider);

        SetFactoryBuilder trackingListenersBuilder = SetFactory.builder(1, 1);
        trackingListenersBuilder.collectionProviders.add(parentComponent.trackingListeners);
        trackingListenersBuilder.individualProviders.add(this.trackingProvider);
        SetFactory trackingListenerSet = (SetFactory) (this.trackingListeners = trackingListenersBuilder.build());
        this.dataProvider = DoubleCheck.provider(new TrackingDataFactory(trackingListenerSet));
        // Built last because it takes thirteen providers. Nine of them (format, ad request,
        // validator, inspector, request store, web view injector, cache manager, key store,
        // tracking data) are built earlier in this constructor; the other four come from the
        // parent.
        this.reporterProvider = DoubleCheck.provider(ReporterFactory.create(this.formatProvider, this.adRequestProvider, parentComponent.eventRouterProvider, this.validatorProvider, parentComponent.adStateProvider, parentComponent.shared.executorProvider, this.inspectorProvider, this.requestStoreProvider, this.webViewInjector, this.cacheManager, this.keyStoreProvider, parentComponent.shared.moduleConfigProvider, this.dataProvider));
    }

    @Override
    public final CacheManager getCacheManager() {
        return this.cacheManager.get();
    }

    @Override
    public final AdLoader getAdLoader() {
        return this.adLoaderProvider.get();
    }

    /**
     * Each call builds a new snapshot and asks buildSharedListeners for an injector. The other
     * seven values come from the providers above and the parent's ad state.
     */
    @Override
    public final AdRequestSnapshot createAdRequestSnapshot() {
        return new AdRequestSnapshot(this.formatProvider.get(), this.adLoaderProvider.get(), this.adRequestProvider.get(), buildSharedListeners(), this.parentComponent.adStateProvider.get(), this.validatorProvider.get(), this.loggerProvider.get(), this.timerProvider.get());
    }

    /**
     * Takes the same eight arguments in the same order as createAdRequestSnapshot; only the
     * snapshot type differs.
     */
    @Override
    public final SignalSnapshot createSignalSnapshot() {
        return new SignalSnapshot(this.formatProvider.get(), this.adLoaderProvider.get(), this.adRequestProvider.get(), buildSharedListeners(), this.parentComponent.adStateProvider.get(), this.validatorProvider.get(), this.loggerProvider.get(), this.timerProvider.get());
    }

    /**
     * Assembles a WebViewSession in place, following the argument order of the SessionFactory
     * wired in the constructor but resolving each value now. The client module is built from
     * contextModule directly, with buildSharedListeners instead of headerInjector and
     * adModule.webViewSettings instead of webViewSettingsProvider.
     */
    @Override
    public final AdSession createWebViewBridge() {
        WebViewClientModule webViewClientModule = new WebViewClientModule(DeviceInfoFactory.provide(this.contextModule), RequestInfoFactory.provide(this.contextModule), this.cacheManager.get(), buildSharedListeners(), this.parentComponent.adModule.webViewSettings, new HostInfo(RequestInfoFactory.provide(this.contextModule), UserAgentFactory.provide(this.contextModule)));
        Context context = this.parentComponent.appContextProvider.get();
        // The holder's context reference, view and bridge each go through checkNotNull, while
        // adInfo is passed on without one.
        ContextReference adClock = this.adViewHolder.contextReference;
        Preconditions.checkNotNull(adClock, "Cannot return null from a non-@Nullable @Provides method");
        View view = this.adViewHolder.view;
        Preconditions.checkNotNull(view, "Cannot return null from a non-@Nullable @Provides method");
        AdViewHolder adViewHolder = this.adViewHolder;
        AdInfo adInfo = adViewHolder.adInfo;
        BridgeHandle bridge = adViewHolder.bridge;
        Preconditions.checkNotNull(bridge, "Cannot return null from a non-@Nullable @Provides method");
        // The seventh argument comes from the sandbox proxy provider rather than
        // renderConfigProvider. The message provider is passed wrapped in DoubleCheck.lazy rather
        // than resolved with get().
        WebViewSession session = SessionFactory.provide(webViewClientModule, context, adClock, view, adInfo, bridge, SandboxProxyFactory.provide(this.parentComponent.sandboxProxyProvider), this.executorProvider.get(), DoubleCheck.lazy(this.messageProvider), this.parentComponent.shared.executorProvider.get());
        Preconditions.checkNotNull(session, "Cannot return null from a non-@Nullable @Provides method");
        return session;
    }

    /**
     * Builds a new listener set on each call and hands it to adViewHolder to produce the injector.
     * It adds eight single listeners and four sets in the same positions as the builder(8, 4)
     * tracker set, so the expected size 12 is 8 + 4. Here the sets are built inline from the
     * parent's registry and module rather than taken from its collection providers.
     */
    public final HeaderInjector buildSharedListeners() {
        AdViewHolder adViewHolder = this.adViewHolder;
        ListenerSetBuilder listeners = ListenerSet.builderWithExpectedSize(12);
        listeners.add(this.parentComponent.primaryClickListener.get());
        listeners.add(this.parentComponent.secondaryClickListener.get());
        listeners.add(this.parentComponent.tertiaryClickListener.get());
        // Registry listeners are created from the parent's ListenerRegistry and paired with the
        // executor from ExecutorFactory.provide().
        Set registryListeners = ListenerSetFactory.provide((ListenerRegistry) this.parentComponent.listenerRegistryProvider.get(), ExecutorFactory.provide());
        Preconditions.checkNotNull(registryListeners, "Cannot return null from a non-@Nullable @Provides method");
        listeners.addAll(registryListeners);
        Set<ListenerPair<ClickListener>> moduleListeners = this.parentComponent.adModule.clickListeners;
        Preconditions.checkNotNull(moduleListeners, "Cannot return null from a non-@Nullable @Provides method");
        listeners.addAll(moduleListeners);
        AdModule adModule = this.parentComponent.adModule;
        // Adds nothing; it occupies the third collection slot, which the tracker set fills with
        // parentComponent.tertiaryClickListeners.
        Set emptyListeners = Collections.emptySet();
        Preconditions.checkNotNull(emptyListeners, "Cannot return null from a non-@Nullable @Provides method");
        listeners.addAll(emptyListeners);
        listeners.add(this.parentComponent.additionalClickListener.get());
        RenderHandler renderHandler = this.renderProvider.get();
        // The render handler is wrapped as a one-element set on ListenerExecutors.primary, taking
        // the collection slot that clickListeners fills in the tracker set.
        Set renderListeners = Collections.singleton(new ListenerPair<>(renderHandler, ListenerExecutors.primary));
        Preconditions.checkNotNull(renderListeners, "Cannot return null from a non-@Nullable @Provides method");
        listeners.addAll(renderListeners);
        ConnectionHandler connectionHandler = this.connectionProvider.get();
        // The connection handler runs on ListenerExecutors.secondary, while the ping listener uses
        // primary and the web-view controller uses ExecutorFactory.provide().
        ListenerPair connectionListener = new ListenerPair<>(connectionHandler, ListenerExecutors.secondary);
        Preconditions.checkNotNull(connectionListener, "Cannot return null from a non-@Nullable @Provides method");
        listeners.add(connectionListener);
        Context context = this.parentComponent.appContextProvider.get();
        zzazo sdkInfo = SdkInfoFactory.provide(this.parentComponent.shared.sdkInfoSource);
        RequestInfo requestInfo = RequestInfoFactory.provide(this.contextModule);
        AppSettings appSettings = AppSettingsFactory.provide(this.parentComponent.appSettingsSource);
        // Built directly from the app context, SDK info, request info and app settings, the same
        // four sources that TrackerFactory receives in the constructor.
        ListenerPair pingListener = new ListenerPair<>(new PingClickListener(context, sdkInfo, requestInfo, appSettings), ListenerExecutors.primary);
        Preconditions.checkNotNull(pingListener, "Cannot return null from a non-@Nullable @Provides method");
        listeners.add(pingListener);
        listeners.add(this.bidderProvider.get());
        WebViewController webViewController = this.webViewProvider.get();
        ListeningExecutor executor = ExecutorFactory.provide();
        ListenerPair webViewListener = new ListenerPair<>(webViewController, executor);
        Preconditions.checkNotNull(webViewListener, "Cannot return null from a non-@Nullable @Provides method");
        listeners.add(webViewListener);
        // The finished set goes to adViewHolder.createHeaderInjector, the same holder that
        // HeaderInjectorFactory is given in the constructor.
        HeaderInjector headerInjector = adViewHolder.createHeaderInjector(listeners.build());
        Preconditions.checkNotNull(headerInjector, "Cannot return null from a non-@Nullable @Provides method");
        return headerInjector;
    }
}
