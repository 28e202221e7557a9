// Stand-in for the recorder's MP4 player of the edit pipeline: plays nothing.
package com.ralviria.recordlib.service.model.processor;

/**
 * Plays an MP4 file into the edit pipeline: its frames go to the frame listeners and its picture
 * to the surface processor.
 */
public class Mp4InputProcessor extends BaseProcessor {

    public Mp4InputProcessor() {
        super(5);
    }
}
