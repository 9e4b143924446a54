/*
 * Shows the user's red packet records, received (type 0) or sent (type 1), page by page. onCreate
 * asks the presenter for the first page with anchor 0 and refresh set. Scrolling to the end asks
 * for the next page, using the last row's id as the anchor. The presenter answers through
 * showRecords, which updates the header total and count, replaces or appends the rows and decides
 * whether more pages exist. A tapped row goes to the presenter's openRedPacket, and showOpenResult
 * then opens the packet's detail.
 */
package com.belrebex.qoffice.biz.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;
import com.belrebex.qoffice.biz.redpacket.model.RecvRedPacketRecordVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketRecordVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketRecordsDetailVO;
import com.zendarel.redpacket.presenter.RedPacketOpenPresenter;
import com.zendarel.redpacket.presenter.RedPacketOpenView;
import com.zendarel.time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's red packet records: received ones (type 0, the default) or sent ones (type 1), with
 * their count and total, then a row per packet (who sent it or to whom, the money, the time), a page
 * more when scrolled to the last row; a tapped row opens its packet's detail.
 */
public class PacketRecordsActivity extends SwipeBackActivity<RedPacketOpenPresenter> implements RedPacketOpenView {

    /**
     * Rows per request; a page that brings fewer rows than this is taken as the last one.
     */
    static final int PAGE_SIZE = 20;

    private int type;
    /**
     * The adapter is built on this very list, so rows are changed here and then
     * notifyDataSetChanged is called.
     */
    private final List<RedPacketRecordVO> records = new ArrayList<>();
    private ArrayAdapter<RedPacketRecordVO> adapter;
    private AutoLoadListView list;

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PacketRecordsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat3_activity_packet_records;
    }

    @Override
    public RedPacketOpenPresenter createPresenter() {
        return new RedPacketOpenPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // Any value other than 1 is shown with the received title and count.
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.title)).setText(type == 1 ? R.string.chat3_packet_records_sent : R.string.chat3_packet_records_received);
        adapter = new ArrayAdapter<RedPacketRecordVO>(this, R.layout.chat3_item_packet_record, records) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one and inflates a new row only
                // otherwise.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.chat3_item_packet_record, parent, false);
                RedPacketRecordVO record = getItem(position);
                // Only received records carry a best flag, so sent rows never show the marker.
                boolean best = record instanceof RecvRedPacketRecordVO && ((RecvRedPacketRecordVO) record).getIsBest();
                ((TextView) row.findViewById(R.id.chat3_packet_record_name)).setText(record.getUser() == null ? "" : record.getUser().getName());
                ((TextView) row.findViewById(R.id.chat3_packet_record_money)).setText(
                        PacketDetailActivity.yuan(record.getMoney()) + (best ? getString(R.string.chat3_packet_best) : ""));
                ((TextView) row.findViewById(R.id.chat3_packet_record_time)).setText(TimeUtils.formatDateTime(record.getTime()));
                return row;
            }
        };
        list = findViewById(R.id.chat3_packet_records);
        list.setAdapter(adapter);
        // The next page is anchored on the last row's id, so records must hold at least one row
        // when this fires.
        list.setLoadMoreListener(() -> getPresenter().loadRecords(type, records.get(records.size() - 1).getId(), PAGE_SIZE, false));
        list.setOnItemClickListener((parent, view, position, id) ->
                getPresenter().openRedPacket(records.get(position).getId(), records.get(position).getType(), position));
        getPresenter().loadRecords(type, 0, PAGE_SIZE, true);
    }

    @Override
    public void showRecords(int type, RedPacketRecordsDetailVO data, boolean isRefresh) {
        if (data == null) {
            return;
        }
        ((TextView) findViewById(R.id.chat3_packet_money)).setText(PacketDetailActivity.yuan(data.getTotalMoney()));
        ((TextView) findViewById(R.id.chat3_packet_count)).setText(getString(
                type == 1 ? R.string.chat3_packet_count_sent : R.string.chat3_packet_count_received, data.getNum()));
        // A refresh replaces the rows; a further page is appended after them.
        if (isRefresh) {
            records.clear();
        }
        records.addAll(data.getRecordVOS());
        adapter.notifyDataSetChanged();
        // With PAGE_SIZE 20, a page of 20 rows keeps loading on, and a page of 7 ends it; a last
        // page of exactly 20 costs one more request that comes back short.
        list.setHasMore(data.getRecordVOS().size() >= PAGE_SIZE);
        list.setLoading(false);
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // Clears the loading state so that the next scroll can try again.
        list.setLoading(false);
    }

    @Override
    public void showOpenResult(RedPacketDetailVO info, int redPacketType, int position) {
        if (info != null) {
            // Opens the detail by the id in the answer, with the kind of the tapped record.
            PacketDetailActivity.start(this, info.getId(), redPacketType);
        }
    }

    // The bound payment account (the next three) belongs to the payment service, which the app does
    // not carry: this page neither asks for it nor binds one.
    @Override
    public void showAliInfo(AliInfoVO info) {
    }

    @Override
    public void showBindResult(AliInfoVO info) {
    }

    @Override
    public void showSignature(String signature) {
    }
}
