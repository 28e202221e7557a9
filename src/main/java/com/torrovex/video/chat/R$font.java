/*
 * Maps two font names to constant resource IDs for loading typefaces.
 */
package com.torrovex.video.chat;

public final class R$font {
    public static final int gilroy_bold = 2131296257;
    public static final int gilroy_regular = 2131296258;
}
