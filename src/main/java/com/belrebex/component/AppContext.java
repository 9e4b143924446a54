package com.belrebex.component;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.base.core.db.generator.DaoSession;
import com.zendarel.cache2.GroupMemberCache;
import com.zendarel.datasource.CalendarStore;
import com.zendarel.datasource.HolidayStore;
import com.zendarel.datasource.MeetingStore;
import com.zendarel.datasource.MemoStore;
import com.zendarel.datasource.TeamRemarkStore;
import com.zendarel.datasource.TeamRemindStore;
import com.zendarel.datasource.TeamScheduleStore;
import com.zendarel.datasource.WorkbenchStore;
import com.zendarel.dp.DbManager;
import com.zendarel.vote.repository.VoteLocalStore;

/**
 * The application-wide context. BaseApplication sets it up when the process starts; every
 * screen, store and helper reads resources and services through it.
 */
public class AppContext extends ContextWrapper {

    private static volatile AppContext instance;
    private static Application application;

    private AppContext(Application base) {
        super(base);
    }

    public static void init(Application app) {
        application = app;
        instance = new AppContext(app);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return application;
    }

    public static AppContext get() {
        return instance;
    }

    public static Application application() {
        return application;
    }

    /**
     * The signed-in account's database session, or null before one is opened.
     */
    public DaoSession getDaoSession() {
        return DbManager.getInstance().getDaoSession();
    }

    private Handler chatDbHandler;
    private GroupMemberCache groupMemberDb;
    private VoteLocalStore voteLocalStore;

    /** The thread the chat stores write on, started on first use. */
    private synchronized Handler chatDbHandler() {
        if (chatDbHandler == null) {
            HandlerThread thread = new HandlerThread("chat-db");
            thread.start();
            chatDbHandler = new Handler(thread.getLooper());
        }
        return chatDbHandler;
    }

    /** The stored members of the groups (chat). */
    public synchronized GroupMemberCache getGroupMemberDb() {
        if (groupMemberDb == null) {
            groupMemberDb = new GroupMemberCache(chatDbHandler());
        }
        return groupMemberDb;
    }

    /** The cached votes (chat). */
    public synchronized VoteLocalStore getVoteLocalStore() {
        if (voteLocalStore == null) {
            voteLocalStore = new VoteLocalStore(chatDbHandler());
        }
        return voteLocalStore;
    }

    // workbench: the agenda's stores over the signed-in account's database
    private WorkbenchStore workbenchStore;
    private TeamScheduleStore teamScheduleStore;
    private TeamRemarkStore teamRemarkStore;
    private TeamRemindStore teamRemindStore;
    private MemoStore memoStore;
    private CalendarStore calendarStore;
    private HolidayStore holidayStore;
    private MeetingStore meetingStore;

    public synchronized WorkbenchStore getWorkbenchStore() {
        if (workbenchStore == null) workbenchStore = new WorkbenchStore();
        return workbenchStore;
    }

    public synchronized TeamScheduleStore getTeamScheduleStore() {
        if (teamScheduleStore == null) teamScheduleStore = new TeamScheduleStore();
        return teamScheduleStore;
    }

    public synchronized TeamRemarkStore getTeamRemarkStore() {
        if (teamRemarkStore == null) teamRemarkStore = new TeamRemarkStore();
        return teamRemarkStore;
    }

    public synchronized TeamRemindStore getTeamRemindStore() {
        if (teamRemindStore == null) teamRemindStore = new TeamRemindStore();
        return teamRemindStore;
    }

    public synchronized MemoStore getMemoStore() {
        if (memoStore == null) memoStore = new MemoStore();
        return memoStore;
    }

    public synchronized CalendarStore getCalendarStore() {
        if (calendarStore == null) calendarStore = new CalendarStore();
        return calendarStore;
    }

    public synchronized HolidayStore getHolidayStore() {
        if (holidayStore == null) holidayStore = new HolidayStore();
        return holidayStore;
    }

    public synchronized MeetingStore getMeetingStore() {
        if (meetingStore == null) meetingStore = new MeetingStore();
        return meetingStore;
    }
    // end of workbench

    /**
     * Releases the signed-in account's services when it logs out (RepoProvider.release): its
     * database session is closed until the next login opens one.
     */
    public void reset() {
        DbManager.getInstance().close();
    }
}
