/*
 * Lists the signed-in account's member rows from the contacts database, one line per row, and
 * opens the card-sending screen for the line tapped. onCreate does all the work synchronously: it
 * reads the account id, builds a label for each row and keeps the rows in a parallel list, so a
 * list position indexes both.
 */
package com.belrebex.qoffice.biz.contacts.mycard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.persondetail.activity.SendRolodexActivity;
import com.zendarel.account.AccountManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * My cards: the signed-in user's card in each organisation (organisation, department and
 * position as the contacts store them); a tap sends that card (SendRolodexActivity).
 */
public class NewMyCardActivity extends SwipeBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewMyCardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolodex3_activity_group);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.rolodex3_my_cards);
        findViewById(R.id.rolodex3_group_add).setVisibility(android.view.View.GONE);
        // An empty id skips the query and leaves the list empty; a non-numeric id makes
        // Long.parseLong throw.
        final String uid = AccountManager2.getInstance().getUserId();
        final List<UserVo> cards = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        List<UserVo> mine = TextUtils.isEmpty(uid) ? null
                : AppContext.getInstance().getContactsDbManager().getUserVosByUid(Long.parseLong(uid));
        if (mine != null) {
            for (UserVo vo : mine) {
                OrganizationVo org = AppContext.getInstance().getContactsDbManager().getOrganization(vo.orgId);
                // A missing organisation, or one without a name, starts the label empty.
                StringBuilder row = new StringBuilder(org == null || org.name == null ? "" : org.name);
                // Empty parts are skipped together with their separator: with department null and
                // title "Engineer" under "Org A", the label is "Org A · Engineer".
                for (String part : new String[]{vo.departName, vo.title}) {
                    if (!TextUtils.isEmpty(part)) {
                        row.append(" · ").append(part);
                    }
                }
                // cards and rows grow together, so adapter position n is card n.
                cards.add(vo);
                rows.add(row.toString());
            }
        }
        ListView list = findViewById(R.id.rolodex3_group_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Passes the tapped row's orgId together with the account id read above.
        list.setOnItemClickListener((parent, view, position, id) ->
                SendRolodexActivity.start(this, cards.get(position).orgId, uid));
    }
}
