/*
 * Shows each scene as a row whose checkbox writes straight back into that scene's isShow, so the
 * caller's list always holds the current flags. A touch-down on a row's handle hands the row's
 * holder to the drag listener. Later moves and dismissals from the drag helper change that same
 * list in place and notify the RecyclerView, so the caller reads the new order from its own list.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

import java.util.Collections;
import java.util.List;

/**
 * The work scenes in the scene settings: each row a scene's name, whether it is shown (isShow 1)
 * and a handle that starts dragging the row to another place; a move reorders the list itself.
 */
public class WorkSceneAdapter extends RecyclerView.Adapter<WorkSceneAdapter.SceneHolder> implements ItemTouchHelperAdapter {

    /**
     * Given the holder whose handle was just pressed, so the host can begin dragging that row.
     */
    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    private final Context context;
    /**
     * Held by reference, not copied: the swaps and removals below change the caller's list.
     */
    private final List<HomeCardVo> scenes;
    private final OnStartDragListener dragListener;

    public WorkSceneAdapter(Context context, List<HomeCardVo> scenes, OnStartDragListener dragListener) {
        this.context = context;
        this.scenes = scenes;
        this.dragListener = dragListener;
    }

    @Override
    public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneHolder(LayoutInflater.from(context).inflate(R.layout.services4_item_work_scene, parent, false));
    }

    @Override
    public void onBindViewHolder(final SceneHolder holder, int position) {
        final HomeCardVo scene = scenes.get(position);
        holder.name.setText(scene.getName());
        // Clear the old listener before setChecked; otherwise a recycled holder's listener would
        // write this state into the scene it showed before.
        holder.shown.setOnCheckedChangeListener(null);
        holder.shown.setChecked(scene.getIsShow() == 1);
        // Checked maps to isShow 1, unchecked to 0.
        holder.shown.setOnCheckedChangeListener((button, checked) -> scene.setIsShow(checked ? 1 : 0));
        holder.handle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragListener.onStartDrag(holder);
            }
            // Returning false leaves the touch unconsumed, so the handle's own touch handling
            // still runs after the drag is asked for.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, though the other methods do not check for null.
        return scenes == null ? 0 : scenes.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A swap, not a remove-and-insert: for positions 0 and 2 the items at 0 and 2 trade places
        // and the item at 1 stays where it is.
        Collections.swap(scenes, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the scene from the caller's list as well.
        scenes.remove(position);
        notifyItemRemoved(position);
    }

    static class SceneHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox shown;
        final View handle;

        SceneHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.services4_scene_name);
            shown = itemView.findViewById(R.id.services4_scene_shown);
            handle = itemView.findViewById(R.id.services4_scene_drag);
        }
    }
}
