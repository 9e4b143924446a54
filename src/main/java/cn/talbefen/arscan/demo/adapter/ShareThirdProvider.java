/*
 * Binds a ShareThirdBean into one row of a share-target list. The bean's name goes into a text
 * view. Its platform selects a Lottie animation asset, which is loaded into the row's icon view
 * and played at once.
 */
package cn.talbefen.arscan.demo.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.demo.model.bean.ShareThirdBean;
import cn.talbefen.arscan.demo.ui.dialog.Platform;

import com.airbnb.lottie.LottieAnimationView;
import com.brinevik.component.uikit.adapter.CommonViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class ShareThirdProvider extends ItemViewBinder<ShareThirdBean, CommonViewHolder> {

    @Override
    @NonNull
    protected CommonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Each row is inflated from share_third_item through CommonViewHolder, whose views the
        // bind step then looks up by id.
        return CommonViewHolder.createViewHolder(parent, R.layout.share_third_item);
    }

    @Override
    protected void onBindViewHolder(@NonNull CommonViewHolder holder, @NonNull ShareThirdBean data) {

        holder.setText(R.id.tvShareName, data.shareName);

        LottieAnimationView lavShareIcon = (LottieAnimationView) holder.getView(R.id.lavShareIcon);

        // Each of the five listed platforms maps to its own asset file. Any other platform, or a
        // null one, skips the animation call and leaves the icon view as it was.
        if (data.platform == Platform.WeChat) {
            lottileAnim(lavShareIcon, "share_anim_share_wechat.json");
        } else if (data.platform == Platform.WechatMoments) {
            lottileAnim(lavShareIcon, "share_anim_share_circle.json");
        } else if (data.platform == Platform.QQ) {
            lottileAnim(lavShareIcon, "share_anim_share_qq.json");
        } else if (data.platform == Platform.QZone) {
            lottileAnim(lavShareIcon, "share_anim_share_qzone.json");
        } else if (data.platform == Platform.SinaWeiBo) {
            lottileAnim(lavShareIcon, "share_anim_share_weibo.json");
        }
    }

    /**
     * Loads the Lottie asset file by name, then starts playing it.
     */
    private void lottileAnim(LottieAnimationView lavShare,String json) {
        lavShare.setAnimation(json);
        lavShare.playAnimation();
    }
}
