/*
 * Treats cancelling the dialog, for example by back press, as a refusal by calling the download
 * info's denyCallback.
 */
package app.factory

import android.content.DialogInterface
import app.law.viewmodel.LawDataViewModelBase

class CancelCallback(
    val callback: LawDataViewModelBase.AcceptDownloadInfo
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        callback.denyCallback()
    }
}
