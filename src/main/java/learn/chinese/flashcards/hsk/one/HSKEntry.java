/*
 * One word record; CSVReader fills pinyin, both character forms and definition.
 */
package learn.chinese.flashcards.hsk.one;

public class HSKEntry {
    String hskIndexNum;
    String masterIndexNum;
    String hskLevel;
    String pinyin;
    String simplified;
    String traditional;
    String definition;
}
