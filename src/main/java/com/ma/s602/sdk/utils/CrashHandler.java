/*
 * Collects details about an uncaught crash and reports them through S6Utils.upLog. The single
 * instance must be given a Context through init. init also installs the instance as the default
 * handler and keeps the previous handler. On a crash, the handler adds app version, app name,
 * selected Build fields, the stack trace and the SDK version to one shared map. It turns that map
 * into JSON, sends it as a "crash" log, waits and then ends the process. Extra fields passed to
 * init stay in the map and go out with every report.
 */
package com.ma.s602.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.SDK602;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * The handler that was installed before init. It is only used when handleException declines
	 * the throwable.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private static CrashHandler crashHandler;
	private Context mContext;
	/**
	 * Holds every report field, keyed by name. Entries build up across crashes, and a later put
	 * replaces an earlier value with the same key.
	 */
	private Map<String, String> mMessage = new HashMap<String, String>();
	private CrashHandler() {
	}

	/**
	 * Double-checked lazy creation. The field is not volatile, so the lock alone orders creation.
	 */
	public static CrashHandler getInstence() {
		if (crashHandler == null) {
			synchronized (CrashHandler.class) {
				if (crashHandler == null) {
					crashHandler = new CrashHandler();
				}

			}
		}
		return crashHandler;
	}

	
	 public void init(Context ctx, HashMap<String, String> hashMap){  
         this.mContext=ctx ;  
         // The previous handler must be saved before this one replaces it, or there would be
         // nothing to delegate to.
         this.mDefaultHandler= Thread.getDefaultUncaughtExceptionHandler();  
         Thread.setDefaultUncaughtExceptionHandler(this);

     if(hashMap!=null && !hashMap.isEmpty()){  
     this.mMessage.putAll(hashMap);
     }  
     }  

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable. Then the saved default handler,
		// if any, deals with it. Otherwise this handler ends the process itself.
		if (!handleException(ex)) {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		} else {
			try {
				// Waits 3000 ms after the report call before the process is ended.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
	}  

}
	 
		private boolean handleException(Throwable ex) {
			if (ex == null) {
				return false;
			}
			collectErrorMessages();
			saveErrorMessages(ex);
			return true;
		}

		private void collectErrorMessages() {
			PackageManager packageManager = mContext.getPackageManager();
			try {
				// The package info gives versionName, versionCode and the label resource used for
				// the app name.
				PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

				if (packageInfo != null) {
					// A missing versionName is stored as the text "null".
					String versionName = TextUtils.isEmpty(packageInfo.versionName) ? "null" : packageInfo.versionName;
					String versionCode = packageInfo.versionCode + "";
					int resId = packageInfo.applicationInfo.labelRes;
					String appName = mContext.getResources().getString(resId);

					mMessage.put("versionName", versionName);
					mMessage.put("versionCode", versionCode);
					mMessage.put("appName", appName);

				}

				// 收集机器信息
				Field[] infoFields = Build.class.getFields();
				if (infoFields != null && infoFields.length > 0) {
					for (Field field : infoFields) {
						field.setAccessible(true); // 暴力反射,设置这个属性成员可访问,否则会访问出错
						try {
							// Only these eight Build fields are copied, each under its own field
							// name as the key.
							if (TextUtils.equals(field.getName(), "MANUFACTURER") || TextUtils.equals(field.getName(), "BRAND") || 
									TextUtils.equals(field.getName(), "MODEL") || TextUtils.equals(field.getName(), "HOST") || 
							TextUtils.equals(field.getName(), "ID") || 
									TextUtils.equals(field.getName(), "SERIAL") ||
									TextUtils.equals(field.getName(), "CPU_ABI") ||
									TextUtils.equals(field.getName(), "FINGERPRINT")) {
								// A null instance is passed because Build fields are static.
								mMessage.put(field.getName(), field.get(null).toString());
								Log.e("string", field.getName() + ": " + field.get(null).toString());
							}
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		/*
		 * 将异常信息作为崩溃日志上报
		 */
		private void saveErrorMessages(Throwable ex) {
			StringBuilder sb = new StringBuilder();

			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			// The trace of ex is written first, then the trace of each cause along the getCause
			// chain, all into one string.
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}

			printWriter.close();
			String errorMessage = stringWriter.toString();
			sb.append(errorMessage);
			mMessage.put("错误信息", sb.toString());
			mMessage.put("sdkName", "unisdk(602juhe)");
			mMessage.put("sdkVersion", ""+SDK602.getInstance().getSDKVersion());
			JSONObject jsonObject= new JSONObject();
			try {
				// Copies every map entry into the JSON object. Any exception is swallowed, so a
				// partial object may still be sent.
				for(Map.Entry<String, String> m:mMessage.entrySet()){
					jsonObject.put(m.getKey(), m.getValue());
				}
			} catch (Exception e) {
			}
			
			// The upload carries two parameters: logType set to "crash", and logData set to the
			// JSON text.
			HashMap<String, Object> crashlogparmars = new HashMap<String, Object>();
			crashlogparmars.put("logType", "crash");
			crashlogparmars.put("logData", jsonObject.toString());
			S6Utils.getInstance().upLog(crashlogparmars);
			
			Log.e("string","sb"+sb.toString());
			Log.e("string","sb"+jsonObject.toString());
		}

}
