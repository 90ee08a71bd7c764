package de.drasatia.lawdroid.fragments.law.list;

import android.arch.lifecycle.ViewModel;

import de.drasatia.lawdroid.core.data.entities.Law;

import java.util.List;

/**
 * A class that persists required data needed for the law list view fragment.
 */
public final class LawListFragmentPersistenceViewModel extends ViewModel {
    /**
     * Id of the provider.
     */
    String providerId;

    /**
     * List of laws to be displayed.
     */
    List<Law> laws;

    /**
     * List of laws that need to be downloaded.
     */
    List<Law> lawsToDownload;
}
