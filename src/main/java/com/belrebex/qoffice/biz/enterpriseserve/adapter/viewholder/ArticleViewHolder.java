/*
 * Shows up to two article entries, each with a coloured tag, a title and a tap target that
 * redirects to its action. On each bind the holder reads the customizes for 9 from its
 * ServicePresenter. An empty result collapses the whole row, and one entry fills the first slot
 * while the second stays invisible but still takes space. Two or more entries fill both slots, and
 * any further entries are ignored. bindFlag picks the tag colours by comparing the tag text with
 * two localized strings.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.zendarel.service.ServicePresenter;
import com.belrebex.base.core.widget.TransparentBackTextView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;

import java.util.ArrayList;

public class ArticleViewHolder extends BaseViewHolder{

    @BindView(R.id.tv_flag1)
    TransparentBackTextView tvFlag1;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.linear_article1)
    LinearLayout linearArticle1;
    @BindView(R.id.tv_flag2)
    TransparentBackTextView tvFlag2;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.linear_article2)
    LinearLayout linearArticle2;

    private Context context;
    /**
     * Built once from the fragment. bindContent reads customizes from it directly as a return
     * value, not through a callback.
     */
    private ServicePresenter articleLoader;

    public ArticleViewHolder(EnterpriseServiceFragment fragment, View itemView){
        super(itemView);
        this.context = fragment.getContext();
        ButterKnife.bind(this, itemView);
        articleLoader = new ServicePresenter(fragment);
    }

    /**
     * An empty tag hides the view. Otherwise the text is compared with the article_tag_jingxuan
     * and article_tag_rewen strings of the current context, which give blue or orange colours. Any
     * other tag, including one written in a different language, falls back to green.
     */
    private void bindFlag(TextView textView, String flag){
        if (TextUtils.isEmpty(flag)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(flag);
            if (flag.equals(context.getString(R.string.article_tag_jingxuan))){
                textView.setTextColor(context.getResources().getColor(R.color.c_a_blue));
                textView.setBackgroundResource(com.belrebex.base.R.color.c_a_blue_bg);
            } else if (flag.equals(context.getString(R.string.article_tag_rewen))) {
                textView.setTextColor(context.getResources().getColor(R.color.c_a_orange));
                textView.setBackgroundResource(com.belrebex.base.R.color.c_a_orange_bg);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.c_a_green));
                textView.setBackgroundResource(com.belrebex.base.R.color.c_a_green_bg);
            }
        }
    }


    @Override
    public void bindContent(MyCardVO myCardVO) {
        ArrayList<Customize> customizes = articleLoader.getCustomizes(9);
        if (!CollectionUtils.isEmpty(customizes)){
            showItem();
            // The non-empty check above guarantees that index 0 exists.
            Customize customize1 = customizes.get(0);
            bindFlag(tvFlag1, customize1.getName());
            // The entry's name is used as the tag and its description as the title.
            tvTitle1.setText(customize1.getDescription());
            linearArticle1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CommonRedirectActivity.launch(context, customize1.getAction());
                }
            });

            // INVISIBLE rather than GONE keeps the second slot's space, so the card height stays
            // the same with one or two articles.
            if (customizes.size() > 1 ){
                linearArticle2.setVisibility(View.VISIBLE);
                final Customize customize2 = customizes.get(1);
                bindFlag(tvFlag2, customize2.getName());
                tvTitle2.setText(customize2.getDescription());
                linearArticle2.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        CommonRedirectActivity.launch(context, customize2.getAction());
                    }
                });
            } else {
                linearArticle2.setVisibility(View.INVISIBLE);
            }

        } else {
            hideItem();
        }
    }
}
