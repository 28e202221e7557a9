package app.core;

import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

/**
 * The image pipeline's pool factory, built from the app's pool configuration.
 */
public class AppPoolFactory extends PoolFactory {
    public AppPoolFactory(PoolConfig config) {
        super(config);
    }
}
