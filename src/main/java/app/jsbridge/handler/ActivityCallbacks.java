/*
 * Adapts an Activity to the global bridge host. It reports whether the activity is released or
 * finishing, finishes it on close, and drops the reference on release. It also computes the hash
 * of a package's signing certificate that getContainerInfo returns. Each method copies the field
 * into a local first, so the null check and the call see the same reference even if release runs
 * in between.
 */
package app.jsbridge.handler;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.digest.HexDigest;

public final class ActivityCallbacks implements GlobalBridgeHandler.GlobalHost {

        @Nullable
        public Activity activity;
        public ActivityCallbacks(@NonNull Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean isFinished(){
            final Activity k = activity;
            return null == k || k.isFinishing();
        }

        @Override
        public void release() {
             activity = null;
        }

        @Override
        public void close() {
            final Activity k = activity;
            if ( null != k) {
                k.finish() ;
            }
        }

        /**
         * Caches the first computed hash. Once it is non-null, it is returned for every pkg
         * argument without asking the package manager again.
         */
        public String signature;

        @Override
        public String getSignature(String pkg) {
            // Stays null after a failed lookup or once the activity is released, so the next call
            // tries again.
            if (null == signature ) {
                final Activity k = activity;
                if ( null != k) {
                    // API 28 and later read SigningInfo through GET_SIGNING_CERTIFICATES, while
                    // older releases use the deprecated GET_SIGNATURES flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        try {
                            Signature[] infoSignatures;
                            SigningInfo signInfo = k.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                            if (signInfo.hasMultipleSigners()) {
                                //多个签名，取所有签名
                                infoSignatures = signInfo.getApkContentsSigners();
                            } else {
                                // With a single signer, the certificate history array is used
                                // instead of the content signers.
                                infoSignatures = signInfo.getSigningCertificateHistory();
                            }
                            if (infoSignatures != null && infoSignatures.length != 0) {
                                // The break keeps only the MD5 hex of the first certificate, so
                                // any further signers are ignored.
                                for (Signature info : infoSignatures) {
                                    signature = HexDigest.md5Hex(info.toByteArray());
                                    break;
                                }
                                Log.d("oauth", "signatures apk md5 = " + signature);
                            }
                        } catch (android.content.pm.PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            PackageInfo packageInfo = k.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
                            Signature[] signatures = packageInfo.signatures;
                            if (signatures != null && signatures.length != 0) {
                                for (Signature signature1 : signatures) {
                                    signature = HexDigest.md5Hex(signature1.toByteArray());
                                    break;
                                }
                                Log.d("oauth", "signatures apk md5 = " + signature);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return signature;
        }

    }
