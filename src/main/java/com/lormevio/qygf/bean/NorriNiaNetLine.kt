package com.lormevio.qygf.bean

/*
* 网络线路
* */
data class NorriNiaNetLine(
    val code: String,
    val label: String,
    val isCurrent: Boolean = false,
    val enabled: Boolean = true,
)
