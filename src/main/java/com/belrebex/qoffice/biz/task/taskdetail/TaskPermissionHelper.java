package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.zendarel.account.AccountManager2;
import com.zendarel.utils.ToastUtils;

/**
 * Who may do what on a task. The signed-in user's privilege on a task: 1 its creator, 2 its charger, 3 one of its
 * members, 4 anyone else (a notifier). Actions: 4 delete the task, 12 delete another's comment, 15 mark it
 * finished or unfinished, 17 urge the charger (send a prompt), 19 close it. The creator may do all of them,
 * the charger 12 and 15, the others none.
 */
public class TaskPermissionHelper {

    public static int getPrivilege(TaskVO task) {
        String uid = AccountManager2.getInstance().getUserId();
        if (isUser(task.getCreator(), uid)) {
            return 1;
        }
        if (isUser(task.getCharger(), uid)) {
            return 2;
        }
        if (task.getMembers() != null && task.getMembers().contains(new TaskUserVO(uid))) {
            return 3;
        }
        return 4;
    }

    private static boolean isUser(TaskUserVO user, String uid) {
        return user != null && uid != null && uid.equals(user.getUid());
    }

    /** Whether the signed-in user may do the action on the task; a refusal is told in a toast when toast is set. */
    public static boolean checkPermission(int action, TaskVO task, boolean toast) {
        int privilege = task == null ? 4 : getPrivilege(task);
        boolean allowed;
        switch (action) {
            case 12:
            case 15:
                allowed = privilege <= 2;
                break;
            case 4:
            case 17:
            case 19:
                allowed = privilege == 1;
                break;
            default:
                allowed = false;
                break;
        }
        if (!allowed && toast) {
            ToastUtils.show(AppContext.getContext(), R.string.task_no_permission);
        }
        return allowed;
    }

    public static boolean hasPermission(int action, TaskVO task, boolean toast) {
        return checkPermission(action, task, toast);
    }
}
