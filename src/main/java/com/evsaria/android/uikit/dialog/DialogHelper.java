/*
 * Builds plain message dialogs with up to two bottom buttons. The resource-id overloads turn id 0
 * into a null string. The string variants inflate dialog_simple_msg and fill the title and
 * message, and every path ends in createDialogFromView. That method wraps the content in
 * dialog_base, sets it on a TransparentDialog and binds the buttons. Overloads without a
 * dialogDismiss argument pass true.
 */
package com.evsaria.android.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaria.android.uikit.R;

public class DialogHelper {
    /**
     * Passes dialogDismiss true, so the positive button closes the dialog before its listener
     * runs.
     */
    public static Dialog createDialogFromResIds(Context context,
                                                int titleResId,
                                                int messageResId,
                                                int positiveButtonResId,
                                                DialogInterface.OnClickListener positiveButtonListener,
                                                int negativeButtonResId,
                                                DialogInterface.OnClickListener negativeButtonListener,
                                                boolean isCancelable
    ) {
        return createDialogFromResIdsWithOptions(context, titleResId, messageResId, positiveButtonResId, positiveButtonListener, negativeButtonResId, negativeButtonListener, isCancelable, true);
    }

    /**
     * An id of 0 becomes null, which the next steps treat as empty. A title id of 0 moves the
     * message into the title view, and a button id of 0 hides that button. A nonzero id that does
     * not exist makes getString throw.
     */
    public static Dialog createDialogFromResIdsWithOptions(Context context,
                                                           final int titleResId,
                                                           int messageResId,
                                                           int positiveButtonResId,
                                                           DialogInterface.OnClickListener positiveButtonListener,
                                                           final int negativeButtonResId,
                                                           DialogInterface.OnClickListener negativeButtonListener,
                                                           boolean isCancelable,
                                                           boolean dialogDismiss
    ) {
        return createDialogFromStringsWithOptions(
                context,
                titleResId == 0 ? null : context.getString(titleResId),
                messageResId == 0 ? null : context.getString(messageResId),
                positiveButtonResId == 0 ? null : context.getString(positiveButtonResId),
                positiveButtonListener,
                negativeButtonResId == 0 ? null : context.getString(negativeButtonResId),
                negativeButtonListener,
                isCancelable,
                dialogDismiss
        );
    }

    /**
     * The string counterpart of createDialogFromResIds, again with dialogDismiss true.
     */
    public static Dialog createDialogFromStrings(Context context,
                                                 String title,
                                                 String message,
                                                 String positiveButtonText,
                                                 DialogInterface.OnClickListener positiveButtonListener,
                                                 String negativeButtonText,
                                                 DialogInterface.OnClickListener negativeButtonListener,
                                                 boolean isCancelable
    ) {
        return createDialogFromStringsWithOptions(context, title, message, positiveButtonText, positiveButtonListener, negativeButtonText, negativeButtonListener, isCancelable, true);
    }

    /**
     * A null or empty string follows the same rules as id 0 in the resource overloads.
     */
    public static Dialog createDialogFromStringsWithOptions(Context context,
                                                            String title,
                                                            String message,
                                                            String positiveButtonText,
                                                            DialogInterface.OnClickListener positiveButtonListener,
                                                            String negativeButtonText,
                                                            DialogInterface.OnClickListener negativeButtonListener,
                                                            boolean isCancelable,
                                                            boolean dialogDismiss
    ) {
        // The view is inflated without a parent. wrapWithBottomLayout gives it its own layout
        // params later.
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_simple_msg, null);
        TextView titleText = content.findViewById(R.id.text_title);
        TextView messageText = content.findViewById(R.id.text_message);
        // With no title, the message is shown in the title view and the message view is hidden.
        // For example, title "" and message "Delete?" shows only "Delete?" as the title. If both
        // are empty, the title view receives the null message.
        if (TextUtils.isEmpty(title)) {
            messageText.setVisibility(View.GONE);
            title = message;
            message = null;
        } else if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        }
        titleText.setText(title);
        messageText.setText(message);

        return createDialogFromView(context, content,
                positiveButtonText, positiveButtonListener,
                negativeButtonText, negativeButtonListener,
                isCancelable, dialogDismiss);
    }

    /**
     * Uses a caller-supplied view instead of dialog_simple_msg. Button resource ids of 0 become
     * null, which hides those buttons, and dialogDismiss is fixed at true.
     */
    public static Dialog createDialogFromViewRes(Context context,
                                                 View contentView,
                                                 @StringRes int positiveButtonTextRes,
                                                 DialogInterface.OnClickListener positiveButtonListener,
                                                 @StringRes int negativeButtonTextRes,
                                                 DialogInterface.OnClickListener negativeButtonListener,
                                                 boolean isCancelable
    ) {
        return createDialogFromView(
                context,
                contentView,
                positiveButtonTextRes == 0 ? null : context.getString(positiveButtonTextRes),
                positiveButtonListener,
                negativeButtonTextRes == 0 ? null : context.getString(negativeButtonTextRes),
                negativeButtonListener,
                isCancelable,
                true
        );
    }

    /**
     * Same as createDialogFromViewRes, but the caller chooses whether the positive button
     * dismisses.
     */
    public static Dialog createDialogFromViewResWithOptions(Context context,
                                                 View contentView,
                                                 int positiveButtonTextRes,
                                                 DialogInterface.OnClickListener positiveButtonListener,
                                                 int negativeButtonTextRes,
                                                 DialogInterface.OnClickListener negativeButtonListener,
                                                 boolean isCancelable,
                                                 boolean dialogDismiss
    ) {
        return createDialogFromView(
                context,
                contentView,
                positiveButtonTextRes == 0 ? null : context.getString(positiveButtonTextRes),
                positiveButtonListener,
                negativeButtonTextRes == 0 ? null : context.getString(negativeButtonTextRes),
                negativeButtonListener,
                isCancelable,
                dialogDismiss
        );
    }

    /**
     * The content is wrapped before bindButtons runs. bindButtons looks up layout_bottom and both
     * buttons in the wrapped tree, not in the bare content view.
     */
    public static Dialog createDialogFromView(
            Context context,
            View contentView,
            String positiveButtonText,
            DialogInterface.OnClickListener positiveButtonListener,
            String negativeButtonText,
            DialogInterface.OnClickListener negativeButtonListener,
            boolean isCancelable, boolean dialogDismiss) {
        Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setCancelable(isCancelable);

        contentView = wrapWithBottomLayout(context, contentView);
        dialog.setContentView(contentView);

        bindButtons(dialog, contentView, positiveButtonText, positiveButtonListener,
                negativeButtonText, negativeButtonListener, dialogDismiss);
        return dialog;
    }

    private static View wrapWithBottomLayout(Context context, View contentView) {
        // The cast requires dialog_base to have a LinearLayout root, otherwise it throws
        // ClassCastException.
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1f;
        // The content goes at index 0, ahead of the children already in dialog_base. Its zero size
        // and weight 1 let the LinearLayout size it from the space its other children leave.
        root.addView(contentView, 0, lp);
        return root;
    }

    /**
     * The button text decides which of four cases applies: no text hides the whole bar, both texts
     * show both buttons, and a single text shows only text_positive. Whichever listener survives
     * is then attached to the two click handlers below.
     */
    private static void bindButtons(final Dialog dialog,
                                    View contentView,
                                    String positiveButtonText,
                                    DialogInterface.OnClickListener positiveButtonListener,
                                    String negativeButtonText,
                                    DialogInterface.OnClickListener negativeButtonListener,
                                    final boolean dialogDismiss) {
        LinearLayout buttonLayout = contentView.findViewById(R.id.layout_bottom);
        final TextView positiveButton = contentView.findViewById(R.id.text_positive);
        final TextView negativeButton = contentView.findViewById(R.id.text_negative);

        final DialogInterface.OnClickListener positiveClick;
        final DialogInterface.OnClickListener negativeClick;
        // Both texts are empty: the bar is hidden and no listener is kept. The click handlers are
        // still attached, but to hidden views.
        if (TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
            buttonLayout.setVisibility(View.GONE);
            positiveClick = null;
            negativeClick = null;
        } else if (!TextUtils.isEmpty(positiveButtonText) && !TextUtils.isEmpty(negativeButtonText)) {
            // Set VISIBLE explicitly here. The single-button branches leave the bar at whatever
            // visibility dialog_base gives it.
            buttonLayout.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveButtonText);
            negativeButton.setText(negativeButtonText);
            positiveClick = positiveButtonListener;
            negativeClick = negativeButtonListener;
        } else if (!TextUtils.isEmpty(positiveButtonText)) {
            // Only positive text is given, so the negative view is hidden and its listener
            // dropped.
            positiveButton.setText(positiveButtonText);
            negativeButton.setVisibility(View.GONE);
            positiveClick = positiveButtonListener;
            negativeClick = null;
        } else if (!TextUtils.isEmpty(negativeButtonText)) {
            // Only negative text is given, so its text and listener move onto text_positive, which
            // is always the single visible button. For example, negative "Cancel" with an empty
            // positive shows one "Cancel" button. That button follows dialogDismiss instead of
            // always dismissing, and its listener receives text_positive's id.
            positiveButton.setText(negativeButtonText);
            negativeButton.setVisibility(View.GONE);
            positiveClick = negativeButtonListener;
            negativeClick = null;
        } else {
            // Impossible
            positiveClick = null;
            negativeClick = null;
        }

        // The listener gets the button view's id as its which argument, not a DialogInterface
        // button constant. With dialogDismiss false the dialog stays open, and the listener must
        // dismiss it itself.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogDismiss) {
                    dialog.dismiss();
                }
                if (positiveClick != null) {
                    positiveClick.onClick(dialog, positiveButton.getId());
                }
            }
        });

        // The negative button dismisses before its listener runs, whatever dialogDismiss is.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (negativeClick != null) {
                    negativeClick.onClick(dialog, negativeButton.getId());
                }
            }
        });
    }
}
