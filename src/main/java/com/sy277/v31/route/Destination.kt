/*
 * Builds a navigation route pattern by adding argument placeholders to a base path.
 */
package com.sy277.v31.route

import androidx.navigation.NamedNavArgument

/**
 * 给 path 追加参数标识。
 * @param navArguments 参数列表
 */
internal fun String.appendArguments(navArguments: List<NamedNavArgument>): String {
    //必选参数 {arg} 格式
    val mandatoryArgs = navArguments.filter {
        // An argument without a default is mandatory and becomes a path segment. For "game" with
        // id and no default plus tab with a default, the result is "game/{id}?tab={tab}".
        it.argument.defaultValue == null
    }.takeIf { it.isNotEmpty() }?.joinToString(prefix = "/", separator = "/") { "{${it.name}}" }.orEmpty()

    //可选参数 arg={arg} 格式
    val optionalArgs = navArguments.filter {
        it.argument.defaultValue != null
    }.takeIf { it.isNotEmpty() }?.joinToString(prefix = "?", separator = "&") { "${it.name}={${it.name}}" }

    // With no arguments the path is returned unchanged.
    return this + mandatoryArgs + optionalArgs.orEmpty()
}
