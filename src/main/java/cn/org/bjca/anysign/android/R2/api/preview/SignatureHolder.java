package cn.org.bjca.anysign.android.R2.api.preview;

/**
 * Holder type of the mass input dialog's signatureHolder field, which the dialog declares but
 * never sets.
 */
public final class SignatureHolder {
}
