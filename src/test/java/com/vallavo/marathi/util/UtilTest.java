/*
 * Checks Util's stored preferences, dialogs, clipboard, sharing, up navigation and font loading
 * inside a launched MainActivity under Robolectric. Each test starts from a fresh launch whose id
 * request gets a 404, so only the open count of 1 is stored, and the name dialog that the launch
 * opened is the latest dialog. A custom shadow records up navigation, which Robolectric does not
 * carry out.
 */
package com.vallavo.marathi.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.vallavo.marathi.MainActivity;
import com.vallavo.marathi.R;
import com.vallavo.marathi.model.Setting;
import com.vallavo.marathi.service.ApiClient;
import com.vallavo.marathi.service.ApiService;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Util's jobs, each in the MainActivity that the app launches. The launch's own getUserId call
 * gets a 404, so no user id or setting is saved before a test begins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UtilTest.UpShadow.class)
public class UtilTest {
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // With a 404 the getUserId call yields no body, so the id stays empty and no settings
        // request follows.
        server.enqueue(new MockResponse().setResponseCode(404));
        ApiClient.BASE_URL = server.url("/").toString();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the launch's getUserId request off the queue, so later takeRequest calls see only
        // the test's own requests.
        server.takeRequest();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Presses a button of the latest dialog, then runs the main looper so that anything the click
     * posted has finished before the test checks the result.
     */
    private void click(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText nameField() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        FrameLayout custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        // The name field is taken as the first child of the dialog's custom frame, so the cast
        // depends on the EditText being placed there directly.
        return (EditText) custom.getChildAt(0);
    }

    @Test
    public void nameDialogSavesTypedNameAndSendsItWithTheUserId() throws Exception {
        // The id is saved first so that the name request sent on OK carries userid=7; the dialog
        // clicked next is the one the launch opened, and its field is empty.
        Util.saveUserId(activity, "7");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", Util.getUserName(activity));

        Util.setupUsername(activity);
        nameField().setText("Asha");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Asha", Util.getUserName(activity));
        // The typed name is both stored locally and sent with the saved id.
        assertEquals("/updateUserName.php?dbname=" + ApiService.DB_NAME + "&userid=7&name=Asha",
                server.takeRequest().getPath());

        Util.setupUsername(activity);
        click(DialogInterface.BUTTON_NEGATIVE);
        // Cancel dismisses the dialog and keeps the name saved earlier.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Asha", Util.getUserName(activity));
    }

    @Test
    public void userIdIsEmptyUntilSaved() {
        assertEquals("", Util.getUserId(activity));
        Util.saveUserId(activity, "42");
        assertEquals("42", Util.getUserId(activity));
    }

    @Test
    public void settingsFallBackToResourcesUntilTheServersAreSaved() throws Exception {
        // Before settings are saved, the local ad links fall back to the same two resources as the
        // exit image links, so both pairs compare against the same values.
        String exitImage = activity.getString(R.string.exit_ad_image_default_link);
        String exitClick = activity.getString(R.string.exit_ad_image_click_default_link);
        assertEquals(exitImage, Util.getExitImageLink(activity));
        assertEquals(exitClick, Util.getExitImageClickLink(activity));
        assertEquals(exitImage, Util.getLocalAdImageLink(activity));
        assertEquals(exitClick, Util.getLocalAdImageClickLink(activity));
        assertEquals("app", Util.getLocalAdImageType(activity));
        assertEquals(activity.getString(R.string.apiKey), Util.getYoutubeApiKey(activity));
        assertTrue(Util.shouldShowAds(activity));
        assertFalse(Util.shouldShowLocalAdsDialog(activity));

        server.enqueue(new MockResponse().setBody("{\"exit_image_link\":\"e.png\",\"exit_image_click_link\":\"e.html\","
                + "\"youtube_api_key\":\"key\",\"local_ad_click_link\":\"a.html\",\"local_ad_frequency\":2,"
                + "\"local_ad_img_type\":\"web\",\"local_ad_img_link\":\"a.png\",\"ads_visibility\":0}"));
        // Goes through the real Gson decode, so the JSON keys are also checked against Setting's
        // field names.
        Setting setting = ApiClient.getClient().create(ApiService.class).getSettings("7", 1).execute().body();
        Util.saveSetting(activity, setting);
        assertEquals("e.png", Util.getExitImageLink(activity));
        assertEquals("e.html", Util.getExitImageClickLink(activity));
        assertEquals("a.png", Util.getLocalAdImageLink(activity));
        assertEquals("a.html", Util.getLocalAdImageClickLink(activity));
        assertEquals("web", Util.getLocalAdImageType(activity));
        assertEquals("key", Util.getYoutubeApiKey(activity));
        // ads_visibility 0 turns ads off.
        assertFalse(Util.shouldShowAds(activity));
        // With local_ad_frequency 2 the local ad dialog stays off at open count 1 and comes on
        // once the count is bumped to 2.
        assertFalse(Util.shouldShowLocalAdsDialog(activity));
        Util.updateAppOpenCount(activity);
        assertTrue(Util.shouldShowLocalAdsDialog(activity));

        // A key saved directly replaces the one that came with the settings.
        Util.saveYoutubeApiKey(activity, "other");
        assertEquals("other", Util.getYoutubeApiKey(activity));
    }

    @Test
    public void countersPromptForARatingEveryThirdOpenUntilRated() {
        // The launch already counted one open.
        assertEquals(1, Util.getAppOpenCount(activity));
        assertFalse(Util.shouldShowRateDialog(activity));
        Util.updateAppOpenCount(activity);
        Util.updateAppOpenCount(activity);
        assertEquals(3, Util.getAppOpenCount(activity));
        // The rate prompt is off at one open and on at three; once the app is marked rated it
        // stays off.
        assertTrue(Util.shouldShowRateDialog(activity));
        Util.saveAppRatedToTrue(activity);
        assertFalse(Util.shouldShowRateDialog(activity));

        // Video plays have their own counter, which starts at 0 here, so two plays give 2.
        Util.updateVideoPlayCount(activity);
        Util.updateVideoPlayCount(activity);
        assertEquals(2, Util.getVideoPlayCount(activity));
    }

    @Test
    public void languageIsEnglishUntilSaved() {
        assertEquals("en", Util.getLanguage(activity));
        // The position is stored alongside the language code and read back on its own.
        Util.saveLanguage(activity, "mr", 1);
        assertEquals("mr", Util.getLanguage(activity));
        assertEquals(1, Util.getLanguagePosition(activity));
    }

    @Test
    public void shareInChatBlinksUntilUpdated() {
        // The blink flag starts on, and a single update turns it off.
        assertTrue(Util.isShareInChatBlink(activity));
        Util.updateShareInChatBlink(activity);
        assertFalse(Util.isShareInChatBlink(activity));
    }

    @Test
    public void copyPutsTextOnTheClipboard() {
        // Null text copies nothing and shows no toast.
        Util.copyText(activity, null);
        assertNull(ShadowToast.getLatestToast());

        Util.copyText(activity, "hello");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooser() {
        // Null share text starts no activity.
        Util.shareIntent(activity, "subject", null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Util.shareIntent(activity, "subject", "text");
        // The share is wrapped in a chooser titled with the share_via string; the inner intent
        // carries the subject and text as extras.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("subject", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("text", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Stands for the OS, which Robolectric leaves out: keeps the intent that up navigation hands it. */
    @Implements(Activity.class)
    public static class UpShadow extends ShadowActivity {
        /**
         * Static so that the test can read what the last navigateUpTo call received.
         */
        static Intent upIntent;

        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            upIntent = intent;
            // Returning true reports the navigation as done, while no activity is started or
            // finished.
            return true;
        }
    }

    @Test
    public void backGoesUpToTheParentScreen() {
        Util.backActivity(activity, MainActivity.class);
        // backActivity hands navigateUpTo an intent whose component is the class it was given.
        assertEquals(MainActivity.class.getName(), UpShadow.upIntent.getComponent().getClassName());
    }

    @Test
    public void fontsLoadFromAssets() {
        // Each font constant must name an asset that loads into a non-null Typeface.
        assertNotNull(Util.getTypeface(activity, Util.MUKTAVANI_MEDIUM));
        assertNotNull(Util.getTypeface(activity, Util.MUKTAVANI_BOLD));
        assertNotNull(Util.getTypeface(activity, Util.MUKTAVANI_SEMIBOLD));
    }
}
