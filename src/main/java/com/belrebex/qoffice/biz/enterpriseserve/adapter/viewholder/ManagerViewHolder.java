/*
 * Renders a manager card with up to four data cells and a grid of app shortcuts from a MyCardVO.
 * Cell names and click targets are filled at once. The numbers are requested from
 * ServicePresenter.loadDataNums by data id and filled later in fillWorkNumbers, which shows "0"
 * where no number is returned. The grid's column count depends on the stored custom_font_size
 * preference.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.service.ServicePresenter;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.GeekTextView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.homepage.DataVo;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.AppLayoutAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ManagerViewHolder extends BaseViewHolder {

    @BindView(R.id.app_list)
    RecyclerView appList;
    @BindView(R.id.linear_data0)
    LinearLayout linearData0;
    @BindView(R.id.tv_name0)
    TextView tvName0;
    @BindView(R.id.tv_data0)
    GeekTextView tvData0;
    @BindView(R.id.linear_data1)
    LinearLayout linearData1;
    @BindView(R.id.tv_name1)
    TextView tvName1;
    @BindView(R.id.tv_data1)
    GeekTextView tvData1;
    @BindView(R.id.linear_data2)
    LinearLayout linearData2;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.tv_data2)
    GeekTextView tvData2;
    @BindView(R.id.linear_data3)
    LinearLayout linearData3;
    @BindView(R.id.tv_name3)
    TextView tvName3;
    @BindView(R.id.tv_data3)
    GeekTextView tvData3;
    @BindView(R.id.linear_data)
    LinearLayout linearData;

    private Context context;
    private ServicePresenter cardPresenter;

    public ManagerViewHolder(EnterpriseServiceFragment context, View itemView) {
        super(itemView);
        this.context = context.getContext();
        ButterKnife.bind(this, itemView);
        // With the default of 1 the grid has four columns; a size of 3 or more gives three
        // columns.
        int size = PreferenceUtils.getInstance().getIntOrDefault("custom_font_size", 1);
        appList.setLayoutManager(new NoScrollGridLayoutManager(this.context, size >= 3 ? 3 : 4));
        cardPresenter = new ServicePresenter(context);
    }

    @Override
    public void bindContent(MyCardVO cardVO) {
        showItem();

        ArrayList<DataVo> dataVos = cardVO.getDatas();
        if (CollectionUtils.isNotEmpty(dataVos)) {
            linearData.setVisibility(View.VISIBLE);
            // The three arrays are parallel: index i is the layout, name and number views of the
            // same cell.
            View[] dataLayouts = new View[]{linearData0, linearData1, linearData2, linearData3};
            TextView[] textString = new TextView[]{tvName0, tvName1, tvName2, tvName3};
            TextView[] textNum = new TextView[]{tvData0, tvData1, tvData2, tvData3};

            // Example: with two DataVos, cells 0 and 1 are shown and cells 2 and 3 are hidden.
            // With six DataVos only the first four are shown.
            for (int i = 0; i < dataLayouts.length; i++) {
                if (i < dataVos.size()) {
                    // Captured per cell; a click on a cell with an empty target does nothing.
                    String target = dataVos.get(i).getTarget();
                    dataLayouts[i].setVisibility(View.VISIBLE);
                    dataLayouts[i].setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View view) {
                            if (!TextUtils.isEmpty(target)) {
                                CommonRedirectActivity.launch(context, target);
                            }
                        }
                    });
                    textString[i].setText(dataVos.get(i).getName());
                } else {
                    dataLayouts[i].setVisibility(View.GONE);
                }
            }
            // Ids are collected for every DataVo, including those beyond the fourth, which have no
            // cell.
            ArrayList<Integer> dataIds = new ArrayList<>();
            for (DataVo dataVo : dataVos) {
                dataIds.add(dataVo.getDataId());
            }
            cardPresenter.loadDataNums(dataIds, workNums -> fillWorkNumbers(dataVos, textNum, workNums));
        } else {
            linearData.setVisibility(View.GONE);
        }

        List<AppInfoVo> apps = cardVO.getAppList();
        if (CollectionUtils.isEmpty(apps)) {
            appList.setVisibility(View.GONE);
        } else {
            appList.setVisibility(View.VISIBLE);
            AppLayoutAdapter appLayoutAdapter = new AppLayoutAdapter(context, R.layout
                    .fragment_service_appinfo_item, apps);
            appLayoutAdapter.setRequireLogin(false);
            appList.setAdapter(appLayoutAdapter);
        }
    }

    /**
     * Fills at most min(dataVos.size(), 4) number views. Example: ids [7, 9] with a map holding
     * only key 7 give cell 0 the number for 7 and cell 1 "0". An empty or null map sets every
     * filled cell to "0".
     */
    private static void fillWorkNumbers(ArrayList<DataVo> dataVos, TextView[] textNum, TreeMap<Integer, WorkNumText> workNums) {
        if (CollectionUtils.isMapEmpty(workNums)) {
            for (int i = 0; i < dataVos.size() && i < textNum.length; i++) {
                textNum[i].setText("0");
            }
        } else {
            for (int i = 0; i < dataVos.size() && i < textNum.length; i++) {
                if (workNums.containsKey(dataVos.get(i).getDataId())) {
                    textNum[i].setText(workNums.get(dataVos.get(i).getDataId()).getNum());
                } else {
                    textNum[i].setText("0");
                }
            }
        }
    }
}
