/*
 * Feeds a RecyclerView grid of album items framed by a header row at adapter position 0 and a
 * footer row after the last item, so an item at adapter position p reads list index p - 1. Each
 * FileBase's viewType picks a full-width date title row or a square thumbnail cell. Thumbnails
 * load through Glide, and both row kinds show select icons driven by getSelectMode(). The cell
 * size is computed once in the constructor from the screen width minus the list's horizontal
 * padding, and onAttachedToRecyclerView installs a span lookup so only thumbnails share a row.
 * Taps go to the registered OnItemClickListener with the list index and are dropped while the list
 * is refreshing.
 */
package com.chinamobile.mcloud.sdk.album.main.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.view.MCloudRecyclerView;
import com.chinamobile.mcloud.common.view.MCloudRecyclerViewAdapter;
import com.chinamobile.mcloud.sdk.album.R;

import java.util.List;

public class AlbumDisplayGridAdapter extends MCloudRecyclerViewAdapter {
    private static final String TAG = "AlbumDisplayGridAdapter";
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and the
     * span lookup; TITLE_VIEW and IMAGE_VIEW match the FileBase.viewType values 1 and 2 tested in
     * getItemViewType.
     */
    public static final int HEADER_VIEW = 3;
    public static final int TITLE_VIEW = 1;
    public static final int IMAGE_VIEW = 2;
    public static final int FOOTER_VIEW = 4;
    private Context context;
    private List<FileBase> list;
    private OnItemClickListener onItemClickListener;
    /**
     * One params object, built by initPara and applied to the container of every thumbnail holder,
     * so all cells share the same width and height.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Result of Util.getScreenSize; only index 0 is read, as the width in initPara.
     */
    private int[] screenSize;
    protected MCloudRecyclerView recyclerView;
    /**
     * Tap callback where pos is the list index (adapter position minus one) and type tells a title
     * tap from an image tap.
     */
    public interface OnItemClickListener {
        void onItemClick(int type, int pos);
        void onItemLongClick(int pos);
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder{
        private static final String TAG = "ImgViewHolder";

        public ImageView ivImg;
        public FrameLayout frContainer;
        public ImageView ivVideoIcon;
        public ImageView ivSelectIcon;
        public ImageView ivUnSelectIcon;

        public ImgViewHolder(View view) {
            super(view);
            ivImg = (ImageView)view.findViewById(R.id.iv_img);
            frContainer = (FrameLayout)view.findViewById(R.id.fr_container);
            ivVideoIcon = (ImageView)view.findViewById(R.id.iv_video_icon);
            ivSelectIcon = (ImageView)view.findViewById(R.id.iv_selected);
            ivUnSelectIcon = (ImageView)view.findViewById(R.id.iv_unselected);

            // Runs after frContainer is looked up and gives each new cell the shared square size,
            // whatever params the inflated layout carried.
            dst();
        }

        private void dst() {
            frContainer.setLayoutParams(layoutParams);
        }


    }

    public class TitleViewHolder extends RecyclerView.ViewHolder{
        public TextView tvTime;
        public View vDivide;
        public ImageView ivSelectIcon;
        public ImageView ivUnSelectIcon;
        public LinearLayout llSelect;

        public TitleViewHolder(View view) {
            super(view);
            tvTime = (TextView)view.findViewById(R.id.tv_time);
            vDivide=(View)view.findViewById(R.id.v_divide);
            ivSelectIcon = (ImageView)view.findViewById(R.id.iv_selected);
            ivUnSelectIcon = (ImageView)view.findViewById(R.id.iv_unselected);
            llSelect = (LinearLayout)view.findViewById(R.id.ll_select);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Splits the usable width into quarters. With a 1080 px screen and 12 px padding on each side,
     * width is 1056 and each cell is 264 by 264; integer division drops any remainder. Needs
     * screenSize and recyclerView set first.
     */
    private void initPara() {
        int width = screenSize[0] - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();

        layoutParams = new LinearLayout.LayoutParams(width / 4, width / 4);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The Context must be an Activity and the RecyclerView an MCloudRecyclerView, since both are
     * cast; the list is held as given, not copied.
     */
    public AlbumDisplayGridAdapter(Context context, List<FileBase>list,RecyclerView recyclerView){
        this.context = context;
        this.list = list;
        this.recyclerView = (MCloudRecyclerView)recyclerView;
        // Screen size has to be known before initPara computes the cell size.
        screenSize = Util.getScreenSize((Activity)context);
        initPara();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type not handled below.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType){
            case TITLE_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_album_list_title_item, parent,false);
                viewHolder = new TitleViewHolder(view);
                break;
            case IMAGE_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_album_list_img_item, parent,false);
                viewHolder = new ImgViewHolder(view);
                break;
            case HEADER_VIEW:
                // Header and footer wrap views that already exist in the plain holder instead of
                // inflating a layout.
                viewHolder=new HeaderViewHolder(header);
                break;
            case FOOTER_VIEW:
                viewHolder = new HeaderViewHolder(footer);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder holder1 = (TitleViewHolder)holder;

            // Adapter position 1 is list index 0, the first row under the header; its divider is
            // hidden so the first date title has no line above it.
            holder1.tvTime.setText(list.get(position - 1).date);
            if (position == 1) {
                holder1.vDivide.setVisibility(View.GONE);
            } else {
                holder1.vDivide.setVisibility(View.VISIBLE);
            }

            // The listener captures the bound position and reports the title's list index; taps
            // while the list is refreshing are ignored.
            holder1.llSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && !recyclerView.isRefreshing()) {
                        onItemClickListener.onItemClick(TITLE_VIEW, position - 1);
                    }
                }
            });
            switch (this.list.get(position - 1).getSelectMode()) {
                case 0:// 选择框不显示
                    holder1.ivSelectIcon.setVisibility(View.GONE);
                    holder1.ivUnSelectIcon.setVisibility(View.GONE);
                    break;
                case 1:// 未选中
                    holder1.ivSelectIcon.setVisibility(View.GONE);
                    holder1.ivUnSelectIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:// 已选中
                    holder1.ivSelectIcon.setVisibility(View.VISIBLE);
                    holder1.ivUnSelectIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        } else if (holder instanceof ImgViewHolder) {
            ImgViewHolder holder1 = (ImgViewHolder)holder;
            // A file type of "3" shows the video badge; any other type hides it, which also clears
            // a badge left on a recycled cell.
            holder1.ivVideoIcon.setVisibility(this.list.get(position-1).getFileType().equals("3")?View.VISIBLE:View.GONE);

            // Glide shows the placeholder drawable until the thumbnail URL loads; dontAnimate
            // turns off the transition when cells are rebound.
            Glide.with(context)
                    .load(list.get(position - 1).getThumbnailUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.mcloud_sdk_album_item_dis_picempty).dontAnimate())
                    .into(holder1.ivImg);
            if(this.list.get(position-1).getFileType().equals("3")){

                switch (this.list.get(position - 1).getSelectMode()) {
                    case 0:
                        holder1.ivSelectIcon.setVisibility(View.GONE);
                        holder1.ivUnSelectIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder1.ivSelectIcon.setVisibility(View.GONE);
                        holder1.ivUnSelectIcon.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder1.ivSelectIcon.setVisibility(View.VISIBLE);
                        holder1.ivUnSelectIcon.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            // Applied to every thumbnail, video or not, so the icons follow the current item's
            // select mode; an unknown mode leaves both icons as the recycled view had them.
            switch (this.list.get(position - 1).getSelectMode()) {
                case 0:// 选择框不显示
                    holder1.ivSelectIcon.setVisibility(View.GONE);
                    holder1.ivUnSelectIcon.setVisibility(View.GONE);
                    break;
                case 1:// 未选中
                    holder1.ivSelectIcon.setVisibility(View.GONE);
                    holder1.ivUnSelectIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:// 已选中
                    holder1.ivSelectIcon.setVisibility(View.VISIBLE);
                    holder1.ivUnSelectIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // Only the image itself is clickable; a click reports the list index unless the list
            // is refreshing.
            holder1.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (onItemClickListener != null && !recyclerView.isRefreshing()) {
                            onItemClickListener.onItemClick(IMAGE_VIEW, position - 1);
                        }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and list.size() + 1 the footer, with each item's viewType
        // deciding in between. For example, 3 items map positions 0 to 4 onto header, items 0 to
        // 2, footer. An item whose viewType is neither 1 nor 2 is treated as a footer row.
        if(position==0){
            return HEADER_VIEW;
        }
        if(position==list.size()+1){
            return FOOTER_VIEW;
        }
        if(list != null && list.size()>0) {
            if (list.get(position - 1).viewType == 1) {
                return TITLE_VIEW;
            } else if (list.get(position - 1).viewType == 2) {
                return IMAGE_VIEW;
            }
        }
        return FOOTER_VIEW;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer; a null list gives an empty adapter.
        return list == null?0:list.size()+2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.getSpanSizeLookup();
            // Thumbnails take one span and all other rows take the full span count, so titles,
            // header and footer each fill a whole row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    int type = getItemViewType(i);
                    return type == IMAGE_VIEW ? 1 : gridLayoutManager.getSpanCount();
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }
}
