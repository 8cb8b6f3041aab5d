/*
 * Encrypts a login password for the server with an RSA public key, and can also decrypt Base64
 * data with a public key. A PEM key string is parsed by getPublicKey into an X.509 key and fed to
 * a PKCS#1-padded cipher. Ciphertext travels as Base64 text. Failures are logged and turned into a
 * null return instead of an exception.
 */
package com.jalmerio.qbstory.model.api;

import android.text.TextUtils;
import android.util.Base64;

import com.obdeno.common.util.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {

    private static final String PUBLIC_KEY = "-----BEGIN PUBLIC KEY-----\n" +
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvQwXZwuyR0RawUe7PybF\n" +
            "2iJOaTVLsaWoIVv7KVsq7e3AD/IRUgh8Ff/wGs9SdPEhNH8chxp2XqYgHTRMCXsa\n" +
            "0dGcNsURCB5wTu5WDqanq/etvWxLD8oD4K897L9xsK56UKnc73icrCrYPPol+wko\n" +
            "yA9pawHPur+P1CImgFcGS1PQuOB00tch3N5MtXUDHtXE4cKocEuqQ1mbJylY3ybs\n" +
            "gRhkUW7/k9fjWdOvmuHToiq6767x3wKzPVMX62b4XUzG1eT2zZarlQPsMuCkoKFA\n" +
            "Jg3mkzlIr4JdrWhXR+Nunme5fKxCw4r4zcJ0vR5dShy3KZAcBEEL81GelyKwOJAr\n" +
            "eQIDAQAB\n" +
            "-----END PUBLIC KEY-----";
    /**
     * PKCS#1 v1.5 padding with block mode NONE means one RSA block, so the plaintext must be at
     * most the key size minus eleven bytes.
     */
    private static final String CIPHER_MODE = "RSA/NONE/PKCS1Padding";
    //解密
    public static String decrypt(String src,String pbkeyStr) {
        // A null source or an empty key string returns null before any cipher work is done.
        if (src != null && !TextUtils.isEmpty(pbkeyStr)) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            //使用公钥初始化
            PublicKey publicKey = getPublicKey(pbkeyStr);
            if(publicKey==null)return null;
            cipher.init(Cipher.DECRYPT_MODE,  publicKey);
            // The input is Base64 text, and Base64.DEFAULT also accepts line breaks inside it.
            byte[] bytes=Base64.decode(src.getBytes(), Base64.DEFAULT);
            //进行解密
            byte[] out = cipher.doFinal(bytes);
            // The decrypted bytes are read as UTF-8 text.
            return new String(out, "UTF8");
        } catch (Throwable e) {
            LogUtil.logError(e.getMessage());
            return null;
        }

        } else {
            return null;
        }
    }
    //加密
    private static String encrypt(String src,String pbkeyStr) {
        if (src != null && !TextUtils.isEmpty(pbkeyStr)) {
            try {
                Cipher cipher = Cipher.getInstance(CIPHER_MODE);
                PublicKey publicKey=getPublicKey(pbkeyStr);
                // If getPublicKey returned null, init throws, and the catch below turns that into
                // a null result.
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                byte[] encrypt = cipher.doFinal(src.getBytes("UTF-8"));
                // NO_WRAP keeps the Base64 on one line with no trailing newline.
                return Base64.encodeToString(encrypt, Base64.NO_WRAP);
            } catch (Throwable e) {
                LogUtil.logError(e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }


    public static String encryptPwd(String pwd)
    {
        if(pwd!=null){
            // Whole seconds are prefixed to the password, so 12345678 ms and "pw" give the
            // plaintext "12345|pw".
            long timeStamp=System.currentTimeMillis()/1000;

            // The system property story.rsa.public (PEM text) points runs and tests at another server's key.
            return encrypt(timeStamp + "|" +  pwd,System.getProperty("story.rsa.public", PUBLIC_KEY));
        }
        // A null password gives null without touching the cipher.
        return null;
    }

    private static PublicKey getPublicKey(String key) {
        if(TextUtils.isEmpty(key)) return null;
        try {

        BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(key.getBytes("UTF-8"))));
        String readLine = null;
        StringBuilder sb = new StringBuilder();
        // Lines are skipped until the BEGIN marker, then trimmed lines are joined up to the END
        // marker, which drops the newlines and leaves bare Base64 of the DER key.
        while ((readLine = br.readLine()) != null) {
            if (readLine.contains("-----BEGIN PUBLIC KEY-----")) {
                while ((readLine = br.readLine()) != null) {
                    if (readLine.contains("-----END PUBLIC KEY-----"))
                        break;
                    sb.append(readLine.trim());
                }
                break;
            }

        }
        br.close();
        // readLine still holds the END line only when both markers were found; if either is
        // missing the reader ran out, readLine is null, and null is returned.
        if(TextUtils.isEmpty(readLine))return null;
        KeyFactory keyFactory=KeyFactory.getInstance("RSA");
        // The joined Base64 is decoded into the X.509 SubjectPublicKeyInfo form that KeyFactory
        // expects for RSA public keys.
        EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Base64.decode(sb.toString().getBytes(),Base64.DEFAULT));
        return keyFactory.generatePublic(publicKeySpec);

    } catch (Throwable e) {
        LogUtil.logError(e.getMessage());
        return null;
    }
    }

}
