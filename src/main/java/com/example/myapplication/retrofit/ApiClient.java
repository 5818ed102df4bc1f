/*
 * Supplies one shared Retrofit instance built on BASE_URL that converts JSON with Gson and lets
 * service interfaces return RxJava 2 types.
 */
package com.example.myapplication.retrofit;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    // The backend's address is a setting (system property backend.url); by default the backend replacement on this machine.
    public static final String BASE_URL = System.getProperty("backend.url", "http://127.0.0.1:8080/");
    /**
     * Fixed when the class loads, from BASE_URL. Retrofit requires a base URL that ends in a
     * slash; the default has one, and a backend.url value must keep it.
     */
    public static final String BASE_URL_IMG = BASE_URL + "images/";
    private static Retrofit retrofit;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
