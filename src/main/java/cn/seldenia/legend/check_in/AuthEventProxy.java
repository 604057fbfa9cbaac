package cn.seldenia.legend.check_in;

/**
 * Type of login event, auto-selected login etc
 */
public interface AuthEventProxy {
    /**
     * entry name param of the login event
     *
     * @return string param
     */
    public String getEvent();

    /**
     * true means auto-selected login
     *
     * @return boolean value
     */
    public boolean isAuthLogin();

    /**
     * true means normal login closed after open on the selected interface
     *
     * @return boolean value
     */
    public boolean isOutTokenEntry();

    /**
     * true means it is the login of switching account
     *
     * @return boolean value
     */
    public boolean isSwitchAccount();
}
