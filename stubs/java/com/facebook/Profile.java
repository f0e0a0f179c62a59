/*
 * Stand-in for the Facebook SDK's Profile: the signed-in user's id, name and picture URL, as the
 * login gave them. Setting the current profile tells every ProfileTracker.
 */
package com.facebook;

public final class Profile {
    private static Profile currentProfile;

    private final String id;
    private final String name;
    private final String pictureUrl;

    public Profile(String id, String name, String pictureUrl) {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        ProfileTracker.notifyProfileChanged(oldProfile, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    String getPictureUrl() {
        return pictureUrl;
    }
}
