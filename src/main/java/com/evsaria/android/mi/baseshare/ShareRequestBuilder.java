/*
 * The option setters chain, and shareItem or shareItems start the share. In BaseShareServiceImpl
 * the options are read when shareItems runs, so set them before it.
 */
package com.evsaria.android.mi.baseshare;

import com.evsaria.android.mi.baseshare.model.OptionAction;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;

public interface ShareRequestBuilder {

    public ShareRequest shareItem(ShareDialog shareParams, ShareRequestItem item);

    public ShareRequest shareItems(ShareDialog shareParams, ShareRequestItem... items);

    public ShareRequestBuilder setOptionActions(OptionAction.OptionActionType[] optionActions);
    public ShareRequestBuilder setOptionListener(OptionAction.OptionActionListener optionListener);

}
