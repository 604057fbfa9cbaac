/*
 * Collects the fields of one recharge order through chained setters and turns them into a
 * DealParam that PaymentActivity is opened with. startPaying is the entry point. A logged-out user
 * is sent to login instead. Otherwise checkInfo validates a snapshot built by create, and
 * PaymentActivity opens only when no required field is empty or the builder is in query-only mode.
 * Every field starts as an empty string except mExt, which starts as "$", and the user id and
 * token, which are read from AuthInfo.
 */
package cn.seldenia.legend.exchange.proxy;

import android.app.Activity;

import cn.seldenia.legend.R;
import cn.seldenia.legend.exchange.PaymentActivity;
import cn.seldenia.legend.htool.helpers.ToastView;
import cn.seldenia.legend.htool.htool_model.AuthInfo;
import cn.seldenia.legend.htool.htool_model.deal_param.DealParam;
import cn.seldenia.legend.loong_ball.LoongBall;

import com.blankj.utilcode.util.LogUtils;

/**
 * Function: 充值参数构建类，必须经过此方法，才可西安调起充值页面
 */
public class PaymentParamBuilder {
    private String mPayId = "";
    private String mOrder = "";
    private String mPayType = "";
    private String mMoney = "";
    private String mLevel = "";
    private String mRoleName = "";
    private String mRoleId = "";
    private String mServer = "";
    private String mInfo = "";
    private String mExt = "$";
    /**
     * Read once when the builder is constructed, so a builder made before login keeps the old
     * values unless uId and token are set.
     */
    private String mUId = AuthInfo.getUserid();
    private String mToken = AuthInfo.getToken();
    /**
     * 是否仅仅用来查询历史订单---不触发充值
     */
    private boolean mOnlyQueryHistory = false;

    /**
     * 创建充值参数
     *
     * @return
     */
    private DealParam create() {
        // Server is passed after info and ext rather than beside the other role fields, so any
        // change to DealParam's constructor order must be mirrored here.
        return new DealParam(mPayId, mOrder, mPayType, mMoney, mLevel, mRoleName, mRoleId, mInfo, mExt, mServer, mUId, mToken, mOnlyQueryHistory);
    }

    /**
     * 设置用户ID     * 该方法设置的值会在DealParam创建构造函数的时候设置        * 如果不调用该函数设置参数，这默认调用AuthInfo.getUserid()方法生成
     *
     * @param mUId 玩家的唯一识别码
     * @return
     */
    public PaymentParamBuilder uId(String mUId) {
        this.mUId = mUId;
        return this;
    }

    /**
     * 设置用户Token值     * 该方法设置的值会在DealParam创建构造函数的时候设置        * 如果不调用该函数设置参数，这默认调用AuthInfo.getToken()方法生成
     *
     * @param mToken 用户登录的凭证
     * @return
     */
    public PaymentParamBuilder token(String mToken) {
        this.mToken = mToken;
        return this;
    }

    /**
     * 设置平台商品ID
     *
     * @param mPayId 商品ID
     * @return
     */
    public PaymentParamBuilder payId(String mPayId) {
        this.mPayId = mPayId;
        return this;
    }

    /**
     * 设置订单号
     *
     * @param mOrder 订单号
     * @return
     */
    public PaymentParamBuilder order(String mOrder) {
        this.mOrder = mOrder;
        return this;
    }

    /**
     * 只有查询历史订单，并不发起新的订单
     *
     * @param mOnlyQueryHistory 是否是查询历史记录        true:是         false:否
     * @return
     */
    public PaymentParamBuilder onlyQueryHistory(boolean mOnlyQueryHistory) {
        this.mOnlyQueryHistory = mOnlyQueryHistory;
        return this;
    }

    /**
     * @param mPayType 支付类型
     * @return
     */
    public PaymentParamBuilder payType(String mPayType) {
        this.mPayType = mPayType;
        return this;
    }

    /**
     * 设置支付的具体金额
     *
     * @param mMoney 支付的具体金额
     * @return
     */
    public PaymentParamBuilder money(String mMoney) {
        this.mMoney = mMoney;
        return this;
    }

    /**
     * 设置角色的等级
     *
     * @param mLevel 角色的等级
     * @return
     */
    public PaymentParamBuilder level(String mLevel) {
        this.mLevel = mLevel;
        return this;
    }


    /**
     * 设置角色名称
     *
     * @param mRoleName
     * @return
     */
    public PaymentParamBuilder roleName(String mRoleName) {
        this.mRoleName = mRoleName;
        return this;
    }

    /**
     * 设置角色id
     *
     * @param mRoleId 角色id
     * @return
     */
    public PaymentParamBuilder roleId(String mRoleId) {
        this.mRoleId = mRoleId;
        return this;
    }

    /**
     * 设置区服
     *
     * @param mServer 区服key值
     * @return
     */
    public PaymentParamBuilder server(String mServer) {
        this.mServer = mServer;
        return this;
    }

    /**
     * 设置商品的描述
     *
     * @param mInfo
     * @return
     */
    public PaymentParamBuilder info(String mInfo) {
        this.mInfo = mInfo;
        return this;
    }

    /**
     * 设置扩展参数
     *
     * @param mExt 扩展字段
     * @return
     */
    public PaymentParamBuilder ext(String mExt) {
        this.mExt = mExt;
        return this;
    }

    /**
     * 启动充值
     *
     * @param activity
     * @return
     */
    public String startPaying(Activity activity) {
        // When logged out, the login flow gets the paying listener, and the method returns "" just
        // as it does after a successful launch. The return value alone therefore doesn't show that
        // a login was started instead.
        if (LoongBall.userEvent().isLogOut()) {
            LoongBall.userEvent().onLogin(activity, LoongBall.onPaying().getIPayListener());
            return "";
        }

        String mess = checkInfo();
        // The toast is a generic text, and the specific missing-field message is handed back to
        // the caller.
        if (mess.length() > 0) {
            ToastView.toastHint(activity, LoongBall.getContext().getString(R.string.loong_the_oder_info_not_in_all));
            return mess;
        }
        // create is called again here, building a second DealParam from the same fields that
        // checkInfo just validated.
        PaymentActivity.entry(activity, create());
        return "";
    }

    /**
     * 检查基本数据是否为空，如果是，则返回提示文本
     */
    private String checkInfo() {
        DealParam param = create();
        // Query-only requests skip every field check, so an empty builder with only
        // onlyQueryHistory(true) still opens PaymentActivity.
        if (param.isOnlyQueryHistory()) return "";

        // Each failed check overwrites r, so the message names the last missing field in this
        // order. For example, with both PayId and Server empty, the result is "what is the
        // Server". PayType, ext, uId and token aren't checked.
        String r = "";
        if (param.getPayId().isEmpty()) r = "what is the PayId";
        if (param.getOrder().isEmpty()) r = "what is the Order";
        if (param.getMoney().isEmpty()) r = "what is the Money";
        if (param.getLevel().isEmpty()) r = "what is the Level";
        if (param.getRoleName().isEmpty()) r = "what is the RoleName";
        if (param.getRoleId().isEmpty()) r = "what is the RoleId";
        if (param.getInfo().isEmpty()) r = "what is the Info";
        if (param.getServer().isEmpty()) r = "what is the Server";
        // Logs on every call, including the empty string when all fields are present.
        LogUtils.d(r);
        return r;
    }

}
