/*
 * Callback for a suggestion clicked by word, plus close and show requests.
 */
package hr.lanreren.listener;

public interface WordsSuggestionListener {

    void onSuggestedWordClick(String suggestedWord);

    void close();

    void show();

}
