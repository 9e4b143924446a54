package com.zendarel.video.components.shareDish.tools;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The corner tag of a program or an episode ("VIP", "trailer", ...) as the service sends it: a
 * tip code and its text. A tag without text is hidden.
 */
public class MGSVViewTools {
    /** Tip code of programs for members. */
    private static final String TIP_CODE_VIP = "VIP";
    private static final int COLOR_VIP = Color.parseColor("#DBC18C");
    private static final int COLOR_OTHER = Color.parseColor("#FD5151");

    public static void setTag(TextView tag, String tipCode, String tipMsg) {
        if (tag == null) {
            return;
        }
        if (TextUtils.isEmpty(tipMsg)) {
            tag.setVisibility(View.GONE);
            return;
        }
        tag.setText(tipMsg);
        tag.setTextColor(Color.WHITE);
        tag.setBackgroundColor(TIP_CODE_VIP.equalsIgnoreCase(tipCode) ? COLOR_VIP : COLOR_OTHER);
        tag.setVisibility(View.VISIBLE);
    }

    /**
     * An episode's tag, on the corner of its number: the same look as a program's.
     */
    public static void setEpisodeTag(TextView tag, String tipCode, String tipMsg) {
        setTag(tag, tipCode, tipMsg);
    }
}
