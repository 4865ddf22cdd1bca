/*
 * A singleton State variant with no payload.
 */
package com.ralrorex.base.base.viewmodel

object SuccessState : State()
