// Stand-in for the bank gateway platform: a check rule on a payment. Type only.
package kd.ebg.aqap.common.model;

public class Rule {
}
