/*
 * Holds the single binding variable id, _all, whose value is 0.
 */
package com.ralrorex.base;

/**
 * Binding variable ids of this library's layouts; they declare none, so only _all is here.
 */
public class BR {
  public static final int _all = 0;
}
