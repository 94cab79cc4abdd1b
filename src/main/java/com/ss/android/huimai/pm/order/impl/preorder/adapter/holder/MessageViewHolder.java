/*
 * Edits the buyer's message for one row. bind loads the BuyerMessage for the position into the
 * input, and a text watcher writes each change back into that same object, so typed text survives
 * recycling. The watcher is removed on window detach and added again on attach.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ss.android.huimai.pm.order.R;
import com.ss.android.huimai.pm.order.impl.preorder.PreOrderInfo;
import com.ss.android.huimai.pm.order.impl.preorder.adapter.Attachable;

public class MessageViewHolder extends BaseViewHolder2 implements Attachable {

    private EditText messageInput;
    private PreOrderInfo.BuyerMessage messageItem;
    private TextWatcher messageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Writes into the model object bound last, so messageItem must be set before the
            // watcher can fire.
            messageItem.buyerWords = s.toString();
        }
    };

    public MessageViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_order_message, 0, null);
        bindViews();
    }

    private void bindViews() {
        messageInput = itemView.findViewById(R.id.edit_message);
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cursor is shown only while the input has focus.
                messageInput.setCursorVisible(hasFocus);
            }
        });
    }

    @Override
    public void bind(PreOrderInfo info, int position) {
        // Assigned before setText, so a watcher still attached from an earlier bind writes the new
        // item's own text back to it, not into the previous item.
        messageItem = info.getBuyerMessage(position);
        messageInput.setText(messageItem.buyerWords);
        messageInput.addTextChangedListener(messageWatcher);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        if (messageItem != null) {
            // Removing before adding keeps this call from registering the same watcher twice; the
            // null check skips holders never bound.
            messageInput.removeTextChangedListener(messageWatcher);
            messageInput.addTextChangedListener(messageWatcher);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Detached rows stop writing edits into the model.
        messageInput.removeTextChangedListener(messageWatcher);
    }

    @Override
    public void onAttach() {
        // Reached through PreorderAdapter.attachAll to drop focus and hide the cursor on every
        // visible message row.
        if (messageInput != null) {
            messageInput.setCursorVisible(false);
            messageInput.clearFocus();
        }
    }

    @Override
    public void onDetach() {
    }
}
