/*
 * Keeps the app's small local state in one private SharedPreferences file named by SHARED_PREFS,
 * through save and get helpers keyed by the string constants. It also provides UI helpers for
 * fonts, dialogs, the clipboard, sharing and up navigation. Writes use apply(), so the in-memory
 * values change at once and reach disk later. The open count written by updateAppOpenCount drives
 * shouldShowRateDialog and shouldShowLocalAdsDialog. saveSetting stores server settings that the
 * ad, exit-image and API-key getters read back, each falling back to a default. saveUserName,
 * which the setupUsername dialog also reaches, pushes the name to the server through
 * ApiService.updateUserName.
 */
package com.vallavo.marathi.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.vallavo.marathi.R;
import com.vallavo.marathi.model.Setting;
import com.vallavo.marathi.service.ApiClient;
import com.vallavo.marathi.service.ApiService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.CLIPBOARD_SERVICE;
import static android.content.Context.MODE_PRIVATE;

public class Util {

    /**
     * These constants are preference keys. Changing one orphans any value already stored under the
     * old key.
     */
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String SHARE_IN_CHAT_BLINK = "shareInChatBlink";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String VIDEO_PLAY_OPEN_COUNT = "videoPlayOpenCount";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    /**
     * These three font names are file names that getTypeface looks up under the assets fonts
     * folder.
     */
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String USER_ID = "userid";
    public static final String USERNAME = "username";
    public static final String LANGUAGE = "language";
    public static final String LANGUAGE_POSITION = "language_position";
    /**
     * This names the single preferences file that every method here opens in MODE_PRIVATE.
     */
    public static final String SHARED_PREFS = "sharedPrefs";


    /**
     * Prefixes the folder to the name, so MUKTAVANI_BOLD becomes fonts/MuktaVaani-Bold.ttf. A new
     * Typeface is created from assets on every call.
     */
    public static Typeface getTypeface(Context context, String fontName) {
        String fontPath = "fonts/" + fontName;
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    public static void saveUserId(Context context, String userid) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(USER_ID, userid);
        edit.apply();
    }

    public static String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // Returns an empty string until saveUserId has stored an id.
        return preferences.getString(USER_ID, "");
    }

    public static void saveUserName(Context context, String userName) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(USERNAME, userName);
        edit.apply();

        // The name is saved locally first, then sent to the server with the stored user id. If no
        // id is saved yet, that id is an empty string.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // Both callbacks are empty, so the local name stays in place whether the server accepts
        // the request, rejects it or the request fails.
        apiService.updateUserName(getUserId(context), userName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public static String getUserName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        return preferences.getString(USERNAME, "");
    }

    public static boolean shouldShowAds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // Both conditions must hold. The stored flag defaults to true, and the build's
        // ADS_VISIBILITY string resource must equal "YES". For example, if saveSetting stored
        // false, ads stay off even when the resource says YES.
        return preferences.getBoolean(ADS_VISIBILITY, true) && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }

    public static void saveLanguage(Context context, String language, int position) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // The language code and its position are written in one edit, so the two values land
        // together.
        edit.putString(LANGUAGE, language);
        edit.putInt(LANGUAGE_POSITION, position);
        edit.apply();
    }

    public static String getLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // Returns "en" when no language has been saved, and getLanguagePosition returns 0 in that
        // case.
        return preferences.getString(LANGUAGE, "en");
    }

    public static int getLanguagePosition(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        return preferences.getInt(LANGUAGE_POSITION, 0);
    }

    public static void updateAppOpenCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // Reads the count, adds one and writes it back. With no stored value the first call stores
        // 1.
        int count = preferences.getInt(APP_OPEN_COUNT, 0) + 1;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(APP_OPEN_COUNT, count);
        edit.apply();
    }

    public static void updateVideoPlayCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        int count = preferences.getInt(VIDEO_PLAY_OPEN_COUNT, 0) + 1;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(VIDEO_PLAY_OPEN_COUNT, count);
        edit.apply();
    }

    public static void updateShareInChatBlink(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // This only ever stores false. isShareInChatBlink reports true until this has run once.
        edit.putBoolean(SHARE_IN_CHAT_BLINK, false);
        edit.apply();
    }

    public static boolean isShareInChatBlink(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        return preferences.getBoolean(SHARE_IN_CHAT_BLINK, true);
    }

    public static int getAppOpenCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // The default is 1, which matches what the first updateAppOpenCount stores, so the count
        // reads 1 both before and after the first open is recorded.
        return preferences.getInt(APP_OPEN_COUNT, 1);
    }

    public static int getVideoPlayCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        return preferences.getInt(VIDEO_PLAY_OPEN_COUNT, 1);
    }

    public static String getYoutubeApiKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // Falls back to the apiKey string resource until saveYoutubeApiKey or saveSetting stores a
        // value.
        return preferences.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.apiKey));
    }

    public static void saveYoutubeApiKey(Context context, String apiKey) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(YOUTUBE_API_KEY, apiKey);
        edit.apply();
    }

    public static void setupUsername(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The EditText is final so the positive-button listener can read it after the dialog
        // closes.
        final EditText editText = new EditText(context);

        builder.setMessage(context.getResources().getString(R.string.please_enter_your_name));
        builder.setTitle(context.getResources().getString(R.string.enter_your_name));
        builder.setView(editText);

        builder.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Trimming makes input that is only spaces count as empty, so nothing is saved and
                // the dialog simply closes.
                String userName = editText.getText().toString().trim();
                if (!userName.isEmpty()) {
                    // This saves locally and also sends the name to the server.
                    saveUserName(context, userName);
                }
            }
        });

        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    public static String getExitImageLink(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // The defaults come from string resources, so a fresh install shows the bundled exit image
        // until saveSetting replaces it.
        return preferences.getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getExitImageClickLink(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        return preferences.getString(EXIT_IMAGE_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageLink(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // The local ad getters fall back to the same exit-ad resources as the exit image getters.
        return preferences.getString(LOCAL_AD_IMG_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getLocalAdImageClickLink(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        return preferences.getString(LOCAL_AD_IMG_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // The local ad type defaults to "app".
        return preferences.getString(LOCAL_AD_IMG_TYPE, "app");
    }

    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // Once saveAppRatedToTrue has run, this always returns false.
        if (preferences.getBoolean(IS_APP_RATED, false)) {
            return false;
        }
        int num = preferences.getInt(APP_OPEN_COUNT, 1);
        // This fires on every third recorded open: counts 3, 6 and 9 return true, while an unset
        // count reads 1 and returns false.
        if (num % 3 == 0) {
            return true;
        } else
            return false;
    }

    public static boolean shouldShowLocalAdsDialog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        int freq = preferences.getInt(LOCAL_AD_IMG_FREQUENCY, 0);
        // A frequency of 0, which is also the value when unset, disables the dialog and keeps the
        // modulo below from dividing by zero.
        if (freq == 0) {
            return false;
        }
        int num = preferences.getInt(APP_OPEN_COUNT, 1);
        // For example, with freq 4 the dialog shows at open counts 4, 8 and 12.
        if (num % freq == 0) {
            return true;
        } else
            return false;

    }

    public static void saveAppRatedToTrue(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(IS_APP_RATED, true);
        edit.apply();
    }

    public static void saveSetting(Context context, Setting setting) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Passing null to putString removes that key, so the matching getter falls back to its
        // resource or literal default.
        edit.putString(EXIT_IMAGE_LINK, setting.getExit_image_link());
        edit.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        edit.putString(YOUTUBE_API_KEY, setting.getYoutube_api_key());
        edit.putString(LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());
        // A frequency of 0 turns the local ads dialog off, as shouldShowLocalAdsDialog shows.
        edit.putInt(LOCAL_AD_IMG_FREQUENCY, setting.getLocal_ad_frequency());
        edit.putString(LOCAL_AD_IMG_TYPE, setting.getLocal_ad_img_type());
        edit.putString(LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());
        // Any positive value turns ads on and zero or a negative value turns them off.
        // shouldShowAds still also requires the build resource to say YES.
        if (setting.getAds_visibility() > 0) {
            edit.putBoolean(ADS_VISIBILITY, true);
        } else {
            edit.putBoolean(ADS_VISIBILITY, false);
        }
        edit.apply();
    }

    public static void copyText(Context context, String text) {
        // Null text is ignored, with no clipboard change and no toast.
        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null text does nothing. No new-task flag is set, so the context should be an Activity.
     */
    public static void shareIntent(Context context, String subject, String text) {
        if(text != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_via)));
        }
    }

    /**
     * cls is the parent activity to return to.
     */
    public static void backActivity(Activity activity, Class<?> cls) {

        Intent upIntent = new Intent(activity, cls);
        if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            TaskStackBuilder.from(activity)
                    // Add the parent's own parents to the back stack, then navigate up to the parent
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();

            // The current activity is finished after the rebuilt stack starts, so it does not stay
            // behind the new task.
            activity.finish();
        } else {
            // This activity is part of this app's task, so simply
            // navigate up to the logical parent activity.
            NavUtils.navigateUpTo(activity, upIntent);
        }
    }
}
