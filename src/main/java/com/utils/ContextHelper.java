/*
 * Process-wide singleton holding app state: the application context, a main-thread Handler, login
 * credentials, the connected and selected devices, the device address and service ports, and
 * launch flags. init must run before getHandler, getPackageName or the port getters return useful
 * values; until then the ports read 0. init derives four ports from the project name through
 * PortUtil and resets the flags. unInit drops the context and clears two flags but keeps login
 * data, devices, ports and deviceOnline.
 */
package com.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.http.UserLoginInfo;
import com.http.javaversion.service.responce.objects.Device;

public enum ContextHelper {
    /**
     * The single enum constant is the one shared instance.
     */
    INSTANCE;
    private Context mContext;

    private UserLoginInfo loginInfo;
    private String password;

    private Handler handler;

    private Device connectedDevice;    // 当前连接的device
    private Device selectedDevice;    // 选择的device
    private String deviceIp;
    /**
     * init reads this to look up ports, so setProjectName changes the ports only when it is called
     * before init.
     */
    private String projectName="C41";
    private int obdPort;
    private int mcuPort;
    private int filePort;
    private int thumbnailPort;

    private String updateChannelLate = "WanDouJia";
    private boolean alreadyInMainActivity;
    private boolean haveFSMsgInLaunching;
    private boolean deviceOnline;//选择的设备是否在线

    private String mcuUpdatableVersion;
    public void init(Context context) {
        mContext = context;
        // Bound to the main looper, so posted work runs on the UI thread whichever thread called
        // init.
        handler = new Handler(Looper.getMainLooper());
        // Each port comes from the project name plus a byte selector: 4 for obd, 3 for mcu, 1 for
        // file, 2 for thumbnail.
        obdPort= PortUtil.getPort(getProjectName(),(byte)4);
        mcuPort=PortUtil.getPort(getProjectName(),(byte)3);
        filePort=PortUtil.getPort(getProjectName(),(byte)1);
        thumbnailPort=PortUtil.getPort(getProjectName(),(byte)2);
        alreadyInMainActivity = false;
        haveFSMsgInLaunching = false ;
        deviceOnline = false;
    }

    public Context getContext() {
        return mContext;
    }

    public void unInit() {
        mContext = null;
        alreadyInMainActivity = false;
        haveFSMsgInLaunching = false ;
    }

    public void setLoginInfo(UserLoginInfo info, String pwd) {
        loginInfo = info;
        password = pwd;
    }

    /**
     * Clears the credentials only; isLogin then returns false because it tests loginInfo alone.
     */
    public void signOut() {
        loginInfo = null;
        password = null;
    }

    public String getUpdateChannelLate() {
        return updateChannelLate;
    }

    public void setUpdateChannelLate(String updateChannelLate) {
        this.updateChannelLate = updateChannelLate;
    }

    public UserLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public String getLoginPwd() {
        return password;
    }

    public boolean isLogin() {
        return loginInfo != null;
    }
    /**
     * Fixed value, unaffected by any setter or by init.
     */
    public int getChannel() {
        return 19;
    }

    public String getPlatform() {
        return "android";
    }

    public String getPhoneAreaCode() {
        return "86";
    }

    public String getVersion() {
        return "1.1.4";
    }

    public Handler getHandler() {
        return handler;
    }

    public Device getConnectedDevice() {
        return connectedDevice;
    }

    public void setConnectedDevice(Device device) {
        connectedDevice = device;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(Device device) {
        this.selectedDevice = device;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public int getObdPort() {
        return obdPort;
    }

    public void setObdPort(int obdPort) {
        this.obdPort=obdPort;
    }

    public int getMcuPort() {
        return mcuPort;
    }

    /**
     * Fixed port, not derived in init and without a setter, unlike the other ports.
     */
    public int getRomPort(){return 5000;}

    public void setMcuPort(int mcuPort) {
        this.mcuPort = mcuPort;
    }

    public int getFilePort() {
        return filePort;
    }

    public void setFilePort(int filePort) {
        this.filePort = filePort;
    }

    public int getThumbnailPort() { return thumbnailPort; }

    public void setThumbnailPort(int thumbnailPort) { this.thumbnailPort = thumbnailPort; }

    public String getRtspStreamUrl() {
        return "rtsp://"+deviceIp+":8086";
    }

    /**
     * Throws NullPointerException before init or after unInit, since mContext is then null.
     */
    public String getPackageName(){
        return mContext.getPackageName();
    }

    public void setProjectName(String projectName){
        this.projectName=projectName;
    }
    public String getProjectName(){
        return this.projectName;
    }

    public boolean isAlreadyInMainActivity() {
        return alreadyInMainActivity;
    }

    public void setAlreadyInMainActivity(boolean alreadyInMainActivity) {
        this.alreadyInMainActivity = alreadyInMainActivity;
    }

    public boolean isHaveFSMsgInLaunching() {
        return haveFSMsgInLaunching;
    }

    public void setHaveFSMsgInLaunching(boolean haveFSMsgInLaunching) {
        this.haveFSMsgInLaunching = haveFSMsgInLaunching;
    }

    public boolean isDeviceOnline() {
        return deviceOnline;
    }

    public void setDeviceOnline(boolean online) {
        deviceOnline = online;
    }

    public String getMcuUpdatableVersion() {
        return mcuUpdatableVersion;
    }

    public void setMcuUpdatableVersion(String mcuUpdatableVersion) {
        this.mcuUpdatableVersion = mcuUpdatableVersion;
    }
}
