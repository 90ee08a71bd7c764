/*
 * Raw-typed Dagger factory that builds a BillingFragmentViewModel from app settings, a Logger and
 * a billing service, each fetched from its provider when get is called.
 */
package app.billing;

import common.app.base.core.billing.IBillingService;
import app.settings.AppSettings;
import common.lib.android.util.logging.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DashboardViewModelFactory implements Factory {
	public final Provider<AppSettings> dataSource;
	public final Provider<Logger> settings;
	public final Provider<IBillingService> labelRepository;

	public DashboardViewModelFactory(Provider<AppSettings> dataSource, Provider<Logger> settings, Provider<IBillingService> labelRepository) {
		this.dataSource = dataSource;
		this.settings = settings;
		this.labelRepository = labelRepository;
	}

	@Override
	public Object get() {
		// Argument order must match the BillingFragmentViewModel constructor: settings, logger,
		// billing service. Because Factory is raw, callers receive Object and must cast.
		return new BillingFragmentViewModel(dataSource.get(), settings.get(), labelRepository.get());
	}
}
