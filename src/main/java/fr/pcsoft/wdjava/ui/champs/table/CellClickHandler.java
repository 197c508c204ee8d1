/*
 * Table cell editor that reacts to a tap on a cell. For a toggle column, it flips the row's
 * boolean value and redraws, without opening an editor. Otherwise it commits any edit in progress,
 * fills the field's edit clone with the row's attribute values, records the position, field and
 * column, fires table and column events, and shows the table's floating panel. No view of its own
 * is returned, and setEditorBounds reports the cell rectangle within the visible row. tryEdit
 * detaches the panel and redraws the selection once the base class reports a change; releaseChamp
 * drops the table reference.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.CellEditor;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.TableRowItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer;

import java.util.Iterator;

public class CellClickHandler extends CellEditor {
    /**
     * Message passed to DebugChecks.assertNull, built at class initialisation by xorDecode.
     */
    private static final String LOG_TAG = xorDecode(toXorChars(""));
    /**
     * Column of the field being edited; endEdit sets it back to null.
     */
    private ChampParams currentColumn = null;
    private WDTable table = null;

    public CellClickHandler(WDTable table2) {
        super(table2);
        this.table = table2;
    }

    @Override
    protected void bindEditor(int p_iIndiceElementVue, WDAbstractZRRenderer.AbstractRepetitionView p_view, ChampAnchorable p_champ) {
        // The view index is converted to a model index before the row is fetched, because the rows
        // are addressed in model order.
        TableRowItem row = this.table.getItemAt(this.table.convertirIndiceVueVersModele(p_iIndiceElementVue));
        DebugChecks.assertNull(row, LOG_TAG);
        if (row != null) {
            // A toggle column flips the boolean at the attribute bound to the column's value, so
            // false becomes true and back. Any edit in progress is left untouched, and no editor
            // is opened.
            if (p_champ.getTableColumn().isToggleValueOnClick()) {
                int iIndiceAttribut = ((AbstractTableColumn) p_champ.getTableColumn()).getAttibuteForValue().getIndiceAttribut();
                row.setAttributeValue(iIndiceAttribut, new WDBooleen(!row.getAttributeValue(iIndiceAttribut).getBoolean()));
                this.zone.setValeurInterne(p_iIndiceElementVue);
                p_champ.onModifChamp();
                this.table.redessinerCellule(p_iIndiceElementVue, true);
                return;
            }
            // An existing edit clone is reused. Otherwise a new clone is made, and when its main
            // view is an EditText it is limited to three lines.
            ChampAnchorable champToEdit = p_champ.getCloneForEdition();
            if (champToEdit == null) {
                champToEdit = p_champ.cloneChampForZR(true, true);
                View viewComp = champToEdit.getCompPrincipal();
                if (viewComp instanceof EditText) {
                    ((EditText) viewComp).setMaxLines(3);
                }
            }
            // Editing starts only when the clone's _getEtat() is 0; any other value makes the tap
            // do nothing.
            if (champToEdit._getEtat() == 0) {
                boolean bChangeRow = true;
                // A tap on the field already being edited returns at once. Another field on the
                // same row commits the current edit without row events. A different row commits
                // the edit, then fires table event 20.
                if (hasValidPosition()) {
                    if (p_iIndiceElementVue == this.currentPosition) {
                        bChangeRow = false;
                        if (this.editedChamp == p_champ) {
                            return;
                        }
                    }
                    commitEdit(false);
                    if (bChangeRow) {
                        this.table.appelPCode(20);
                    }
                }
                // Copies each of the field's attribute values from the row into the clone, so the
                // editor opens on the row's data; a null iterator copies nothing.
                Iterator<ChampAttribut> iterForValue = p_champ.getIterateurAttributs();
                if (iterForValue != null) {
                    while (iterForValue.hasNext()) {
                        ChampAttribut attr = iterForValue.next();
                        attr.affecterValeurChampAssocie(champToEdit, row.getAttributeValue(attr.getIndiceAttribut()));
                    }
                }
                // The new position, field and column are stored before events 19 and 15 fire, so
                // their handlers see the new edit state.
                this.currentPosition = p_iIndiceElementVue;
                this.editedChamp = p_champ;
                this.currentColumn = p_champ.getTableColumn();
                if (bChangeRow) {
                    this.table.appelPCode(19);
                }
                if (this.currentColumn != null) {
                    ((AbstractTableColumn) this.currentColumn).appelPCode(15);
                }
                this.table.redessinerCellule(p_iIndiceElementVue, true);
                this.table.getTableView().showFloatingPanel();
            }
        }
    }

    @Override
    protected void endEdit(boolean p_bValidate) {
        super.endEdit(p_bValidate);
        this.currentColumn = null;
    }

    @Override
    public View getEditorView() {
        return null;
    }

    @Override
    public void setEditorBounds(Rect p_rNewBounds) {
        // The rectangle starts empty and stays empty when nothing is edited or the edited row is
        // not a visible child.
        p_rNewBounds.set(0, 0, 0, 0);
        if (this.editedChamp != null && this.currentPosition >= 0) {
            AbstractTableColumn col = (AbstractTableColumn) this.editedChamp.getTableColumn();
            // The child index is the edited position minus the first visible element. A row
            // scrolled out of view gives an index outside the children, for which
            // ViewGroup.getChildAt returns null.
            WDAbstractZRRenderer.AbstractRepetitionView curView = (WDAbstractZRRenderer.AbstractRepetitionView) this.table.getListView().getChildAt(this.currentPosition - this.zone.getFirstVisibleElement());
            if (curView != null) {
                View psaSubview = curView.getItemView();
                // Without a separate item view the bounds span the whole row height; otherwise
                // they take the item view's hit rectangle in row coordinates.
                if (psaSubview == null || psaSubview == curView) {
                    p_rNewBounds.top = 0;
                    p_rNewBounds.bottom = curView.getHeight();
                } else {
                    psaSubview.getHitRect(p_rNewBounds);
                }
                if (col != null) {
                    // Shifts the rectangle to the column. For example, a left of 0 with column x
                    // 120 and width 80 gives left 120 and right 200.
                    p_rNewBounds.left += col.getColumnX();
                    p_rNewBounds.right = p_rNewBounds.left + col.getWidth();
                }
            }
        }
    }

    @Override
    public int getEditorType() {
        return 2;
    }

    public final ChampParams getCurrentColumn() {
        return this.currentColumn;
    }

    @Override
    public boolean tryEdit(boolean p_bClose) {
        // The panel is detached and the selection redrawn only when the base class reports a
        // change.
        boolean bEtatUpdate = super.tryEdit(p_bClose);
        if (bEtatUpdate) {
            TableRowContainer rowDetails = this.table.getTableView().getFloatingPanel();
            if (rowDetails != null) {
                rowDetails.detach();
            }
            SelectionModel selectionModel = this.table.getSelectionModel();
            // Redraws every row from the first to the last selected one, inclusive.
            if (!selectionModel.isEmpty()) {
                this.table.redessinerCellules(selectionModel.getFirstSelected(), selectionModel.getLastSelected(), true);
            }
        }
        return bEtatUpdate;
    }

    @Override
    public void releaseChamp() {
        super.releaseChamp();
        // Cleared after the base release; methods that use the table must not run after this.
        this.table = null;
    }

    /**
     * XORs each char in place with a key chosen by its index modulo 5, and returns the interned
     * result.
     */
    private static String xorDecode(char[] input) {
        int len = input.length;
        for (int i = 0; len > i; i++) {
            char c = input[i];
            int index;
            switch (i % 5) {
                case 0:
                    index = 120;
                    break;
                case 1:
                    index = 9;
                    break;
                case 2:
                    index = 91;
                    break;
                case 3:
                    index = 27;
                    break;
                default:
                    index = 24;
                    break;
            }
            input[i] = (char) (c ^ index);
        }
        return new String(input).intern();
    }

    /**
     * Only a one-char input has its char XORed, with 24, before xorDecode runs.
     */
    private static char[] toXorChars(String input) {
        char[] value = input.toCharArray();
        if (value.length == 1) {
            int i = 0;
            value[i] = (char) (value[i] ^ 24);
        }
        return value;
    }
}
