package com.vallavo.marathi.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit that creates ApiService. BASE_URL is the setting that names the backend;
 * by default it is this machine, where stubs/ApiServer.java listens.
 */
public class ApiClient {

    public static String BASE_URL = "http://localhost:8080/";

    /**
     * Scalars come first so that Call<String> answers are read as plain text; models and lists
     * go to Gson.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
