package learn.chinese.flashcards.hsk.one.billing;

/**
 * Provides access to the {@link BillingManager} used for all Google Play billing operations.
 **/
public interface BillingProvider {

    /**
     * Gives other classes the BillingManager held by whatever implements this interface.
     */
    BillingManager getBillingManager();
}
