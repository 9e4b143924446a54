package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexContent;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.zendarel.rolodex.RolodexParser;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Entering a card by hand: name, mobile (needed), phone, email, company, department and position,
 * saved as a new card of the group (RolodexService.saveCard; the card holder hears of it by its
 * EventRolodex). Started for a stored card (startForEdit) it shows the card's first item of each
 * field and saves the changes into the card's content (RolodexService.updateCard).
 */
public class ActCardEditActivity extends SwipeBackActivity {

    public static void start(Activity activity, long groupId, long orgId, int cardType) {
        Intent intent = new Intent(activity, ActCardEditActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("orgId", orgId);
        intent.putExtra("cardType", cardType);
        activity.startActivity(intent);
    }

    public static void startForEdit(Activity activity, String cardId, int requestCode) {
        Intent intent = new Intent(activity, ActCardEditActivity.class);
        intent.putExtra("cardId", cardId);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The stored card being edited; null for a new card. */
    private RolodexInfoVo card;
    private JSONObject content = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolodex3_activity_card_edit);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.rolodex3_new_card);
        String cardId = getIntent().getStringExtra("cardId");
        if (cardId != null) {
            card = AppContext.getInstance().getRolodexManager().getRolodexVo(cardId);
        }
        if (card != null) {
            ((TextView) findViewById(R.id.title)).setText(R.string.rolodex3_edit_card);
            try {
                content = new JSONObject(card.getContent());
            } catch (Exception e) {
                content = new JSONObject();
            }
            ((EditText) findViewById(R.id.rolodex3_edit_name)).setText(content.optString("name"));
            show(R.id.rolodex3_edit_mobile, 1);
            show(R.id.rolodex3_edit_phone, 3);
            show(R.id.rolodex3_edit_email, 2);
            show(R.id.rolodex3_edit_company, 4);
            show(R.id.rolodex3_edit_department, 5);
            show(R.id.rolodex3_edit_title, 6);
        }
        findViewById(R.id.rolodex3_edit_save).setOnClickListener(v -> save());
    }

    /** Shows the card's first item of the kind (see RolodexParser) in the field. */
    private void show(int id, int kind) {
        List<RolodexItemVo> items = RolodexParser.parseItems(this, kind, content);
        if (!items.isEmpty()) {
            ((EditText) findViewById(id)).setText(items.get(0).getValue());
        }
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void save() {
        if (TextUtils.isEmpty(text(R.id.rolodex3_edit_mobile))) {
            ToastUtils.show(this, getString(R.string.rolodex_edit_no_phone));
            return;
        }
        try {
            content.put("name", text(R.id.rolodex3_edit_name));
            putFirst(1, "personPhone", text(R.id.rolodex3_edit_mobile));
            putFirst(3, "workPhone", text(R.id.rolodex3_edit_phone));
            putFirst(2, "officeEmail", text(R.id.rolodex3_edit_email));
            putFirst(4, "org", text(R.id.rolodex3_edit_company));
            putFirst(5, "department", text(R.id.rolodex3_edit_department));
            putFirst(6, "title", text(R.id.rolodex3_edit_title));
        } catch (JSONException e) {
            return;
        }
        if (card != null) {
            showProgressDialog();
            disposables.add((Disposable) RepoProvider.getInstance().getAccountRepo()
                    .updateCard(card, new RolodexContent(content.toString()))
                    .subscribeWith(finishing()));
            return;
        }
        long groupId = getIntent().getLongExtra("groupId", 0);
        long orgId = getIntent().getLongExtra("orgId", 0);
        int cardType = getIntent().getIntExtra("cardType", 0);
        showProgressDialog();
        disposables.add((Disposable) RepoProvider.getInstance().getAccountRepo()
                .saveCard(UUID.randomUUID().toString(), orgId, groupId == -1 ? 0 : groupId, "",
                        new RolodexContent(content.toString()), cardType)
                .subscribeWith(finishing()));
    }

    /** Closes the screen (answering RESULT_OK) once the card is saved; a failure is told. */
    private DisposableObserver<Object> finishing() {
        return new DisposableObserver<Object>() {
            @Override
            public void onNext(Object saved) {
                hideProgressDialog();
                setResult(RESULT_OK);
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
        };
    }

    /**
     * Puts the field as the first item of its kind: the card's item of that kind (under its key)
     * is replaced, or the value goes under key; an emptied field drops the item.
     */
    private void putFirst(int kind, String key, String value) throws JSONException {
        List<RolodexItemVo> items = RolodexParser.parseItems(this, kind, content);
        String itemKey = items.isEmpty() ? key : items.get(0).getKey();
        JSONArray values = content.optJSONArray(itemKey);
        if (values != null && values.length() > 0) {
            if (TextUtils.isEmpty(value)) {
                values.remove(0);
            } else {
                values.put(0, value);
            }
        } else if (TextUtils.isEmpty(value)) {
            content.remove(itemKey);
        } else {
            content.put(itemKey, value);
        }
    }
}
