/*
 * Screen that hosts the tag list. start() launches it, and onCreate inflates the layout, sets up
 * the back button and places a new TagListFragment, created with true, into content_layout.
 */
package com.belrebex.qoffice.biz.tag.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

public class TagListActivity extends SwipeBackActivity {

  private TagListFragment fragment;

  public static void start(Context context){
    Intent intent = new Intent(context, TagListActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tag_list);
    ButterKnife.bind(this);
    initBackButton();
    // A new fragment is created and swapped in on every onCreate, including re-creation, replacing
    // any fragment restored by the system.
    fragment = TagListFragment.newInstance(true);
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.content_layout, fragment);
    // commitAllowingStateLoss lets the transaction go ahead even after state has been saved, at
    // the cost that the change may not survive a restore.
    transaction.commitAllowingStateLoss();
  }
}
