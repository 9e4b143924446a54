/*
 * Lets the user walk the folders under external storage, tick files to upload and return their
 * absolute paths. show lists one folder into entries and the adapter, keeping the two lists in
 * step. onPick reacts to a tap by moving between folders or by adding or removing the file's path
 * in picked. picked outlives folder changes, so show re-checks rows from it each time, and the
 * done button returns the paths in the order the files were ticked.
 */
package com.belrebex.qoffice.biz.selectfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.zendarel.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks local files to upload: browses the device's storage from its root, folders open, files are
 * ticked (at most count of them; 0 means one), and the ticked paths go back as the String[] extra
 * "paths".
 */
public class DiskUploadSelectActivity extends SwipeBackActivity {
    /**
     * Parallel to the adapter's rows: entry n is the File of row n, or null for the ".." row.
     */
    private final List<File> entries = new ArrayList<>();
    /**
     * Absolute paths of the ticked files across every folder visited, in tick order. The
     * ListView's checks only mirror the rows of the folder on screen.
     */
    private final ArrayList<String> picked = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;
    private TextView doneBtn;
    /**
     * The folder on screen, kept so the ".." row can go to its parent.
     */
    private File dir;
    private int count;

    /**
     * Only an Activity can receive a result. From any other context the screen starts in a new
     * task, as Android requires there, and requestCode goes unused.
     */
    public static void start(Context context, int count, int requestCode) {
        Intent intent = new Intent(context, DiskUploadSelectActivity.class);
        intent.putExtra("count", count);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_upload_select);
        initBackButton();
        ((TitleTopBar) findViewById(R.id.title_bar)).setTitle(R.string.disk_upload_local_file);
        // Any count below 1 is raised to 1, so a missing extra (0) and a value of -3 both allow
        // one file.
        count = Math.max(1, getIntent().getIntExtra("count", 0));
        list = findViewById(R.id.file_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onPick(position));
        doneBtn = findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("paths", picked.toArray(new String[0]));
            setResult(RESULT_OK, data);
            finish();
        });
        show(Environment.getExternalStorageDirectory());
    }

    /**
     * The ListView has already flipped the tapped row's check by the time this runs, so the
     * branches only correct it. A removed file stays unchecked, a refused one is unchecked again,
     * and an added one keeps the check the ListView gave it. Folder and ".." rows are reset by
     * show.
     */
    private void onPick(int position) {
        File file = entries.get(position);
        if (file == null) {
            show(dir.getParentFile());
        } else if (file.isDirectory()) {
            show(file);
        } else if (picked.remove(file.getAbsolutePath())) {
            list.setItemChecked(position, false);
        } else if (picked.size() >= count) {
            list.setItemChecked(position, false);
            ToastUtils.show(this, getString(R.string.disk_select_max, count));
        } else {
            picked.add(file.getAbsolutePath());
        }
        doneBtn.setEnabled(!picked.isEmpty());
    }

    /** Lists a folder: ".." first (but at the root), then its folders and files by name. */
    private void show(File folder) {
        dir = folder;
        entries.clear();
        List<String> rows = new ArrayList<>();
        // No ".." row appears at the storage root or at a folder without a parent, so the user
        // cannot climb above where browsing began.
        if (folder.getParentFile() != null && !folder.equals(Environment.getExternalStorageDirectory())) {
            entries.add(null);
            rows.add("..");
        }
        // listFiles returns null for an unreadable folder, and the folder then shows only its ".."
        // row.
        File[] children = folder.listFiles();
        if (children != null) {
            // Folders sort before files, and each group sorts by name ignoring case. For example,
            // c.doc, b/ and A.txt come out as b/, A.txt, c.doc.
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                entries.add(child);
                rows.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
        adapter.clear();
        adapter.addAll(rows);
        // Sets every row, not only the picked ones, so checks left at the same positions by the
        // previous folder are cleared.
        for (int i = 0; i < entries.size(); i++) {
            list.setItemChecked(i, entries.get(i) != null && picked.contains(entries.get(i).getAbsolutePath()));
        }
        doneBtn.setEnabled(!picked.isEmpty());
    }
}
