/*
 * Names the supported account kinds and maps a numeric index to the display string of one of them.
 */
package com.app.user.account.social.presenter.util;

public class SocialConst {

    public enum SnsName {
        Instagram("Instagram"),
        Twitter("Twitter"),
        YouTube("YouTube"),
        Facebook("Facebook"),
        Phone("Phone"),
        Email("Email");
        
        public String name;

        private SnsName(String str) {
            this.name = str;
        }
    }

    /**
     * Index order differs from enum order: 4 gives Email and 5 gives Phone, while the enum lists
     * Phone first. Any other index, such as 6 or -1, gives an empty string.
     */
    public static String getSnsNameByIndex(int i) {
        String str = "";
        if (i == 0) {
            str = SnsName.Instagram.name;
        } else if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    str = SnsName.Facebook.name;
                } else if (i == 4) {
                    str = SnsName.Email.name;
                } else if (i == 5) {
                    str = SnsName.Phone.name;
                }
            } else {
                str = SnsName.YouTube.name;
            }
        } else {
            str = SnsName.Twitter.name;
        }
        return str;
    }
}
