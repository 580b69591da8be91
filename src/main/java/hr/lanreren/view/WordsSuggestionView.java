/*
 * Shows a row of word completions for the word being typed, plus a close button. bind runs on the
 * main thread, clears the row and records the word. A complete word or one without letters makes
 * it ask the listener to close. Otherwise a background task scans the global dictionary for prefix
 * matches until the row width is used up. The results go back to the main thread, where views are
 * added only if the word is still the latest, with widths split in proportion. The listener is
 * asked to show the row once views are added, or to close it when nothing matched.
 */
package hr.lanreren.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.listener.WordsSuggestionListener;
import hr.lanreren.utils.TextUtils;
import hr.lanreren.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WordsSuggestionView extends FrameLayout {

    private LinearLayout wordsSuggestionLayout;
    private ImageView closeView;
    private WordsSuggestionListener wordsSuggestionListener;
    /**
     * Cached pool, so each bind starts its own search task; earlier tasks are not cancelled and
     * may still finish.
     */
    private Executor mExecutor = Executors.newCachedThreadPool();
    /** The word of the latest bind; searches started for an earlier word add no views. */
    private String mLatestWord;

    /**
     * Shared close action; it re-checks the listener when it runs, because destroy may have
     * cleared it in the meantime.
     */
    private Runnable mCloseSuggestionsRunnable = new Runnable() {
        @Override public void run() {
            if (wordsSuggestionListener != null) {
                wordsSuggestionListener.close();
            }
        }
    };

    private View.OnClickListener mOnSuggestedWordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (wordsSuggestionListener != null) {
                TextView suggestedWordTextView = (TextView) v;
                // A trailing space is appended, so accepting a suggestion also ends the word.
                wordsSuggestionListener.onSuggestedWordClick(suggestedWordTextView.getText() + " ");
            }
        }
    };

    private void init() {
        inflate(getContext(), R.layout.view_words_suggestion, this);
        wordsSuggestionLayout = (LinearLayout) findViewById(R.id.wordsSuggestionLayout);
        closeView = (ImageView) findViewById(R.id.closeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Defers the close to a later pass of the main loop instead of running it inside
                // the click.
                v.post(mCloseSuggestionsRunnable);
            }
        });

        if (KeyboardGlobalState.keyboardTheme != null &&
                KeyboardGlobalState.keyboardTheme.predictionBackgroundColor != null) {
            setBackgroundColor(ViewUtils.colorHexToInt(KeyboardGlobalState.keyboardTheme.predictionBackgroundColor));
            closeView.setImageResource(R.drawable.ic_close_white);
        } else {
            setBackgroundResource(R.color.keyboard_default_bg);
        }
    }

    public void bind(final String word) {
        // Calls from other threads are dropped silently; the view work below must happen on the
        // main thread.
        if (!ViewUtils.isMainThread())
            return;

        wordsSuggestionLayout.removeAllViews();
        mLatestWord = word;
        // Nothing to suggest, so the close is posted rather than any search being started.
        if (TextUtils.isWordCompleteOrHasNoLetterSymbols(word)) {
            if (wordsSuggestionListener != null) {
                post(new Runnable() {
                    @Override public void run() {
                        if (wordsSuggestionListener != null) {
                            wordsSuggestionListener.close();
                        }
                    }
                });
            }
        }
        else {
            findSuggestionWords(word);
        }
    }

    /**
     * Clears only the listener; posted or running searches still finish, but their show and close
     * calls become no-ops.
     */
    public void destroy() {
        wordsSuggestionListener = null;
    }

    private TextView createSuggestedWordView() {
        return (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_suggested_word, null, false);
    }

    private void findSuggestionWords(final String word) {
        final List<String> suggestionList = new ArrayList<String>();
        final List<Integer> suggestionWidthList = new ArrayList<Integer>();
        // One-element array so the anonymous runnable can update the running total.
        final int[] widthSum = {0};
        // Usable row width is the screen width minus one keyboard_button_image_width, leaving room
        // for the close button.
        final int maxWidth = ViewUtils.screenSizeInPx(getContext()).x -
                getResources().getDimensionPixelSize(R.dimen.keyboard_button_image_width);
        // Created on the calling thread and used only to measure text widths in the background
        // task.
        final TextView suggestedWordView = createSuggestedWordView();

        // Collects prefix matches off the main thread until the row width is used up
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {

                if (KeyboardGlobalState.dictionary != null && KeyboardGlobalState.dictionary.wordList != null) {
                    // Only the typed word is lowercased, so dictionary entries with upper-case
                    // letters never match.
                    final String lowerCase = word.toLowerCase();

                    List<String> wordList = KeyboardGlobalState.dictionary.wordList;
                    for (int i = 0, n = wordList.size(); i < n; i++) {
                        String suggestion = wordList.get(i);
                        if (suggestion.startsWith(lowerCase)) {
                            // Measured text width plus three paddings; for example, 100 px of text
                            // and 8 px padding gives 124 px.
                            int suggestionWidth = ViewUtils.textWidth(suggestion, suggestedWordView) +
                                    3 * getResources().getDimensionPixelSize(R.dimen.keyboard_symbol_text_padding);
                            // Stops at the first match that does not fit, rather than trying
                            // shorter matches later in the list, so suggestions keep dictionary
                            // order.
                            if (widthSum[0] + suggestionWidth > maxWidth)
                                break;
                            suggestionList.add(suggestion);
                            suggestionWidthList.add(suggestionWidth);
                            widthSum[0] += suggestionWidth;
                        }
                    }
                }
                // No dictionary or no matches both lead to a posted close.
                if (suggestionList.isEmpty()) {
                    post(mCloseSuggestionsRunnable);
                }
                else {
                    insertViews(word, widthSum[0], suggestionList, suggestionWidthList);
                }
            }
        });
    }

    private void insertViews(final String word, final int suggestionsWidth,
                             final List<String> suggestionList, final List<Integer> suggestionWidthList) {
        // Hops back to the main thread, which owns wordsSuggestionLayout and mLatestWord.
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override public void run() {
                // Compares references, so a later bind with an equal but different String object
                // also discards this result.
                if (word != mLatestWord) {
                    return;
                }
                for (int index = 0, size = suggestionList.size(); index < size; ++index) {
                    TextView suggestedWordView = createSuggestedWordView();
                    String capitalizedSuggestedWord =
                            TextUtils.evenWordsCapitalization(word, suggestionList.get(index));
                    suggestedWordView.setText(capitalizedSuggestedWord);
                    suggestedWordView.setOnClickListener(mOnSuggestedWordClickListener);
                    // Zero width with weight equal to the share of the measured total; widths 60
                    // and 140 give weights 0.3 and 0.7 across the row.
                    wordsSuggestionLayout.addView(suggestedWordView,
                            new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
                                    (float) suggestionWidthList.get(index) / suggestionsWidth));
                }

                // Asked to show only after every view is added.
                if (wordsSuggestionListener != null) {
                    wordsSuggestionListener.show();
                }
            }
        });
    }

    public WordsSuggestionView(Context context, WordsSuggestionListener wordsSuggestionListener) {
        super(context);
        // Set before init, which needs no listener but whose callbacks read it later.
        this.wordsSuggestionListener = wordsSuggestionListener;
        init();
    }
}
