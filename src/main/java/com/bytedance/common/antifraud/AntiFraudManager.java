/*
 * Coordinates collecting device information once per process, uploading it, and storing the
 * fingerprint that comes back. startCollectAndUpload runs DeviceInfoCollector.collect inside a
 * Runnable given to e.a, passing this object, whose provider methods parse the JSON lists held by
 * AntiFraudConfig. tryUploadAntiFraudData then checks a chain of gates; in a second Runnable,
 * uploadAntiFraudData builds the JSON body and compressEncryptAndPost gzips and posts it. Results
 * travel as what=1 messages on a handler built on the main looper, and handleMsg reads them. The
 * depend and listener must be set, or uploads and callbacks are skipped.
 */
package com.bytedance.common.antifraud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.antifraud.model.AntiFraudJsonParser;
import com.bytedance.common.antifraud.model.EmulatorFileInfo;
import com.bytedance.common.antifraud.model.EmulatorPropInfo;
import com.bytedance.common.antifraud.model.RiskAppInfo;
import com.bytedance.common.antifraud.model.RiskDirInfo;
import com.bytedance.common.antifraud.model.WhiteAppInfo;
import com.bytedance.common.antifraud.util.AntiFraudDebugSwitch;
import com.bytedance.common.antifraud.util.ParamUrlBuilder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.h;
import com.bytedance.frameworks.core.encrypt.TTEncryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反欺诈管理类
 */
public class AntiFraudManager implements AntiFraudDataProvider, com.bytedance.common.utility.collection.d.a_2 {
	
	private static final String TAG = "AntiFraudManager";

	@SuppressLint("StaticFieldLeak")
	private static AntiFraudManager instance;
	/**
	 * These fields are static, so setDepend and setListener can be called before or after
	 * getInstance; their values are read when each upload step or message needs them.
	 */
	private static Context appContext;
	private static AntiFraudDepend depend;
	private static AntiFraudListener listener;
	
	/**
	 * Built on the main looper. The what=1 messages sent to it carry arg1 as the uploadFingerPrint
	 * flag, arg2 as the success flag and obj as the fingerprint.
	 */
	private Handler handler = new com.bytedance.common.utility.collection.d(Looper.getMainLooper(), this);
	/** 设备信息收集器 */
	private DeviceInfoCollector collector;
	/** 保证设备信息只获取一次的调度标识 */
	private AtomicBoolean hasCollected = new AtomicBoolean(false);
	/** 是否正处于收集设备信息状态 */
	private AtomicBoolean isCollecting = new AtomicBoolean(false);
	/** 只收集一次的设备信息 */
	private JSONObject deviceInfo = null;
	/** 是否正在上传设备信息 */
	private AtomicBoolean isUploading = new AtomicBoolean(false);
	/** 尝试上传的次数 */
	private int tryCount = 0;
	/** 两次请求设置指纹的时间间隔 */
	private static final long MIN_REQUEST_INTERVAL = 24 * 60 * 60 * 1000L;
	
	public static Context getContext() {
		return appContext;
	}
	
	/**
	 * 根据Context获取反欺诈管理单例对象
	 */
	public static AntiFraudManager getInstance(Context context) {
		if (instance == null) {
			synchronized (AntiFraudManager.class) {
				if (instance == null) {
					instance = new AntiFraudManager(context);
				}
			}
		}
		return instance;
	}
	
	private AntiFraudManager(Context context) {
		// Only the application context is kept, so the static field does not hold an Activity.
		appContext = context.getApplicationContext();
		collector = new DeviceInfoCollector();
		AntiFraudConfig.getInstance(appContext);
		// When a fingerprint is already stored, the listener gets it straight away in a message
		// with arg1=1 and arg2=0, which means uploadFingerPrint is true and isSuccess is false.
		if (!StringUtils.isEmpty(AntiFraudConfig.getInstance(appContext).getFingerprint())) {
			handler.sendMessage(Message.obtain(handler, 1, 1, 0, AntiFraudConfig.getInstance(appContext).getFingerprint()));
		}
	}
	
	/**
	 * 反欺诈依赖注入
	 */
	public static void setDepend(AntiFraudDepend newDepend) {
		// Supplies the aid, device id, app name and error reporting; while it is null, uploads are
		// skipped.
		depend = newDepend;
	}

	/**
	 * 设置上传结果监听
	 */
	public static void setListener(AntiFraudListener newListener) {
		listener = newListener;
	}

	
	/**
	 * 设置debug模式
	 */
	public static void setDebugMode(boolean debugMode) { AntiFraudDebugSwitch.setDebug(debugMode);}
	
	/**
	 * 处理后台下发的配置数据
	 */
	public void onAppDataReceived(JSONObject jsonObject) {
		if (Logger.debug()) {
			Logger.d(TAG, "onGetAppData");
		}
		// Persists the new settings only if a value changed.
		AntiFraudConfig.getInstance(appContext).updateFromServer(jsonObject);
	}
	
	/**
	 * 获取设备指纹
	 */
	public String getFingerprint() {
		if (Logger.debug()) {
			Logger.d(TAG, "getFingerprint");
		}
		return AntiFraudConfig.getInstance(appContext).getFingerprint();
	}
	
	/**
	 * 异步收集设备信息并上传
	 */
	public void startCollectAndUpload() {
		if (Logger.debug()) {
			Logger.d(TAG, "startCollectAndUpload");
		}
		// With collection switched off, nothing is collected or uploaded, even if device info was
		// gathered earlier.
		if (!AntiFraudConfig.getInstance(appContext).isDeviceCollectSwitchOn()) {
			if (Logger.debug()) {
				Logger.d(TAG, "isDeviceCollectSwitchEnabled = false");
			}
			return;
		}
		try {
		// Once device info is collected, later calls reuse the cached deviceInfo and only retry
		// the upload, which still passes through every upload gate.
		if (hasCollected.get()) {
			if (Logger.debug()) {
				Logger.d(TAG, "mHasCollected = " + hasCollected.get());
			}
			try {
				tryUploadAntiFraudData(deviceInfo);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return;
		}
		// The flag stops a second call from starting another collection while one runs. It is
		// cleared when the Runnable ends, or early if collect returns null, so a later call can
		// try again.
		if (!isCollecting.get()) {
			isCollecting.getAndSet(true);
			com.bytedance.common.utility.b.e.a(new Runnable() {
				@Override
				public void run() {
					try {
						// Passes this manager so the collector can use the provider methods below.
						deviceInfo = collector.collect(appContext, AntiFraudManager.this, 0);
					if (deviceInfo == null) {
						isCollecting.getAndSet(false);
						return;
					}
					if (Logger.debug()) {
						Logger.d(TAG, "collect device info success");
					}
				tryUploadAntiFraudData(deviceInfo);
				// The collected flag is set only after a non-null result, and only after the
				// upload attempt has been handed off.
				hasCollected.getAndSet(true);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				// 释放标识，可以进行下次收集和上传
				isCollecting.getAndSet(false);
				}
			});
		}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * 尝试上传反欺诈数据
	 */
	private void tryUploadAntiFraudData(final JSONObject deviceInfo) {
		try {
			if (Logger.debug()) {
			Logger.d(TAG, "tryUploadAntiFraudData");
			}
			// 是否正在请求上传
			if (isUploading.get()) {
				if (Logger.debug()) {
					Logger.d(TAG, "mIsUploading = false");
				}
				return;
			}
			// 网络是否可用
			if (!NetworkUtils.c(appContext)) {
				if (Logger.debug()) {
					Logger.d(TAG, "isNetworkAvailable = false");
				}
				return;
			}
			// 设备信息上传开关是否控制了打开
			if (!AntiFraudConfig.getInstance(appContext).isDeviceInfoSwitchOn()) {
				if (Logger.debug()) {
					Logger.d(TAG, "isDeviceInfoSwitchEnabled = false");
				}
				return;
			}
			// 判断24小时上传限制
			final long now = System.currentTimeMillis();
			long lastRequestTime = AntiFraudConfig.getInstance(appContext).getLastRequestTime();
			// A stored time in the future, for example after the clock was set back, is treated as
			// exactly one interval ago, so the check below lets the upload through.
			if (lastRequestTime > now) {
				lastRequestTime = now - MIN_REQUEST_INTERVAL;
			}
			// MIN_REQUEST_INTERVAL is 86,400,000 ms. With a stored time of 0, meaning never
			// uploaded, the difference is the whole current epoch time, so the upload passes.
			if (now - lastRequestTime < MIN_REQUEST_INTERVAL) {
				if (Logger.debug()) {
					Logger.d(TAG, "requestInterval < " + MIN_REQUEST_INTERVAL);
				}
				return;
			}
			// 判断是否需要重试
			final boolean shouldRequestRetry = AntiFraudConfig.getInstance(appContext).shouldRequestRetry();
			// tryCount lives only in memory and restarts at 0 in each process, so the first try
			// ignores shouldRetry. Later tries need the stored flag to be true, and a success sets
			// it to false.
			if (tryCount > 0 && !shouldRequestRetry) {
				if (Logger.debug()) {
					Logger.d(TAG, "mTryCount == " + tryCount + " shouldRequestRetry = " + shouldRequestRetry);
				}
				return;
			}
			// 超过重试次数
			if (tryCount >= 3) {
				if (Logger.debug()) {
					Logger.d(TAG, "mTryCount >= 3");
				}
				return;
			}
			// 外界是否有依赖注入
			if (depend == null) {
				if (Logger.debug()) {
					Logger.d(TAG, "sDepend == null");
				}
				return;
			}
			// 目前是否有did
			final String did = depend.getDeviceId();
			if (StringUtils.isEmpty(did)) {
				if (Logger.debug()) {
					Logger.d(TAG, "sDepend.getDeviceId() = null");
				}
				return;
			}
			// 允许上传
			isUploading.getAndSet(true);
			com.bytedance.common.utility.b.e.a(new Runnable() {
				@Override
				public void run() {
					try {
					// tryCount rises after every attempt. On success, the retry flag and the
					// request time are persisted, which starts the 24-hour wait.
					boolean isSuccess = uploadAntiFraudData(deviceInfo);
					tryCount++;
					if (isSuccess) {
						if (Logger.debug()) {
							Logger.d(TAG, "uploadAntiFraudData success");
						}
						// 上传成功情况下，进行存储
						AntiFraudConfig.getInstance(appContext).setShouldRequestRetry(false);
						AntiFraudConfig.getInstance(appContext).setLastRequestTime(now);
					} else {
						if (Logger.debug()) {
							Logger.d(TAG, "uploadAntiFraudData fail");
						}
					}
					
				} catch (Throwable t) {
					t.printStackTrace();
				}

				// 上传结束，释放条件
				isUploading.getAndSet(false);
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * 上传反欺诈信息
	 */
	private boolean uploadAntiFraudData(JSONObject json) {
		if (Logger.debug()) {
			Logger.d(TAG, "uploadAntiFraudData start");
		}
		if (json == null || depend == null) {
			if (Logger.debug()) {
				Logger.d(TAG, "json == null || sDepend == null");
			}
			return false;
		}
		final JSONObject jsonObject = new JSONObject();
		final String did;
		// A JSONException is only logged, so any fields added before it are still sent.
		try {
			jsonObject.put("platform", "android");
			if (depend != null) {
				jsonObject.put("aid", depend.getAid());
				did = depend.getDeviceId();
				jsonObject.put("did", did);
			}
			jsonObject.put("device_info", json);
			jsonObject.put("fingerprint", AntiFraudConfig.getInstance(appContext).getFingerprint());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {		
			// The body is the UTF-8 bytes of the JSON. A null or empty reply counts as failure and
			// does not notify the listener.
			final String response = compressEncryptAndPost("http://api.example/rc/device_info/v1/collection/", jsonObject.toString().getBytes("UTF-8"));
			if (response == null || response.length() <= 0) {
				if (Logger.debug()) {
					Logger.d(TAG, "response == null || response.length() <= 0");
				}
				return false;
			}
			if (Logger.debug()) {
				Logger.d(TAG, "response = " + response);
			}
			JSONObject jData = new JSONObject(response);
			// optInt returns 0 when errno is missing, so a reply without that key is handled as
			// success.
			int errorCode = jData.optInt("errno");
			if (errorCode == 0) {
				JSONObject data = jData.optJSONObject("data");
				// An errno of 0 without a data object returns false and sends no message.
				if (data == null) {
					return false;
				}
				String fingerPrint = data.optString("fingerprint");
				// The returned fingerprint is stored first, and the stored value is then sent with
				// arg1=1 and arg2=1, so the listener sees both flags as true.
				AntiFraudConfig.getInstance(appContext).setFingerprint(fingerPrint);
				Message msg = Message.obtain(handler, 1, 1, 1, AntiFraudConfig.getInstance(appContext).getFingerprint());
				handler.sendMessage(msg);
			} else {
				String errMsg = jData.optString("errmsg");
				Logger.e(TAG, "errno = " + errorCode + " errmsg = " + (errMsg == null ? "null" : errMsg));
				// An error code sends arg1=0, arg2=0 and an empty string, which handleMsg replaces
				// with the stored fingerprint.
				Message msg = Message.obtain(handler, 1, 0, 0, "");
				handler.sendMessage(msg);
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			if (Logger.debug()) {
				Logger.d(TAG, "request exception = " + e.getMessage());
			}
			JSONObject jsonEvent = new JSONObject();
			try {
				jsonEvent.put("error", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (depend != null) {
				depend.reportEvent("upload_anti_fraud_error", jsonEvent);
			}
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 压缩并加密数据后发送请求
	 */
	private String compressEncryptAndPost(String url, byte[] data) throws Exception {

		// Returns null for an empty url or body, and the caller treats that as a failed upload.
		if (StringUtils.isEmpty(url) || data == null || data.length <= 0) {
			return null;
		}
		ByteArrayOutputStream compressed = new ByteArrayOutputStream(data.length);
		GZIPOutputStream gos = new GZIPOutputStream(compressed);
		try {
			gos.write(data);
		} catch (Throwable e) {
			Logger.w(TAG, "compress with gzip exception: " + e);
			return null;
		} finally {
			if (gos != null) {
				gos.close();
			}
			if (compressed != null) {
				compressed.close();
			}
		}
		data = compressed.toByteArray();
		boolean isEncrypted = false;
		// The gzip bytes go to TTEncryptUtils.a. A null result leads to the RuntimeException
		// below, so the gzip bytes are never posted as they are.
		byte[] encryptedData = TTEncryptUtils.a(data, data.length);
		if (encryptedData != null) {
			isEncrypted = true;
			data = encryptedData;
		}
		ParamUrlBuilder sp = new ParamUrlBuilder(url);
		if (!isEncrypted) {
			throw new RuntimeException("encrypt failed");
		}
		// The tt_data=a query parameter and the matching Content-Type header are added together on
		// every request that reaches this point.
		sp.addParam("tt_data", "a");
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/octet-stream;tt-data=a");

		h.a_2 stringOption = new h.a_2();
		stringOption.a = true;
			// The response string is returned as is, and any exception propagates to
			// uploadAntiFraudData.
			String response = h.a().a(sp.toString(), data, headers, stringOption);
			return response;
	}
	
	/**
	 * 结果回调监听器
	 */
	public interface AntiFraudListener {
		
		/**
		 * 回调上传结果及设备指纹
		 */
		void onResult(boolean isSuccess, boolean uploadFingerPrint, String fingerPrint);
	}
	
	@Override
	public Map<String, WhiteAppInfo> getWhiteApps() {
		// Each provider call reparses the stored JSON text, so a config update from the server
		// takes effect on the next call.
		return AntiFraudJsonParser.parseWhiteApps(AntiFraudConfig.getInstance(appContext).getWhiteAppJson());
	}

	@Override
	public Map<String, RiskAppInfo> getRiskApps() {
		return AntiFraudJsonParser.parseRiskApps(AntiFraudConfig.getInstance(appContext).getRiskAppJson());
	}

	@Override
	public Map<String, RiskDirInfo> getRiskDirs() {
		return AntiFraudJsonParser.parseRiskDirs(AntiFraudConfig.getInstance(appContext).getRiskDirJson());
	}

	@Override
	public Map<String, EmulatorFileInfo> getEmulatorFiles() {
		return AntiFraudJsonParser.parseEmulatorFiles(AntiFraudConfig.getInstance(appContext).getEmulatorFileJson());
	}

	@Override
	public Map<String, EmulatorPropInfo> getEmulatorProps() {
		return AntiFraudJsonParser.parseEmulatorProps(AntiFraudConfig.getInstance(appContext).getEmulatorPropJson());
	}
	
	/**
	 * 获取应用名
	 */
	@Override
	public String getAppName() {
		if (depend != null) {
			return depend.getAppName();
		}
		return "unknown";
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg == null) {
			return;
		}

        try {
			// Only what=1 is handled. A message that arrives while no listener is set is dropped,
			// not kept for later.
			if (msg.what == 0x1) {
				if (Logger.debug()) {
					Logger.d(TAG, "handle msg = 1");
				}
		        if (listener != null) {
		        	boolean uploadFingerPrint = msg.arg1 > 0;
		        	boolean isSuccess = msg.arg2 > 0 ? true : false;
		        	Object objFP = msg.obj;
		        	String fingerPrint = "";
		        	if (objFP instanceof String) {
		        		fingerPrint = (String) objFP;
		        	}
		        	// An empty obj, or one that is not a String, falls back to the stored
		        	// fingerprint.
		        	if (TextUtils.isEmpty(fingerPrint)) {
		        		fingerPrint = AntiFraudConfig.getInstance(appContext).getFingerprint();
		        	}
		        	listener.onResult(isSuccess, uploadFingerPrint, fingerPrint);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
