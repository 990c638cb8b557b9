/*
 * Keeps a gas total for the current calendar month as a JSON string under the preference key
 * "gasSumState", holding a "month" entry and a "gapSum" entry. addGasSum adds to that total, or
 * restarts it when the stored month is not the current one. getGasSumText reads it back, and only
 * for the current month.
 */
package app.chain;

import com.dranonix.mintlib.utils.JsonUtil;

import java.util.Calendar;

import k.b.c_2;

public class GasSumManager {
    private static GasSumManager instance = new GasSumManager();
    private GasSumManager(){
    }

    public static GasSumManager getInstance(){
        return instance;
    }

    public void addGasSum(double amount){
        String stateJson = NftInfoPrefs.getInstance().getString("gasSumState");
        // Calendar.MONTH counts from zero, so adding 1 gives 1 for January through 12 for
        // December.
        int monthNumber = Calendar.getInstance().get(Calendar.MONTH) + 1;
        try {
            c_2 rootObj;
            if (stateJson == null) {
                rootObj = new c_2();
                rootObj.D("month", monthNumber);
                rootObj.C("gapSum", amount);
            } else {
                rootObj = JsonUtil.deserialize(stateJson, c_2.class);
                // Example: the stored month is 3 with a gapSum of 0.5. Adding 0.25 in March stores
                // 0.75; adding 0.25 in April stores month 4 with a gapSum of 0.25.
                if (rootObj.d("month") == monthNumber) {
                    rootObj.C("gapSum", rootObj.c("gapSum") + amount);
                } else {
                    rootObj.D("month", monthNumber);
                    rootObj.C("gapSum", amount);
                }
            }
            NftInfoPrefs.getInstance().putString("gasSumState", rootObj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns "" when nothing is stored, when the stored month is not the current one, or when
     * parsing fails. Otherwise it returns the sum as Double text, e.g. 0.75 gives "0.75".
     */
    public String getGasSumText(){
        int monthNumber = Calendar.getInstance().get(Calendar.MONTH) + 1;
        String stateJson;
        if ((stateJson = NftInfoPrefs.getInstance().getString("gasSumState")) == null) {
            return "";
        }
        try {
            c_2 object = JsonUtil.deserialize(stateJson, c_2.class);
            int month = object.d("month");
            double amount = object.c("gapSum");
            if (month != monthNumber) {
                return "";
            }
            return amount + "";
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
