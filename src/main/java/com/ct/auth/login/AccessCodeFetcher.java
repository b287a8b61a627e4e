/*
 * Runs one-click login to obtain an access code and phone number over the cellular network, as a
 * chain of asynchronous steps on one shared instance. startOneKeyLogin makes a 16-character random
 * key. requestAuthUrl fetches an authUrl from the platform server. requestViaDataNetwork asks for
 * a cellular network, and fetchAccessCode POSTs to authUrl over it. parseAccessCode decrypts the
 * reply with the random key and hands the result to the listener. Each failure notifies the
 * listener and reports to the server, except the first exception in fetchAccessCode, which
 * restarts the chain once. setListener must precede startOneKeyLogin, since every step calls the
 * listener.
 */
package com.ct.auth.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;

import com.ct.auth.GetAccessCodeListener;
import com.ct.auth.communication.request.AuthLoginUrlRequest;
import com.ct.auth.communication.request.GetAccessCodeDailyRequest;
import com.ct.auth.network.RequestSender;
import com.ct.auth.network.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Get AccessCode
 *
 * @Description: Get AccessCode
 */
public class AccessCodeFetcher {
    
    public Context context;
    public GetAccessCodeListener listener;
    public String logTag = "oneKeyLogin";
    /**
     * Holds the key of the current attempt between the request and the decryption, and is cleared
     * right after decryption.
     */
    public String randomKey = "";
    public String accessCode = "";
    public String accessNumber= "";
    /**
     * A value of 1 means the automatic retry is still available. 2 means it has been used.
     */
    public int retryCount = 1;
    public String appId ="";

    /**
     * Lazily creates the single instance under the class lock. The context from the first call is
     * kept, and later contexts are ignored.
     */
    public static synchronized AccessCodeFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new AccessCodeFetcher(context);
        }
        return instance;
    }

    public static AccessCodeFetcher instance;

    public AccessCodeFetcher(Context context) {
        this.context = context;
    }

    //設置接口回調
    public void setListener(GetAccessCodeListener listener,boolean isDebug) {
        this.listener = listener;
        LogUtil.setEnabled(isDebug);
    }

    //start one-click login acquisition token and mobile number
    public void startOneKeyLogin(String appId) {
        LogUtil.log(logTag, "Start logging in with one click");
        // Each start, including the automatic retry, makes a fresh key, so decryption always uses
        // the key of the latest attempt.
        this.randomKey = CryptoUtil.generate(16);
        this.appId = appId;

        requestAuthUrl(this.randomKey, appId);
    }

    //Get the URL from the platform server
    public final void requestAuthUrl(String randomKey, String appId) {
        LogUtil.log(logTag, "Start getting the url");
        AuthLoginUrlRequest urlRequest = new AuthLoginUrlRequest();
        urlRequest.setRandomKey(randomKey);
        urlRequest.setAppId(appId);
        // The reply must contain responseData.data.authUrl. A missing level throws inside the try
        // and is treated as a failure.
        RequestSender.send(ApiUrls.authLoginUrl, urlRequest, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject responseJsonObj = new JSONObject((String) response);
                    JSONObject responseDataObj = responseJsonObj.optJSONObject("responseData");
                    JSONObject dataObj = responseDataObj.optJSONObject("data");
                    String authUrl = dataObj.getString("authUrl");
                    LogUtil.log(logTag, "Get the URL successfully and proceed to the next step");

                    //Start enforcing the use of data networks
                    requestViaDataNetwork(context, authUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log(logTag, "Parsing the url Exception:" + CommonUtil.getExceptionMessage(e));
                    listener.onGetAccessCodeFail();
                    reportAccessCodeFailure("获取URL接口请求异常Exception:" + CommonUtil.getExceptionMessage(e), ApiUrls.authLoginUrl);
                }
            }

            @Override
            public void onFailure(String errorCode) {
                LogUtil.log(logTag, "get the url fail");
                listener.onGetAccessCodeFail();
                reportAccessCodeFailure("获取URL接口调用失败:" + errorCode, ApiUrls.authLoginUrl);
            }
        });
    }

    //强制使用数据网络
    public final void requestViaDataNetwork(Context context, final String authUrl) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The cellular path needs a ready data network and API 21, where NetworkRequest was added.
        // Otherwise the attempt fails at once.
        if (NetworkUtil.isDataNetworkReady(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest request = builder.build();

            // The blocking fetch runs inside onAvailable, and the cellular request is released
            // after it.
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    fetchAccessCode(authUrl, network);
                    // Releases the cellular request once the fetch is done, so it fetches once.
                    connectivityManager.unregisterNetworkCallback(this);
                }
            };
            try {
                LogUtil.log(logTag, "Start enforcing the use of data networks");
                // Any exception from requestNetwork ends the attempt as a failure, with the
                // authUrl included in the report.
                connectivityManager.requestNetwork(request, networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.log(logTag, "Force the use of data network exception : " + CommonUtil.getExceptionMessage(e));
                listener.onGetAccessCodeFail();
                reportAccessCodeFailure("强制使用数据网络异常，Exception：" + CommonUtil.getExceptionMessage(e), authUrl);
            }
        } else {
            LogUtil.log(logTag, "Network or system environment does not match");
            listener.onGetAccessCodeFail();
            String errorMessage = "";

            // When the network state says a SIM is inserted and data is on, the readiness check
            // can only have failed on the API level, so the report blames the Android version.
            if (NetworkUtil.getNetworkState(context).equals("插卡且开启数据开关")) {
                errorMessage = "系统环境不符合，手机系统低于安卓5.0";
            } else {
                errorMessage = "网络环境不符合，" + NetworkUtil.getNetworkState(context);
            }
            reportAccessCodeFailure(errorMessage, authUrl);
        }
    }

    //获取accessCode
    public final void fetchAccessCode(final String authUrl, Network net) {
        LogUtil.log(logTag, "Use the data network to get the accessCode");
        HttpURLConnection conn = null;
        //获取accessCode请求
        try {
            URL url = new URL(authUrl);
            // Opening the connection through the given Network sends the POST over cellular even
            // when Wi-Fi is the default.
            conn = (HttpURLConnection) net.openConnection(url);
            conn.setRequestMethod("POST");
            // Connect and read each time out after 5 s, and a timeout reaches the catch below.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);

            int code = conn.getResponseCode();
            // Only status 200 counts as success. Any other status fails immediately, without the
            // retry.
            if (code == 200) {
                LogUtil.log(logTag, "AccessCode obtained successfully");
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int oneByte = 0;

                // Reads one byte at a time until end of stream. toString decodes with the platform
                // default charset.
                while ((oneByte = is.read()) != -1) {
                    bos.write(oneByte);
                }

                String response = bos.toString();
                parseAccessCode(response, authUrl);
            } else {
                LogUtil.log(logTag, "AccessCode failed to obtain");
                listener.onGetAccessCodeFail();
                reportAccessCodeFailure("获取AccessCode请求失败，responseCode：" + code, authUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(logTag, "获取AccessCode请求异常Exception：" + CommonUtil.getExceptionMessage(e));
            // One automatic retry after about 2 s restarts the whole flow with a new key.
            if (retryCount == 1) {
                retryCount++;
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        startOneKeyLogin(appId);
                    }
                }.start();
            }else{
                retryCount = 1;
                listener.onGetAccessCodeFail();
                reportAccessCodeFailure("获取AccessCode请求异常Exception：" + CommonUtil.getExceptionMessage(e), authUrl);
            }
        } finally {
            // Runs on every path, so the connection is released whether the fetch succeeded,
            // failed or threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    //解析accessCode
    public final void parseAccessCode(String data, final String authUrl) {
        LogUtil.log(logTag, "Start parsing the AccessCode");
        try {
            // Takes the "data" field, decrypts it with this attempt's key, then clears the key.
            data = CommonUtil.getJsonString(new JSONObject(data), "data");
            String res = CryptoUtil.decrypt(data, this.randomKey);
            this.randomKey = "";//Destroy random number

            JSONObject json = new JSONObject(res);
            accessCode = CommonUtil.getJsonString(json, "accessCode");
            accessNumber= CommonUtil.getJsonString(json, "number");

            // Both the access code and the number must be non-empty, or the attempt fails and the
            // decrypted text goes into the report.
            if (CommonUtil.isEmpty(accessCode) || CommonUtil.isEmpty(accessNumber)) {
                LogUtil.log(logTag, "AccessCode parsing failed");
                listener.onGetAccessCodeFail();
                reportAccessCodeFailure("解析AccessCode为空，解密返回的串：" + res, authUrl);
            } else {
                LogUtil.log(logTag, "The AccessCode was parsed successfully");
                // Success restores the retry allowance for the next login.
                retryCount = 1;
                listener.onGetAccessCodeSucc(this.accessCode,this.accessNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(logTag, "Parse the AccessCode exception : " + CommonUtil.getExceptionMessage(e));
            listener.onGetAccessCodeFail();
            reportAccessCodeFailure("解析AccessCode异常，Exception：" + CommonUtil.getExceptionMessage(e), authUrl);
        }
    }

    //Failed to obtain accessCode reporting
    public final void reportAccessCodeFailure(String errorMessage, String baseUrl) {
        // Sends encoded device info with the error message and the URL involved. Both callbacks
        // are empty, so the report's own outcome is ignored.
        LogUtil.log(logTag, "获取accessCode失败上报: " + errorMessage);
        GetAccessCodeDailyRequest request = new GetAccessCodeDailyRequest();
        request.setPrimaryInfo(EncodeUtil.encode(ReportInfo.getPrimaryInfo(context)));
        request.setSecondaryInfo(EncodeUtil.encode(ReportInfo.getSecondaryInfo(context)));
        request.setErrorMessage(errorMessage);
        request.setUrl(baseUrl);
        RequestSender.send(ApiUrls.accessCodeFailureUrl, request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(String errorCode) {
            }
        });
    }
}
