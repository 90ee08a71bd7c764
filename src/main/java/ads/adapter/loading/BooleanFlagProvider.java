/*
 * Factory that returns one of two boolean flags, boxed. The choice depends on whether the current
 * request parameters carry extras.
 */
package ads.adapter.loading;

public final class BooleanFlagProvider implements Factory {
    public final Provider<RequestParameters> proxyViewAdapterProvider;

    public BooleanFlagProvider(Provider<RequestParameters> proxyViewAdapterProvider) {
        this.proxyViewAdapterProvider = proxyViewAdapterProvider;
    }

    @Override
    public final Object get() {
        boolean booleanValue;
        // The request parameters are fetched anew on each get. Any non-null extras select
        // extrasFlag, even empty ones.
        if (proxyViewAdapterProvider.get().getExtras() != null) {
            booleanValue = AdClient.instance.flagReader.get(Flags.extrasFlag).booleanValue();
        } else {
            booleanValue = AdClient.instance.flagReader.get(Flags.defaultFlag).booleanValue();
        }
        return Boolean.valueOf(booleanValue);
    }
}
