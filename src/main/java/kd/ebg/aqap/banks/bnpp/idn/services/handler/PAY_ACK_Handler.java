/*
 * Routes payment acknowledgement files by name: processFile picks the transaction-level or the
 * file-level parser. Each parser reads OrgnlMsgId as the batch ID, loads that batch's stored
 * payments through OverseaDBHelper, sets their states through EBGBusinessUtils and returns the
 * batch list. Status text defaults to the status code and is replaced by AddtlInf when a reason
 * block exists. Parsing or lookup failures are logged and yield an empty list.
 */
package kd.ebg.aqap.banks.bnpp.idn.services.handler;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bnpp.idn.services.utils.BNPPUtils;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.AbstractACKHandler;
import kd.ebg.aqap.proxy.oversea.utils.JDom11Utils;
import kd.ebg.aqap.proxy.oversea.utils.OverseaDBHelper;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.collect.CollectionUtil;

import org.apache.commons.io.FileUtils;
import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * Applies pain.002 payment status reports to stored payments. A transaction-level name is read
 * transaction by transaction; a name matching only the file-level pattern sets the whole batch
 * from the group status.
 */
public class PAY_ACK_Handler extends AbstractACKHandler {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(PAY_ACK_Handler.class);

    @Override
    public List<PaymentInfo> processFile(File file) {
        String name = file.getName();
        List<PaymentInfo> list = Lists.newArrayList();
        try {
            // Transaction-level names are tested first, so a name such as PAIN_002_001_03_ACK goes
            // to the transaction path even though it also contains ACK. A name matching neither
            // pattern yields an empty list.
            if (isTransactionLevelACK(name)) {
                list = processTransactionLevelACK(file);
            } else if (isFileLevelACK(name)) {
                list = processFileLevelACK(file);
            }
        } catch (Exception e) {
            logger.error(String.format("处理付款应答报告[%1$s]出错。", file.getName()), e);
        }
        return list;
    }

    private List<PaymentInfo> processTransactionLevelACK(File file) throws Exception {
        Element root = getRootFromFile(file, "UTF-8");
        Namespace ns = root.getNamespace();
        Element cstmrPmtStsRpt = JDom11Utils.getUnNullChildElement(root, "CstmrPmtStsRpt", ns);
        Element orgnlGrpInfAndSts = JDom11Utils.getUnNullChildElement(cstmrPmtStsRpt, "OrgnlGrpInfAndSts", ns);

        // OrgnlMsgId is the batch ID used to look up the stored payments.
        String bankBatchSeqId = JDom11Utils.getUnNuLLChildText(orgnlGrpInfAndSts, "OrgnlMsgId", ns);
        List<Element> pmtList = cstmrPmtStsRpt.getChildren("OrgnlPmtInfAndSts", ns);
        Map<String, TxStatus> map = new HashMap<>(16);

        // Every TxInfAndSts of each OrgnlPmtInfAndSts is read, and a block with only a payment-level
        // status adds none. Statuses are keyed by end-to-end ID, and a repeated ID keeps the last
        // one seen.
        for (Element ele : pmtList) {
            //明细级别
            for (Element TxInfAndSts : ele.getChildren("TxInfAndSts", ns)) {
                String bankDetailSeqId = TxInfAndSts.getChildText("OrgnlEndToEndId", ns);
                String TxSts = TxInfAndSts.getChildText("TxSts", ns);
                Element StsRsnInf = TxInfAndSts.getChild("StsRsnInf", ns);
                // The message starts as the status code. A StsRsnInf block replaces it with
                // AddtlInf, which is null if that child is absent.
                String txMsg = TxSts;
                if (StsRsnInf != null) {
                    txMsg = StsRsnInf.getChildText("AddtlInf", ns);
                }
                TxStatus txStatus = new TxStatus();
                txStatus.setErrorCode(TxSts);
                txStatus.setErrorMsg(txMsg);
                map.put(bankDetailSeqId, txStatus);
            }
        }

        List<PaymentInfo> payInfoList = OverseaDBHelper.getPaymentInfoByBatchId(bankBatchSeqId);
        if (CollectionUtil.isNotEmpty(payInfoList)) {
            logger.info(String.format("根据批次号%s找到%s笔付款记录待更新", bankBatchSeqId, payInfoList.size()));
        }
        //只更新单据的状态
        for (PaymentInfo paymentInfo : payInfoList) {
            // Payments already in SUCCESS are skipped, so a later or repeated report cannot move
            // them back.
            if (PaymentState.SUCCESS.getId() == paymentInfo.getStatus()) {
                continue;
            }
            // Payments with no matching end-to-end ID keep their current state but are still
            // returned.
            TxStatus txStatus = map.get(paymentInfo.getBankDetailSeqId());
            if (txStatus != null) {
                String status = txStatus.getErrorCode();
                String txMsg = txStatus.getErrorMsg();
                // RJCT and ACSC are tested before BNPPUtils.processingStatus, so those two codes
                // always map to FAIL and SUCCESS. Any other code that processingStatus does not
                // accept becomes UNKNOWN.
                if ("RJCT".equalsIgnoreCase(status)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL,
                            ResManager.loadKDString("交易失败", "PAY_ACK_Handler_0", "ebg-aqap-banks-bnpp-idn", new Object[0]), status, txMsg);
                } else if ("ACSC".equalsIgnoreCase(status)) {
                    //ACSC表示成功
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS,
                            ResManager.loadKDString("交易成功", "PAY_ACK_Handler_1", "ebg-aqap-banks-bnpp-idn", new Object[0]), status, txMsg);
                } else if (BNPPUtils.processingStatus(status)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED,
                            ResManager.loadKDString("银行处理中", "PAY_ACK_Handler_2", "ebg-aqap-banks-bnpp-idn", new Object[0]), status, txMsg);
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,
                            ResManager.loadKDString("交易未确认", "PAY_ACK_Handler_3", "ebg-aqap-banks-bnpp-idn", new Object[0]), status, txMsg);
                }
            }
        }
        // The whole batch list is returned, including skipped and untouched payments.
        return payInfoList;
    }


    private List<PaymentInfo> processFileLevelACK(File file) throws Exception {
        // Logs the entire file content before parsing it.
        logger.info(String.format("ack file: %s content:\r\n %s", file.getName(), FileUtils.readFileToString(file, "UTF-8")));
        Element root = getRootFromFile(file, "UTF-8");
        Namespace ns = root.getNamespace();
        Element cstmrPmtStsRpt = JDom11Utils.getUnNullChildElement(root, "CstmrPmtStsRpt", ns);

        Element orgnlGrpInfAndSts = JDom11Utils.getUnNullChildElement(cstmrPmtStsRpt, "OrgnlGrpInfAndSts", ns);

        String batchId = JDom11Utils.getUnNuLLChildText(orgnlGrpInfAndSts, "OrgnlMsgId", ns);

        List<PaymentInfo> payInfoList = OverseaDBHelper.getPaymentInfoByBatchId(batchId);

        //ACTC Accepted Technical Validation
        String GrpSts = orgnlGrpInfAndSts.getChildText("GrpSts", ns);
        Element StsRsnInf = orgnlGrpInfAndSts.getChild("StsRsnInf", ns);
        String txMsg = GrpSts;
        if (StsRsnInf != null) {
            txMsg = StsRsnInf.getChildText("AddtlInf", ns);
        }
        if (CollectionUtil.isNotEmpty(payInfoList)) {
            logger.info(String.format("根据批次号%s找到%s笔付款记录待更新", batchId, payInfoList.size()));

            // Any four-letter code starting with uppercase AC, such as ACTC or even ACSC, only
            // marks the batch SUBMITED, so final success is never taken from a group status. A
            // null GrpSts throws here, but only when the batch has payments.
            if (GrpSts.startsWith("AC") && GrpSts.length() == 4) {
                EBGBusinessUtils.setPaymentStateWithoutBatchSizeCheck(payInfoList, PaymentState.SUBMITED,
                        ResManager.loadKDString("银行处理中", "PAY_ACK_Handler_2", "ebg-aqap-banks-bnpp-idn", new Object[0]), GrpSts, txMsg);

            } else if (GrpSts.equalsIgnoreCase("RJCT")) {
                // RJCT matches in any case and fails the whole batch list. Other codes, such as
                // PART or PDNG, give UNKNOWN.
                EBGBusinessUtils.setPaymentStateWithoutBatchSizeCheck(payInfoList, PaymentState.FAIL,
                        ResManager.loadKDString("交易失败", "PAY_ACK_Handler_0", "ebg-aqap-banks-bnpp-idn", new Object[0]), GrpSts, txMsg);

            } else {
                EBGBusinessUtils.setPaymentStateWithoutBatchSizeCheck(payInfoList, PaymentState.UNKNOWN,
                        ResManager.loadKDString("交易未确认", "PAY_ACK_Handler_3", "ebg-aqap-banks-bnpp-idn", new Object[0]), GrpSts, txMsg);

            }
        }
        // Returned even when empty, in which case no state was set.
        return payInfoList;
    }

    @Override
    public void initContext(EBContext ebContext) {
        this.context = ebContext;
    }

    @Override
    public boolean isNeedToProcessFile(String fileName) {
        return isFileLevelACK(fileName) || isTransactionLevelACK(fileName);
    }

    private boolean isFileLevelACK(String fileName) {
        // Substring test on uppercase or all-lowercase ACK and REJ, so a mixed-case name like Ack
        // is not matched.
        return fileName.contains("ACK") || fileName.contains("REJ") || fileName.contains("ack") || fileName.contains("rej");
    }

    private boolean isTransactionLevelACK(String fileName) {
        return fileName.contains("PAIN_002_001_03") || fileName.contains("pain_002_001_03");
    }

    /**
     * Holds the TxSts code and its message for one end-to-end ID until payments are matched
     * against it.
     */
    private static class TxStatus {
        private String errorCode;
        private String errorMsg;

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
