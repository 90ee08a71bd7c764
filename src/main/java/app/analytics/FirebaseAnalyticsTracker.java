/*
 * Turns AnalyticsTracker calls into Firebase Analytics events. Each logging method builds a fresh
 * Bundle of string parameters and hands it to analytics.logEvent. The four content-selection
 * overloads send SELECT_CONTENT with a content type of law or law_norm, an underscore-joined item
 * id and the origin screen name, while backups and the storage error use custom event names. The
 * enabled flag is the only state the methods share, and the four-argument constructor keeps it in
 * step with the app setting through a preference listener.
 */
package app.analytics;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import identifiers.entities.LawEntity;
import identifiers.entities.LawNorm;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import app.settings.AppSettings;
import common.lib.android.util.logging.Logger;
import identifiers.LawNormIdentifier;

/**
 * Every method returns early while enabled is false, so nothing reaches Firebase while the
 * analytics setting is off.
 */
public final class FirebaseAnalyticsTracker implements AnalyticsTracker {

    /**
     * Every event built below goes through logEvent on this instance.
     */
    public final FirebaseAnalytics analytics;

    public final Logger settings;
    /**
     * This follows the analytics setting (false until it is switched on).
     */
    public boolean enabled = false;

    /** Kept here because the preferences hold their listeners weakly. */
    public SharedPreferences.OnSharedPreferenceChangeListener settingListener;

    /**
     * Leaves enabled false and registers no listener, so nothing is logged until the public
     * enabled field is set to true.
     */
    public FirebaseAnalyticsTracker(FirebaseAnalytics analytics, Logger settings) {
        this.analytics = analytics;
        this.settings = settings;
    }

    /**
     * Keeps enabled equal to appSettings.isAnalyticsEnabled(), now and after every change of the
     * preferences it reads.
     */
    public FirebaseAnalyticsTracker(FirebaseAnalytics analytics, Logger settings, final AppSettings appSettings,
                                    SharedPreferences preferences) {
        this(analytics, settings);
        // Reads the setting once here, because the listener only runs on later changes.
        this.enabled = appSettings.isAnalyticsEnabled();
        // The listener ignores which preference changed and re-reads the setting on any change, so
        // edits to unrelated keys are harmless.
        this.settingListener = (changedPreferences, key) -> enabled = appSettings.isAnalyticsEnabled();
        preferences.registerOnSharedPreferenceChangeListener(settingListener);
    }

    @Override
    public void logContentSelected(LawEntity law, OriginScreen originScreen) {
        if(!enabled) {
            return;
        }

        final Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "law");
        // Joins provider and machine-readable abbreviation, e.g. providerId "p1" and "abc" give
        // "p1_abc". A null part becomes the text "null".
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,
                String.format("%s_%s", law.providerId, law.machineReadableAbbreviation));
        // ITEM_NAME uses the display abbreviation, while law_id below uses the machine-readable
        // one.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, law.abbreviation);

        // provider_id and law_id repeat the parts of ITEM_ID as separate parameters.
        bundle.putString("provider_id", law.providerId);
        bundle.putString("law_id", law.machineReadableAbbreviation);

        // The origin value is the screen name, not the constant name. For example, FAST_SEARCH_BAR
        // is logged as "fast_search".
        bundle.putString("origin", originScreen.toString());

        this.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void logContentSelected(LawNorm norm, OriginScreen originScreen) {
        if(!enabled) {
            return;
        }

        final Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "law_norm");
        // Builds a three-part id from selveRaId, law abbreviation and norm abbreviation, e.g.
        // "p1", "abc" and "12" give "p1_abc_12".
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,
                String.format("%s_%s_%s", norm.selveRaId, norm.lawAbbreviation, norm.abbreviation));
        // Trimming strips leading and trailing whitespace from whatever norm.toString() returns.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, norm.toString().trim());

        bundle.putString("provider_id", norm.selveRaId);
        bundle.putString("law_id", norm.lawAbbreviation);
        bundle.putString("law_norm_id", norm.abbreviation);

        bundle.putString("origin", originScreen.toString());

        this.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void logContentSelected(UserLawNormEntity userLawNormEntity, OriginScreen originScreen) {
        if(!enabled) {
            return;
        }

        final Bundle bundle = new Bundle();

        // isNorm decides both the content type and which id shape follows.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, userLawNormEntity.isNorm ? "law_norm" : "law");
        if(userLawNormEntity.isNorm) {
            // A norm gets the section as a third id part and as law_norm_id. Its ITEM_NAME reads
            // section, then abbreviation, e.g. "12 ABC".
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID,
                    String.format("%s_%s_%s", userLawNormEntity.providerId, userLawNormEntity.machineReadableAbbreviation, userLawNormEntity.section));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.format("%s %s", userLawNormEntity.section, userLawNormEntity.abbreviation));

            bundle.putString("law_norm_id", userLawNormEntity.section);
        } else {
            // A whole law gets the same two-part id and name layout as the LawEntity overload.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.format("%s_%s", userLawNormEntity.providerId, userLawNormEntity.machineReadableAbbreviation));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userLawNormEntity.abbreviation);
        }

        // These two parameters are set in both branches, so only law_norm_id depends on isNorm.
        bundle.putString("provider_id", userLawNormEntity.providerId);
        bundle.putString("law_id", userLawNormEntity.machineReadableAbbreviation);

        bundle.putString("origin", originScreen.toString());

        this.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void logContentSelected(LawNormIdentifier lawNormIdentifier, OriginScreen originScreen) {
        if(!enabled) {
            return;
        }

        final Bundle bundle = new Bundle();

        // Uses the same layout as the UserLawNormEntity overload, except that ITEM_NAME uses the
        // machine-readable abbreviation in both branches.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, lawNormIdentifier.isNorm() ? "law_norm" : "law");
        if(lawNormIdentifier.isNorm()) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID,
                    String.format("%s_%s_%s", lawNormIdentifier.getProviderId(), lawNormIdentifier.getMachineReadableAbbreviation(), lawNormIdentifier.getSection()));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.format("%s %s", lawNormIdentifier.getSection(), lawNormIdentifier.getMachineReadableAbbreviation()));

            bundle.putString("law_norm_id", lawNormIdentifier.getSection());
        } else {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.format("%s_%s", lawNormIdentifier.getProviderId(), lawNormIdentifier.getMachineReadableAbbreviation()));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, lawNormIdentifier.getMachineReadableAbbreviation());
        }

        bundle.putString("provider_id", lawNormIdentifier.getProviderId());
        bundle.putString("law_id", lawNormIdentifier.getMachineReadableAbbreviation());

        bundle.putString("origin", originScreen.toString());

        this.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void logBackupImport() {
        if(!enabled) {
            return;
        }

        final Bundle bundle = new Bundle();
        // Import and export share the event name backup_user_preferences and differ only in
        // backup_type.
        bundle.putString("backup_type", "backup-import");

        this.analytics.logEvent("backup_user_preferences", bundle);
    }

    @Override
    public void logBackupExport() {
        if(!enabled) {
            return;
        }

        final Bundle bundle = new Bundle();
        bundle.putString("backup_type", "backup-export");

        this.analytics.logEvent("backup_user_preferences", bundle);
    }

    @Override
    public void logStorageError() {
        if(!enabled) {
            return;
        }

        final Bundle bundle = new Bundle();
        // The storage error is always reported with the fixed id storage-init.
        bundle.putString("internal_error_id", "storage-init");

        this.analytics.logEvent("internal_error", bundle);
    }

}
