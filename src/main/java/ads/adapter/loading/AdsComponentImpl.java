/*
 * Builds the provider graph for one native ad component. The constructor creates each provider
 * from the parent AppComponent, its CoreComponent, the DataSource and the NativeAdModule, and
 * stores it in a public field. Listener bindings of one kind (click, load, impression, event, tap,
 * metadata, lifecycle, overlay, app event, video, state, pixel, visibility) are gathered with
 * SetBuilder, and each resulting set feeds one emitter provider. A NativeAdManager provider is
 * then built from several emitters, the session and the tracer. The overriding methods read these
 * finished providers to hand out emitters and to assemble AdRequestState, AdRequestResult and
 * AdRequestInfo objects.
 */
package ads.adapter.loading;

import android.content.Context;
import android.view.View;

import ads.api.events.AppEventCallback;
import ads.api.internal.ClickDelegate;
import ads.api.internal.overlay.OverlayListener;

import com.google.android.gms.internal.ads.zzazo;

import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import support.util.Checks;

/**
 * The provider fields are not final, but this class writes them only in the constructor. The
 * overriding methods read ten of them: the tap, impression, event, lifecycle, overlay, app event,
 * video and click emitters, plus rendererProvider and tokenSetProvider. Replacing one of these
 * fields after construction changes what later requests receive.
 */
public final class AdsComponentImpl extends NativeAdComponent {
    /**
     * Its providers and its core field are shared into this graph. responseEmitterProvider,
     * appContextProvider, sessionModule and core.workQueueProvider are also read again on each
     * request method call.
     */
    public final AppComponent parent;
    /**
     * Shared by the scope click binding, the scope lifecycle binding and the scope overlay
     * binding, so all three receive this one holder instance.
     */
    public final ScopeHolder actionHolder = new ScopeHolder();
    /**
     * Passed only to ApiHelperFactory, for the API click binding.
     */
    public final SignalHolder signalHolder = new SignalHolder();
    /**
     * This is the DataSource passed in as network. It feeds NetworkHelper and DataSourceHelper at
     * construction, and createAdRequestInfo reads client info, request config and the ad
     * identifier from it again on each call.
     */
    public final DataSource contextModule;
    /**
     * This is the NativeAdModule passed in as settings. createAdRequestInfo reads its adConfig and
     * assetLoader fields directly rather than through a provider.
     */
    public final NativeAdModule appModule;
    /**
     * Created in the constructor and used only by ClickDelegateFactory for loggerProvider.
     */
    public final BridgeFactory adLoaderModule;
    /**
     * Created in the constructor and used only by AdTracerFactory for tracerProvider.
     */
    public final SignalBuilder adModule;
    /**
     * Backed by a NetworkHelper over the DataSource and not wrapped in DoubleCheck.of. Many
     * factories below take it, among them JSON, HTTP, transport, device, load, impression
     * reporter, metadata, media, module lifecycle, pixel and tracer.
     */
    public Provider<AdRequestConfig> networkClientProvider;
    public Provider urlBuilderProvider;
    public Provider<ListenerBinding<AdClickListener>> adSignalProvider;
    public Provider<SignalLogger> signalLoggerProvider;
    public Provider<JSONObject> jsonProvider;
    public Provider<AdHttpClient> adHttpProvider;
    public Provider<AdRecorder> adRecordProvider;
    public Provider<AdEventTracker> eventProvider;
    public Provider<AdSession> sessionProvider;
    public Provider<Set<ListenerBinding<AdClickListener>>> adSetProvider;
    public Provider<AdConfig> configProvider;
    public Provider<ApiClient> apiClientProvider;
    public Provider<ListenerBinding<AdClickListener>> apiHelperProvider;
    public Provider<Set<ListenerBinding<AdClickListener>>> assetProvider;
    public Provider<AdClickEmitter> settingsProvider;
    public Provider<ClientInfo> clientInfoProvider;
    public Provider<View> viewProvider;
    public Provider<AdTransport> adTransportProvider;
    public Provider<ListenerBinding<AdEventListener>> adSenderProvider;
    public Provider<DeviceInfo> deviceInfoProvider;
    public Provider<ListenerBinding<AdImpressionListener>> deviceImpressionProvider;
    public Provider<Set<ListenerBinding<AdLoadListener>>> loadBindingsProvider;
    public Provider<AdLoadEmitter> loadEmitterProvider;
    public Provider<ListenerBinding<AdImpressionListener>> loadImpressionProvider;
    public Provider<ListenerBinding<AdImpressionListener>> transportImpressionProvider;
    public Provider<Set<ListenerBinding<AdImpressionListener>>> sessionImpressionsProvider;
    public Provider<Set<ListenerBinding<AdImpressionListener>>> impressionBindingsProvider;
    public Provider<AdImpressionEmitter> dataProvider;
    public Provider<ImpressionReporter> impressionReporterProvider;
    public Provider<Set<ListenerBinding<AdEventListener>>> impressionEventsProvider;
    public Provider<NativeViewInfo> nativeViewInfoProvider;
    public Provider<View> overlayViewProvider;
    public Provider<NativeRenderer> rendererProvider;
    public Provider<ListenerBinding<AdEventListener>> rendererEventProvider;
    public Provider<Set<ListenerBinding<AdEventListener>>> eventBindingsProvider;
    public Provider<AdEventEmitter> cookieProvider;
    public Provider<ListenerBinding<AdTapListener>> transportTapProvider;
    public Provider<Set<ListenerBinding<AdTapListener>>> tapBindingsProvider;
    public Provider<AdTapEmitter> loaderProvider;
    public Provider<MetadataTracker> metadataTrackerProvider;
    public Provider<ListenerBinding<AdMetadataListener>> metadataBindingProvider;
    public Provider<Set<ListenerBinding<AdMetadataListener>>> metadataBindingsProvider;
    public Provider<AdMetadataEmitter> metadataEmitterProvider;
    public Provider<ListenerBinding<AdLifecycleListener>> scopeLifecycleProvider;
    public Provider<ListenerBinding<AdLifecycleListener>> transportLifecycleProvider;
    public Provider<MediaController> mediaControllerProvider;
    public Provider<ListenerBinding<AdLifecycleListener>> mediaLifecycleProvider;
    public Provider<ListenerBinding<AdLifecycleListener>> moduleLifecycleProvider;
    public Provider<Set<ListenerBinding<AdLifecycleListener>>> lifecycleBindingsProvider;
    public Provider<AdLifecycleEmitter> errorProvider;
    public Provider<EventForwarder> tokenSetProvider;
    public Provider<ListenerBinding<OverlayListener>> scopeOverlayProvider;
    public Provider<Set<ListenerBinding<OverlayListener>>> sessionOverlaysProvider;
    public Provider<ListenerBinding<OverlayListener>> mediaOverlayProvider;
    public Provider<Set<ListenerBinding<OverlayListener>>> overlayBindingsProvider;
    public Provider<OverlayEmitter> viewabilityProvider;
    public Provider<Set<ListenerBinding<AppEventCallback>>> appEventBindingsProvider;
    public Provider<AppEventEmitter> appInfoProvider;
    public Provider<ListenerBinding<AdVideoListener>> deviceVideoProvider;
    public Provider<Set<ListenerBinding<AdVideoListener>>> videoBindingsProvider;
    public Provider<AdVideoEmitter> stickerCacheProvider;
    public Provider<ClickForwarder> clickForwarderProvider;
    public Provider<Set<ListenerBinding<AdStateListener>>> clickForwarderBindingsProvider;
    public Provider<Set<ListenerBinding<AdStateListener>>> stateBindingsProvider;
    public Provider<AdStateEmitter> stateEmitterProvider;
    public Provider<OverlayStateMonitor> overlayStateMonitorProvider;
    public Provider<Set<ListenerBinding<PixelListener>>> pixelSetProvider;
    public Provider<Set<ListenerBinding<PixelListener>>> pixelSetHolderProvider;
    public Provider<PixelEmitter> bannerProvider;
    public Provider<AdTracer> tracerProvider;
    public Provider<ClickDelegate> loggerProvider;
    public Provider<ListenerBinding<AdVisibilityListener>> visibilityBindingProvider;
    public Provider<Set<ListenerBinding<AdVisibilityListener>>> visibilityBindingsProvider;
    public Provider<AdVisibilityEmitter> measureCacheProvider;
    public Provider<NativeAdManager> adManagerProvider;

    /**
     * The order of steps matters. Each factory receives the provider objects held by fields or
     * locals at that moment, so a provider must be assigned before any later line passes it on;
     * moving a use above its assignment would hand the factory null. Many lines chain assignments,
     * storing the provider in its field and in a local alias in one expression.
     */
    public AdsComponentImpl(AppComponent parent, DataSource network, NativeAdModule settings, ComponentState state) {
        super();
        this.parent = parent;
        contextModule = network;
        appModule = settings;
        adLoaderModule = new BridgeFactory();
        adModule = new SignalBuilder();
        // The NetworkHelper is stored as networkClientProvider and also kept as a typed local for
        // ScopeTargetFactory.
        NetworkHelper networkHelper = (NetworkHelper) (networkClientProvider = new NetworkHelper(network));
        Provider<Context> appContext = parent.appContextProvider;
        Provider<TargetSettings> targetSettings = parent.core.targetSettingsProvider;
        // Through urlBuilderProvider, this scope target is shared by the click binding on the next
        // line and by the scope lifecycle binding in the lifecycle step.
        Provider scopeTarget = urlBuilderProvider = DoubleCheck.of(new ScopeTargetFactory(appContext, networkHelper, targetSettings));
        adSignalProvider = DoubleCheck.of(new ScopeClickBindingFactory(actionHolder, scopeTarget));
        Provider<SignalInput> signalInput = parent.core.signalInputProvider;
        signalLoggerProvider = DoubleCheck.of(new SignalLoggerFactory(signalInput));
        // The request JSON provider is derived from networkClientProvider. It is reused by the
        // HTTP client and by the four session binding sets (click, impression, overlay, pixel).
        Provider json = jsonProvider = DoubleCheck.of(new RequestJsonFactory(networkClientProvider));
        Provider<zzazo> sdkInfo = parent.core.sdkInfoProvider;
        // AdHttpDefaults.instance is a static factory shared across components, not a new object
        // per component.
        AdHttpDefaultsFactory httpDefaults = AdHttpDefaults.instance;
        Provider httpClient = adHttpProvider = DoubleCheck.of(new AdHttpClientFactory(networkClientProvider, sdkInfo, json, httpDefaults));
        adRecordProvider = DoubleCheck.of(new AdRecorderFactory(parent.contextProvider, httpClient));
        BackgroundExecutorFactory backgroundExecutor = BackgroundExecutors.instance;
        // The event tracker is built from the HTTP client, the signal logger and the background
        // executor factory, which is passed as a raw Provider.
        Provider eventTracker = eventProvider = DoubleCheck.of(new AdEventTrackerFactory(adHttpProvider, signalLoggerProvider, (Provider) backgroundExecutor));
        CoreComponent core = parent.core;
        // The session joins the logger, the recorder, the event tracker and the core's executor
        // and scheduler. It backs the click, impression, overlay and pixel session binding sets
        // and the ad manager, so it must exist before any of them.
        Provider session = sessionProvider = DoubleCheck.of(AdSessionFactory.create(signalLoggerProvider, adRecordProvider, core.executorProvider, eventTracker, core.schedulerProvider));
        adSetProvider = DoubleCheck.of(new SessionClickBindingsFactory(session, (Provider) MainExecutors.instance, jsonProvider));
        // Config and API client are plain factory chains from the module settings; configProvider
        // is used again by MediaControllerFactory in the lifecycle step.
        AdConfigFactory configFactory = (AdConfigFactory) (configProvider = new AdConfigFactory(settings));
        ApiClientFactory apiClientFactory = (ApiClientFactory) (apiClientProvider = new ApiClientFactory(configFactory));
        apiHelperProvider = new ApiHelperFactory(signalHolder, apiClientFactory);

        // The two counts size the lists of single providers and of set providers.
        SetProviderBuilder clickBindings = SetBuilder.builder(2, 3);
        // The click set has two single bindings and three set bindings, matching the counts (2,
        // 3). Every builder below keeps its counts equal to its add calls of each kind, so adding
        // a binding means raising the matching count.
        clickBindings.setProviders.add(parent.clickBindingsProvider);
        clickBindings.setProviders.add(parent.extraClickBindingsProvider);
        clickBindings.singleProviders.add(adSignalProvider);
        clickBindings.setProviders.add(adSetProvider);
        clickBindings.singleProviders.add(apiHelperProvider);
        // The built set is stored as assetProvider and feeds the click emitter. getSignalStore,
        // createAdRequestInfo, ClickForwarderFactory and the ad manager all reach that emitter
        // through settingsProvider.
        SetBuilder clickBindingSet = (SetBuilder) (assetProvider = clickBindings.build());
        settingsProvider = DoubleCheck.of(new AdClickEmitterFactory(clickBindingSet));

        // Client info here is a plain provider over the DataSource; createAdRequestInfo instead
        // calls DataSourceHelper.clientInfo directly on each request.
        clientInfoProvider = new DataSourceHelper(network);
        AdViewFactory viewFactory = (AdViewFactory) (viewProvider = new AdViewFactory(settings));
        // The transport backs four bindings: the event sender and the transport impression, tap
        // and lifecycle bindings. It shares parent.metadataStoreProvider with the metadata
        // tracker.
        Provider transport = adTransportProvider = DoubleCheck.of(AdTransportFactory.create(parent.contextProvider, clientInfoProvider, networkClientProvider, parent.metadataStoreProvider, viewFactory, parent.core.timeSourceProvider));
        adSenderProvider = new AdSenderFactory(transport, (Provider) MainExecutors.instance);
        // Device info backs both the device impression binding and the device video binding.
        Provider deviceInfo = deviceInfoProvider = DoubleCheck.of(new DeviceInfoFactory(parent.deviceIdentityProvider, parent.core.deviceStateProvider, networkClientProvider, parent.contextProvider));
        deviceImpressionProvider = DoubleCheck.of(new DeviceImpressionBindingFactory(deviceInfo, (Provider) MainExecutors.instance));

        // The load set holds only the parent's load bindings (counts 0, 1). The load emitter built
        // from it is then itself bound as an impression listener on the main executor.
        SetProviderBuilder loadBindings = SetBuilder.builder(0, 1);
        loadBindings.setProviders.add(parent.loadBindingsProvider);
        SetBuilder loadBindingSet = (SetBuilder) (loadBindingsProvider = loadBindings.build());
        Provider loadEmitter = loadEmitterProvider = DoubleCheck.of(new AdLoadEmitterFactory(loadBindingSet, networkClientProvider));
        loadImpressionProvider = new LoadImpressionBindingFactory(loadEmitter, (Provider) MainExecutors.instance);
        transportImpressionProvider = new TransportImpressionBindingFactory(adTransportProvider, (Provider) MainExecutors.instance);
        sessionImpressionsProvider = DoubleCheck.of(new SessionImpressionBindingsFactory(sessionProvider, (Provider) MainExecutors.instance, jsonProvider));

        // The impression set has five single bindings, including the device, load and transport
        // ones built above, and three sets, including the session impressions.
        SetProviderBuilder impressionBindings = SetBuilder.builder(5, 3);
        impressionBindings.singleProviders.add(parent.impressionBindingProvider);
        impressionBindings.singleProviders.add(parent.extraImpressionBindingProvider);
        impressionBindings.setProviders.add(parent.impressionBindingsProvider);
        impressionBindings.setProviders.add(parent.extraImpressionBindingsProvider);
        impressionBindings.singleProviders.add(deviceImpressionProvider);
        impressionBindings.singleProviders.add(loadImpressionProvider);
        impressionBindings.singleProviders.add(transportImpressionProvider);
        impressionBindings.setProviders.add(sessionImpressionsProvider);
        SetBuilder impressionBindingSet = (SetBuilder) (impressionBindingsProvider = impressionBindings.build());
        // The impression emitter (dataProvider) feeds the impression reporter, whose bindings join
        // the event set, so impressions must be wired before events.
        Provider impressionEmitter = dataProvider = DoubleCheck.of(new AdImpressionEmitterFactory(impressionBindingSet));
        Provider impressionReporter = impressionReporterProvider = DoubleCheck.of(new ImpressionReporterFactory(impressionEmitter, networkClientProvider));
        impressionEventsProvider = new ImpressionEventBindingsFactory(settings, impressionReporter);
        // The renderer is built from native view info (settings, context and server response), the
        // overlay view and the render defaults. It is bound as an event listener here and bound
        // again, with the UI executor, in createAdRequestInfo.
        nativeViewInfoProvider = new NativeViewInfoFactory(settings, parent.contextProvider, parent.serverResponseProvider);
        OverlayViewFactory overlayViewFactory = (OverlayViewFactory) (overlayViewProvider = new OverlayViewFactory(settings));
        RenderDefaultsFactory renderDefaults = RenderDefaults.instance;
        Provider renderer = rendererProvider = DoubleCheck.of(new NativeRendererFactory(nativeViewInfoProvider, parent.contextProvider, parent.core.rendererSettingsProvider, overlayViewFactory, renderDefaults));
        rendererEventProvider = new RendererEventBindingFactory(settings, renderer, (Provider) MainExecutors.instance);

        // The event set has four single bindings (two from the parent, the sender and the
        // renderer) and three sets (two from the parent and the impression events).
        SetProviderBuilder eventBindings = SetBuilder.builder(4, 3);
        eventBindings.singleProviders.add(parent.eventBindingProvider);
        eventBindings.setProviders.add(parent.eventBindingsProvider);
        eventBindings.setProviders.add(parent.extraEventBindingsProvider);
        eventBindings.singleProviders.add(parent.extraEventBindingProvider);
        eventBindings.singleProviders.add(adSenderProvider);
        eventBindings.setProviders.add(impressionEventsProvider);
        eventBindings.singleProviders.add(rendererEventProvider);
        SetBuilder eventBindingSet = (SetBuilder) (eventBindingsProvider = eventBindings.build());
        // EventForwarderFactory later wraps cookieProvider, so its forwarder reaches the overlay
        // set and AdRequestInfo.
        cookieProvider = DoubleCheck.of(new AdEventEmitterFactory(eventBindingSet));
        transportTapProvider = new TransportTapBindingFactory(adTransportProvider, (Provider) MainExecutors.instance);

        // The tap set has three singles (two from the parent and the transport) and two parent
        // sets. It feeds loaderProvider, which the request state, the result and the ad manager
        // use.
        SetProviderBuilder tapBindings = SetBuilder.builder(3, 2);
        tapBindings.singleProviders.add(parent.tapBindingProvider);
        tapBindings.singleProviders.add(parent.extraTapBindingProvider);
        tapBindings.setProviders.add(parent.tapBindingsProvider);
        tapBindings.setProviders.add(parent.extraTapBindingsProvider);
        tapBindings.singleProviders.add(transportTapProvider);
        SetBuilder tapBindingSet = (SetBuilder) (tapBindingsProvider = tapBindings.build());
        loaderProvider = DoubleCheck.of(new AdTapEmitterFactory(tapBindingSet));
        // The metadata tracker uses networkClientProvider and the parent metadata store. Its
        // binding plus the parent's set make up the metadata set (1, 1).
        Provider metadataTracker = metadataTrackerProvider = DoubleCheck.of(new MetadataTrackerFactory(networkClientProvider, parent.metadataStoreProvider));
        metadataBindingProvider = new MetadataBindingFactory(metadataTracker, (Provider) MainExecutors.instance);

        SetProviderBuilder metadataBindings = SetBuilder.builder(1, 1);
        metadataBindings.setProviders.add(parent.metadataBindingsProvider);
        metadataBindings.singleProviders.add(metadataBindingProvider);
        SetBuilder metadataBindingSet = (SetBuilder) (metadataBindingsProvider = metadataBindings.build());
        metadataEmitterProvider = DoubleCheck.of(new AdMetadataEmitterFactory(metadataBindingSet));
        // Lifecycle bindings come from the scope holder, the transport, the media controller and
        // the module. The media controller reads configProvider, so the config chain must come
        // earlier.
        scopeLifecycleProvider = DoubleCheck.of(new ScopeLifecycleBindingFactory(actionHolder, urlBuilderProvider));
        transportLifecycleProvider = new TransportLifecycleBindingFactory(adTransportProvider, (Provider) MainExecutors.instance);
        Provider<zzazo> mediaSdkInfo = parent.core.sdkInfoProvider;
        RenderDefaultsFactory mediaDefaults = RenderDefaults.instance;
        Provider mediaController = mediaControllerProvider = DoubleCheck.of(new MediaControllerFactory(parent.contextProvider, configProvider, networkClientProvider, mediaSdkInfo, mediaDefaults));
        mediaLifecycleProvider = new MediaLifecycleBindingFactory(settings, mediaController);
        Provider<zzazo> moduleSdkInfo = parent.core.sdkInfoProvider;
        moduleLifecycleProvider = new ModuleLifecycleBindingFactory(settings, parent.appContextProvider, moduleSdkInfo, networkClientProvider, parent.serverResponseProvider);

        // The lifecycle set has eight singles (four from the parent, then scope, transport, media
        // and module) and three parent sets. It feeds errorProvider, which the request state, the
        // result and createAdRequestInfo read.
        SetProviderBuilder lifecycleBindings = SetBuilder.builder(8, 3);
        lifecycleBindings.singleProviders.add(parent.lifecycleBindingProvider);
        lifecycleBindings.singleProviders.add(parent.extraLifecycleBindingProvider);
        lifecycleBindings.singleProviders.add(parent.additionalLifecycleBindingProvider);
        lifecycleBindings.setProviders.add(parent.lifecycleBindingsProvider);
        lifecycleBindings.setProviders.add(parent.extraLifecycleBindingsProvider);
        lifecycleBindings.setProviders.add(parent.additionalLifecycleBindingsProvider);
        lifecycleBindings.singleProviders.add(parent.lateLifecycleBindingProvider);
        lifecycleBindings.singleProviders.add(scopeLifecycleProvider);
        lifecycleBindings.singleProviders.add(transportLifecycleProvider);
        lifecycleBindings.singleProviders.add(mediaLifecycleProvider);
        lifecycleBindings.singleProviders.add(moduleLifecycleProvider);
        SetBuilder lifecycleBindingSet = (SetBuilder) (lifecycleBindingsProvider = lifecycleBindings.build());
        errorProvider = DoubleCheck.of(new AdLifecycleEmitterFactory(lifecycleBindingSet));
        // The event forwarder wraps the event emitter. It is bound as the scope overlay listener
        // and returned as tok inside AdRequestInfo.
        Provider eventForwarder = tokenSetProvider = DoubleCheck.of(new EventForwarderFactory(cookieProvider));
        scopeOverlayProvider = new ScopeOverlayBindingFactory(actionHolder, eventForwarder);
        sessionOverlaysProvider = DoubleCheck.of(new SessionOverlayBindingsFactory(sessionProvider, (Provider) MainExecutors.instance, jsonProvider));
        mediaOverlayProvider = new MediaOverlayBindingFactory(settings, mediaControllerProvider);

        // The overlay set has singles for scope and media, and sets from the parent and the
        // session. It feeds viewabilityProvider, which the overlay state monitor, the ad manager,
        // the request state and the result read.
        SetProviderBuilder overlayBindings = SetBuilder.builder(2, 2);
        overlayBindings.setProviders.add(parent.overlayBindingsProvider);
        overlayBindings.singleProviders.add(scopeOverlayProvider);
        overlayBindings.setProviders.add(sessionOverlaysProvider);
        overlayBindings.singleProviders.add(mediaOverlayProvider);
        SetBuilder overlayBindingSet = (SetBuilder) (overlayBindingsProvider = overlayBindings.build());
        viewabilityProvider = DoubleCheck.of(new OverlayEmitterFactory(overlayBindingSet));

        // The app event set holds only the parent's set (0, 1).
        SetProviderBuilder appEventBindings = SetBuilder.builder(0, 1);
        appEventBindings.setProviders.add(parent.appEventBindingsProvider);
        SetBuilder appEventBindingSet = (SetBuilder) (appEventBindingsProvider = appEventBindings.build());
        appInfoProvider = DoubleCheck.of(new AppEventEmitterFactory(appEventBindingSet));
        deviceVideoProvider = DoubleCheck.of(new DeviceVideoBindingFactory(deviceInfoProvider, (Provider) MainExecutors.instance));

        // The video set holds only the device video binding (1, 0).
        SetProviderBuilder videoBindings = SetBuilder.builder(1, 0);
        videoBindings.singleProviders.add(deviceVideoProvider);
        SetBuilder videoBindingSet = (SetBuilder) (videoBindingsProvider = videoBindings.build());
        stickerCacheProvider = DoubleCheck.of(new AdVideoEmitterFactory(videoBindingSet));
        // The click forwarder wraps the click emitter, and its bindings are the only entry of the
        // state set, so state events come from the click path.
        Provider clickForwarder = clickForwarderProvider = DoubleCheck.of(new ClickForwarderFactory(settingsProvider));
        clickForwarderBindingsProvider = new ClickForwarderBindingsFactory(clickForwarder);

        SetProviderBuilder stateBindings = SetBuilder.builder(0, 1);
        stateBindings.setProviders.add(clickForwarderBindingsProvider);
        SetBuilder stateBindingSet = (SetBuilder) (stateBindingsProvider = stateBindings.build());
        Provider stateEmitter = stateEmitterProvider = DoubleCheck.of(new AdStateEmitterFactory(stateBindingSet));
        // The overlay state monitor joins the overlay emitter with the state emitter built just
        // above.
        overlayStateMonitorProvider = DoubleCheck.of(new OverlayStateMonitorFactory(viewabilityProvider, stateEmitter));
        pixelSetProvider = DoubleCheck.of(new SessionPixelBindingsFactory(sessionProvider, (Provider) MainExecutors.instance, jsonProvider));

        // The pixel set holds the parent's set and the session pixel set. The pixel emitter also
        // takes the app context and networkClientProvider.
        SetProviderBuilder pixelBindings = SetBuilder.builder(0, 2);
        pixelBindings.setProviders.add(parent.pixelBindingsProvider);
        pixelBindings.setProviders.add(pixelSetProvider);
        SetBuilder pixelBindingSet = (SetBuilder) (pixelSetHolderProvider = pixelBindings.build());
        bannerProvider = DoubleCheck.of(new PixelEmitterFactory(parent.appContextProvider, pixelBindingSet, networkClientProvider));
        CoreComponent trackerCore = parent.core;
        // The tracer uses adModule and the core's tracker config. It is shared by the click
        // delegate (loggerProvider) and the ad manager.
        Provider tracer = tracerProvider = DoubleCheck.of(AdTracerFactory.create(adModule, parent.appContextProvider, trackerCore.sdkInfoProvider, networkClientProvider, trackerCore.trackerConfigProvider));
        loggerProvider = DoubleCheck.of(new ClickDelegateFactory(adLoaderModule, parent.appContextProvider, tracer));
        Provider<Executor> executor = parent.core.executorProvider;
        // This binding runs on the core executor, unlike the other executor-taking bindings here,
        // which use MainExecutors.instance.
        visibilityBindingProvider = new ModuleVisibilityBindingFactory(settings, executor);

        SetProviderBuilder visibilityBindings = SetBuilder.builder(1, 1);
        visibilityBindings.setProviders.add(parent.visibilityBindingsProvider);
        visibilityBindings.singleProviders.add(visibilityBindingProvider);
        SetBuilder visibilityBindingSet = (SetBuilder) (visibilityBindingsProvider = visibilityBindings.build());
        Provider visibilityEmitter = measureCacheProvider = DoubleCheck.of(new AdVisibilityEmitterFactory(visibilityBindingSet));
        CoreComponent managerCore = parent.core;
        // Placed last because it needs providers from across the graph. Its thirteen inputs are:
        // the tap, event, failure, overlay and response emitters, the core executor, the pixel
        // emitter, the session, the click delegate, the click emitter, the tracer, the time source
        // and the visibility emitter.
        adManagerProvider = DoubleCheck.of(NativeAdManagerFactory.create(loaderProvider, cookieProvider, parent.failureEmitterProvider, viewabilityProvider, parent.responseEmitterProvider, managerCore.executorProvider, bannerProvider, sessionProvider, loggerProvider, settingsProvider, tracerProvider, managerCore.timeSourceProvider, visibilityEmitter));
    }

    /**
     * Returns the click emitter, the same one the click forwarder and the ad manager receive.
     */
    @Override
    public final AdClickEmitter getSignalStore() {
        return settingsProvider.get();
    }

    /**
     * Returns the impression emitter built from the impression set.
     */
    @Override
    public final AdImpressionEmitter getSignalRegistry() {
        return dataProvider.get();
    }

    /**
     * Builds a new AdRequestState from eight emitters in fixed order: tap, impression, event,
     * lifecycle, the parent's response emitter, overlay, app event and video.
     */
    @Override
    public final AdRequestState createAdRequestState() {
        AdRequestState state;
        state = new AdRequestState(loaderProvider.get(), dataProvider.get(), cookieProvider.get(), errorProvider.get(), parent.responseEmitterProvider.get(), viewabilityProvider.get(), appInfoProvider.get(), stickerCacheProvider.get());
        return state;
    }

    /**
     * Passes the same eight emitters in the same order as createAdRequestState; the two methods
     * differ only in the class they build.
     */
    @Override
    public final AdRequestResult createAdRequestResult() {
        AdRequestResult res;
        res = new AdRequestResult(loaderProvider.get(), dataProvider.get(), cookieProvider.get(), errorProvider.get(), parent.responseEmitterProvider.get(), viewabilityProvider.get(), appInfoProvider.get(), stickerCacheProvider.get());
        return res;
    }

    /**
     * Assembles request info on each call from three parts. The AdEventHub is built from fresh
     * DataSource lookups, the click and lifecycle emitters and the session clock. The listener
     * group holds the renderer bound to the UI executor. The rest comes from the module's config
     * and asset loader, the event forwarder and the core work queue.
     */
    @Override
    public final AdRequestInfo createAdRequestInfo() {
        ClientInfo clientInfo;
        clientInfo = DataSourceHelper.clientInfo(contextModule);
        AdRequestConfig requestConfig;
        requestConfig = NetworkHelper.requestConfig(contextModule);
        AdClickEmitter clickEmitter;
        clickEmitter = settingsProvider.get();
        AdLifecycleEmitter lifecycleEmitter;
        lifecycleEmitter = errorProvider.get();
        SessionClock clock;
        clock = parent.sessionModule.clock;
        AdRequestConfig labelConfig;
        // NetworkHelper.requestConfig is called a second time, from contextModule again, so the
        // label gets its own lookup apart from the hub's.
        labelConfig = NetworkHelper.requestConfig(contextModule);
        String adIdentifier;
        adIdentifier = AdIdentifierHelper.adIdentifier(contextModule);
        AdRequestLabel label;
        label = new AdRequestLabel(labelConfig, adIdentifier);
        AdEventHub eventHub;
        eventHub = new AdEventHub(clientInfo, requestConfig, clickEmitter, lifecycleEmitter, clock, label);
        Context con;
        con = parent.appContextProvider.get();
        AdConfig adConfig;
        adConfig = appModule.adConfig;
        NativeRenderer renderer;
        renderer = rendererProvider.get();
        ListeningExecutor uiExecutor;
        uiExecutor = AdExecutors.uiExecutor;
        ListenerBinding binding;
        // The renderer gets a fresh binding on the UI executor, separate from the main-executor
        // event binding made in the constructor.
        binding = new ListenerBinding<>(renderer, uiExecutor);
        Checks.checkNotNull(binding, "Cannot return null from a non-@Nullable @Provides method");
        RendererListenerGroup listenerGroup;
        // The group holds a one-element set containing that binding.
        listenerGroup = new RendererListenerGroup(ImmutableSetFactory.of(binding));
        NativeAssetLoader assetLoader;
        // The asset loader is read from the module field at call time and passed to the null check
        // before use.
        assetLoader = appModule.assetLoader;
        Checks.checkNotNull(assetLoader, "Cannot return null from a non-@Nullable @Provides method");
        EventForwarder tok;
        tok = tokenSetProvider.get();
        AdWorkQueue workQueue;
        workQueue = parent.core.workQueueProvider.get();
        AdRequestInfo requestInfo;
        requestInfo = new AdRequestInfo(eventHub, con, adConfig, listenerGroup, assetLoader, tok, workQueue);
        return requestInfo;
    }
}
