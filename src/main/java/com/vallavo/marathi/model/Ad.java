package com.vallavo.marathi.model;

/**
 * Ad returned by ApiService.getAds.
 */
public class Ad {
}
