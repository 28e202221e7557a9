package app.privacy.list.datasource;

/**
 * 隐身信息的数据源接口
 */
public interface InvisibleInfoDataSource<T> {
}
