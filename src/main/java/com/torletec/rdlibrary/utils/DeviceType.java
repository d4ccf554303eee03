/*
 * Modalities; DeviceUtils.getDeviceType returns FMR for every model.
 */
package com.torletec.rdlibrary.utils;

/**
 * Biometric modality: FMR for fingerprint, IIR for iris.
 */
public enum DeviceType {
    FMR,
    IIR
}
