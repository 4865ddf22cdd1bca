package com.ralrorex.base.global

/**
 * Night mode that every BaseBindActivity applies when it is created; the app sets it.
 */
object DarkModeConfigure {

    /** 0 follows the system, 1 light, 2 dark; other values leave the mode alone. */
    var darkMode = 0

}
