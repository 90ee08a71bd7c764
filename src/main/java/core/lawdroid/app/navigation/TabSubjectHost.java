/*
 * Child fragments subscribe to getTabSubject. A PublishSubject replays nothing, so they see only
 * selections made after subscribing.
 */
package core.lawdroid.app.navigation;

import io.reactivex.subjects.PublishSubject;

/**
 * A parent fragment that publishes the class of each tab page selected.
 */
public interface TabSubjectHost {
    PublishSubject<Class<?>> getTabSubject();
}
