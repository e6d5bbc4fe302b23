/*
 * Holds the single in-app product ID. getSkuList ignores its billing-type argument and always
 * returns a fixed-size list containing just that ID.
 */
package learn.chinese.flashcards.hsk.one.billing;

import java.util.Arrays;
import java.util.List;

public final class BillingConstants {
    private BillingConstants() {
    }

    public static final List<String> getSkuList(String billingType) {
        return Arrays.asList(IN_APP_SKUS);
    }

    public static final String SKU_1 = "com.handtechnics.hskflashcards1v2.unlock";

    public static final List<String> sku_list = Arrays.asList(new String[]{"com.handtechnics.hskflashcards1v2.unlock"});

    private static final String[] IN_APP_SKUS = {SKU_1};

}
