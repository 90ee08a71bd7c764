package de.drasatia.lawdroid.fragments._base;

import androidx.fragment.app.Fragment;

import core.lawdroid.app.navigation.TabSubjectHost;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base for tab pages. The parent fragment must implement TabSubjectHost, or the cast in
 * onStart throws ClassCastException.
 */
public abstract class TabBaseFragment extends Fragment {

    public Disposable subscription;

    public abstract Class<?> getTabClass();

    public abstract void onTabSelected();

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes on every start and is disposed at every stop. Tab events published
        // while stopped are not seen.
        subscription = ((TabSubjectHost) getParentFragment())
                .getTabSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tab -> {
                            // Only events carrying this page's own class trigger onTabSelected.
                            if (tab.equals(getTabClass())) {
                                onTabSelected();
                            }
                        }
                );
    }

    @Override
    public void onStop() {
        super.onStop();

        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

}
