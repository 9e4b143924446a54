/*
 * Grid of images picked for a post, followed by an add tile while fewer than nine are chosen. Item
 * count and view type both come from the size of the images list: type 0 is a picture and type 1
 * the add tile. Tapping a picture opens a full-screen viewer over all images. Delete taps and
 * swipe dismissals remove entries from the list, and drag moves swap them, so the list order
 * follows the grid.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.chat.CommonHelper;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperViewHolder;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublishPicAdapter  extends RecyclerView.Adapter implements ItemTouchHelperAdapter  {

    private Activity activity;
    /**
     * Used directly as given, so removals and swaps here also change the caller's list.
     */
    private List<ImageVO> images;

    public PublishPicAdapter(Activity activity,List<ImageVO> images) {
        this.activity = activity;
        this.images = images;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the grid to redraw.
     */
    public void setImages(List<ImageVO> images){
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                return  new PicItemHolder(LayoutInflater.from(activity).inflate(R.layout.publish_pic_item, parent, false));
            case 1:
                return  new AddItemHolder(LayoutInflater.from(activity).inflate(R.layout.publish_add_item, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only picture rows need data; the add tile has nothing to bind.
        if(holder instanceof PicItemHolder){
            ImageVO vo = images.get(position);
            ((PicItemHolder)holder).bind(vo);
        }
    }

    @Override
    public int getItemCount() {
        // With no images this gives 1, the add tile alone; 3 images give 4, three pictures plus
        // the tile; 9 or more give 9 with no tile, so at most nine pictures show.
        return CollectionUtils.isEmpty(images) ? 1:(images.size() >= 9 ? 9 : images.size() +1);
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount: when empty, the single position is the add tile; at nine or more
        // every position is a picture; otherwise positions below the size are pictures and the one
        // after them is the tile. With 3 images, positions 0 to 2 are type 0 and position 3 is
        // type 1.
        return CollectionUtils.isEmpty(images) ? 1: images.size() >= 9 ? 0 :(position < images.size() ? 0 : 1);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping keeps the backing list in the same order as the grid after each drag step.
        Collections.swap(images, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The list is changed before notifying, so the item count read afterwards already reflects
        // the removal.
        images.remove(position);
        notifyItemRemoved(position);

    }

    private class AddItemHolder extends RecyclerView.ViewHolder{

        AddItemHolder(View root) {
            super(root);
            // The whole tile is the touch target.
            root.setOnClickListener(v -> onAddClick(v));

        }

        private void onAddClick(View v){
            // Passes the number of images already chosen, 0 for an empty or null list, along with
            // 9, the same cap getItemCount applies.
            MultiPictureSelectorActivity.startWithCount(activity,CollectionUtils.isEmpty(images)? 0:images.size()
                    ,10001,9);
        }
    }


    private class PicItemHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder{

        SimpleDraweeView imageView;
        ImageView deleteIv;

        PicItemHolder(View root) {
            super(root);
            imageView = (SimpleDraweeView) root.findViewById(R.id.drawee_view);
            deleteIv = (ImageView)root.findViewById(com.belrebex.base.R.id.delete_iv);

            imageView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // bind set this tag to the row's ImageVO, which identifies the tapped image.
                    ImageVO imageVO = (ImageVO)root.getTag();
                    ArrayList<AttachmentVO> attachments = new ArrayList<>();

                    int index = 0;
                    // Builds an attachment for every image so the viewer can page through them
                    // all, and records the tapped one's index; if several entries are equal, the
                    // last one sets the index.
                    for (int i = 0;i<images.size();i++){
                        ImageVO item = images.get(i);
                        if(imageVO.equals(item)){
                            index = i;
                        }
                        AttachmentVO attachment = new AttachmentVO();
                        if(item.getUrl().startsWith("http")){
                            attachment.setOriginalUrl(item.getUrl());
                        } else {
                            attachment.setOriginalUrl("file://"+item.getUrl());
                        }

                        attachments.add(attachment);
                    }
                    ShowImageActivity.startWithAttachments(activity,attachments,index,1);

                }
            });

            deleteIv.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The position is read at tap time, not captured at bind, so it stays correct
                    // after earlier removals. A row already being removed has no position.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    images.remove(pos);
                    notifyItemRemoved(pos);
                }
            });
        }

        void bind(ImageVO imageVO){
            // Stores the item on the row so the click handler can find it.
            this.itemView.setTag(imageVO);
            try {
                // An empty URL leaves the image view as it was.
                if(!TextUtils.isEmpty(imageVO.getUrl())){
                    if(imageVO.getUrl().startsWith("http")){
                        imageView.setImageURI(imageVO.getUrl());
                    } else {
                        // Local files are loaded resized to 75 dp square, converted to pixels.
                        CommonHelper.loadResizedImage(imageView,Uri.parse("file://"+imageVO.getUrl()), DensityUtils.dip2px(activity, 75),DensityUtils.dip2px(activity, 75));
                    }
                }
            } catch (Exception e){

            }
        }

        /**
         * Drag selection hooks; picking up and releasing a picture changes nothing visually.
         */
        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }
    }

}
