/*
 * Exposes DLNA device search and video casting to Weex scripts, and every method runs on the UI
 * thread. It keeps no device list of its own: search results and the current device live in the
 * DLNADeviceManager singleton, which each method queries. playVideo selects the current device by
 * IP, creates a controller and plays on it, answering with a code/desc JSON object. stopVideo
 * reuses that controller, so it only acts after a successful-parameter playVideo. destroy ends
 * discovery when the module is torn down.
 */
package com.seldatia.dlna;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldatia.dlna.manager.DLNADeviceManager;
import com.seldatia.dlna.player.control.IController;
import com.seldatia.dlna.player.control.MultiPointController;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.cybergarage.upnp.Device;

public class SeldatiaDLNAWXModule extends WXSDKEngine.DestroyableModule{

    /**
     * Null until playVideo gets valid parameters; each such call replaces it with a fresh
     * controller.
     */
    private IController mController;

    @JSMethod(uiThread = true)
    public void startSearch(final JSCallback jsCallback) {
        // A new listener is passed on every startSearch call, each holding its own script
        // callback.
        DLNADeviceManager.getInstance().startDiscovery(new DLNADeviceManager.MediaRenderDeviceChangeListener() {
            @Override
            public void onStarted() {
                Log.d("==LyzmlDLNAModule==", "startSearch onStarted");
            }

            @Override
            public void onDeviceListChanged(List<Device> list) {
                Log.d("==LyzmlDLNAModule==", "startSearch onDeviceListChanged");
                // Each change sends the whole current list once.
                JSONArray retArr = new JSONArray();
                for(int i=0; i < list.size(); i++) {
                    Device device = list.get(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ip", device.getInterfaceAddress());
                    jsonObject.put("name", device.getFriendlyName());
                    retArr.add(jsonObject);
                }
                // Keep-alive lets the same callback fire again on later changes.
                jsCallback.invokeAndKeepAlive(retArr);
            }

            @Override
            public void onFinished() {
                Log.d("==LyzmlDLNAModule==", "startSearch onFinished");

            }
        });

    }

    @JSMethod(uiThread = true)
    public void stopSearch() {
        DLNADeviceManager.getInstance().stopDiscovery();
    }

    @JSMethod(uiThread = true)
    public void getSearchResult(final JSCallback jsCallback) {
        List<Device> retList = DLNADeviceManager.getInstance().getSearchResult();
        JSONArray retArr = new JSONArray();
        // A null or empty result still invokes the callback, with an empty array.
        if (retList != null && retList.size() > 0) {
            for(int i=0; i < retList.size(); i++) {
                Device device = retList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ip", device.getInterfaceAddress());
                jsonObject.put("name", device.getFriendlyName());
                retArr.add(jsonObject);
            }
        }

        jsCallback.invoke(retArr);
    }

    @JSMethod(uiThread = true)
    public void playVideo(JSONObject jsonObject, JSCallback jsCallback) {

        JSONObject result = new JSONObject();
        String ip = jsonObject.getString("ip");
        String mediaURL = jsonObject.getString("mediaURL");
        // Codes returned: 1 for missing ip or mediaURL, 0 when playback was started, 3 when no
        // device with that IP is current. For example, an empty ip gives code 1 and skips device
        // lookup entirely.
        if (ip == null || ip.length() <= 0 || mediaURL == null || mediaURL.length() <= 0) {
            //参数错误
            result.put("code", 1);
            result.put("desc", "参数错误");
        } else {

            //选择播放设备
            mController  = new MultiPointController();
            Device selectedDevice = DLNADeviceManager.getInstance().getCurrentDevice();
            // Lookup is skipped when the current device already has the requested IP.
            if(selectedDevice == null || !ip.equals(selectedDevice.getInterfaceAddress())) {
                List<Device> retList = DLNADeviceManager.getInstance().getSearchResult();
                if (retList != null && retList.size() > 0) {
                    for (int i = 0; i < retList.size(); i++) {
                        Device device = retList.get(i);
                        // If no device matches, the current device stays as it was, and the step
                        // below does not play on it.
                        if (device.getInterfaceAddress().equals(ip)) {
                            DLNADeviceManager.getInstance().setCurrentDevice(device);
                            break;
                        }
                    }
                } else {
                    //设备不存在，请重新搜索
                    result.put("code", 2);
                    result.put("desc", "设备不存在，请重新搜索");
                }
            }
            // Read again because setCurrentDevice above may have changed it. Example: current
            // device at IP A, request for IP B found in the results, current becomes B, the check
            // passes and code 0 is sent.
            selectedDevice = DLNADeviceManager.getInstance().getCurrentDevice();
            if(selectedDevice != null && ip.equals(selectedDevice.getInterfaceAddress())) {
                mController.play(selectedDevice, mediaURL);
                result.put("code", 0);
                result.put("desc", "播放成功");
            } else {
                //设备连接失败; replaces any code 2 set above, since the same key is reused.
                result.put("code", 3);
                result.put("desc", "设备连接失败");
            }
        }

        jsCallback.invoke(result);

    }

    @JSMethod(uiThread = true)
    public void stopVideo() {
        Device selectedDevice = DLNADeviceManager.getInstance().getCurrentDevice();
        // Both guards matter: no current device, or no prior valid playVideo, makes this a no-op.
        if(selectedDevice != null && mController != null) {
            mController.stop(selectedDevice);
        }
    }

    @JSMethod(uiThread = true)
    public void getIpAddress(final JSCallback jsCallback) {
        // Stays empty if no non-loopback IPv4 address exists or the interface listing throws.
        String hostIP = "";
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (ia instanceof Inet4Address && !ia.isLoopbackAddress()) {
                        // Not a break: the loop keeps overwriting, so the last matching address
                        // across all interfaces wins.
                        hostIP = ia.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        jsCallback.invoke(hostIP);
    }

    @Override
    public void destroy() {
        // Same call as stopSearch, so a search still running when the module is destroyed is
        // stopped.
        DLNADeviceManager.getInstance().stopDiscovery();
    }
}
