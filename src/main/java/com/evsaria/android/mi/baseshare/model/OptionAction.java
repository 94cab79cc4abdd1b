/*
 * Lists the option actions a share can offer and the listener that receives the one picked.
 */
package com.evsaria.android.mi.baseshare.model;

public class OptionAction {
    public enum OptionActionType {
        ACTION_COPY_URL,
        ACTION_REPORT,
        ACTION_COLLECT,
        ACTION_SAVE
    }

    public interface OptionActionListener {
        void onOptionSelected(OptionActionType type);
    }

}
