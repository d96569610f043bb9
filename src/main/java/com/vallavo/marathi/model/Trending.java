/*
 * Carries the three video lists that ApiService.getTrendingFragment returns: trending,
 * user-watching and new. Each setter stores the reference it is given rather than a copy, and each
 * getter returns null until its list is set.
 */
package com.vallavo.marathi.model;

import java.util.ArrayList;

public class Trending {
    private ArrayList<Video> trendingVideos;
    private ArrayList<Video> userWatchingVideos;
    private ArrayList<Video> newVideos;

    public ArrayList<Video> getTrendingVideos() {
        return trendingVideos;
    }

    public void setTrendingVideos(ArrayList<Video> trendingVideos) {
        this.trendingVideos = trendingVideos;
    }

    public ArrayList<Video> getUserWatchingVideos() {
        return userWatchingVideos;
    }

    public void setUserWatchingVideos(ArrayList<Video> userWatchingVideos) {
        this.userWatchingVideos = userWatchingVideos;
    }

    public ArrayList<Video> getNewVideos() {
        return newVideos;
    }

    public void setNewVideos(ArrayList<Video> newVideos) {
        this.newVideos = newVideos;
    }
}
