/*
 * Maps a LawListDownloadInfo to a Single that runs the law list download through the repository's
 * download service, using this mapper's mode and refresh flag. Nothing is downloaded until that
 * Single is subscribed.
 */
package app.law.viewmodel

import app.law.provider.SelveRa
import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import io.reactivex.Single
import io.reactivex.functions.Function

internal class LawDownloadMapper(val repository: LawDataViewModelBase, val mode: SelveRa.DownloadType, val refresh: Boolean) : Function<ILawDataDownloadService.LawListDownloadInfo, Single<ILawDataDownloadService.LawListDownloadResult>> {
    override fun apply(lawDataDownloadInfo: ILawDataDownloadService.LawListDownloadInfo): Single<ILawDataDownloadService.LawListDownloadResult> {
        return Single.create(LawDownloadSubscriber(this, lawDataDownloadInfo))
    }
}
