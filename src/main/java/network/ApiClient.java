package network;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;

import devsettings.DeveloperSettings;
import module.ModuleInfo;

public class ApiClient {
    public ApiService service;
    public static ApiClient instance;

    // 应用拦截器与网络拦截器，按添加顺序执行
    public final List<Interceptor> interceptors = new ArrayList<>();
    public final List<Interceptor> networkInterceptors = new ArrayList<>();
    public OkHttpClient httpClient;
    public Retrofit retrofit;


    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The client and the services built on it are made again with the new interceptor on the next
     * call.
     */
    public synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        reset();
    }

    public synchronized void addNetworkInterceptor(Interceptor interceptor) {
        networkInterceptors.add(interceptor);
        reset();
    }

    /**
     * Points relative paths at another server (the debug applications' test servers): the server
     * setting, without its trailing slash, as ApiConfig holds it.
     */
    public synchronized void setBaseUrl(String url) {
        app.common2.ApiConfig.baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        reset();
    }

    /**
     * Replaces the application interceptors with the given ones, in their order.
     */
    public synchronized void setInterceptors(List<Interceptor> list) {
        interceptors.clear();
        interceptors.addAll(list);
        reset();
    }

    public final void reset() {
        httpClient = null;
        retrofit = null;
        service = null;
    }

    public synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            for (Interceptor interceptor : networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
            httpClient = builder.build();
        }
        return httpClient;
    }

    /**
     * Most services take full URLs (@Url); relative paths go to the server setting
     * (ApiConfig.baseUrl), and without it to Retrofit's required placeholder.
     */
    private static String baseUrl() {
        return app.common2.ApiConfig.baseUrl.isEmpty() ? "https://api.example/" : app.common2.ApiConfig.baseUrl + "/";
    }

    public synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    /**
     * A service on its own client whose response bodies report to listener how much has been read
     * (downloads with progress).
     */
    public <T> T create(download.DownloadProgressListener listener, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(getHttpClient().newBuilder().addInterceptor(new download.ProgressInterceptor(listener)).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public synchronized ApiService getApi() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    // Developer mode (app.common2.DeveloperMode): its settings and the modules it registers.
    public DeveloperSettings developerSettings;
    public final List<ModuleInfo> modules = new ArrayList<>();

    public synchronized void setDeveloperSettings(DeveloperSettings settings) {
        developerSettings = settings;
    }

    public synchronized boolean containsModule(ModuleInfo module) {
        return modules.contains(module);
    }

    public synchronized void addModule(ModuleInfo module) {
        modules.add(module);
    }

    public synchronized void removeModule(ModuleInfo module) {
        modules.remove(module);
    }

    /**
     * Makes the client and services again on the next call, like reset.
     */
    public synchronized void refresh() {
        reset();
    }
}
