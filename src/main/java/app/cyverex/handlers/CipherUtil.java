/*
 * Converts text to and from Base64-wrapped DES ciphertext keyed by a string, and reads the current
 * clipboard entry as plain text. The two cipher methods mirror each other: encrypt UTF-8 encodes,
 * enciphers, then Base64-encodes with the caller's flags, and decrypt reverses those steps, so
 * both calls need the same key and the same Base64 flags. Neither throws: on any failure each
 * returns its input unchanged.
 */
package app.cyverex.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.meldatia.app.cyverex.MainActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

// DES Crypto and snip/clip board text handlers
public abstract class CipherUtil {

    public static String decrypt(String key, String encodedText, int cryptBase64Flag) {
        String clearText = encodedText;
        try {
            // DESKeySpec takes the first 8 bytes of the UTF-8 key; a key shorter than 8 bytes
            // throws here and the encoded text comes back as it was given.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF8"));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            byte[] encrypted = Base64.decode(encodedText, cryptBase64Flag);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypted = cipher.doFinal(encrypted);
            // The decrypted bytes are read with the platform default charset.
            clearText = new String(decrypted);
        } catch (Exception ignored) {
        }
        return clearText;
    }

    public static String encrypt(String key, String clearText, int cryptBase64Flag) {
        // Starting from the clear text means any exception below, such as a short key or a failed
        // cipher lookup, returns that text unencrypted.
        String encodedText = clearText;
        try {
            DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF8"));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            byte[] unencrypted = clearText.getBytes("UTF8");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encrypted = cipher.doFinal(unencrypted);
            encodedText = Base64.encodeToString(encrypted, cryptBase64Flag);
        } catch (Exception ignored) {
        }
        return encodedText;
    }

    // get text from Android Clipboard
    @SuppressWarnings("deprecation")
    public static String getClipboardText(final MainActivity context) {
        CharSequence text = "";
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            final ClipData.Item item = clip.getItemAt(0);
            text = item.getText();
            if (text == null) {
                final Uri uri = item.getUri();
                if (uri != null) {
                    final int BUFFER_SIZE = 8192;
                    FileInputStream instream = null;
                    try {
                        instream = context.getContentResolver()
                                .openTypedAssetFileDescriptor(uri, "text/*", null)
                                .createInputStream();
                        final Reader isr = new InputStreamReader(instream, "UTF-8");
                        final StringBuilder sb = new StringBuilder(128);
                        char[] buffer = new char[BUFFER_SIZE];
                        int bytesRead;
                        // Reads up to 8192 chars per call and stops when read returns -1 at the
                        // end of the stream, or 0.
                        while ((bytesRead = isr.read(buffer)) > 0) {
                            sb.append(buffer, 0, bytesRead);
                        }
                        text = sb.toString();
                    } catch (final Exception ignore) {
                        // Any failure opening or reading the content, including a URI with no text
                        // form, falls back to the URI's own string.
                        text = uri.toString(); // Just saves the Uri as a String.
                    }
                    finally {
                        // The stream is closed on every path, and a close failure is ignored so it
                        // cannot replace the text already read.
                        if(instream != null)
                            try {
                                instream.close();
                            }
                            catch (IOException ignored){

                            }
                    }
                } else {
                    final Intent intent = item.getIntent();
                    if (intent != null) {
                        text = intent.toUri(Intent.URI_INTENT_SCHEME);
                    }
                }
            }
        }
        return text.toString();
    }
}
