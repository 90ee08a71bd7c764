/*
 * Serves as a flatMap function. Single.create defers the work to subscription, so a
 * MultiLawDownloadSubscriber, given this mapper to reach action, runs once per subscriber.
 */
package app.law.viewmodel

import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Turns each multi-law download info into a Single that may wait for a user decision through
 * action.
 */
internal class DownloadInfoMapper(val action: (LawDataViewModelBase.AcceptLawDataDownloadInfo) -> Unit) : Function<ILawDataDownloadService.MultiLawDownloadInfo, Single<ILawDataDownloadService.MultiLawDownloadInfo>> {
    override fun apply(downloadInfo: ILawDataDownloadService.MultiLawDownloadInfo): Single<ILawDataDownloadService.MultiLawDownloadInfo> =
            Single.create(MultiLawDownloadSubscriber(this, downloadInfo))
}
