package com.zendarel.video.components.widgets.component;

import android.content.Context;

import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;

/**
 * Pictures with their words below (TOP_IMG_BOTTOM_TXT-01 two a row, -02 three a row) or one big
 * picture a row (BIG_STATIC_IMG-01..03). A button of the row may ask it to load its programs anew
 * ({@link #changeData(String)}).
 */
public class MGSVDisplayComponentImageText extends MGSVDisplayComponentItems {

    public MGSVDisplayComponentImageText(Context context, MGSVGroupItemComponentBean componentBean) {
        super(context, LAYOUT_GRID, columns(componentBean.getCompStyle()));
    }

    private static int columns(String style) {
        if (MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_01.equals(style)) {
            return 2;
        }
        if (MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_02.equals(style)) {
            return 3;
        }
        return 1;
    }

    /**
     * Loads the programs of the component with the given id from the service and shows them.
     */
    public void changeData(String compId) {
        MGSVServer.getMGSVServer(mContext.getApplicationContext()).getDisplayLayoutComps(compId, new MGSVNetHandler() {
            @Override
            public void onSuccess(final String successResult) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        MGSVDisplayCompBean compBean = MGSVParseTools.parseComp(successResult);
                        if (compBean != null) {
                            setData(compBean);
                        }
                    }
                });
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }
}
