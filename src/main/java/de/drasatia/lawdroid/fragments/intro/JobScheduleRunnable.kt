/*
 * Checks whether work tagged LawDataUpdateJob is pending, blocking on the WorkManager future on
 * the calling thread.
 */
package de.drasatia.lawdroid.fragments.intro

import androidx.work.WorkInfo
import io.reactivex.functions.Action

// Fails when a LawDataUpdateJob is already running or enqueued
class JobScheduleRunnable(private val fragment: GeneralSettingsIntroFragment) : Action {

    override fun run() {
        val workManager = fragment.workManager
        for (workInfo in workManager.getWorkInfosByTag("LawDataUpdateJob").get()) {
            val state = workInfo.state
            // Other states, such as succeeded, failed, cancelled or blocked, and an empty list let
            // run complete normally.
            if(state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED) {
                throw IllegalStateException("LawDataUpdateJob already running or scheduled.")
            }
        }
    }
}
