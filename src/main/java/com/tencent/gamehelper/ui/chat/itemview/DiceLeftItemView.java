package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;

/**
 * The dice of the chats: a dice message's point (its content, 1 to 6) shows as that face; a
 * message without a point shows the plain die.
 */
public class DiceLeftItemView {
    private static final int[] FACES = {R.drawable.dice1, R.drawable.dice2, R.drawable.dice3,
            R.drawable.dice4, R.drawable.dice5, R.drawable.dice6};

    public static void showDice(Context context, MsgInfo msg, ImageView view) {
        if (view == null) {
            return;
        }
        int point = 0;
        try {
            point = msg == null ? 0 : Integer.parseInt(msg.f_content.trim());
        } catch (NumberFormatException e) {
            // not a point: the plain die
        }
        view.setImageResource(point >= 1 && point <= 6 ? FACES[point - 1] : R.drawable.dice);
    }
}
