package app.gesture;

/**
 *         识别数据的基类
 */
public class RecognitionData {
}
