package app.backup.export;

import common.lib.android.util.logging.Logger;
import t.a.Factory;
import v.a.Provider;

public final class CacheFactory implements Factory {
	public final Provider<Logger> cacheProvider;

	public CacheFactory(Provider<Logger> cacheProvider) {
		this.cacheProvider = cacheProvider;
	}

	@Override
	public Object get() {
		// Each call builds a new BackupExportViewModel from the provided Logger.
		return new BackupExportViewModel(cacheProvider.get());
	}
}
