/*
 * Lazily builds one ApiService shared by every caller. An OkHttp interceptor adds the session and
 * redirects test hosts, and a converter reads every body as an ApiResponse. For calls declared as
 * JSONObject or JSONArray, the envelope goes through ResponseMapper, so a nonzero code reaches the
 * subscriber as an ApiException through onError. Calls declared as ApiResponse get the envelope
 * whatever its code and must check it themselves.
 */
package com.teltaria.framework.net;

import com.teltaria.framework.AppConfig;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the one ApiService. Answers are read as ApiResponse envelopes; a call typed JSONObject or
 * JSONArray gets the envelope's data, and fails when the code is not 0.
 */
public class RetrofitClient {
    private static ApiService apiService;

    /**
     * Synchronized so that two threads calling first at once cannot build two clients; later calls
     * return the cached instance.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The token is read on each request, so a login or logout takes effect without
                    // rebuilding the client; e.g. user/follow.listall becomes
                    // user/follow.listall?sid=<token>.
                    Request request = chain.request();
                    HttpUrl url = request.url();
                    // Calls with a fixed path have no query yet: they get the session here.
                    if (url.query() == null && UserSession.getUserToken() != null) {
                        url = url.newBuilder().addQueryParameter("sid", UserSession.getUserToken()).build();
                    }
                    // The redirect runs after the sid is added, and it keeps the path and query,
                    // so the session survives a host swap.
                    return chain.proceed(request.newBuilder().url(AppConfig.redirect(url.toString())).build());
                }
            }).build();
            apiService = new Retrofit.Builder()
                    .baseUrl(ApiUrls.BASE_URL)
                    .client(client)
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
                            return new Converter<ResponseBody, Object>() {
                                @Override
                                public Object convert(ResponseBody body) throws IOException {
                                    try {
                                        // A body that is not a JSON object throws JSONException
                                        // here, which ends up wrapped in IOException below.
                                        ApiResponse response = new ApiResponse(body.string());
                                        if (type == JSONObject.class || type == JSONArray.class) {
                                            return new ResponseMapper<>((Class<?>) type).apply(response);
                                        }
                                        return response;
                                    } catch (IOException | RuntimeException e) {
                                        // ApiException and IllegalStateException from parsing pass
                                        // through unchanged, so subscribers can still read the
                                        // code.
                                        throw e;
                                    } catch (Exception e) {
                                        throw new IOException(e);
                                    }
                                }
                            };
                        }
                    })
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
