package app.shadows;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's image pipeline configuration on the host JVM: the native memory chunks the pipeline keeps what it
 * fetches and reads in need Fresco's native library, which cannot load there (a picture's fetch dies on its
 * network thread and never comes), so the pipeline keeps those bytes in Java buffer chunks instead.
 */
@Implements(ImagePipelineConfig.class)
public class ShadowImagePipelineConfig {

    @Implementation
    protected int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }
}
