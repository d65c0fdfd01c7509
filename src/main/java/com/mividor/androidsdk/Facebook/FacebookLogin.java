/*
 * Handles Facebook login for Unity and returns the user's profile to it as JSON. init must run
 * first: it stores the activity and context in static fields that the static login calls use, and
 * it registers the callback that receives LoginManager results. Those results arrive only after
 * the host activity forwards onActivityResult. Each login path ends in getUserInfo, which requests
 * the profile asynchronously and posts it to Unity. The static isFacebookLogin flag is raised when
 * a login request starts and cleared when its callback reports success, cancel or error, and Unity
 * can poll it.
 */
package com.mividor.androidsdk.Facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoginStatusCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mividor.androidsdk.UAMain;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin {
    private static Activity mActivity = null;
    private static Context mContext = null;
    private static boolean isFacebookLogin = false;
    /**
     * Created by init; calling onActivityResult before init dereferences null.
     */
    private CallbackManager callbackManager;
    
    public void init(Activity activity, Context context)
    {
        mActivity = activity;
        mContext = context;
        initFacebookLogin();
    }

    private void initFacebookLogin()
	{
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						UAMain.showMessage("登录成功 Token: " + loginResult.getAccessToken().getToken());
						UAMain.unityLog("登录成功");
						getUserInfo(loginResult.getAccessToken());
						// The flag drops as soon as the profile request is sent, before the
						// asynchronous reply reaches Unity.
						isFacebookLogin = false;
					}

					@Override
					public void onCancel() {
						UAMain.showMessage("登录`取消");
						isFacebookLogin = false;
					}

					@Override
					public void onError(FacebookException exception) {
						UAMain.showMessage("登录错误");
						isFacebookLogin = false;
					}
				});
	}
    //已登录则直接获取用户信息，否则发起登录
	public static void facebookleLogin()
	{
		// When the current token has not expired, the profile is fetched directly and the flag is
		// left untouched.
		if (isLoginIn()){
			UAMain.unityLog("用户已登录Facebook获取用户数据");
			getUserInfo(AccessToken.getCurrentAccessToken());
		}
		else{
			UAMain.unityLog("用户未登录进行登录");
			isFacebookLogin = true;
			LoginManager.getInstance().logInWithReadPermissions(mActivity,
					Arrays.asList("public_profile"));
		}
	}
	public static void facebookFastLogin()
	{
		isFacebookLogin = true;
		// Tries to restore an earlier session without showing the login screen. Only onCompleted
		// goes on to fetch the profile; failure and error just clear the flag.
		LoginManager.getInstance().retrieveLoginStatus(mContext,new LoginStatusCallback() {
			@Override
			public void onCompleted(AccessToken accessToken) {
				getUserInfo(accessToken);
				isFacebookLogin = false;
			}
			@Override
			public void onFailure() {
				isFacebookLogin = false;
			}
			@Override
			public void onError(Exception exception) {
				isFacebookLogin = false;
			}
		});
	}
	public static void facebooklogInWithPublishPermissions()
	{
		isFacebookLogin = true;
		LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList("publish_actions"));
	}
	private static void getUserInfo(final AccessToken accessToken)
	{
		final Bundle params = new Bundle();
		params.putString("fields", "id,name,gender,picture");
		final GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				// A failed request gives no object, and in that case Unity gets no reply at all.
				if (object == null)
					return;
				try {
					// optString returns empty strings for missing fields, and photo stays empty
					// unless picture.data.url exists.
					String name = object.optString("name");
					String sex = object.optString("gender");
					String photoUrl = "";
					JSONObject pictureObject = object.optJSONObject("picture");
					if(pictureObject != null)
					{
						JSONObject data = pictureObject.optJSONObject("data");
						if(data != null)
						{
							photoUrl = data.optString("url");
						}
					}
					try
					{
						JSONObject jObject = new JSONObject();
						jObject.put("id",accessToken.getUserId());
						jObject.put("name",name);
						jObject.put("photo",photoUrl);
						jObject.put("sex",sex);
						jObject.put("token",accessToken.getToken());
						// Unity receives {id, name, photo, sex, token}, with the ID and token
						// taken from the access token rather than from the response.
						UAMain.callUnity("FacebookLoginInfoReturn", jObject.toString());
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		request.setParameters(params);
		request.executeAsync();
	}

	/**
	 * 是否已经登录
	 */
	public static boolean isLoginIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// A token that exists but has expired counts as logged out.
		return accessToken != null && !accessToken.isExpired();
	}

	/**
	 * 注销登录
	 */
	public static void FacebookLoginOut() {
		LoginManager.getInstance().logOut();
		UAMain.unityLog("facebook注销登录");
	}

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean getFacebookLogin()
	{
		return isFacebookLogin;
	}
}
