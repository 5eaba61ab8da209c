package com.sy277.app1.model.plus

/** A plan on sale: its days, price, crossed-out price and the card level it gives. */
data class PlusCardInfo(val expiry_time: Int?, val total: Int?, val preferential_amount: Int?, val vip_level: Int?)
