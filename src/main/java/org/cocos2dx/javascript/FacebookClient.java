/*
 * Bridges the Facebook Android SDK and the Cocos2d-x JavaScript layer for login, link sharing, app
 * invites, and avatar, id and name lookups. Results go back as JavaScript calls built from a
 * function name the caller supplies. The constructor must run first with the game activity: it
 * initialises the SDK, stores itself and the activity in static fields, creates the shared
 * CallbackManager and registers the login callback. The activity must forward onActivityResult
 * here so the login, share and invite dialogs can deliver results. The static wrappers delegate to
 * the last constructed instance.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class FacebookClient {

    private static FacebookClient _instance;
    private static Context _context;
    private static CallbackManager callbackManager;
    private static String TAG = "FacebookClient";
    private static String GAME_LINK = "https://play.google.com/store/apps/details?id=com.example.game";

    private ShareDialog shareDialog;
    public ProfileTracker profileTracker;
    private Profile curProfile;

    /**
     * Name of the JavaScript function the login success handler calls. sFacebookSign sets it
     * before each login.
     */
    private static String loginCallBackInApp = "";
    /**
     * Starts as the link from the launching intent and is replaced, possibly with null, when the
     * deferred-link fetch completes.
     */
    private static AppLinkData appLink = null;

    /**
     * callbackManager is static and created in the constructor, so this must not run before a
     * FacebookClient exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public FacebookClient(Activity context) {

        _instance = this;
        _context = context;

        FacebookSdk.sdkInitialize(_context.getApplicationContext());
        appLink = AppLinkData.createFromActivity(context);
        AppLinkData.fetchDeferredAppLinkData(
                context,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        appLink = appLinkData;
                    }
                }
        );

        callbackManager = CallbackManager.Factory.create();
        // curProfile takes the new profile only when there was no previous one; after that, a
        // change keeps the old profile.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (oldProfile == null) {
                    curProfile = currentProfile;
                }else{
                    curProfile = oldProfile;
                }
            }
        };
        curProfile = Profile.getCurrentProfile();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken token = loginResult.getAccessToken();
                        String userId = token.getUserId();
                        Log.d("PokerCity call", loginCallBackInApp);
                        // The user id is passed as a quoted string argument: callback onLogin and
                        // id 123 give onLogin("123");. A cancel sends nothing to JavaScript.
                        String cmd = loginCallBackInApp + "(\"" + userId +"\");";
                        AppActivity.callJSFunc(cmd);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                       // A login error shows a dialog but sends no JavaScript callback.
                       AppActivity.showInfoDialog("Login FB", "FAIL");
                    }
                });
    }

    public static void sShareGameInfo(String title, String content) {
        _instance.shareGameInfo(title, content);
    }


    private void shareGameInfo(String title, String content) {
        try {
            // A new dialog and share callback are registered on each call. Any exception, such as
            // _context not being an Activity, is logged and swallowed.
            shareDialog = new ShareDialog((Activity)_context);

            shareDialog.registerCallback
                    (callbackManager,new FacebookCallback<Sharer.Result>() {

                        @Override
                        public void onSuccess(Sharer.Result result) {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                            error.printStackTrace();
                        }

                    });
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(title)
                        .setContentDescription(content)
                        .setContentUrl(Uri.parse(GAME_LINK))
                        .build();
                shareDialog.show(linkContent);
            } else {
                Log.e("fbclient", "Share failed");
            }
        } catch (Exception e) {
            Log.e("fbclient", "Facebook App not installed Yet!!");
        }
    }

    public static String getAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();

        // Requires a current access token; with no one logged in the lookup returns null and this
        // call fails.
        return token.getToken();
    }

    public static native void nativeSetFBLogin(boolean isLogin);

    public static native void nativeSaveUserData(String userID, String name);

    /**
     * evalString is posted to the GL thread instead of running on the caller's thread, and
     * _context must be an AppActivity.
     */
    static void callJSFunction(final String cmd)
    {

        ((AppActivity)_context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(cmd);
            }
        });
    }

    public static void gameRequestInstall(Activity context){
        String appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";

        // When the SDK reports it cannot show the dialog, nothing happens. Results go through the
        // shared callbackManager, so the constructor must have run.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .build();
            AppInviteDialog appInviteDialog = new AppInviteDialog(context);
            appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException e) {
                }
            });
            appInviteDialog.show(content);
        }
    }

    public void sFacebookSign(boolean isLogOut, String loginCallBack){
        // The callback name is stored first so the login success handler, which runs later, uses
        // it.
        loginCallBackInApp = loginCallBack;
        _instance.facebookSign(isLogOut);
    }

    public void getFacebookAvatar(String callBack){
        Bundle parametersPicture = new Bundle();
        parametersPicture.putString("fields", "picture.width(150).height(150)");
        // executeAndWait blocks on the network, so this must not run on the UI thread.
        GraphResponse lResponsePicture = new GraphRequest(
                AccessToken.getCurrentAccessToken(), "/me/",
                parametersPicture, null ).executeAndWait();

        // An error or an empty reply sends no callback. If the picture.data.url path is missing,
        // the literal {} is passed instead of a URL.
        if( lResponsePicture != null && lResponsePicture.getError() == null && lResponsePicture.getJSONObject() != null ) {
            String url = "{}";
            try {
                url = lResponsePicture.getJSONObject().getJSONObject("picture").getJSONObject("data").getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String cmd = callBack + "(\"" + url + "\");";
            AppActivity.callJSFunc(cmd);
        }
    }

    public void facebookSign(boolean isLogOut) {
        try{
            if(isLogOut){
                LoginManager.getInstance().logOut();
            }else{
                // The login result arrives later through the callback registered in the
                // constructor, once onActivityResult is forwarded.
                LoginManager.getInstance().logInWithReadPermissions((Activity)_context, Arrays.asList("email", "public_profile", "user_friends"));
            }

        }catch(Exception e){
            e.printStackTrace();
            Log.e("fbclient", e.toString());
        }
    }

    public static boolean sHaveAlreadyConnectToFB() {
        return _instance.haveAlreadyConnectToFB();
    }

    public boolean haveAlreadyConnectToFB() {
        // Returns whether a cached profile exists. When one does, the profile name and the fixed
        // id unknow go to nativeSaveUserData on the UI thread, which may happen after this
        // returns.
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            final String userID = "unknow";
            final String userName = profile.getName();
            ((Activity) _context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nativeSaveUserData(userID, userName);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public void getFacebookUserID(String cb) {
        // Prefers the token's user id, then the cached profile id, and otherwise uses unknow; the
        // callback always fires.
        AccessToken token = AccessToken.getCurrentAccessToken();
        String userId = "unknow";
        if(token != null){
            userId = token.getUserId();
        }else{
            Profile profile = Profile.getCurrentProfile();
            if(profile!=null){
                userId = profile.getId();
            }
        }
        String cmd = cb + "(\"" + userId +"\");";
        AppActivity.callJSFunc(cmd);
    }

    public void getFacebookUserName(String cb) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Starts as Guest followed by a random double, such as Guest0.42, and keeps that value if
        // the graph reply has no name.
        String userName = "Guest" + Math.random();
        if(token != null){

            GraphResponse lResponse = new GraphRequest( AccessToken.getCurrentAccessToken(), "/me", null, null ).executeAndWait();
            if( lResponse != null && lResponse.getError() == null && lResponse.getJSONObject() != null ) {
                try {
                    userName = lResponse.getJSONObject().getString("name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // the name ends up inside a JS string literal, so escape it
                userName = userName.replace("\\", "\\\\").replace("\"", "\\\"");
                String cmd = cb + "(\"" + userName +"\");";
                AppActivity.callJSFunc(cmd);
            }
        }else{
            // Without a token, only the local name is updated from the profile, and nothing is
            // sent to JavaScript.
            Profile profile = Profile.getCurrentProfile();
            if(profile!=null){
                userName = profile.getName();
            }
        }

    }

}
