/*
 * Calls each ApiService method against a MockWebServer with one queued response per call, and
 * checks both the request path with its query and the decoded answer. Three helpers share the
 * work: answer() enqueues a body, runs the call synchronously and checks the path; list() feeds it
 * a two-element JSON array and expects two items; text() feeds plain text and expects it back
 * unchanged. Each call runs to completion before the next response is queued, so every takeRequest
 * matches the call just made.
 */
package com.vallavo.marathi.service;

import com.vallavo.marathi.model.HomeFragmentModel;
import com.vallavo.marathi.model.Trending;

import java.util.List;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Each ApiService call, made through ApiClient as Util makes it: the path and query it sends, and
 * its answer in the declared type.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    /**
     * Shared prefix for endpoints that take a database name: the expected paths put dbname first
     * and the call's own parameters after the ampersand, as in ?dbname=...&userid=7.
     */
    private static final String DB = "?dbname=" + ApiService.DB_NAME + "&";
    private final MockWebServer server = new MockWebServer();
    private ApiService api;

    @Before
    public void start() {
        ApiClient.BASE_URL = server.url("/").toString();
        // Created after BASE_URL is set, so this ApiService talks to the mock server for the whole
        // test.
        api = ApiClient.getClient().create(ApiService.class);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private <T> T answer(String body, Call<T> call, String path) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        // execute() blocks until the single queued response arrives, so the takeRequest below sees
        // this call's request.
        T answer = call.execute().body();
        assertEquals(path, server.takeRequest().getPath());
        return answer;
    }

    private void list(Call<? extends List<?>> call, String path) throws Exception {
        // Two empty JSON objects are enough to show that Gson decodes the list; their fields are
        // not checked.
        assertEquals(2, answer("[{},{}]", call, path).size());
    }

    /** String answers come as plain text, ResponseBody ones as they were sent. */
    private void text(Call<?> call, String path) throws Exception {
        Object body = answer("done ok", call, path);
        // Calls declared as ResponseBody keep the raw body and need string() to read it, while
        // String calls already hold the text through the scalars converter.
        assertEquals("done ok", body instanceof ResponseBody ? ((ResponseBody) body).string() : body);
    }

    @Test
    public void homePayloadsFillEveryList() throws Exception {
        // Each list has a different length, 1 to 5, so a field read from the wrong JSON key would
        // show up as a wrong size.
        HomeFragmentModel home = answer("{\"recommendedVideos\":[{}],\"continueWatchingVideos\":[{},{}],"
                + "\"newVideos\":[{},{},{}],\"evergreensongs\":[{},{},{},{}],\"oldsongs\":[{},{},{},{},{}]}",
                api.getHomeFragment("7", 0), "/getHomeFragment.php" + DB + "userid=7&offset=0");
        assertEquals(1, home.getRecommendedVideos().size());
        assertEquals(2, home.getContinueWatchingVideos().size());
        assertEquals(3, home.getNewVideos().size());
        assertEquals(4, home.getEvergreensongs().size());
        assertEquals(5, home.getOldsongs().size());

        Trending trending = answer("{\"trendingVideos\":[{}],\"userWatchingVideos\":[{},{}],\"newVideos\":[{},{},{}]}",
                api.getTrendingFragment("7", 10), "/getTrendingFragment.php" + DB + "userid=7&offset=10");
        assertEquals(1, trending.getTrendingVideos().size());
        assertEquals(2, trending.getUserWatchingVideos().size());
        assertEquals(3, trending.getNewVideos().size());

        // getCategoryVideos goes to getHomeFragment3.php, so its method name and endpoint differ;
        // only a non-null decode of {} is checked.
        assertNotNull(answer("{}", api.getCategoryVideos("7"), "/getHomeFragment3.php" + DB + "userid=7"));
    }

    @Test
    public void videoListsAskForTheirPages() throws Exception {
        list(api.getHomeVideos("7", 10, "f"), "/getHomeVideos.php" + DB + "userid=7&offset=10&filter=f");
        list(api.getLatestVideos(10, "f"), "/getLatestVideos.php" + DB + "offset=10&filter=f");
        list(api.getHomeVideosByCategoryId(0, 3, "f"), "/getHomeVideosByCategoryId.php" + DB + "offset=0&categoryid=3&filter=f");
        list(api.getHomeVideosBySubCategoryId(0, 4, "f"), "/getHomeVideosBySubCategoryId.php" + DB + "offset=0&subcategoryid=4&filter=f");
        list(api.getHDVideos(20), "/getHDVideos.php" + DB + "offset=20");
        list(api.getTrendingVideos(0, "f"), "/getTrendingVideos.php" + DB + "offset=0&filter=f");
        list(api.getSearchVideos("7", "song", 0), "/getSearchVideos.php" + DB + "userid=7&keyword=song&offset=0");
        list(api.getNotificationVideos("7", 0, "f"), "/getNotificationVideos.php" + DB + "userid=7&offset=0&filter=f");
        assertNotNull(answer("{}", api.getNotificationVideo("7"), "/getNotificationVideo.php" + DB + "userid=7"));
        // getSuggestedVideos goes to getSuggestedVideos2.php and sends its last argument as
        // package.
        assertNotNull(answer("{}", api.getSuggestedVideos("7", "v1", 3, "p"),
                "/getSuggestedVideos2.php" + DB + "userid=7&videoid=v1&categoryid=3&package=p"));
    }

    @Test
    public void categoriesComeInThreeLists() throws Exception {
        // These calls take no arguments, so the path ends right after dbname with no trailing
        // ampersand, which is why DB is not used here.
        list(api.getCategories(), "/getCategories.php?dbname=" + ApiService.DB_NAME);
        list(api.getCategories2(), "/getCategories2.php?dbname=" + ApiService.DB_NAME);
        list(api.getCategories3(), "/getCategories3.php?dbname=" + ApiService.DB_NAME);
    }

    @Test
    public void favouritesAreListedAddedAndRemoved() throws Exception {
        // The list endpoint carries a 2 suffix, while add and remove use unsuffixed names.
        list(api.getFavouriteVideos("7", "p"), "/getFavouriteVideos2.php" + DB + "userid=7&package=p");
        text(api.addFavouriteVideo("7", "p", "v1"), "/addFavouriteVideo.php" + DB + "userid=7&package=p&videoid=v1");
        text(api.removeFavouriteVideo("7", "p", "v1"), "/removeFavouriteVideo.php" + DB + "userid=7&package=p&videoid=v1");
        text(api.removeAllFavouriteVideos("7", "p"), "/removeAllFavouriteVideos.php" + DB + "userid=7&package=p");
        assertNotNull(answer("{}", api.setFavouriteVideo("7", "v1"), "/setFavouriteVideo.php" + DB + "userid=7&videoid=v1"));
    }

    @Test
    public void historyIsKeptListedAndRemoved() throws Exception {
        text(api.insertUserVideo("7", "v1", "3"), "/insertUserVideo.php" + DB + "userid=7&videoid=v1&catid=3");
        list(api.getHistoryVideos("7", 0, "p"), "/getHistoryVideos2.php" + DB + "userid=7&offset=0&package=p");
        text(api.removeHistory("7", "p", "v1"), "/removeHistoryVideo.php" + DB + "userid=7&package=p&videoid=v1");
        text(api.removeAllHistory("7", "p"), "/removeAllHistoryVideos.php" + DB + "userid=7&package=p");
    }

    @Test
    public void commentsAreListedAndAdded() throws Exception {
        list(api.getComments("7", "v1"), "/getComments.php" + DB + "userid=7&videoid=v1");
        text(api.addComment("7", "nice", "v1"), "/addComment.php" + DB + "userid=7&comment=nice&videoid=v1");
    }

    @Test
    public void feedbackAndInfoReachTheServer() throws Exception {
        // saveSuggestion.php is sent without dbname, with its parameters in the order name,
        // mobile, type, message, package.
        text(api.feedback("Asha", "99", "bug", "hi", "p"), "/saveSuggestion.php?name=Asha&mobile=99&type=bug&message=hi&package=p");
        text(api.saveReview("7", "good"), "/saveReview.php" + DB + "userid=7&review=good");
        text(api.aboutUs(), "/aboutus.php?dbname=" + ApiService.DB_NAME);
        list(api.getLeaderboard("7", "p"), "/getLeaderboard.php" + DB + "userid=7&package=p");
        text(api.updateVideoError("late", "v1", "7"), "/updateVideoError.php" + DB + "reason=late&videoid=v1&userid=7");
        text(api.updateOnServerThatUserMadeAdFree("7"), "/updateOnServerThatUserMadeAdFree.php" + DB + "userid=7");
    }

    @Test
    public void adsSendUidAndNoDbname() throws Exception {
        // The ad endpoints send uid rather than userid and no dbname, so DB cannot build their
        // paths.
        assertNotNull(answer("{}", api.getAds("7", "p"), "/getAdsForVideoApp.php?uid=7&package=p"));
        text(api.updateAdsSeen("7", "p", "a1"), "/updateAdsSeen.php?uid=7&package=p&adid=a1");
        text(api.updateBackAdsSeen("7", "p", "a1"), "/updateBackAdsSeen.php?uid=7&package=p&adid=a1");
    }
}
