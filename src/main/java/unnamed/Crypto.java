/*
 * Decrypts a value with the cipher key copied from StartActivity when this class loads; any
 * failure is logged and an empty string is returned.
 */
package unnamed;

import android.util.Log;

import banana.apps.happydiwali_photoframes.ads.StartActivity;

public class Crypto{

    public static String key = ""+StartActivity.cipherKey;

    public static String decrypt(String value){

        String text ="";
        try {
            text = CipherUtil.decrypt(key, value);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("eror==>", ""+e.getMessage());
        }
        return text;
    }
}
