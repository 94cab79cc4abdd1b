/*
 * Adapter for a RecyclerView of suggested search words, each one a padded, full-width TextView
 * built in code. setWords swaps the list without notifying the view, so the caller must refresh
 * the RecyclerView; a null list shows no rows. A tap is passed, with its word, to whichever
 * listener is set at the moment of the tap.
 */
package com.ss.android.huimai.pm.search.impl.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.huimai.pm.search.impl.model.SearchWordItem;

import java.util.List;

/**
 * The list of suggested words under the search box; a tap on a word goes to the click listener.
 */
public class SuggestWordAdapter extends RecyclerView.Adapter<SuggestWordAdapter.WordHolder> {

    public interface SuggestWordClickListener {
        void onWordClick(View view, SearchWordItem word);
    }

    private List<SearchWordItem> words;
    private SuggestWordClickListener clickListener;

    public void setWords(List<SearchWordItem> words) {
        this.words = words;
    }

    public void setClickListener(SuggestWordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Converts 12dp to pixels: at density 3.0 this gives 36 px on each side.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WordHolder(textView);
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        final SearchWordItem word = words.get(position);
        holder.textView.setText(word.getWord());
        // A new listener is set on every bind, so a recycled holder reports the word now bound to
        // it, not the one it showed first.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onWordClick(v, word);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setWords is
        // called.
        return words == null ? 0 : words.size();
    }

    static class WordHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        WordHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
