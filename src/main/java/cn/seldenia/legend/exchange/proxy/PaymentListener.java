/*
 * Recharge result callback that reuses AuthCallback but stubs out onLoginSuccess, so implementers
 * supply only success and error.
 */
package cn.seldenia.legend.exchange.proxy;

import cn.seldenia.legend.check_in.proxy.AuthCallback;

public interface PaymentListener extends AuthCallback {
    /**
     * 充值成功
     */
    void success();

    /**
     * 充值失败
     */
    void error();

    //默认该回调方法不使用
    @Override
    default public void onLoginSuccess(String token) {

    }
}
