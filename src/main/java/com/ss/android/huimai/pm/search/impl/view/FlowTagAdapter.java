package com.ss.android.huimai.pm.search.impl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Makes one tag view a word for an AutoFlowLayout: the item layout with the word in its text view,
 * the word as the view's tag.
 */
public class FlowTagAdapter {
    private final List<String> words;
    private final Context context;
    private final int layoutId;
    private final int textViewId;

    public FlowTagAdapter(List<String> words, Context context, int layoutId, int textViewId) {
        this.words = words;
        this.context = context;
        this.layoutId = layoutId;
        this.textViewId = textViewId;
    }

    public int getCount() {
        return words == null ? 0 : words.size();
    }

    public View getView(int position) {
        String word = words.get(position);
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        TextView textView = view.findViewById(textViewId);
        textView.setText(word);
        view.setTag(word);
        return view;
    }
}
