/*
 * Links each listed region to its two-letter code and an image resource id, so that a code such as
 * "GB" can be matched to R.mipmap.area_ukingdom.
 */
package com.torrovex.money.util;

import com.joyinme.cheezlive.R;

public enum MoneyUtil$AreaRes {

        Canada("CA", R.mipmap.area_canada),
        China("CN", R.mipmap.area_china),
        HongKong("HK", R.mipmap.area_hongkong),
        Taiwan("TW",R.mipmap.area_taiwan),
        UnitedKingdom("GB",R.mipmap.area_ukingdom),
        UnitedStates("US",R.mipmap.area_ustates);

        public String code;

        public int resId;

        MoneyUtil$AreaRes(String code, int resId) {

            this.code= code;
            this.resId = resId;
        }
    }
