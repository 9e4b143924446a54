/*
 * Holder for the footer row so binding can skip it.
 */
package com.belrebex.qoffice.widget.xrecyclerview;

import android.view.View;

public class FootViewHolder extends ViewHolder{

	public FootViewHolder(View itemView) {
		super(itemView);
	}

}
