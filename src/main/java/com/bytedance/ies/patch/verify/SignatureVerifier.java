/*
 * Decides whether a patch archive carries the same signing certificates as the running app. The
 * app's signatures come from the package manager as hex strings. The patch's come from reading its
 * classes.dex entry to the end and hex-encoding each certificate on that entry. Both lists are
 * lowercased and sorted and must match element for element, and a lookup that throws leaves its
 * list empty, which gives false.
 */
package com.bytedance.ies.patch.verify;

import android.content.Context;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureVerifier {

    public static boolean checkSignatures(Context context, String patchPath) {
        List<String> packageSigs = getSignatures(context, context.getPackageName());
        List<String> dlSigs = getFileSignatures(patchPath);
        // Sorting makes the comparison ignore order, while duplicates still count because the
        // sizes must match.
        Collections.sort(packageSigs);
        Collections.sort(dlSigs);
        // An empty list on either side is rejected, so two failed lookups never count as a match.
        if (packageSigs.size() <= 0 || dlSigs.size() <= 0) {
            return false;
        }
        if (packageSigs.size() != dlSigs.size()) {
            return false;
        }
        for (int i = 0; i < packageSigs.size(); ++i) {
            if (!packageSigs.get(i).equals(dlSigs.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static List<String> getSignatures(Context context, String packageName) {
        List signatures = new ArrayList();
        try {
            Signature[] sigs = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
            int length = sigs.length;
            for(int i = 0; i < length; ++i) {
                Signature s = sigs[i];
                // toCharsString gives the signature bytes as hex, the same form toHex produces for
                // the patch certificates, so the two lists can be compared directly.
                String cs = s.toCharsString();
                if(!TextUtils.isEmpty(cs)) {
                    signatures.add(cs.toLowerCase());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatures;
    }

    public static List<String> getFileSignatures(String path) {
        File file = new File(path);
        List<String> result = new ArrayList<String>();
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(file);
            // Scratch space only; the bytes read into it are discarded.
            byte [] readBuffer = new byte[8192];
            // "classes.dex"
            JarEntry dexEntry = jarFile.getJarEntry("classes.dex");
            Certificate[] certs = readCertificates(jarFile, dexEntry, readBuffer);
            if (certs != null) {
                for (Certificate c : certs) {
                    String str = toHex(c.getEncoded());
                    if (!TextUtils.isEmpty(str)) {
                        result.add(str.toLowerCase());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    private static Certificate[] readCertificates(JarFile jarFile, JarEntry je, byte[] readBuffer) {
        InputStream is = null;
        try {
            is = jarFile.getInputStream(je);
            // The entry must be read completely before its certificates are available.
            while(is.read(readBuffer, 0, readBuffer.length) != -1){
            }
            is.close();
            return je != null ? je.getCertificates() : null;
        }
        catch (IOException e) {
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Hex-encodes with lowercase digits, two chars per byte, where 48 is '0' and 97 is 'a'. For
     * byte 0xAB (value -85), (b >> 4) & 0xf is 10 and gives 'a', and the low nibble is 11 and
     * gives 'b', so the result is "ab". The mask strips the sign bits the shift carries in for
     * negative bytes.
     */
    private static String toHex(byte [] data) {
        int n = data.length;
        char[] cbuf = new char[n * 2];
        for(int i = 0; i < n; ++i) {
            byte b = data[i];
            int twobyte = (b >> 4) & 0xf;
            if(twobyte >= 10) {
                twobyte = (twobyte - 10) + 97;
            } else {
                twobyte += 48;
            }
            cbuf[i * 2] = (char)twobyte;
            twobyte = b & 0xf;
            if(twobyte >= 10) {
                twobyte = (twobyte - 10) + 97;
            } else {
                twobyte += 48;
            }
            cbuf[i * 2 + 1] = (char)twobyte;
        }
        return new String(cbuf);
    }
}
