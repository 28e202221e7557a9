package app.privacy.list.datasource;

/**
 * 隐私用户列表的数据源接口
 * */
public interface UserListDataSource<T, K> {
}
