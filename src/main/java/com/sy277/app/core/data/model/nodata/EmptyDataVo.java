package com.sy277.app.core.data.model.nodata;

/**
 * The row a list shows when it has nothing: one picture.
 */
public class EmptyDataVo {

    private int imageRes;

    public EmptyDataVo(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
