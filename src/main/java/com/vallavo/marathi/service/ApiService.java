/*
 * Declares the Retrofit GET endpoints the app uses. Each method's arguments become URL query
 * parameters, and the returned Call does nothing until the caller executes or enqueues it. Nearly
 * every path already carries a fixed dbname parameter built from DB_NAME, so those requests all
 * name the same database; the feedback endpoint and the three ad endpoints leave it out. Responses
 * are typed as model objects, lists, plain strings or raw ResponseBody, and callers get an
 * implementation through ApiClient.getClient().create(ApiService.class), as Util does.
 */
package com.vallavo.marathi.service;

import com.vallavo.marathi.model.Ad;
import com.vallavo.marathi.model.Category;
import com.vallavo.marathi.model.CategoryVideo;
import com.vallavo.marathi.model.Comment;
import com.vallavo.marathi.model.Favourite;
import com.vallavo.marathi.model.HomeFragmentModel;
import com.vallavo.marathi.model.Leaderboard;
import com.vallavo.marathi.model.Setting;
import com.vallavo.marathi.model.Trending;
import com.vallavo.marathi.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
      /**
       * This must stay a compile-time constant, because the annotation values below concatenate it
       * at compile time. Interface fields are implicitly public static final.
       */
      String DB_NAME = "sampleowner_MarathiVideos";

    /**
     * Sends the device id and reads the whole response body as a String.
     */
    @GET("getUserId.php?dbname="+DB_NAME)
    Call<String> getUserId(@Query("deviceid") String deviceId);

    /**
     * The method name differs from the script it calls: it requests getHomeFragment3.php and
     * parses the result as a CategoryVideo.
     */
    @GET("getHomeFragment3.php?dbname="+DB_NAME)
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String id);

    /**
     * Four query values are appended after dbname, and categoryId goes as an int. The result is
     * parsed as a Favourite, not as a list of videos.
     */
    @GET("getSuggestedVideos2.php?dbname="+DB_NAME)
    Call<Favourite> getSuggestedVideos(@Query("userid") String id,
                                       @Query("videoid") String videoId,
                                       @Query("categoryid") int categoryId,
                                       @Query("package") String packageName);

    /**
     * No dbname here.
     */
    @GET("saveSuggestion.php")
    Call<ResponseBody> feedback(@Query("name") String name,
                                @Query("mobile") String mobile,
                                @Query("type") String type,
                                @Query("message") String message,
                                @Query("package") String appName);

    /**
     * offset pages through the results. filter is sent as given, and a null filter or id makes
     * Retrofit leave that query parameter out.
     */
    @GET("getHomeVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String id,
                                         @Query("offset") int offset,
                                         @Query("filter") String filter);

    /**
     * This call sends no user id: only offset and filter go after dbname.
     */
    @GET("getLatestVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset,
                                           @Query("filter") String filter);

    /**
     * The category id is sent as an int, unlike insertUserVideo, which takes its category id as a
     * String.
     */
    @GET("getHomeVideosByCategoryId.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset,
                                                     @Query("categoryid") int categoryId,
                                                     @Query("filter") String filter);

    @GET("getCategories.php?dbname="+DB_NAME)
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories2.php?dbname="+DB_NAME)
    Call<ArrayList<Category>> getCategories2();

    @GET("getCategories3.php?dbname="+DB_NAME)
    Call<ArrayList<Category>> getCategories3();

    /**
     * This is the same paging pattern as the category variant, keyed by subcategoryid instead.
     */
    @GET("getHomeVideosBySubCategoryId.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset,
                                                        @Query("subcategoryid") int subCategoryId,
                                                        @Query("filter") String filter);


    /**
     * offset is the only parameter, so there is no filter here.
     */
    @GET("getHDVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("getTrendingVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,
                                             @Query("filter") String filter);

    /**
     * Retrofit URL-encodes the keyword by default, so spaces and non-ASCII search text are safe to
     * pass in raw.
     */
    @GET("getSearchVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String id,
                                           @Query("keyword") String keyword,
                                           @Query("offset") int offset);

    @GET("getNotificationVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String id,
                                                 @Query("offset") int offset,
                                                 @Query("filter") String filter);

    /**
     * This returns a single Video rather than a list, and it takes no offset.
     */
    @GET("getNotificationVideo.php?dbname="+DB_NAME)
    Call<Video> getNotificationVideo(@Query("userid") String id);

    /**
     * The Setting parsed here is what Util.saveSetting writes into local preferences.
     */
    @GET("getSettings.php?dbname="+DB_NAME)
    Call<Setting> getSettings(@Query("userid") String id,
                              @Query("count") int count);

    /**
     * All three values are Strings, including catid.
     */
    @GET("insertUserVideo.php?dbname="+DB_NAME)
    Call<String> insertUserVideo(@Query("userid") String userid,
                                 @Query("videoid") String videoId,
                                 @Query("catid") String catId);

    /**
     * The favourite and history calls below scope their results by package name as well as user
     * id.
     */
    @GET("getFavouriteVideos2.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String id,
                                              @Query("package") String packageName);

    @GET("addFavouriteVideo.php?dbname="+DB_NAME)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String id,
                                           @Query("package") String packageName,
                                           @Query("videoid") String videoId);

    /**
     * There is no videoid here, so the request targets every favourite for that user and package.
     */
    @GET("removeAllFavouriteVideos.php?dbname="+DB_NAME)
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String id,
                                                @Query("package") String packageName);

    @GET("removeFavouriteVideo.php?dbname="+DB_NAME)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String id,
                                              @Query("package") String packageName,
                                              @Query("videoid") String videoId);

    /**
     * History is paged by offset, which the favourites list call does not take.
     */
    @GET("getHistoryVideos2.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String id,
                                            @Query("offset") int offset,
                                            @Query("package") String packageName);

    /**
     * Like removeAllFavouriteVideos, this carries no videoid.
     */
    @GET("removeAllHistoryVideos.php?dbname="+DB_NAME)
    Call<ResponseBody> removeAllHistory(@Query("userid") String id,
                                          @Query("package") String packageName);

    @GET("removeHistoryVideo.php?dbname="+DB_NAME)
    Call<ResponseBody> removeHistory(@Query("userid") String id,
                                     @Query("package") String packageName,
                                     @Query("videoid") String videoId);

    @GET("getComments.php?dbname="+DB_NAME)
    Call<ArrayList<Comment>> getComments(@Query("userid") String id,
                                         @Query("videoid") String videoId);

    /**
     * The comment text travels as a query parameter, so it becomes part of the request URL.
     */
    @GET("addComment.php?dbname="+DB_NAME)
    Call<String> addComment(@Query("userid") String userId,
                            @Query("comment") String comment,
                            @Query("videoid") String videoId);

    /**
     * This shares the Favourite response type with getSuggestedVideos.
     */
    @GET("setFavouriteVideo.php?dbname="+DB_NAME)
    Call<Favourite> setFavouriteVideo(@Query("userid") String id,
                                      @Query("videoid") String videoId);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname="+DB_NAME)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String id);

    /**
     * Util.saveUserName calls this after storing the name locally.
     */
    @GET("updateUserName.php?dbname="+DB_NAME)
    Call<ResponseBody> updateUserName(@Query("userid") String id,
                                        @Query("name") String name);

    @GET("aboutus.php?dbname="+DB_NAME)
    Call<String> aboutUs();

    /**
     * The review text is sent in the URL query, the same way addComment sends its text.
     */
    @GET("saveReview.php?dbname="+DB_NAME)
    Call<String> saveReview(@Query("userid") String id,
                            @Query("review") String review);

    /**
     * The leaderboard is scoped by user id and package name.
     */
    @GET("getLeaderboard.php?dbname="+DB_NAME)
    Call<ArrayList<Leaderboard>> getLeaderboard(@Query("userid") String id,
                                                @Query("package") String packageName);

    /**
     * The parameter order here is reason, video id, user id, unlike most methods, which put userid
     * first.
     */
    @GET("updateVideoError.php?dbname="+DB_NAME)
    Call<String> updateVideoError(@Query("reason") String reason,
                              @Query("videoid") String videoId,
                              @Query("userid") String userId);

    /**
     * The three lists that HomeFragmentModel holds are parsed from this response, paged by offset.
     */
    @GET("getHomeFragment.php?dbname="+DB_NAME)
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String id,
                                            @Query("offset") int offset);

    /**
     * The response fills a Trending object with its three lists.
     */
    @GET("getTrendingFragment.php?dbname="+DB_NAME)
    Call<Trending> getTrendingFragment(@Query("userid") String id,
                                       @Query("offset") int offset);


    /**
     * The ad endpoints use uid rather than userid and send no dbname.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String uid,
                    @Query("package") String appName);

    /**
     * The ad id identifies which served ad to mark as seen.
     */
    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String uid,
                                       @Query("package") String appName,
                                       @Query("adid") String adId);

    /**
     * This has the same parameters as updateAdsSeen but calls a separate script.
     */
    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String uid,
                                           @Query("package") String appName,
                                           @Query("adid") String adId);
}
