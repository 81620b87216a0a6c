/*
 * Gson fills this profile from JSON by the keys in the SerializedName annotations, and the getters
 * only read the fields back. Nothing is validated or converted.
 */
package com.galrimex.salesforceapp.data.Model;

import com.google.gson.annotations.SerializedName;

/** The logged-in user's profile, as login answers it and the pref "UserInfo" keeps it. */
public class Data {
    /**
     * Every field is a String, so numbers and flags arrive as text. Any key absent from the JSON
     * leaves its getter returning null.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_desig")
    private String userDesig;
    @SerializedName("user_dept")
    private String userDept;
    @SerializedName("user_location")
    private String userLocation;
    @SerializedName("user_join")
    private String userJoin;
    @SerializedName("user_profile_image_path")
    private String userProfileImagePath;
    @SerializedName("att_status")
    private String att_status;
    /**
     * In the demo profile this holds space-separated menu item names, such as nav_settings.
     */
    @SerializedName("user_access")
    private String user_access;
    @SerializedName("loc_track_status")
    private String loc_track_status;

    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getUserDesig() { return userDesig; }
    public String getUserDept() { return userDept; }
    public String getUserLocation() { return userLocation; }
    public String getUserJoin() { return userJoin; }
    public String getUserProfileImagePath() { return userProfileImagePath; }
    public String getAtt_status() { return att_status; }
    public String getUser_access() { return user_access; }
    public String getLoc_track_status() { return loc_track_status; }
}
