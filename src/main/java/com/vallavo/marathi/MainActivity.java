/*
 * Runs once per launch: it bumps the open counter, makes sure the server has given this device a
 * user id, then requests the server settings with that id and the counter, and prompts for a user
 * name if none is saved. The id and settings requests are chained asynchronously, while the name
 * prompt is decided at once.
 */
package com.vallavo.marathi;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.vallavo.marathi.model.Setting;
import com.vallavo.marathi.service.ApiClient;
import com.vallavo.marathi.service.ApiService;
import com.vallavo.marathi.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Counts the open, gets a user id for this device when none is saved, then fetches
 * and saves the server's settings, and asks for a name when none is saved.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Built when the activity is constructed, so it uses whatever ApiClient.BASE_URL holds at that
     * moment; the tests set the URL before building the activity.
     */
    private final ApiService apiService = ApiClient.getClient().create(ApiService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted before the settings request, which sends this count; on a first launch it is 1.
        Util.updateAppOpenCount(this);

        if (Util.getUserId(this).isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            apiService.getUserId(deviceId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // An empty body, an error status (which leaves the body null) or a failure
                    // leaves the id unsaved and skips the settings, so the next launch asks again.
                    if (response.body() != null && !response.body().isEmpty()) {
                        Util.saveUserId(MainActivity.this, response.body());
                        // Chained here because the settings request needs the id just saved.
                        getSettings();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        } else {
            getSettings();
        }

        // Checked right away, without waiting for either request.
        if (Util.getUserName(this).isEmpty()) {
            Util.setupUsername(this);
        }
    }

    private void getSettings() {
        // Reads the stored id and open count when it is called; a null body leaves settings saved
        // earlier untouched.
        apiService.getSettings(Util.getUserId(this), Util.getAppOpenCount(this)).enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.body() != null) {
                    Util.saveSetting(MainActivity.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {

            }
        });
    }
}
