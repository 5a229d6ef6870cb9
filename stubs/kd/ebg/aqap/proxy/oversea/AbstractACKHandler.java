// Stand-in for the bank gateway platform: a handler of the bank's payment acknowledgements.
package kd.ebg.aqap.proxy.oversea;

import java.io.File;
import java.util.List;

import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.model.PaymentInfo;

public abstract class AbstractACKHandler extends AbstractBizHandler {
    /** The payments whose state the file gives. */
    public abstract List<PaymentInfo> processFile(File file);
}
