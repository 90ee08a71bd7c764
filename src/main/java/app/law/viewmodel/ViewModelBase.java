package app.law.viewmodel;

import android.content.Context;

import common.lib.android.util.logging.Logger;

/**
 * Base class of viewmodels. Viewmodels structure the business logic for a specific view.
 *
 * @param <T> Type of the managed item.
 */
public abstract class ViewModelBase<T> {

    /**
     * Logger.
     */
    public final Logger logger;

    /**
     * Android context.
     */
    public Context context;

    /**
     * Current item which is shown by the viewmodel.
     */
    public T currentItem;

    /**
     * Create a new viewmodel.
     *
     * @param context Android context.
     * @param logger  a Logger
     */
    public ViewModelBase(Context context, Logger logger) {
        // Neither argument is checked. The context is used by subclasses to build dialogs, read
        // resources and start activities.
        this.context = context;
        this.logger = logger;
    }
}
