/*
 * Wraps the AppsFlyer SDK for a Unity host. init stores the activity and context, then configures
 * and starts the AppsFlyer singleton, and every later call reads the stored context, so init must
 * run first. Attribution and conversion callbacks only write to the Unity log, while the outcome
 * of start is sent to Unity by message name. Unity events arrive as a name plus a
 * 'key:value|key:value' string, which GetMap turns into the event's value map before logging. The
 * customer user ID setter and getter pass through to the SDK.
 */
package com.mividor.androidsdk.AppsFlyer;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.mividor.androidsdk.PositionId;
import com.mividor.androidsdk.UAMain;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AppsFlyer{
    private Activity mActivity = null;
    private Context mContext = null;
    /**
     * Set on the first successful start callback, so the success message reaches Unity at most
     * once per instance even if onSuccess fires again; failures are not gated by it.
     */
    private boolean initSuccessReported = false;

    public void init(Activity activity, Context context)
    {
        mActivity = activity;
        mContext = context;
        InitAppsFlyer();
    }
    private void InitAppsFlyer()
    {
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            // 异步从 AppsFlyer 获取此会话的转化数据
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    UAMain.unityLog("attribute: " + attrName + " = " + conversionData.get(attrName));
                }
                // requireNonNull makes a payload without af_status throw NullPointerException
                // inside the callback instead of yielding a null status.
                String status = Objects.requireNonNull(conversionData.get("af_status")).toString();
                if (Objects.requireNonNull(status).equals("Organic")) {
                    //自然安装
                }
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                UAMain.unityLog("error getting conversion data: " + errorMessage);
            }
            @Override
            public void onAppOpenAttribution(Map<String,String> attrData) {
                for (String attrName : attrData.keySet()) {
                    UAMain.unityLog("attribute: " + attrName + " = " + attrData.get(attrName));
                }
            }
            @Override
            public void onAttributionFailure(String errorMessage) {
                //OneLink 操作数据请求中出现错误
                UAMain.unityLog("error onAttributionFailure : " + errorMessage);
            }
        };
        // The app ID and dev key come from PositionId. init hands the SDK the dev key and the
        // conversion listener, then start opens the session with the same key and reports its
        // result to the request listener below.
        AppsFlyerLib.getInstance().setAppId(PositionId.PACKAGE_NAME);
        AppsFlyerLib.getInstance().init(PositionId.AF_DEV_KEY, conversionDataListener, mContext);
		AppsFlyerLib.getInstance().start(mContext, PositionId.AF_DEV_KEY, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                if (!initSuccessReported)
                {
                    initSuccessReported = true;
                    UAMain.callUnity("AppsFlyerInitSuccessOrRequestSuccess","");
                    UAMain.showMessage("AF打点初始化成功或请求成功");
                    UAMain.unityLog("AF打点初始化成功或请求成功");
                }
            }
            @Override
            public void onError(int i, String s) {
                // Every failure is forwarded, whether or not a success was reported before, with
                // the numeric code and the description on separate lines.
                UAMain.callUnity("AppsFlyerInitFailOrRequestFail","Error code: " + i + "\n"+ "Error description: " + s);
                UAMain.showMessage("AF打点初始化失败或请求失败:" + "\n" +"Error code: " + i + "\n"+ "Error description: " + s);
                UAMain.unityLog("AF打点初始化失败或请求失败:" + "\n" +"Error code: " + i + "\n"+ "Error description: " + s);
            }
        });
    }
    /**
     * Logs a fixed af_purchase event with revenue 1234.56 USD for content ID 1234567 of type
     * Shirt; nothing in it comes from the caller.
     */
    public void jilushouru()
    {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", 1234.56);
        eventValue.put("af_content_type", "Shirt");
        eventValue.put("af_content_id", "1234567");
        eventValue.put("af_currency", "USD");
        AppsFlyerLib.getInstance().logEvent(mContext, "af_purchase",eventValue);
    }
    /**
     * Logs a fixed cancel_purchase event with revenue -200 USD; the amount is boxed as an Integer,
     * unlike the Double in jilushouru.
     */
    public void jilufushouru()
    {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", -200);
        eventValue.put("af_content_type", "shoes");
        eventValue.put("af_content_id", "4875");
        eventValue.put("af_currency", "USD");
        AppsFlyerLib.getInstance().logEvent(mContext, "cancel_purchase",eventValue);
    }
    /**
     * eventType is passed to AppsFlyer unchanged as the event name. For 'level:3|heroID:5' the
     * event carries level and heroID as string values, and a malformed entry throws out of GetMap
     * before anything is logged.
     */
    public void ReportEvent(String eventType, String parametersValue){
        Map map = GetMap(parametersValue);
        if (map != null)
        {
            UAMain.unityLog("输出MAP" + map.toString());
            AppsFlyerLib.getInstance().logEvent(mContext, eventType, map, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    UAMain.unityLog("AF打点事件发送成功");
                }

                @Override
                public void onError(int i, String errorInfo) {
                    UAMain.unityLog("AF打点事件发送失败:" + "\n" + "Error code: " + i + "\n" + "Error description: " + errorInfo);
                }
            });
        }
    }
    public void SetAdditionalData(String key, String value)
    {
        // Each call sends a new map that holds only this one key and value.
        HashMap<String,Object> h=new HashMap<>();
        h.put(key,value);
        AppsFlyerLib.getInstance().setAdditionalData(h);
    }
    public String GetAppsFlayerUID()
    {
        // Returns the SDK's identifier for the stored context, so init must already have set
        // mContext.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
    }
    public void setCustomerUserId(String userId)
    {
        UAMain.showMessage("设置UID为" + userId);
        // The ID is set first, then set again while a session is logged for the stored context, so
        // that session carries the ID.
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(userId,mContext);

    }
    public String getCustomerUserId()
    {
        return AppsFlyerProperties.getInstance().getString("AppUserId");
    }
    /**
     * Splits on '|' and then on ':', and values stay strings, so "level:3|heroID:5" gives
     * {level="3", heroID="5"}, and an empty string gives an empty map. A non-empty entry without
     * ':' throws ArrayIndexOutOfBoundsException. Text after a second ':' is dropped, and a
     * repeated key keeps its last value.
     */
    private Map GetMap(String parametersValue)
    {
        String[] splitStr = parametersValue.split("\\|");
        Map<String, Object> valueMap = new HashMap<String, Object>();
        for(String str:splitStr)
        {
            if (str.isEmpty()) continue;
            String[] splitStr2 = str.split(":");
            valueMap.put(splitStr2[0],splitStr2[1]);
        }
        return valueMap;
    }
}
