/*
 * Maps a LawListDownloadInfo to a Single that emits that same info. LawListDownloadSubscriber
 * decides whether the Single must first wait for the user, through the function held in
 * repository.
 */
package app.law.viewmodel

import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import io.reactivex.Single
import io.reactivex.functions.Function

internal class LawListDownloadMapper(val repository: (LawDataViewModelBase.AcceptDownloadInfo) -> Unit) : Function<ILawDataDownloadService.LawListDownloadInfo, Single<ILawDataDownloadService.LawListDownloadInfo>> {
    override fun apply(lawListDownloadInfo: ILawDataDownloadService.LawListDownloadInfo): Single<ILawDataDownloadService.LawListDownloadInfo> =
            Single.create(LawListDownloadSubscriber(this, lawListDownloadInfo))
}
