package com.belrebex.component;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.belrebex.base.core.db.generator.DaoSession;
import com.zendarel.cache.CollectionCache;
import com.zendarel.cache2.GroupMemberCache;
import com.zendarel.config.AppSettings;
import com.zendarel.dp.DbManager;
import com.zendarel.homecard.AppClickStore;
import com.zendarel.clouddisk.CloudDiskRepository2;
import com.zendarel.groupspace.GroupSpaceFileRepository;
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

    // services (work apps and services)
    private Handler servicesDbHandler;
    private AppClickStore appOrderManager;

    /** The thread the work apps' stores write on, started on first use (services). */
    private synchronized Handler servicesDbHandler() {
        if (servicesDbHandler == null) {
            HandlerThread thread = new HandlerThread("services-db");
            thread.start();
            servicesDbHandler = new Handler(thread.getLooper());
        }
        return servicesDbHandler;
    }

    /** The user's clicks on the work apps and the order they give (services). */
    public synchronized AppClickStore getAppOrderManager() {
        if (appOrderManager == null) {
            appOrderManager = new AppClickStore(servicesDbHandler());
        }
        return appOrderManager;
    }

    // end of services
    // cloud disk: the stored files and spaces of the cloud disk, the chat groups' spaces, the collections
    private CloudDiskRepository2 cloudDiskRepository;
    private GroupSpaceFileRepository groupSpaceFileRepository;
    private CollectionCache collectionCache;
    /** The stored files and spaces of the cloud disk; their writes are posted to the main thread (cloud disk). */
    public synchronized CloudDiskRepository2 getCloudDiskRepository() {
        if (cloudDiskRepository == null) {
            cloudDiskRepository = new CloudDiskRepository2(new Handler(Looper.getMainLooper()));
        }
        return cloudDiskRepository;
    }
    /** The stored files of the chat groups' spaces (cloud disk). */
    public synchronized GroupSpaceFileRepository getGroupSpaceFileRepository() {
        if (groupSpaceFileRepository == null) {
            groupSpaceFileRepository = new GroupSpaceFileRepository(new Handler(Looper.getMainLooper()));
        }
        return groupSpaceFileRepository;
    }
    /** The stored collections (favourites) (cloud disk). */
    public synchronized CollectionCache getCollectionCache() {
        if (collectionCache == null) {
            collectionCache = new CollectionCache();
        }
        return collectionCache;
    }
    // end of cloud disk

    /**
     * Releases the signed-in account's services when it logs out (RepoProvider.release): its
     * database session is closed until the next login opens one.
     */
    public void reset() {
        DbManager.getInstance().close();
    }

    // the start
    private AppSettings settings;

    /** The app's settings of the services it signs in to for the user (the cloud). */
    public synchronized AppSettings getSettings() {
        if (settings == null) {
            settings = new AppSettings();
        }
        return settings;
    }
    // end of the start
}
