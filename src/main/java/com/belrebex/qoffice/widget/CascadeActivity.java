package com.belrebex.qoffice.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.haxc.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A cascading choice a page asked for (province, city, county…): each level lists its entries; picking one with
 * entries under it goes a level down, picking a last one ends the choice. The result's "selected" holds the texts
 * picked, level by level; back goes a level up. The entries come in as JSON, the texts picked before as a list.
 */
public class CascadeActivity extends AppBaseActivity {
    public static final String EXTRA_SELECTED = "selected";
    private static final String EXTRA_DATA = "data";

    private final List<List<CascadeVo>> levels = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    public static void start(Activity activity, List<CascadeVo> data, List<String> selected, int requestCode) {
        Intent intent = new Intent(activity, CascadeActivity.class);
        intent.putExtra(EXTRA_DATA, DensityUtils.toJson(data));
        if (selected != null) {
            intent.putStringArrayListExtra(EXTRA_SELECTED, new ArrayList<>(selected));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cascade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CascadeVo> data = DensityUtils.fromJson(getIntent().getStringExtra(EXTRA_DATA),
                new TypeToken<List<CascadeVo>>() {
                });
        levels.add(data != null ? data : new ArrayList<CascadeVo>());
        pathView = findViewById(R.id.cascade_path);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.cascade_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(adapter.getItem(position)));
        findViewById(R.id.cascade_back).setOnClickListener(v -> onBackPressed());
        List<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (selected != null) {
            // opens at the level under the texts picked before, as far as they still lead
            for (String text : selected.subList(0, Math.max(0, selected.size() - 1))) {
                CascadeVo vo = CascadeVo.getCascadeVo(current(), text);
                if (vo == null || vo.getSubdata().isEmpty()) {
                    break;
                }
                picked.add(text);
                levels.add(vo.getSubdata());
            }
        }
        show();
    }

    private List<CascadeVo> current() {
        return levels.get(levels.size() - 1);
    }

    private void pick(String text) {
        CascadeVo vo = CascadeVo.getCascadeVo(current(), text);
        picked.add(text);
        if (vo != null && !vo.getSubdata().isEmpty()) {
            levels.add(vo.getSubdata());
            show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED, picked));
        finish();
    }

    private void show() {
        adapter.clear();
        adapter.addAll(CascadeVo.transformCascadeText(current()));
        pathView.setText(android.text.TextUtils.join(" / ", picked));
    }

    @Override
    public void onBackPressed() {
        if (levels.size() > 1) {
            levels.remove(levels.size() - 1);
            picked.remove(picked.size() - 1);
            show();
            return;
        }
        super.onBackPressed();
    }
}
