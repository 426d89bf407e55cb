// Stand-in for BGAQRCode's BarcodeType: which codes the scanner looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** Every format the decoder knows. */
    ALL,
    /** The formats met most often (QR code and the common 1D codes). */
    HIGH_FREQUENCY
}
