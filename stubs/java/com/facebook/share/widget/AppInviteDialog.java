/*
 * Stand-in for the Facebook SDK's AppInviteDialog. Facebook's invite screen is not rebuilt here:
 * the app link goes to the system share sheet (ACTION_SEND), which reports no result, so a
 * registered callback is never called.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog {
    private final Activity activity;

    public AppInviteDialog(Activity activity) {
        this.activity = activity;
    }

    public static final class Result {
    }

    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
    }

    public void show(AppInviteContent content) {
        ShareDialog.showShareSheet(activity, null, content.getApplinkUrl());
    }
}
