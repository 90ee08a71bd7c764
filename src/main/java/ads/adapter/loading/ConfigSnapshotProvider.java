/*
 * Factory that builds an AdRequestSignal from five providers: two strings, a load handler, a
 * response parser and request parameters. Each get takes a fresh value from every provider and
 * passes the values by position to the constructor, so this class caches nothing. The static
 * create method and the constructor take the same argument order.
 */
package ads.adapter.loading;

public final class ConfigSnapshotProvider implements Factory {

    public final Provider<String> proxyViewAdapterProvider;
    public final Provider<String> proxyViewAdapterProvider2;
    public final Provider<AdLoadHandler> proxyViewAdapterProvider3;
    public final Provider<ResponseParser> proxyViewAdapterProvider4;
    public final Provider<RequestParameters> proxyViewAdapterProvider5;

    /**
     * Parameter order decides which field each provider lands in. The first two are both String
     * providers, so swapping them still compiles but exchanges the id and the apiKey.
     */
    public ConfigSnapshotProvider(Provider<String> idProvider, Provider<String> apiKeyProvider, Provider<AdLoadHandler> clientProvider, Provider<ResponseParser> configProvider, Provider<RequestParameters> storageClientProvider) {
        this.proxyViewAdapterProvider = idProvider;
        this.proxyViewAdapterProvider2 = apiKeyProvider;
        this.proxyViewAdapterProvider3 = clientProvider;
        this.proxyViewAdapterProvider4 = configProvider;
        this.proxyViewAdapterProvider5 = storageClientProvider;
    }

    public static ConfigSnapshotProvider create(
            Provider<String> idFactoryKey,
            Provider<String> apiKeyFactoryKey,
            Provider<AdLoadHandler> proxyAdApiClient,
            Provider<ResponseParser> apiResponseParser,
            Provider<RequestParameters> storageClient) {
        return new ConfigSnapshotProvider(idFactoryKey, apiKeyFactoryKey, proxyAdApiClient, apiResponseParser, storageClient);
    }

    @Override
    public final Object get() {
        // The providers are called in field order, first to fifth, on every get. Their results go
        // to AdRequestSignal in that same order.
        String id = proxyViewAdapterProvider.get();
        String apiKey = proxyViewAdapterProvider2.get();
        AdLoadHandler client = proxyViewAdapterProvider3.get();
        ResponseParser parser = proxyViewAdapterProvider4.get();
        RequestParameters storageClient = proxyViewAdapterProvider5.get();
        return new AdRequestSignal(id, apiKey, client, parser, storageClient);
    }
}
