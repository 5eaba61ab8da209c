package com.sy277.app1.model.main.recommend

/**
 * The cloud games the user played, newest first, as one row of the cloud-game list.
 */
class CloudGameHistoryVo(val list: MutableList<HistoryCloudGameVo>?)
