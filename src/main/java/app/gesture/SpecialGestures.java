package app.gesture;

/**
 *         特殊手势
 */
public class SpecialGestures extends RecognitionData {

    // 特殊手势标签
    public static String[] labels = new String[]{"victory", "none"};

    // 特殊手势选中结果
    public  static  int selectedIndex2 =0 ;

}
