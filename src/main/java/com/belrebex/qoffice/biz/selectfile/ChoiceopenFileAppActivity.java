/*
 * Offers each activity on the device that can take a view or a send intent for one local file, and
 * hands the file to the one tapped. onCreate queries the package manager for both actions through
 * intentFor, wraps each match with its action in an OpenFileVo, sorts them by OpenFileVo's own
 * order and shows their labels. A tap rebuilds the same intent, now aimed at that one activity.
 * The fields apps, fileUri and mimeType are set once in onCreate and then shared by the query, the
 * click handler and intentFor.
 */
package com.belrebex.qoffice.biz.selectfile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.selectfile.model.OpenFileVo;
import com.zendarel.utils.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick another app for a local file: the apps that can view it come first (then those it
 * can be sent to, WeChat and QQ ahead of the others, as OpenFileVo orders them); the picked one gets it.
 */
public class ChoiceopenFileAppActivity extends SwipeBackActivity {
    /**
     * Holds the apps in display order after the sort. The labels are built from this list after
     * sorting, so row n of the list is apps.get(n).
     */
    private final List<OpenFileVo> apps = new ArrayList<>();
    private Uri fileUri;
    private String mimeType;

    /**
     * The path must be non-null, because onCreate builds a File from it without a check.
     */
    public static void start(Activity activity, String filePath) {
        Intent intent = new Intent(activity, ChoiceopenFileAppActivity.class);
        intent.putExtra("filePath", filePath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_open_file_app);
        initBackButton();
        ((TitleTopBar) findViewById(R.id.title_bar)).setTitle(com.belrebex.base.R.string.other_app_open);
        String filePath = getIntent().getStringExtra("filePath");
        fileUri = Uri.fromFile(new File(filePath));
        mimeType = FileHelper.getMimeType(filePath);
        PackageManager pm = getPackageManager();
        // An app that handles both actions is listed twice, once with each action, and a tap sends
        // it the action it was found for.
        for (String action : new String[]{Intent.ACTION_VIEW, Intent.ACTION_SEND}) {
            // The target is null here because the query needs an implicit intent, which matches
            // any activity that accepts this data and type.
            for (ResolveInfo info : pm.queryIntentActivities(intentFor(action, null), 0)) {
                apps.add(new OpenFileVo(info, action, info.activityInfo.packageName));
            }
        }
        Collections.sort(apps);
        List<String> labels = new ArrayList<>();
        for (OpenFileVo app : apps) {
            labels.add(String.valueOf(app.resolveInfo.loadLabel(pm)));
        }
        ListView list = findViewById(R.id.app_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            OpenFileVo app = apps.get(position);
            // The explicit intent reaches only the chosen activity, and the read flag lets it open
            // the file through the granted URI. finish closes the chooser once the file is handed
            // off.
            startActivity(intentFor(app.action, app.resolveInfo.activityInfo).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            finish();
        });
        ((TextView) findViewById(R.id.app_empty)).setVisibility(apps.isEmpty() ? TextView.VISIBLE : TextView.GONE);
    }

    private Intent intentFor(String action, android.content.pm.ActivityInfo target) {
        Intent intent = new Intent(action);
        if (Intent.ACTION_SEND.equals(action)) {
            // For send, the file travels in EXTRA_STREAM and only the type is set, as receivers of
            // ACTION_SEND expect.
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        } else {
            // setDataAndType sets both values at once, because setData and setType called
            // separately would each clear the other.
            intent.setDataAndType(fileUri, mimeType);
        }
        if (target != null) {
            intent.setClassName(target.packageName, target.name);
        }
        return intent;
    }
}
