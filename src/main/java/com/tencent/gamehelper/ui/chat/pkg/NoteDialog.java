/*
 * Shows a confirmation dialog about a package exchange, filled from values given to setNoteInfo,
 * and reports the confirm back to a listener. onAttach keeps the activity that onCreateDialog uses
 * to build the themed dialog and inflate its layout. The note text is formatted from the sender
 * name, the stored type and the current game's currency name. The confirm button passes the stored
 * role id and type to the listener and then closes the dialog, while the close button only closes
 * it.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.common.app.R;
import com.tencent.gamehelper.manager.AccountMgr;

/**
 * Dialog showing the package exchange note; the listener is told when the user confirms.
 */
public class NoteDialog extends DialogFragment implements View.OnClickListener {

    private OnNoteConfirmListener listener;
    private Activity activity;
    private long roleId;
    private int type;
    private String senderName;

    /**
     * Receives this dialog along with the role id and type that were passed to setNoteInfo.
     */
    public interface OnNoteConfirmListener {
        void onNoteConfirm(DialogFragment dialog, long roleId, int type);
    }

    /**
     * Stores plain fields that onCreateDialog and onClick read later, so call this before the
     * dialog is shown.
     */
    public void setNoteInfo(OnNoteConfirmListener listener, long roleId, int type, String senderName) {
        this.listener = listener;
        this.roleId = roleId;
        this.type = type;
        this.senderName = senderName;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Wraps the attached activity in AppBaseTheme so the dialog uses that theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppBaseTheme));
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_pkg_exchange_note, null);
        builder.setView(view);
        view.findViewById(R.id.positive_button).setOnClickListener(this);
        view.findViewById(R.id.pkg_close).setOnClickListener(this);

        TextView tv = (TextView) view.findViewById(R.id.note_text);
        // Looks up the currency name for the game of the current account.
        String gameName = PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
        // The format arguments are sender name, currency name, type and currency name again.
        // Html.fromHtml renders any markup in the resource string.
        tv.setText(Html.fromHtml(getResources().getString(R.string.pkg_exchange_note_dialog, senderName, gameName, type, gameName)));

        return builder.create();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.positive_button) {
            // With no listener set, confirming only dismisses the dialog.
            if (listener != null) {
                listener.onNoteConfirm(NoteDialog.this, roleId, type);
            }
            dismiss();
        } else if (viewId == R.id.pkg_close) {
            dismiss();
        }
    }
}
