/*
 * Plain holder of scroll flags, all false, and first/last indices starting at -1.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

class RepeteeScrollState {

    //region Champs package
    boolean enabled = false;
    boolean expanded = false;
    boolean pending = false;
    int lastIndex = -1;
    int firstIndex = -1;
    //endregion
}
