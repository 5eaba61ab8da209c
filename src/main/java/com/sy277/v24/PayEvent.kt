package com.sy277.v24

/** The server's word that a payment went through. */
class PayEvent(val msg: String)
