/*
 * Abstract view model base that adds a history data access object on top of the logger-based
 * parent.
 */
package app.law.viewmodel

import app.data.dao.HistoryDao
import common.lib.android.util.logging.Logger

abstract class HistoryViewModelBase(
        @JvmField
        val userHistoryProvider: HistoryDao, logger: Logger): LawdroidViewModelBase2(logger) {
}
