/*
 * Holds an action that shows a long toast saying storage permission was denied.
 */
package com.sy277.app1.core.view.game

import com.hjq.toast.Toaster

internal val DownloadDeniedToast: () -> Unit = { Toaster.showLong("权限被拒绝,无法保存游戏安装包") }
