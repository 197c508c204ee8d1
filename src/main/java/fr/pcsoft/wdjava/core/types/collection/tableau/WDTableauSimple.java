/*
 * Implements a fixed-type array that may have several dimensions, stored as a tree of
 * WDTableauSimple nodes. Each node above the last dimension holds a children array with one
 * sub-array per index of its dimension. Each last-dimension node holds an ArrayList of WDObjet
 * elements. The constructors hand the same int[] dimensions instance to every node they build, and
 * the root updates its leading entry as rows or elements are added or removed. Public positions
 * are 1-based and converted through DataConversions, while currentIndex keeps the 0-based hit of
 * the last search so that relative searches can continue from it. Most operations accept only one
 * or two dimensions and report other shapes through WDErreurManager, using messages picked from
 * the encodedStrings table.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.AllocationUtils;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ClassLocator;
import fr.pcsoft.wdjava.core.poo.ClassMembers;
import fr.pcsoft.wdjava.core.poo.TypeInfo;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.IndexException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WDTableauSimple
  extends AbstractTableau {
  /**
   * Message table built once when the class is initialised: each entry goes through toXorChars and
   * then decodeString. The error calls below select entries by index, so the order of the entries
   * must not change.
   */
  private static final String[] encodedStrings = {
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")), };


  /**
   * Rebuilds an existing instance in place, using the same tree-building steps as the private
   * constructor. Every structural field is reset first, so nothing from the previous shape
   * survives; flags are not reset, and only bit 1 is set again. For _dimensions {3,4} with
   * _nbDimensions 2 and offset 0, this node gets size 3 and dimensionOffset 1. Each of its three
   * children is built with one dimension at offset 1, so each child holds four newly created
   * elements.
   */
  protected void initialize(final int _nbDimensions, final int[] _dimensions, final int _dimensionOffset, final int _elementType, final IWDAllocateur _allocateur) {
    children = null;
    items = null;
    dimensionOffset = 0;
    size = 0;
    dimensionCount = 0;
    elementType = 0;
    secondDimension = 0;
    dimensions = null;
    currentIndex = 0;
    elementType = _elementType;
    allocateur = _allocateur;
    dimensionCount = _dimensions.length;
    // dimensionOffset points one past the dimension this node owns. resize compares it with
    // dimensionCount to tell a last-dimension node (the two are equal) from an inner node.
    dimensionOffset = _dimensionOffset + 1;
    dimensions = _dimensions;
    if (dimensionCount > 1) {
      // secondDimension caches the column count and is always read from index 1, whatever offset
      // this node has.
      secondDimension = _dimensions[1];
    }


    size = _dimensions[_dimensionOffset];
    try {

      // _nbDimensions counts the dimensions still to build from this node downward, so each level
      // passes one less to its children.
      if (_nbDimensions > 1) {
        children = new WDTableauSimple[_dimensions[_dimensionOffset]];
        final int nbDimensionsTmp = _nbDimensions - 1;
        final int curtOffsetTmp = dimensionOffset;
        for (int i = 0; i < children.length; i++) {
          children[i] = new WDTableauSimple(
            nbDimensionsTmp, _dimensions, curtOffsetTmp, _elementType, allocateur);
        }
        items = null;
      }
      else {
        children = null;
        final int taille = _dimensions[_dimensionOffset];
        // Last-dimension nodes pre-fill their list with one newly created element per slot, so
        // every index below size can be read at once.
        items = new ArrayList<WDObjet>(taille);
        for (int i = 0; i < taille; i++) {
          items.add(ObjectAllocator.create(_elementType, allocateur));
        }
      }
    }
    catch (final OutOfMemoryError e) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[1]));
    }
    flags |= 1;
  }

  /**
   * Copies values, not references, from a source with the same nesting into the elements already
   * present in this tree, walking the children of both in parallel. At each level only the common
   * prefix is copied: with 5 local items and 3 source items, items 0 to 2 receive setValeur and
   * items 3 and 4 keep their values. assign calls this after resize has matched the shapes.
   */
  protected void copyValuesFrom(final AbstractTableau _source) {
    if (items != null) {
      final ArrayList<WDObjet> srcItems = _source.getItems();
      int sz = Math.min(srcItems.size(), items.size());
      for (int i = 0; i < sz; i++) {
        items.get(i).setValeur(srcItems.get(i));
      }

    }
    else if (children != null) {
      final AbstractTableau[] _srcChildren = _source.getChildren();
      final int szChildren = Math.min(children.length, _srcChildren.length);
      for (int i = 0; i < szChildren; i++) {
        ((WDTableauSimple) children[i]).copyValuesFrom(_srcChildren[i]);
      }
    }
  }

  /**
   * Sharable variant: builds the tree without an allocator, then sets flag bit 4.
   */
  public WDTableauSimple(final int _nbDimension, final int[] _dimensions, final int offsetTab, final int _elementType, boolean _sharable) {
    this(_nbDimension, _dimensions, offsetTab, _elementType, null);
    if (_sharable) {
      flags |= 4;
    }
  }

  public WDTableauSimple(final int _nbDimension, final int[] _dimensions, final int offsetTab, final int _elementType) {
    this(_nbDimension, _dimensions, offsetTab, _elementType, null);
  }

  /**
   * Takes the element type from the allocator and passes the allocator down, so every element is
   * created through it.
   */
  public WDTableauSimple(final int _nbDimension, final int[] _dimensions, final int offsetTab, final IWDAllocateur _allocateur) {
    this(_nbDimension, _dimensions, offsetTab, _allocateur.getTypeWL(), _allocateur);
  }

  public WDTableauSimple(final int _nbDimension, final int[] _dimensions, final int offsetTab
      , final IWDAllocateur _allocateur, boolean _sharable) {
    this(_nbDimension, _dimensions, offsetTab, _allocateur.getTypeWL(), _allocateur);
    if (_sharable) {
      flags |= 4;
    }
  }

  /**
   * Main builder: creates this node and, recursively, every child node and element for the
   * dimensions from offsetTab onward. Flag bit 1 is set once construction finishes. The same
   * _dimensions instance is stored in every node of the tree.
   */
  private WDTableauSimple(final int _nbDimension, final int[] _dimensions, final int offsetTab, final int _elementType, final IWDAllocateur _allocateur) {
    elementType = _elementType;
    allocateur = _allocateur;
    dimensionCount = _dimensions.length;
    dimensionOffset = offsetTab + 1;
    dimensions = _dimensions;
    if (dimensionCount > 1) {
      secondDimension = _dimensions[1];
    }


    size = _dimensions[offsetTab];
    try {

      if (_nbDimension > 1) {
        children = new WDTableauSimple[_dimensions[offsetTab]];
        final int nbDimensionsTmp = _nbDimension - 1;
        final int curtOffsetTmp = dimensionOffset;
        for (int i = 0; i < children.length; i++) {
          children[i] = new WDTableauSimple(
            nbDimensionsTmp, _dimensions, curtOffsetTmp, _elementType, allocateur);
        }
        items = null;
      }
      else {
        children = null;
        final int taille = _dimensions[offsetTab];
        items = new ArrayList<WDObjet>(taille);
        for (int i = 0; i < taille; i++) {
          items.add(ObjectAllocator.create(_elementType, allocateur));
        }
      }
    }
    catch (final OutOfMemoryError e) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[1]));
    }
    flags |= 1;
  }

  /**
   * Leaves every field at its default value; items, children and dimensions stay null until
   * allouerTableau builds them.
   */
  public WDTableauSimple() {
    super();
  }

  /**
   * Wraps an existing list as a one-dimensional array without an allocator. The new ArrayList
   * holds the same WDObjet instances as the caller's list, so the array and the caller share those
   * elements.
   */
  public WDTableauSimple(final List _items, final int _elementType) {
    elementType = _elementType;

    allocateur = null;
    dimensionCount = 1;
    dimensionOffset = 1;
    size = _items.size();
    dimensions = new int[1];
    dimensions[0] = size;

    try {
      children = null;
      items = new ArrayList<WDObjet>(_items);
    }
    catch (final OutOfMemoryError e) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[1]));
    }
    flags |= 1;
  }

  /**
   * Same as the list constructor above, except that the element type comes from the allocator and
   * flag bit 4 is set in addition to bit 1.
   */
  public WDTableauSimple(final List _items, IWDAllocateur _allocateur) {
    elementType = _allocateur.getTypeWL();

    allocateur = _allocateur;
    dimensionCount = 1;
    dimensionOffset = 1;
    size = _items.size();
    dimensions = new int[1];
    dimensions[0] = size;

    try {
      children = null;
      items = new ArrayList<WDObjet>(_items);
    }
    catch (final OutOfMemoryError e) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[1]));
    }
    flags |= 1;
    flags |= 4;
  }

  @Override
  protected boolean isSameType(final AbstractTableau _tableau) {
    return _tableau instanceof WDTableauSimple;
  }

  @Override
  public boolean isSimple() {
    return true;
  }

  @Override
  public void allouerTableau(final int _nbDimension, final int[] _dimensions, final int _offsetTab, final int _elementType) {
    // Rebuilds this instance through initialize and discards the previous tree.
    initialize(_nbDimension, _dimensions, _offsetTab, _elementType, null);
  }

  @Override
  public void allouerTableau(int _nbDimension, int[] _dimensions, int _offsetTab, IWDAllocateur _allocateur) {
    initialize(_nbDimension, _dimensions, _offsetTab, _allocateur.getTypeWL(), _allocateur);
  }

  @Override
  protected void resetItems() {
    if (items != null) {
      items.clear();
    }
    else if (children != null) {
      for (int i = 0; i < children.length; i++) {
        children[i].resetItems();
      }
    }
  }

  @Override
  public int append(final WDObjet... elements) {
    final int position = size + 1;
    insertAt(AllocationUtils.createIndex(position), elements);
    return position;
  }

  @Override
  public synchronized void assign(final TableauSource _source) {

    if (!(_source instanceof AbstractTableau)) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[19]));
    }

    AbstractTableau srcT = (AbstractTableau) _source;
    if (dimensionCount != srcT.getDimensionCount()) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[20]));
    }
    if (elementType != srcT.getElementType()) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[18]));
    }

    if (srcT.isTableauFixe()) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[17]));
    }

    final int[] _sourceDimensions = srcT.getDimensions();
    // Resizing first makes sure that every index copyValuesFrom visits exists in this tree.
    resize(_sourceDimensions, 0);
    copyValuesFrom(srcT);
  }

  @Override
  public synchronized int add( final WDObjet _toAdd, int _cloneMode) {
    if (elementType == 138) {
      _cloneMode |= 1;
    }
    if (dimensionCount == 1) {
      // fastFIC is true for the single-element case: a null argument, a value that is not an
      // array, or an associative array.
      final boolean fastFIC = (_toAdd==null || !_toAdd.isTableau() || _toAdd.isTableauAssociatif());
      final int szInc = (fastFIC?1:(int) ((AbstractTableau) _toAdd).getCount());

      // size and dimensions[0] are raised before the elements are created, so both already report
      // the final count while the loop runs.
      size += szInc;
      dimensions[0] = size;
      items.ensureCapacity(size);
      // bit 1 of the clone mode: take a reference instead of copying the value
      final boolean byReference = (_cloneMode & 1) > 0;


      if (fastFIC) {
        // The third argument follows the clone choice: 0 when a reference will be taken, 2 when
        // the value will be copied.
        WDObjet element = ObjectAllocator.allocate(elementType, allocateur, byReference ? 0 : 2);
        // A null argument still adds one element, which keeps the value it was allocated with.
        if (_toAdd != null) {
          if (byReference) {
            element.opPriseReference(_toAdd);
          }
          else {
            element.setValeur(_toAdd);
          }
        }
        items.add(element);
      } else {
        AbstractTableau srcT = (AbstractTableau) _toAdd;
        for (int i = 0; i < szInc; i++) {
          WDObjet element = ObjectAllocator.allocate(elementType, allocateur, byReference ? 0 : 2);
          // Items of the source array are read with 1-based indexes.
          WDObjet srcItem = srcT.getItem((long) (i + 1));
          if (srcItem != null) {
            if (byReference) {
              element.opPriseReference(srcItem);
            }
            else {
              element.setValeur(srcItem);
            }
          }
          items.add(element);
        }
      }

    }
    else {
      // Arrays with more than one dimension cannot grow this way; -1 is returned if the error call
      // returns.
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[8]));
      return -1;
    }
    return size;
  }

  @Override
  public synchronized void appendTo(final StringBuffer _sbuff, final String sep1, final String sep2) {


    if (dimensionCount > 2) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[4]));
    }


    final String sep = (getDimensionCount() == 1 ? sep1 : sep2);

    if (allocateur != null && elementType != 36) {
      final String className;
      // The class name shown in the message drops the prefix held in encodedStrings[3] when that
      // prefix is present.
      String classTmpToEval =  ClassLocator.getClassName(allocateur.getClasseWD());
      if(classTmpToEval.startsWith(encodedStrings[3])) {
        className = classTmpToEval.substring(encodedStrings[3].length(), classTmpToEval.length());
      }
      else {
        className= classTmpToEval;
      }

      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[2], className));
    }

    if (children != null) {
      for (int i = 0, sz = children.length; i < sz; i++) {
        if (i > 0)
          _sbuff.append(sep1);
        children[i].appendTo(_sbuff, sep1, sep);
      }
    }
    else if (items != null) {
      for (int i = 0, sz = items.size(); i < sz; i++) {
        if (i > 0)
          _sbuff.append(sep);
        if (elementType == 27) {
          // Elements of type 27 are cast to WDDuree and written as its long value; elements of
          // type 36 are cast to ClassMembers and written member by member, separated by sep2.
          _sbuff.append(((WDDuree) items.get(i)).getLong());
        }
        else if (elementType == 36) {
          _sbuff.append(((ClassMembers) items.get(i)).membresVersChaine(sep2));
        }
        else if (elementType == 17 || elementType == 81) {
          String str = items.get(i).getString();
          // an empty value is written as a NUL character
          if(str.equals("")) str = String.valueOf((char)0);
          _sbuff.append(str);
        }
        else {
          _sbuff.append(items.get(i).getString());
        }
      }
    }

  }

  @Override
  public synchronized void sort(final int _columnOffsetNumber, final boolean ascending) {
    if (isReadOnly()) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[6]));
    }

    if (this.getDimensionCount() == 1) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[15]));
    }
    if (_columnOffsetNumber < 1 || _columnOffsetNumber > this.getSize()) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[16],
          String.valueOf(_columnOffsetNumber), String.valueOf(this.getSize())));
    }

    if (dimensionCount <= 2) {
      if (children != null) {
        Arrays.sort(children, new WDIndexComparator(_columnOffsetNumber, ascending));
      }
    }
    else {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[5]));
    }
  }

  @Override
  public synchronized void sortValues(final boolean ascending) {
    if (isReadOnly()) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[6]));
    }
    if (dimensionCount <= 2) {
      if (dimensionCount == 1) {
        if (items != null) {
          Collections.sort(items, new WDOrderComparator(ascending));
        }
      }
      else {
        if (children != null) {
          Arrays.sort(children, new WDIndexComparator(1, ascending));
        }
      }
    }
    else {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[5]));
    }
  }

  @Override
  public synchronized void sortByIndexOrder(final int[] orderIndex) {
    if (isReadOnly()) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[6]));
    }

    if (this.getDimensionCount() == 1) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[15]));
    }

    if (dimensionCount <= 2) {
      if (children != null) {
        Arrays.sort(children, new WDIndexOrderComparator(orderIndex));
      }
    }
    else {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[5]));
    }
  }

  @Override
  public synchronized void sortByKeys(final String keys) {
    final String[] tabK = keys.split("");
    // kc_columns and orders are filled in step, so the direction at index j belongs to the column
    // at index j.
    final KeyColumn[] kc_columns = new KeyColumn[tabK.length];
    final boolean[] orders = new boolean[tabK.length];
    final Class<?> classWD = allocateur.getClasseWD();
    for (int j = 0; j < tabK.length; j++) {
      if (!tabK[j].equals("")) {
        char c = tabK[j].charAt(0);
        String vv = tabK[j];
        switch (c) {
          case '+':
            orders[j] = true;
            vv = tabK[j].substring(1, tabK[j].length());
            break;
          case '-':
            orders[j] = false;
            vv = tabK[j].substring(1, tabK[j].length());
            break;
          default:
            orders[j] = true;
            break;
        }
        kc_columns[j] = createKeyColumn(classWD, vv);
      }
    }
    if (dimensionCount == 1) {

      if (items != null) {
        Collections.sort(items, new MultiKeyComparator(kc_columns, orders));
      }
    }
    else {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[7]));
    }
  }

  @Override
  public synchronized void sortWithCallback(final WDCallback _callback) {
    if (dimensionCount == 1) {
      if (items != null) {
        Collections.sort(items, new WDCallbackComparator(_callback));
      }
    }

    else {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[14]));
    }
  }

  @Override
  public void reverse() {
    if (dimensionCount == 1) {
      Collections.reverse(items);
    }
    else {
      for (int i = 0; i < children.length / 2; i++) {
        AbstractTableau tmp = children[i];
        children[i] = children[children.length - i - 1];
        children[children.length - i - 1] = tmp;
      }
    }
  }

  @Override
  public void setValues(final String separatorEl, final String separatorLine, final String separatorCol) {
    if (dimensionCount > 2) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[4]));
    }
    final boolean isTombola = (elementType == 36);
    if (isTombola && dimensionCount > 1) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[7]));
    }
    if(allocateur != null) {
      if( !isTombola) {
        final String className;
        String classTmpToEval =  ClassLocator.getClassName(allocateur.getClasseWD());
        if(classTmpToEval.startsWith(encodedStrings[3])) {
          className = classTmpToEval.substring(encodedStrings[3].length(), classTmpToEval.length());
        }
        else {
          className= classTmpToEval;
        }
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[2], className));
      }
    }

    final String[] aSource = StringUtils.split(separatorEl, separatorLine);
    final int nbLignes = aSource.length;
    String[] aDest = StringUtils.split(aSource[0], separatorCol);
    final int nbColonnes = aDest.length;
    // tabDim is the target dimension count; resize runs only when the current lengths differ from
    // the parsed line and column counts.
    final int tabDim = (isTombola ? 1 : dimensionCount);
    if (tabDim != dimensionCount || (tabDim == 1 && size != nbLignes) || (tabDim == 2 && (dimensions[0] != nbLignes || dimensions[1] != nbColonnes))) {
      resize(tabDim == 1 ? new int[] {
        nbLignes }
          : new int[] {
            nbLignes , nbColonnes }, 0);
    }

    for (int ligne = 1; ligne <= nbLignes; ligne++) {
      if (ligne > 1) {
        aDest = StringUtils.split(aSource[ligne - 1], separatorCol);
      }
      if (elementType == 36) {
        if (dimensionCount == 1) {
          ((ClassMembers) get(ligne)).chaineVersMembre(aDest);
        }

      }
      else {
        if (tabDim > 1) {
          // The column loop stops at the smaller of the fixed column count and the number of
          // fields on this line, so a short line leaves its trailing cells unchanged.
          for (int col = 1; col <= nbColonnes && col <= aDest.length; col++) {
            String value = aDest[col - 1];
            // surplus fields are appended to the last column
            if (col == nbColonnes && aDest.length > nbColonnes) {
              // With nbColonnes 2 and a line split into a, b and c, the last column receives bc:
              // the extra fields are joined without the separator.
              StringBuffer buff = new StringBuffer(value);
              for (int i = col + 1; i <= aDest.length; i++) {
                buff.append(aDest[i - 1]);
              }
              value = buff.toString();
            }
            get(ligne).get(col).setValeur(value);
          }
        }
        else {
          get(ligne).setValeur(aSource[ligne - 1]);
        }
      }
    }
  }

  @Override
  public void setValuesFromString(final String _values) {
    if (dimensionCount > 1) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[11]));
    }
    final String[] items = _values.split(encodedStrings[12]);
    final int szSrc = items.length;
    if (size != szSrc) {
      resize(new int[] {
        szSrc }, 0);
    }
    for (int i = 0; i < szSrc; i++) {
      this.items.get(i).setValeur(items[i]);
    }
  }

  @Override
  public void resize(final int[] _dimensions, final int _offset) {
    if (_dimensions.length != dimensionCount) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[13]));
    }
    if (dimensionCount > 1) {
      secondDimension = _dimensions[1];
    }
    size = Math.max(0, _dimensions[_offset]);
    // Every node receives the caller's _dimensions instance, so the whole tree still shares one
    // array after a resize.
    dimensions = _dimensions;
    // dimensionOffset differs from dimensionCount only for inner nodes; at the root of a
    // two-dimensional array they are 1 and 2.
    if (dimensionOffset != dimensionCount) {
      WDTableauSimple[] newChildren = new WDTableauSimple[size];
      System.arraycopy(children, 0, newChildren, 0, Math.min(children.length, newChildren.length));
      final int childOffset = _offset + 1;
      if (newChildren.length > children.length) {
        for (int i = children.length; i < newChildren.length; i++) {
          // New children start with the dimensions that remain below childOffset: the root of a
          // three-dimensional array builds two-dimensional children at offset 1.
          newChildren[i] = new WDTableauSimple(dimensionCount - childOffset, _dimensions, childOffset, elementType, allocateur);
        }
      }
      // Every child, old or new, is resized, so existing rows also pick up changed inner lengths.
      for (int i = 0; i < newChildren.length; i++) {
        newChildren[i].resize(_dimensions, childOffset);
      }
      children = newChildren;
    }
    else if (size > items.size()) {
      items.ensureCapacity(size);
      for (int i = items.size(); i < size; i++) {
        items.add(ObjectAllocator.create(elementType, allocateur));
      }
    }
    else if (size < items.size()) {
      // Removing from the end back down to size keeps the earlier indexes valid: with 5 items and
      // size 3, index 4 and then index 3 are removed.
      for (int i = items.size(); i > size; i--) {
        items.remove(i - 1);
      }
    }
  }

  @Override
  public synchronized int search(WDObjet[] values, WDObjet[] searchedValues, int searchType, int startOffset, int[] offsetColumns) {

    if (values == null) {
      currentIndex = -1;
      return -1;
    }

    // search types 4 and 5 walk backwards
    int step = ((searchType != 4) && (searchType != 5) ? 1 : 0);
    boolean found = false;

    if (startOffset == -1) {
      final int nStartIndex = resolveStartIndex(searchType, values.length);
      startOffset = nStartIndex;
      // A negative start, such as type 4 right after a hit at offset 0, leaves nothing to scan.
      if (startOffset < 0) {
        currentIndex = -1;
        return -1;
      }
    }

    int j = 0;
    // The loop bound depends on the direction: a forward scan stops at values.length, a backward
    // scan stops after offset 0.
    while (((step == 1) && (startOffset < values.length)) || ((step == 0) && (startOffset >= 0))) {
      if (values[startOffset].get(offsetColumns[0]).opEgal(searchedValues[1])) {
        found = true;
        j = 1;
        while (found && j < offsetColumns.length) {
          found = get(startOffset + 1).get(offsetColumns[j]).opEgal(searchedValues[j + 1]);
          j++;
        }
        if (found) {
          currentIndex = startOffset;
          return DataConversions.toOneBased(startOffset);
        }
      }
      startOffset = (step == 1 ? startOffset + 1 : startOffset - 1);
    }
    currentIndex = -1;
    return -1;
  }

  @Override
  public synchronized int searchByExpressions(final WDObjet[] values, final String[] expressions, final WDObjet[] searchedValues, final int searchType, int startOffset) {
    if (getDimensionCount() > 1) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[7]));
    }

    if (values == null) {
      currentIndex = -1;
      return -1;
    }

    KeyColumn[] columns = new KeyColumn[expressions.length];
    for (int i = 0; i < expressions.length; i++) {
      columns[i] = createKeyColumn(allocateur.getClasseWD(), expressions[i]);
    }

    int step = ((searchType != 4) && (searchType != 5) ? 1 : 0);

    if (startOffset == -1) {
      final int nStartIndex = resolveStartIndex(searchType, values.length);
      startOffset = nStartIndex;
      if (startOffset < 0) {
        currentIndex = -1;
        return -1;
      }
    }

    while (((step == 1) && (startOffset < values.length)) || ((step == 0) && (startOffset >= 0))) {
      // found starts false, so an empty expressions array never matches.
      boolean found = false;
      for (int i = 0, sz = columns.length; i < sz; i++) {
        try {
          found = columns[i].extractProperty((WDObjet) values[startOffset].checkType(TypeInfo.class)).opEgal(searchedValues[i]);
        }
        catch (final Exception e) {
          return -1;
        }
        if (!found)
          break;
      }

      if (found) {
        currentIndex = startOffset;
        return DataConversions.toOneBased(startOffset);
      }
      startOffset = (step == 1 ? startOffset + 1 : startOffset - 1);
    }

    currentIndex = -1;
    return -1;
  }

  @Override
  public synchronized void clear() {

    size = 0;
    secondDimension = 0;
    currentIndex = 0;
    if (dimensions != null) {
      for (int i = 0; i < dimensions.length; i++) {
        dimensions[i] = 0;
      }
    }

    if (items != null) {
      items.clear();
    }

    if (children != null) {
      AbstractTableau[] oldChildren = children;
      for (int i = 0, sz = oldChildren.length; i < sz; i++) {
        oldChildren[i].clear();
      }
      children = new AbstractTableau[0];
    }
  }

  @Override
  public void insertAt(final WDObjet nPosition, final WDObjet... elements) {
    if (dimensionCount > 2) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[4]));
    }
    if (dimensionCount == 1) {
      insertBefore((elements.length > 0 ? elements[0] : null), nPosition, 0);
    }
    else {
      final int num = nPosition.getInt();
      if (num < 0 || num > children.length + 1) {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], "", String.valueOf(children.length), String.valueOf(num)));
      }
      final int nOffset = DataConversions.toZeroBased(num);

      // size and dimensions[0] are raised first, because newChildren is sized from size and the
      // new row is built from dimensions.
      size++;
      dimensions[0]++;
      WDTableauSimple[] newChildren = new WDTableauSimple[size];

      System.arraycopy(children, 0, newChildren, 0, nOffset);

      if (nOffset < children.length) {
        System.arraycopy(children, nOffset, newChildren, nOffset + 1, children.length - nOffset);
      }

      // The new row is a one-dimensional node at offset 1 of dimensions, so it holds dimensions[1]
      // newly created elements. Elements beyond that count are ignored, and missing ones leave the
      // defaults.
      WDTableauSimple ligne = new WDTableauSimple(1, dimensions, 1, elementType, allocateur);
      for (int i = 0, sz = Math.min(elements.length, dimensions[1]); i < sz; i++) {
        ligne.items.get(i).setValeur(elements[i]);
      }

      newChildren[nOffset] = ligne;

      children = newChildren;
    }
  }

  @Override
  public void move(final int nOldIndex, final int nNewIndex) {
    if (dimensionCount > 2) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[4]));
    }
    if (dimensionCount == 1) {
      try {
        ListUtils.move(items, DataConversions.toZeroBased(nOldIndex), DataConversions.toZeroBased(nNewIndex));
      }
      catch (final IndexException exception) {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], "", String.valueOf(size),
            String.valueOf(exception.getIndex())));
      }
    }
    else {
      if (nOldIndex < 1 || nOldIndex > size) {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], "", String.valueOf(size), String.valueOf(nOldIndex)));
      }
      if (nNewIndex < 1 || nNewIndex > size) {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], "", String.valueOf(size), String.valueOf(nNewIndex)));
      }
      if (nNewIndex != nOldIndex) {
        final int nOldOffset = DataConversions.toZeroBased(nOldIndex);
        final int nNewOffset = DataConversions.toZeroBased(nNewIndex);
        AbstractTableau tmp = children[nOldOffset];
        int oldOffset = nOldOffset;
        // Moving a row down shifts the rows in between up: from 1 to 3, row 0 is saved, rows 1 and
        // 2 move to offsets 0 and 1, and the saved row goes to offset 2.
        if (nOldOffset < nNewOffset) {
          while (oldOffset < nNewOffset) {
            children[oldOffset] = children[++oldOffset];
          }
        }
        else {
          while (oldOffset > nNewOffset) {
            children[oldOffset] = children[--oldOffset];
          }
        }
        children[nNewOffset] = tmp;
      }
    }
  }

  @Override
  public void swap(final int nIndex1, final int nIndex2) {
    if (dimensionCount > 2) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[4]));
    }

    if (dimensionCount == 1) {
      try {
        ListUtils.swap(items, DataConversions.toZeroBased(nIndex1), DataConversions.toZeroBased(nIndex2));
      }
      catch (final IndexException exception) {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], "", String.valueOf(size),
            String.valueOf(exception.getIndex())));
      }
    }
    else {
      if (nIndex1 < 1 || nIndex1 > size) {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], "", String.valueOf(size), String.valueOf(nIndex1)));
      }
      if (nIndex2 < 1 || nIndex2 > size) {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], "", String.valueOf(size), String.valueOf(nIndex2)));
      }

      final int nIndice0 = DataConversions.toZeroBased(nIndex1);
      final int nIndice1 = DataConversions.toZeroBased(nIndex2);
      AbstractTableau temp = children[nIndice0];
      children[nIndice0] = children[nIndice1];
      children[nIndice1] = temp;
    }
  }

  @Override
  public synchronized int insert(final WDObjet _new, final int nIndex, int _cloneMode) {
    if (elementType == 138) {
      _cloneMode |= 1;
    }
    if (dimensionCount == 1) {
      if (nIndex < 0 || nIndex > size + 1) {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], "", "" + size, "" + nIndex));
      }
      int toInsertOffset = nIndex;
      // Computed before size grows, so 0 resolves to one past the current last element.
      if(toInsertOffset == 0) toInsertOffset = size+1;

      // fastFIC here is the reverse of the flag in add: it is true when the argument is an array
      // to spread.
      final boolean fastFIC = (_new != null && _new.isTableau() && ! _new.isTableauAssociatif());
      final int szInc = (fastFIC?(int) ((AbstractTableau) _new).getCount():1);

      size += szInc;
      dimensions[0] = size;
      items.ensureCapacity(size);
      final int subInsertOffset = DataConversions.toZeroBased(toInsertOffset);
      // bit 1 of the clone mode: take a reference instead of copying the value
      final boolean byReference = (_cloneMode & 1) > 0;
      if (fastFIC) {
        AbstractTableau srcT = (AbstractTableau) _new;
        for (int i = 0; i < szInc; i++) {
          WDObjet element = ObjectAllocator.allocate(elementType, allocateur, byReference ? 0 : 2);
          WDObjet srcItem = srcT.getItem((long) (i + 1));
          if (srcItem != null) {
            if (byReference) {
              element.opPriseReference(srcItem);
            }
            else {
              element.setValeur(srcItem);
            }
          }
          // Each source item goes to the next offset, so the inserted block keeps the source
          // order.
          items.add(subInsertOffset + i, element);
        }
      }
      else {
        WDObjet element = ObjectAllocator.allocate(elementType, allocateur, byReference ? 0 : 2);
        if (_new != null) {
          if (byReference) {
            element.opPriseReference(_new);
          }
          else {
            element.setValeur(_new);
          }
        }
        items.add(subInsertOffset, element);
      }
      return toInsertOffset;
    }
    else {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[8]));
      return -1;
    }

  }

  @Override
  public synchronized int find(final WDObjet[] values, final WDObjet[] searchedValues, int searchType, int startOffset, final int offsetCol, WDCallback _callBack) {
    if (values == null) {
      currentIndex = -1;
      return -1;
    }

    int step = ((searchType != 4) && (searchType != 5) ? 1 : 0);

    if (startOffset == -1) {
      final int nStartIndex = resolveStartIndex(searchType, values.length);

      startOffset = nStartIndex;
      if (startOffset < 0) {
        currentIndex = -1;
        return -1;
      }
    }

    while (((step == 1) && (startOffset < values.length)) || ((step == 0) && (startOffset >= 0))) {
      final WDObjet value = (offsetCol != -1 ? values[startOffset].get(offsetCol) : values[startOffset]);
      boolean found;
      if (_callBack != null) {
        found = compareWith(value, searchedValues, _callBack) == 0;
      }
      else {
        found = false;
        for (int i = 0; !found && i < searchedValues.length; i++) {
          found = value.opEgal(searchedValues[i]);
        }
      }

      if (found) {
        currentIndex = startOffset;
        return DataConversions.toOneBased(startOffset);
      }

      startOffset = (step == 1 ? startOffset + 1 : startOffset - 1);
    }

    currentIndex = -1;
    return -1;
  }

  @Override
  public synchronized int findFirstMatch( final WDObjet[] values, final WDObjet[] searchedValues, final String[] searchFilter ) {

    if (values == null) {
      return -1;
    }

    if (getDimensionCount() > 1) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[7]));
    }

    String startExpr = searchFilter[0];
    WDObjet startFic = searchedValues[0];

    KeyColumn kc_Start = createKeyColumn(allocateur.getClasseWD(), startExpr);

    int result = binarySearchValue(values, startFic, 0, values.length, kc_Start);
    return (result!=-1?result+1:-1);

  }

  @Override
  public synchronized int binarySearch(WDObjet[] values, WDObjet[] valuesToFind, int offsetCol, WDCallback _callBack) {
    if (values == null)
      return -1;

    int n = binarySearchRange(values, valuesToFind, 0, values.length, offsetCol, _callBack);

    return (n != -1 ? n + 1 : -1);
  }

  /**
   * Recursive binary search over values between left and right, where right starts as
   * values.length and the last item examined is values[right - 1]. With a callback, compareWith
   * decides the direction. Without one, the middle item is compared with valueToFind[0] through
   * opInf and opSup, after checking that the first item of the range is not greater than the last.
   * A negative diff continues in the right half, a positive one in the left half, and 0 returns
   * mid as a 0-based offset.
   */
  private int binarySearchRange(final WDObjet[] values, WDObjet[] valueToFind, final int left, final int right, final int idxCol, WDCallback _callBack) {
    if (left > right || valueToFind.length == 0)
      return -1;

    // Worked case: length 5 gives mid 2. If values[2] is smaller, the search moves to left 3 and
    // right 5, giving mid 4. If left and right both reach 5, mid 5 fails the bounds check below
    // and -1 is returned.
    int mid = (left + right) / 2;
    if (mid < 0 || mid >= values.length)
      return -1;

    WDObjet itemleft = null;
    WDObjet itemMid = null;
    WDObjet itemright = null;
    int diff = -1;
    if(idxCol != -1) {
      itemleft = values[left].get(idxCol);
      itemMid = values[mid].get(idxCol);
      if (right > left) {
        itemright = values[right - 1].get(idxCol);
      }
    }
    else {
      itemleft = values[left];
      itemMid = values[mid];
      if (right > left) {
        itemright = values[right - 1];
      }
    }
    if(_callBack != null) {
      diff = compareWith(itemMid, valueToFind, _callBack);
    }
    else {
      final WDObjet valueRef = valueToFind[0];
      // the range must be sorted in ascending order
      if(itemleft!=null && itemright!=null && itemleft.opSup(itemright)) {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[21]));
        return -1;
      }
      if (itemMid.opInf(valueRef)) {
        diff = -1;
      }
      else if (itemMid.opSup(valueRef)) {
        diff = 1;
      }
      else
        diff = 0;
    }


    if (diff < 0) {
      return binarySearchRange(values, valueToFind, mid + 1, right, idxCol, _callBack);
    }
    if (diff > 0) {
      return binarySearchRange(values, valueToFind, left, mid - 1, idxCol, _callBack);
    }
    return mid;
  }

  /**
   * Same recursion as binarySearchRange, but it compares a property that keyCol extracts from each
   * element after a checkType against TypeInfo. The result is 0-based, so findFirstMatch adds 1.
   */
  public int binarySearchValue(WDObjet[] values, WDObjet valueToFind, int left, int right, KeyColumn keyCol) {
    if (left > right) {
      return -1;
    }
    int mid = (left + right) / 2;
    if (mid < 0 || mid >= values.length) {
      return -1;
    }
    WDObjet itemLeft = keyCol.extractProperty((WDObjet) values[left].checkType(TypeInfo.class));
    WDObjet itemMid = keyCol.extractProperty((WDObjet) values[mid].checkType(TypeInfo.class));
    WDObjet itemRight = null;
    if (right > left) {
      itemRight = keyCol.extractProperty((WDObjet) values[right - 1].checkType(TypeInfo.class));
    }

    // the range must be sorted in ascending order
    if (itemLeft != null && itemRight != null && itemLeft.opSup(itemRight)) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[21]));
      return -1;
    }
    if (itemMid.opInf(valueToFind)) {
      return binarySearchValue(values, valueToFind, mid + 1, right, keyCol);
    }
    else if (itemMid.opSup(valueToFind)) {
      return binarySearchValue(values, valueToFind, left, mid - 1, keyCol);
    }
    return mid;
  }


  @Override
  public synchronized int deleteAt(final int nIndex) {
    if (dimensionCount == 1) {
      if (nIndex < 1 || nIndex > size) {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], "", "" + size, "" + nIndex));
      }
      items.remove(DataConversions.toZeroBased(nIndex));
      size--;
      dimensions[0]--;
      return 1;
    }
    else {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[8]));
    }
    return 0;
  }

  @Override
  public void remove(final WDObjet nPosition) {
    if (dimensionCount > 2) {
      WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[4]));
    }
    if (dimensionCount == 1) {
      deleteAt(nPosition.getInt());
    }
    else {
      final int num = nPosition.getInt();
      if (num <= 0 || num > children.length) {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], "", String.valueOf(children.length), String.valueOf(num)));
      }
      int nOffset = DataConversions.toZeroBased(num);

      size--;
      dimensions[0]--;
      WDTableauSimple[] newChildren = new WDTableauSimple[size];

      System.arraycopy(children, 0, newChildren, 0, nOffset);

      if (nOffset < children.length) {
        System.arraycopy(children, nOffset + 1, newChildren, nOffset, children.length - nOffset - 1);
      }

      children = newChildren;
    }
  }

  @Override
  public final void addItem(WDObjet toAdd) {
    if (dimensionCount == 1) {
      size++;
      dimensions[0] = size;
      items.add(toAdd);
    }
  }

  @Override
  public void liberer() {
    WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[0]));
  }

  /**
   * Maps a search type to the 0-based offset where a scan without an explicit start begins: type 2
   * starts at offset 0, type 3 just after currentIndex, type 4 just before it, and type 5 at the
   * last element. For currentIndex 2, type 3 gives 3 and type 4 gives 1. Any other type triggers
   * DebugChecks.fail and yields -1, which the callers treat as no match.
   */
  private int resolveStartIndex(int _searchType, int _size) {
    int result = -1;
    switch (_searchType) {
    case 2:
      result = 0;
      break;
    case 3:
      result = currentIndex + 1;
      break;
    case 4:
      result = currentIndex - 1;
      break;
    case 5:
      result = _size - 1;
      break;

    default:
      DebugChecks.fail(encodedStrings[10] + _searchType);
      break;
    }
    return result;

  }

  @Override
  public void shuffle() {
    if (dimensionCount == 1) {
      Collections.shuffle(items, RandomUtils.random);
    }
    else {
      int count = (int) this.getCount();
      ArrayList<WDObjet> values = new ArrayList<WDObjet>(count);
      for (int i = 1; i <= count; i++) {
        values.add(this.getItem((long) i));
      }
      Collections.shuffle(values, RandomUtils.random);
      for (int i = 1; i <= count; i++) {
        this.setItem((long) i, values.get(i - 1));
      }
    }
  }

  /**
   * XORs each character in place with a key chosen by its position modulo 5 and returns the
   * interned result, so equal table entries share one String instance.
   */
  private static String decodeString(char[] encodedChars) {
    int len = encodedChars.length;
    for (int i = 0; len > i; i++) {
      int xorCode = encodedChars[i];
      final int keyIndex = i % 5;
      final int key = keyIndex != 0 ? (keyIndex != 1 ? (keyIndex != 2 ? (keyIndex != 3 ? 13 : 53) : 125) : 51)
          : 107;
      encodedChars[i] = (char) (xorCode ^ key);
    }

    return new String(encodedChars).intern();
  }

  /**
   * Turns the literal into a char array for decodeString. A one-character input is first XORed
   * with 0xD; longer inputs pass through unchanged.
   */
  private static char[] toXorChars(String _toEncode) {
    char[] resultChars = _toEncode.toCharArray();
    if (resultChars.length == 1)
      resultChars[0] ^= 0xD;
    return resultChars;
  }
}
