/*
 * Stand-in for the Facebook SDK's GraphRequest. No Graph API server is reached here: "/me" is
 * answered for the signed-in user from what the login gave (id, name, and the picture URL under
 * picture.data.url). Without the current token, or for any other path, the response carries an
 * error.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, String httpMethod) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
    }

    public GraphResponse executeAndWait() {
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken() || profile == null) {
            return new GraphResponse(null, new FacebookException("An active access token must be used"));
        }
        if (!"/me".equals(graphPath) && !"/me/".equals(graphPath)) {
            return new GraphResponse(null, new FacebookException("Unknown path " + graphPath));
        }
        try {
            JSONObject me = new JSONObject()
                    .put("id", profile.getId())
                    .put("name", profile.getName())
                    .put("picture", new JSONObject().put("data", new JSONObject().put("url", profile.getPictureUrl())));
            return new GraphResponse(me, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
    }
}
