/*
 * Describes the placeholder row shown by an empty list: an image resource, plus a layout and a top
 * padding that stay 0 until set.
 */
package com.sy277.app.core.data.model.nodata;

/**
 * The row a list shows when it has nothing: one picture.
 */
public class EmptyDataVo {

    private int imageRes;
    private int layout;
    private int paddingTop;

    public EmptyDataVo(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getLayout() {
        return layout;
    }

    /**
     * Returns this, so calls chain, as in new EmptyDataVo(img).setLayout(id).setPaddingTop(p).
     */
    public EmptyDataVo setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * Chains like setLayout, whereas setImageRes returns void and cannot be chained.
     */
    public EmptyDataVo setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }
}
