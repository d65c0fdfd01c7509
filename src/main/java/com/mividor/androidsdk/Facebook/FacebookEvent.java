/*
 * Sends app events to Facebook from string arguments supplied by Unity. init turns on debug
 * logging of app events and creates the AppEventsLogger from the activity. The four LogAppEvent
 * variants check their strings, parse the amount and the parameters, and call the logger only once
 * init has created it. Parameters use the 'key:value|key:value' form and become string entries in
 * a Bundle through GetBundle. The static switches forward directly to FacebookSdk and need no
 * instance.
 */
package com.mividor.androidsdk.Facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.mividor.androidsdk.UAMain;

public class FacebookEvent{
	private static Context mContext = null;
	private static Activity mActivity = null;
	/**
	 * Stays null until init runs, so a LogAppEvent call made before init logs its arguments and
	 * then does nothing.
	 */
	private AppEventsLogger logger = null;
	public void init(Activity activity, Context context)
	{
		mActivity = activity;
		mContext = context;
		UAMain.unityLog("进入fb日志");
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		logger = null;
		logger = AppEventsLogger.newLogger(mActivity);
	}
	//自动记录应用事件
	public static void setAutoLogAppEventsEnabled(boolean AutoLogApp)
	{
		FacebookSdk.setAutoLogAppEventsEnabled(AutoLogApp);
	}
	//自动初始化
	public static void setAutoInitEnabled()
	{
		FacebookSdk.setAutoInitEnabled(true);
		// Turns on auto-init and then forces full initialization at once.
		FacebookSdk.fullyInitialize();
	}
	//设置是否收集广告ID
	public static void setAdvertiserIDCollectionEnabled(boolean AdvertiserID)
	{
		FacebookSdk.setAdvertiserIDCollectionEnabled(AdvertiserID);
	}
	//打点的事件(记录消费事件)
	public void LogAppEvent1(String eventType, String valueToSum, String parametersValue)
	{
		UAMain.unityLog("(1)FB事件参数打印 eventName : " + eventType + "   valueToSum : " + valueToSum +"   parametersValue : " + parametersValue);
		//eventName 事件名称
		//valueToSum 货币的数值
		//parametersValue 参数 例如 level:3|heroID:5
		if (!"".equals(eventType) && !"".equals(valueToSum) && !"".equals(parametersValue))
		{
			float ValueSum = Float.parseFloat(valueToSum);
			//定义Bundle存放数据键值对
			Bundle parameters = GetBundle(parametersValue);
			if (logger != null){
				logger.logEvent(eventType,ValueSum, parameters);
			}
		}
	}
	public void LogAppEvent2(String eventName)
	{
		UAMain.unityLog("(2)FB事件参数打印 eventName : " + eventName);
		if ("".equals(eventName))
		{
			return;
		}
		else
		{
			if (logger != null){
				logger.logEvent(eventName);
			}
		}
	}
	public void LogAppEvent3(String eventName, String valueToSum)
	{
		UAMain.unityLog("(3)FB事件参数打印 eventName : " + eventName + "   valueToSum : " + valueToSum);
		//eventName 事件名
		//valueToSum 货币的数值
		if ("".equals(valueToSum) || "".equals(eventName))
		{
			return;
		}
		else
		{
			float ValueSum = Float.parseFloat(valueToSum);
			if (logger != null){
				logger.logEvent(eventName ,ValueSum);
			}
		}
	}
	public void LogAppEvent4(String eventName , String parametersValue)
	{
		UAMain.unityLog("(4)FB事件参数打印 eventName : " + eventName + "   parametersValue : " + parametersValue);
		//eventName 事件名
		//parametersValue 参数 例如 level:3|heroID:5
		if ("".equals(eventName) || "".equals(parametersValue))
		{
			return;
		}
		else
		{
			//定义Bundle存放数据键值对
			Bundle parameters = GetBundle(parametersValue);
			if (logger != null){
				logger.logEvent(eventName,parameters);
			}
		}
	}
	//获取Bundle
	private Bundle GetBundle(String parametersValue)
	{
		String[] splitStr = parametersValue.split("\\|");
		Bundle parameters = new Bundle();
		for(String str:splitStr)
		{
			// Empty pieces are not skipped here. In 'a:1||b:2' the middle piece is empty, and it
			// throws ArrayIndexOutOfBoundsException, as does any piece without ':'.
			// 'level:3|heroID:5' yields level='3' and heroID='5'.
			String[] splitStr2 = str.split(":");
			parameters.putString(splitStr2[0],splitStr2[1]);
		}
		return parameters;
	}
}
