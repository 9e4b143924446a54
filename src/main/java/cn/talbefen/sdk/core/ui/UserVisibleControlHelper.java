package cn.talbefen.sdk.core.ui;

import android.support.v4.app.Fragment;

/**
 * Works out whether a fragment is really seen by the user (resumed, its visible hint set and not
 * hidden) and tells its UserVisibleControl each time that changes.
 */
public class UserVisibleControlHelper {

    public interface UserVisibleControl {
        void callSuperSetUserVisibleHint(boolean isVisibleToUser);

        boolean isWaitingShowToUser();

        void setWaitingShowToUser(boolean waitingShowToUser);

        void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause);
    }

    private final Fragment fragment;
    private final UserVisibleControl control;
    private boolean waitingShowToUser;

    public UserVisibleControlHelper(Fragment fragment, UserVisibleControl control) {
        this.fragment = fragment;
        this.control = control;
    }

    public boolean isVisibleToUser() {
        return fragment.isResumed() && fragment.getUserVisibleHint() && !fragment.isHidden();
    }

    public boolean isWaitingShowToUser() {
        return waitingShowToUser;
    }

    public void setWaitingShowToUser(boolean waitingShowToUser) {
        this.waitingShowToUser = waitingShowToUser;
    }

    /**
     * A page shown before its activity was created waits; it is shown on the next resume.
     */
    public void onActivityCreated() {
        if (fragment.getUserVisibleHint() && !fragment.isResumed()) {
            waitingShowToUser = true;
        }
    }

    public void onResume() {
        if ((fragment.getUserVisibleHint() || waitingShowToUser) && !fragment.isHidden()) {
            waitingShowToUser = false;
            control.onVisibleToUserChanged(true, true);
        }
    }

    public void onPause() {
        if (fragment.getUserVisibleHint()) {
            control.onVisibleToUserChanged(false, true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (fragment.isResumed()) {
            control.onVisibleToUserChanged(isVisibleToUser, false);
        } else {
            waitingShowToUser = isVisibleToUser;
        }
    }
}
