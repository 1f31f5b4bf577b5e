package com.telrolia.module_ytinspect.http;

import network.ApiClient;

/** The patrol service's api on the app's http client (its interceptors add the session). */
public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public ApiService getApiService() {
        return ApiClient.getInstance().create(ApiService.class);
    }
}
