// Stand-in for the bank gateway platform: a handler of the files that the bank sends.
package kd.ebg.aqap.common.framework.handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import kd.ebg.egf.common.context.EBContext;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public abstract class AbstractBizHandler {
    protected EBContext context;

    public abstract void initContext(EBContext ebContext);

    public abstract boolean isNeedToProcessFile(String fileName);

    /** The root element of the XML file, read in the charset. */
    protected Element getRootFromFile(File file, String charset) throws IOException, JDOMException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), charset)) {
            return new SAXBuilder().build(reader).getRootElement();
        }
    }
}
