/*
 * Describes this bank's host-to-host integration to the framework through the SFTP metadata
 * template. It sets the charset, names and version id, and declares the extra login fields for the
 * payment file prefix and PGP. It also lists the custom handler classes that process statement and
 * pain.002 acknowledgement files, and the service classes for statement detail, three payment
 * variants, payment query and pre-check. Business settings come from BankBusinessConfig, and the
 * framework reads everything through these overrides.
 */
package kd.ebg.aqap.banks.bnpp.idn;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bnpp.idn.services.detail.DetailImpl;
import kd.ebg.aqap.banks.bnpp.idn.services.handler.CAMT053_Handler;
import kd.ebg.aqap.banks.bnpp.idn.services.handler.PAY_ACK_Handler;
import kd.ebg.aqap.banks.bnpp.idn.services.payment.PreCheck;
import kd.ebg.aqap.banks.bnpp.idn.services.payment.querypay.QueryPayImpl;
import kd.ebg.aqap.banks.bnpp.idn.services.payment.tt.PayImpl;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.SFTPMetaDataTemplate;
import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * 银行元数据扫描，需要银行去实现的接口
 */
public class BnppIDNMetaDataImpl extends SFTPMetaDataTemplate implements BankMetaDataCollector {


    public static final String CREDIT = "CREDIT";
    public static final String DEBIT = "DEBIT";


    /**
     * Shared key of the login field declared in getBankLoginExtraConfig, which holds the
     * bank-supplied prefix for payment file names.
     */
    public static final String PAY_FILE_NAME = "pay_file_name";

    /**
     * 基础配置，设置字符集
     */
    @Override
    public void baseConfigInit() {
        // All files exchanged with the bank are read and written as UTF-8.
        this.setCharSet("UTF-8");
    }

    /**
     * 银行元数据信息
     */
    @Override
    public void metaDataInit() {
        this.setBankName(ResManager.loadKDString("法国巴黎银行", "BnppIDNMetaDataImpl_0", "ebg-aqap-banks-bnpp-idn", new Object[0]));
        // The version id matches the BNPPID_H2H prefix used by the keys in BankBusinessConfig.
        this.setBankVersionID("BNPPID_H2H");
        this.setBankShortName("BNPPID");
        this.setBankVersionName(ResManager.loadKDString("法国巴黎银行（印尼）直联版", "BnppIDNMetaDataImpl_1", "ebg-aqap-banks-bnpp-idn", new Object[0]));
        this.setDescription(ResManager.loadKDString("法国巴黎银行（印尼）", "BnppIDNMetaDataImpl_2", "ebg-aqap-banks-bnpp-idn", new Object[0]));
        // No key names are declared for this bank, so an empty list is set rather than leaving the
        // value unset.
        this.setKeyNames(Lists.newArrayList());
    }

    /**
     * 获取银行登录的额外配置字段
     */
    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        //付款文件的前缀
        BankLoginConfig payPrefix = BankLoginConfigUtil.getMlBankLoginConfig(PAY_FILE_NAME, new MultiLangEnumBridge("付款文件的前缀", "BnppIDNMetaDataImpl_3", "ebg-aqap-banks-bnpp-idn"), new MultiLangEnumBridge("付款文件名的前缀，由银行提供。", "BnppIDNMetaDataImpl_4", "ebg-aqap-banks-bnpp-idn"), "", false, true);
        // The prefix field has an empty default value and is the only extra login field for this
        // bank.
        return Lists.newArrayList(payPrefix);
    }


    @Override
    public List<BankLoginConfig> getPgpConfigSupplement() {

        // Drop-down whose labels map by position to "false" and "true". The default is "true", so
        // PGP encryption and decryption are on unless switched off.
        BankLoginConfig isNeedPgp = BankLoginConfigUtil.getMlBankLoginConfig(
                "is_need_pgp",
                new MultiLangEnumBridge("文件是否需要进行PGP加解密", "BnppIDNMetaDataImpl_5", "ebg-aqap-banks-bnpp-idn"),
                new MultiLangEnumBridge("文件是否需要进行PGP加解密", "BnppIDNMetaDataImpl_5", "ebg-aqap-banks-bnpp-idn"),
                Lists.newArrayList(
                        new MultiLangEnumBridge("否", "BnppIDNMetaDataImpl_6", "ebg-aqap-banks-bnpp-idn"),
                        new MultiLangEnumBridge("是", "BnppIDNMetaDataImpl_7", "ebg-aqap-banks-bnpp-idn")
                ),
                Lists.newArrayList("false", "true"),
                "true",
                false, false, false);

        // Upload field with an empty default for the bank's PGP public key. It is needed only when
        // PGP is enabled.
        BankLoginConfig bankPgpPubKey = BankLoginConfigUtil.getMlBankLoginConfig(
                "bank_pgp_public_key",
                new MultiLangEnumBridge("银行PGP公钥", "BnppIDNMetaDataImpl_8", "ebg-aqap-banks-bnpp-idn"),
                "",
                false, true,
                "upload");
        bankPgpPubKey.setDesc(new MultiLangEnumBridge("银行PGP公钥，需要使用PGP时上传，由银行提供。",
                "BnppIDNMetaDataImpl_9", "ebg-aqap-banks-bnpp-idn"));

        // Upload field for the customer's own PGP private key, which pairs with the bank public
        // key above.
        BankLoginConfig selfPrivkey = BankLoginConfigUtil.getMlBankLoginConfig(
                "custom_pgp_private_key",
                new MultiLangEnumBridge("客户PGP私钥", "BnppIDNMetaDataImpl_10", "ebg-aqap-banks-bnpp-idn"),
                "",
                false, true,
                "upload");
        selfPrivkey.setDesc(new MultiLangEnumBridge("客户PGP私钥，需要使用PGP时上传。", "BnppIDNMetaDataImpl_11", "ebg-aqap-banks-bnpp-idn"));

        // Password-type field, so the private key passphrase is entered as a secret rather than as
        // plain text.
        BankLoginConfig selfPgpPriKeyPwd = BankLoginConfigUtil.getMlBankLoginConfig(
                "custom_pgp_private_key_ciper",
                new MultiLangEnumBridge("客户PGP私钥密码", "BnppIDNMetaDataImpl_12", "ebg-aqap-banks-bnpp-idn"),
                "",
                false, true,
                "password");
        selfPgpPriKeyPwd.setDesc(new MultiLangEnumBridge("客户PGP私钥密码，需要使用PGP时配置。", "BnppIDNMetaDataImpl_13", "ebg-aqap-banks-bnpp-idn"));

        // The fields are returned in display order: the PGP switch first, then the keys and the
        // passphrase.
        return Lists.newArrayList(isNeedPgp, bankPgpPubKey, selfPrivkey, selfPgpPriKeyPwd);
    }

    /**
     * 定制的Handler类
     */
    @Override
    public List<Class<? extends AbstractBizHandler>> getOverseaHandlerClasses() {
        return Lists.newArrayList(
                CAMT053_Handler.class,//账号明细、余额处理类
                PAY_ACK_Handler.class //pain.002付款回单信息处理类
        );
    }


    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The three PayImpl classes come from the tt, rtgs and skn packages and share a simple
        // name. Only the tt one is imported, so the other two must stay fully qualified.
        return Lists.newArrayList(
                DetailImpl.class,
                PayImpl.class,
                kd.ebg.aqap.banks.bnpp.idn.services.payment.rtgs.PayImpl.class,
                kd.ebg.aqap.banks.bnpp.idn.services.payment.skn.PayImpl.class,
                QueryPayImpl.class,
                PreCheck.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // An empty list means this bank registers no custom batch sequence id creator.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // Likewise, no custom detail sequence id creator is registered.
        return Lists.newArrayList();
    }

    /**
     * 银行的业务级别配置信息
     */
    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new config instance is returned on each call; its items and helpers are static, so
        // instances hold no state of their own.
        return new BankBusinessConfig();
    }

    /**
     * 明细是否支持多币种
     */
    @Override
    public boolean isDetailSupportMultiCurrency() {
        // Returning true lets statement details for one account span several currencies.
        return true;
    }

    @Override
    public boolean isNeedDeleteSftpFile() {
        // Returns false, reporting that files on the SFTP server are not to be deleted.
        return false;
    }
}
