/*
 * Floating edit row for a table. It holds a leading icon, a stop button and a start button, and
 * refreshEditor inserts the edited field's clone view at index 1, between the icon and the
 * buttons. A start click posts a TableRefreshTask to the UI thread; a stop click or the back key
 * posts a StopEditTask. refreshEditor styles text clones for single-action input, then attaches
 * the row to the table view and focuses the editor. detach hides the keyboard when the row has
 * focus and removes the inserted view.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.saisie.PopupCalendarSupport;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

final class TableEditRow extends TableRowContainer implements View.OnClickListener {
    /**
     * Asset names: index 0 for the leading icon, 1 for the start button, 2 for the stop button.
     */
    private static final String[] ICON_KEYS = {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
    /**
     * Child index of the inserted editor view, or -1 when none is present; refreshEditor always
     * uses 1.
     */
    private int editIndex = -1;
    private ImageView startButton = null;
    private ImageView stopButton = null;
    final WDTable table;

    @Override
    public void onRecycle() {
        super.onRecycle();
    }

    /**
     * The back key from the editor view ends the edit and is consumed.
     */
    @Override
    protected boolean onBackPressed() {
        stopEdit();
        return true;
    }

    TableEditRow(WDTable t, Context context) {
        super(t, context);
        this.table = t;
        ImageView tmp = new ImageView(context);
        tmp.setImageDrawable(AssetLookup.getDrawable(ICON_KEYS[0]));
        ImageView tmp2 = tmp;
        tmp2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Width WRAP_CONTENT and height MATCH_PARENT, the LinearLayout constants -2 and -1.
        addView(tmp2, new LinearLayout.LayoutParams(-2, -1));
        this.stopButton = new ImageView(context);
        this.stopButton.setImageDrawable(AssetLookup.getDrawable(ICON_KEYS[2]));
        this.stopButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.stopButton.setOnClickListener(this);
        this.startButton = new ImageView(context);
        this.startButton.setImageDrawable(AssetLookup.getDrawable(ICON_KEYS[1]));
        this.startButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.startButton.setOnClickListener(this);
        // The stop button gets margins on both sides and the start button only on its right, so
        // the two are spaced apart.
        LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(-2, -1);
        layoutParamsLeft.leftMargin = DisplayUtils.PX_5DP;
        layoutParamsLeft.rightMargin = DisplayUtils.PX_5DP;
        LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams(-2, -1);
        layoutParamsRight.rightMargin = DisplayUtils.PX_5DP;
        addView(this.stopButton, layoutParamsLeft);
        addView(this.startButton, layoutParamsRight);
    }

    @Override
    public void detach() {
        // The keyboard is hidden only when focus is inside this row.
        if (hasFocus()) {
            ViewUtils.hideKeyboard();
        }
        super.detach();
        // Removing the editor leaves the three fixed children, so the next refreshEditor can
        // insert at index 1 again.
        if (this.editIndex >= 0) {
            removeViewAt(this.editIndex);
            this.editIndex = -1;
        }
    }

    @Override
    public void onClick(View p_view) {
        if (p_view == this.startButton) {
            startEdit();
        } else if (p_view == this.stopButton) {
            stopEdit();
        }
    }

    private void startEdit() {
        UiThread.runOnUiThread(new TableRefreshTask(this));
    }

    private void stopEdit() {
        UiThread.runOnUiThread(new StopEditTask(this));
    }

    // Gives the other classes of the package access to startEdit()
    static void callStartEdit(TableEditRow row) {
        row.startEdit();
    }

    public void refreshEditor() {
        // Nothing happens unless the table is editing and the edited field has an edit clone.
        if (this.table.isEditing()) {
            ChampAnchorable c = this.table.getEditor().getEditedChamp();
            if (c != null) {
                c = c.getCloneForEdition();
            }
            if (c != null) {
                // The previous editor view is removed first, so only one editor sits at index 1.
                if (this.editIndex >= 0) {
                    removeViewAt(this.editIndex);
                }
                View v = c.getCompPrincipal();
                boolean bIsTextEdit = v instanceof EditText;
                if (bIsTextEdit) {
                    EditText editText = (EditText) v;
                    editText.setTextColor(getTextColor());
                    ViewUtils.applyEditStyle(editText, 0);
                    if (c instanceof PopupCalendarSupport) {
                        ViewUtils.applyInputStyle(editText, 1);
                    }
                    // Sets IME_ACTION_DONE (6) first, then ORs in IME_FLAG_NO_EXTRACT_UI
                    // (0x10000000), so both are kept; the listener receives the done action.
                    editText.setImeOptions(6);
                    editText.setOnEditorActionListener(new EditorDoneListener(this));
                    editText.setImeOptions(editText.getImeOptions() | 268435456);
                }
                // Lets the back key reach onKey and then onBackPressed.
                v.setOnKeyListener(this);
                // A text field fills the row height and any other view gets the table's cell
                // height. A weight of 1 gives the editor the width left over by the icon and
                // buttons.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, bIsTextEdit ? -1 : this.table.getCellHeight());
                lp.weight = 1.0f;
                v.setLayoutParams(lp);
                this.editIndex = 1;
                addView(v, this.editIndex);
                // Inserts the row before the table view's current last child, or only makes it
                // visible again if it is already attached.
                super.attachAt(this.table.tableView.getChildCount() - 1);
                ViewUtils.requestFocus(v);
            }
        }
    }

    private static String xorDecode(char[] input) {
        int len = input.length;
        for (int i = 0; len > i; i++) {
            char c = input[i];
            int index;
            switch (i % 5) {
                case 0:
                    index = 52;
                    break;
                case 1:
                    index = 5;
                    break;
                case 2:
                    index = 14;
                    break;
                case 3:
                    index = 95;
                    break;
                default:
                    index = 18;
                    break;
            }
            input[i] = (char) (c ^ index);
        }
        return new String(input).intern();
    }

    private static char[] toXorChars(String input) {
        char[] value = input.toCharArray();
        if (value.length == 1) {
            int i = 0;
            value[i] = (char) (value[i] ^ 18);
        }
        return value;
    }
}
