package app.law.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.LawActivity;
import de.drasatia.lawdroid.activities.LawNormActivity;
import de.drasatia.lawdroid.core.exceptions.DownloadNotPossibleException;

import common.app.base.core.law.LawProviderInfo;
import download.SelveRaService;
import identifiers.LawIdentifierFull;
import identifiers.LawNormIdentifier;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import app.law.provider.SelveRa;
import app.settings.AppSettings;
import app.ui.task.ProgressTask;
import app.media.DownloadFailureReason;

import common.lib.android.util.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import android.text.format.Formatter;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Base class for viewmodels, this provides methods to update/download laws and law lists in the background, delete laws and open a law.
 *
 * @param <T> Type of the managed item.
 */
public abstract class BrateVikModelBase<T> extends ViewModelBase<T> {

    /**
     * Composite containing disposables which will be disposed when the viewmodel is cleared.
     */
    public CompositeDisposable disposables;

    /**
     * Law repository.
     */
    public final SelveRaService lawRepository;

    /**
     * Download settings.
     */
    public final AppSettings downloadSettings;

    /**
     * Create a new law viewmodel base.
     *
     * @param context  Android context.
     * @param logger   Logger implementation.
     * @param lawRepository Service to access law providers.
     * @param appSettings Download settings.
     */
    public BrateVikModelBase(Context context, Logger logger, SelveRaService lawRepository, AppSettings appSettings) {
        // The composite is created here, so every task registered by the methods below belongs to
        // this viewmodel until clear() runs.
        super(context, logger);
        disposables = new CompositeDisposable();
        this.lawRepository = lawRepository;
        downloadSettings = appSettings;
    }

    public final SelveRa getSelveRa(String providerId) {
        return lawRepository.getSelveRa(providerId);
    }

    /**
     * Clear up viewmodel, freeing up resources by stopping all active operations.
     */
    public void clear()
    {
        // item is reset first; after this, subclasses must not rely on the previously shown item.
        currentItem = null;
        if(disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Delete the list of laws.
     *
     * @param laws List of laws.
     */
    public void deleteLaws(final List<UserLawNormEntity> laws) {
        // Duplicates are dropped before counting, so the plural message and the progress maximum
        // use the number of distinct abbreviations.
        List<UserLawNormEntity> filteredLaws = removeDuplicateLaws(laws);
        final List<LawIdentifierFull> finalLaws = new ArrayList<>(filteredLaws);

        // if there is only one law, delete it
        if(finalLaws.size() == 1) {
            final LawIdentifierFull law = finalLaws.get(0);
            final ArrayList<LawIdentifierFull> modifiedList = new ArrayList<>();
            modifiedList.add(law);
            deleteLawsInBackground(modifiedList);
        }
        else {
            // multiple laws are deleted in background as well
            deleteLawsInBackground(finalLaws);
        }
    }

    /**
     * Delete laws in background mode.
     *
     * @param finalLaws List of laws to be deleted.
     */
    public void deleteLawsInBackground(final List<LawIdentifierFull> finalLaws) {
        CompositeDisposable disposables = this.disposables;

        // Removes every law in the list in one progress task. The task shows a progress bar only
        // for more than one law, with the maximum equal to the list size.
        logger.debug("BrateVikModelBase", "Attempting to delete %d laws.", finalLaws.size());

        // create task
        Observable<Object> deleteObservable = Observable.create(emitter -> {
                    try {
                        emitter.onNext(ProgressTask.ProgressState.STARTED);

                        // Progress counts up from 1 after each removal, so the last value equals
                        // the list size (3 laws emit 1, 2, 3), matching the maximum passed to the
                        // task.
                        int progress = 1;

                        // If one removal throws, the loop stops. Laws already removed stay
                        // removed, and onLawsDeleteError still receives the full list.
                        for (LawIdentifierFull law : finalLaws) {
                            SelveRa provider = getSelveRa(law.getProviderId());
                            logger.debug("BrateVikModelBase", "Attempting to delete data of law %s.", law.getMachineReadableAbbreviation());
                            provider.removeLawByAbbreviation(law.getMachineReadableAbbreviation());
                            logger.info("BrateVikModelBase", "Removed data of law %s.", law.getMachineReadableAbbreviation());
                            emitter.onNext(progress++);
                        }

                        emitter.onNext(ProgressTask.ProgressState.FINISHED);
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // The plural is chosen by the count. For a single law the format argument is its
        // abbreviation, otherwise the count itself.
        final ProgressTask task = new ProgressTask<Object>(context,
                context.getResources().getQuantityString(R.plurals.message_laws_delete, finalLaws.size(),
                        finalLaws.size() == 1 ? finalLaws.get(0).getAbbreviation() : finalLaws.size()), finalLaws.size() > 1, finalLaws.size()) {
            @Override
            public void onComplete() {
                logger.info("BrateVikModelBase", "Deleted %d laws.", finalLaws.size());
                // Runs only when every law in the list has been removed.
                onLawsDeleted(finalLaws);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                logger.error("BrateVikModelBase", e, "Error while deleting %d laws: %s", finalLaws.size(), e.getMessage());
                onLawsDeleteError(finalLaws, e);
            }
        };

        deleteObservable.subscribe(task);
        // add to composite disposable so it can be disposed when the viewmodel is cleared
        disposables.add(task);
    }


    /**
     * Download the law list of the given law provider if it hasn't been downloaded yet.
     *
     * @param providerId ID of the law provider.
     */
    public void downloadLawList(final String providerId) {

        // Only downloads when the provider reports no list yet. Otherwise onLawListReady(false)
        // reports that nothing was downloaded.
        logger.debug("BrateVikModelBase", "Attempting to check if law list has been downloaded.");

        // get law provider
        final SelveRa selveRa = this.lawRepository.getSelveRa(providerId);

        disposables.add(Single.fromCallable((Callable<Boolean>) selveRa::isLawListDownloaded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        isDownloaded -> {
                            if (isDownloaded) {
                                logger.info("BrateVikModelBase", "Law list is already downloaded. No need to download.");
                                onLawListReady(false);
                            } else {
                                logger.info("BrateVikModelBase", "Law list is not downloaded yet, downloading now.");
                                final SelveRa provider = lawRepository.getSelveRa(providerId);
                                final LawProviderInfo info = this.lawRepository.getSelveRaInfo(providerId);
                                CompositeDisposable disposables = this.disposables;
                                // Network check, size lookup, permission prompt and download are
                                // set up in this order. The size from the second step is the
                                // argument passed to askDownloadPermission.
                                Observable<Object> downloadObservable = checkDownloadAllowed()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .andThen((SingleSource<Long>) emitter -> {
                                            // Size is only fetched when it will be shown. -1 tells
                                            // askDownloadPermission to leave the size view out.
                                            if(downloadSettings.isAskBeforeDownload() && downloadSettings.isShowDownloadSize()) {
                                                // get download size
                                                long size = provider.getLawListDownloadSize();
                                                emitter.onSuccess(size);
                                            }
                                            else {
                                                emitter.onSuccess(-1L);
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        // check if download is allowed
                                        .flatMapCompletable((Function<Long, CompletableSource>)  size -> BrateVikModelBase.this.askDownloadPermission(context.getString(R.string.message_law_list_confirm, info.getTitle()), size))
                                        .observeOn(Schedulers.io())
                                        .andThen(Observable.create((ObservableOnSubscribe<Object>) (observableEmitter) -> {
                                            // inner exception handler
                                            try {
                                                observableEmitter.onNext(ProgressTask.ProgressState.STARTED);

                                                // Checked again at run time, so a list that appeared
                                                // after the first check is updated instead of
                                                // downloaded again.
                                                if (provider.isLawListDownloaded()) {
                                                    // update law list
                                                    provider.updateLawList(SelveRa.DownloadType.MANUAL);
                                                } else {
                                                    // download law list
                                                    provider.downloadLawList(SelveRa.DownloadType.MANUAL);
                                                }

                                                observableEmitter.onNext(ProgressTask.ProgressState.FINISHED);

                                                observableEmitter.onComplete();
                                            } catch (Exception e) {

                                                observableEmitter.onError(e);
                                            }
                                        }))
                                        .observeOn(AndroidSchedulers.mainThread());

                                // run download inside a progress task
                                LawListDownloadCallback downloadTask = new LawListDownloadCallback(this, context, context.getString(R.string.message_law_list_downloading, info.getTitle()));

                                downloadObservable.subscribe(downloadTask);
                                disposables.add(downloadTask);
                            }
                        },
                        throwable -> {
                            // This path only covers failures of the initial isLawListDownloaded
                            // check. Download failures reach onLawListDownloadFailed through
                            // LawListDownloadCallback.
                            logger.error("BrateVikModelBase", throwable, "Error while checking if law list has been downloaded.");
                            onLawListDownloadFailed(throwable);
                        })
        );
    }

    /**
     * Check if the download is allowed based on the app settings.
     *
     * @return Completable.
     */
    public final Completable checkDownloadAllowed() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {

                // check current network policy
                AppSettings.NetworkPolicy networkPolicy = downloadSettings.getDownloadNetworks();

                // check current network info
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, so every use of
                // info below is guarded by a null test first.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // In the chain the connectivity test comes before any getType call, so getType is
                // only reached with a non-null, connected info. Types other than mobile and wifi
                // pass both policy checks.
                try {
                    // if all network connections should be allowed, everything is fine
                    if (networkPolicy == AppSettings.NetworkPolicy.ALL) {
                        // OK
                    }

                    // if no connection is setup, fail
                    else if (info == null || !info.isConnected()) {
                        // error
                        DownloadNotPossibleException exception = new DownloadNotPossibleException("Download not possible, no network available.", DownloadNotPossibleException.Reason.NO_NETWORK);
                        emitter.tryOnError(exception);
                    }

                    // if only WIFI is allowed and MOBILE is used
                    else if (info.getType() == ConnectivityManager.TYPE_MOBILE && networkPolicy == AppSettings.NetworkPolicy.WIFI_ONLY) {
                        // fail
                        DownloadNotPossibleException exception = new DownloadNotPossibleException("Download not possible due to user configuration.", DownloadNotPossibleException.Reason.NETWORK_NOT_ALLOWED);
                        emitter.tryOnError(exception);
                    }

                    // if only MOBILE is allowed and WIFI is used
                    else if (info.getType() == ConnectivityManager.TYPE_WIFI && networkPolicy == AppSettings.NetworkPolicy.MOBILE_ONLY) {
                        // fail
                        DownloadNotPossibleException exception = new DownloadNotPossibleException("Download not possible due to user configuration.", DownloadNotPossibleException.Reason.NETWORK_NOT_ALLOWED);
                        emitter.tryOnError(exception);
                    }

                    // independent of the network policy, fail if there is no active network
                    if (info == null || !info.isConnected()) {
                        // error
                        DownloadNotPossibleException exception = new DownloadNotPossibleException("Download not possible, no network available.", DownloadNotPossibleException.Reason.NO_NETWORK);
                        emitter.tryOnError(exception);
                    }

                    emitter.onComplete();
                }
                catch(Exception e) {
                    logger.error("BrateVikModelBase", e, "Error while checking network.");
                    emitter.tryOnError(e);
                }
            }
        });
    }

    /**
     * Ask the user if he wants to download.
     *
     * @param message Download message.
     * @param size Download size in bytes, or -1 if the download size shouldn't be shown.
     * @return Completable.
     */
    public final Completable askDownloadPermission(final String message, final long size) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                // Without a confirmation setting the completable finishes at once and size is
                // ignored. Yes completes it; No and cancel both end with USER_ABORT.
                if (downloadSettings.isAskBeforeDownload()) {
                    // ask permission
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                    builder.setTitle(android.R.string.dialog_alert_title);
                    builder.setMessage(message);
                    // Any size above -1, including 0, gets the layout with a size field.
                    if(size > -1L) {
                        builder.setView(R.layout.dialog_alert_download_permission);
                    }
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // user accepted the download
                            emitter.onComplete();
                        }
                    });
                    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // user denied download
                            DownloadNotPossibleException exception = new DownloadNotPossibleException("User denied download.", DownloadNotPossibleException.Reason.USER_ABORT);
                            emitter.tryOnError(exception);
                        }
                    });
                    // Dismissing the dialog without choosing counts as a refusal, so the download
                    // never proceeds unless Yes is pressed.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                            // handle this as user denied
                            // user denied download
                            DownloadNotPossibleException exception = new DownloadNotPossibleException("User denied download.", DownloadNotPossibleException.Reason.USER_ABORT);
                            emitter.tryOnError(exception);
                        }
                    });
                    AlertDialog dialog = builder.show();

                    // set text if download size is shown
                    if(size > -1L) {
                        TextView downloadSizeTextView = (TextView)dialog.findViewById(R.id.dialog_alert_download_permission_download_size);
                        String downloadSizeString = Formatter.formatFileSize(context, size);
                        downloadSizeTextView.setText(downloadSizeString);
                    }
                } else {

                    // send empty event
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Remove all duplicate laws from the list.
     *
     * @param laws List of laws.
     * @return Filtered list.
     */
    public final List<UserLawNormEntity> removeDuplicateLaws(List<UserLawNormEntity> laws) {
        // The key is the abbreviation alone, so entries from different providers sharing an
        // abbreviation count as duplicates. The first occurrence wins.
        Map<String, UserLawNormEntity> entryNameLawMap = new HashMap<>();
        for (UserLawNormEntity law : laws) {
            if (!entryNameLawMap.containsKey(law.machineReadableAbbreviation)) {
                entryNameLawMap.put(law.machineReadableAbbreviation, law);
            }
        }

        // The order follows HashMap iteration, not the input order.
        List<UserLawNormEntity> uniqueLaws = new ArrayList<>(entryNameLawMap.values());
        return uniqueLaws;
    }

    /**
     * Download multiple laws and execute callback function after the download has completed.
     *
     * @param laws List of laws to download.
     */
    public void downloadLaws(final List<UserLawNormEntity> laws) {
        List<UserLawNormEntity> filteredLaws = removeDuplicateLaws(laws);
        final List<LawIdentifierFull> finalLaws = new ArrayList<>(filteredLaws);

        // if there is only one law, download it
        if(finalLaws.size() == 1) {
            final LawIdentifierFull law = finalLaws.get(0);
            downloadLaw(law);
        }
        else {
            // multiple laws are downloaded one after another inside a single task
            logger.debug("BrateVikModelBase", "Attempting to download/update %d laws.", finalLaws.size());

            CompositeDisposable disposables = this.disposables;

            // create task
            Observable<Object> downloadObservable = checkDownloadAllowed()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .andThen((SingleSource<Long>) emitter -> {
                        // Laws are grouped so each provider is asked once for the combined size.
                        // Example: two laws from A (1,200 bytes) and one from B (800) give 2,000.
                        // A total of 0 still shows the size field.
                        if(downloadSettings.isAskBeforeDownload() && downloadSettings.isShowDownloadSize()) {
                            long size = 0L;

                            // group laws by provider
                            Map<String, List<LawIdentifierFull>> groupedLaws = new HashMap<>();
                            for (LawIdentifierFull law : finalLaws) {
                                final String providerId = law.getProviderId();

                                // create list if necessary
                                if (!groupedLaws.containsKey(providerId)) {
                                    groupedLaws.put(providerId, new ArrayList<LawIdentifierFull>());
                                }

                                groupedLaws.get(providerId).add(law);
                            }

                            // get download size for each provider
                            for (Map.Entry<String, List<LawIdentifierFull>> entry : groupedLaws.entrySet()) {
                                SelveRa selveRa = getSelveRa(entry.getKey());

                                size += selveRa.getLawDownloadSizes(entry.getValue());
                            }

                            emitter.onSuccess(size);
                        }
                        else {
                            emitter.onSuccess(-1L);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    // check if download is allowed
                    .flatMapCompletable((Function<Long, CompletableSource>)  size -> BrateVikModelBase.this.askDownloadPermission(context.getResources().getQuantityString(R.plurals.task_download_law_ask_user, finalLaws.size(), finalLaws.size()), size))
                    .observeOn(Schedulers.io())
                    .andThen(Observable.create((ObservableOnSubscribe<Object>) (observableEmitter) -> {
                        observableEmitter.onNext(ProgressTask.ProgressState.STARTED);

                        // inner exception handler
                        try {
                            // download/update all laws synchronously

                            int progress = 1;
                            // Existence is checked per law at run time: present laws are updated,
                            // missing ones downloaded. Progress values 1..n match the maximum
                            // given to LawsDownloadCallback.
                            for (LawIdentifierFull law : finalLaws) {
                                SelveRa selveRa = getSelveRa(law.getProviderId());
                                if (selveRa.isLawDownloadedByAbbreviation(law.getMachineReadableAbbreviation())) {
                                    // update law
                                    logger.debug("BrateVikModelBase", "Law %s is already downloaded, updating it.", law.getMachineReadableAbbreviation());
                                    selveRa.updateLawByAbbreviation(law.getMachineReadableAbbreviation(), SelveRa.DownloadType.MANUAL);
                                } else {
                                    // download law
                                    logger.debug("BrateVikModelBase", "Law %s hasn't been downloaded yet, downloading it.", law.getMachineReadableAbbreviation());
                                    selveRa.downloadLawByAbbreviation(law.getMachineReadableAbbreviation(), SelveRa.DownloadType.MANUAL);
                                }
                                observableEmitter.onNext(progress++);
                            }
                        } catch (Exception e) {

                            observableEmitter.onError(e);
                        }

                        observableEmitter.onNext(ProgressTask.ProgressState.FINISHED);
                        observableEmitter.onComplete();
                    }))
                    .observeOn(AndroidSchedulers.mainThread());

            // The list size is both the message count and the progress maximum, with the progress
            // bar always shown.
            LawsDownloadCallback downloadTask = new LawsDownloadCallback(this, context, context.getString(R.string.downloading_laws, String.valueOf(finalLaws.size())), true, finalLaws.size(), finalLaws);

            downloadObservable.subscribe(downloadTask);
            disposables.add(downloadTask);
        }
    }


    /**
     * Download a law.
     *
     * @param law Law to download.
     */
    public void downloadLaw(final LawIdentifierFull law) {
        SelveRa provider = getSelveRa(law.getProviderId());

        CompositeDisposable disposables = this.disposables;

        Observable<Object> downloadObservable = checkDownloadAllowed()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .andThen((SingleSource<Long>) emitter -> {
                    // Only the single law's size is requested. -1 hides the size field in the
                    // prompt.
                    if(downloadSettings.isAskBeforeDownload() && downloadSettings.isShowDownloadSize()) {
                        long size = provider.getLawDownloadSizeByAbbreviation(law.getMachineReadableAbbreviation());
                        emitter.onSuccess(size);
                    }
                    else {
                        emitter.onSuccess(-1L);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                // check if download is allowed
                .flatMapCompletable((Function<Long, CompletableSource>)  size -> BrateVikModelBase.this.askDownloadPermission(context.getResources().getQuantityString(R.plurals.task_download_law_ask_user, 1, law.getDescription()), size))
                .observeOn(Schedulers.io())
                .andThen(Observable.create((ObservableOnSubscribe<Object>) (observableEmitter) -> {
                    observableEmitter.onNext(ProgressTask.ProgressState.STARTED);

                    try {

                        // Whether to update or download is decided after the prompt, not when the
                        // chain is built.
                        if (provider.isLawDownloadedByAbbreviation(law.getMachineReadableAbbreviation())) {
                            // update law
                            provider.updateLawByAbbreviation(law.getMachineReadableAbbreviation(), SelveRa.DownloadType.MANUAL);
                        } else {
                            // download law
                            provider.downloadLawByAbbreviation(law.getMachineReadableAbbreviation(), SelveRa.DownloadType.MANUAL);
                        }
                    } catch (Exception e) {
                        observableEmitter.onError(e);
                    }

                    observableEmitter.onNext(ProgressTask.ProgressState.FINISHED);

                    observableEmitter.onComplete();
                }))
                .observeOn(AndroidSchedulers.mainThread());

        ProgressTask downloadTask = new ProgressTask<Object>(context, context.getString(R.string.downloading_law, law.getDescription())) {
            @Override
            public void onComplete() {
                logger.info("BrateVikModelBase", "Downloaded law %s.", law.getMachineReadableAbbreviation());
                // Passes the identifier that was requested, not anything returned by the provider.
                onLawDownloaded(law);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                logger.error("BrateVikModelBase", e, "Error while downloading law %s.", law.getMachineReadableAbbreviation());
                onLawDownloadError(e, law);
            }
        };

        downloadObservable.subscribe(downloadTask);
        disposables.add(downloadTask);
    }

    /**
     * Emit the law list download size, or -1 if the download size shouldn't be shown.
     */
    public void publishDownloadSize(SelveRa provider, SingleObserver<? super Long> emitter) {
        // Same rule as the inline size steps: a size only when asking and showing are both
        // enabled, otherwise -1.
        if(downloadSettings.isAskBeforeDownload() && downloadSettings.isShowDownloadSize()) {
            long size = provider.getLawListDownloadSize();
            emitter.onSuccess(size);
        }
        else {
            emitter.onSuccess(-1L);
        }
    }



    /**
     * Open a law.
     *
     * @param entry Law.
     */
    public void openLaw(UserLawNormEntity entry) {

        // The provider is resolved from the entry, and its own id is written into the identifier
        // data.
        SelveRa provider = getSelveRa(entry.providerId);

        LawNormIdentifier data = new LawNormIdentifier();
        data.setMachineReadableAbbreviation(entry.machineReadableAbbreviation);
        data.setProviderId(provider.getProviderId());

        Intent intent;

        if (entry.isNorm) {

            data.setNorm(true);
            data.setSection(entry.section);
            data.setParagraph(entry.paragraph);

            // Norms open in LawActivity with the description on two-pane layouts, otherwise in
            // LawNormActivity without it. Whole laws always use LawActivity.
            if (context.getResources().getBoolean(R.bool.two_pane)) {
                intent = LawActivity.createIntent(context, data, entry.description);
            } else {
                intent = LawNormActivity.createIntent(context, data);
            }

            context.startActivity(intent);
        } else {
            data.setNorm(false);

            context.startActivity(LawActivity.createIntent(context, data, entry.description));
        }
    }

    /*
       CALLBACKS
     */

    public void onLawListReady(boolean hasDownloaded) {

    }

    /**
     * The callbacks below do nothing here; subclasses override the ones they need.
     */
    public void onLawListDownloadFailed(Throwable  e) {

    }

    public void onLawsDeleted(List<LawIdentifierFull> laws)
    {

    }

    public void onLawsDownloaded(List<LawIdentifierFull> finalLaws) {

    }

    public void onLawDownloaded(LawIdentifierFull law) {

    }

    public void onLawsDeleteError(final List<LawIdentifierFull> finalLaws, Throwable  e) {

    }

    public void onLawsDownloadError(Throwable  e, List<LawIdentifierFull> laws) {

    }

    public void onLawDownloadError(Throwable e, LawIdentifierFull law) {

    }

    public void onLawListDownloadError(BiConsumer<Throwable, DownloadFailureReason> action, Throwable e) throws Exception {
        logger.error("BrateVikModelBase", e, "Error while downloading law list: %s.", e.getMessage());
        DownloadFailureReason reason;
        if (e instanceof DownloadNotPossibleException) {
            // The mapping depends on the declaration order of DownloadNotPossibleException.Reason.
            // Reordering its constants changes which reason is reported.
            int ordinal = ((DownloadNotPossibleException) e).reason.ordinal();
            if (ordinal == 0) {
                reason = DownloadFailureReason.NO_NETWORK;
            } else if (ordinal == 1) {
                reason = DownloadFailureReason.NETWORK_NOT_ALLOWED;
            } else if (ordinal == 2) {
                reason = DownloadFailureReason.USER_ABORT;
            } else {
                reason = DownloadFailureReason.UNKNOWN;
            }
        } else {
            reason = DownloadFailureReason.UNKNOWN;
        }
        action.accept(e, reason);
    }

    public void onLawListDownloaded(Action action) throws Exception {
        logger.info("BrateVikModelBase", "Law list has been downloaded successfully.");
        action.run();
    }

    /**
     * Uses the same prompt text as the inline law list download.
     */
    public CompletableSource confirmLawDownload(LawProviderInfo info, Long size) throws Exception {
        return this.askDownloadPermission(context.getString(R.string.message_law_list_confirm, info.getTitle()), size);
    }

    public void onLawListRemoved(SelveRa provider, Action action) throws Exception {
        logger.info("BrateVikModelBase", "Successfully removed law list of law provider %s.", provider.getProviderId());
        action.run();
    }

    public void onLawListRemoveError(SelveRa provider, Consumer<Throwable> action, Throwable e) throws Exception {
        logger.error("BrateVikModelBase", e, "Error while removing law list of law provider %s.", provider.getProviderId());
        action.accept(e);
    }
}
