/*
 * Wraps one activity that can open a file, with the intent action it was resolved for and its
 * package name, and defines a sort order over these candidates. Sorting puts ACTION_VIEW handlers
 * first. Among candidates on the same side of that split, the package named by the
 * wechat_packageName string resource comes first, then the one named by qq_packageName, and all
 * others tie. The package names are read from resources through the application instance each time
 * two candidates are compared.
 */
package com.belrebex.qoffice.biz.selectfile.model;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.YbApplication;

public class OpenFileVo implements Comparable<OpenFileVo> {

    public ResolveInfo resolveInfo;

    public OpenFileVo(ResolveInfo resolveInfo, String action,
                      String packageName) {
        this.action = action;
        this.packageName = packageName;
        this.resolveInfo = resolveInfo;
    }

    public String action;
    public String packageName;

    /**
     * Three keys are tried in turn, and each later key is reached only when the one before cannot
     * separate the two: ACTION_VIEW versus anything else, then wechat_packageName, then
     * qq_packageName. For example, VIEW against SEND gives -1 whatever the packages. Two VIEW
     * entries whose packages match neither resource give 0. Both action and packageName must be
     * non-null on both sides, since equals is called on them.
     */
    @Override
    public int compareTo(OpenFileVo another) {
        if (action.equals(Intent.ACTION_VIEW) && !another.action.equals(Intent.ACTION_VIEW)) {
            return -1;
        } else if (another.action.equals(Intent.ACTION_VIEW) && !action.equals(Intent.ACTION_VIEW)) {
            return 1;
        } else {
            if (packageName.equals(YbApplication.getInstance().getString(R.string.wechat_packageName)) && !another.packageName.equals(YbApplication.getInstance().getString(R.string.wechat_packageName))) {
                return -1;
            } else if (another.packageName.equals(YbApplication.getInstance().getString(R.string.wechat_packageName)) && !packageName.equals(YbApplication.getInstance().getString(R.string.wechat_packageName))) {
                return 1;
            } else {
                if (packageName.equals(YbApplication.getInstance().getString(com.belrebex.base.R.string.qq_packageName)) && !another.packageName.equals(YbApplication.getInstance().getString(com.belrebex.base.R.string.qq_packageName))) {
                    return -1;
                } else if (another.packageName.equals(YbApplication.getInstance().getString(com.belrebex.base.R.string.qq_packageName)) && !packageName.equals(YbApplication.getInstance().getString(com.belrebex.base.R.string.qq_packageName))) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

}
