/*
 * Holds one share target's display name, icon reference and platform; the constructor takes the
 * platform first, then the name and the icon.
 */
package cn.talbefen.arscan.demo.model.bean;

import cn.talbefen.arscan.demo.ui.dialog.Platform;

public class ShareThirdBean{

    public String shareName;
    public String shareIcon;
    public Platform platform;

    public ShareThirdBean(Platform type,String shareName, String shareIcon) {
        this.shareName = shareName;
        this.shareIcon = shareIcon;
        this.platform = type;
    }
}
