package app.intro

import android.content.Context
import app.intro3.IntroController
import app.intro3.IntroManager
import common.lib.android.util.logging.Logger
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Dagger factory for the app's IntroController: an IntroManager with the five intro slides, in the
 * order they are shown. The component must keep one instance, as the manager holds what was shown.
 */
class IntroControllerProvider(
    private val contextProvider: Provider<Context>,
    private val loggerProvider: Provider<Logger>) : Factory<IntroController> {

  override fun get(): IntroController = provideIntroController(contextProvider.get(), loggerProvider.get())

  companion object {
    /** Key prefix of the shown slide versions in the default preferences. */
    const val PREFERENCE_PREFIX = "intro_version_"

    @JvmStatic
    fun provideIntroController(context: Context, logger: Logger): IntroController =
        IntroManager(context, PREFERENCE_PREFIX, logger)
            .register(IntroIntroSlide())
            .register(PrivacyIntroSlide())
            .register(LicenseIntroSlide())
            .register(GeneralSettingsIntroSlide())
            .register(ChangelogIntroSlide())
  }
}
