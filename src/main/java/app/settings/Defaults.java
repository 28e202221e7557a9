/*
 * Holds mutable static settings shared across the app, such as an 800 by 600 frame size, a
 * threshold of 450 and an empty pending message.
 */
package app.settings;

/**
 *         参数设置
 */
public class Defaults {
    public  static int frameWidth = 800;
    public  static int frameHeight = 600;
    public  static boolean enabled = true;
    public  static double scale = 1;

    public  static  int selectedIndex =0 ;

    public  static  float offset =0f ;

    public  static  int threshold =450 ;

    public  static String pendingMessage  ="" ;
}
