/*
 * A notice screen that leads into picking a short number. onCreate looks up the virtual cell phone
 * user in the contacts database. Without that user the action button is hidden and only the layout
 * is shown. With it, the first visit stores a preference flag and shows the first-time title and
 * description, and later visits go straight to SelectPersonActivity. Any result from that picker
 * closes this screen.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

/**
 * Description: 选择短号和之前的提示页
 */
public class ShortNumActivity extends AppBaseActivity {
    @BindView(R.id.title_bar)
    TitleTopBar titleBar;
    @BindView(R.id.num_title)
    TextView    numTitle;
    @BindView(R.id.desc)
    TextView    desc;
    @BindView(R.id.desc2)
    TextView    desc2;
    @BindView(R.id.btn_short_num)
    Button      btnShortNum;
    /**
     * Holds the virtual cell phone user from the contacts database. Its only role is to choose the
     * branch in onCreate.
     */
    UserVo user;

    public static final void start(Context context) {
        Intent intent = new Intent(context, ShortNumActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setBackText(com.belrebex.base.R.string.icon_font_guanbi);
        initBackButton();
        user = AppContext.getInstance().getContactsDbManager().getVirtualCellPhoneUser();
        if (user == null) {
            btnShortNum.setVisibility(View.GONE);
        } else {
            // The flag is set on the first visit that finds a user, so the intro text shows once
            // and later visits skip to the picker.
            if (PreferenceUtils.getCache().getBoolean("shor_num_activity_show")) {
                onAddClick();
            } else {
                // The flag is written before the intro is shown, so leaving during the first visit
                // still counts as having seen it.
                PreferenceUtils.getCache().putBoolean2("shor_num_activity_show", true);
                desc2.setVisibility(View.GONE);
                numTitle.setText(getString(com.belrebex.base.R.string.short_num_title1));
                desc.setText(getString(com.belrebex.base.R.string.short_num_desc1));
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_num;
    }


    @OnClick(R.id.btn_short_num)
    public void onViewClicked() {
        onAddClick();
    }

    private void onAddClick() {
        // Opens the picker for the current organisation with fixed arguments and request code 111.
        SelectPersonActivity.startForOrgId(this, AccountManager2.getInstance().getCurrentOrgId(),
                24, 2048, 1, 63, 111);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes on every result, whatever the request or result code, so cancelling the picker
        // closes this screen as well.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected int getTitleBarColor(){
        return Color.parseColor("#CFAC71");
    }
}
