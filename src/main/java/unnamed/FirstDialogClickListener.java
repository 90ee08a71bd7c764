/*
 * Dialog button handler that runs the owner's accept callback for kind 0 or its deny callback for
 * kind 1, where the owner must be a LawDataViewModelBase.AcceptLawDataDownloadInfo. Neither the
 * dialog nor which is read, and any other kind throws NullPointerException.
 */
package unnamed;

import android.content.DialogInterface;

import app.law.viewmodel.LawDataViewModelBase;

public final class FirstDialogClickListener implements DialogInterface.OnClickListener {
    public final Object owner;

    public FirstDialogClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public final int kind;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch(this.kind) {
            case 0:
                ((LawDataViewModelBase.AcceptLawDataDownloadInfo) this.owner).acceptCallback.invoke();
                return;
            case 1:
                ((LawDataViewModelBase.AcceptLawDataDownloadInfo) this.owner).denyCallback.invoke();
                return;
        }
        throw null;
    }
}
