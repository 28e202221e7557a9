/*
 * Holds two integer IDs naming font resources for Android lookup.
 */
package com.app.chatcommon;

public final class R$font {
    public static final int gilroy_bold = 2131296257;
    public static final int gilroy_regular = 2131296258;
}
