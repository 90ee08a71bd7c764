/*
 * Application subclass that wires up logging, ads, dependency injection, the law data providers,
 * launcher shortcuts, notification channels, analytics and billing when the process starts.
 * onCreate runs these steps in a fixed order: the logger comes first because the injection
 * component is built with it, and injection comes before anything that reads settings, database,
 * providerRegistry, updater, billingClient or broadcastManager. The nested SelveRaLoader reads
 * mirror URLs from a bundled mirrors.json and builds one SQLite-backed provider per id, and
 * onCreate registers them and gives each its own storage directory. Purchases from the billing
 * queries and from later updates all go through handlePurchases, which turns matching product ids
 * into ad settings.
 */
package de.drasatia.lawdroid;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.android.billingclient.api.Purchase;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import de.drasatia.lawdroid.activities.LawListOverviewActivity;
import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.activities.MainActivity;
import de.drasatia.lawdroid.activities.SearchActivity;
import de.drasatia.lawdroid.core.data.persistence.LawDataDatabase;
import de.drasatia.lawdroid.receiver.LawdroidBootCompletedAppStartedBroadcastReceiver;

import app.di.AppComponent;
import common.lib.android.util.logging.DefaultLogger;
import common.lib.android.util.logging.Logger;
import app.settings.AppSettings;
import download.SelveRaService;
import common.app.base.core.law.LawProviderInfo;
import common.app.base.core.law.DefaultLawProviderInfo;
import app.download.FileDownloader;
import app.download.SimpleFileDownloader;
import app.law.provider.SelveRa;
import app.law.provider.FileSelveRa;
import law.provider.sqlite.SQLiteSelveRa;
import app.data.dao.HistoryDao;
import common.app.base.core.billing.IBillingService;
import law.data.entities.dao.LawDataDao;
import common.app.base.core.network.ClientHeaders;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Lawdroid extends MultiDexApplication implements Configuration.Provider {
	static {
		// Runs when the class loads, before any activity exists, so a night mode is set from the
		// start; applyNightMode later replaces it with the value stored in settings.
		AppCompatDelegate.setDefaultNightMode(2);
	}

	// DI & Core
	public AppComponent component, appComponent, injector;
	public Logger logger;
	public AppSettings settings;
	public LocalBroadcastManager broadcastManager;
	public SelveRaService providerRegistry;
	public LawDataDatabase database;
	public HistoryDao updater;
	public IBillingService billingClient;


	/**
	 * The key strings become the channel ids in createNotificationChannels, so code posting a
	 * notification must use the same key for it to land in the matching channel.
	 */
	public enum NotificationChannelId {
		AUTO_UPDATE("auto_update"),
		BACKUP_IMPORT("backup_import"),
		BACKUP_EXPORT("backup_export");

		public String key;

		NotificationChannelId(String id) {
			this.key = id;
		}

		public String getKey() {
			return key;
		}
	}

	/**
	 * Needs settings and logger, so it can only run after injection. Each switch only acts when
	 * its setting is true; a false setting makes no call here at all.
	 */
	public final void initAnalytics() {
		boolean analyticsEnabled = settings.isAnalyticsEnabled();
		boolean crashlyticsEnabled = settings.isCrashlyticsEnabled();
		logger.debug("Lawdroid", "Enabling Firebase Analytics: %b", analyticsEnabled);
		logger.debug("Lawdroid", "Enabling Firebase Crashlytics: %b", crashlyticsEnabled);
		if (analyticsEnabled) {
			FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
		}
		if (crashlyticsEnabled) {
			Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());
		}
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files once the base context is attached, which is required
		// before classes stored there can load.
		MultiDex.install(this);
	}

	public final void initShortcuts() {
		// App shortcuts exist from API 25, so on older devices this method does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

			List<ShortcutInfo> shortcuts = new ArrayList<>();

			Icon searchIcon;
			Icon brateVikIcon;
			Icon lawsIcon;

			// Below API 26 the icons come from drawable resources, from API 26 on from mipmap
			// resources with the same names.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				searchIcon = Icon.createWithResource(this, R.drawable.app_shortcut_search_icon);
				brateVikIcon = Icon.createWithResource(this, R.drawable.app_shortcut_law_view_icon);
				lawsIcon = Icon.createWithResource(this, R.drawable.app_shortcut_laws_icon);
			} else {
				searchIcon = Icon.createWithResource(this, R.mipmap.app_shortcut_search_icon);
				brateVikIcon = Icon.createWithResource(this, R.mipmap.app_shortcut_law_view_icon);
				lawsIcon = Icon.createWithResource(this, R.mipmap.app_shortcut_laws_icon);
			}

			// Each shortcut starts two activities: MainActivity with CLEAR_TOP as the bottom of
			// the back stack, then the target screen on top, so Back from the target returns to
			// the main screen.
			shortcuts.add(new ShortcutInfo.Builder(this, getString(R.string.app_shortcut_search_id))
					.setLongLabel(getString(R.string.app_shortcut_search_label_long))
					.setShortLabel(getString(R.string.app_shortcut_search_label_short))
					.setIcon(searchIcon)
					.setIntents(
							new Intent[]{
									new Intent(Intent.ACTION_VIEW, Uri.EMPTY, this, MainActivity.class)
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
									new Intent(Intent.ACTION_VIEW, Uri.EMPTY, this, SearchActivity.class)
							}
					).build()
			);

			shortcuts.add(new ShortcutInfo.Builder(this, getString(R.string.app_shortcut_law_view_id))
					.setLongLabel(getString(R.string.app_shortcut_law_view_label_long))
					.setShortLabel(getString(R.string.app_shortcut_law_view_label_short))
					.setIcon(brateVikIcon)
					.setIntents(
							new Intent[]{
									new Intent(Intent.ACTION_VIEW, Uri.EMPTY, this, MainActivity.class)
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
									new Intent(Intent.ACTION_VIEW, Uri.EMPTY, this, BrateVikActivity.class)
							}
					).build()
			);

			shortcuts.add(new ShortcutInfo.Builder(this, getString(R.string.app_shortcut_laws_id))
					.setLongLabel(getString(R.string.app_shortcut_laws_label_long))
					.setShortLabel(getString(R.string.app_shortcut_laws_label_short))
					.setIcon(lawsIcon)
					.setIntents(
							new Intent[]{
									new Intent(Intent.ACTION_VIEW, Uri.EMPTY, this, MainActivity.class)
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
									new Intent(Intent.ACTION_VIEW, Uri.EMPTY, this, LawListOverviewActivity.class)
							}
					).build()
			);

			// Dynamic shortcuts are keyed by the id strings, so running this on every start
			// updates the same three shortcuts instead of adding copies.
			shortcutManager.addDynamicShortcuts(shortcuts);
		}
	}

	public final void initBilling() {
		logger.info("Lawdroid", "Initializing billing.");
		/* =================== Query existing purchases ============================================ */
		try {
			// Subscriptions and one-time products are queried separately, and both results go to
			// handlePurchases. An exception thrown by either call is caught below; if the first
			// call throws, the second query is skipped.
			billingClient.query("subs", new IBillingService.PurchasesListener() {
				@Override
				public void onPurchasesLoaded(List<? extends Purchase> purchases) {
					logger.debug("Lawdroid", "%d subscriptions returned.", purchases.size());
					handlePurchases(purchases);
				}

				@Override
				public void onQueryError(int responseCode, String debugMessage) {
					logger.warn("Lawdroid", "Error while querying subscriptions: %d, %s", responseCode, debugMessage);
				}

				@Override
				public void onConnectionError(int responseCode, String debugMessage) {
					logger.info("Lawdroid", "Error while connecting billing client: %d, %s", responseCode, debugMessage);
				}
			});
			billingClient.query("inapp", new IBillingService.PurchasesListener() {
				@Override
				public void onPurchasesLoaded(List<? extends Purchase> purchases) {
					logger.debug("Lawdroid", "%d in-app products returned.", purchases.size());
					handlePurchases(purchases);
				}

				@Override
				public void onQueryError(int responseCode, String debugMessage) {
					logger.warn("Lawdroid", "Error while querying in-app products: %d, %s", responseCode, debugMessage);
				}

				@Override
				public void onConnectionError(int responseCode, String debugMessage) {
					logger.info("Lawdroid", "Error while connecting billing client: %d, %s", responseCode, debugMessage);
				}
			});
		} catch (Exception e) {
			logger.error("Lawdroid", e, "Error while querying for in-app purchases.");
		}

		/* ===================== Purchases updated listener ======================================== */
		billingClient.addOnPurchasesUpdatedListener(purchases -> {
			logger.verbose("Lawdroid", "Received %d updated purchases.", purchases.size());
			handlePurchases(purchases);
		});
	}

	public final void initLogger() {
		// Only info and error output is switched on, so every verbose and debug call in this class
		// produces no output.
		logger = new DefaultLogger();

		logger.setVerboseEnabled(false);
		logger.setDebugEnabled(false);
		logger.setInfoEnabled(true);
		logger.setErrorEnabled(true);
	}

	public final void applyNightMode() {
		// Reads settings, so it must run after injection.
		AppCompatDelegate.setDefaultNightMode(settings.isNightMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
	}

	public final void createNotificationChannels() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

			final List<NotificationChannel> channels = new ArrayList<>();
			channels.add(new NotificationChannel(NotificationChannelId.AUTO_UPDATE.getKey(), getString(R.string.not_channel_auto_update), NotificationManager.IMPORTANCE_LOW));
			channels.add(new NotificationChannel(NotificationChannelId.BACKUP_IMPORT.getKey(), getString(R.string.not_channel_backup_import), NotificationManager.IMPORTANCE_DEFAULT));
			channels.add(new NotificationChannel(NotificationChannelId.BACKUP_EXPORT.getKey(), getString(R.string.not_channel_backup_export), NotificationManager.IMPORTANCE_DEFAULT));

			manager.createNotificationChannels(channels);
		}
	}

	public final void scheduleUpdates() {
		// Copies the history flag and the maximum entry count from settings into the HistoryDao;
		// it schedules nothing.
		updater.setHistoryEnabled(settings.isHistoryEnabled());
		updater.setHistoryMaxEntries(settings.getHistoryMaxEntries());
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Initialize logger
		initLogger();

		// Initialize ads
		logger.verbose("Lawdroid", "Initializing ads");
		// Uses the logger, so initLogger must already have run.
		MobileAds.initialize(this, getString(R.string.ad_id_app));
		logger.verbose("Lawdroid", "Ads have been initialized");

		// Initialize dependency injection
		component = AppComponent.builder().context(this.getApplicationContext()).application(this).logger(logger).build();
		appComponent = injector = component;
		// Nothing else in this class assigns settings, database, providerRegistry, updater,
		// billingClient or broadcastManager, and every line below reads them only after this call.
		component.inject(this);

		// Client information passed to the downloader
		Map<String, String> metaProviders = new HashMap<>();
		// Key/value pairs handed to the downloader as client metadata, one pair per ClientHeaders
		// key.
		metaProviders.put(ClientHeaders.getAppNameKey(), "Lawdroid Android App");
		metaProviders.put(ClientHeaders.getAppVersionKey(), "1.8.4");
		metaProviders.put(ClientHeaders.getPlatformKey(), "Android");
		metaProviders.put(ClientHeaders.getPlatformVersionKey(), ClientHeaders.getPlatformVersion());

		// Initialize downloader
		FileDownloader downloader = new SimpleFileDownloader(logger, metaProviders);

		// The loader shares the database's file cache with every provider it builds.
		SelveRaLoader loader = new SelveRaLoader(this, database.getFileCache());

		// Register providers
		Map<LawProviderInfo, SelveRa> providers = loader.loadProviders(downloader, logger);
		// LinkedHashMap iteration keeps the loader's insertion order (gii, eu_pl, eu_sl, de_by),
		// so providers are registered in that order.
		for (Map.Entry<LawProviderInfo, SelveRa> entry : providers.entrySet()) {
			providerRegistry.register(entry.getKey(), entry.getValue());
		}

		// Initialize storage (initial run) for all providers
		for (SelveRa provider : providerRegistry.getProviders()) {
			// Each provider is handled in its own try, so a failure is logged and the remaining
			// providers are still initialized.
			try {
				final File root = getExternalFilesDir(null);

				// getExternalFilesDir can return null when shared storage is unavailable; the
				// exception is caught below and only logged.
				if (root == null) {
					throw new IllegalStateException("Cannot initialize storage. GetExternalFilesDir() returned null.");
				}

				// Example: for provider id gii the directory becomes <external files
				// dir>/lawdata_gii, so each provider keeps its data apart.
				provider.initialize(new File(root.getAbsolutePath() + File.separator + "lawdata_" + provider.getProviderId()));
				logger.info("Lawdroid", "Initial storage initialization completed.");
			} catch (Exception e) {
				logger.error("Lawdroid", e, "Initial storage initialization failed: %s", e.getMessage());
			}
		}

		// Apply history settings
		scheduleUpdates();

		// Activate shortcut service
		initShortcuts();

		// Initialize and apply preferences
		applyNightMode();

		// Initialize notification channels (Android O+ only)
		createNotificationChannels();

		// Initialize analytics
		initAnalytics();

		// Initialize billing
		initBilling();

		// Notify about app start
		IntentFilter filter = new IntentFilter();
		// The receiver is registered before the broadcast is sent; in the reverse order it would
		// miss this app-started broadcast.
		filter.addAction("de.drasatia.lawdroid.ACTION_APP_STARTED");
		broadcastManager.registerReceiver(new LawdroidBootCompletedAppStartedBroadcastReceiver(), filter);
		broadcastManager.sendBroadcast(new Intent("de.drasatia.lawdroid.ACTION_APP_STARTED"));
	}

	/**
	 * WorkManager is initialised on first use with this configuration.
	 */
	@Override
	public Configuration getWorkManagerConfiguration() {
		// Returns a builder's default configuration, with no custom worker factory or executor.
		return new Configuration.Builder().build();
	}

	/**
	 * Called from both initial queries and from the update listener, so the same purchase can
	 * arrive more than once; the flags set here are only ever set to true, so repeats change
	 * nothing. Product ids other than the two below are ignored.
	 */
	public final void handlePurchases(List<? extends Purchase> purchases) {
		for (final Purchase purchase : purchases) {
			if (purchase.getSku().equals("lawdroid_sub_no_ads")) {
				// no ads subscription purchased
				logger.info("Lawdroid", "Ads are disabled due to subscription.");
				// The subscription is never consumed; it is checked again on each start through
				// the subs query.
				settings.setAdsForced(true);
			} else if (purchase.getSku().equals("lawdroid_r_no_ads")) {
				// consume the rewarded no ads product
				billingClient.consume(purchase, new IBillingService.ConsumeListener() {
					@Override
					public void onConnectionError(int responseCode, String debugMessage) {
						logger.warn("Lawdroid", "Error while connecting billing client: %d, %s", responseCode, debugMessage);
					}

					@Override
					public void onConsumed(int responseCode, String token) {
						// Response code 0 is the billing library's OK code; any other code leaves
						// settings unchanged and is logged with the returned token.
						if (responseCode == 0) {
							settings.setAdsDisabled(true);
						} else {
							logger.warn("Lawdroid", "Error while consuming rewarded no ads in-app product: %d, %s", responseCode, token);
						}
					}
				});
			}
		}
	}

	/**
	 * Builds the provider map from bundled mirror data. It holds only a Context for assets and
	 * strings plus the shared cache DAO, and is used once from onCreate.
	 */
	public static final class SelveRaLoader {

		public final Context context;
		public final LawDataDao fileCache;

		public SelveRaLoader(Context context, LawDataDao fileCache) {
			this.context = context;
			this.fileCache = fileCache;
		}

		/**
		 * Expects mirrors.json to hold a top-level array of objects, each with an id string and a
		 * mirrors array of URL strings. A missing file, bad JSON or a malformed URL throws and
		 * aborts loading.
		 */
		public Map<LawProviderInfo, SelveRa> loadProviders(FileDownloader fileDownloader, Logger logger) {
			final Map<LawProviderInfo, SelveRa> providers = new LinkedHashMap<>();

			final Map<String, List<URL>> mirrors = new HashMap<>();

			InputStream is = null;
			// Tries the app assets first and falls back to a classpath resource of the same name.
			try {
				is = context.getAssets().open("mirrors.json");
			} catch (IOException ignored) {}
			if (is == null) {
				try {
					is = context.getClassLoader().getResourceAsStream("mirrors.json");
				} catch (Exception ignored) {}
			}
			if (is == null) {
				throw new IllegalStateException("Cannot load mirrors.json");
			}

			InputStreamReader reader = new InputStreamReader(is);
			JsonElement jsonMirrorNode;
			try {
				JsonReader jsonReader = new JsonReader(reader);
				jsonMirrorNode = JsonParser.parseReader(jsonReader);
				// The whole document must be consumed: if any token follows the first value, a
				// JsonSyntaxException is thrown. A literal null document skips this check but then
				// fails at getAsJsonArray below.
				if (!(jsonMirrorNode instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
					throw new JsonSyntaxException("Did not consume the entire document.");
				}
			} catch (MalformedJsonException e) {
				throw new JsonSyntaxException(e);
			} catch (IOException e) {
				throw new JsonIOException(e);
			} catch (NumberFormatException e) {
				throw new JsonSyntaxException(e);
			}

			for (JsonElement jsonMirrorNodeElement : jsonMirrorNode.getAsJsonArray()) {
				JsonObject jsonMirrorNodeObject = jsonMirrorNodeElement.getAsJsonObject();

				// A later object with a duplicate id replaces the earlier one's URL list in the
				// mirrors map.
				String id = jsonMirrorNodeObject.get("id").getAsString();
				List<URL> mirrorUrls = new ArrayList<>();

				JsonElement jsonMirrorNodeMirrors = jsonMirrorNodeObject.get("mirrors");
				for (JsonElement jsonMirrorNodeMirror : jsonMirrorNodeMirrors.getAsJsonArray()) {
					String url = jsonMirrorNodeMirror.getAsString();
					try {
						// Example: an object with id gii and two URL strings yields mirrors["gii"]
						// holding two URL objects in file order; one unparsable string fails the
						// whole load.
						mirrorUrls.add(new URL(url));
					} catch (Exception e) {
						throw new IllegalStateException(String.format("Error while parsing url %s", url), e);
					}
				}

				mirrors.put(id, mirrorUrls);
			}


			// An id missing from mirrors.json makes mirrors.get return null, and the FileSelveRa
			// receives that null. The provider variable is reused for all four ids, while each
			// SQLite wrapper keeps its own instance.
			FileSelveRa provider = new FileSelveRa("gii", mirrors.get("gii"), fileDownloader);
			provider.logger = logger;
			// The logger is set on both the file provider and its fileUtils, because the
			// constructor does not take it.
			provider.fileUtils.logger = logger;
			SelveRa giiProvider = new SQLiteSelveRa(provider, fileCache, logger);

			provider = new FileSelveRa("eu_pl", mirrors.get("eu_pl"), fileDownloader);
			provider.logger = logger;
			provider.fileUtils.logger = logger;
			SelveRa euRattProvider = new SQLiteSelveRa(provider, fileCache, logger);

			provider = new FileSelveRa("eu_sl", mirrors.get("eu_sl"), fileDownloader);
			provider.logger = logger;
			provider.fileUtils.logger = logger;
			SelveRa euSlProvider = new SQLiteSelveRa(provider, fileCache, logger);

			provider = new FileSelveRa("de_by", mirrors.get("de_by"), fileDownloader);
			provider.logger = logger;
			provider.fileUtils.logger = logger;
			SelveRa deByProvider = new SQLiteSelveRa(provider, fileCache, logger);


			providers.put(new DefaultLawProviderInfo(
					"gii",
					"DE",
					context.getString(R.string.law_provider_gii),
					context.getString(R.string.law_provider_gii),
					context.getString(R.string.law_provider_gii_contents),
					null
			), giiProvider);
			providers.put(new DefaultLawProviderInfo(
					"eu_pl",
					"EU",
					context.getString(R.string.law_provider_eu_pl),
					context.getString(R.string.law_provider_eu_pl),
					context.getString(R.string.law_provider_eu_pl_contents),
					context.getString(R.string.law_provider_eu_pl_copyright)
			), euRattProvider);
			// Only this entry uses the constructor form with a trailing true argument.
			providers.put(new DefaultLawProviderInfo(
					"eu_sl",
					"EU",
					context.getString(R.string.law_provider_eu_sl),
					context.getString(R.string.law_provider_eu_sl),
					context.getString(R.string.law_provider_eu_sl_contents),
					context.getString(R.string.law_provider_eu_sl_copyright),
					true
			), euSlProvider);
			providers.put(new DefaultLawProviderInfo(
					"de_by",
					"DE",
					context.getString(R.string.law_provider_de_by),
					context.getString(R.string.law_provider_de_by),
					context.getString(R.string.law_provider_de_by_contents),
					null
			), deByProvider);

			return providers;
		}
	}
}
