package com.sy277.v27

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the Compose screens of this package.
 */
open class BaseJPActivity : AppCompatActivity()
