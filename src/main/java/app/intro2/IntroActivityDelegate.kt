/*
 * Launches the intro screen at most once per delegate and reports the outcome to an optional
 * listener. start either reports finished right away when the controller has nothing to show, or
 * starts IntroActivity for a result, passing the names of the fragment types to show. The host
 * must forward onActivityResult, which persists the controller on RESULT_OK and reports finished,
 * or otherwise reports canceled.
 */
package app.intro2

import android.app.Activity
import android.content.Intent
import app.intro3.IntroController
import common.lib.android.util.logging.Logger
import de.drasatia.lawdroid.activities.IntroActivity

class IntroActivityDelegate(val activity: Activity, val introManager: IntroController, val logger: Logger, val finishedListener: IntroFinishedListener?) {

  interface IntroFinishedListener {
    fun onIntroFinished()
    fun onIntroCanceled()
  }

  /**
   * Prevents a second launch and makes onActivityResult ignore results this delegate did not
   * cause; nothing resets it.
   */
  var introShown: Boolean = false

  fun start() {
    logger.debug("IntroActivityDelegate", "Received start().")
    if (introManager.hasFragmentsToShow()) {
      if (!introShown) {
        logger.debug("IntroActivityDelegate", "Intro needs to be shown")
        introShown = true
        val fragments = introManager.getFragmentsToShow().map { it.fragmentType.name }
        val intent = Intent(activity, IntroActivity::class.java)
        intent.putStringArrayListExtra("IntroActivity_fragment_types", ArrayList(fragments))
        logger.debug("IntroActivityDelegate", "Starting IntroActivity")
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, REQUEST_CODE_INTRO)
      }
    } else {
      finishedListener?.onIntroFinished()
    }
  }

  fun onActivityResult(requestCode: Int, resultCode: Int) {
    if (introShown) {
      when (requestCode) {
        REQUEST_CODE_INTRO -> {
          when (resultCode) {
            Activity.RESULT_OK -> {
              logger.debug("IntroActivityDelegate", "Intro returned successfully. Initializing now.")
              introManager.persist()
              finishedListener?.onIntroFinished()
            }
            else -> finishedListener?.onIntroCanceled()
          }
        }
      }
    }
  }

  companion object {
    private const val REQUEST_CODE_INTRO = 545
  }
}
