/*
 * Keeps one LawNorm in a ViewModel so it outlives configuration changes.
 */
package de.drasatia.lawdroid.persistence;

import androidx.lifecycle.ViewModel;

import identifiers.entities.LawNorm;

public final class LawNormFragmentPersistenceViewModel extends ViewModel {

    public LawNorm lawNorm;

}
