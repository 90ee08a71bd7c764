/*
 * Supplies the backup import dialog's view model to Dagger. Every get builds a new instance and
 * asks the logger provider for a logger each time, so a view model is never reused between calls.
 */
package app.backup.impor;

import common.lib.android.util.logging.Logger;
import dagger.internal.Factory;
import de.drasatia.lawdroid.fragments.backup.impor.BackupImportConfigurationDialogFragmentViewModel;
import javax.inject.Provider;

/**
 * Builds the import dialog's view model for the view model factory's map.
 */
public final class ImportConfigurationFactory implements Factory<BackupImportConfigurationDialogFragmentViewModel> {
	public final Provider<Logger> loggerProvider;

	public ImportConfigurationFactory(Provider<Logger> loggerProvider) {
		this.loggerProvider = loggerProvider;
	}

	@Override
	public BackupImportConfigurationDialogFragmentViewModel get() {
		return new BackupImportConfigurationDialogFragmentViewModel(loggerProvider.get());
	}
}
