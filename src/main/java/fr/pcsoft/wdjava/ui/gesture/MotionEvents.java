package fr.pcsoft.wdjava.ui.gesture;

import android.view.MotionEvent;

/**
 * Helpers de lecture d'un {@link MotionEvent} multi-pointeur.
 */
public class MotionEvents {

  /**
   * Numero (a partir de 1) du pointeur concerne par l'action de ce
   * {@link MotionEvent}.
   *
   * @param pEvent
   *          le {@link MotionEvent} a analyser.
   *
   * @return l'index du pointeur de l'action + 1 pour un pointeur secondaire,
   *         1 sinon, <code>-1</code> si l'evenement est <code>null</code>.
   */
  public final static int getActionPointerNumber(MotionEvent pEvent)
  {
    int iActionPointer = -1;
    if( pEvent != null )
    {
      final int actionmasked = pEvent.getActionMasked();
      switch( actionmasked )
      {
          case MotionEvent.ACTION_POINTER_DOWN:
          case MotionEvent.ACTION_POINTER_UP:
          {
            final int pointerIndex = pEvent.getActionIndex();
            iActionPointer = pointerIndex + 1;
            break;
          }
          default:
          {
            iActionPointer = 1;
            break;
          }
      }
    }
    return iActionPointer;
  }

  /**
   * Modalite du pointeur designe par l'index dans le {@link MotionEvent}.
   *
   * @param pEvent
   *          le {@link MotionEvent} a analyser.
   * @param pIndex
   *          l'index du pointeur.
   *
   * @return 1 pour un doigt, 2 pour une souris, 3 pour un stylet ou une gomme,
   *         <code>-1</code> si le type est inconnu ou l'index invalide.
   */
  public final static int getToolTypeCode(MotionEvent pEvent, int pIndex)
  {
    int toolTypeCode = -1;
    if( pEvent != null && pIndex >= 0 && pIndex < pEvent.getPointerCount() )
    {
      switch( pEvent.getToolType(pIndex) )
      {
          case MotionEvent.TOOL_TYPE_FINGER:
          {
            toolTypeCode = 1;
            break;
          }
          case MotionEvent.TOOL_TYPE_STYLUS:
          {
            toolTypeCode = 3;
            break;
          }
          case MotionEvent.TOOL_TYPE_MOUSE:
          {
            toolTypeCode = 2;
            break;
          }
          case MotionEvent.TOOL_TYPE_ERASER:
          {
            toolTypeCode = 3;
            break;
          }
      }
    }

    return toolTypeCode;
  }

  /**
   * Nombre de pointeurs actifs a un moment donne.
   *
   * @param pEvent
   *          le {@link MotionEvent} a analyser.
   *
   * @return le nombre de pointeurs presents, sans celui qui se releve.
   */
  public final static int getActivePointerCount(MotionEvent pEvent)
  {
    int pointerCount = pEvent.getPointerCount();
    final int actionmasked = pEvent.getActionMasked();
    switch( actionmasked )
    {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        {
          pointerCount--;
          break;
        }
    }
    return pointerCount;
  }

  /**
   * Coordonnee X du pointeur designe par son index.
   *
   * @param pEvent
   *          le {@link MotionEvent} a analyser.
   * @param pIndex
   *          l'index du pointeur.
   *
   * @return la coordonnee X en pixels (0 si elle est negative),
   *         <code>-1</code> si l'index est invalide.
   */
  public final static float getPointerX(MotionEvent pEvent, int pIndex)
  {
    float pointerX = -1;
    if( pEvent != null && pIndex >= 0 && pIndex < pEvent.getPointerCount() )
    {
      pointerX = pEvent.getX(pIndex);
      if( !( pointerX >= 0 ) )
      {
        pointerX = 0;
      }
    }

    return pointerX;
  }

  /**
   * Coordonnee Y du pointeur designe par son index.
   *
   * @param pEvent
   *          le {@link MotionEvent} a analyser.
   * @param pIndex
   *          l'index du pointeur.
   *
   * @return la coordonnee Y en pixels (0 si elle est negative),
   *         <code>-1</code> si l'index est invalide.
   */
  public final static float getPointerY(MotionEvent pEvent, int pIndex)
  {
    float pointerY = -1;
    if( pEvent != null && pIndex >= 0 && pIndex < pEvent.getPointerCount() )
    {
      pointerY = pEvent.getY(pIndex);
      if( !( pointerY >= 0 ) )
      {
        pointerY = 0;
      }
    }

    return pointerY;
  }
}
