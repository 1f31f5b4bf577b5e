package network;

import Qa.OkHttpClient;

import wb.Retrofit;

import xb.RxJava2CallAdapterFactory;

public class ApiClient {
    public ApiService service;
    public static ApiClient instance;


    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getApi() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl("https://api.example/")
                    .client(new OkHttpClient.Builder()
                            .build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.d())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
