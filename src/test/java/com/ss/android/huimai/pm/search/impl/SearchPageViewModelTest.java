/*
 * Exercises the search page's view model, whose word history is built with addHistory, written
 * with saveHistory and read back by a fresh model's init. It also checks that a history fragment's
 * removeHistory drops one word from the model the fragment exposes. Each read of the history's
 * live data comes after the main looper is idled, so work posted to the main thread has run first.
 */
package com.ss.android.huimai.pm.search.impl;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchPageViewModelTest {

    /** History keeps the last 10 words, newest first, a repeated word moved to the front, across a restart. */
    @Test
    public void historyKeepsTheLastTenWordsAcrossARestart() {
        Context context = RuntimeEnvironment.getApplication();
        SearchPageViewModel model = new SearchPageViewModel();
        model.init(context, new ArrayList<String>());
        // Eleven words against a limit of ten: w1 is pushed out, leaving w11 down to w2, newest
        // first.
        for (int i = 1; i <= 11; i++) {
            model.addHistory("w" + i);
        }
        // Re-adding w5 moves it to the front rather than adding a copy, giving w5, w11, w10, w9,
        // w8, w7, w6, w4, w3, w2.
        model.addHistory("w5");
        model.saveHistory(context);

        SearchPageViewModel restarted = new SearchPageViewModel();
        restarted.init(context, new ArrayList<String>());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> history = restarted.getHistoryLiveData().getValue();
        assertEquals(Arrays.asList("w5", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"), history);

        // Clearing and then saving must leave nothing for the next model to load, so its list is
        // empty rather than null.
        restarted.clearAndPostHistory();
        restarted.saveHistory(context);
        SearchPageViewModel cleared = new SearchPageViewModel();
        cleared.init(context, new ArrayList<String>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cleared.getHistoryLiveData().getValue().size());
    }

    /** A word removed from the history page's history leaves the history, the other words stay. */
    @Test
    public void removedHistoryWordLeavesTheHistory() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        // commitNow attaches the fragment at once, so its view model can be reached before any
        // words are added.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getPageViewModel().addHistory("w1");
        fragment.getPageViewModel().addHistory("w2");

        fragment.removeHistory("w1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("w2"), fragment.getPageViewModel().getHistoryLiveData().getValue());
    }
}
