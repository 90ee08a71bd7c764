package app.backup.list;

import app.backup.BackupFormat;
import common.lib.android.util.logging.Logger;
import t.a.Factory;
import v.a.Provider;

/**
 * lawRepositoryProvider supplies the BackupFormat and cacheProvider the Logger, in constructor
 * order.
 */
public final class DependencyFactory implements Factory {
	public final Provider<BackupFormat> lawRepositoryProvider;
	public final Provider<Logger> cacheProvider;

	public DependencyFactory(Provider<BackupFormat> lawRepositoryProvider, Provider<Logger> cacheProvider) {
		this.lawRepositoryProvider = lawRepositoryProvider;
		this.cacheProvider = cacheProvider;
	}

	@Override
	public Object get() {
		return new BackupViewModel(lawRepositoryProvider.get(), cacheProvider.get());
	}
}
