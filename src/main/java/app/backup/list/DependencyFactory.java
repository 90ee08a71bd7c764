/*
 * Dagger factory for the backup list view model: get resolves a BackupFormat and a Logger from
 * their providers and passes them, in that order, to a new BackupViewModel.
 */
package app.backup.list;

import app.backup.BackupFormat;
import common.lib.android.util.logging.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DependencyFactory implements Factory<BackupViewModel> {
	public final Provider<BackupFormat> lawRepositoryProvider;
	public final Provider<Logger> cacheProvider;

	public DependencyFactory(Provider<BackupFormat> lawRepositoryProvider, Provider<Logger> cacheProvider) {
		this.lawRepositoryProvider = lawRepositoryProvider;
		this.cacheProvider = cacheProvider;
	}

	@Override
	public BackupViewModel get() {
		// Both providers are read on every call, so each view model gets whatever the providers
		// hand out at that moment.
		return new BackupViewModel(lawRepositoryProvider.get(), cacheProvider.get());
	}
}
