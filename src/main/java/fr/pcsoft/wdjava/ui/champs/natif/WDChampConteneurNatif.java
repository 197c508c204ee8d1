/*
 * Field hosting a native Android view. It owns a NativeContainerView with a generated id, exposes
 * that id as its value, and routes the view-created notification to trtCreationVueNative.
 * Assigning a value raises an error instead. Colour and transparency are ignored, and the field is
 * not focusable.
 */
package fr.pcsoft.wdjava.ui.champs.natif;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ToggleableField;
import fr.pcsoft.wdjava.ui.utils.ViewIdGenerator;

public class WDChampConteneurNatif extends ToggleableField {
  /**
   * Processing id shared with NativeContainerView and NativeLoadListener, which trigger it through
   * appelPCode once the view is attached and any internal window has loaded.
   */
  static final int ID_NOTIFICATION_EVENEMENT_VUE_CREE = 1153;
  
  private ViewGroup nativeView;
  private int   viewId;
  
  public WDChampConteneurNatif() {
		nativeView = new NativeContainerView(this, ActiviteUtils.getCurrentActivity());
	// The id is generated once per field, and the same number is what getValeur returns as the
	// field's value.
	viewId = ViewIdGenerator.nextViewId();
	nativeView.setId(viewId);
  }
  
  @Override  
  public void release() {
    super.release();
    // After release, getCompPrincipal and getCompConteneur both return null.
    nativeView = null;
  }
  
  @Override
	protected WDObjet executerTraitement(int _id) {
	// Only the view-created id is handled here and yields null; any other id goes to the parent
	// implementation, and its result is returned.
	switch(_id) {
	  case ID_NOTIFICATION_EVENEMENT_VUE_CREE:
	    trtCreationVueNative();
	  break;
	  
	  default:
	    return super.executerTraitement(_id);
	}
	return null;
  }
  
  /**
   * Empty hook run on the view-created notification; being public and non-final, it can be
   * overridden.
   */
  public void trtCreationVueNative() {
  }

  private static final String[] messages = {
    decodeMessage(toCharArrayKey("")), //$NON-NLS-1$
    decodeMessage(toCharArrayKey("")), //$NON-NLS-1$
    decodeMessage(toCharArrayKey("")), //$NON-NLS-1$
    decodeMessage(toCharArrayKey(""))  //$NON-NLS-1$
  };
  
  private static String decodeMessage(char[] a){int i=0,j=a.length;for(;j>i;++i)a[i]^=((i%5)!=0?((i%5)!=1?((i%5)!=2?((i%5)!=3?0x25:0x24):0x5b):0x6):0x4d);return new String(a).intern();}
  private static char[] toCharArrayKey(String s) {final char[] a=s.toCharArray();if(a.length == 1)a[0]=(char)(0x25^a[0]);return a;}

  @Override
  public void setValeur(WDObjet _source) {
    // Always raises an error, built from three formatted entries of the messages table with the
    // type name and the field name.
    WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[0], getNomType()) + "\n"
        + MessageFormatter.formatMessage(messages[2], getName(), getNomType())+" "+MessageFormatter.formatMessage(messages[1]));
  }
  
  @Override
  public View getCompPrincipal() {
    return nativeView;
  }
  
  @Override
  public WDObjet getValeur() {
    return new WDEntier4(viewId);
  }

  @Override
  protected void appliquerCouleur(int _couleur) {
     // ignorer
  }

  @Override
  protected void appliquerTransparent() {
    // ignorer
  }

  @Override
  public boolean isChampFocusable() {
    return false;
  }

  @Override
  public String getNomType() {
     return MessageFormatter.formatText(messages[3]);
  }

  @Override
  public View getCompConteneur() {
    return getCompPrincipal();
  }
}
