package app.emoji.model2;

// 表情数据加载的回调，空接口，仅作类型标记
public interface EmojiCallback {

}
