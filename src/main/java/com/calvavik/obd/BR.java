/*
 * Integer property ids: _all (0) marks whole-object changes, model (1) the bound variable.
 */
package com.calvavik.obd;

public class BR {
  public static final int _all = 0;
  public static final int model = 1;
}
