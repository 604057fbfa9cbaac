/*
 * A one-method test of one file attribute. FunctionVideoBean keeps three of them.
 */
package cn.seldenia.legend.album.bean;

/**
 * @Illustration: 过滤条件，返回 true 表示过滤掉
 */
public interface Filter<T> {
    boolean filter(T attributes);
}
