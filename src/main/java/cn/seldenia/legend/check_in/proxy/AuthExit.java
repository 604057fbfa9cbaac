package cn.seldenia.legend.check_in.proxy;

/**
 * Callback prompt when app exits
 */
public interface AuthExit {

    /**
     * whther exit the current logging process
     */
    public void onLoginExit();

}
