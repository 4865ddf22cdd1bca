/*
 * Sealed base of the state variants, so a when over them needs no else branch.
 */
package com.ralrorex.base.base.viewmodel

sealed class State
