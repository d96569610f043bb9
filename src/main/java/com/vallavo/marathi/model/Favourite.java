package com.vallavo.marathi.model;

/**
 * Payload returned by ApiService.setFavouriteVideo and getSuggestedVideos.
 */
public class Favourite {
}
