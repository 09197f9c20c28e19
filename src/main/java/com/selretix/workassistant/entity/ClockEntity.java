/*
 * Plain data holder for one attendance record: sign-in and sign-out times and scores, a location
 * and remarks.
 */
package com.selretix.workassistant.entity;

public class ClockEntity {

    /**
     * Times are stored as long values, and an unset time reads as 0.
     */
    private long signInTime;
    private long signOutTime;
    /**
     * Scores default to 0 when never set, which looks the same as a real zero score.
     */
    private int signInScore;
    private int signOutScore;
    /**
     * Location and remarks stay null until set.
     */
    private String location;
    private String remarks;

    public long getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(long signInTime) {
        this.signInTime = signInTime;
    }

    public long getSignOutTime() {
        return signOutTime;
    }

    public void setSignOutTime(long signOutTime) {
        this.signOutTime = signOutTime;
    }

    public int getSignInScore() {
        return signInScore;
    }

    public void setSignInScore(int signInScore) {
        this.signInScore = signInScore;
    }

    public int getSignOutScore() {
        return signOutScore;
    }

    public void setSignOutScore(int signOutScore) {
        this.signOutScore = signOutScore;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
