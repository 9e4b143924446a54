package com.chinamobile.mcloud.sdk.album.main.view;

/**
 * How the album's picture/video tab bar looks (TabBarController picks its layout by it).
 */
enum TabBarStyle {
    SIMPLE, LINES, FILL
}
