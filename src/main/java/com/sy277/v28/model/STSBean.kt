package com.sy277.v28.model

/**
 * The cloud-game service's temporary credentials, as the token call returns them.
 */
data class STSBean(val ak: String, val sk: String, val token: String)
