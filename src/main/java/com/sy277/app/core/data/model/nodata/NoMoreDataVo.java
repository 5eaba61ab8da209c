package com.sy277.app.core.data.model.nodata;

/**
 * The row that ends a list that has no more pages.
 */
public class NoMoreDataVo {
}
