package com.belrebex.qoffice.biz.autograph.model;

/**
 * The size in pixels at which a document page was drawn for marking (0 until it is drawn).
 */
public class PageImgSize {
    public int width;
    public int height;
}
