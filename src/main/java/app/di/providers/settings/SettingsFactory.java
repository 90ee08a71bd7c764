/*
 * Raw-typed factory that creates a SettingsViewModel, resolving its Logger through the provider on
 * every get call.
 */
package app.di.providers.settings;

import logging.Logger;
import t.a.Factory;
import v.a.Provider;

public final class SettingsFactory implements Factory {
	public final Provider<Logger> settingsProvider;

	public SettingsFactory(Provider<Logger> settingsProvider) {
		this.settingsProvider = settingsProvider;
	}

	@Override
	public Object get() {
		// Returns Object; callers cast to SettingsViewModel.
		return new SettingsViewModel(settingsProvider.get());
	}
}
