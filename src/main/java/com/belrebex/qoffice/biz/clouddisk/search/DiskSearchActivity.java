/*
 * Runs a keyword search through CloudDiskRepository and keeps the hits in a list that stays
 * parallel to the adapter's rows, so a row's position picks its hit. Folders open in
 * FileListActivity and files in DownloadFileActivity. When that screen returns a deleted file's
 * id, the matching hit is deleted on the server and removed from both lists. Any other OK result
 * reruns the search with the current keyword.
 */
package com.belrebex.qoffice.biz.clouddisk.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.clouddisk.CloudDiskRepository;
import com.zendarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Searches the cloud disk (the own disk and the organisation's spaces) by name; a hit shows where it
 * lies, a folder opens in its space, a file downloads.
 */
public class DiskSearchActivity extends SwipeBackActivity {
    private final List<DiskFileInfoVo> hits = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private long orgId;

    public static void start(Context context, long orgId) {
        Intent intent = new Intent(context, DiskSearchActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_search);
        initBackButton();
        // Without the extra, orgId is 0 and goes to the search as such.
        orgId = getIntent().getLongExtra("orgId", 0L);
        EditText input = findViewById(R.id.search_input);
        ListView list = findViewById(R.id.search_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        findViewById(R.id.search_btn).setOnClickListener(v -> search(input.getText().toString().trim()));
        // Indexing hits by row position works because rows are always built from hits in the same
        // order.
        list.setOnItemClickListener((parent, view, position, id) -> open(hits.get(position)));
    }

    /**
     * An empty keyword is ignored and the previous hits stay shown; both callers trim it, so a
     * blank input counts as empty.
     */
    void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        disposables.add(new CloudDiskRepository().searchFiles(keyword, orgId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(found -> {
                    // Hits and rows are replaced together on the main thread, so their positions
                    // stay aligned.
                    hits.clear();
                    hits.addAll(found);
                    List<String> rows = new ArrayList<>();
                    for (DiskFileInfoVo vo : found) {
                        // A hit that has a location shows it after its name, e.g. "plan.doc
                        // (Docs/Reports)"; otherwise the row is only the name.
                        rows.add(TextUtils.isEmpty(vo.paths) ? vo.name : vo.name + "  (" + vo.paths + ")");
                    }
                    adapter.clear();
                    adapter.addAll(rows);
                }, e -> ErrorHandler.handle(e, (code, msg) -> ToastUtils.show(this, msg))));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the reader's delete answers the file's id for the screen it was opened from to delete
        if (resultCode == RESULT_OK && data != null && data.hasExtra("del_fileid")) {
            for (DiskFileInfoVo hit : hits) {
                // Only a file with the returned id is deleted, and a folder with the same id is
                // skipped. The default 0 never applies because hasExtra was checked first.
                if (hit.id == data.getLongExtra("del_fileid", 0) && !hit.isDir) {
                    disposables.add(new CloudDiskManagerImpl().deleteFiles(hit.orgId, hit.shareType, hit.shareId, hit.dirId, Collections.singletonList(hit))
                            .compose(RxSchedulers.completableIoToMain())
                            .subscribe(() -> {
                                // The row is looked up by the hit's index before the hit is
                                // removed; after the removal, indexOf would return -1.
                                adapter.remove(adapter.getItem(hits.indexOf(hit)));
                                hits.remove(hit);
                            }, e -> ErrorHandler.handle(e, (code, msg) -> ToastUtils.show(this, msg))));
                    // Stops at the first matching file while the delete goes on in the background.
                    return;
                }
            }
        } else if (resultCode == RESULT_OK) {
            // renamed or moved in the reader: the hits are searched again with their new names and places
            search(((EditText) findViewById(R.id.search_input)).getText().toString().trim());
        }
    }

    private void open(DiskFileInfoVo vo) {
        if (vo.isDir) {
            // A folder opens as a file list titled with its name, within its own org and space.
            FileListActivity.start(this, vo.name, vo.orgId, vo.id, vo.shareId, vo.shareType);
        } else {
            DownloadFileActivity.startFile(this, vo);
        }
    }
}
