/*
 * Supplies the LabelModule's label lower-cased with Locale.ROOT, so the result does not follow
 * device locale rules. Each get call computes it anew, and a null label throws
 * NullPointerException.
 */
package ads.adapter.loading;

import java.util.Locale;

import support.util.Checks;

public final class LowerCaseStringProvider implements ValueFactory {
    public final LabelModule sourceProvider;

    public LowerCaseStringProvider(LabelModule sourceProvider) {
        super();
        this.sourceProvider = sourceProvider;
    }

    @Override
    public final Object get() {
        String lowerCaseString;
        lowerCaseString = sourceProvider.label.toLowerCase(Locale.ROOT);
        Checks.checkNotNull((Object) lowerCaseString, "Cannot return null from a non-@Nullable @Provides method");
        return lowerCaseString;
    }
}
