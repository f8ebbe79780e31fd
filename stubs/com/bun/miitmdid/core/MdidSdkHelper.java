// Stand-in for the MSA (MIIT device identifier) SDK. InitCert checks the app's certificate
// (an X.509 PEM, currently valid, whose subject names this app's package); InitSdk, with a
// certificate loaded and an ANDROID_ID on the device, answers through the listener an OAID
// derived from that ANDROID_ID (the same for the same device and app); otherwise it only
// returns its failure code.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

public class MdidSdkHelper {

    private static final String TAG = "MdidSdkHelper";

    /** Result codes of InitSdk. */
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    /** The package whose certificate passed InitCert, or null. */
    private static volatile String certifiedPackage;

    public static boolean InitCert(Context context, String certPem) {
        if (context == null || TextUtils.isEmpty(certPem)) {
            return false;
        }
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certPem.trim().getBytes(StandardCharsets.US_ASCII)));
            cert.checkValidity();
            String subject = cert.getSubjectX500Principal().getName();
            if (!subject.contains(context.getPackageName())) {
                Log.w(TAG, "InitCert: certificate is for " + subject + ", not " + context.getPackageName());
                return false;
            }
            certifiedPackage = context.getPackageName();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "InitCert: not a valid certificate: " + e);
            return false;
        }
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        int code;
        String oaid = null;
        if (context == null || !context.getPackageName().equals(certifiedPackage)) {
            code = INIT_ERROR_CERT_ERROR;
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                code = INIT_ERROR_DEVICE_NOSUPPORT;
            } else {
                code = INIT_INFO_RESULT_OK;
                oaid = isGetOAID ? UUID.nameUUIDFromBytes(("oaid:" + androidId + ":" + context.getPackageName())
                        .getBytes(StandardCharsets.UTF_8)).toString() : "";
            }
        }
        final boolean supported = code == INIT_INFO_RESULT_OK;
        final String result = oaid == null ? "" : oaid;
        Log.d(TAG, "InitSdk -> " + code + (supported ? " oaid " + result : ""));
        if (listener != null && supported) {
            listener.onSupport(new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return supported;
                }

                @Override
                public String getOAID() {
                    return result;
                }
            });
        }
        return code;
    }
}
