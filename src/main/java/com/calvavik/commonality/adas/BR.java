/*
 * Holds two int constants, _all as 0 and model as 1, and no other code.
 */
package com.calvavik.commonality.adas;

public class BR {
  public static final int _all = 0;

  public static final int model = 1;
}
