/*
 * Builds the app's object graph once, from a context, the application object and a logger, through
 * Builder. Every dependency is a public Provider field. Shared objects are wrapped by single() and
 * built on their first get(), so the constructor itself builds only the settings and the
 * view-model map. Later providers read earlier ones, which fixes the order of assignment in the
 * constructor. The inject methods copy provider results into fields of the application and of
 * fragments, and the view-model factory maps each view-model class to the factory that makes it.
 */
package app.di;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import androidx.lifecycle.ViewModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseAnalyticsTracker;
import app.backup.BackupFormat;
import app.backup.JsonBackupService;
import app.backup.export.CacheFactory;
import app.backup.impor.ImportConfigurationFactory;
import app.backup.list.BackupViewModel;
import app.backup.list.DependencyFactory;
import app.billing.BillingFragmentViewModel;
import app.billing.DashboardViewModelFactory;
import app.dashboard.factories.DashboardOverviewViewModel;
import app.dashboard.factories.LawListViewModelFactory;
import app.data.dao.BrateVikRepository;
import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.data.dao.QuickListRepository;
import app.law.viewmodel.LawFragmentViewModel;
import app.factory.LawItemAdapterFactory;
import app.intro.ChangelogIntroSlide;
import app.intro.GeneralSettingsIntroSlide;
import app.intro.IntroIntroSlide;
import app.intro.LicenseIntroSlide;
import app.intro.PrivacyIntroSlide;
import app.intro3.IntroController;
import app.intro3.IntroManager;
import app.law.trending.TrendingLawsService;
import app.media.RxEventBus;
import app.search.LawDataStore;
import app.search.SearchFragmentViewModel;
import app.settings.AppSettings;
import app.upgrade.ReloadableState;
import app.upgrade.UpgradeManager;
import common.lib.android.util.logging.Logger;
import common.app.base.core.billing.BillingService;
import common.app.base.core.billing.IBillingService;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import de.drasatia.lawdroid.Lawdroid;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.api.ILawdroidApiService;
import de.drasatia.lawdroid.core.backup.BackupImportExportService;
import de.drasatia.lawdroid.core.data.ILawDataDownloadService;
import de.drasatia.lawdroid.core.data.persistence.LawDataDatabase;
import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;
import de.drasatia.lawdroid.fragments.backup.BackupFragment;
import de.drasatia.lawdroid.fragments.backup.export.BackupExportConfigurationDialogFragmentViewModel;
import de.drasatia.lawdroid.fragments.backup.impor.BackupImportConfigurationDialogFragmentViewModel;
import de.drasatia.lawdroid.fragments.dashboard.overview.DashboardOverviewFragment;
import download.DateTimeFormatService;
import download.SelveRaService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application's dependency graph, written by hand in the shape of a generated component: the
 * factories of this package behind public provider fields. Objects that hold state shared by the
 * whole app (provider registry, settings, DAOs, event bus, databases, REST service, billing) are
 * single instances. Several fields carry one provider under the names its callers use.
 */
public final class AppComponent {

    /**
     * The logger passed to the builder, handed out as it is.
     */
    public final Logger logger;
    /**
     * Read once in the constructor and returned by all six AppSettings providers, so every caller
     * sees the same instance.
     */
    public final AppSettings settings;

    /**
     * Three names, one memoized provider: the same SelveRaService object under every name.
     */
    public final Provider<SelveRaService> selveRaServiceProvider;
    public final Provider<SelveRaService> selveRaService;
    public final Provider<SelveRaService> lawProvidersProvider;

    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<AppSettings> appSettings;
    public final Provider<AppSettings> settingsProvider;
    public final Provider<AppSettings> configurationProvider;
    public final Provider<AppSettings> lawdroidConfigurationProvider;
    public final Provider<AppSettings> configuration;

    public final Provider<AnalyticsTracker> analyticsTrackerProvider;
    public final Provider<AnalyticsTracker> analyticsTracker;
    public final Provider<AnalyticsTracker> trackingServiceProvider;

    public final Provider<ReloadableState> reloadableStateProvider;
    public final Provider<ReloadableState> upgradeChecker;

    public final Provider<IntroController> introControllerProvider;
    public final Provider<IntroController> storageCheckerProvider;
    public final Provider<IntroController> introManagerProvider;

    public final Provider<WorkManager> workManagerProvider;

    public final Provider<ConnectivityManager> connectivityManagerProvider;
    public final Provider<ConnectivityManager> connectivityManager;
    public final Provider<NotificationManager> notificationManagerProvider;
    public final Provider<NotificationManager> notificationManager;
    public final Provider<WindowManager> windowManagerProvider;

    public final Provider<BackupFormat> backupFormatProvider;
    public final Provider<BackupFormat> backupFormat;
    public final Provider<BackupImportExportService> backupSerializerProvider;
    public final Provider<BackupImportExportService> backupSerializer;

    public final Provider<UserPreferencesDatabase> userPreferencesDatabaseProvider;
    public final Provider<LawDataDatabase> lawDataDatabaseProvider;
    public final Provider<HistoryDao> historyDaoProvider;
    public final Provider<HistoryDao> dispatcherProvider;
    public final Provider<LabelDao> labelDaoProvider;
    public final Provider<LawRepository> lawRepositoryProvider;
    public final Provider<QuickListRepository> quickListRepositoryProvider;
    public final Provider<BrateVikRepository> brateVikRepositoryProvider;
    public final Provider<RxEventBus> eventBusProvider;
    public final Provider<SupportSQLiteOpenHelper> databaseHelperProvider;

    public final Provider<ILawdroidApiService> lawdroidApiServiceProvider;
    public final Provider<ILawdroidApiService> apiServiceProvider;
    public final Provider<TrendingLawsService> lawListDownloaderProvider;
    public final Provider<LawDataStore> lawDataStoreProvider;
    public final Provider<ILawDataDownloadService> lawDataDownloadServiceProvider;
    public final Provider<DateTimeFormatService> dateTimeFormatServiceProvider;
    public final Provider<IBillingService> billingService;
    public final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

    public final Provider<ViewModelFactory> viewModelFactoryProvider;
    public final Provider<ViewModelFactory> viewModelFactory;

    /**
     * Assignments must stay in this order: each final provider is read by later lambdas and
     * constructor calls, and Java rejects a read of a blank final field before it is assigned.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private AppComponent(Context context, Lawdroid application, Logger logger) {
        // These three are not memoized. They hand back the captured context, its content resolver
        // and the logger on every get().
        final Provider<Context> contextProvider = () -> context;
        final Provider<ContentResolver> contentResolverProvider = context::getContentResolver;
        final Provider<Logger> loggerProvider = () -> logger;
        this.logger = logger;

        // Built eagerly, unlike most objects here, because several lambdas below capture settings
        // directly.
        this.settings = PreferencesStoreProvider.providePreferencesStore(context);
        appSettingsProvider = appSettings = settingsProvider = configurationProvider = lawdroidConfigurationProvider
                = configuration = () -> settings;

        selveRaServiceProvider = selveRaService = lawProvidersProvider = single(SelveRaService::new);

        // No single() around the system-service providers: every get() goes to the provider object
        // again.
        connectivityManagerProvider = connectivityManager = new ConnectivityManagerProvider(contextProvider);
        notificationManagerProvider = notificationManager = new NotificationManagerProvider(contextProvider);
        windowManagerProvider = new WindowManagerProvider(contextProvider);
        // WorkManager and LocalBroadcastManager already keep one instance per process, so plain
        // lambdas are enough.
        workManagerProvider = () -> WorkManager.getInstance(context);
        localBroadcastManagerProvider = () -> LocalBroadcastManager.getInstance(context);

        // Both databases are memoized so every DAO shares one open database. The law database is
        // built with the application context, not whatever context was passed in.
        userPreferencesDatabaseProvider = single(new UserPreferencesDatabaseProvider(contextProvider));
        lawDataDatabaseProvider = single(() -> LawDataDatabase.build(context.getApplicationContext()));
        // Not memoized, but always derived from the single law database.
        databaseHelperProvider = new LawDatabaseHelperProvider(lawDataDatabaseProvider);

        // Each DAO is built on first use from the one user-preferences database. The history DAO
        // is also reachable as dispatcherProvider.
        historyDaoProvider = dispatcherProvider = single(() -> new HistoryDao(userPreferencesDatabaseProvider.get()));
        labelDaoProvider = single(() -> new LabelDao(userPreferencesDatabaseProvider.get()));
        lawRepositoryProvider = single(() -> new LawRepository(userPreferencesDatabaseProvider.get()));
        quickListRepositoryProvider = single(new QuickListDaoProvider(userPreferencesDatabaseProvider));
        brateVikRepositoryProvider = single(new UserPreferencesDaoProvider(userPreferencesDatabaseProvider));
        eventBusProvider = single(ThemeHelperProvider.INSTANCE);

        // The tracker gets the settings and the default shared preferences of the context besides
        // the Firebase Analytics instance.
        analyticsTrackerProvider = analyticsTracker = trackingServiceProvider = single(
                () -> new FirebaseAnalyticsTracker(FirebaseAnalytics.getInstance(context), logger, settings,
                        android.preference.PreferenceManager.getDefaultSharedPreferences(context)));

        // Built on first use: the upgrade manager reads the "gii" provider, which Lawdroid registers
        // after the component is built.
        reloadableStateProvider = upgradeChecker = single(() -> new UpgradeManager(application,
                selveRaServiceProvider.get(), lawRepositoryProvider.get(), historyDaoProvider.get(), labelDaoProvider.get(),
                quickListRepositoryProvider.get(), logger));

        // One manager: it holds which slides were shown. Slides in the order they are shown.
        introControllerProvider = storageCheckerProvider = introManagerProvider = single(
                () -> new IntroManager(context, "intro_version_", logger)
                        .register(new IntroIntroSlide())
                        .register(new PrivacyIntroSlide())
                        .register(new LicenseIntroSlide())
                        .register(new GeneralSettingsIntroSlide())
                        .register(new ChangelogIntroSlide()));

        // One JSON backup service, shared: backupFormat hands out the same object through a method
        // reference to its memoized get().
        final Provider<JsonBackupService> jsonBackupService = single(
                new BackupServiceProvider(contextProvider, contentResolverProvider, loggerProvider));
        backupFormatProvider = backupFormat = jsonBackupService::get;
        // The import/export service reads every user-data store and the provider registry, so it
        // needs all of them assigned beforehand.
        backupSerializerProvider = backupSerializer = single(new BackupImportExportServiceProvider(
                selveRaServiceProvider, brateVikRepositoryProvider, lawRepositoryProvider, historyDaoProvider,
                quickListRepositoryProvider, labelDaoProvider, loggerProvider));

        // Built on first get(): the base URL comes from a string resource, the interceptor runs on
        // every network request, Gson converts bodies, and the RxJava2 adapter lets the service's
        // methods return Rx types.
        lawdroidApiServiceProvider = apiServiceProvider = single(() -> new Retrofit.Builder()
                .baseUrl(context.getString(R.string.lawdroid_api_base_url))
                .client(new OkHttpClient.Builder().addNetworkInterceptor(HeaderInterceptor.INSTANCE).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ILawdroidApiService.class));
        lawListDownloaderProvider = single(() -> new TrendingLawsService(apiServiceProvider.get(), selveRaServiceProvider.get()));
        lawDataStoreProvider = single(() -> new LawDataStore(selveRaServiceProvider.get(), logger));
        // One NetworkMonitorProvider is made here and its get() is bound; the result is not
        // wrapped in single(), so each get() reaches that object's get() again.
        lawDataDownloadServiceProvider = new NetworkMonitorProvider(connectivityManagerProvider, selveRaServiceProvider,
                appSettingsProvider, loggerProvider)::get;
        dateTimeFormatServiceProvider = single(() -> new DateTimeFormatService(context));
        billingService = single(() -> new BillingService(context, logger));

        // Maps each view-model class to the provider that makes it. The raw casts fit the
        // factories, each typed to its own view model, into Provider<ViewModel>.
        final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new HashMap<>();
        viewModels.put(LawFragmentViewModel.class, (Provider) new LawItemAdapterFactory(lawDataStoreProvider, lawRepositoryProvider,
                labelDaoProvider, connectivityManagerProvider, appSettingsProvider, selveRaServiceProvider,
                lawDataDownloadServiceProvider, historyDaoProvider, loggerProvider));
        // Fully qualified because this package has its own ViewModelFactory.
        viewModels.put(SearchFragmentViewModel.class, (Provider) new app.search.ViewModelFactory(loggerProvider, selveRaServiceProvider,
                lawDataStoreProvider, appSettingsProvider));
        viewModels.put(DashboardOverviewViewModel.class, (Provider) new LawListViewModelFactory(appSettingsProvider, lawRepositoryProvider,
                labelDaoProvider, loggerProvider));
        viewModels.put(BillingFragmentViewModel.class, (Provider) new DashboardViewModelFactory(appSettingsProvider, loggerProvider, billingService));
        viewModels.put(BackupViewModel.class, (Provider) new DependencyFactory(backupFormatProvider, loggerProvider));
        viewModels.put(BackupExportConfigurationDialogFragmentViewModel.class, (Provider) new CacheFactory(loggerProvider));
        viewModels.put(BackupImportConfigurationDialogFragmentViewModel.class, (Provider) new ImportConfigurationFactory(loggerProvider));
        // view models of the law-browsing screens (#6)
        viewModels.put(app.di.factory.LawListViewModel.class, (Provider) new app.di.factory.ViewModelFactory(lawListDownloaderProvider,
                lawDataStoreProvider, connectivityManagerProvider, appSettingsProvider, selveRaServiceProvider,
                lawDataDownloadServiceProvider, historyDaoProvider, loggerProvider));

        // view models of the law-view, category and asset screens (#6)

        // view models of the norm-reading and search screens (#7)

        // view models of the dashboard, history, label and favorite screens (#8)

        // view models of the backup, settings, intro and billing screens (#9)

        final ViewModelFactory factory = new ViewModelFactory(viewModels);
        // The factory and its map are built once; every caller gets the same factory.
        viewModelFactoryProvider = viewModelFactory = () -> factory;
    }

    /**
     * The provider's object, made once on first use and shared from then on.
     */
    private static <T> Provider<T> single(Provider<T> provider) {
        // Uses Dagger's DoubleCheck, which builds the object on the first get() under a lock and
        // returns that one object afterwards, also across threads.
        return DoubleCheck.provider(provider);
    }

    public static Builder builder() {
        return new Builder();
    }

    public ViewModelFactory viewModelFactory() {
        return viewModelFactory.get();
    }

    public WorkManager getWorkManager() {
        return workManagerProvider.get();
    }

    /**
     * Calling get() here builds the law database, history DAO and billing service, if not yet
     * built, when the application is injected.
     */
    public void inject(Lawdroid lawdroid) {
        lawdroid.settings = settings;
        lawdroid.broadcastManager = localBroadcastManagerProvider.get();
        lawdroid.providerRegistry = selveRaServiceProvider.get();
        lawdroid.database = lawDataDatabaseProvider.get();
        lawdroid.updater = historyDaoProvider.get();
        lawdroid.billingClient = billingService.get();
    }

    /**
     * Each fragment gets the one shared view-model factory and settings; the window manager comes
     * from a non-memoized provider.
     */
    public void inject(BackupFragment fragment) {
        fragment.viewModelFactory = viewModelFactory.get();
        fragment.logger = logger;
        fragment.lawdroidConfiguration = settings;
        fragment.windowManager = windowManagerProvider.get();
    }

    public void inject(DashboardOverviewFragment fragment) {
        fragment.viewModelFactory = viewModelFactory.get();
        fragment.selveRaService = selveRaServiceProvider.get();
        fragment.trackingService = analyticsTrackerProvider.get();
    }

    // ---- inject(...) of the law-browsing screens (#6) ----

    // ---- end of law-browsing screens ----

    // ---- inject(...) of the law-view, category and asset screens (#6) ----

    // ---- end of law-view screens ----

    // ---- inject(...) of the norm-reading and search screens (#7) ----

    // ---- end of norm-reading screens ----

    // ---- inject(...) of the dashboard, history, label and favorite screens (#8) ----

    // ---- end of dashboard screens ----

    // ---- inject(...) of the backup, settings, intro and billing screens (#9) ----

    // ---- end of backup and settings screens ----

    // ---- inject(...) of the activities, jobs and receivers (#5) ----

    // ---- end of activities ----

    public static final class Builder {
        /**
         * Must all be set before build(); the setters do not check for null.
         */
        private Context context;
        private Lawdroid application;
        private Logger logger;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder application(Lawdroid application) {
            this.application = application;
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException naming the class of the first value
         * that is still null, so a partly set builder never yields a component.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(context, Context.class);
            Preconditions.checkBuilderRequirement(application, Lawdroid.class);
            Preconditions.checkBuilderRequirement(logger, Logger.class);
            return new AppComponent(context, application, logger);
        }
    }
}
