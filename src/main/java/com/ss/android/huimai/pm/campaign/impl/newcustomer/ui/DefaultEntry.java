/*
 * Parser whose getSource forwards to getDescription, which returns null, so both report no value.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.ui;

import com.ss.android.huimai.api.handler.parser.EmptyBodyParser;

public class DefaultEntry extends EmptyBodyParser {
    @Override
    public String getSource() {
        return getDescription();
    }

    @Override
    public String getDescription() {
        return null;
    }
}
