/*
 * Lists services in the department row layout, putting each service name in the name slot and its
 * sub-service count in the count slot.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.component.widget.adapter.ViewHolderHelper;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import java.util.List;

public class ServiceAdapter2 extends CommonAdapter<ServiceVO> {

    public ServiceAdapter2(Context context, List<ServiceVO> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates only for new rows; a recycled row has both texts overwritten below.
        if (view == null) {
            view = View.inflate(context, R.layout.department_item, null);
        }
        TextView nameTv = (TextView) ViewHolderHelper.get(view, R.id.tv_name);
        TextView children = (TextView) ViewHolderHelper.get(view, R.id.tv_user_count);

        ServiceVO vo = items.get(position);
        nameTv.setText(vo.service);
        // The count is turned into text with String.valueOf before it is shown.
        children.setText(String.valueOf(vo.subServiceCount));

        return view;
    }
}
