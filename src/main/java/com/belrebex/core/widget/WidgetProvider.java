package com.belrebex.core.widget;

/** Hands out the shared text link helper the list rows use. */
public class WidgetProvider {
    private static final TextLinkHelper TEXT_LINK_HELPER = new TextLinkHelper();

    public static TextLinkHelper get() {
        return TEXT_LINK_HELPER;
    }
}
