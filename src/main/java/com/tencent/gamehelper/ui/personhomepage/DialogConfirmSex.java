/*
 * Confirmation dialog for a change of sex. configure must be called before the dialog is shown,
 * because onCreateDialog builds its text and buttons from the sex, timesLeft and listener fields
 * it sets. The listener gets the fragment back so that it can dismiss it.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks before the user's sex is changed (1 male, 2 female), telling how many changes are left.
 * With none left there is only a button to close it.
 */
public class DialogConfirmSex extends DialogFragment {

    public interface SexConfirmListener {
        void onConfirm(DialogFragment dialogFragment);

        void onCancel(DialogFragment dialogFragment);
    }

    private int sex;
    private int timesLeft;
    private SexConfirmListener listener;

    public void configure(int sex, int timesLeft, SexConfirmListener listener) {
        this.sex = sex;
        this.timesLeft = timesLeft;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any value but 1 is named female: 2, and an unset 0 too.
        String sexName = sex == 1 ? "男" : "女";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A count of zero or less takes the used-up branch, which has only a close button.
        if (timesLeft > 0) {
            builder.setMessage("性别还可修改" + timesLeft + "次，确定修改为" + sexName + "吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // listener is optional; with none, the button only closes the
                                // dialog.
                                listener.onConfirm(DialogConfirmSex.this);
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onCancel(DialogConfirmSex.this);
                            }
                        }
                    });
        } else {
            builder.setMessage("性别的修改次数已用完")
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // The only button here also reports through onConfirm. The
                                // listener can tell this case apart only by the timesLeft it
                                // passed to configure.
                                listener.onConfirm(DialogConfirmSex.this);
                            }
                        }
                    });
        }
        return builder.create();
    }
}
