package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;

import java.util.Iterator;

/**
 * Cette classe représente le coeur de gestion de l'édition d'une cellule dans une
 * zone répétée.
 *
 */
public abstract class CellEditor
{
    /**
     * Le mode d'édition de la cellule <i>en ligne</i>
     */
    public static final int MODE_INLINE = 1;

    /**
     * Le mode d'édition au sein d'une fenêtre modale
     */
    public static final int MODE_WINDOW = 2;

    /**
     * La référence à la zone répétée associée à cet éditeur
     */
    protected WDZoneRepetee zone = null;

    /**
     * La position de la ligne sur laquelle l'édition est effectuée
     */
    protected int currentPosition = -1;

    /**
     * Le champ qui est en cours d'édition. Lorsque la valeur est nulle, aucune édition
     * n'est en cours.
     */
    protected ChampAnchorable editedChamp = null;

    /**
     * Le flag d'occupation de l'éditeur de cellule.
     */
    boolean busy = false;

    /**
     * Création de l'éditeur associé à la zone répétée.
     *
     * @param _repeatedZone
     *            La zone répétée associée.
     */
    public CellEditor(WDZoneRepetee _repeatedZone)
    {
        zone = _repeatedZone;
    }

    /**
     * Sélectionne la ligne en cours d'édition ou déclenche le clic sur celle-ci
     * si elle n'est pas déjà sélectionnée.
     *
     */
    protected final void selectOrClick()
    {
        SelectionModel selectionModel = zone.getSelectionModel();
        // Does nothing if the row is already selected.
        if (!selectionModel.isSelected(currentPosition))
        {
            // In selection mode 99 the row is selected directly, without the click handling that
            // onItemClick runs.
            if (selectionModel.getSelectionMode() == 99)
            {
                selectionModel.selectRange(currentPosition, currentPosition);
            }
            else
            {
                zone.onItemClick(currentPosition);
            }
        }
    }

    /**
     * Cette méthode décrit l'ensemble des actions à réaliser lorsque l'édition de la
     * cellule se termine.
     *
     * @param _cancel
     *            <code>true</code> pour annuler l'opération (événement ABANDON)
     */
    protected void commitEdit(boolean _cancel)
    {

        if (editedChamp != null)
        {
            // The value is saved only when the edit is not cancelled and the champ saves its value
            // at the end of editing.
            if (!_cancel && editedChamp.isSauverValeurEnFinEditionZR())
            {
                applyEditedValue();
            }
            // The renderer is refreshed even when the edit is cancelled.
            zone.getRenderer().refresh();

            ChampParams col = editedChamp.getTableColumn();
            if(col != null)
                ((ChampObjet) col).appelPCode(16);
        }
    }

    /**
     * @return Le champ ayant servi à l'opération d'édition
     *
     */
    public final ChampAnchorable getEditedChamp()
    {
        return editedChamp;
    }

    /**
     * Le champ ne doit plus être utilisé.
     *
     */
    public void releaseChamp()
    {
        editedChamp = null;
    }

    /**
     * Termine l'édition de la cellule correspondante.
     *
     * @param _cancel
     *            <code>true</code> pour indiquer qu'on annule l'édition.
     */
    protected void endEdit(boolean _cancel)
    {
        if (editedChamp != null)
        {
            commitEdit(_cancel);
        }
        // The closing event runs only when the editor is not busy.
        if (!isBusy())
        {
            zone.appelPCode(20);
            // If the call leaves the editor busy, the champ and position are kept.
            if (!isBusy() && !isBusy())
            {
                editedChamp = null;
                currentPosition = -1;
            }
        }
    }

    /**
     * Marque l'éditeur comme occupé jusqu'à l'exécution d'une tâche postée sur le thread principal.
     */
    public final void postEdit()
    {
        // Stays busy until the main thread runs the posted task, so tryEdit and endEdit refuse in
        // the meantime.
        busy = true;
        UiThread.getMainHandler().post(new ResetFlagRunnable(this));
    }

    /**
     * Cette méthode permet de tester si l'on peut terminer l'édition en cours.
     *
     * @param _cancel
     *            <code>true</code> pour stopper l'édition en cours.
     * @return <code>true</code> si l'édition a pu être terminée.
     */
    public boolean tryEdit(boolean _cancel)
    {
        // Without a position, or while busy, nothing is ended (and busy stays until the posted task).
        if (!hasValidPosition() || isBusy())
            return false;
        try
        {
            endEdit(_cancel);

            // Reports failure if ending the edit left the editor busy.
            return !isBusy();
        }
        finally
        {
            // Clears busy once the edit was tried, including a busy state set during endEdit.
            busy = false;
        }
    }

    /**
     * Applique la valeur du champ édité à l'item de la ligne en cours d'édition.
     *
     */
    protected void applyEditedValue()
    {
        TableRowItem row = getEditedItem();
        if (row == null)
            return;
        // The value is read from the clone used for editing, not from editedChamp itself.
        ChampAnchorable temp = editedChamp.getCloneForEdition();

        if (editedChamp.isSauverValeurEnFinEditionZR() && temp != null)
        {
            Iterator<ChampAttribut> itr = editedChamp.getIterateurAttributs();
            if (itr != null)
            {
                WDAttributZR attribut;
                EWDPropriete propriete;
                while (itr.hasNext())
                {
                    attribut = (WDAttributZR) itr.next();
                    // Only attributes bound to PROP_VALEUR qualify.
                    if (attribut == null || (propriete = attribut.getProprieteAssocie()) != EWDPropriete.PROP_VALEUR)
                        continue;
                    // Seul le premier attribut associé à la valeur est appliqué
                    row.setAttributeValue(attribut.getIndiceAttribut(), temp.getValeurPropriete(propriete));
                    break;
                }
            }
        }
    }

    /**
     * @return <code>true</code> si l'éditeur est occupé à une autre action.
     *
     */
    public final boolean isBusy()
    {
        return busy;
    }

    /**
     * @return L'état d'édition de l'éditeur.
     */
    public final boolean tryEditWithoutCommit()
    {
        return tryEdit(false);
    }

    /**
     * @return La position de la cellule en cours d'édition.
     */
    public final int getPosition()
    {
        return currentPosition;
    }

    /**
     * Prépare l'éditeur avec la vue répétée associée.
     *
     * @param _position
     *            La position concernée par l'édition.
     * @param _repetitionView
     * @param _targetChamp
     *            Le champ en cours d'édition.
     */
    public final void attachEditor(int _position, WDAbstractZRRenderer.AbstractRepetitionView _repetitionView, ChampAnchorable _targetChamp)
    {
        bindEditor(_position, _repetitionView, _targetChamp);
    }

    /**
     * Notification de changement de plage. Ne fait rien par défaut.
     *
     * @param _editorPosition
     * @param _editedPosition
     */
    public void onRangeChanged(int _editorPosition, int _editedPosition)
    {
    }

    /**
     * Renvoie l'item utilisé pour l'édition de la cellule.
     *
     * @return L'item de la ligne en cours d'édition ou <code>null</code> sinon.
     */
    protected TableRowItem getEditedItem()
    {
        // The bounds check uses the view position; the item is then fetched by its model index.
        if (currentPosition >= 0 && currentPosition < zone.getItemCount())
            return zone.getItemAt(zone.convertirIndiceVueVersModele(currentPosition));
        return null;
    }

    /**
     * @return le type de gestion de l'éditeur. {@link #MODE_INLINE} ou {@link #MODE_WINDOW}
     */
    public abstract int getEditorType();

    /**
     * La vue à utiliser dans le cadre de la gestion du binding de l'éditeur.
     *
     * @return La vue associée à l'éditeur.
     */
    public abstract View getEditorView();

    /**
     * Permet de redimensionner l'éditeur suivant une taille donnée.
     *
     * @param _rect
     */
    public abstract void setEditorBounds(Rect _rect);

    /**
     * @return <code>true</code> si une position d'édition est définie.
     */
    public final boolean hasValidPosition()
    {
        // -1 means no edit is in progress.
        return currentPosition >= 0;
    }

    /**
     * Prépare l'éditeur avec la vue répétée associée. Cette méthode contient l'implémentation
     * du démarrage de l'édition.
     *
     * @param _position
     *            La position concernée par l'édition.
     * @param _repetitionView
     * @param _targetChamp
     *            Le champ en cours d'édition.
     */
    protected abstract void bindEditor(int _position, WDAbstractZRRenderer.AbstractRepetitionView _repetitionView,	ChampAnchorable _targetChamp);

    /** Commence l'édition préparée (attachEditor) : la ligne éditée est sélectionnée. */
    public void startEdition()
    {
        selectOrClick();
    }
}
