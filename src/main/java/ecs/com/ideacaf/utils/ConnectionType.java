/*
 * Connection kind; CustomerRecord's getUserId treats anything but Postpaid as prepaid.
 */
package ecs.com.ideacaf.utils;

public enum ConnectionType {
    Prepaid, Postpaid
}
