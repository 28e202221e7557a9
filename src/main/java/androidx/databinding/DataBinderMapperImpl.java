package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it hands every layout lookup to the app's own
 * mapper, com.app.live.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.app.live.DataBinderMapperImpl());
    }
}
