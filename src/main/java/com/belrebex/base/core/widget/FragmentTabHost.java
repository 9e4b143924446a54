package com.belrebex.base.core.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

/**
 * The tab host of the main and meeting-room screens: a tab per fragment, switched by tag. The fragment of the tab
 * left is hidden, not detached, so that it keeps its views for the callers that reach into it after a switch.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final Map<String, Class<?>> classes = new HashMap<>();
    private final Map<String, Bundle> arguments = new HashMap<>();
    private final Map<String, Fragment> fragments = new HashMap<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private Fragment currentFragment;

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        tabSpec.setContent(tag -> new View(context));
        classes.put(tabSpec.getTag(), fragmentClass);
        arguments.put(tabSpec.getTag(), args);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) transaction.hide(currentFragment);
        // a fragment the manager restored with the screen is taken over
        currentFragment = fragments.containsKey(tag) ? fragments.get(tag) : fragmentManager.findFragmentByTag(tag);
        if (currentFragment == null) {
            currentFragment = Fragment.instantiate(context, classes.get(tag).getName(), arguments.get(tag));
            transaction.add(containerId, currentFragment, tag);
        } else {
            transaction.show(currentFragment);
        }
        fragments.put(tag, currentFragment);
        transaction.commit();
    }
}
