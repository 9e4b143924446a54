/*
 * Builds a vertical list of label and value rows describing a person's own contact and work
 * details from the UserVo records in users. onCreateView creates the container and calls
 * addContactItems, which writes person-level rows and then hands off to addWorkItems for one block
 * per record. Rows made by createContactItem open CustomFieldActivity on tap; at tap time they
 * look the row's key up in systemFields or customFields to pass a custom id and an edit flag.
 * Every row copies its value on long press. addContactItems does nothing until onCreateView has
 * stored the inflater and container.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.call.ContactUtils;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.haxc.R;
import com.belrebex.protocol.entsrv.CustomUpdateDo;
import com.belrebex.qoffice.biz.contacts.CopyTextOnLongClickListener;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.persondetail.activity.CustomFieldActivity;
import com.belrebex.qoffice.biz.persondetail.activity.MySelfDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyselfFragment extends BaseFragment implements AppBaseActivity.ActivityResultListener {

    /**
     * Records that fill the rows. When null or empty, the view holds only the trailing spacer, and
     * the host's right-side control is left untouched.
     */
    private List<UserVo> users;

    /**
     * Stored in onCreateView so the row builders can inflate and attach rows without parameters.
     */
    private LayoutInflater inflater;
    /**
     * A new vertical LinearLayout created in onCreateView. It is the whole view the fragment
     * returns, not the parent container passed to onCreateView.
     */
    private LinearLayout container;
    /**
     * Overwritten with each non-null record's orgId as addWorkItems walks users, so after a build
     * it holds the last record's value. The department fallback reads it.
     */
    private long orgId;
    /**
     * Field descriptors for built-in rows, keyed by display name. The tap handler reads them to
     * pass a custom id and an edit permission.
     */
    private Map<String, CustomUpdateDo> systemFields = new LinkedHashMap<>();
    /**
     * Descriptors for custom rows. LinkedHashMap keeps insertion order, and addWorkItems iterates
     * values() in that order, so it sets the order in which custom rows appear.
     */
    private Map<String, CustomUpdateDo> customFields = new LinkedHashMap<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        this.container = new LinearLayout(getActivity());
        this.container.setOrientation(LinearLayout.VERTICAL);

        // All rows are attached before the spacer below, so the spacer always ends the list.
        addContactItems();

        this.container.addView(
                ContactUtils.createSpacerView(getActivity(), DensityUtils.dipToPx(getActivity(), 10)));
        // Only the first record's organization is checked. The right-side control is visible only
        // when that organization exists and its industryType equals 1; a null lookup hides it.
        if (CollectionUtils.isNotEmpty(users) && getActivity() != null) {
            OrganizationVo organizationVo = AccountManager2.getInstance().getOrganization(users.get(0).orgId);
            ((MySelfDetailActivity) getActivity()).setRightVisible(organizationVo != null && organizationVo.industryType == 1);
        }
        return this.container;
    }

    /**
     * Inflates one row with the key and value and shows its link icon. isCustom chooses which map
     * the tap handler consults. A tap always opens CustomFieldActivity with the record's orgId,
     * departmentId, the key and the shown value.
     */
    private View createContactItem(LayoutInflater inflater, String key, String value, UserVo uservo, boolean isCustom) {
        View item = inflater.inflate(R.layout.myself_item, null);
        TextView keyTextView = item.findViewById(R.id.tv_phone);
        TextView valueTextView = item.findViewById(R.id.phone_number);
        keyTextView.setText(key);
        valueTextView.setText(value);

        View linkIcon = item.findViewById(com.belrebex.base.R.id.icon);
        linkIcon.setVisibility(View.VISIBLE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The descriptor is read when the row is tapped, not when it is built, so entries
                // put into the maps after the list is drawn still take effect.
                CustomUpdateDo customUpdateDo = null;

                if (isCustom) {
                    customUpdateDo = customFields.get(key);
                } else {
                    // The fixed-phone row is looked up under a fixed literal key instead of its
                    // resource string, so this lookup does not depend on the resource text. Every
                    // other key is looked up exactly as displayed.
                    if (!TextUtils.isEmpty(key) && key.equals(getString(com.belrebex.base.R.string.fixed_phone))) {
                        customUpdateDo = systemFields.get("固话");
                    } else {
                        customUpdateDo = systemFields.get(key);
                    }
                }

                // With no matching descriptor, the editor is opened with custom id 0 and
                // modification set to false.
                if (customUpdateDo == null) {
                    CustomFieldActivity.start(getActivity(), uservo.orgId, uservo.departmentId, key,
                            value, 0, false);
                } else {
                    CustomFieldActivity.start(getActivity(), uservo.orgId, uservo.departmentId, key,
                            value, customUpdateDo.getCustomId(), customUpdateDo.getCanModify());
                }
            }
        });
        item.setOnLongClickListener(new CopyTextOnLongClickListener(valueTextView, getActivity()));

        return item;
    }

    /**
     * Writes the person-level rows across all records: the first non-empty name, then each
     * distinct virtual phone in record order, then each distinct home phone, then the work blocks.
     * One set is shared by both phone kinds, so a home phone equal to an earlier virtual phone is
     * dropped too. Example: records with virtual phones A and A and home phone B give one A row,
     * then one B row.
     */
    private void addContactItems() {
        // Called before onCreateView, there is nothing to inflate with or attach to, so it returns
        // without building anything.
        if (inflater == null || container == null) {
            return;
        }
        Set<String> set = new HashSet<>();
        List<View> additionalInfo = new ArrayList<>();
        if (users != null && users.size() > 0) {
            // Limits the name row to one, taken from the first record whose name is non-empty.
            boolean nameAdd = false;
            for (int index = 0; index < users.size(); index++) {
                UserVo userInfo = users.get(index);
                if (userInfo == null) {
                    continue;
                }
                if (!StringHelper.isNullOrEmptyString(userInfo.name) && !nameAdd) {
                    View item =
                            createContactItem(inflater, getString(com.belrebex.base.R.string.name), userInfo.name, userInfo, false);
                    container.addView(item);

                    nameAdd = true;
                }

                // Virtual phone rows are built inline rather than through createContactItem, so
                // they have no tap action, only copy on long press.
                if (!StringHelper.isNullOrEmptyString(userInfo.virtualCellPhone)
                        && !set.contains(userInfo.virtualCellPhone)) {
                    set.add(userInfo.virtualCellPhone);
                    View item = inflater.inflate(R.layout.myself_item, null);
                    TextView keyTextView = item.findViewById(R.id.tv_phone);
                    TextView valueTextView = item.findViewById(R.id.phone_number);
                    keyTextView.setText(getString(com.belrebex.base.R.string.virture_phone));
                    valueTextView.setText(userInfo.virtualCellPhone);
                    item.setOnLongClickListener(new CopyTextOnLongClickListener(valueTextView, getActivity()));
                    container.addView(item);
                    View divider = item.findViewById(R.id.divider);
                    divider.setVisibility(View.VISIBLE);
                }

                // Home phone rows are buffered in additionalInfo instead of being attached at
                // once. As a result, they all follow every virtual phone row, whatever order the
                // records come in.
                if (!StringHelper.isNullOrEmptyString(userInfo.homePhone)
                        && !set.contains(userInfo.homePhone)) {
                    set.add(userInfo.homePhone);
                    View item = inflater.inflate(R.layout.myself_item, null);
                    TextView keyTextView = item.findViewById(R.id.tv_phone);
                    TextView valueTextView = item.findViewById(R.id.phone_number);
                    keyTextView.setText(getString(com.belrebex.base.R.string.work_mobile2));
                    valueTextView.setText(userInfo.homePhone);
                    item.setOnLongClickListener(new CopyTextOnLongClickListener(valueTextView, getActivity()));
                    View divider = item.findViewById(R.id.divider);
                    divider.setVisibility(View.VISIBLE);
                    additionalInfo.add(item);
                }
            }
            if (CollectionUtils.isNotEmpty(additionalInfo)) {
                for (View view : additionalInfo) {
                    container.addView(view);
                }
            }
            // Work blocks always come after all person-level rows. This point is reached only when
            // users is non-empty, which addWorkItems relies on when it reads users.size().
            addWorkItems(inflater);
        }
    }

    /**
     * For each non-null record with any work field set, adds a spacer and a block. The block holds
     * the department or organization name, the title, email, fixed phone and short number, then
     * second fixed phone, second short number and fax when present, then custom rows. A record
     * whose checked fields are all empty is skipped with no spacer.
     */
    private void addWorkItems(LayoutInflater inflater) {

        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) == null) {
                continue;
            }
            // Assigned before the emptiness check, so orgId also moves on to records that are then
            // skipped.
            orgId = users.get(i).orgId;
            UserVo userInfo = users.get(i);
            if (TextUtils.isEmpty(userInfo.departName)
                    && TextUtils.isEmpty(userInfo.title)
                    && TextUtils.isEmpty(userInfo.workPhone)
                    && TextUtils.isEmpty(userInfo.workPhone2)
                    && TextUtils.isEmpty(userInfo.shortNum)
                    && TextUtils.isEmpty(userInfo.shortNum2)
                    && TextUtils.isEmpty(userInfo.fax)
                    && TextUtils.isEmpty(userInfo.email)
                    && TextUtils.isEmpty(userInfo.customField)
                    ) {

                continue;
            } else {
                container.addView(
                        ContactUtils.createSpacerView(getActivity(), DensityUtils.dipToPx(getActivity(), 10)));
            }


            // True when a department name exists or departmentId is 0. In the 0 case with no name,
            // the organization name from AccountManager2 is shown instead. Example: an empty
            // departName with departmentId 0 shows the organization name; an empty departName with
            // departmentId 5 shows no department row.
            boolean empty = !TextUtils.isEmpty(userInfo.departName) || userInfo.departmentId == 0;
            boolean departmentTitle = !TextUtils.isEmpty(userInfo.title);
            // Tracks whether a row already precedes in this block, so the block's first row gets
            // no divider line. The title row gets one only after a department row, and email only
            // after either of them.
            boolean divider = false;

            if (empty) {
                String departmentName =
                        !TextUtils.isEmpty(userInfo.departName) ? userInfo.departName
                                : AccountManager2.getInstance().getOrgName(orgId);
                View item = inflater.inflate(R.layout.myself_item, null);
                TextView keyTextView = item.findViewById(R.id.tv_phone);
                TextView valueTextView = item.findViewById(R.id.phone_number);
                keyTextView.setText(getString(com.belrebex.base.R.string.department));
                valueTextView.setText(departmentName);
                item.setOnLongClickListener(new CopyTextOnLongClickListener(valueTextView, getActivity()));
                container.addView(item);
                divider = true;
            }

            if (departmentTitle) {
                View item = inflater.inflate(R.layout.myself_item, null);
                TextView keyTextView = item.findViewById(R.id.tv_phone);
                TextView valueTextView = item.findViewById(R.id.phone_number);
                keyTextView.setText(getString(com.belrebex.base.R.string.department_title));
                valueTextView.setText(userInfo.title);
                item.setOnLongClickListener(new CopyTextOnLongClickListener(valueTextView, getActivity()));
                container.addView(item);
                if (divider) {
                    View dividerLine = item.findViewById(R.id.divider);
                    dividerLine.setVisibility(View.VISIBLE);
                }
                divider = true;
            }

            // Email, fixed phone and short number rows are added even when their values are empty.
            // They stay tappable and open CustomFieldActivity with an empty value.
            View surf = createContactItem(inflater, getString(com.belrebex.base.R.string.mail_box),
                    userInfo.email, userInfo, false);
            container.addView(surf);
            if (divider) {
                View dividerLine = surf.findViewById(R.id.divider);
                dividerLine.setVisibility(View.VISIBLE);
            }

            View phoneSurf = createContactItem(inflater, getString(com.belrebex.base.R.string.fixed_phone),
                    userInfo.workPhone, userInfo, false);
            container.addView(phoneSurf);
            // From the fixed phone onward, each row shows its divider unconditionally, because at
            // least the email row always precedes it.
            View dividerFixedPhone = phoneSurf.findViewById(R.id.divider);
            dividerFixedPhone.setVisibility(View.VISIBLE);

            View shortSurf = createContactItem(inflater, getString(com.belrebex.base.R.string.short_num),
                    userInfo.shortNum, userInfo, false);
            container.addView(shortSurf);
            View dividerShortNum = shortSurf.findViewById(R.id.divider);
            dividerShortNum.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(userInfo.workPhone2)) {
                View item = inflater.inflate(R.layout.myself_item, null);
                TextView keyTextView = item.findViewById(R.id.tv_phone);
                TextView valueTextView = item.findViewById(R.id.phone_number);
                keyTextView.setText(getString(com.belrebex.base.R.string.fixed_phone2));
                valueTextView.setText(userInfo.workPhone2);
                item.setOnLongClickListener(new CopyTextOnLongClickListener(valueTextView, getActivity()));
                container.addView(item);
                View dividerLine = item.findViewById(R.id.divider);
                dividerLine.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(userInfo.shortNum2)) {
                View item = inflater.inflate(R.layout.myself_item, null);
                TextView keyTextView = item.findViewById(R.id.tv_phone);
                TextView valueTextView = item.findViewById(R.id.phone_number);
                keyTextView.setText(getString(com.belrebex.base.R.string.short_num2));
                valueTextView.setText(userInfo.shortNum2);
                item.setOnLongClickListener(new CopyTextOnLongClickListener(valueTextView, getActivity()));
                container.addView(item);
                View dividerLine = item.findViewById(R.id.divider);
                dividerLine.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(userInfo.fax)) {
                View item = inflater.inflate(R.layout.myself_item, null);
                TextView keyTextView = item.findViewById(R.id.tv_phone);
                TextView valueTextView = item.findViewById(R.id.phone_number);
                keyTextView.setText(getString(com.belrebex.base.R.string.fax));
                valueTextView.setText(userInfo.fax);
                item.setOnLongClickListener(new CopyTextOnLongClickListener(valueTextView, getActivity()));
                container.addView(item);
                View dividerLine = item.findViewById(R.id.divider);
                dividerLine.setVisibility(View.VISIBLE);
            }

            // A malformed customField JSON or any failure while building custom rows is caught and
            // printed. Rows already attached stay, and the loop goes on to the next record.
            try {
                Map<String, String> customFieldMap = null;
                // Custom rows depend on customFields having entries, not on the record's own JSON.
                // With no JSON, each qualifying descriptor still gets a row with an empty value.
                if (CollectionUtils.isNotEmpty(customFields)) {
                    if (!StringHelper.isNullOrEmptyString(userInfo.customField)) {
                        // customField is read as a JSON object mapping names to string values. For
                        // example, {"Hobby":"Chess"} gives the descriptor named Hobby a row
                        // showing Chess.
                        customFieldMap = new Gson().fromJson(userInfo.customField,
                                new TypeToken<LinkedHashMap<String, String>>() {
                                }.getType());
                    }

                    for (CustomUpdateDo customUpdateDo : customFields.values()) {
                        // Only descriptors whose customId is 0 or below get a row here; those with
                        // positive ids are passed over.
                        if (customUpdateDo.getCustomId() <= 0) {
                            String cusName = customUpdateDo.getCustomName();
                            String cusValue = "";
                            if (customFieldMap != null) {
                                cusValue = customFieldMap.get(cusName);
                            }
                            // isCustom is true, so a tap looks the name up in customFields. The
                            // value passes through escapeString before it is shown.
                            View cusView = createContactItem(inflater, cusName, ContactUtils.escapeString(cusValue), userInfo, true);
                            container.addView(cusView);
                            View dividerLine = cusView.findViewById(R.id.divider);
                            dividerLine.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
