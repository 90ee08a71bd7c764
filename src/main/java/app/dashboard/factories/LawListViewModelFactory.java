/*
 * Raw-typed Dagger factory that assembles a DashboardOverviewViewModel from four injected
 * dependencies: app settings, the law repository, the label DAO and a Logger.
 */
package app.dashboard.factories;

import app.data.dao.LabelDao;
import app.data.dao.LawRepository;
import app.settings.AppSettings;
import common.lib.android.util.logging.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Implements the raw Factory, so get returns Object and its users cast it to the view model type.
 */
public final class LawListViewModelFactory implements Factory {
	public final Provider<AppSettings> dataSource;
	public final Provider<LawRepository> assetProvider;
	public final Provider<LabelDao> labelProvider;
	public final Provider<Logger> settings;

	public LawListViewModelFactory(Provider<AppSettings> dataSource, Provider<LawRepository> assetProvider, Provider<LabelDao
			> labelProvider, Provider<Logger> settings) {
		this.dataSource = dataSource;
		this.assetProvider = assetProvider;
		this.labelProvider = labelProvider;
		this.settings = settings;
	}

	@Override
	public Object get() {
		// Every call resolves all four providers and builds a new view model, with arguments in
		// constructor order.
		return new DashboardOverviewViewModel(dataSource.get(), assetProvider.get(), labelProvider.get(), settings.get());
	}
}
