package com.vallavo.marathi.model;

/**
 * Payload returned by ApiService.getCategoryVideos.
 */
public class CategoryVideo {
}
