/*
 * Holds one instance of each search index and passes reload and close on to all seven. The
 * singleton is created when the class loads. Each index gets a name that prefixes its per-user
 * directory and a type that is passed to Dictionary.open.
 */
package com.zendarel.indexmanager;

import com.zendarel.indexes.ContactsIndex2;
import com.zendarel.indexes.DepartmentIndex;
import com.zendarel.indexes.GroupIndex;
import com.zendarel.indexes.GroupMessageIndex;
import com.zendarel.indexes.ServicePhoneIndex;
import com.zendarel.indexes.ShareContactsIndex;
import com.zendarel.indexes.SingleMessageIndex;

public class IndexManager {

    private GroupIndex groupEntry;
    private SingleMessageIndex singleMessageEntry;
    private GroupMessageIndex groupMessageEntry;
    private ServicePhoneIndex servicePhoneEntry;
    private DepartmentIndex departmentEntry;
    private ContactsIndex2 contactsEntry;
    private ShareContactsIndex shareContactsEntry;
    /**
     * Set by the static block at class load, so callers can read it directly as well as through
     * getInstance.
     */
    public static volatile IndexManager instance;

    static {
        instance = getInstance();
    }

    public GroupIndex getGroupEntry() {
        return groupEntry;
    }

    public SingleMessageIndex getSingleMessageEntry() {
        return singleMessageEntry;
    }

    public GroupMessageIndex getGroupMessageEntry() {
        return groupMessageEntry;
    }

    public ServicePhoneIndex getServicePhoneEntry() {
        return servicePhoneEntry;
    }

    public DepartmentIndex getDepartmentEntry() {
        return departmentEntry;
    }

    public ContactsIndex2 getContactsEntry() {
        return contactsEntry;
    }

    public ShareContactsIndex getShareContactsEntry() {
        return shareContactsEntry;
    }

    /** (Re)indexes a group chat under its id with its searchable text (name and members). */
    public void updateGroupIndex(long cid, String text, boolean needCommit) {
        groupEntry.addEntryAsync(cid, text, needCommit);
    }

    private IndexManager() {
        groupEntry = new GroupIndex("groupentry", 1);
        singleMessageEntry = new SingleMessageIndex("singlemessageentry", 1);
        groupMessageEntry = new GroupMessageIndex("groupmessageentry", 1);
        servicePhoneEntry = new ServicePhoneIndex("servicephoneentry", 0);
        departmentEntry = new DepartmentIndex("departmententry", 0);
        contactsEntry = new ContactsIndex2("contactsentry", 0);
        shareContactsEntry = new ShareContactsIndex("sharecontactsentry", 0);
    }

    public static IndexManager getInstance() {
        if (instance == null) {
            synchronized (IndexManager.class) {
                if (instance == null) {
                    instance = new IndexManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every close here shuts down the shared IndexWorker. Because shutdown clears its singleton,
     * later calls get a new worker, so a post after this starts a fresh thread.
     */
    public void close() {
        groupEntry.close();
        singleMessageEntry.close();
        groupMessageEntry.close();
        servicePhoneEntry.close();
        departmentEntry.close();
        contactsEntry.close();
        shareContactsEntry.close();
    }

    /**
     * Starts every load without waiting: the six loadIndexAsync calls each hand their load to
     * Task2, and the contacts load is queued on IndexWorker. None of them is awaited here, so this
     * returns at once.
     */
    public void reload(String userId) {
        groupEntry.loadIndexAsync(userId);
        singleMessageEntry.loadIndexAsync(userId);
        groupMessageEntry.loadIndexAsync(userId);
        servicePhoneEntry.loadIndexAsync(userId);
        departmentEntry.loadIndexAsync(userId);
        contactsEntry.loadAllAsync(userId);
        shareContactsEntry.loadIndexAsync(userId);
    }
}
