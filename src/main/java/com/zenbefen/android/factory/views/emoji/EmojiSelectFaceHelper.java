/*
 * Builds an eight-column emoji grid inside a caller's container and passes taps to one listener.
 * The adapter draws each FACES entry as a centred TextView. The click handler maps the tapped
 * position back into the same FACES array, so the array order is both the grid order and the
 * lookup table. The last entry is the delete glyph, and a tap on it calls onFaceDeleted instead of
 * onFaceSelected.
 */
package com.zenbefen.android.factory.views.emoji;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * Emoji panel: fills the given container with a grid of emoji; a tap hands the emoji to the
 * listener, the last cell deletes.
 */
public class EmojiSelectFaceHelper {

    /**
     * The click handler compares this with equals against the tapped entry, so it must stay the
     * exact string placed in FACES.
     */
    private static final String DELETE = "⌫";
    /**
     * The 48 entries fill six full rows of eight, and the position a tap reports indexes straight
     * into this array.
     */
    private static final String[] FACES = {
            "😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😆",
            "😉", "😊", "😋", "😎", "😍", "😘", "🙂", "🤗",
            "🤔", "😐", "😶", "🙄", "😏", "😣", "😥", "😮",
            "😪", "😫", "😴", "😌", "😛", "😜", "😝", "😒",
            "😓", "😔", "😕", "🙃", "😲", "🙁", "😖", "😞",
            "😢", "😭", "😨", "😱", "😡", "👍", "👏", DELETE
    };

    private OnFaceOprateListener faceOprateListener;

    public EmojiSelectFaceHelper(Context context, ViewGroup container) {
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        grid.setVerticalSpacing(Util.toDip(6));
        // Resource id 0 is never inflated, because getView below builds every cell itself.
        grid.setAdapter(new ArrayAdapter<String>(context, 0, FACES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when the grid offers one, and every attribute is set
                // again, since a reused cell still carries the text of another position.
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(22);
                cell.setTextColor(Color.parseColor("#333333"));
                cell.setText(getItem(position));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before setFaceOpreateListener is called are dropped.
                if (faceOprateListener == null) {
                    return;
                }
                if (DELETE.equals(FACES[position])) {
                    faceOprateListener.onFaceDeleted();
                } else {
                    faceOprateListener.onFaceSelected(FACES[position]);
                }
            }
        });
        // Everything already in the container is removed, so the grid replaces it instead of
        // sitting beside it.
        container.removeAllViews();
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        faceOprateListener = listener;
    }

    public interface OnFaceOprateListener {
        void onFaceSelected(String emoji);

        void onFaceDeleted();
    }
}
