/*
 * Declares the single operation used to start a purchase.
 */
package learn.chinese.flashcards.hsk.one;

public interface PurchaseServices{
    void initiatePurchase();
}
