/*
 * Base adapter that keeps rows in mListData; subclasses bind data rows in onBindDataViewHolder and
 * may override hooks for layout, clickability and a footer. With a footer the count is data size
 * plus one, and the last position gets view type 1 and a FootViewHolder from createFootView. Every
 * other row goes through onCreateDataViewHolder, which inflates the view and attaches click
 * listeners that index mListData by adapter position. putList replaces the data, addList appends,
 * setEmptyData clears, and each notifies the whole data set.
 */
package com.belrebex.qoffice.widget.xrecyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带加载更多以及点击事件的基类
 */
public abstract class MoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

	private OnItemClickListener itemClickListener;

	protected Context context;
	protected int     layoutId;
	/**
	 * Click handlers and getItem index this list directly, so direct edits must be followed by a
	 * notify call.
	 */
	public List<T> mListData;



	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Starts empty, so the count is 0, or 1 when a footer is enabled, until data is added.
	 */
	public MoreRecyclerAdapter(Context mContext, int layoutId) {
		this.context = mContext;
		this.layoutId = layoutId;
		mListData = new ArrayList<>();
	}

	/**
	 * 初始化 图, 返回布局文件
	 */
	protected View inflateItemView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
	}

	protected View inflateItemView(ViewGroup parent, @LayoutRes int layoutId) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
	}

	/**
	 * Copies the elements into the existing list instead of keeping the caller's list; null just
	 * clears.
	 */
	public void putList(List<T> list) {
		mListData.clear();
		if (list == null) {
			this.notifyDataSetChanged();
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			mListData.add(list.get(i));
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 在 onBindViewHolder 里调用，实现数据与视图的绑定，需要覆盖
	 */
	public abstract void onBindDataViewHolder(VH holder, int position);

	/**
	 * 创建数据项的 ViewHolder，并绑定点击事件
	 */
	public ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
		View view;
		// A positive id from getItemLayoutId takes priority; the default 0 falls back to the
		// constructor's layoutId.
		int mItemViewLayoutId = getItemLayoutId(viewType);
		if (mItemViewLayoutId > 0) {
			view = inflateItemView(parent, mItemViewLayoutId);
		} else {
			view = inflateItemView(parent);
		}
		ViewHolder holder = new ViewHolder(view, parent.getContext(), parent);
		bindClickListeners(parent, holder, viewType);
		return holder;
	}

	/**
	 * Null is ignored without a notify call; new items keep their order after the existing ones.
	 */
	public void addList(List<T> list) {
		if (list == null) {
			return;
		}
		mListData.addAll(list);
		this.notifyDataSetChanged();
	}

	public void setEmptyData() {
		mListData.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// view type 1 is the footer
		if (hasFooter() && viewType == 1) {
			View footView = createFootView(parent);
			FootViewHolder footViewHolder = new FootViewHolder(footView);
			return footViewHolder;
		}
		return onCreateDataViewHolder(parent, viewType);
	}

	/**
	 * 绑定长点击和点击事件
	 */
	protected void bindClickListeners(final ViewGroup parent, final ViewHolder holder, int viewType) {
		if (!isItemClickable(viewType)) {
			return;
		}
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// Position is read at click time, not captured at bind time, so inserts or
					// removals since binding are reflected; NO_POSITION clicks are dropped.
					int position = getPosition(holder);
					if (position == RecyclerView.NO_POSITION) {
						return;
					}
					itemClickListener.onItemClick(parent, v, mListData.get(position), position);
				}
			}
		});
		holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (itemClickListener != null) {
					int position = getPosition(holder);
					if (position == RecyclerView.NO_POSITION) {
						return false;
					}
					return itemClickListener.onItemLongClick(parent, v, mListData.get(position), position);
				}
				return false;
			}
		});
	}

	protected int getPosition(RecyclerView.ViewHolder holder) {
		return holder.getAdapterPosition();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// With a footer, only the footer holder is skipped; data positions equal list indices
		// because the footer comes last.
		if (position < getItemCount()) {
			if (hasFooter()) {
				if (!(holder instanceof FootViewHolder))
					onBindDataViewHolder((VH) holder, position);
			} else {
				onBindDataViewHolder((VH) holder, position);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (hasFooter()) {
			// The footer sits at index size, e.g. 3 items give types 0 at positions 0–2 and type 1
			// at position 3.
			if (position == mListData.size()) {//最后一位，FooterView
				return 1;
			}
			return 0;
		} else {
			return 0;
		}
	}

	@Override
	public int getItemCount() {
		return mListData.size() + (hasFooter() ? 1 : 0);
	}

	/**
	 * An out-of-range index prints the stack trace and returns null instead of throwing.
	 */
	public T getItem(int i) {
		try {
			return mListData.get(i);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取数据布局文件的 ID
	 */
	protected int getItemLayoutId(int viewType) {
		return 0;
	}

	/**
	 * Item 是否可以点击， 默认可点击
	 */
	protected boolean isItemClickable(int viewType) {
		return true;
	}

	/**
	 * 是否有脚布局，默认是不带脚布局的
	 */
	protected boolean hasFooter() {
		return false;
	}

	/**
	 * 创建脚布局的 View
	 */
	protected View createFootView(ViewGroup parent) {
		// Subclasses that return true from hasFooter must override this to supply the footer view.
		return null;
	}
}
