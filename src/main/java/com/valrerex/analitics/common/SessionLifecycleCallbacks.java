package com.valrerex.analitics.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.valrerex.analitics.domain.AppSessionInfo;
import com.valrerex.analitics.domain.ClientInfoItem;
import com.valrerex.analitics.domain.SessionData;
import com.valrerex.analitics.domain.SessionEndBean;
import com.valrerex.analitics.domain.SessionParamItem;
import com.zendarel.analytics.AnalyticsCache;
import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.ContextHolder;
import com.zendarel.analytics2.SessionHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(14)
public class SessionLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private Context context;
    boolean changingConfigurations;
    int activityCount;
    private AnalyticsCache sessionTime;
    private long resumeTime;
    private long pauseTime;
    private SharedPreferences prefs;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public SessionLifecycleCallbacks() {
        try{
        sessionTime = AnalyticsCache.getInstance(ContextHolder.getContext());
        context = ContextHolder.getContext();
        prefs = context.getSharedPreferences("sessionTime", Context.MODE_PRIVATE);

        LogUtil2.logChunksAltTag(context.getClass().getSimpleName() + "-->on create MySdkActivityLifecycleCallbacks");
        try {
            LogUtil2.logChunksAltTag(SessionLifecycleCallbacks.class.getSimpleName() + "-->init");
            SessionData sessionData = SessionData.getInstance();
            sessionData.setActive(false);
            //进程启动 时间
            resumeTime = System.currentTimeMillis();

            DeviceInfo.sessionId = sessionTime.generateDeviceKey();
            sessionData.setStartTime(String.valueOf(resumeTime));
            if (sessionTime != null) {
                        sessionTime.addMapBean(new SessionParamItem("startTs", String.valueOf(resumeTime)));
            } else {
                try {
                    throw new Exception("SDK's SessionTime maybe not inited!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil2.logChunksAltTag("session  init  --- "+SessionData.getInstance().toString());

            long startTime=prefs.getLong("startTime", 0);
            long endTime =prefs.getLong("endTime", 0);
            String sessionId =prefs.getString("sessionId", "");
            long lastAddTime =prefs.getLong("lastEndTime", 0);
            // 上次进程被杀时未结束的session
            if(startTime!=0){
                if(endTime!=0){
                    if(lastAddTime!=endTime){
                        AppSessionInfo session= buildSessionRecord(context,startTime,endTime);
                        LogUtil2.logChunksAltTag("runTimeDuration come from killProcess  " + session.toString());
                        if (Long.parseLong(session.getDuration()) >= 500L) {
                            sessionTime.addEvent(session);

                            SessionEndBean sessionEndBean = new SessionEndBean(session.getEndTime(), session.getDuration());
                            sessionEndBean.put("sessionId", sessionId);
                            sessionTime.addSessionEnd(sessionEndBean);
                        }
                    }
                }
            }
            //首次启动检查上传
            sessionTime.checkAndUpload();

        } catch (Exception e) {
            e.printStackTrace();
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private static AppSessionInfo buildSessionRecord(Context context,long startTime, long endTime) {
        AppSessionInfo session = new AppSessionInfo();
        try {
            session.setApppkg(context.getPackageName());
            session.setAppVersion(DeviceInfo.getVersionName(context));
            session.setStartTime(String.valueOf(startTime));
            session.setEndTime(String.valueOf(endTime));
            long runTimeDuration = Long.valueOf(endTime - startTime);
            session.setDuration(String.valueOf(runTimeDuration));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return session;
    }

    static void recordBackCount(Activity activity) {
        try {
            long backTime = activity.getSharedPreferences("appBack", Context.MODE_PRIVATE).getLong("back_stime", 0L);
            AnalyticsCache analyticsCache = AnalyticsCache.getInstance(activity);
            analyticsCache.addKeyValue(new ClientInfoItem("", ""));
            // 在后台停留至少3秒才计一次
            if (System.currentTimeMillis() - backTime >= 3000L && analyticsCache != null) {
                analyticsCache.addKeyValue(new ClientInfoItem("backCount", "1"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 页面启动后刷新会话信息
    static void refreshSession(SessionLifecycleCallbacks owner) {
        SessionHelper.getInstance().updateSession("Activity Started");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogUtil2.logChunksAltTag(activity.getClass().getSimpleName() + "-->onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil2.logChunksAltTag(activity.getClass().getSimpleName() + "-->onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {

        try {
            LogUtil2.logChunks("stop heartbeat for pause");
            SessionHelper.getInstance().pauseHeartbeat();

            pauseTime = System.currentTimeMillis();
            long startTime = Long.parseLong(SessionData.getInstance().getStartTime());
            LogUtil2.logChunksAltTag(activity.getClass().getSimpleName() + "-->onActivityPaused");
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong("startTime", startTime);
            edit.putLong("endTime", pauseTime);
            edit.putString("sessionId", DeviceInfo.sessionId);
            edit.commit();

            SessionData.getInstance().setActive(true);

            AppSessionInfo sessionRecord = buildSessionRecord(context,startTime,pauseTime);

            SessionEndBean sessionEndBean = new SessionEndBean(sessionRecord.getEndTime(), sessionRecord.getDuration());
            sessionEndBean.put("sessionId", DeviceInfo.sessionId);

            sessionEndBean.setSessionSuspend(1);//暂停事件
            String passbyDuration = sessionRecord.getDuration();

            if(DeviceInfo.lastPauseTime>0){
                if(DeviceInfo.lastSessionId!=null){
                    if(DeviceInfo.lastSessionId.equals(DeviceInfo.sessionId)){
                        passbyDuration = String.valueOf(pauseTime-DeviceInfo.lastPauseTime);
                    }

                }

            }

            sessionEndBean.setPassbyDuration(passbyDuration);
            DeviceInfo.lastPauseTime = pauseTime;
            DeviceInfo.lastSessionId = DeviceInfo.sessionId;

            LogUtil2.logChunksAltTag("create session end from pause  " + sessionEndBean.toString());
            sessionTime.addSessionEnd(sessionEndBean);

            //检查上传
            sessionTime.checkAndUpload();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {

            LogUtil2.logChunksAltTag(activity.getClass().getSimpleName() + "-->onActivityResumed");

            SessionData sessionData = SessionData.getInstance();
            sessionData.setActive(false);
            //进程启动 时间
            resumeTime = System.currentTimeMillis();


            if (pauseTime != 0) {
                LogUtil2.logChunks("start heartbeat for resume");
                SessionHelper.getInstance().resumeHeartbeat();
            }

            // 暂停超过30秒则结束旧session并开始新session
            if (resumeTime - pauseTime > 30 * 1000&&resumeTime - pauseTime!=resumeTime) {
                sessionData.setEndTime(String.valueOf(pauseTime));
                sessionData.setDuration(String.valueOf(Long.parseLong(sessionData.getEndTime()) - Long.parseLong(sessionData.getStartTime())));

                AppSessionInfo session = buildSessionRecord(activity,Long.parseLong(sessionData.getStartTime()),Long.parseLong(sessionData.getEndTime()));
                LogUtil2.logChunksAltTag("runTimeDuration come from normal");

                if(sessionTime == null){
                    throw new Exception("SDK's SessionTime maybe not inited!");
                }
                SessionEndBean sessionEndBean = new SessionEndBean(session.getEndTime(), session.getDuration());
                sessionEndBean.put("sessionId", DeviceInfo.sessionId);
                sessionTime.addSessionEnd(sessionEndBean);

                DeviceInfo.lastPauseTime=0L;
                DeviceInfo.lastSessionId=null;

                prefs.edit().putLong("lastEndTime",Long.parseLong(sessionData.getEndTime())).commit();

                sessionData.reset();

                LogUtil2.logChunksAltTag("session" + sessionData.toString());
                LogUtil2.logChunksAltTag("session" + resumeTime);

                DeviceInfo.sessionId = sessionTime.generateDeviceKey();
                sessionData.setStartTime(String.valueOf(resumeTime));

                sessionTime.addMapBean(new SessionParamItem("startTs", String.valueOf(resumeTime)));
                //检查上传
                sessionTime.checkAndUpload();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        LogUtil2.logChunksAltTag(activity.getClass().getSimpleName() + "-->onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            executor.submit(new ActivityStartedTask(this,activity));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

      try{
        activityCount--;

        if (activityCount == 0) {
            try {
                activity.getSharedPreferences("appBack", Context.MODE_PRIVATE).edit().putLong("back_stime", System.currentTimeMillis()).commit();
                    AnalyticsCache newAnalyticsCache = AnalyticsCache.getInstance(activity);
                    ClientInfoItem clientInfoItem = new ClientInfoItem("", "");
                    newAnalyticsCache.addKeyValue(clientInfoItem);
                if(newAnalyticsCache == null){
                    throw new Exception("sessionTime object is null,please check it!");
                }
                AnalyticsCache.getInstance(activity).setBackCount("2");
                //增加后台上传
                sessionTime.checkAndUpload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        changingConfigurations = activity.isChangingConfigurations();
        LogUtil2.logChunksAltTag(activity.getClass().getSimpleName() + "-->onActivityStopped");
      }catch (Exception e){
          e.printStackTrace();
      }
    }

}
