/*
 * Maps field names to fixed int identifiers, with no methods or state. Each field is a
 * compile-time constant, so classes that read one hold a copied value and only see edits here once
 * they are recompiled.
 */
package com.app.live.login;

public final class R$raw {
    /**
     * Values rise by one in declaration order, apart from the two noted skips.
     */
    public static final int caijinyao = 2131820544;
    public static final int caoshimin = 2131820545;
    /**
     * Value 2131820546 is skipped here, so this field sits two above the one before it.
     */
    public static final int charles_wx = 2131820547;
    public static final int charles_zs = 2131820548;
    public static final int chenhongjuan = 2131820549;
    public static final int chuxinxin = 2131820550;
    public static final int fanbingbing = 2131820551;
    /**
     * Value 2131820552 is skipped here, again leaving a step of two.
     */
    public static final int lining = 2131820553;
    public static final int lishiyao = 2131820554;
    public static final int lisongtai = 2131820555;
    public static final int liulijun = 2131820556;
    public static final int liulili = 2131820557;
    public static final int liuxiaomei = 2131820558;
    public static final int liuxiaomeng = 2131820559;
    public static final int liwenbo = 2131820560;
    public static final int meizhuo = 2131820561;
    public static final int peihuize = 2131820562;
    public static final int shangfeifei = 2131820563;
    public static final int wanglimin = 2131820564;
    public static final int wangzheng5 = 2131820565;
    public static final int xuzhenwei = 2131820566;
    public static final int xuzhenwei2 = 2131820567;
    public static final int yangjinpeng = 2131820568;
    public static final int zhangleilei = 2131820569;
    public static final int zhangxuekun = 2131820570;
    public static final int zhaoxiaoyang = 2131820571;
    /**
     * The 27 fields span 2131820544 to 2131820572, which is 29 numbers because of the two skips.
     */
    public static final int zhaoxiaoyang2 = 2131820572;
}
