/*
 * Lazily creates one shared manager, and on the first getApi call one InspectApi proxy from the
 * shared ApiClient, which later calls reuse.
 */
package app.tornezo;

import network.ApiClient;

public class InspectApiManager {

    public volatile static InspectApiManager instance;

    /**
     * The method-level lock already serializes callers, so the instance is created once.
     */
    public static synchronized InspectApiManager getInstance() {
        if (instance == null) {
            synchronized (InspectApiManager.class) {
                if (instance == null) {
                    instance = new InspectApiManager();
                }
            }
        }
        return instance;
    }

    public InspectApi api;

    public InspectApi getApi() {
        if (api == null) {
            api = ApiClient.getInstance().create(InspectApi.class);
        }
        return api;
    }
}
