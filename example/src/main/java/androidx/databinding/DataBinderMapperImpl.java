/*
 * Adds the library's own mapper to the merged mapper; it is the only mapper this app adds.
 */
package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil loads by this name: it hands on the library's layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralrorex.base.DataBinderMapperImpl());
  }
}
