/*
 * Dialog button handler whose kind fixes the outcome: kind 0 invokes the owner's accept callback
 * and kind 1 its deny callback, with the owner cast to LawDataViewModelBase.AcceptDownloadInfo.
 * The dialog and which arguments are not read, and any other kind throws NullPointerException.
 */
package unnamed;

import android.content.DialogInterface;

import app.law.viewmodel.LawDataViewModelBase;

public final class SecondDialogClickListener implements DialogInterface.OnClickListener {
    public final Object owner;

    public SecondDialogClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public final int kind;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch(this.kind) {
            case 0:
                ((LawDataViewModelBase.AcceptDownloadInfo) this.owner).acceptCallback.invoke();
                return;
            case 1:
                ((LawDataViewModelBase.AcceptDownloadInfo) this.owner).denyCallback.invoke();
                return;
        }
        throw null;
    }
}
