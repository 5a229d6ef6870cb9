// Stand-in for the bank gateway platform: a payment sent as a file to the bank's SFTP server. The
// server's upload folder is a local folder here, named by the system property "sftp_upload_folder";
// the platform's PGP encryption and SFTP transfer are not rebuilt.
package kd.ebg.aqap.proxy.oversea.bank;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;

import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.proxy.oversea.utils.OverseaDBHelper;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.apache.commons.io.FileUtils;

public abstract class AbstractOverseaPayImpl implements IPay {
    public static final String UPLOAD_FOLDER = "sftp_upload_folder";

    protected abstract String getPayFileName(BankPayRequest request);

    /**
     * Packs the batch, writes it to the upload folder, marks its payments submitted now, with the
     * file's name as the bank's message, and keeps them.
     */
    public EBBankPayResponse send(BankPayRequest request) {
        String content = pack(request);
        File file = new File(System.getProperty(UPLOAD_FOLDER), getPayFileName(request));
        try {
            FileUtils.writeStringToFile(file, content, RequestContextUtils.getCharset());
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        EBGBusinessUtils.setPaymentStateWithoutBatchSizeCheck(request.getPaymentInfos(), PaymentState.SUBMITED,
                "Submitted", "", file.getName());
        LocalDateTime now = LocalDateTime.now();
        request.getPaymentInfos().forEach(paymentInfo -> paymentInfo.setSubmitSuccessTime(now));
        OverseaDBHelper.save(request.getPaymentInfos());
        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
