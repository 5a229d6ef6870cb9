// Stand-in for the bank gateway platform: reads children of JDOM2 elements.
package kd.ebg.aqap.proxy.oversea.utils;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class JDom11Utils {
    /** The child, or a service exception naming it when it is missing. */
    public static Element getUnNullChildElement(Element parent, String name, Namespace ns) {
        Element child = parent.getChild(name, ns);
        if (child == null) {
            throw EBExceiptionUtil.serviceException("Element " + name + " is missing under " + parent.getName() + ".");
        }
        return child;
    }

    /** The child's text, or a service exception naming it when it is missing. */
    public static String getUnNuLLChildText(Element parent, String name, Namespace ns) {
        return getUnNullChildElement(parent, name, ns).getText();
    }
}
