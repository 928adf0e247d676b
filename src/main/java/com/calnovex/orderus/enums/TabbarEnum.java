/*
 * Declares four plain constants, with no fields, methods or stored values.
 */
package com.calnovex.orderus.enums;

public enum TabbarEnum {
    HOMEPAGE,
    SHOPING_CAR,
    ORDER,
    PERSONAL;

}
