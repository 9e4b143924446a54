package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexContent;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Entering a card by hand: name, mobile (needed), phone, email, company, department and position,
 * saved as a new card of the group (RolodexService.saveCard; the card holder hears of it by its
 * EventRolodex).
 */
public class ActCardEditActivity extends SwipeBackActivity {

    public static void start(Activity activity, long groupId, long orgId, int cardType) {
        Intent intent = new Intent(activity, ActCardEditActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("orgId", orgId);
        intent.putExtra("cardType", cardType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolodex3_activity_card_edit);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.rolodex3_new_card);
        findViewById(R.id.rolodex3_edit_save).setOnClickListener(v -> save());
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void save() {
        if (TextUtils.isEmpty(text(R.id.rolodex3_edit_mobile))) {
            ToastUtils.show(this, getString(R.string.rolodex_edit_no_phone));
            return;
        }
        JSONObject content = new JSONObject();
        try {
            content.put("name", text(R.id.rolodex3_edit_name));
            putIfAny(content, "personPhone", text(R.id.rolodex3_edit_mobile));
            putIfAny(content, "workPhone", text(R.id.rolodex3_edit_phone));
            putIfAny(content, "officeEmail", text(R.id.rolodex3_edit_email));
            putIfAny(content, "org", text(R.id.rolodex3_edit_company));
            putIfAny(content, "department", text(R.id.rolodex3_edit_department));
            putIfAny(content, "title", text(R.id.rolodex3_edit_title));
        } catch (JSONException e) {
            return;
        }
        long groupId = getIntent().getLongExtra("groupId", 0);
        long orgId = getIntent().getLongExtra("orgId", 0);
        int cardType = getIntent().getIntExtra("cardType", 0);
        showProgressDialog();
        disposables.add((Disposable) RepoProvider.getInstance().getAccountRepo()
                .saveCard(UUID.randomUUID().toString(), orgId, groupId == -1 ? 0 : groupId, "",
                        new RolodexContent(content.toString()), cardType)
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object card) {
                        hideProgressDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ToastUtils.show(ActCardEditActivity.this, getString(com.belrebex.base.R.string.save_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private static void putIfAny(JSONObject content, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            content.put(key, value);
        }
    }
}
