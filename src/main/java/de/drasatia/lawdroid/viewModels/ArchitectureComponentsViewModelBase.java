/*
 * Base ViewModel that runs law downloads as RxJava chains: a network check against the user's
 * allowed network type, an optional size estimate, an optional confirmation dialog, then a
 * download or update through a provider taken from the registry. The three download methods build
 * that chain in the same order and report the outcome through caller callbacks, with failures
 * turned into a DownloadErrorType by mapToErrorType. All chains share the disposables composite,
 * which onCleared handles. They also share the context, which the dialog and message strings need
 * and which onCleared sets to null. A size of -1 throughout means no estimate was made.
 */
package de.drasatia.lawdroid.viewModels;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.widget.TextView;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.core.config.SearchSettingsFactory;
import de.drasatia.lawdroid.core.config.SearchSettingsFactory.DownloadNetworkSetting;
import de.drasatia.lawdroid.core.logging.AppLogger;
import de.drasatia.lawdroid.core.data.LawDatabaseProvider;
import de.drasatia.lawdroid.core.data.ProviderConfig;
import de.drasatia.lawdroid.core.data.providers.SelveRa;
import de.drasatia.lawdroid.core.data.entities.Law;
import de.drasatia.lawdroid.core.exceptions.DownloadNotPossibleException;
import de.drasatia.lawdroid.core.helperClasses.DownloadErrorType;
import de.drasatia.lawdroid.core.helperClasses.FormatUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A base class for an architecture components {@link android.arch.lifecycle.ViewModel}.
 */

public abstract class ArchitectureComponentsViewModelBase extends ViewModel {

    /**
     * The composite disposable being used for all RxJava disposables.
     */
    protected final CompositeDisposable disposables;

    /**
     * The application logger.
     */
    protected final AppLogger logger;

    /**
     * The application configuration.
     */
    protected final SearchSettingsFactory settings;

    /**
     * The connectivity manager to use.
     */
    protected final ConnectivityManager connectivityManager;

    /**
     * The context that is used to present dialogs.
     */
    Context context;

    /**
     * The provider registry to use when working with data providers.
     */
    protected final LawDatabaseProvider providerRegistry;

    /**
     * Creates a new instance of the {@link ArchitectureComponentsViewModelBase}.
     * @param appLogger The app logger.
     * @param context The context in which this application is embedded.
     * @param config The application configuration.
     * @param providerRegistry The provider registry to use when working with data providers.
     * @param connectivityManager The connectivity manager to use.
     */
    public ArchitectureComponentsViewModelBase(AppLogger appLogger, Context context, SearchSettingsFactory config, LawDatabaseProvider providerRegistry, ConnectivityManager connectivityManager) {
        this.logger = appLogger;
        this.context = context;
        this.settings = config;
        this.providerRegistry = providerRegistry;
        this.connectivityManager = connectivityManager;
        // The composite is created here rather than passed in, so each ViewModel instance holds
        // its own set of download subscriptions.
        this.disposables = new CompositeDisposable();
    }

    /**
     * Completes only when a connected network exists and, unless the setting is ANY, its type
     * matches the setting: TYPE_WIFI needs WIFI_ONLY and TYPE_MOBILE needs MOBILE_ONLY. For
     * example, WIFI_ONLY on a mobile connection fails with NETWORK_NOT_ALLOWED, while ANY on any
     * connected network completes. A setting other than ANY, WIFI_ONLY or MOBILE_ONLY matches no
     * network type and fails on every network. As a Completable.create body, the check runs at
     * subscription time, not when this method is called.
     */
    protected final Completable checkNetwork() {
        return Completable.create(emitter -> {
            logger.debug("ArchitectureComponentsViewModelBase", "Attempting to check for valid network.");
            // Setting and active network are read inside the lambda, so each subscription sees the
            // values current at that moment.
            int downloadNetwork = settings.getDownloadNetwork();
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            if(downloadNetwork != DownloadNetworkSetting.ANY) {
                if(activeNetwork != null && activeNetwork.isConnected()) {
                    int networkType = activeNetwork.getType();
                    if(!(
                            (networkType == ConnectivityManager.TYPE_WIFI && downloadNetwork == DownloadNetworkSetting.WIFI_ONLY) ||
                                    (networkType == ConnectivityManager.TYPE_MOBILE && downloadNetwork == DownloadNetworkSetting.MOBILE_ONLY)
                            )) {
                        logger.warn("ArchitectureComponentsViewModelBase", "No allowed network is available (based on user configuration). Cannot perform any downloads.");
                        // A connected but disallowed network gets its own reason,
                        // NETWORK_NOT_ALLOWED; the return ends the lambda so the emitter gets a
                        // single result.
                        emitter.a(new DownloadNotPossibleException("Download not possible due to user configuration.", DownloadNotPossibleException.DownloadFailReason.NETWORK_NOT_ALLOWED));
                        return;
                    }
                } else {
                    logger.warn("ArchitectureComponentsViewModelBase", "No network is available. Cannot perform any downloads.");
                    // With a restricted setting and no connected network, the reason is
                    // NO_NETWORK, not NETWORK_NOT_ALLOWED.
                    emitter.a(new DownloadNotPossibleException("Download not possible, no network available.", DownloadNotPossibleException.DownloadFailReason.NO_NETWORK));
                    return;
                }
            }


            // Reached with ANY or with a matching restricted network; for ANY this is the only
            // connectivity test, for restricted settings it repeats the earlier one.
            if(activeNetwork == null || !activeNetwork.isConnected()) {
                logger.warn("ArchitectureComponentsViewModelBase", "No network is available. Cannot perform any downloads.");
                emitter.a(new DownloadNotPossibleException("Download not possible, no network available.", DownloadNotPossibleException.DownloadFailReason.NO_NETWORK));
                return;
            }
            logger.debug("ArchitectureComponentsViewModelBase", "Allowed network is available.");
            emitter.onComplete();
        });
    }

    /**
     * Completes at once when confirmation is not required. Otherwise it builds an alert dialog
     * with the given message and completes only on the yes button, failing with USER_ABORT from
     * the no button or the dialog-only callback. A downloadSize of -1 or less counts as not
     * estimated, so no size is shown. It needs the context, which is null after onCleared.
     */
    final Completable askDownloadPermission(String message, final long downloadSize) {
        return Completable.create(emitter -> {
            try {
                if(settings.isDownloadConfirmationRequired()) {
                    // if confirmation is required ask the user to approve the download
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.a(android.R.string.dialog_alert_title);
                    dialogBuilder.b(message);

                    // only show the download size if it could be estimated
                    if(downloadSize > -1) {
                        dialogBuilder.b();
                    }

                    // set the positive action
                    dialogBuilder.a(android.R.string.yes, (dialog, whichButton) -> emitter.onComplete());

                    // set the negative action
                    dialogBuilder.b(android.R.string.no, (dialog, whichButton) ->
                            emitter.a(new DownloadNotPossibleException("User denied download.", DownloadNotPossibleException.DownloadFailReason.USER_ABORT)));
                    // This callback receives only the dialog and fails with the same USER_ABORT
                    // exception as the no button, so both paths map to
                    // DownloadErrorType.USER_ABORT.
                    dialogBuilder.a(dialog ->
                            emitter.a(new DownloadNotPossibleException("User denied download.", DownloadNotPossibleException.DownloadFailReason.USER_ABORT)));
                    AlertDialog dialog = dialogBuilder.d();

                    // only show the download size if it could be estimated
                    if(downloadSize > -1) {
                        // The size view is looked up by id in the built dialog and filled with the
                        // byte count formatted by FormatUtils.formatFileSize for the default
                        // locale.
                        TextView downloadSizeTextView = (TextView) dialog.findViewById(R.id.dialog_alert_download_permission_download_size);
                        downloadSizeTextView.setText(FormatUtils.formatFileSize(context, Locale.getDefault(), downloadSize));
                    }
                } else {
                    // Without confirmation the user is never asked and the download size is
                    // ignored.
                    emitter.onComplete();
                }
            } catch (Exception e) {
                // Exceptions raised while building the dialog go to the emitter, so the chain ends
                // in its error path instead of throwing.
                emitter.a(e);
            }
        });
    }


    @Override
    public void onCleared() {
        super.onCleared();

        if (!disposables.b()) {
            disposables.c();
        }

        // The context is dropped so the cleared ViewModel no longer references it.
        this.context = null;
    }


    /**
     * Only DownloadNotPossibleException carries a reason. Its three known reasons map to the
     * matching DownloadErrorType. Anything else, such as a RuntimeException thrown by a provider,
     * becomes UNKNOWN, and so does an unlisted reason.
     */
    static DownloadErrorType mapToErrorType(Throwable throwable) {
        boolean isDownloadNotPossible = throwable instanceof DownloadNotPossibleException;
        if (isDownloadNotPossible) {
            DownloadNotPossibleException.DownloadFailReason downloadFailReason = ((DownloadNotPossibleException) throwable).reason;
            switch (downloadFailReason) {
                case NO_NETWORK:
                    return DownloadErrorType.NO_NETWORK;
                case NETWORK_NOT_ALLOWED:
                    return DownloadErrorType.NETWORK_NOT_ALLOWED;
                case USER_ABORT:
                    return DownloadErrorType.USER_ABORT;
                default:
                    return DownloadErrorType.UNKNOWN;
            }
        } else {
            return DownloadErrorType.UNKNOWN;
        }
    }

    /**
     * Runs the full chain for one provider: network check, size estimate, confirmation naming the
     * provider from its config, then update if it is already downloaded or download otherwise.
     * onSuccess runs after success; onError gets the throwable with its mapped type, e.g. a denied
     * dialog gives USER_ABORT and a failed network check gives NO_NETWORK or NETWORK_NOT_ALLOWED.
     */
    protected final void downloadLaw(String providerId, Action onSuccess, BiConsumer<Throwable, DownloadErrorType> onError) {
        // Provider and config are resolved once, before the chain is built, and captured by its
        // later steps.
        final SelveRa provider = providerRegistry.getProvider(providerId);
        final ProviderConfig providerConfig = providerRegistry.getProviderConfig(providerId);


        // The subscription is handed to disposables, the composite that onCleared handles.
        disposables.a(
                checkNetwork()
                        .b(Schedulers.b())
                        .a(Schedulers.b())
                        .andThen((io.reactivex.u<Long>) observer -> {
                                    // obtain the provider's download size
                                    if(settings.isDownloadConfirmationRequired() && settings.isDownloadSizeEstimationEnabled()) {
                                        observer.c_(provider.getDownloadSize());
                                    } else {
                                        observer.c_(-1L);
                                    }
                        })
                        .a(AndroidSchedulers.mainThread())
                        .c(downloadSize -> askDownloadPermission(context.getString(R.string.download_laws_confirmation_msg, providerConfig.name), downloadSize))
                        // after the user has confirmed the download proceed with the download on another thread
                        .a(Schedulers.b())
                        .a(new Completable() {
                            @Override
                            protected void subscribeActual(CompletableObserver observer) {
                                try {
                                    // download the law
                                    if(provider.isDownloaded()) {
                                        provider.update(SelveRa.DownloadSource.MANUAL);
                                    } else {
                                        provider.download(SelveRa.DownloadSource.MANUAL);
                                    }
                                    observer.onComplete();
                                } catch (Exception e) {
                                    // Provider exceptions take the error path and map to UNKNOWN
                                    // unless they are a DownloadNotPossibleException.
                                    observer.onError(e);
                                }
                            }
                        })
                        .a(AndroidSchedulers.mainThread())
                        .subscribe(() -> onSuccess.run(), throwable -> onError.accept(throwable, mapToErrorType(throwable)))
        );

    }

    /**
     * Same chain as downloadLaw over several providers, resolved up front in list order. The
     * confirmation message carries the provider count instead of a name, and the estimate is the
     * sum of each provider's size.
     */
    protected final void downloadLaws(List<String> providerIds, Action onSuccess, BiConsumer<Throwable, DownloadErrorType> onError) {

        final List<SelveRa> providers = new ArrayList<>();
        for(String providerId: providerIds) {
            providers.add(providerRegistry.getProvider(providerId));
        }

        disposables.a(
                checkNetwork()
                        .b(Schedulers.b())
                        .a(Schedulers.b())
                        .andThen((io.reactivex.u<Long>) observer -> {
                            // obtain the combined download size of all providers
                            if(settings.isDownloadConfirmationRequired() && settings.isDownloadSizeEstimationEnabled()) {
                                // Sizes are added per provider; e.g. providers reporting 3000 and
                                // 5000 bytes give 8000. An empty list gives 0, which is above -1,
                                // so a size is still shown.
                                long downloadSize = 0;
                                for(SelveRa provider: providers) {
                                    downloadSize += provider.getDownloadSize();
                                }
                                observer.c_(downloadSize);
                            } else {
                                observer.c_(-1L);
                            }

                        })
                        .a(AndroidSchedulers.mainThread())
                        .c(downloadSize ->
                                askDownloadPermission(context.getString(R.string.download_laws_confirmation_msg, String.valueOf(providers.size())), downloadSize)
                        )
                        .a(Schedulers.b())
                        .a(new Completable() {
                            @Override
                            protected void subscribeActual(CompletableObserver observer) {
                                try {
                                    // download the laws
                                    for(SelveRa provider: providers) {
                                        if(provider.isDownloaded()) {
                                            provider.update(SelveRa.DownloadSource.MANUAL);
                                        } else {
                                            provider.download(SelveRa.DownloadSource.MANUAL);
                                        }
                                    }
                                    observer.onComplete();
                                } catch (Exception e) {
                                    observer.onError(e);
                                }
                            }
                        })
                        .a(AndroidSchedulers.mainThread())
                        .subscribe(() -> onSuccess.run(), throwable -> onError.accept(throwable, mapToErrorType(throwable)))
        );
    }

    /**
     * Same chain for a single law, using its provider's per-law size, download and update calls
     * instead of whole-provider ones.
     */
    protected final void downloadLawEntity(Law law, Action onSuccess, BiConsumer<Throwable, DownloadErrorType> onError) {
        final SelveRa provider = providerRegistry.getProvider(law.getProviderId());

        disposables.a(
                checkNetwork()
                        .b(Schedulers.b())
                        .a(Schedulers.b())
                        .andThen((io.reactivex.u<Pair<Law, Long>>) observer -> {
                            // obtain the law's download size
                            if(settings.isDownloadConfirmationRequired() && settings.isDownloadSizeEstimationEnabled()) {
                                // The law travels with its size in a Pair so the confirmation step
                                // can read the provider id from it.
                                observer.c_(new Pair<Law, Long>(law, provider.getDownloadSize(law)));
                            } else {
                                observer.c_(new Pair<Law, Long>(law, -1L));
                            }
                        })
                        .a(AndroidSchedulers.mainThread())
                        .c(lawDownloadSizePair -> {
                        String providerId = lawDownloadSizePair.first.getProviderId();
                        // The provider config is looked up at confirmation time here, while
                        // downloadLaw reads it before building the chain.
                        String providerName = providerRegistry.getProviderConfig(providerId).name;

                        return askDownloadPermission(
                                context.getString(R.string.download_law_confirmation_msg, providerName),
                                lawDownloadSizePair.second
                        );
                    })
                    .a(Schedulers.b())
                    .a(new Completable() {
                        @Override
                        protected void subscribeActual(CompletableObserver observer) {
                            try {
                                // download the law
                                if (provider.isDownloaded(law)) {
                                    provider.update(law, SelveRa.DownloadSource.MANUAL);
                                } else {
                                    provider.download(law, SelveRa.DownloadSource.MANUAL);
                                }
                                observer.onComplete();
                            } catch (Exception e) {
                                observer.onError(e);
                            }
                        }
                    })
                    .a(AndroidSchedulers.mainThread())
                    .subscribe(() -> onSuccess.run(), throwable -> onError.accept(throwable, mapToErrorType(throwable)))
        );
    }

    /**
     * Estimates the download size that's required to download the given laws.
     *
     * @param laws The laws to consider during download estimation.
     * @param emitter The emitter that should receive the event.
     */
    public final void estimateDownloadSize(List laws, io.reactivex.s emitter) {
        // Same condition as in the download chains: unless both confirmation and estimation are
        // enabled, -1 is emitted and no provider is asked.
        if(settings.isDownloadConfirmationRequired() && settings.isDownloadSizeEstimationEnabled()) {
            // group laws by provider
            Map<String, List<Law>> lawsByProvider = new HashMap<>();
            for (Law law : (List<Law>) laws) {
                // The key is the id reported by the registered provider, not the law's own
                // provider id string, so laws whose ids resolve to the same provider share one
                // group.
                String providerId = providerRegistry.getProvider(law.getProviderId()).getId();
                List<Law> providerLaws;
                // The first law for a provider creates its list; later ones are appended, keeping
                // input order within each group.
                if (!lawsByProvider.containsKey(providerId)) {
                    providerLaws = new ArrayList<>();
                    providerLaws.add(law);
                    lawsByProvider.put(providerId, providerLaws);
                } else {
                    lawsByProvider.get(providerId).add(law);
                }
            }

            // accumulate estimated download size
            long downloadSize = 0;
            // Each provider is asked once for its whole group; e.g. laws A and B from one provider
            // and C from another give two size calls whose results are added. An empty list emits
            // 0.
            for (Map.Entry<String, List<Law>> entry : lawsByProvider.entrySet()) {
                SelveRa provider = providerRegistry.getProvider(entry.getKey());
                downloadSize += provider.getDownloadSize(entry.getValue());
            }

            emitter.c_(downloadSize);
        } else {
            emitter.c_(-1L);
        }
    }
}
