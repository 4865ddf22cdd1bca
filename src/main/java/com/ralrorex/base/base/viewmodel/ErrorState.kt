/*
 * A State variant that carries a Throwable.
 */
package com.ralrorex.base.base.viewmodel

class ErrorState(val throwable: Throwable): State()
