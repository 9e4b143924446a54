package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * Searches the members passed and answers the ones picked.
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows the number of members on the workbench's plain item layout.
 */
public class CommonSearchActivity extends SwipeBackActivity {
    public static void startForResult(Activity activity, List<PinyinMemberAble> members, List<PinyinMemberAble> selected, int requestCode) {
        Intent intent = new Intent(activity, CommonSearchActivity.class);
        intent.putExtra("members", new ArrayList<>(members));
        if (selected != null) {
            intent.putExtra("selected", new ArrayList<>(selected));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_common_search);
        ((TextView) findViewById(R.id.content_tv)).setText(String.valueOf(((List<?>) getIntent().getSerializableExtra("members")).size()));
    }
}
