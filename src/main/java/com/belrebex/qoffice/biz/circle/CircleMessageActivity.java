/*
 * Shows the circle messages in a vertical list and returns RESULT_OK to the caller when the user
 * leaves. The activity owns one mutable list, and the adapter is built over that same list.
 * onCreate asks the presenter to load messages. The presenter later calls showMessages, which
 * refills the list in place and tells the adapter to redraw.
 */
package com.belrebex.qoffice.biz.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.circle.presenter.MessagePresenter;
import com.zendarel.circle.presenter.MessageView;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.adapter.CircleMessageAdapter;
import com.belrebex.qoffice.biz.circle.model.MessageVO;

import java.util.ArrayList;
import java.util.List;

public class CircleMessageActivity extends AppBaseActivity implements MessageView {

    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(com.belrebex.base.R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Shared with the adapter by reference, so it is changed in place and never reassigned;
     * otherwise refreshes would not reach the screen.
     */
    private List<MessageVO> messages = new ArrayList<>();

    private CircleMessageAdapter adapter;


    /**
     * onCreate casts the inherited presenter field to MessagePresenter, so this must keep
     * returning that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return onAddClick();
    }

    /**
     * Started for a result: the back icon and the back key both set RESULT_OK before finishing, so
     * the caller's requestCode receives OK whenever the user leaves this way.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CircleMessageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public MessagePresenter onAddClick() {
        return new MessagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built before the load is started at the end of onCreate, so it exists
        // when showMessages notifies it.
        adapter = new CircleMessageAdapter(this, messages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        titleTv.setText(R.string.circle_message);
        backFi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        ((MessagePresenter) presenter).loadMessages();
    }

    @Override
    public void showMessages(List<MessageVO> data) {
        // Replaces the list rather than appending to it. For example, three items followed by a
        // null or empty result leave the list empty and the screen blank.
        messages.clear();
        if (!CollectionUtils.isEmpty(data)) {
            messages.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_messagectivity;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
