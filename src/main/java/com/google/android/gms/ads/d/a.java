/*
 * Declares seven integer resource id constants in a nested holder class, with no logic, only
 * compile-time values.
 */
package com.google.android.gms.ads.d;

public final class a {

  /** Resource ids. */
  public static final class a_2 {

    public static final int s1 = 2131624088;
    public static final int s2 = 2131624089;
    public static final int s3 = 2131624090;
    public static final int s4 = 2131624091;
    public static final int s5 = 2131624092;
    public static final int s6 = 2131624093;
    public static final int s7 = 2131624094;
  }
}
