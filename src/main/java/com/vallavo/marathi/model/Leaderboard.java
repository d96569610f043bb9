package com.vallavo.marathi.model;

/**
 * One row from ApiService.getLeaderboard.
 */
public class Leaderboard {
}
