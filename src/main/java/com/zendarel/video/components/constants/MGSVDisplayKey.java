/*
 * String constants with no methods or state: twelve component types, then the styles each type
 * comes in. Being compile-time constants, their values are copied into any code that uses them, so
 * changing one means recompiling those callers as well.
 */
package com.zendarel.video.components.constants;

/**
 * The component types and styles of a display page, as the video service names them: a type is
 * the kind of component, a style its layout (the type's name and a number).
 */
public class MGSVDisplayKey {
    /**
     * Type names use only capitals and underscores, never a hyphen. A type name can therefore be
     * compared whole, with no part of it mistaken for a style suffix.
     */
    public static final String TYPE_AD = "AD";
    public static final String TYPE_BIG_CAROUSEL_IMG = "BIG_CAROUSEL_IMG";
    public static final String TYPE_BIG_PLAY_IMG = "BIG_PLAY_IMG";
    public static final String TYPE_BIG_STATIC_IMG = "BIG_STATIC_IMG";
    public static final String TYPE_BUTTON = "BUTTON";
    public static final String TYPE_LABEL = "LABEL";
    public static final String TYPE_LEFT_IMG_RIGHT_TXT = "LEFT_IMG_RIGHT_TXT";
    public static final String TYPE_LEFT_TXT_RIGHT_IMG = "LEFT_TXT_RIGHT_IMG";
    public static final String TYPE_NAV_BAR = "NAV_BAR";
    public static final String TYPE_SCORE = "SCORE";
    public static final String TYPE_SLIDER_IMG = "SLIDER_IMG";
    public static final String TYPE_TOP_IMG_BOTTOM_TXT = "TOP_IMG_BOTTOM_TXT";

    /**
     * Each style is its type's value, a hyphen, and a two-digit number padded with zero. For
     * example, STYLE_SLIDER_IMG_03 is TYPE_SLIDER_IMG plus "-03". Since type names have no hyphen,
     * cutting a style at its only hyphen gives back the type. Every one of the twelve types has at
     * least one style, 37 in all.
     */
    public static final String STYLE_AD_01 = "AD-01";
    public static final String STYLE_AD_02 = "AD-02";
    public static final String STYLE_BIG_CAROUSEL_IMG_01 = "BIG_CAROUSEL_IMG-01";
    public static final String STYLE_BIG_CAROUSEL_IMG_02 = "BIG_CAROUSEL_IMG-02";
    public static final String STYLE_BIG_CAROUSEL_IMG_03 = "BIG_CAROUSEL_IMG-03";
    public static final String STYLE_BIG_PLAY_IMG_01 = "BIG_PLAY_IMG-01";
    public static final String STYLE_BIG_PLAY_IMG_02 = "BIG_PLAY_IMG-02";
    /**
     * Style numbers skip values: BIG_PLAY_IMG has 01, 02, 05 and 09 to 12. Only the numbers listed
     * here have a constant, so a number that is absent here has no name in this class.
     */
    public static final String STYLE_BIG_PLAY_IMG_05 = "BIG_PLAY_IMG-05";
    public static final String STYLE_BIG_PLAY_IMG_09 = "BIG_PLAY_IMG-09";
    public static final String STYLE_BIG_PLAY_IMG_10 = "BIG_PLAY_IMG-10";
    public static final String STYLE_BIG_PLAY_IMG_11 = "BIG_PLAY_IMG-11";
    public static final String STYLE_BIG_PLAY_IMG_12 = "BIG_PLAY_IMG-12";
    public static final String STYLE_BIG_STATIC_IMG_01 = "BIG_STATIC_IMG-01";
    public static final String STYLE_BIG_STATIC_IMG_02 = "BIG_STATIC_IMG-02";
    public static final String STYLE_BIG_STATIC_IMG_03 = "BIG_STATIC_IMG-03";
    public static final String STYLE_BUTTON_01 = "BUTTON-01";
    public static final String STYLE_BUTTON_02 = "BUTTON-02";
    public static final String STYLE_LABEL_01 = "LABEL-01";
    public static final String STYLE_LABEL_02 = "LABEL-02";
    public static final String STYLE_LEFT_IMG_RIGHT_TXT_01 = "LEFT_IMG_RIGHT_TXT-01";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_01 = "LEFT_TXT_RIGHT_IMG-01";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_02 = "LEFT_TXT_RIGHT_IMG-02";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_03 = "LEFT_TXT_RIGHT_IMG-03";
    /**
     * NAV_BAR has styles 01 and 03 but no 02, in the same way as the gaps above.
     */
    public static final String STYLE_NAV_BAR_01 = "NAV_BAR-01";
    public static final String STYLE_NAV_BAR_03 = "NAV_BAR-03";
    public static final String STYLE_SCORE_01 = "SCORE-01";
    public static final String STYLE_SCORE_02 = "SCORE-02";
    public static final String STYLE_SLIDER_IMG_01 = "SLIDER_IMG-01";
    public static final String STYLE_SLIDER_IMG_02 = "SLIDER_IMG-02";
    public static final String STYLE_SLIDER_IMG_03 = "SLIDER_IMG-03";
    public static final String STYLE_SLIDER_IMG_04 = "SLIDER_IMG-04";
    public static final String STYLE_SLIDER_IMG_05 = "SLIDER_IMG-05";
    public static final String STYLE_SLIDER_IMG_06 = "SLIDER_IMG-06";
    public static final String STYLE_SLIDER_IMG_07 = "SLIDER_IMG-07";
    public static final String STYLE_SLIDER_IMG_08 = "SLIDER_IMG-08";
    public static final String STYLE_TOP_IMG_BOTTOM_TXT_01 = "TOP_IMG_BOTTOM_TXT-01";
    public static final String STYLE_TOP_IMG_BOTTOM_TXT_02 = "TOP_IMG_BOTTOM_TXT-02";
}
