/*
 * Tab title for a bottom category indicator. It shows a ScanCat's name and round image, recolours
 * the text and image border when the indicator selects or deselects it, and sets wider horizontal
 * padding when fewer tabs are shown.
 */
package cn.talbefen.arscan.demo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.utils.image.ImageLoader;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCat;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import cn.talbefen.sdk.core.utils.LogUtils;

import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.core.utils.DensityUtils;

public class ScanBottomTitleView extends CommonPagerTitleView {

    private TextView mTitleSelectTv;
    private CircleImageView mTitleImg;

    private int colSelected;
    private int colUnselect;

    private static final String TAG = ScanBottomTitleView.class.getSimpleName();

    public ScanBottomTitleView(Context context, ScanCat scanCat) {
        super(context);
        // Inflating with a null root means the root layout attributes from the XML are not
        // applied. setContentView places the view instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.zxing_bottom_title_view, null);
        mTitleImg = contentView.findViewById(R.id.pager_title_img);
        mTitleSelectTv = contentView.findViewById(R.id.pager_title_tv);

        // With a null ScanCat the text and image keep whatever the layout defines.
        if(scanCat != null){
            mTitleSelectTv.setText(scanCat.catName);
            ImageLoader.with(context).load(scanCat.imageUrl).noPlacehoder(true).enableAlpha(true).placeholder(R.drawable.zxing_type_scan).error(R.drawable.zxing_type_scan).into(mTitleImg);
        }
        setContentView(contentView);

        // Both colours are resolved once here and reused on every selection change.
        colSelected = context.getResources().getColor(R.color.color_red);
        colUnselect = context.getResources().getColor(R.color.white);

        LogUtils.e(TAG,contentView.getWidth()+"");
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);

        mTitleSelectTv.setTextColor(colSelected);
        mTitleImg.setBorderColor(colSelected);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);

        mTitleSelectTv.setTextColor(colUnselect);
        // A border colour of 0 is fully transparent, which hides the border on deselected tabs.
        mTitleImg.setBorderColor(0);
    }

    /**
     * Fewer tabs get more side padding. For example, 3 tabs give 30dp on each side and 2 give
     * 44dp, while 4 or more, and 1 or fewer, give 20dp.
     */
    public void setPaddingByCount(int size){
        if(size >= 4){
            int center = DensityUtils.dp2px(getContext(),20);
            setPadding(center,0,center,0);
        }else if(size>=3){
            int center = DensityUtils.dp2px(getContext(),30);
            setPadding(center,0,center,0);
        }else if(size>=2){
            int center = DensityUtils.dp2px(getContext(),44);
            setPadding(center,0,center,0);
        }else{
            int left = DensityUtils.dp2px(getContext(),20);
            setPadding(left,0,left,0);
        }

    }
}
