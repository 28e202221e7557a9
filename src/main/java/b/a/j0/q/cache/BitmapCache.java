package b.a.j0.q.cache;

/**
 * 图片缓存接口
 */
public interface BitmapCache {
}
