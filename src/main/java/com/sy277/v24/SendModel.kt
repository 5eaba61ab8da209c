package com.sy277.v24

/** What the pay socket sends: type 1 online, -1 offline, with the user id. */
class SendModel(val type: Int, val uid: String, val msg: String, val data: String)
