package app.sticker.manager;

import com.ralviria.recordlib.service.core.KsyRecordClient;

/**
 * 贴纸处理预览帧回调
 */
public interface StickerPreviewCallback extends KsyRecordClient.PreviewFrameCallback {
}
