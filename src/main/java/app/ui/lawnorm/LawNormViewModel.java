/*
 * Loads one law norm and turns it into styled HTML for a view. loadLawNorm returns a cached norm
 * when one exists, first from this instance and then from the shared persistence view model.
 * Otherwise it reads the norm from the law's provider. onLawNormLoaded stores the result in both
 * caches, builds CSS from the app settings and hands the HTML and a file URL to the attached
 * LawNormView. The display flags for pane mode, night mode, background colour and serif font are
 * fixed at construction.
 */
package app.ui.lawnorm;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import de.drasatia.lawdroid.R;

import app.data.dao.HistoryDao;
import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.data.dao.QuickListRepository;
import app.law.viewmodel.LawPreferencesViewModelBase;
import de.drasatia.lawdroid.persistence.LawNormFragmentPersistenceViewModel;
import app.settings.AppSettings;
import app.util.html.NormHtmlBuilder;
import download.SelveRaService;
import identifiers.LawIdentifierFull;
import identifiers.entities.LawEntity;
import identifiers.entities.LawNorm;
import common.lib.android.util.logging.Logger;
import io.reactivex.disposables.Disposable;

public final class LawNormViewModel extends LawPreferencesViewModelBase<LawNormViewModel.LawNormView> {
    public final ObservableBoolean twoPane;
    public final ObservableBoolean darkMode;
    public final ObservableInt backgroundColor;
    public final ObservableBoolean serifFont;
    /**
     * Shared with other instances, so a norm loaded once survives this view model being recreated.
     */
    public LawNormFragmentPersistenceViewModel persistence;
    public long lawNormId;
    /**
     * Set only by onLawNormLoaded and checked first by loadLawNorm.
     */
    public LawNorm lawNorm2;
    public Disposable subscription;

    public LawNormViewModel(Context context, Logger logger, SelveRaService providerService, LabelDao labelDao, LawRepository lawRepository, QuickListRepository quickListRepository, HistoryDao historyDao, AppSettings appSettings, LawIdentifierFull law, long lawNormId, LawNormFragmentPersistenceViewModel persistence) {
        super(context, logger, providerService, labelDao, lawRepository, quickListRepository, historyDao, appSettings, law);
        this.persistence = persistence;
        this.lawNormId = lawNormId;

        // Initialize fields.
        this.twoPane = new ObservableBoolean(context.getResources().getBoolean(R.bool.two_pane));
        this.darkMode = new ObservableBoolean(appSettings.isNightMode());
        // Color.parseColor throws IllegalArgumentException if the stored background colour string
        // cannot be parsed, so construction fails in that case.
        this.backgroundColor = new ObservableInt(Color.parseColor(appSettings.getBackgroundColor()));
        this.serifFont = new ObservableBoolean(appSettings.isSerifFont());
    }

    @Override
    public void clear() {
        // Base cleanup runs first; the subscription is then disposed only if it is present and
        // still live.
        super.clear();

        if (this.subscription != null && !this.subscription.isDisposed()) {
            this.subscription.dispose();
        }
    }

    /**
     * Only the provider path does any loading; both cached paths return without touching the
     * provider.
     */
    public LawNorm loadLawNorm() throws Exception {
        if (lawNorm2 != null) {
            // Do not load data again from the persistence layer if already done before in this instance.
            logger.debug("LawNormFragmentViewModel", "Skipping loading of law norm. Already loaded before.");
            return lawNorm2;
        } else if (this.persistence.lawNorm != null) {
            // Do not load data again from the persistence layer if already done before in another instance of the view model.
            logger.debug("LawNormFragmentViewModel", "Skipping loading of law norm. Already provided by PersistenceViewModel.");
            return this.persistence.lawNorm;
        } else {
            // Load the data.
            return getSelveRa(this.lawNorm.getProviderId()).getLawById(lawNormId);
        }
    }

    /**
     * Must run before the view can show anything. It fills both caches, so later loadLawNorm calls
     * skip the provider.
     */
    public void onLawNormLoaded(@NonNull LawNorm norm) throws Exception {
        // Store the law norm for later use.
        this.lawNorm2 = norm;
        // Also store it in the persistent view model for later reuse.
        this.persistence.lawNorm = norm;

        // Provide the loaded data to the view.
        final NormHtmlBuilder html = new NormHtmlBuilder(this.lawNorm2, null);

        // Each enabled setting appends one CSS rule; with all of them off, only the text colour
        // and padding are set.
        if (this.settings.isSerifFont()) {
            html.css.append("body { font-family: serif; }");
        }
        if (this.settings.isTableBordersShown()) {
            html.css.append("table, th, td { border: 1px solid black; border-collapse: collapse; }");
        }
        html.setTextColor(this.settings.isNightMode() ? "#FFFFFF" : "rgba(0,0,0,0.87)");
        if (this.settings.isBreakWords()) {
            html.css.append("body { word-break: break-all; }");
        }
        // Converts the padding dimension from pixels to density-independent units for the HTML,
        // truncating the result: 48 px at density 3.0 gives 16, and 50 px also gives 16.
        html.padding = (int) (context.getResources().getDimensionPixelSize(R.dimen.fragment_law_norm_padding) / context.getResources().getDisplayMetrics().density);

        // Without an attached view, the HTML is built but not shown, while the norm stays cached.
        if (this.currentItem != null) {
            this.currentItem.showLawNorm(this.lawNorm2,
                    // Use the Url of the downloaded law.
                    new StringBuilder("file://").append(getSelveRa(this.lawNorm.getProviderId()).getLawDataDirectory(
                            (LawEntity) this.lawNorm)).toString(),
                    this.settings.getTextZoom(),
                    html.build());
        }
    }

    /**
     * Only logs the failure; the view gets no error callback here.
     */
    public void onLoadError(Throwable error) throws Exception {
        logger.error("LawNormFragmentViewModel",
                error,
                "Error while loading law norm with id %d.",
                this.lawNormId);
    }


    /**
     * baseUrl is a file URL built from the provider's data directory for the law, and textZoom
     * comes from the settings.
     */
    public interface LawNormView extends LawPreferencesViewModelBase.LawPreferencesListener {
        void showLawNorm(@NonNull LawNorm norm, @NonNull String baseUrl, int textZoom, @NonNull String data);
    }
}
