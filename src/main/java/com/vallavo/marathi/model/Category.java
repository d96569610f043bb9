package com.vallavo.marathi.model;

/**
 * One category from ApiService.getCategories, getCategories2 or getCategories3.
 */
public class Category {
}
