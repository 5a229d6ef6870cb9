// Stand-in for the bank gateway platform: an account balance from a bank's file. Type only.
package kd.ebg.aqap.proxy.oversea.entity;

public class OverseaBalance {
}
