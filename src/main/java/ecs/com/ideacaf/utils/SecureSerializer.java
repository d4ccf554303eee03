/*
 * Converts objects to and from XML with the Simple XML Persister and turns Base64 strings into
 * byte arrays in two stages. The decoded bytes are first XORed with a repeating built-in key. One
 * of three reordering helpers then picks each output byte, reading a byte of that result as an
 * index.
 */
package ecs.com.ideacaf.utils;

import android.util.Base64;

import java.io.StringReader;
import java.io.StringWriter;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

public class SecureSerializer {

    /**
     * Reads in non-strict mode, so elements and attributes with no matching field in clazz are
     * ignored rather than failing; parse errors still reach the caller.
     */
    public static <T> T fromXml(Class<T> clazz, String xmlData) throws Exception {
        Persister persister = new Persister();
        return persister.read(clazz, new StringReader(xmlData), false);
    }

    public static String toXml(Object object) {
        StringWriter stringWriter = new StringWriter();
        Format format = new Format();
        Persister persister = new Persister(format);
        try {
            persister.write(object, stringWriter);
        } catch (Exception e) {
            e.printStackTrace();
            stringWriter.append("<Error>XML Writer Error</Error>");
        }
        return stringWriter.toString();
    }

    /**
     * Always returns 81 bytes; the XORed data must be long enough for every index its first 81
     * bytes name, or ArrayIndexOutOfBoundsException escapes.
     */
    public static byte[] decodeBytes(String base64Value){
        byte[] cipherText = Base64.decode(base64Value, Base64.NO_WRAP);
        byte[] decrypted = xorWithKeyAlt(cipherText, "G5^*&89;t3$56_865|uyrn784&90)^%%nkj675%8{&".getBytes());
        return substituteByValue(decrypted, 81);
    }

    public static byte[] decodeBytesOfLength(String base64Value, int length){
        byte[] cipherText = Base64.decode(base64Value, Base64.NO_WRAP);
        byte[] decrypted = xorWithKeyAlt(cipherText, "G5^*&89;t3$56_865|uyrn784&90)^%%nkj675%8{&".getBytes());
        return substituteByValue(decrypted, length);
    }

    /**
     * Unlike the other decoders, it catches every exception, including bad Base64 and out-of-range
     * indexes, and returns null.
     */
    public static byte[] decodeBytesWithHeader(String base64Value){
        byte[] data = null;
        try{
            byte[] cipherText = Base64.decode(base64Value, Base64.NO_WRAP);
            byte[] decrypted = xorWithKey(cipherText, "G5^*&89;t3$56_865|uyrn784&90)^%%nkj675%8{&".getBytes());
            data = substituteByIndex(decrypted, 192);
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return data;
    }

    public static byte[] decodeBytesShort(String base64Value){
        byte[] cipherText = Base64.decode(base64Value, Base64.NO_WRAP);
        byte[] decrypted = xorWithKeyAlt(cipherText, "G5^*&89;t3$56_865|uyrn784&90)^%%nkj675%8{&".getBytes());
        return remapByOffset(decrypted, 16);
    }

    /**
     * Output byte i is the byte at the position that byte i names when read as 0 to 255: for data
     * {2, 0, 9} and length 2, the output is {9, 2}.
     */
    private static byte[] substituteByValue(byte[] data, int length){
        byte[] out = new byte[length];
        for(int i=0; i < length; i++){
            out[i] = data[(data[i] & 0xFF)];
        }
        return out;
    }

    /**
     * Indexes are offset by length, so every pick comes from past the first length bytes; data
     * must reach beyond length plus the largest index value.
     */
    private static byte[] substituteByIndex(byte[] data, int length){
        byte[] out = new byte[length];
        for(int i=0; i < length; i++){
            out[i] = (byte)(data[(data[i] & 0xFF) + length] & 0xFF);
        }
        return out;
    }

    /**
     * The key repeats, so byte key.length is XORed with key[0] again; applying the same key twice
     * returns the input.
     */
    private static byte[] xorWithKey(byte[] data, byte[] key){
        byte[] decrypted = new byte[data.length];
        for(int i=0; i < data.length; i++){
            decrypted[i] = (byte)(data[i] ^ key[i % key.length]);
        }
        return decrypted;
    }

    private static byte[] xorWithKeyAlt(byte[] data, byte[] key){
        byte[] decrypted1 = new byte[data.length];
        for(int i=0; i < data.length; i++){
            decrypted1[i] = (byte)(data[i] ^ key[i % key.length]);
        }
        return decrypted1;
    }

    /**
     * Each of the first length bytes, taken as signed, minus 65 gives the source index, so it must
     * lie between 65 and 64 plus data.length; a byte of 67 picks data[2].
     */
    private static byte[] remapByOffset(byte[] data, int length){
        byte[] out = new byte[length];
        for(int i=0; i < length; i++){
            out[i] = data[data[i] - 65];
        }
        return out;
    }
}
