package com.vallavo.marathi.model;

/**
 * One comment from ApiService.getComments.
 */
public class Comment {
}
