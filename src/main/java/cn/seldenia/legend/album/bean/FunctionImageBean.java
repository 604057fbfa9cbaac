package cn.seldenia.legend.album.bean;

/**
 * @Illustration: 图片相册参数
 */
public class FunctionImageBean extends FunctionBean {
}
