/*
 * Wires the per-ad object graph. The constructor turns three modules and a shared AppComponent
 * into chains of providers, and the overridden accessors read from those providers. Each listener
 * type follows the same path: local listener providers are merged with shared ones from the
 * AppComponent into a set supplier, and that set feeds an emitter. The native ad controller ends a
 * dependency cycle, which is closed through a delegate filled only in the constructor's last step.
 * Each provider is passed by reference as soon as it is created, so construction order matters
 * throughout.
 */
package ads.adapter.loading;

import android.view.View;

import java.util.Set;

import ads.core.listeners.AudioListener;
import ads.events.AppEventListener;

public final class DaggerAdsComponent extends AdComponent {

    /**
     * The shared parent component. The constructor reads context, device info, settings, executors
     * and shared listener sets from it and from its core component.
     */
    public final AppComponent sharedComponent;
    /**
     * Initialized with the field, before the constructor body runs, so it is ready when the
     * impression, request and audio listener factories receive it.
     */
    public final ListenerModule listenerModule = new ListenerModule();
    /**
     * Each provider field is assigned in the constructor and read by the accessors below.
     */
    public Provider<AdConfiguration> adConfigurationProvider;
    /**
     * Held as a raw Provider. It feeds both the impression listener factory and the request
     * listener factory through the listener module.
     */
    public Provider adTrackerProvider;
    public Provider<ListenerWrapper<ImpressionListener>> impressionListenerProvider;
    public Provider<Set<ListenerWrapper<ImpressionListener>>> impressionListenersProvider;
    public Provider<ImpressionEmitter> compositeSignalsProvider;
    public Provider<AdRequestContext> adRequestContextProvider;
    public Provider<View> proxyViewProvider;
    /**
     * The same view monitor provider is handed to the integration, viewability, lifecycle and
     * request listener factories.
     */
    public Provider<AdViewMonitor> arJsManagerProvider;
    public Provider<ListenerWrapper<IntegrationListener>> integrationListenerProvider;
    public Provider<Set<ListenerWrapper<IntegrationListener>>> integrationListenersProvider;
    public Provider<IntegrationEmitter> proxyViewTrackerProvider;
    public Provider<ListenerWrapper<ViewabilityListener>> viewabilityListenerProvider;
    public Provider<Set<ListenerWrapper<ViewabilityListener>>> viewabilityListenersProvider;
    public Provider<ViewabilityEmitter> proxyViewIntegrationProvider;
    /**
     * The content loader provider feeds both the lifecycle listener and the network listener.
     */
    public Provider<AdContentLoader> walletBuilderProvider;
    public Provider<ListenerWrapper<LifecycleListener>> lifecycleListenerProvider;
    /**
     * The LoadState provider is used by the load listener and again by the native ad controller at
     * the end of the constructor.
     */
    public Provider<LoadState> unityAdsSignalsProvider;
    public Provider<ListenerWrapper<LoadListener>> loadListenerProvider;
    public Provider<Set<ListenerWrapper<LoadListener>>> loadListenersProvider;
    public Provider<LoadEmitter> trackerProvider;
    public Provider<ListenerWrapper<LifecycleListener>> auxiliaryLifeListenerProvider;
    public Provider<ListenerWrapper<LifecycleListener>> viewLifecycleListenerProvider;
    public Provider<Set<ListenerWrapper<LifecycleListener>>> lifecycleListenersProvider;
    public Provider<LifecycleEmitter> proxyViewSignalsProvider;
    public Provider<SignalsSource> mobileSignalsProvider;
    public Provider<ListenerWrapper<SignalsListener>> signalsListenerProvider;
    public Provider<Set<ListenerWrapper<SignalsListener>>> signalsListenersProvider;
    public Provider<SignalsEmitter> rawSignalsProvider;
    public Provider<ListenerWrapper<RequestListener>> requestListenerProvider;
    public Provider<ListenerWrapper<RequestListener>> auxiliaryReqListenerProvider;
    public Provider<Set<ListenerWrapper<RequestListener>>> requestListenersProvider;
    public Provider<RequestEmitter> proxyViewEventLoggerProvider;
    public Provider<IntegrationMonitor> iDocsProvider;
    public Provider<ListenerWrapper<AudioListener>> audioListenerProvider;
    public Provider<Set<ListenerWrapper<AudioListener>>> audioListenersProvider;
    public Provider<AudioEmitter> proxyViewHealthProvider;
    public Provider<NativeAd> nativeAdProvider;
    public Provider<NativeAdEventSource> nativeAdEventSourceProvider;
    public Provider<ListenerWrapper<AppEventListener>> impressionParamsListenerProvider;
    public Provider<Set<ListenerWrapper<AppEventListener>>> impressionParamsListenersProvider;
    public Provider<AppEventEmitter> proxyViewNetworkProvider;
    public Provider<ListenerWrapper<NetworkListener>> networkListenerProvider;
    public Provider<Set<ListenerWrapper<NetworkListener>>> networkListenersProvider;
    public Provider<NetworkEmitter> keepAlivePublisherProvider;
    public Provider<String> deviceIdProvider;
    public Provider<SlotBinding> impressionConfigProvider;
    public Provider<AdPresenter> loaderProvider;
    public Provider<AppEventHandler> impressionKeysProvider;
    public Provider<AdMetadataHandler> integrationKeysProvider;
    public Provider<AdUnitHandler> availabilityKeysProvider;
    public Provider<NativeAdBinder> coreAdParamsProvider;
    public Provider<NativeAdRenderer> requestMetadataProvider;
    public Provider<AdAssetLoader> persistenceProvider;
    public Provider<CustomTemplateHandler> secureParamsProvider;
    public Provider<NativeAdAssets> reflectiveLoaderProvider;
    public Provider<AssetParser> configSnapshotProvider;
    public Provider<NativeAdAssembler> activeConfigProvider;
    public Provider<NativeAdController> appSessionProvider;
    public Provider<TextAssetHandler> roomDbProvider;
    public Provider<ImageAssetHandler> prefsProvider;
    public Provider<VideoAssetHandler> legacyDbProvider;
    public Provider<ClickHandler> sessionStoreProvider;
    public Provider<ViewAssetHandler> databaseResetProvider;
    public Provider<AdChoicesInfo> fetchStateProvider;

    /**
     * dataSource supplies the ad configuration, request context and slot id. proxyViewModule
     * supplies the native ad view, the native ad and the AdChoices info. fetchClientModule
     * supplies the app event listener, the handlers, the renderer and the custom template handler.
     */
    public DaggerAdsComponent(
            AppComponent sharedComponent,
            AdModule dataSource,
            NativeAdModule proxyViewModule,
            AppEventModule fetchClientModule,
            ScopeModule scopeModule) {
        this.sharedComponent = sharedComponent;

        // Built first because most later factories take the ad configuration. The local variable
        // keeps the concrete factory type for the calls that follow.
        AdConfigurationFactory adConfigurationFactory = new AdConfigurationFactory(dataSource);
        this.adConfigurationProvider = adConfigurationFactory;

        // comp is a short alias for sharedComponent, used in the rest of the constructor.
        final AppComponent comp = this.sharedComponent;

        // Must be built before the impression listener. Factories receive the field's current
        // reference, so a provider not yet assigned would be passed as null.
        this.adTrackerProvider = DoubleCheck.provider(new AdTrackerFactory(
                comp.appContextProvider, adConfigurationFactory, comp.core.clickTrackerProvider));
        this.impressionListenerProvider = DoubleCheck.provider(
                new ModuleImpressionListenerFactory(listenerModule, adTrackerProvider));

        // The builder arguments equal the numbers of individual and collection providers added
        // next, here one and two. Every set in this constructor follows that pattern, so keep the
        // numbers matched when adding or removing a provider.
        SetSupplierBuilder impressionSet = SetSupplier.builder(1, 2);
        impressionSet.collectionProviders.add(comp.baseImpressionListeners);
        impressionSet.collectionProviders.add(comp.extraImpressionListeners);
        impressionSet.individualProviders.add(impressionListenerProvider);
        SetSupplier impressionListeners = (SetSupplier) impressionSet.build();
        this.impressionListenersProvider = impressionListeners;
        // This emitter is what impressionEmitter() returns. It is also an input to the AdPresenter
        // further down.
        this.compositeSignalsProvider = DoubleCheck.provider(new ImpressionEmitterFactory(impressionListeners));

        this.adRequestContextProvider = new AdRequestContextFactory(dataSource);
        // Within this constructor, the native ad view factory is passed only to the view monitor
        // factory.
        NativeAdViewFactory nativeAdViewFactory = new NativeAdViewFactory(proxyViewModule);
        this.proxyViewProvider = nativeAdViewFactory;
        this.arJsManagerProvider = DoubleCheck.provider(AdViewMonitorFactory.create(
                comp.contextProvider,
                adRequestContextProvider,
                adConfigurationProvider,
                comp.deviceInfoProvider,
                nativeAdViewFactory,
                comp.core.adSettingsProvider));

        // The view monitor's integration, viewability, lifecycle and request listeners each pair
        // it with the sameThread executor provider. That provider is cast to a raw Provider to fit
        // the factory parameter.
        this.integrationListenerProvider =
                new ViewIntegrationListenerFactory(arJsManagerProvider, (Provider) ExecutorProviders.sameThread);

        // Two individual providers (the shared base listener and the local one) and two shared
        // collections. Individual and collection providers go into separate lists, so only the
        // order within each list follows the add calls.
        SetSupplierBuilder integrationSet = SetSupplier.builder(2, 2);
        integrationSet.individualProviders.add(comp.baseIntegrationListener);
        integrationSet.collectionProviders.add(comp.baseIntegrationListeners);
        integrationSet.collectionProviders.add(comp.extraIntegrationListeners);
        integrationSet.individualProviders.add(integrationListenerProvider);
        SetSupplier integrationListeners = (SetSupplier) integrationSet.build();
        this.integrationListenersProvider = integrationListeners;
        this.proxyViewTrackerProvider = DoubleCheck.provider(new IntegrationEmitterFactory(integrationListeners));

        this.viewabilityListenerProvider =
                new ViewViewabilityListenerFactory(arJsManagerProvider, (Provider) ExecutorProviders.sameThread);

        // Three individual providers (two shared, one local) and two shared collections.
        SetSupplierBuilder viewabilitySet = SetSupplier.builder(3, 2);
        viewabilitySet.individualProviders.add(comp.baseViewabilityListener);
        viewabilitySet.individualProviders.add(comp.extraViewabilityListener);
        viewabilitySet.collectionProviders.add(comp.baseViewabilityListeners);
        viewabilitySet.collectionProviders.add(comp.extraViewabilityListeners);
        viewabilitySet.individualProviders.add(viewabilityListenerProvider);
        SetSupplier viewabilityListeners = (SetSupplier) viewabilitySet.build();
        this.viewabilityListenersProvider = viewabilityListeners;
        this.proxyViewIntegrationProvider = DoubleCheck.provider(new ViewabilityEmitterFactory(viewabilityListeners));

        // The content loader combines the shared fetcher and cache with this ad's configuration
        // and context. The lifecycle and network listeners both wrap it.
        this.walletBuilderProvider = DoubleCheck.provider(new AdContentLoaderFactory(
                comp.contentFetcherProvider,
                comp.core.contentCacheProvider,
                adConfigurationProvider,
                comp.contextProvider));
        this.lifecycleListenerProvider = DoubleCheck.provider(
                new ContentLifecycleListenerFactory(walletBuilderProvider, (Provider) ExecutorProviders.sameThread));

        // LoadState comes from a singleton factory instance and needs no inputs.
        this.unityAdsSignalsProvider = DoubleCheck.provider(LoadStateFactory.INSTANCE);
        this.loadListenerProvider =
                new LoadStateListenerFactory(unityAdsSignalsProvider, (Provider) ExecutorProviders.sameThread);

        SetSupplierBuilder loadSet = SetSupplier.builder(1, 1);
        loadSet.collectionProviders.add(comp.baseLoadListeners);
        loadSet.individualProviders.add(loadListenerProvider);
        SetSupplier loadListeners = (SetSupplier) loadSet.build();
        this.loadListenersProvider = loadListeners;
        // The load emitter also takes the ad configuration. It must exist before the load
        // lifecycle listener below, which wraps it.
        this.trackerProvider = DoubleCheck.provider(new LoadEmitterFactory(loadListeners, adConfigurationProvider));

        // Lifecycle events therefore reach the load emitter too, which links the lifecycle and
        // load chains.
        this.auxiliaryLifeListenerProvider =
                new LoadLifecycleListenerFactory(trackerProvider, (Provider) ExecutorProviders.sameThread);
        this.viewLifecycleListenerProvider =
                new ViewLifecycleListenerFactory(arJsManagerProvider, (Provider) ExecutorProviders.sameThread);

        // Five individual providers and two collections. The individual ones are the shared base
        // and extra listeners, the content loader listener, the load emitter listener and the view
        // monitor listener.
        SetSupplierBuilder lifecycleSet = SetSupplier.builder(5, 2);
        lifecycleSet.individualProviders.add(comp.baseLifecycleListener);
        lifecycleSet.individualProviders.add(comp.extraLifecycleListener);
        lifecycleSet.collectionProviders.add(comp.baseLifecycleListeners);
        lifecycleSet.collectionProviders.add(comp.extraLifecycleListeners);
        lifecycleSet.individualProviders.add(lifecycleListenerProvider);
        lifecycleSet.individualProviders.add(auxiliaryLifeListenerProvider);
        lifecycleSet.individualProviders.add(viewLifecycleListenerProvider);
        SetSupplier lifecycleListeners = (SetSupplier) lifecycleSet.build();
        this.lifecycleListenersProvider = lifecycleListeners;
        this.proxyViewSignalsProvider = DoubleCheck.provider(new LifecycleEmitterFactory(lifecycleListeners));

        // The signals source combines the ad configuration with device info. Its listener joins
        // one shared collection.
        this.mobileSignalsProvider = DoubleCheck.provider(
                new SignalsSourceFactory(adConfigurationProvider, comp.deviceInfoProvider));
        this.signalsListenerProvider =
                new SignalsListenerFactory(mobileSignalsProvider, (Provider) ExecutorProviders.sameThread);

        SetSupplierBuilder signalsSet = SetSupplier.builder(1, 1);
        signalsSet.collectionProviders.add(comp.baseSignalsListeners);
        signalsSet.individualProviders.add(signalsListenerProvider);
        SetSupplier signalsListeners = (SetSupplier) signalsSet.build();
        this.signalsListenersProvider = signalsListeners;
        this.rawSignalsProvider = DoubleCheck.provider(new SignalsEmitterFactory(signalsListeners));

        this.requestListenerProvider = DoubleCheck.provider(
                new ModuleRequestListenerFactory(listenerModule, adTrackerProvider));
        this.auxiliaryReqListenerProvider =
                new ViewRequestListenerFactory(arJsManagerProvider, (Provider) ExecutorProviders.sameThread);

        // The largest set: six individual providers (four shared, two local) and three shared
        // collections.
        SetSupplierBuilder requestSet = SetSupplier.builder(6, 3);
        requestSet.individualProviders.add(comp.baseRequestListener);
        requestSet.individualProviders.add(comp.extraRequestListener);
        requestSet.individualProviders.add(comp.auxRequestListener);
        requestSet.collectionProviders.add(comp.baseRequestListeners);
        requestSet.collectionProviders.add(comp.extraRequestListeners);
        requestSet.collectionProviders.add(comp.auxRequestListeners);
        requestSet.individualProviders.add(comp.lateRequestListener);
        requestSet.individualProviders.add(requestListenerProvider);
        requestSet.individualProviders.add(auxiliaryReqListenerProvider);
        SetSupplier requestListeners = (SetSupplier) requestSet.build();
        this.requestListenersProvider = requestListeners;
        // The request emitter feeds the AdPresenter below, alongside the impression emitter.
        this.proxyViewEventLoggerProvider = DoubleCheck.provider(new RequestEmitterFactory(requestListeners));

        // The integration monitor wraps the integration emitter, and the audio listener wraps that
        // monitor, so the audio chain depends on the integration emitter built earlier.
        this.iDocsProvider = DoubleCheck.provider(new IntegrationMonitorFactory(proxyViewTrackerProvider));
        this.audioListenerProvider = new ModuleAudioListenerFactory(listenerModule, iDocsProvider);

        SetSupplierBuilder audioSet = SetSupplier.builder(1, 1);
        audioSet.collectionProviders.add(comp.baseAudioListeners);
        audioSet.individualProviders.add(audioListenerProvider);
        SetSupplier audioListeners = (SetSupplier) audioSet.build();
        this.audioListenersProvider = audioListeners;
        this.proxyViewHealthProvider = DoubleCheck.provider(new AudioEmitterFactory(audioListeners));

        // The native ad, its event source and the app event listener form one chain. The app event
        // listener uses the core executor provider, not sameThread.
        NativeAdFactory nativeAdFactory = new NativeAdFactory(proxyViewModule);
        this.nativeAdProvider = nativeAdFactory;
        NativeAdEventSourceFactory eventSourceFactory = new NativeAdEventSourceFactory(nativeAdFactory);
        this.nativeAdEventSourceProvider = eventSourceFactory;
        this.impressionParamsListenerProvider =
                new AppEventListenerFactory(fetchClientModule, eventSourceFactory, comp.core.executorProvider);

        SetSupplierBuilder impParamSet = SetSupplier.builder(1, 1);
        impParamSet.collectionProviders.add(comp.baseAppEventListeners);
        impParamSet.individualProviders.add(impressionParamsListenerProvider);
        SetSupplier appEventListeners = (SetSupplier) impParamSet.build();
        this.impressionParamsListenersProvider = appEventListeners;
        this.proxyViewNetworkProvider = DoubleCheck.provider(new AppEventEmitterFactory(appEventListeners));

        this.networkListenerProvider = DoubleCheck.provider(
                new ContentNetworkListenerFactory(walletBuilderProvider, (Provider) ExecutorProviders.sameThread));

        // The network set has one individual provider and no shared collection, hence builder(1,
        // 0).
        SetSupplierBuilder networkSet = SetSupplier.builder(1, 0);
        networkSet.individualProviders.add(networkListenerProvider);
        SetSupplier networkListeners = (SetSupplier) networkSet.build();
        this.networkListenersProvider = networkListeners;
        this.keepAlivePublisherProvider = DoubleCheck.provider(new NetworkEmitterFactory(networkListeners));

        // The slot id from the ad module is combined with the ad configuration into the slot
        // binding used by the presenter. The same slot id provider also goes to the text, image
        // and video handlers.
        AdSlotIdFactory slotIdFactory = new AdSlotIdFactory(dataSource);
        this.deviceIdProvider = slotIdFactory;
        SlotBindingFactory slotBindingFactory = new SlotBindingFactory(adConfigurationProvider, slotIdFactory);
        this.impressionConfigProvider = slotBindingFactory;
        // The presenter joins the request context, configuration, impression and request emitters,
        // shared presenter settings and the slot binding. It later becomes the controller's first
        // input.
        this.loaderProvider = AdPresenterFactory.create(
                adRequestContextProvider,
                adConfigurationProvider,
                compositeSignalsProvider,
                proxyViewEventLoggerProvider,
                comp.presenterSettingsProvider,
                slotBindingFactory);

        // These three handlers come straight from the app event module and feed the native ad
        // binder.
        this.impressionKeysProvider = new AppEventHandlerFactory(fetchClientModule);
        this.integrationKeysProvider = new AdMetadataHandlerFactory(fetchClientModule);
        AdUnitHandlerFactory adUnitHandlerFactory = new AdUnitHandlerFactory(fetchClientModule);
        this.availabilityKeysProvider = adUnitHandlerFactory;

        // The binder also takes the lifecycle and viewability emitters, so both chains must be
        // complete before this point.
        this.coreAdParamsProvider = DoubleCheck.provider(new NativeAdBinderFactory(
                impressionKeysProvider,
                integrationKeysProvider,
                adUnitHandlerFactory,
                proxyViewSignalsProvider,
                proxyViewIntegrationProvider,
                comp.appContextProvider,
                adConfigurationProvider,
                comp.core.sdkVersionProvider,
                comp.requestParametersProvider));

        // The renderer wraps the binder and is passed on to the controller.
        this.requestMetadataProvider = new NativeAdRendererFactory(fetchClientModule, coreAdParamsProvider);

        this.persistenceProvider = DoubleCheck.provider(new AdAssetLoaderFactory(adConfigurationProvider));

        this.secureParamsProvider = new CustomTemplateHandlerFactory(fetchClientModule);

        // The assets factory reads the native ad. The asset parser wraps it and is reused by the
        // assembler and by the controller.
        NativeAdAssetsFactory assetsFactory = new NativeAdAssetsFactory(nativeAdProvider);
        this.reflectiveLoaderProvider = assetsFactory;

        this.configSnapshotProvider = DoubleCheck.provider(new AssetParserFactory(assetsFactory));

        // The assembler receives both the core executor provider and the sameThread provider, plus
        // the asset loader, the native ad, the custom template handler and the asset parser.
        this.activeConfigProvider = NativeAdAssemblerFactory.create(
                comp.appContextProvider,
                comp.nativeSettingsProvider,
                comp.requestParametersProvider,
                persistenceProvider,
                nativeAdProvider,
                secureParamsProvider,
                comp.core.executorProvider,
                (Provider) ExecutorProviders.sameThread,
                configSnapshotProvider);

        // The controller is bound through a delegate because the asset handlers below depend on it.
        DelegateProvider<NativeAdController> controllerDelegate = new DelegateProvider<>();
        // The delegate has no target until setDelegate runs at the end of the constructor, so
        // nothing may call get on it before then.
        this.appSessionProvider = controllerDelegate;

        // controllerDelegate and appSessionProvider are the same object. The text, image, video,
        // click and view handlers all receive it, and the controller built below takes those
        // handlers, which is the cycle the delegate breaks.
        this.roomDbProvider = DoubleCheck.provider(
                new TextAssetHandlerFactory(deviceIdProvider, controllerDelegate, nativeAdProvider));
        this.prefsProvider = DoubleCheck.provider(
                new ImageAssetHandlerFactory(deviceIdProvider, appSessionProvider, nativeAdProvider));
        this.legacyDbProvider = DoubleCheck.provider(
                new VideoAssetHandlerFactory(deviceIdProvider, appSessionProvider, nativeAdProvider));
        this.sessionStoreProvider = DoubleCheck.provider(
                new ClickHandlerFactory(appSessionProvider, nativeAdProvider));
        this.databaseResetProvider = DoubleCheck.provider(new ViewAssetHandlerFactory(
                comp.contextProvider, nativeAdProvider, activeConfigProvider, appSessionProvider));

        // The AdChoices info factory is not wrapped. The local variable goes straight to the
        // controller.
        AdChoicesInfoFactory adChoicesInfoFactory =
                new AdChoicesInfoFactory(proxyViewModule, comp.contextProvider, comp.requestParametersProvider);
        this.fetchStateProvider = adChoicesInfoFactory;

        CoreComponent core = comp.core;
        // Closes the cycle. The real controller provider takes the presenter, renderer, assembler,
        // asset loader, all five asset handlers, the AdChoices info, shared settings, the asset
        // parser and the LoadState provider, and it becomes the delegate's target.
        DelegateProvider.setDelegate(appSessionProvider,
                DoubleCheck.provider(NativeAdControllerFactory.create(
                        loaderProvider,
                        core.executorProvider,
                        nativeAdProvider,
                        requestMetadataProvider,
                        activeConfigProvider,
                        persistenceProvider,
                        comp.controllerSettingsProvider,
                        roomDbProvider,
                        prefsProvider,
                        legacyDbProvider,
                        sessionStoreProvider,
                        databaseResetProvider,
                        adChoicesInfoFactory,
                        core.adSettingsProvider,
                        core.sdkVersionProvider,
                        comp.contextProvider,
                        configSnapshotProvider,
                        unityAdsSignalsProvider)));
    }

    @Override
    public final ImpressionEmitter impressionEmitter() {
        // Returns the impression emitter built in the constructor, also used by the presenter.
        return compositeSignalsProvider.get();
    }

    @Override
    public final LifecycleEmitter lifecycleEmitter() {
        return proxyViewSignalsProvider.get();
    }

    @Override
    public final AdEventHub adEventHub() {
        // Builds a new hub on each call from eight emitters in a fixed order: viewability,
        // lifecycle, integration, request, the parent's shared emitter, audio, app event and
        // network.
        return new AdEventHub(
                proxyViewIntegrationProvider.get(),
                proxyViewSignalsProvider.get(),
                proxyViewTrackerProvider.get(),
                proxyViewEventLoggerProvider.get(),
                sharedComponent.sharedEmitterProvider.get(),
                proxyViewHealthProvider.get(),
                proxyViewNetworkProvider.get(),
                keepAlivePublisherProvider.get()
        );
    }

    @Override
    public final AdEventRelay adEventRelay() {
        // Takes the same eight emitters in the same order as adEventHub but wraps them in an
        // AdEventRelay, so keep the two argument lists matched when adding an emitter.
        return new AdEventRelay(
                proxyViewIntegrationProvider.get(),
                proxyViewSignalsProvider.get(),
                proxyViewTrackerProvider.get(),
                proxyViewEventLoggerProvider.get(),
                sharedComponent.sharedEmitterProvider.get(),
                proxyViewHealthProvider.get(),
                proxyViewNetworkProvider.get(),
                keepAlivePublisherProvider.get()
        );
    }

    @Override
    public final NativeAdController nativeAdController() {
        // The constructor has already set the delegate, so this returns the controller built by
        // the factory passed to setDelegate.
        return appSessionProvider.get();
    }
}
