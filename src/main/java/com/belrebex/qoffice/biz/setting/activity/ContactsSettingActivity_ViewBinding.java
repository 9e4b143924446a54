/*
 * Wires a contacts settings screen to its layout. The constructor finds each required view under
 * the given root, stores it in the activity's fields, and attaches click handlers that call the
 * activity's action methods. The five clickable views are kept in this object so that unbind can
 * later detach their listeners. Construction must run on the UI thread after the layout is
 * inflated. unbind may be called only once; afterwards both the activity's view fields and these
 * references are null.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;

public class ContactsSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it so that a second unbind call can be detected.
   */
  private ContactsSettingActivity target;

  /**
   * Each click view is kept only so that unbind can remove the listener it was given.
   */
  private View viewUpgradeContacts;

  private View viewContactsDisplay;

  private View viewContactsSort;

  private View viewContactsCloud;

  private View viewBackupMobilePhone;

  @UiThread
  public ContactsSettingActivity_ViewBinding(final ContactsSettingActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, or a typed lookup finds a view of another class, the
    // lookup reports this quoted description. A layout change therefore fails here at bind time
    // rather than later.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvContactsUpgradeTime, "field 'tvTime'", TextView.class);
    target.btnAutoUpgrade = Utils.findRequiredViewAsType(source, R.id.switch_btn_contacts_auto, "field 'btnAutoUpgrade'", SwitchButton.class);
    target.btnWifi = Utils.findRequiredViewAsType(source, R.id.switch_btn_contacts_wifi, "field 'btnWifi'", SwitchButton.class);
    target.tvContactsDisplay = Utils.findRequiredViewAsType(source, R.id.tvContactsDisplay, "field 'tvContactsDisplay'", TextView.class);
    target.tvContactsSort = Utils.findRequiredViewAsType(source, R.id.tvContactsSort, "field 'tvContactsSort'", TextView.class);
    target.redDotView = Utils.findRequiredView(source, R.id.contacts_red_dot, "field 'redDotView'");
    target.pdLoading = Utils.findRequiredView(source, R.id.pb_loading, "field 'pdLoading'");
    target.backupArrow = Utils.findRequiredView(source, R.id.backup_progress_arrow, "field 'backupArrow'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.backup_loading, "field 'progressBar'", ProgressBar.class);
    target.mBackTimeView = Utils.findRequiredViewAsType(source, R.id.contact_back_time, "field 'mBackTimeView'", TextView.class);
    // The same local variable serves every clickable view, and each view is copied into its own
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.setting_upgrade_contacts, "method 'upgradeContacts'");
    viewUpgradeContacts = view;
    // The debouncing listener filters rapid repeated taps, so a quick double tap on a row calls
    // the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upgradeContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_contacts_display, "method 'goContactsDisplaySetting'");
    viewContactsDisplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goContactsDisplaySetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_contacts_sort, "method 'goContactsSortSetting'");
    viewContactsSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goContactsSortSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_contacts_cloud, "method 'goContactCloudSetting'");
    viewContactsCloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goContactCloudSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_backup_mobile_phone, "method 'goBackupContactSetting'");
    viewBackupMobilePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBackupContactSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local, fails if it was already cleared, then clears the field, so
    // only the first unbind call goes through.
    ContactsSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.btnAutoUpgrade = null;
    target.btnWifi = null;
    target.tvContactsDisplay = null;
    target.tvContactsSort = null;
    target.redDotView = null;
    target.pdLoading = null;
    target.backupArrow = null;
    target.progressBar = null;
    target.mBackTimeView = null;

    // The listeners are removed because each one holds the activity; left on the views, they would
    // keep the activity reachable through them.
    viewUpgradeContacts.setOnClickListener(null);
    viewUpgradeContacts = null;
    viewContactsDisplay.setOnClickListener(null);
    viewContactsDisplay = null;
    viewContactsSort.setOnClickListener(null);
    viewContactsSort = null;
    viewContactsCloud.setOnClickListener(null);
    viewContactsCloud = null;
    viewBackupMobilePhone.setOnClickListener(null);
    viewBackupMobilePhone = null;
  }
}
