/*
 * Static helpers for building bank payment requests: trimming text to a length limit, resolving
 * the payee country to a two-letter code, issuing payment file names and sorting bank status codes
 * into "in progress". Issued file names are recorded in the shared fileNames set, which
 * getFileName reads and writes under a class-level lock.
 */
package kd.ebg.aqap.banks.bnpp.idn.services.utils;

import com.google.common.collect.Lists;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bnpp.idn.BnppIDNMetaDataImpl;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class BNPPUtils {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BNPPUtils.class);
    public static Set<String> fileNames = new HashSet<>(2);

    public static String formatStringByLength(String message, Integer length) {
        // Returns the input as is when it is null or empty, when length is null, or when it
        // already fits; for example "ABCDEF" with length 4 gives "ABCD".
        if (!StringUtils.isEmpty(message) && length != null && message.length() > length) {
            message = message.substring(0,length);
        }
        return message;
    }

    public static String getCountry2Code(PaymentInfo info){
        // The payee country is matched as a code first, then as a country name; if neither
        // matches, a service exception is thrown.
        CountryISOCode code = ISOCountryUtils.getInstance().getCountryInfo(info.getIncomeCountry());
        if(null == code){
            // 客户没填写国家编号，需要根据名称到国家代码表里查找。
            code = ISOCountryUtils.getInstance().getCountryInfoByName(info.getIncomeCountry());
            if(null == code){
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("收款方国家%s格式不正确，无法匹配国家代码表。", "BNPPUtils_0", "ebg-aqap-banks-bnpp-idn", new Object[0]),info.getIncomeCountry()));
            }
        }
        return code.geteChart2();
    }

    /**
     * The name depends on the clock and on names already issued, so the method is synchronized.
     */
    public static synchronized String getFileName(){
        String prefix = RequestContextUtils.getBankParameterValue(BnppIDNMetaDataImpl.PAY_FILE_NAME);
        String dateTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddMMyy_HHmmss"));
        String preFileName = "XMLISO_" + prefix + "_";
        // If a name for this second was already issued, it waits one second and reads the clock
        // again, but it checks only once.
        if(fileNames.contains(preFileName + dateTime + "d")){
            try {
                Thread.sleep(1000L);
                dateTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddMMyy_HHmmss"));
            } catch (InterruptedException e) {
                logger.info("打断", e);
                throw EBExceiptionUtil.serviceException(e);
            }
        }
        // XMLISO_<pay_file_name>_ddMMyy_HHmmssd
        String fileName = preFileName + dateTime + "d";
        fileNames.add(fileName);
        return fileName;
    }

    /**
     * 状态为 ACTC , PDNG , ACCP , ACSP , ACWC 时归为处理中
     * */
    public static boolean processingStatus(String status) {
        // Only these five codes count as in progress; any other value, including null, gives
        // false.
        Set<String> statusSet = new HashSet<>(2);
        statusSet.addAll(Lists.newArrayList("ACTC","PDNG","ACCP","ACSP","ACWC"));
        return statusSet.contains(status);
    }
}
