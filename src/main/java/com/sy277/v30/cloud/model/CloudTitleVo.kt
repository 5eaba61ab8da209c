package com.sy277.v30.cloud.model

/**
 * A section title of the cloud-game list.
 */
data class CloudTitleVo(val title: CharSequence?)
