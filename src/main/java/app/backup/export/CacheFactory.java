/*
 * Supplies the backup export dialog's view model to Dagger, resolving its single Logger dependency
 * through the stored provider only when get is invoked.
 */
package app.backup.export;

import common.lib.android.util.logging.Logger;
import de.drasatia.lawdroid.fragments.backup.export.BackupExportConfigurationDialogFragmentViewModel;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CacheFactory implements Factory<BackupExportConfigurationDialogFragmentViewModel> {
	public final Provider<Logger> cacheProvider;

	/**
	 * The provider is stored unresolved, so no Logger is fetched until get runs.
	 */
	public CacheFactory(Provider<Logger> cacheProvider) {
		this.cacheProvider = cacheProvider;
	}

	@Override
	public BackupExportConfigurationDialogFragmentViewModel get() {
		// Each call builds a new export dialog view model from the provided Logger.
		return new BackupExportConfigurationDialogFragmentViewModel(cacheProvider.get());
	}
}
