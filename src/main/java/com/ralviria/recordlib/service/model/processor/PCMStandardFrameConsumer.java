package com.ralviria.recordlib.service.model.processor;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;

/**
 * A processor that takes only standard PCM frames; other frames are dropped.
 */
public class PCMStandardFrameConsumer extends BaseProcessor {

    public PCMStandardFrameConsumer() {
        super(10);
    }

    @Override
    public final void processFrame(Frame frame) {
        if (frame instanceof PCMStandardFrame) {
            processFrame((PCMStandardFrame) frame);
        }
    }

    public void processFrame(PCMStandardFrame frame) {
    }
}
