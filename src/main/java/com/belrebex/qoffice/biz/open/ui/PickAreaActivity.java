/*
 * Lets the user drill down an area tree and returns the chosen leaf to the caller. The tree
 * arrives as a JSON string loaded off the main thread, and the districts of its first top-level
 * entry form the first list. Opening an area pushes the list being left onto parentStack and its
 * name onto selectedNames. Back pops both, and closes the screen once only the root list remains.
 * Picking a leaf returns its "name,code" together with a hyphen-joined path label and the code,
 * under several extra keys.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.zendarel.area.AreaDataManager;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.open.adapter.AreaAdapter;
import com.belrebex.qoffice.biz.open.model.AreaModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class PickAreaActivity extends SwipeBackActivity implements AreaAdapter.AreaSelectListener {

    @BindView(R.id.rv_area)
    RecyclerView mRecyclerView;

    /**
     * Holds the lists to return to. The loaded root list is pushed first, so a size of 1 means the
     * first level is showing.
     */
    private Stack<List<AreaModel>> parentStack = new Stack<>();
    private List<AreaModel> districts;
    private AreaAdapter adapter;
    /**
     * Names of the areas opened so far, one per level, kept in step with parentStack so that back
     * can drop the last one.
     */
    private List<String> selectedNames = new ArrayList<>();

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PickAreaActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.adjust( this );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_area);
        ButterKnife.bind(this);
        loadAreas();
    }

    private void loadAreas() {
        showProgressDialog();
        disposables.add(
                AreaDataManager.getInstance().getAreaData()
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(this::onAreasLoaded, this::onLoadError)
        );
    }

    private void onAreasLoaded(String areasStr) throws Exception {
        hideProgressDialog();
        // A single object is wrapped into an array so it parses as a list
        if(areasStr.startsWith("{")) {
            StringBuilder builder = new StringBuilder(areasStr);
            builder.insert(0, "[");
            builder.insert(builder.length(), "]");
            areasStr = builder.toString();
        }
        Type type = new TypeToken<List<AreaModel>>(){}.getType();
        List<AreaModel> areaList = (List<AreaModel>) JsonUtils.fromJson(areasStr, type);
        parentStack.push(areaList);
        if(areaList != null) {
            // Only the first top-level area is used, and its districts become the first visible
            // level. If parsing yields null, districts stays null and the adapter shows no rows.
            districts = areaList.get(0).getDistricts();
        }
        showAreaList();
    }

    private void onLoadError(Throwable e) throws Exception {
        hideProgressDialog();
        ErrorHandler.handle(e, this::showError);
    }

    private void showError(Integer code, String errMsg) {
        ToastUtils.show(this, errMsg);
    }

    private void showAreaList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreaAdapter(districts, this);
        mRecyclerView.setAdapter(adapter);
        adapter.setSelectListener(this);
    }

    @OnClick(R.id.back)
    public void back() {
        // At the first level, back leaves the screen without setting a result.
        if(parentStack.size() <= 1) {
            finish();
        } else {
            districts = parentStack.pop();
            adapter.setAreas(districts);
            if (!selectedNames.isEmpty()) {
                selectedNames.remove(selectedNames.size() - 1);
            }
        }
    }

    @Override
    public void selected(String info) {
        Intent result = new Intent();
        result.putExtra("areaInfo", info);
        String[] arr = info.split(",");
        // The path label starts with a fixed top-level name, then each opened area, then the leaf.
        // Opening B and then picking leaf C gives that name followed by "-B-C".
        String h5AreaInfo = "广西壮族自治区";
        for (int i = 0; i < selectedNames.size(); i++) {
            h5AreaInfo += "-" + selectedNames.get(i);
        }
        String areaCode = "";
        // When info has no comma, no leaf name is appended and the code stays empty.
        if (arr.length > 1) {
            h5AreaInfo += "-" + arr[0];
            areaCode = arr[1];
        }
        HashMap<String, String> areaMap = new HashMap<>();
        areaMap.put("text", h5AreaInfo);
        areaMap.put("value", areaCode);
        // The same choice goes out three ways: a map of text and value, the plain label, and the
        // code alone. CreateTeamActivity reads only "areaInfo".
        result.putExtra("h5AreaInfo", areaMap);
        result.putExtra("areaString", h5AreaInfo);
        result.putExtra("areaCode", areaCode);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void showNext(List<AreaModel> parent, List<AreaModel> next, String name) {
        // The list being left is saved so that back can restore it.
        parentStack.push(parent);
        districts = next;
        adapter.setAreas(districts);
        selectedNames.add(name);
    }
}
