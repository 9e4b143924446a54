/*
 * Contract for the posting screen, told when a post has been submitted.
 */
package com.zendarel.circle.presenter;

import com.belrebex.base.core.LoadingView;

public interface SpeakFreeView extends LoadingView {

    void onSubmitSuccess();

}
