/*
 * decrypt throws on every call, whatever key and value it gets, so any caller has to catch the
 * Exception and pick its own result.
 */
package unnamed;

/**
 * Stand-in for the app's cipher, which does not ship: it decodes nothing and always throws, so
 * Crypto.decrypt gives "" and the encrypted server addresses stay encrypted.
 */
public class CipherUtil {

    public static String decrypt(String key, String value) throws Exception {
        throw new Exception("No cipher ships with this build");
    }
}
