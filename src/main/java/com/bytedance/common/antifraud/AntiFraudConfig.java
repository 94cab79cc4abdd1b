/*
 * Keeps the anti-fraud settings in memory and mirrors them to a SharedPreferences file named
 * sp_anti_fraud, so they persist across restarts. The single instance loads every key once in its
 * constructor. Each public setter updates one field and writes only that key. updateFromServer
 * merges a server-sent controller object and, if any field changed, rewrites all keys through
 * saveToPreferences. Every write passes its Editor to c.a_2.a while holding the class lock, the
 * same lock getInstance uses, and getters read only the in-memory copy.
 */
package com.bytedance.common.antifraud;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 反欺诈SP配置类
 */
public class AntiFraudConfig {

	/**
	 * Marked volatile so that the double-checked locking in getInstance hands other threads a
	 * fully constructed object.
	 */
	private static volatile AntiFraudConfig instance;
	
	/**
	 * The Context from the first getInstance call is kept for the life of the process; if it is
	 * null, every preference read and write becomes a no-op.
	 */
	private Context context;
	private boolean shouldRetry = true;
	private long lastRequestTime = 0;
	private String fingerprint = ""; //设备指纹
	private String userAgent = "";
	/**
	 * The three switches default to 1 and count as on for any value above zero, so 0 turns a
	 * feature off; updateFromServer never stores a negative value.
	 */
	private int deviceInfoSwitch = 1; // 是否上传设备信息
	private int deviceCollectSwitch = 1; // 是否收集设备信息
	private int sntInfoSwitch = 1;
	/**
	 * These five fields hold raw JSON text that AntiFraudManager parses on each provider call;
	 * they start empty here but load as "{}" when the preference key is missing.
	 */
	private String whiteAppJson = "";
	private String riskAppJson = "";
	private String riskDirJson = "";
	private String emulatorFileJson = "";
	private String emulatorPropJson = "";

	private AntiFraudConfig(Context context) {
		this.context = context;
		loadFromPreferences();
	}
	
	public long getLastRequestTime() {
		return lastRequestTime;
	}
	
	public void setLastRequestTime(long lastRequestTime) {
		// A negative time or the value already held is dropped before any write, so repeating the
		// same timestamp costs no disk access.
		if (lastRequestTime >= 0 && lastRequestTime != this.lastRequestTime) {
			this.lastRequestTime = lastRequestTime;
		} else {
			return;
		}
		try {
			SharedPreferences sp = getPreferences();
			if (null == sp) {
				return;
			}
			Editor editor = sp.edit();
			editor.putLong("last_request_time", this.lastRequestTime);
			
			// All writes take the class lock, so a setter and saveToPreferences never pass their
			// editors to c.a_2.a at the same time.
			synchronized(AntiFraudConfig.class) {
				com.bytedance.common.utility.c.a_2.a(editor);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public String getUserAgent() {
		return userAgent;
	}
	
	public void setUserAgent(String userAgent) {
		// Null is ignored, but an empty string is kept and written, which leaves the stored value
		// blank.
		if (null == userAgent) {
			return;
		}
		this.userAgent = userAgent;
		try {
			SharedPreferences sp = getPreferences();
			if (null == sp) {
				return;
			}
			Editor editor = sp.edit();
			editor.putString("user_agent", this.userAgent);
			
			synchronized(AntiFraudConfig.class) {
				com.bytedance.common.utility.c.a_2.a(editor);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public boolean shouldRequestRetry() {
		return shouldRetry;
	}
	
	public void setShouldRequestRetry(boolean shouldRetry) {
		// Only a real change is written; setting the current value returns at once.
		if (this.shouldRetry != shouldRetry) {
			this.shouldRetry = shouldRetry;
		} else {
			return;
		}
		try {
			SharedPreferences sp = getPreferences();
			if (null == sp) {
				return;
			}
			Editor editor = sp.edit();
			editor.putBoolean("should_request_retry", this.shouldRetry);
			
			synchronized(AntiFraudConfig.class) {
				com.bytedance.common.utility.c.a_2.a(editor);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public String getFingerprint() {
		return fingerprint;
	}
	
	public void setFingerprint(String fingerprint) {
		if (null == fingerprint) {
			return;
		}
		this.fingerprint = fingerprint;
		try {
			SharedPreferences sp = getPreferences();
			if (null == sp) {
				return;
			}
			Editor editor = sp.edit();
			editor.putString("device_fingerprint", this.fingerprint);
			
			synchronized(AntiFraudConfig.class) {
				com.bytedance.common.utility.c.a_2.a(editor);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public boolean isDeviceInfoSwitchOn() {
		// Any stored value above zero means on: for example 2 is on and 0 is off.
		return deviceInfoSwitch > 0;
	}

	public boolean isDeviceCollectSwitchOn() {
		return deviceCollectSwitch > 0;
	}

	public boolean isSntInfoSwitchOn() {
		return sntInfoSwitch > 0;
	}
	
	public String getWhiteAppJson() {
		return whiteAppJson;
	}
	
	public String getRiskAppJson() {
		return riskAppJson;
	}
	
	public String getRiskDirJson() {
		return riskDirJson;
	}
	
	public String getEmulatorFileJson() {
		return emulatorFileJson;
	}
	
	public String getEmulatorPropJson() {
		return emulatorPropJson;
	}

	public static AntiFraudConfig getInstance(Context context) {
		// The unsynchronised read skips the lock once the instance exists, and the second check
		// stops two threads that both saw null from building two instances.
		if (instance == null) {
			synchronized (AntiFraudConfig.class) {
				if (instance == null) {
					instance = new AntiFraudConfig(context);
				}
			}
		}
		return instance;
	}
	
	private SharedPreferences getPreferences() {
		if (context == null) {
			return null;
		}
		// Below Honeycomb private mode is used; from Honeycomb on, multi-process mode is requested
		// so that other processes of the app reread the file.
		return context.getSharedPreferences("sp_anti_fraud",
				Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
	}
	
	/**
	 * 从sp读取数据
	 */
	private void loadFromPreferences() {
		try {
			SharedPreferences sp = getPreferences();
			
			if (null == sp) {
				return;
			}

			// Every default matches the field initialisers except the five JSON strings, which
			// fall back to "{}" instead of an empty string.
			lastRequestTime = sp.getLong("last_request_time", 0);
			shouldRetry = sp.getBoolean("should_request_retry", true);
			fingerprint = sp.getString("device_fingerprint", "");
			userAgent = sp.getString("user_agent", "");
			deviceInfoSwitch = sp.getInt("device_info_switch", 1);
			deviceCollectSwitch = sp.getInt("device_collect_switch", 1);
			sntInfoSwitch = sp.getInt("snt_info_switch", 1);
			whiteAppJson = sp.getString("whiteapp", "{}") ;
			riskAppJson = sp.getString("riskapp", "{}") ;
			riskDirJson = sp.getString("riskdir", "{}") ;
			emulatorFileJson = sp.getString("emulatorfile", "{}") ;
			emulatorPropJson = sp.getString("emulatorprop", "{}") ;
		} catch (Throwable t) {
			// If a read fails partway, the keys read so far stay applied and the rest keep their
			// initial values.
			t.printStackTrace();
		}
	}
	
	/**
	 * 存储数据至sp
	 */
	private void saveToPreferences() {
		try {
			SharedPreferences sp = getPreferences();
			
			if (null == sp) {
				return;
			}
			
			Editor editor = sp.edit();
			// Writes every field, not just the changed ones. It is called only from
			// updateFromServer, after at least one field differs.
			editor.putLong("last_request_time", lastRequestTime);
			editor.putBoolean("should_request_retry", shouldRetry);
			editor.putString("user_agent", userAgent);
			editor.putString("device_fingerprint", fingerprint);
			editor.putInt("device_info_switch", deviceInfoSwitch);
			editor.putInt("device_collect_switch", deviceCollectSwitch);
			editor.putInt("snt_info_switch", sntInfoSwitch);
			editor.putString("whiteapp", whiteAppJson);
			editor.putString("riskapp", riskAppJson);
			editor.putString("riskdir", riskDirJson);
			editor.putString("emulatorfile", emulatorFileJson);
			editor.putString("emulatorprop", emulatorPropJson);
					
			synchronized(AntiFraudConfig.class) {
				com.bytedance.common.utility.c.a_2.a(editor);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * 处理来自服务端的数据
	 */
	void updateFromServer(JSONObject json) {
		if (null == json) {
			return;
		}
		
		// Only the nested controller object is read, so a payload without it changes nothing.
		JSONObject data = json.optJSONObject("tt_device_info_collect_controller");
		if (data == null) {
			return;
		}

		boolean isDirty = false;
		try {
			// A missing key yields 1, so a reply that omits a switch turns a locally stored 0 back
			// on; a negative value is skipped and the current value is kept.
			int deviceInfoSwitch = data.optInt("device_info_switch", 1);
			if (deviceInfoSwitch >= 0 && deviceInfoSwitch != this.deviceInfoSwitch) {
				this.deviceInfoSwitch = deviceInfoSwitch;
				isDirty = true;
			}

			int deviceCollectSwitch = data.optInt("device_collect_switch", 1);
			if (deviceCollectSwitch >= 0 && deviceCollectSwitch != this.deviceCollectSwitch) {
				this.deviceCollectSwitch = deviceCollectSwitch;
				isDirty = true;
			}
			int sntInfoSwitch = data.optInt("snt_info_switch", 1);
			if (sntInfoSwitch >= 0 && sntInfoSwitch != this.sntInfoSwitch) {
				this.sntInfoSwitch = sntInfoSwitch;
				isDirty = true;
			}

			// A missing key yields "{}", which replaces any stored list; an empty string is
			// skipped.
			String whiteAppJson = data.optString("whiteapp", "{}");
			if (!TextUtils.isEmpty(whiteAppJson) && !whiteAppJson.equals(this.whiteAppJson)) {
				this.whiteAppJson = whiteAppJson;
				isDirty = true;
			}

			String riskAppJson = data.optString("riskapp", "{}");
			if (!TextUtils.isEmpty(riskAppJson) && !riskAppJson.equals(this.riskAppJson)) {
				this.riskAppJson = riskAppJson;
				isDirty = true;
			}

			String riskDirJson = data.optString("riskdir", "{}");
			if (!TextUtils.isEmpty(riskDirJson) && !riskDirJson.equals(this.riskDirJson)) {
				this.riskDirJson = riskDirJson;
				isDirty = true;
			}

			String emulatorFileJson = data.optString("emulatorfile", "{}");
			if (!TextUtils.isEmpty(emulatorFileJson) && !emulatorFileJson.equals(this.emulatorFileJson)) {
				this.emulatorFileJson = emulatorFileJson;
				isDirty = true;
			}

			String emulatorPropJson = data.optString("emulatorprop", "{}");
			if (!TextUtils.isEmpty(emulatorPropJson) && !emulatorPropJson.equals(this.emulatorPropJson)) {
				this.emulatorPropJson = emulatorPropJson;
				isDirty = true;
			}
		} catch (Throwable t) {
			// isDirty is checked after the catch, so fields changed before an exception are still
			// saved.
			t.printStackTrace();
		}

		if (isDirty) {
			saveToPreferences();
		}
	}
}
