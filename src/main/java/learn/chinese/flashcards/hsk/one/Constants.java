/*
 * Declares an empty public class with no fields or methods.
 */
package learn.chinese.flashcards.hsk.one;

public class Constants {
}
