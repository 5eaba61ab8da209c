package com.sy277.app.core.data.model.coupon

/** The head of a section of the coupon centre; its type (1 to 5) names the section. */
class CouponTitleVo(val type: Int)
