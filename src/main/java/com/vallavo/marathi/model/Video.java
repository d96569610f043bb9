package com.vallavo.marathi.model;

/**
 * One video in the lists that ApiService returns.
 */
public class Video {
}
