package app.gesture;

/**
 *         标签数据
 */
public class GestureLabels extends RecognitionData implements ResultMarker{

    // 19个标签的英文表示。
    public static String[] gestureNames = new String[]{
            "handheart", "blowkiss", "rock", "thumb", "fist", "palm", "victory",
            "up", "gongshou", "paishou", "heshou", "OK", "bixin", "shenshou",
            "down", "left", "right", "xiachui", "nohand"
    };
}
