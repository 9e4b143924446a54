/*
 * Hosts a widget list for one page id, opened through start, which passes the id as an Intent
 * extra. onCreate asks for external storage read access and falls back to a default id when none
 * is given. It then builds the list, requests its data and adds it to the container. The
 * activity's resume, pause and destroy callbacks are forwarded to the list, and the back view
 * finishes the activity.
 */
package com.belrebex.migu.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zendarel.video.components.widgets.MGSVWidgetsList;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

public class MGSVActivity extends SwipeBackActivity {
    private FrameLayout programContainer;
    /**
     * Used when the Intent carries no page id or an empty one.
     */
    private String defaultPageId = "51f92580d3fb489b875f8540fadd2fab";
    private MGSVWidgetsList widgetsList;

    public static void start(Context context, String mgsvPageId) {
        Intent intent = new Intent(context, MGSVActivity.class);
        intent.putExtra("page_id", mgsvPageId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mgsv_test);

        // The request is made only when the system says no rationale is due. That covers the first
        // ask and the case where the user chose not to be asked again. After an earlier plain
        // denial, no request is made.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // No explanation needed, we can request the permission.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Request code 1 is the case handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }

        String paramPageId = getIntent().getStringExtra("page_id");
        if (TextUtils.isEmpty(paramPageId)) {
            paramPageId = defaultPageId;
        }

        programContainer = (FrameLayout) findViewById(R.id.program_list);
        widgetsList = new MGSVWidgetsList(this, MGSVWidgetsList.MGSVListType.MGSV_LIST_NORMAL, true);

        widgetsList.requestWidgetsData(paramPageId);
        widgetsList.setUserVisibleHint(true);
        programContainer.addView(widgetsList);

        findViewById(R.id.back).setOnClickListener(this::onBackClick);
    }



    private void onBackClick(View v){

        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // widgetsList is null until onCreate builds it, so each forwarded call is guarded.
        if (widgetsList != null) {
            widgetsList.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (widgetsList != null) {
            widgetsList.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (widgetsList != null) {
            widgetsList.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
        }
    }
}
