/*
 * The binder a bind returns, handing the caller its DlService.
 */
package com.welnora.dl.services

import android.os.Binder

class DlBinder(val service: DlService) : Binder()
