/*
 * Holds an int constant table with one entry, _all, set to zero.
 */
package com.teldevex.videodownloaderfacebook;

public class BR {
  public static final int _all = 0;
}
