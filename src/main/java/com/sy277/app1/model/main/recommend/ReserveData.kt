package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.game.GameAppointmentListVo

/** A launch day of the booking list and its games, as the app keeps them. */
data class ReserveData(val time_lable: String?, val list: List<GameAppointmentListVo.DataBean>?)
