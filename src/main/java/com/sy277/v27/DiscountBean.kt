/*
 * Mutable holder of five Int and two Float values; isFlash just returns flash.
 */
package com.sy277.v27

data class DiscountBean(
    var gameType:Int,
    var flashType:Int,
    var showDiscount: Int,
    var flash: Int,
    var flashDiscount: Float,
    var discount: Float,
    var hideDiscountLabel: Int
) {
    fun isFlash(): Int = flash
}
