/*
 * Keeps tab presenters in the order they were added, with a tag lookup kept beside them.
 * addPresenter is the only way in and writes both collections, so a position from the list and a
 * tag from the map always name the same presenter.
 */
package com.chinamobile.mcloud.common.base.tabpresenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

class PresenterList {
    private HashMap<String, ITabPresenter> presenterMap = new HashMap<>();
    private ArrayList<ITabPresenter> presenters = new ArrayList<>();

    @Nullable
    ITabPresenter getPresenterByTag(String tag) {
        return presenterMap.get(tag);
    }

    @Nullable
    ITabPresenter getPresenter(int position) {
        if (presenters.size() > position) {
            return presenters.get(position);
        }
        return null;
    }

    int size() {
        return presenters.size();
    }

    int indexOf(ITabPresenter presenter) {
        return presenters.indexOf(presenter);
    }

    /**
     * All three checks run before either collection changes, so a rejected call leaves the map and
     * the list in step. An empty tag is reported before a duplicate tag or a null presenter.
     */
    void addPresenter(@NonNull String tag, @NonNull ITabPresenter presenter) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("empty tag");
        }
        if (presenterMap.containsKey(tag)) {
            throw new IllegalArgumentException("duplicate tag");
        }
        if (presenter == null) {
            throw new IllegalArgumentException("presenter is null");
        }
        presenterMap.put(tag, presenter);
        presenters.add(presenter);
    }
}
