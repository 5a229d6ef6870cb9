// Stand-in for the bank gateway platform: a handler of the bank's statement files.
package kd.ebg.aqap.proxy.oversea;

import java.io.File;
import java.util.List;

import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;

public abstract class AbstractMT940Handler extends AbstractBizHandler {
    /** Adds what the file holds to the lists. */
    public abstract void processFile(File file, List<OverseaDetail> details, List<PaymentInfo> paymentInfos,
                                     List<OverseaBalance> balances);
}
