package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPhoneTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 统计点接口信息链接类
 */
public class MGSVSQMInfoConnection {

    private MGSVProgramEvent mProgramEvent;
    private MGSVProgramClickEvent mProgramClickEvent;
    private MGSVSDKLogin mSdkLogin;


    /**
     * 设置视频的播放的事件信息统计
     */
    public synchronized void setProgramInfo(String programId, String type, String programPublishTime, Context context){
        mProgramEvent=new MGSVProgramEvent();
        mProgramEvent.setProgramID(programId);
        mProgramEvent.setUerType(type);
        mProgramEvent.setProgramPublishTime(programPublishTime);
        mProgramEvent.setMgsvChannelId(getMGSVChannelID(context));
        //设置用户
        setUserInfo(context,mProgramEvent);
    }

    /**
     * 设置视频的点击的事件信息统计
     */
    public synchronized void setProgramClickInfo(String programId,String programClickEvent,Context context){
        mProgramClickEvent=new MGSVProgramClickEvent();
        mProgramClickEvent.setProgramID(programId);
        mProgramClickEvent.setProgramClickEvent(programClickEvent);
        mProgramClickEvent.setMgsvChannelId(getMGSVChannelID(context));
        //设置用户
        setUserInfo(context,mProgramClickEvent);
    }
    /**
     * 设置登录信息统计
     */
    public synchronized void setSDKLoginInfo(Context context){
        mSdkLogin=new MGSVSDKLogin();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        mSdkLogin.setLoginTime(date);
        mSdkLogin.setMgsvChannelId(getMGSVChannelID(context));
        //设置用户
        setUserInfo(context,mSdkLogin);
    }

    /**
     * 获取播放事件信息，也就是Program事件的信息的统计
     */
    public synchronized Map<String,String> getProgramInfo(){
        Map<String,String> programMap=new HashMap<>();
        if(mProgramEvent!=null) {
            programMap.put(MGSVProgramEvent.MGSVProgramEventType.PROGRAM_ID.getEventName(), mProgramEvent.getProgramID());
            programMap.put(MGSVProgramEvent.MGSVProgramEventType.PROGRAM_USER_TYPE.getEventName(), mProgramEvent.getUerType());
            programMap.put(MGSVProgramEvent.MGSVProgramEventType.PROGRAM_PUBLISH_TIME.getEventName(), mProgramEvent.getProgramPublishTime());
            String mgsvsdkVersion = MGSVPlayerInfo.getMGSVSDKVersion();
            programMap.put(MGSVProgramEvent.MGSVProgramEventType.SDK_VERSION.getEventName(),mgsvsdkVersion);
            programMap.put(MGSVProgramEvent.MGSVProgramEventType.MGSV_CHANNEL_ID.getEventName(), mProgramEvent.getMgsvChannelId());
            getUserInfo(mProgramEvent,programMap);
        }
        return  programMap;
    }

    /**
     * 获取点击事件的信息统计
     */
    public synchronized Map<String,String> getProgramClickInfo(){
        Map<String,String> programClickMap=new HashMap<>();
        if(mProgramClickEvent!=null) {
            programClickMap.put(MGSVProgramClickEvent.MGSVProgramClickEventType.PROGRAM_ID.getEventName(), mProgramClickEvent.getProgramID());
            programClickMap.put(MGSVProgramClickEvent.MGSVProgramClickEventType.PROGRAM_CLICK_EVENT.getEventName(), mProgramClickEvent.getProgramClickEvent());
            String mgsvsdkVersion = MGSVPlayerInfo.getMGSVSDKVersion();
            programClickMap.put(MGSVProgramClickEvent.MGSVProgramClickEventType.SDK_VERSION.getEventName(),mgsvsdkVersion);
            programClickMap.put(MGSVProgramEvent.MGSVProgramEventType.MGSV_CHANNEL_ID.getEventName(), mProgramClickEvent.getMgsvChannelId());
            getUserInfo(mProgramClickEvent,programClickMap);
        }
        return  programClickMap;
    }

    /**
     * 获取登录的信息统计
     */
    public synchronized Map<String,String> getSDKLoginInfo(){
        Map<String,String> loginMap=new HashMap<>();
        if(mSdkLogin!=null) {
            loginMap.put(MGSVSDKLogin.MGSVLoginEventType.SDK_LOGIN.getEventName(),mSdkLogin.getLoginTime());
            String mgsvsdkVersion = MGSVPlayerInfo.getMGSVSDKVersion();
            loginMap.put(MGSVSDKLogin.MGSVLoginEventType.SDK_VERSION.getEventName(),mgsvsdkVersion);
            loginMap.put(MGSVProgramEvent.MGSVProgramEventType.MGSV_CHANNEL_ID.getEventName(), mSdkLogin.getMgsvChannelId());
            getUserInfo(mSdkLogin,loginMap);
        }
        return loginMap;
    }

    /**
     * 设置用户信息的方法
     */
    public synchronized void setUserInfo(Context mContext,MGSVSQMBaseEvents baseEvent){
        if(baseEvent==null)return;
        Map<String, String> deviceId = MGSVPlayerTools.getDeviceId(mContext);
        Set<Map.Entry<String,String>> entries = deviceId.entrySet();
        for(Map.Entry<String,String> entry:entries){
            if(entry.getKey().equals("3")){
                baseEvent.setIdType(entry.getKey());
                baseEvent.setUserId("");
                baseEvent.setImei(entry.getValue());
            }else {
                baseEvent.setIdType(entry.getKey());
                baseEvent.setUserId(entry.getValue());
                baseEvent.setImei(MGSVPhoneTool.getIMEI(mContext));
            }
        }
    }

    /**
     * 获取用户信息的方法
     */
    public synchronized void getUserInfo(MGSVSQMBaseEvents baseEvent,Map<String,String> map){
        if(baseEvent==null||map==null)return;
        if(baseEvent.getIdType().equals("3")){
            map.put( MGSVSQMBaseEvents.MGSVBaseUserType.ID_TYPE.getId(),baseEvent.getIdType());
            map.put( MGSVSQMBaseEvents.MGSVBaseUserType.USER_ID.getId(),"");
            map.put( MGSVSQMBaseEvents.MGSVBaseUserType.USER_IMEI.getId(),baseEvent.getImei());
        }else {
            map.put( MGSVSQMBaseEvents.MGSVBaseUserType.ID_TYPE.getId(),baseEvent.getIdType());
            map.put( MGSVSQMBaseEvents.MGSVBaseUserType.USER_ID.getId(),baseEvent.getUserId());
            map.put( MGSVSQMBaseEvents.MGSVBaseUserType.USER_IMEI.getId(),baseEvent.getImei());
        }
    }

    /**
     * 获取渠道号
     */
    private String getMGSVChannelID(Context context) {
        MGSVPlayerTools.setMGSVChannelIDXML(context);
        String mgsvChannelID = MGSVPlayerTools.getMGSVChannelID();
        if(mgsvChannelID ==null){
            mgsvChannelID = MGSVPlayerResource.getAdChannelId();
        }
        return mgsvChannelID;
    }


}
