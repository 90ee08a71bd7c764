/*
 * Keeps the law whose norms are shown, and reads and changes the user's state of one norm. Each
 * change runs on an io thread and then calls loadLawState again, so the view gets fresh state and
 * a fresh quick list through the LawPreferencesListener on the main thread. The law comes either
 * from the constructor or, through an identifier, from a later load that sets lawNorm. Every
 * UserLawNormEntity is built from lawNorm at call time, and all subscriptions sit in
 * baseDisposables.
 */
package app.law.viewmodel;

import android.content.Context;

import java.util.List;

import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.data.dao.QuickListRepository;
import de.drasatia.lawdroid.core.data.entities.userpreferences.QuickListItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import app.settings.AppSettings;
import common.lib.android.util.logging.Logger;
import download.SelveRaService;
import identifiers.LawIdentifierFull;
import identifiers.LawNormIdentifier;
import identifiers.entities.LawNorm;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base class for viewmodels showing the norms of one law: loads the law of an identifier and the
 * user's state of a norm (favorite, labels, quick list), and toggles favorite and quick list.
 *
 * @param <T> Type of the managed item.
 */
public abstract class LawPreferencesViewModelBase<T extends LawPreferencesViewModelBase.LawPreferencesListener> extends LawHistoryViewModelBase<T> {

    /**
     * Disposables of the law and state loads, disposed when the viewmodel is cleared.
     */
    public final CompositeDisposable baseDisposables = new CompositeDisposable();

    /**
     * Law data and favorites.
     */
    public final LawRepository lawNormStore;
    public final LabelDao labelDao;
    public final QuickListRepository quickListRepository;
    public final AppSettings settings;

    /**
     * Identifier of the requested norm; null when the viewmodel was given the law itself.
     */
    public LawNormIdentifier lawNormIdentifier;

    /**
     * The law whose norms are shown; set once it is loaded.
     */
    public LawIdentifierFull lawNorm;

    /**
     * With this constructor lawNorm starts null and is set once LawLoadSuccessConsumer receives
     * the law.
     */
    public LawPreferencesViewModelBase(Context context, Logger logger, SelveRaService selveRaService, LawRepository lawRepository, LabelDao labelDao,
                                       QuickListRepository quickListRepository, HistoryDao historyDao, AppSettings appSettings, LawNormIdentifier lawNormIdentifier) {
        super(context, logger, selveRaService, appSettings, historyDao);
        this.lawNormStore = lawRepository;
        this.labelDao = labelDao;
        this.quickListRepository = quickListRepository;
        this.settings = appSettings;
        this.lawNormIdentifier = lawNormIdentifier;
    }

    /**
     * Takes labelDao before lawRepository, the reverse of the other constructor. The null is cast
     * because both constructors have nine parameters that differ only in the last type, so a bare
     * null would be ambiguous.
     */
    public LawPreferencesViewModelBase(Context context, Logger logger, SelveRaService selveRaService, LabelDao labelDao, LawRepository lawRepository,
                                       QuickListRepository quickListRepository, HistoryDao historyDao, AppSettings appSettings, LawIdentifierFull law) {
        this(context, logger, selveRaService, lawRepository, labelDao, quickListRepository, historyDao, appSettings, (LawNormIdentifier) null);
        this.lawNorm = law;
    }

    /**
     * Load whether the norm is a favorite, has labels and is in the quick list; unless stateOnly,
     * the quick list is loaded as well.
     */
    public void loadLawState(final LawNorm norm, final boolean stateOnly) {
        final UserLawNormEntity entity = new UserLawNormEntity(lawNorm, norm);
        // One io call packs the three answers into an array in the order favourite, labels, quick
        // list. If any read throws, none is delivered and the error is only logged.
        baseDisposables.add(Single.fromCallable(() -> new boolean[]{
                        lawNormStore.isFavorite(entity), labelDao.hasLabels(entity), quickListRepository.hasItemFor(entity)})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    // Results that arrive while no item is attached are dropped.
                    if (currentItem != null) currentItem.onLawStateLoaded(norm, state[0], state[1], state[2]);
                }, throwable -> logger.error("LawPreferencesViewModelBase", throwable, "Error while loading state of norm %s.", entity.toString())));

        // The quick list loads as a separate subscription, so onQuickListLoaded and
        // onLawStateLoaded can arrive in either order.
        if (!stateOnly) {
            baseDisposables.add(Single.fromCallable(quickListRepository::loadAll)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> {
                        if (currentItem != null) currentItem.onQuickListLoaded(items);
                    }, throwable -> logger.error("LawPreferencesViewModelBase", throwable, "Error while loading quick list.")));
        }
    }

    public void toggleFavorite(final LawNorm norm) {
        final UserLawNormEntity entity = new UserLawNormEntity(lawNorm, norm);
        // The entity, and with it the law, is fixed when toggleFavorite is called, not when the
        // action runs.
        updateState(norm, Completable.fromAction(() -> lawNormStore.toggleFavorite(entity)));
    }

    public void toggleQuickList(final LawNorm norm) {
        final UserLawNormEntity entity = new UserLawNormEntity(lawNorm, norm);
        updateState(norm, Completable.fromAction(() -> {
            // The check and the change run in one action on the io thread: a present item is
            // removed and an absent one is inserted.
            if (quickListRepository.hasItemFor(entity)) {
                quickListRepository.deleteFor(entity);
            } else {
                quickListRepository.insert(new QuickListItem(entity));
            }
        }));
    }

    /**
     * After a successful change the full state, quick list included, is reloaded. A failure is
     * only logged, and the view keeps its old state.
     */
    private void updateState(final LawNorm norm, final Completable change) {
        baseDisposables.add(change.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> loadLawState(norm, false),
                        throwable -> logger.error("LawPreferencesViewModelBase", throwable, "Error while changing state of norm.")));
    }

    @Override
    public void clear() {
        super.clear();
        // clear(), unlike dispose(), leaves the container usable, so later loads are still
        // tracked.
        baseDisposables.clear();
    }

    /**
     * Callbacks of the view.
     */
    public interface LawPreferencesListener {
        void onLawLoaded(LawIdentifierFull law);

        void onQuickListLoaded(List<QuickListItem> quickListItems);

        /**
         * The three flags come in the array order that loadLawState builds.
         */
        void onLawStateLoaded(LawNorm norm, boolean isFavorite, boolean hasLabels, boolean isInQuickList);
    }
}
