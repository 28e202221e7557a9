/*
 * Holds two font resource ids, both in the 0x7f09xxxx block.
 */
package com.melvirex.ipush;

public final class R$font {
  public static final int gilroy_bold = 0x7f090001;

  public static final int gilroy_regular = 0x7f090002;
}
