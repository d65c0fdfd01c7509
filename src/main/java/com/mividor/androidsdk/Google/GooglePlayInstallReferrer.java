/*
 * Reads Play install referrer details and caches them as JSON. initialize opens a connection, and
 * onInstallReferrerSetupFinished records in a static flag whether setup succeeded. The static
 * referrerDetails returns the cached JSON when MainActivity.sharedPreferencesUtil holds it.
 * Otherwise it reads the connected client, saves the result and ends the connection. Until setup
 * has reported OK, referrerDetails returns "" and caches nothing.
 */
package com.mividor.androidsdk.Google;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.mividor.androidsdk.MainActivity;
import com.mividor.androidsdk.UAMain;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayInstallReferrer implements InstallReferrerStateListener {


    /**
     * These fields are static so that the static referrerDetails can read state set by the
     * instance listener. The most recent initialize call ends the earlier client's connection and
     * replaces the client.
     */
    static InstallReferrerClient referrerClient;
    /**
     * Starts false, so referrerDetails cannot query the client until setup reports OK.
     */
    static Boolean installReferrerResponseOK = false;

    public void initialize(Context context) {
        if (referrerClient != null) referrerClient.endConnection();
        referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(this);
    }

    /**
     * Listener方法的实现以接收连接安装引用系统服务客户端
     * 当安装参照客户设置完成，它会调用这个方法
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Codes other than these three leave the flag unchanged.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // 连接建立
                installReferrerResponseOK = true;
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // 当前设备不支持安装归因API
                installReferrerResponseOK = false;
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // 连接无法建立
                installReferrerResponseOK = false;
                break;
        }
    }

    /**
     * 谷歌归因
     * @throws RemoteException
     */
    public static String referrerDetails() throws RemoteException {
        // The cached value is checked first. Once details are saved, the client is never read
        // again, even after a new initialize call.
        String referrerJson = "";

        //通过储存在本地的数据获得归因信息
        if (MainActivity.sharedPreferencesUtil.contains("PlayInstallReferrer")){
            referrerJson = (String) MainActivity.sharedPreferencesUtil.getData("PlayInstallReferrer", "");
            UAMain.unityLog("输出归因信息"+referrerJson);
            UAMain.unityLog("通过储存在本地的数据获得归因信息");
        }//通过初始化得到归因信息
        else if (installReferrerResponseOK && referrerClient != null) {
            // getInstallReferrer can throw RemoteException, which propagates to the caller before
            // anything is cached.
            ReferrerDetails response = referrerClient.getInstallReferrer();
            try {
                UAMain.unityLog("通过初始化得到归因信息");
                JSONObject details =new JSONObject();
                details.put("install_referrer",response.getInstallReferrer());
                details.put("referrer_click_timestamp_seconds",response.getReferrerClickTimestampSeconds());
                details.put("referrer_click_timestamp_server_seconds",response.getReferrerClickTimestampServerSeconds());
                details.put("install_begin_timestamp_seconds",response.getInstallBeginTimestampSeconds());
                details.put("install_begin_timestamp_server_seconds",response.getInstallBeginTimestampServerSeconds());
                details.put("install_version",response.getInstallVersion());
                details.put("google_play_instant", response.getGooglePlayInstantParam());
                // If a put fails, execution jumps to the catch before this assignment, so "" is
                // returned and nothing is saved.
                referrerJson = details.toString();
                MainActivity.sharedPreferencesUtil.saveData("PlayInstallReferrer", details.toString() );
                // Later calls read the saved details, so the connection is no longer needed.
                referrerClient.endConnection();
                UAMain.unityLog("输出归因信息"+referrerJson);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  referrerJson;
    }


    /**
     * Disconnection does not reset installReferrerResponseOK, so the flag keeps its last value.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
        // 与归因服务的连接已断开
    }
}
