// Stand-in for the recorder's GL texture shader program: compiles nothing.
package com.ralviria.recordlib.service.glrecoder.gles;

/**
 * The shader program textures are drawn with.
 */
public class Texture2dProgram {
    public final ProgramType type;

    /** Kinds of program. */
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    public Texture2dProgram(ProgramType type) {
        this.type = type;
    }

    public void release() {
    }
}
