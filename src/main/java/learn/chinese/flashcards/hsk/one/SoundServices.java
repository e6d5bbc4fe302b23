/*
 * Declares sound operations: a Chinese support check, playback for given text, and an audio engine
 * restart.
 */
package learn.chinese.flashcards.hsk.one;

public interface SoundServices{
    boolean isChineseSupported();
    void playSound(String text);
    void reInitAudioEngine();
}
