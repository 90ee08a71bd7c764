package app.ui.lawnorm.list;

import de.drasatia.lawdroid.fragments.law.norm.list.LawNormListFragment;

import app.util.misc.Constants;

import u.b.w.e;

/**
 * Every event is logged by class name, so a null event throws. Only Constants instances trigger
 * openLaw, which is passed null; other objects are only logged.
 */
public class LawNormEventConsumer implements e<Object> {

    public final LawNormListFragment fragment;

    public LawNormEventConsumer(LawNormListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object object) throws Exception {
        fragment.logger.debug("LawNormListFragment", "Received new event: %s", object.getClass().getName());
        if (object instanceof Constants) {
            final Constants event = (Constants) object;
            fragment.viewModel.openLaw(null);
        }
    }
}
