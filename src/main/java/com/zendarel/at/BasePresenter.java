package com.zendarel.at;

import android.os.Bundle;

/**
 * A screen's presenter, driven by its view's life cycle.
 */
public interface BasePresenter {

    void onCreate(Bundle savedInstanceState);

    void resume();

    void onPause();

    void onDestroy();
}
