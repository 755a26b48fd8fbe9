/*
 * Builds Android dialogs from layout resources. Each builder sets the content view, writes the
 * message into txtMessageDialog and wires buttonDialog. The first four builders return the dialog
 * without showing it, so the caller calls show() and must dismiss it from its own listener. The
 * rating builder shows its dialog itself and returns a map that stays empty until its button is
 * clicked.
 */
package com.renlerix.nkm.provider.CustomViews.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import com.renlerix.nkm.provider.CustomViews.RHLButton;
import com.renlerix.nkm.provider.CustomViews.RHLEditText;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.R;

import java.util.HashMap;

public class DialogManager {

    /**
     * Returns a new, unshown Dialog with the given text and button label; since the click listener
     * is the caller's, the dialog closes only if that listener dismisses it.
     */
    public Dialog showGreenDialog(Context context, String MessageText, String buttonText, View.OnClickListener listener) {

        final Dialog dialog = new Dialog(context);

        // The content view must be set before the findViewById calls, which search this layout;
        // the casts need the layout's views to be the RHL types, or a ClassCastException is
        // thrown.
        dialog.setContentView(R.layout.green_dialog_layout);

        final RHLTextView text = (RHLTextView) dialog.findViewById(R.id.txtMessageDialog);
        text.setText(MessageText);

        final RHLButton dialogButton = (RHLButton) dialog.findViewById(R.id.buttonDialog);

        dialogButton.setText(buttonText);

        dialogButton.setOnClickListener(listener);

        return dialog;
    }

    /**
     * Same steps as showGreenDialog, with red_dialog_layout.
     */
    public Dialog showRedDialog(Context context, String MessageText, String buttonText, View.OnClickListener listener) {

        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.red_dialog_layout);

        final RHLTextView text = (RHLTextView) dialog.findViewById(R.id.txtMessageDialog);
        text.setText(MessageText);

        final RHLButton dialogButton = (RHLButton) dialog.findViewById(R.id.buttonDialog);

        dialogButton.setText(buttonText);

        dialogButton.setOnClickListener(listener);


        return dialog;
    }

    public Dialog showunActiveDialog(Context context, String MessageText, String buttonText, View.OnClickListener listener) {

        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.unactive_dialog_layout);

        final RHLTextView text = (RHLTextView) dialog.findViewById(R.id.txtMessageDialog);
        text.setText(MessageText);

        final RHLButton dialogButton = (RHLButton) dialog.findViewById(R.id.buttonDialog);

        dialogButton.setText(buttonText);

        dialogButton.setOnClickListener(listener);

        return dialog;
    }

    /**
     * Builds the same dialog as showunActiveDialog, from the same unactive_dialog_layout.
     */
    public Dialog showActionDialog(Context context, String MessageText, String buttonText, View.OnClickListener listener) {

        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.unactive_dialog_layout);

        final RHLTextView text = (RHLTextView) dialog.findViewById(R.id.txtMessageDialog);
        text.setText(MessageText);

        final RHLButton dialogButton = (RHLButton) dialog.findViewById(R.id.buttonDialog);

        dialogButton.setText(buttonText);

        dialogButton.setOnClickListener(listener);

        return dialog;
    }

    /**
     * Shows the dialog and returns at once, before any input is made. The returned map is filled
     * only on the button click: key 0 holds the review text and key 1 holds the rating as text, so
     * a rating of 3.5 becomes "3.5". A caller that reads the map right after this call sees it
     * empty.
     */
    public HashMap<Integer, String> showRatingDialog(Context context, String MessageText) {
        final HashMap<Integer, String> res = new HashMap<>();

        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.rating_dialog_layout);

        final RHLTextView text = (RHLTextView) dialog.findViewById(R.id.txtMessageDialog);
        text.setText(MessageText);

        final RHLEditText etText = (RHLEditText) dialog.findViewById(R.id.etText);

        final RatingBar rating = (RatingBar) dialog.findViewById(R.id.rating);

        final RHLButton dialogButton = (RHLButton) dialog.findViewById(R.id.buttonDialog);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String rate = "" + rating.getRating();
                String review = etText.getText().toString();
                Log.e("Rate", "" + rate);
                Log.e("Review", "" + review);
                res.put(0, review);
                res.put(1, rate);
                // The dialog is dismissed only after both entries are in the map, so a read after
                // it closes finds both.
                dialog.dismiss();
            }
        });

        dialog.show();


        return res;
    }
}
