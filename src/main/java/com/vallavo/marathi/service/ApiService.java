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

/**
 * Retrofit endpoint definitions. Paths are relative to the base URL of the client that creates
 * this interface. Every call is a GET, so all values, including comment text and feedback
 * messages, travel in the query string.
 */
public interface ApiService {
      /**
       * Compile-time constant, so it can be concatenated into the annotation paths below. Changing
       * it retargets every endpoint that appends dbname. The feedback and ad endpoints do not
       * append it.
       */
      String name = "sampleowner_MarathiVideos";

    /**
     * Trades a device id for the user id that later calls send as userid.
     */
    @GET("getUserId.php?dbname="+name)
    Call<String> getUserId(@Query("deviceid") String id);

    /**
     * The method name and path differ: this requests getHomeFragment3 and maps the body to
     * CategoryVideo.
     */
    @GET("getHomeFragment3.php?dbname="+name)
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String id);

    @GET("getSuggestedVideos2.php?dbname="+name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String id,
                                       @Query("videoid") String videoId,
                                       @Query("categoryid") int categoryId,
                                       @Query("package") String packageName);

    /**
     * No dbname here. The parameter called name is the sender's name and is only a query value.
     */
    @GET("saveSuggestion.php")
    Call<ResponseBody> feedback(@Query("name") String name,
                                @Query("mobile") String mobile,
                                @Query("type") String type,
                                @Query("message") String message,
                                @Query("package") String appName);

    @GET("getHomeVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String id,
                                         @Query("offset") int offset,
                                         @Query("filter") String filter);

    @GET("getLatestVideos.php?dbname="+name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset,
                                           @Query("filter") String filter);

    @GET("getHomeVideosByCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset,
                                                     @Query("categoryid") int categoryId,
                                                     @Query("filter") String filter);

    @GET("getCategories.php?dbname="+name)
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories2.php?dbname="+name)
    Call<ArrayList<Category>> getCategories2();

    @GET("getCategories3.php?dbname="+name)
    Call<ArrayList<Category>> getCategories3();

    /**
     * The argument is named categoryId but goes out as subcategoryid.
     */
    @GET("getHomeVideosBySubCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset,
                                                        @Query("subcategoryid") int categoryId,
                                                        @Query("filter") String filter);


    @GET("getHDVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("getTrendingVideos.php?dbname="+name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,
                                             @Query("filter") String filter);

    @GET("getSearchVideos.php?dbname="+name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String id,
                                           @Query("keyword") String keyword,
                                           @Query("offset") int offset);

    @GET("getNotificationVideos.php?dbname="+name)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String id,
                                                 @Query("offset") int offset,
                                                 @Query("filter") String filter);

    @GET("getNotificationVideo.php?dbname="+name)
    Call<Video> getNotificationVideo(@Query("userid") String id);

    @GET("getSettings.php?dbname="+name)
    Call<Setting> getSettings(@Query("userid") String id,
                              @Query("count") int count);

    /**
     * catid is a String here, while the category lookups above take an int.
     */
    @GET("insertUserVideo.php?dbname="+name)
    Call<String> insertUserVideo(@Query("userid") String userid,
                                 @Query("videoid") String videoId,
                                 @Query("catid") String catId);

    @GET("getFavouriteVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String id,
                                              @Query("package") String packageName);

    @GET("addFavouriteVideo.php?dbname="+name)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String id,
                                           @Query("package") String packageName,
                                           @Query("videoid") String videoId);

    @GET("removeAllFavouriteVideos.php?dbname="+name)
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String id,
                                                @Query("package") String packageName);

    @GET("removeFavouriteVideo.php?dbname="+name)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String id,
                                              @Query("package") String packageName,
                                              @Query("videoid") String videoId);

    @GET("getHistoryVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String id,
                                            @Query("offset") int offset,
                                            @Query("package") String packageName);

    @GET("removeAllHistoryVideos.php?dbname="+name)
    Call<ResponseBody> removeAllHistory(@Query("userid") String id,
                                          @Query("package") String packageName);

    @GET("removeHistoryVideo.php?dbname="+name)
    Call<ResponseBody> removeHistory(@Query("userid") String id,
                                     @Query("package") String packageName,
                                     @Query("videoid") String videoId);

    @GET("getComments.php?dbname="+name)
    Call<ArrayList<Comment>> getComments(@Query("userid") String id,
                                         @Query("videoid") String videoId);

    @GET("addComment.php?dbname="+name)
    Call<String> addComment(@Query("userid") String userId,
                            @Query("comment") String comment,
                            @Query("videoid") String videoId);

    /**
     * Returns a Favourite body, unlike add/removeFavouriteVideo, which return the raw
     * ResponseBody.
     */
    @GET("setFavouriteVideo.php?dbname="+name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String id,
                                      @Query("videoid") String videoId);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname="+name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String id);

    /**
     * The +name in the path resolves to the interface constant. The method parameter of the same
     * name only fills the name query value.
     */
    @GET("updateUserName.php?dbname="+ApiService.name)
    Call<ResponseBody> updateUserName(@Query("userid") String id,
                                        @Query("name") String name);

    @GET("aboutus.php?dbname="+name)
    Call<String> aboutUs();

    @GET("saveReview.php?dbname="+name)
    Call<String> saveReview(@Query("userid") String id,
                            @Query("review") String review);

    @GET("getLeaderboard.php?dbname="+name)
    Call<ArrayList<Leaderboard>> getLeaderboard(@Query("userid") String id,
                                                @Query("package") String packageName);

    @GET("updateVideoError.php?dbname="+name)
    Call<String> updateVideoError(@Query("reason") String reason,
                              @Query("videoid") String videoId,
                              @Query("userid") String userId);

    /**
     * The JSON field names must match HomeFragmentModel's fields for the lists to be filled.
     */
    @GET("getHomeFragment.php?dbname="+name)
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String id,
                                            @Query("offset") int offset);

    /**
     * Maps to Trending. Field names in the response must match that class.
     */
    @GET("getTrendingFragment.php?dbname="+name)
    Call<Trending> getTrendingFragment(@Query("userid") String id,
                                       @Query("offset") int offset);


    /**
     * Ad endpoints identify the user as uid and send no dbname, unlike the video endpoints.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String uid,
                    @Query("package") String appName);

    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String uid,
                                       @Query("package") String appName,
                                       @Query("adid") String adId);

    /**
     * Same parameters as updateAdsSeen, but a separate path for the back-press ad.
     */
    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String uid,
                                           @Query("package") String appName,
                                           @Query("adid") String adId);
}
