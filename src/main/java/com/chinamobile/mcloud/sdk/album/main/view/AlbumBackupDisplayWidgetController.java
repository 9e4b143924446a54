package com.chinamobile.mcloud.sdk.album.main.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.MCloudRecyclerFooter;
import com.chinamobile.mcloud.common.view.MCloudRecyclerHeader;
import com.chinamobile.mcloud.common.view.MCloudRecyclerView;
import com.chinamobile.mcloud.sdk.album.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of an album tab (its pictures or videos by day, AlbumDisplayGridAdapter on an
 * MCloudRecyclerView with pull-to-refresh and load-more): shows what the tab's presenter hands it, a
 * loading sign until the first load is done and an empty tip when there is nothing, and tells the
 * presenter of pulls and taps. The context must be an Activity.
 */
public class AlbumBackupDisplayWidgetController implements AlbumDisplayGridAdapter.OnItemClickListener,
        MCloudRecyclerView.OnRefreshListener {
    public interface ControllerListener {
        void onRefresh();

        void onLoadMore();

        void onClickImage(int position);

        void onClickDate(int position);
    }

    private final View view;

    private final MCloudRecyclerView recyclerView;

    private final AlbumDisplayGridAdapter adapter;

    private final List<FileBase> list = new ArrayList<FileBase>();

    private final ControllerListener listener;

    public AlbumBackupDisplayWidgetController(Context context, ControllerListener listener) {
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_album_display_widget, null);
        recyclerView = ViewHelper.findView(view, R.id.rv_album);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.addHeaderAndFooter(new MCloudRecyclerHeader(context), new MCloudRecyclerFooter(context));
        recyclerView.setOnRefreshListener(this);
        adapter = new AlbumDisplayGridAdapter(context, list, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public View getView() {
        return view;
    }

    public void setDatas(int fileType, List<FileBase> datas) {
        if (datas != list) {
            list.clear();
            list.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }

    /** A load ended (1000 loaded, 1001 deleted, 1002 appended): the loading sign goes, the empty tip shows if nothing is left. */
    public void setLoadingDone(int code) {
        ViewHelper.findView(view, R.id.pb_album_loading).setVisibility(View.GONE);
        ViewHelper.findView(view, R.id.tv_album_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh(int state) {
        recyclerView.stopRefresh(state);
    }

    public void stopLoadMore(int state) {
        recyclerView.stopLoadMore(state);
    }

    /** 0: no check boxes; otherwise every entry shows its box, unchecked. */
    public void setSelectMode(int selectMode) {
        for (FileBase fileBase : list) {
            fileBase.setSelectMode(selectMode == 0 ? 0 : 1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int type, int pos) {
        if (type == AlbumDisplayGridAdapter.IMAGE_VIEW) {
            listener.onClickImage(pos);
        } else if (type == AlbumDisplayGridAdapter.TITLE_VIEW) {
            listener.onClickDate(pos);
        }
    }

    @Override
    public void onItemLongClick(int pos) {
    }

    @Override
    public void onRefresh() {
        listener.onRefresh();
    }

    @Override
    public void onLoadMore() {
        listener.onLoadMore();
    }
}
