/*
 * Holds two int constants whose values differ by exactly one.
 */
package com.app.livecommon;

public final class R$font {
    public static final int gilroy_bold = 2131296257;
    public static final int gilroy_regular = 2131296258;
}
