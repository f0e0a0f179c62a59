/*
 * Stand-in for the Facebook SDK's LoginManager. Facebook's sign-in is not rebuilt here. A login
 * starts the login screen for a result under REQUEST_CODE; no such screen exists here, so nothing
 * answers by itself. The result comes back through the activity's onActivityResult into the
 * CallbackManager: RESULT_OK with EXTRA_USER_ID, EXTRA_TOKEN, EXTRA_NAME and EXTRA_PICTURE_URL
 * sets the current AccessToken and Profile and calls onSuccess; RESULT_CANCELED calls onCancel;
 * anything else onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PICTURE_URL = "picture_url";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String userId = data.getStringExtra(EXTRA_USER_ID);
                    AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), userId);
                    AccessToken.setCurrentAccessToken(token);
                    Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(EXTRA_NAME),
                            data.getStringExtra(EXTRA_PICTURE_URL)));
                    callback.onSuccess(new LoginResult(token));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Login failed (" + resultCode + ")"));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
