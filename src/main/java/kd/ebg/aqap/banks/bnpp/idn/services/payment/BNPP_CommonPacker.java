/*
 * Builds the shared parts of an ISO 20022 pain.001.001.03 credit-transfer message with JDOM, for
 * payment packers such as the RTGS one. packPayXmlhead adds the group header and packPayXmlPmtInfo
 * adds a single payment-information block under CstmrCdtTrfInitn, and both take batch-wide values
 * from the first payment in the list. The caller then appends one transaction per payment to the
 * returned PmtInf and fills the CtrlSum that the header leaves empty. The add helpers append
 * reusable transaction sub-blocks. Every element is put in the pain.001 namespace so it stays in
 * the document's default namespace.
 */
package kd.ebg.aqap.banks.bnpp.idn.services.payment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bnpp.idn.BankBusinessConfig;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class BNPP_CommonPacker {

    public static Element packPayXmlhead(List<PaymentInfo> paymentInfos, Element CstmrCdtTrfInitn) {

        // The list must be non-empty; the batch sequence id and payer name of the first payment
        // stand for the whole batch.
        PaymentInfo payment = paymentInfos.get(0);

        Namespace ns1 = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");

        Element GrpHdr = JDomUtils.addChild(CstmrCdtTrfInitn, "GrpHdr").setNamespace(ns1);

        JDomUtils.addChild(GrpHdr, "MsgId", payment.getBankBatchSeqId()).setNamespace(ns1);//报文标识

        // Local time to the second, with no zone offset.
        JDomUtils.addChild(GrpHdr, "CreDtTm", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))).setNamespace(ns1);//报文创建日期时间

        Element NbOfTxs = JDomUtils.addChild(GrpHdr, "NbOfTxs").setNamespace(ns1);//笔数
        // Count of transactions, e.g. three payments give "3"; it must match the number of
        // CdtTrfTxInf blocks the caller adds.
        NbOfTxs.addContent(String.valueOf(paymentInfos.size()));
        // Left empty here because the total is only known after the caller loops over the
        // payments; the caller looks this element up later and writes the sum.
        JDomUtils.addChild(GrpHdr, "CtrlSum").setNamespace(ns1);//发起总金额
        Element InitgPty = JDomUtils.addChild(GrpHdr, "InitgPty").setNamespace(ns1);//发起方名称
        JDomUtils.addChild(InitgPty, "Nm", payment.getAccName()).setNamespace(ns1);//付款人户名

        return GrpHdr;
    }

    /**
     * Adds one PmtInf block for the whole batch, so account, currency, service level and batch id
     * come from the first payment and are taken as shared by all. Throws a pay-fail exception if
     * no BIC is configured for the paying account.
     */
    public static Element packPayXmlPmtInfo(List<PaymentInfo> paymentInfos, Element CstmrCdtTrfInitn) {
        PaymentInfo payment = paymentInfos.get(0);
        String serviceLevel = payment.getServiceLevel();//服务级别
        String accNo = payment.getAccNo();

        Namespace ns1 = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");

        Element PmtInf = JDomUtils.addChild(CstmrCdtTrfInitn, "PmtInf").setNamespace(ns1);//支付信息

        JDomUtils.addChild(PmtInf, "PmtInfId", payment.getBankBatchSeqId()).setNamespace(ns1);// 批次号

        JDomUtils.addChild(PmtInf, "PmtMtd", "TRF").setNamespace(ns1);//支付方式
        //支付类型信息 begin
        Element PmtTpInf = JDomUtils.addChild(PmtInf, "PmtTpInf").setNamespace(ns1);
        // Priority depends on the usage code: "RTGS" in any letter case gives HIGH, anything else
        // gives NORM.
        if ("RTGS".equalsIgnoreCase(payment.getUseCN())) {
            JDomUtils.addChild(PmtTpInf, "InstrPrty", "HIGH").setNamespace(ns1);//指令优先
        } else {
            JDomUtils.addChild(PmtTpInf, "InstrPrty", "NORM").setNamespace(ns1);//指令优先
        }

        Element SvcLvl = JDomUtils.addChild(PmtTpInf, "SvcLvl").setNamespace(ns1);
        JDomUtils.addChild(SvcLvl, "Cd", serviceLevel).setNamespace(ns1);
        //支付类型信息 end

        //requiredExecutionDate

        LocalDateTime bookingTime = payment.getBookingTime();
        // Without a booking time the requested execution date falls back to today.
        if(bookingTime == null){
            bookingTime = LocalDateTime.now();
        }
        JDomUtils.addChild(PmtInf, "ReqdExctnDt",bookingTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))).setNamespace(ns1);//指定执行日期

        //付款方信息begin
        Element Dbtr = JDomUtils.addChild(PmtInf, "Dbtr").setNamespace(ns1);
        // The debtor name comes from bank configuration by account number, not from the payment,
        // so it can differ from the InitgPty name in the header.
        JDomUtils.addChild(Dbtr, "Nm", BankBusinessConfig.getPayCompanyName(accNo)).setNamespace(ns1);//付款人户名

        Element DbtrAcct = JDomUtils.addChild(PmtInf, "DbtrAcct").setNamespace(ns1);//付款人信息
        Element DbtrAcct_Id = JDomUtils.addChild(DbtrAcct, "Id").setNamespace(ns1);//付款人信息-账户ID
        Element DbtrAcct_Othr = JDomUtils.addChild(DbtrAcct_Id, "Othr").setNamespace(ns1);//付款人信息-账户ID-其他
        JDomUtils.addChild(DbtrAcct_Othr, "Id", accNo).setNamespace(ns1);//付款人信息-账户ID-其他-ID
        JDomUtils.addChild(DbtrAcct, "Ccy", payment.getCurrency()).setNamespace(ns1);//付款人币种

        //付款方银行信息
        Element DbtrAgt = JDomUtils.addChild(PmtInf, "DbtrAgt").setNamespace(ns1);
        Element FinInstnId = JDomUtils.addChild(DbtrAgt, "FinInstnId").setNamespace(ns1);
        //获取付款银行的BIC或者SWIFT CODE
        String bic = BankBusinessConfig.getBicCode(accNo);
        // An empty or missing BIC aborts packing with an error asking for it to be set on the
        // bank-account page; elements added so far stay in the tree, but the method never returns
        // it.
        if (StringUtils.isEmpty(bic)) {
            throw EBExceiptionUtil.payFailException(ResManager.loadKDString("付款银行的BIC swift code不能为空，请在[银企账户]页面维护。", "BNPP_CommonPacker_0", "ebg-aqap-banks-bnpp-idn", new Object[0]));
        } else {
            JDomUtils.addChild(FinInstnId, "BIC", bic).setNamespace(ns1);//付款银行的swift code
        }
        return PmtInf;
    }

    public static void addPurp(Element target, PaymentInfo payment, Namespace ns1) {
        Element Purp = JDomUtils.addChild(target, "Purp").setNamespace(ns1);
        String Prtry = payment.getTransactionRemarks(); //交易注释
        // Empty remarks fall back to the fixed purpose code "20".
        if(StringUtils.isEmpty(Prtry)){
            Prtry = "20";
        }
        JDomUtils.addChild(Purp, "Prtry", Prtry).setNamespace(ns1);
    }

    /**
     * Identifies the payee bank by clearing-system member id, using the fixed clearing system
     * "IDNCC", the payee's SWIFT code as member id and the fixed country "ID".
     */
    public static void addCdtrAgt(Element target, PaymentInfo payment, Namespace ns1) {
        Element CdtrAgt = JDomUtils.addChild(target, "CdtrAgt").setNamespace(ns1);//特指收款方的银行信息
        Element CdtrAgt_FinInstnId = JDomUtils.addChild(CdtrAgt, "FinInstnId").setNamespace(ns1);
        Element ClrSysMmbId = JDomUtils.addChild(CdtrAgt_FinInstnId, "ClrSysMmbId").setNamespace(ns1);
        Element ClrSysId = JDomUtils.addChild(ClrSysMmbId, "ClrSysId").setNamespace(ns1);
        JDomUtils.addChild(ClrSysId, "Prtry", "IDNCC").setNamespace(ns1);
        JDomUtils.addChild(ClrSysMmbId, "MmbId", payment.getIncomeSwiftCode()).setNamespace(ns1);//收款银行SWIFT-CODE
        Element PstlAdr = JDomUtils.addChild(CdtrAgt_FinInstnId, "PstlAdr").setNamespace(ns1);
        JDomUtils.addChild(PstlAdr, "Ctry", "ID").setNamespace(ns1);
    }

    /**
     * Appends one Dtls entry with the given type and code under the given parent; callers pass the
     * namespace so the entry matches its parent's.
     */
    public static void addDtls(Element parent, String tp, String cd, Namespace ns1) {
        Element dtls = JDomUtils.addChild(parent, "Dtls").setNamespace(ns1);
        JDomUtils.addChild(dtls, "Tp", tp).setNamespace(ns1);
        JDomUtils.addChild(dtls, "Cd", cd).setNamespace(ns1);
    }
}
