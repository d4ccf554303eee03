/*
 * Scanner models that DeviceUtils recognises by USB vendor id, plus Unknown.
 */
package com.torletec.rdlibrary.utils;

public enum DeviceModel {
    Unknown,
    Morpho,
    Secugen,
    Startek,
    Mantra,
    Precision_PB510
}
