/*
 * Wraps a single field, created by the subclass through createChamp, so it can act as one column
 * of a WDTable. The column keeps its own layout state and a bit set of options in flags: pixel
 * widths, x position, anchoring rate, colours and title. Font, input and mask properties are
 * forwarded to the wrapped field. Before the window is created, setters write straight to the
 * field; afterwards they go through onColumnPropertyChanged so the table also learns of the
 * change. Per-row values are read and written through ColonneProxy objects from getProxy, so
 * onColumnAdded must attach the table before most methods run.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.access.AccessMode;
import fr.pcsoft.wdjava.core.binding.DataBinding;
import fr.pcsoft.wdjava.core.liaison.Liaison;
import fr.pcsoft.wdjava.core.poo.ClassLocator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDValeurBase;
import fr.pcsoft.wdjava.database.hyperfile.HfInfo;
import fr.pcsoft.wdjava.database.hf.binding.HFDataBinding;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.WindowOwner;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.RepeteeChamp;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.liaison.table.TableLiaison;
import fr.pcsoft.wdjava.ui.menu.MenuContextuel;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public abstract class AbstractTableColumn<T extends ChampAnchorable> extends WindowOwner implements ChampParams
{
	/**
	 * Texts looked up by position: error message formats, name prefixes, the marker meaning
	 * "context menu disabled" and the type name. The static block builds them once by passing each
	 * literal through stringToChars and then xorDecode.
	 */
	private final static String[] messages;
	static
	{
		final String[] msgs={
				xorDecode(stringToChars("")),
				xorDecode(stringToChars("")),
				xorDecode(stringToChars("")),
				xorDecode(stringToChars("")),
				xorDecode(stringToChars("")),
				xorDecode(stringToChars("")),
				xorDecode(stringToChars(""))
				,xorDecode(stringToChars(""))
				};
		messages=msgs;
	}

	/**
	 * Each mask below uses its own bit, from 0 to 10, of the flags field. FLAG_HIDDEN,
	 * FLAG_VISIBLE_INITIAL and FLAG_SELECTOR_NOT_DRAWN are set for the negative case, so their
	 * getters invert the test.
	 */
	private final static int FLAG_HIDDEN=1<<1;

	private final static int FLAG_MULTILINE=1;

	private final static int FLAG_DEPLACABLE=1<<4;

	private final static int FLAG_TRIABLE=1<<3;

	private final static int FLAG_ADJUSTABLE=1<<5;

	private final static int FLAG_VISIBLE_INITIAL=1<<2;

	private final static int FLAG_SEARCH=1<<6;

	private final static int FLAG_MODIFIED=1<<7;

	private final static int FLAG_SELECTOR_NOT_DRAWN=1<<8;

	private final static int FLAG_CUSTOM_BACKGROUND=1<<10;

	private final static int FLAG_NUMERIC=1<<9;

    private String title;
	private String note;
	private String titleNote;
	/**
	 * width, initialWidth and minWidth are kept in pixels. getLargeur, getLargeurInitiale,
	 * getLargeurMin and their setters convert to and from the table's display unit.
	 */
	private int width;
	private int initialWidth;
	private int minWidth;
	/**
	 * Horizontal position of the column, set from outside through setColumnX and reported by getX;
	 * getY is always 0.
	 */
	private int columnX;
    private int tauxAncrageLargeur;
    protected MenuContextuel menuContextuel;
    protected boolean menuContextuelEnabled;
	/**
	 * Android colour for the column text. The constructor's -9999 is the value getCouleur treats
	 * as "no own colour", and it then returns the table's colour instead.
	 */
	private int textColor;
	/**
	 * Android background colour. A value of 0 makes getCouleurFond return the wrapped field's
	 * background instead.
	 */
	private int backgroundColor;
	private int styleFond;
	/**
	 * Zero-based position the column had when onColumnAdded ran; it forms the default name of the
	 * wrapped field.
	 */
	private int creationIndex;
	protected WDTable table;
	protected T champ;
	/**
	 * Package-visible bit set combining the FLAG_ masks; every boolean option of the column is
	 * read and written here with bitwise and/or.
	 */
	int flags;

 	/**
 	 * createChamp is called last and from the constructor, so a subclass override runs before that
 	 * subclass's own field initializers and must not depend on them.
 	 */
 	public AbstractTableColumn()
	{
		super();
		table = null;
		creationIndex=0;
		note=null;
		titleNote=null;
		width=0;
		minWidth=initialWidth=0;
		columnX=0;
		tauxAncrageLargeur=0;
		menuContextuel=null;
		menuContextuelEnabled=true;
		textColor=-9999;
		backgroundColor=0;
		styleFond=0;
		flags=0;
		this.champ=createChamp();
	}

	@Override
	public final WDEntier4 getEllipse()
	{
		// getColumnPropertyValue prefers the default of a repeated attribute over the field's own
		// property. A result of another type is rewrapped from its int value, so the caller always
		// gets a WDEntier4; the other typed getters below follow the same pattern.
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_ELLIPSE);
		if (!(prop instanceof WDEntier4)) prop=new WDEntier4(prop.getInt());
		return (WDEntier4)prop;
	}

	@Override
	public final WDEntier4 getPoliceTaille()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICETAILLE);
		if (!(prop instanceof WDEntier4)) prop=new WDEntier4(prop.getInt());
		return (WDEntier4)prop;
	}

	public final boolean isAdjustable()
	{
		return (flags & FLAG_ADJUSTABLE)==FLAG_ADJUSTABLE;
	}

	//---------------------------------------------------------------------
	// Valeur du champ affichée dans la colonne de la table pour l'element courant
	//---------------------------------------------------------------------
	@Override
	public final WDObjet getValeurAffichee()
	{
		// The table's current element is one-based and negative when there is none. For example,
		// current element 3 reads row 2 through the proxy, while -1 yields an empty string.
		int i = table.getIndiceElementCourant();
		if (i >= 0) return getProxy(DataConversions.toZeroBased(i)).getValeurAffichee();
		return new WDChaine("");
	}

	public final void initLiaison(Liaison liaison)
	{
		// Only table bindings in direct access mode are handled; a null link, another link type or
		// another access mode leaves the column unchanged.
		if (liaison==null || !(liaison instanceof TableLiaison)|| liaison.getAccessMode()!=AccessMode.DIRECT_ACCESS) return;
		T champ=getChamp();
		if (champ!=null)
		{
			DataBinding liaisonDataBinding=champ.getLiaisonDataBinding();
			if (liaisonDataBinding instanceof HFDataBinding)
			{
				HfInfo hfInfo=((HFDataBinding)liaisonDataBinding).getItemInfo();
				if (hfInfo!=null)
				{
					// Si la liaison n'est pas verrouillée
					if (!hfInfo.isLocked())
					{
						setAvecRecherche(false);
	                    setTriable(false);
					}
					if (hfInfo.isAvailable())
					{
		                // An available item moves the column to state 1 unless it is in state 4,
		                // and marks it as holding numeric values. An unavailable item clears that
		                // mark.
		                if (etat != 4) {
		                    setEtat(1);
		                }
		                flags|=FLAG_NUMERIC;		                
					}
					else flags&=~FLAG_NUMERIC;
				}
			}
		}
	}


	@Override
	public final WDEntier4 getTypeSaisie()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_TYPESAISIE);
		if (!(prop instanceof WDEntier4)) prop=new WDEntier4(prop.getInt());
		return (WDEntier4)prop;
	}

	@Override
	public final WDEntier4 getLargeur()
	{
		// Converts the stored pixel width into the table's display unit on each call.
		return new WDEntier4(fr.pcsoft.wdjava.ui.utils.DisplayUtils.convertUnitDefault(this.width, 1, table.getDisplayUnit()));
	}

	@Override
	public final WDBooleen getModifie()
	{
		return new WDBooleen((flags&FLAG_MODIFIED)!=0);
	}

	@Override
	public final void setCadrageHorizontal(int nCadrage)
	{
		// A TextView main component gets the alignment directly; any other view falls back to the
		// inherited handling. The table is then asked to update its content so the change appears.
		View compPrincipal=champ.getCompPrincipal();
		if (compPrincipal instanceof TextView) ViewUtils.setHorizontalAlignment((TextView)compPrincipal, nCadrage);
		else super.setCadrageHorizontal(nCadrage);
		table.updateContenu();
	}

	@Override
	public final WDBooleen getPoliceGras()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICEGRAS);
		if (!(prop instanceof WDBooleen)) prop=new WDBooleen(prop.getBoolean());
		return (WDBooleen)prop;
	}

	@Override
	public final WDBooleen getMultiligne()
	{
		return new WDBooleen((flags&FLAG_MULTILINE)==FLAG_MULTILINE);
	}

	@Override
	public void setCurseurSouris(int nTypeCurseur)
	{
		champ.setCurseurSouris(nTypeCurseur);
	}

	@Override
	public final void setPoliceBarree(boolean bStrike)
	{
		// Once the window exists, the change goes through onColumnPropertyChanged so the table is
		// notified as well; before that it is written only to the field. The other font, size,
		// mask and format setters here use the same split.
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_POLICEBARREE,new WDBooleen(bStrike)); 
		else this.champ.setPoliceBarree(bStrike);
	}

	@Override
	public final WDEntier4 getCadrageVertical()
	{
		View compPrincipal=champ.getCompPrincipal();
		if (compPrincipal instanceof TextView) return new WDEntier4(ViewUtils.getVerticalAlignment((TextView)compPrincipal));
		return super.getCadrageVertical();
	}

	@Override
	public final void setPoliceSoulignee(boolean bSoulignee)
	{
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_POLICESOULIGNEE,new WDBooleen(bSoulignee));
		else this.champ.setPoliceSoulignee(bSoulignee);
	}


	@Override
	public final void setFormatMemorise(String sFormatMemorise)
	{
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_FORMATMEMORISE, new WDChaine(sFormatMemorise)); 
		else this.champ.setFormatMemorise(sFormatMemorise);
	}

	@Override
	public final void setCadrageVertical(int valeur)
	{
		View compPrincipal=champ.getCompPrincipal();
		if (compPrincipal instanceof TextView) ViewUtils.setVerticalAlignment((TextView)compPrincipal, valeur);
		else super.setCadrageVertical(valeur);
		table.updateContenu();
	}


	@Override
	public final void setMultiligne(boolean b)
	{
		if (b) flags|=FLAG_MULTILINE;
		else flags&=~FLAG_MULTILINE;
		table.updateContenu();
	}

	@Override
	public void setAgencement(int valeur)
	{
		appliquerAgencement(valeur);
	}


	@Override
	public final WDBooleen getPoliceSoulignee()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICESOULIGNEE);
		if (!(prop instanceof WDBooleen)) prop=new WDBooleen(prop.getBoolean());
		return (WDBooleen)prop;
	}

	@Override
	public final void setEtat(int valeur)
	{
		// Setting the same state again normally does nothing. The exception is before window
		// creation while the table is in state 4: applyState is then rerun so the field receives
		// the forced value.
		if (etat==valeur)
		{
			if (!isFenetreCree() && table!=null && table._getEtat()==4) applyState(etat);
		}
		else super.setEtat(valeur);
	}

	@Override
	public final WDEntier4 getTaille()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_TAILLE);
		if (!(prop instanceof WDEntier4)) prop=new WDEntier4(prop.getInt());
		return (WDEntier4)prop;
	}

	@Override
	public boolean editCell(int row)
	{
        // A negative row means the table's current element, converted from one-based. The method
        // returns false for a row outside 0 to getItemCount()-1, for a non-editable column and for
        // toggle-on-click columns.
        if(row<0)
        {
        	row = DataConversions.toZeroBased(table.getIndiceElementCourant());
        }
        if(row>=0 && row<table.getItemCount() && isEditable()) 
        {
            if(isToggleValueOnClick()) return false;
            else
            {
                // On selectionne la ligne de la cellule afin de pouvoir rentrer dans l'editeur
                if(!table.getSelectionModel().isSelected(row)) table.getSelectionModel().selectRange(row, row);
            }
            
            // A row outside the visible range is brought into view through getPosition, which
            // takes a one-based index. The editor is attached to the field and started only after
            // the row is selected and visible.
            if(row < table.getFirstVisibleElement() || row > table.getLastVisibleElement()) table.getPosition(DataConversions.toOneBased(row));
            table.getEditor().attachEditor(row, null, getChamp());
            table.getEditor().startEdition();
            return true;
        } 
        return false;	
	}

	@Override
	public final void setVisible(boolean bVisible)
	{
		// A column in state 4 can never be shown, so a request to show it is turned into a request
		// to hide it.
		if (bVisible && this.etat==4) bVisible=false;
		// The early return skips the view update and the table notification when nothing changes.
		if (isVisible()==bVisible) return;
		
		if (!bVisible) flags|=FLAG_HIDDEN;
		else flags&=~FLAG_HIDDEN;
		// GONE rather than INVISIBLE, so the hidden column also leaves no space in the layout.
		getView().setVisibility(bVisible ? View.VISIBLE: View.GONE);
        table.onColumnVisibilityChanged(this);
	}

	@Override
	public final WDChaine getPoliceNom()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICENOM);
		if (!(prop instanceof WDChaine)) prop=new WDChaine(prop.getString());
		return (WDChaine)prop;
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		if (champ!=null) champ.terminerInitialisation();

		// Registers the field's value as a table attribute named from messages[0] plus the field
		// name, and shares the field's data binding with it. The table is told the column is ready
		// only after this.
		WDAttributZR attribut=table.creerAttribut(messages[0]+champ.getName(),EWDPropriete.PROP_VALEUR,champ);
		if (champ.getLiaisonDataBinding()!=null) attribut.setLiaisonDataBinding(champ.getLiaisonDataBinding());

		table.onColumnInitialized(this);
	}

	@Override
	public WDObjet getVerifieOrthographe()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_VERIFIEORTHOGRAPHE);
		if (!(prop instanceof WDBooleen)) prop=new WDBooleen(prop.getBoolean());
		return prop;

	}

	public final void setWidth(int columnWidth,boolean force)
	{
		// The width is clamped to minWidth. With minWidth 40, a request for 20 stores 40. The
		// table is notified only when the stored width changed and force is false.
		int oldWidth=this.width;
		this.width =Math.max(this.minWidth,columnWidth);
		if (this.width!=oldWidth && !force) this.table.onColunnSizeChanged(this,oldWidth,columnWidth);
	}

	@Override
	public final WDObjet getValeur()
	{
		int i = table.getIndiceElementCourant();
		if (i >= 0) return getProxy(DataConversions.toZeroBased(i)).getValeur();
		return new WDChaine("");
	}

	@Override
	public final void setValeur(WDObjet valeur)
	{
		// Without a current element the value is silently dropped.
		int i = table.getIndiceElementCourant();
		if (i >= 0) getProxy(DataConversions.toZeroBased(i)).setValeur(valeur);
	}

	@Override
	public final void setVisibleInitial(boolean b)
	{
		// After window creation this raises an error built from messages[4] and messages[5].
		// Visibility is then applied, and the flag is set when the column starts hidden.
		if (isFenetreCree()) WDErreurManager.raiseError(MessageFormatter.format(messages[4], MessageFormatter.getText(messages[5])));
		setVisible(b);
		if (!b) flags |= FLAG_VISIBLE_INITIAL;
		else flags &= ~FLAG_VISIBLE_INITIAL;
	}

	@Override
	public final WDBooleen getVisibleInitial()
	{
		// True when FLAG_VISIBLE_INITIAL is clear, because setVisibleInitial sets it for the
		// hidden case.
		return new WDBooleen((flags&FLAG_VISIBLE_INITIAL)!=FLAG_VISIBLE_INITIAL);
	}

	@Override
	public final void setStyleFond(int valeur)
	{
		styleFond=valeur;
	}

	@Override
	public final WDEntier4 getStyleFond()
	{
		return new WDEntier4(styleFond);
	}

	@Override
	public final WDEntier4 getLargeurInitiale()
	{
		return new WDEntier4(fr.pcsoft.wdjava.ui.utils.DisplayUtils.convertUnitDefault(this.initialWidth, 1, table.getDisplayUnit()));
	}

	@Override
	public final WDBooleen getVisible()
	{
		return new WDBooleen(isVisible());
	}

	@Override
	public final void setTriable(boolean b)
	{
		if (b) flags|=FLAG_TRIABLE;
		else flags&=~FLAG_TRIABLE;
		table.updateContenu();
	}

	@Override
	public final WDEntier4 getHauteur()
	{
		return table.getHauteur();
	}

	@Override
	public final void setPoliceTaille(int valeur)
	{
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_POLICETAILLE, new WDEntier4(valeur));else this.champ.setPoliceTaille(valeur);
	}

	@Override
	public final WDEntier4 getCouleur()
	{
		// Converts the stored Android colour back to a WD colour; with no own colour the table's
		// colour is returned.
		int clr=getTextColor();
		if (clr!=-9999) return new WDEntier4(ColorConverter.toWDColor(clr));
		return table.getCouleur();
	}

	@Override
	public final WDChaine getFormatMemorise()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_FORMATMEMORISE);
		if (!(prop instanceof WDChaine)) prop=new WDChaine(prop.getString());
		return (WDChaine)prop;
	}


	@Override
	public final ChampParams cloneColumn(String nomNouvelleColonne)
	{
		// A name already used in the table is rejected with an IllegalArgumentException.
		if (table.getColumnByName(nomNouvelleColonne)!=null) throw new IllegalArgumentException(MessageFormatter.format(messages[2], nomNouvelleColonne));
		AbstractTableColumn colonne;
	 	try
	 	{
			// Creates an instance of the same concrete class through a constructor taking the
			// table. On any failure the error is logged and null is returned, and the table is
			// left untouched.
			colonne= (AbstractTableColumn)ClassLocator.instantiate(this.getClass(),table.getClass(),table);
			
		}
	 	catch (Exception e)
	 	{
	 		DebugChecks.logError(messages[1]+this.getName(), e);
			return null;
		}
	 	
	 	
	 	// The window-created state of windowOwner is cleared while the clone is added, initialised
	 	// and renamed, so that code sees a window not yet created. The finally block restores the
	 	// state even if one of those steps throws.
	 	boolean flag = windowOwner.isFenetreCree();
		try
		{
			windowOwner.setFenetreCree(false);
			table.ajouterColonne(nomNouvelleColonne,colonne);
			colonne.initialiserObjet();
			colonne.setNom(nomNouvelleColonne);			
			// On indique qu'on a cloné la colonne dans la table
			table.onColumnCloned(colonne);						
		}
		finally
		{
			windowOwner.setFenetreCree(flag);
		}
		// Runs after the window state is restored, on the fully added clone.
		colonne.appelPCode(14);	
		return colonne;
	}

	public final void setFont(SystemFont font)
	{
		View compPrincipal=champ.getCompPrincipal();		
		// Fonts apply only to a TextView main component; other views are left as they are.
		if (compPrincipal instanceof TextView) font.apply((TextView)compPrincipal);
	}

	protected final void setAjustable(boolean b)
	{
		if (b) flags|=FLAG_ADJUSTABLE;
		else flags&=~FLAG_ADJUSTABLE;
	}

	@Override
	public void release()
	{
		super.release();
		// After release, table and champ are null, so most other methods of this column would
		// throw NullPointerException.
		table=null;
		if (champ!=null)
		{
			champ.release();
			champ=null;
		}
		note=titleNote=null;
	}

	public int seek(String strVal,int debut,int pas)
	{
		// Searches the table on the field's value attribute from debut with step pas; -1 when the
		// field has no attribute.
		WDAttributZR attributZR=getAttibuteForValue();
		if (attributZR!=null) return table.chercherElementSurAttribut(attributZR, strVal, debut, pas);
		return -1;
	}

	@Override
	public void initColumnForClone(ChampAnchorable chp)
	{
		// champ is swapped for the given field so that initChampAssocie and the other steps act on
		// it. The finally block puts the column's own field back even when one of them throws.
		T sv=champ;
		champ = (T) chp;
		try
		{
			chp.initialiserObjet();
			initChampAssocie();
			chp.setFenetre(getFenetreMere());
			setFont(table.getColumnFont());
			chp.terminerInitialisation();
		}
		finally
		{
			champ = sv;
		}
		
	}

	protected final void setAvecRecherche(boolean b)
	{
		if (b) flags|=FLAG_SEARCH;
		else flags&=~FLAG_SEARCH;
	}



	@Override
	public void setMenuContextuel(WDObjet param)
	{
		// A null argument is ignored. A menu object replaces the menu, enables it and turns on the
		// table's click listener. A string equal to messages[3] disables the menu, and any other
		// string clears it but leaves it enabled.
		if (param==null) return;

		if (param.isMenuContextuel())
		{
			menuContextuel=(MenuContextuel)param;
			menuContextuelEnabled=true;
			table.activerEcouteurClic();
		}
		else
		{
			final String val=param.getString();
			if(val.equals(messages[3]))
			{
				menuContextuel = null;
				menuContextuelEnabled = false;
			}
			else
			{
				menuContextuel = null;
				menuContextuelEnabled = true;
			}
		}
	}

	protected void setMenuContextuelSysteme()
	{

	}

	@Override
	public final WDEntier4 getCouleurFond()
	{
		// Converts the stored Android colour back to a WD colour; 0 falls back to the field's own
		// background.
		if (backgroundColor!=0) return new WDEntier4(ColorConverter.toWDColor(backgroundColor));
		return this.champ.getCouleurFond();
	}

	protected void onColumnPropertyChanged(EWDPropriete nProp,WDObjet param)
	{
		// The field is updated first, so the table's listener sees the new value when it is
		// notified.
		champ.setProp(nProp,param);
        table.onChampPropertyValueChanged(champ, nProp, param);
	}

	@Override
	public final void setLargeurMin(int valeur)
	{
		// Raising the minimum grows a narrower column through setWidth, with notification;
		// lowering it never shrinks the current width.
		minWidth=fr.pcsoft.wdjava.ui.utils.DisplayUtils.unitToPxIntDefault(valeur, table.getDisplayUnit());
		if (minWidth>width) setWidth(minWidth,false);
	}

	@Override
	public final void setLargeurInitiale(int valeur)
	{
		// Before window creation the initial width also becomes the current width; afterwards it
		// is only recorded.
		this.initialWidth=fr.pcsoft.wdjava.ui.utils.DisplayUtils.unitToPxIntDefault(valeur, table.getDisplayUnit());
		if (!isFenetreCree()) this.setWidth(this.initialWidth,false);
	}

	@Override
	public final WDChaine getLibelle()
	{
		return getTitre();
	}

	@Override
	public final void setLibelle(String valeur)
	{
		setTitre(valeur);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// The caption property is served by the column title, not the field.
		if (propriete==EWDPropriete.PROP_LIBELLE) return getLibelle();
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete,WDObjet valeur)
	{
		if (propriete==EWDPropriete.PROP_LIBELLE) setLibelle(valeur.getString());
		else super.setProp(propriete,valeur);
	}

	protected final WDObjet getColumnPropertyValue(EWDPropriete propriete)
	{
		// A repeated attribute's default, when the field has one for this property, takes
		// precedence over the field's own property value.
		ChampAttribut attributChamp=champ.getAttribut(propriete);
		if (attributChamp!=null) return attributChamp.getValeurDefautAttribut();
		return champ.getProp(propriete);
	}

	@Override
	public final void setDeplacable(boolean b)
	{
		if (b) flags|=FLAG_DEPLACABLE;
		else flags&=~FLAG_DEPLACABLE;
	}


	@Override
	public final void setTypeSaisie(int valeur)
	{
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_TYPESAISIE, new WDEntier4(valeur));else this.champ.setTypeSaisie(valeur);
	}

	@Override
	public final void setPoliceGras(boolean b)
	{
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_POLICEGRAS,new WDBooleen(b)); else this.champ.setPoliceGras(b);
	}

	@Override
	public final void setPoliceItalique(boolean b)
	{
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_POLICEITALIQUE,new WDBooleen(b)); else this.champ.setPoliceItalique(b);
	}

	@Override
	public final void setTaille(int valeur)
	{
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_TAILLE, new WDEntier4(valeur));else this.champ.setTaille(valeur);
	}

	protected final void setNote(String pTitreNote,String pNote)
	{
		note=pNote;
		titleNote=pTitreNote;
	}

	@Override
	public WDChaine getMenuContextuel()
	{
		// Mirrors setMenuContextuel: messages[3] when disabled, otherwise the menu name or an
		// empty string.
		WDChaine retour=new WDChaine();
		if (!menuContextuelEnabled)
		{
			retour.setValeur(messages[3]);
			return retour;
		}
		if (menuContextuel!=null) retour.setValeur(menuContextuel.getNomMenu());
		return retour;
	}

	public void setCellValue(String valeur,int nIndiceOccurrence)
	{
		WDAttributZR attributZR=getAttibuteForValue();
		// The occurrence index goes unchanged to the value attribute; nothing happens when the
		// field has no attribute.
		if (attributZR!=null) attributZR.get(nIndiceOccurrence).setValeur(valeur);
	}

	@Override
	public WDChaine getFiltre()
	{
		return table.getFiltre();
	}


	public final DataBinding getLiaisonDataBinding()
	{
		// An HF binding with an empty file name is filled in place with the table's browsed file,
		// so the binding object itself is modified.
		DataBinding liaisonDataBinding=champ.getLiaisonDataBinding();
		if (liaisonDataBinding instanceof HFDataBinding)
		{
			if(((HFDataBinding)liaisonDataBinding).getFichier().equals("")) ((HFDataBinding)liaisonDataBinding).setFichier(table.getFichierParcouru().getString());
		}
		return liaisonDataBinding;
	}

	protected final void setLiaisonFichier(String sFichier,String sStockage)
	{
		this.champ.setLiaisonFichier(sFichier,sStockage);
	}

	protected void initChampAssocie()
	{

	}

	public final void onColumnAdded(WDTable table)
	{
		// Assumes the table already counts this column. Adding a third column gives a count of 3,
		// an index of 2 and a field name of messages[7] followed by "2".
		this.table = table; 
		creationIndex=this.table.getColumnCount()-1;
		champ.setNom(messages[7]+creationIndex);
		setFont(table.getColumnFont());		
	}

	@Override
	public WDChaine getCurseurSouris()
	{
		return this.champ.getCurseurSouris();
	}

	@Override
	public final void setEllipse(int valeur)
	{
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_ELLIPSE, new WDEntier4(valeur));else this.champ.setEllipse(valeur);
	}

	@Override
	public final void setLargeur(int valeur)
	{
		 setWidth(fr.pcsoft.wdjava.ui.utils.DisplayUtils.unitToPxIntDefault(valeur, table.getDisplayUnit()),false);
	}

	@Override
	public final WDBooleen getPoliceBarree()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICEBARREE);
		if (!(prop instanceof WDBooleen)) prop=new WDBooleen(prop.getBoolean());
		return (WDBooleen)prop;
	}
	
	public final boolean isSortable()
	{
		return (flags&FLAG_TRIABLE)==FLAG_TRIABLE;
	}

	@Override
	public final RepeteeChamp getProxy(int idLigne)
	{
		// Builds a new proxy on each call; idLigne is zero-based.
		return new ColonneProxy(this,table,this.champ,idLigne);
	}

	public final int getWidth()
	{
		return width;
	}

	@Override
	public final void setPoliceNom(String valeur)
	{
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_POLICENOM, new WDChaine(valeur)); else this.champ.setPoliceNom(valeur);
	}

	@Override
	public final void setFenetre(FenetreOuvrable fenetre)
	{
		super.setFenetre(fenetre);
		champ.setFenetre(fenetre);
	}

	public boolean isWithSearchAndFilter() {
		// Search and filter also require the column not to be in state 4.
		return (flags&FLAG_SEARCH)==FLAG_SEARCH && etat != 4;
	}

	public View getView()
	{
		return this.champ.getCompPrincipal();
	}

	public final boolean isSelectorNotDrawn()
	{
		return (flags&FLAG_SELECTOR_NOT_DRAWN)==FLAG_SELECTOR_NOT_DRAWN;
	}

	protected final void setDessinBandeauSelection(boolean b)
	{
		// The flag records the opposite of b: it is set when the selection band must not be drawn.
		if (!b) flags|=FLAG_SELECTOR_NOT_DRAWN;
		else flags&=~FLAG_SELECTOR_NOT_DRAWN;
	}

	@Override
	public final void setMasqueSaisie(WDObjet valeur)
	{
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_MASQUESAISIE,valeur); else this.champ.setMasqueSaisie(valeur);
	}

	@Override
	public final void setNote(String valeur)
	{
		note=valeur;
	}

	@Override
	public final WDBooleen getPoliceItalique()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICEITALIQUE);
		if (!(prop instanceof WDBooleen)) prop=new WDBooleen(prop.getBoolean());
		return (WDBooleen)prop;
	}

	@Override
	public final WDChaine getPropLiaisonFichier()
	{
		return this.champ.getPropLiaisonFichier();
	}

	@Override
	public final WDObjet get(int index)
	{
		// index is one-based and converted before the proxy is built.
		return getProxy(DataConversions.toZeroBased(index));
	}

	public final int getAnchroRateWidth()
	{
		return this.tauxAncrageLargeur;
	}

	@Override
	public void setRetraitGauche(int valeur)
	{
	}

	@Override
	public void setVerifieOrthographe(boolean b)
	{
		if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_VERIFIEORTHOGRAPHE,new WDBooleen(b)); else this.champ.setVerifieOrthographe(b);
	}

	public final int getDisplayIndex()
	{
		return table.getColumnDisplayIndex(this);
	}
	
	public final int getColumnX()
	{
		return columnX;
	}

	@Override
	public final WDEntier4 getX()
	{
		return new WDEntier4(getColumnX());
	}

	@Override
	public final WDEntier4 getY()
	{
		return new WDEntier4(0);
	}

	@Override
	public void setFiltre(WDObjet valeur)
	{
		table.setFiltre(valeur);
	}

	@Override
	public void setFichierParcouru(String parcours)
	{
		table.setFichierParcouru(parcours);
	}

	@Override
	public final void setTitreNote(String valeur)
	{
		titleNote=valeur;	
	}

	@Override
	public final WDChaine getTitreNote()
	{
		return new WDChaine(titleNote);
	}

	public final int getCreationIndex()
	{
		return creationIndex;
	}

	public final int getMinWidth()
	{
		return minWidth;
	}
	
	public final void setColumnX(int valeur)
	{
		columnX=valeur;
	}

	protected WDObjet trtClicEnteteColonne()
	{
		return null;
	}

	@Override
	public final WDChaine getTitre()
	{
		return new WDChaine(getTitle());
	}

	@Override
	public boolean isEditable()
	{
		return etat==0;
	}

	public final int getTextColor()
	{
		return textColor;
	}

	public boolean isCustomCellBackgroundColor()
	{
		return (flags&FLAG_CUSTOM_BACKGROUND)>0;
	}

	protected void appliquerAgencement(int nAgencement)
	{
	}

	@Override
	public final WDEntier4 getCurseur()
	{
		return this.champ.getCurseur();
	}

	@Override
	public final void setCurseur(int valeur)
	{
		this.champ.setCurseur(valeur);
	}

	public final int getBackgroundColor()
	{
		return backgroundColor;
	}

	protected abstract T createChamp();

	@Override
	public ChampAnchorable createChampForColumn()
	{
		return createChamp();
	}

	@Override
	public T getChamp()
	{
		return champ;
	}

	@Override
	public final boolean isColonne()	{		return true;	}		
	@Override
	public final WDObjet getMasqueSaisie() { return getColumnPropertyValue(EWDPropriete.PROP_MASQUESAISIE);}		
	@Override
	public final WDObjet getMasqueAffichage() {return getColumnPropertyValue(EWDPropriete.PROP_MASQUEAFFICHAGE);}	 			
	@Override
	public boolean isToggleValueOnClick(){return false;}	
	@Override
	protected final boolean isGroupable(){return true;}
	public boolean isMultiline(){return false;}
	@Override
	public final WDEntier4 getOccurrence() 	{return table.getOccurrence();	}	
	@Override
	public final void setMasqueAffichage(WDObjet valeur){if (isFenetreCree()) this.onColumnPropertyChanged(EWDPropriete.PROP_MASQUEAFFICHAGE,valeur); else this.champ.setMasqueAffichage(valeur);}			
	@Override
	public final WDObjet getMotDePasse() {return champ.getMotDePasse();}			
	@Override
	public final WDEntier4 getEtat() {	return new WDEntier4(this.etat);}		
	@Override
	public final WDBooleen getDeplacable() { return new WDBooleen((flags&FLAG_DEPLACABLE)==FLAG_DEPLACABLE);}
	@Override
	public final void setTauxAncrageLargeur(int valeur){tauxAncrageLargeur=valeur;}
	@Override
	public final WDEntier4 getTauxAncrageLargeur(){return new WDEntier4(getAnchroRateWidth());	}	
	public void setLiaisonVariable(String nomChamp){champ.setLiaisonVariable(nomChamp);}		
	@Override
	public final WDChaine getNote(){return new WDChaine(note);}	
	/**
	 * Gives focus by trying to edit the current row; the boolean result is discarded.
	 */
	@Override
	public void prendreFocus() throws WDException{editCell(-1);}
	@Override
	public final WDEntier4 getLargeurMin() {return new WDEntier4(fr.pcsoft.wdjava.ui.utils.DisplayUtils.convertUnitDefault(minWidth, 1, table.getDisplayUnit()));}

	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		if (champ!=null) champ.initialiserObjet();
	}

	@Override
	public final WDEntier4 getCadrageHorizontal()
	{
		View compPrincipal=champ.getCompPrincipal();
		if (compPrincipal instanceof TextView) return new WDEntier4(ViewUtils.getHorizontalAlignment((TextView)compPrincipal));
		return super.getCadrageHorizontal();
	}

	@Override
	public final void setModifie(boolean b)
	{
		if (b) flags|=FLAG_MODIFIED;
		else flags&=~FLAG_MODIFIED;
	}

	@Override
	public WDChaine getFichierParcouru()
	{
		return this.table.getFichierParcouru();
	}

	@Override
	public void setCurseurSouris(String valeur)
	{
		this.champ.setCurseurSouris(valeur);
	}

	@Override
	public final void setPropLiaisonFichier(String cht)
	{
		champ.setPropLiaisonFichier(cht);
	}

	@Override
	public final void setHauteur(int valeur)
	{
		// Always raises an error; getHauteur returns the table's height.
		WDErreurManager.raiseError(MessageFormatter.format(messages[4], EWDPropriete.PROP_HAUTEUR.getNom()));
	}

	@Override
	public final void setFinCurseur(int fincurs)
	{
		this.champ.setFinCurseur(fincurs);
	}

	@Override
	public final void setCouleur(int clr)
	{
		// Stores the colour in Android form, then asks the table to update its content.
		this.textColor = ColorConverter.toAndroidColor(clr);
		table.updateContenu();
	}

	@Override
	public ChampObjet getMonParent()
	{
		return table.getMonParent();
	}

	@Override
	public int getSourisPosX()
	{
		return table.getSourisPosX();
	}

	public final boolean isVisible()
	{
		return (flags&FLAG_HIDDEN)!=FLAG_HIDDEN;
	}
	
	@Override
	public final void setCouleurFond(int clrFond)
	{
		backgroundColor = ColorConverter.toAndroidColor(clrFond);
		table.updateContenu();
	}

	/**
	 * La colonne est-elle celle en cours de redimensionnement ?
	 */
	public final boolean isResizing() {
		return table.getResizingColumn()== this;
	}
	
	@Override
	public final void setBulle(String bubble)
	{
		this.champ.setBulle(bubble);
	}

	@Override
	public int getSourisPosY()
	{
		return table.getSourisPosY();
	}

	@Override
	public WDObjet getRetraitGauche()
	{
		return new WDEntier4(0);
	}

	public final void onTableStateChanged(int i)
	{
		applyState(i);
	}

	@Override
	protected void applyState(int i)
	{
		// Lorsque l'etat de la table change il faut forcer la valeur pour la colonne
		champ.setEtat(this.table==null || this.table._getEtat()!=4 ? i:4);
		table.getTableView().setColumnEnabled(this,isEnabled());
		table.updateContenu();
	}

	public boolean isEnabled()
	{
		// Enabled only when neither the column nor an attached table is in state 4; no table means
		// disabled.
		return etat!=4 && table!=null && table._getEtat()!=4;
	}

	@Override
	public final WDChaine getBulle()
	{
		return this.champ.getBulle();
	}

	public boolean isWithNumericValues()
	{
		return ((flags&FLAG_NUMERIC)==FLAG_NUMERIC);
	}

	@Override
	public final WDEntier4 getFinCurseur()
	{
		return this.champ.getFinCurseur();
	}

	@Override
	public final void setTitre(String valeur)
	{
		this.title=valeur;
		// Before the window exists only the field is set; the table header is updated afterwards.
		if (isFenetreCree()) this.table.setColumnTitle(this,title);
	}

	@Override
	public final String getNomType()
	{
		return MessageFormatter.getMessage(messages[6], new String[0]);
	}

	@Override
	public final WDTable getTable()
	{
		return table;
	}

	public final String getTitle()
	{
		return title;
	}

	@Override
	public final WDBooleen getTriable()
	{
		return new WDBooleen((flags&FLAG_TRIABLE)==FLAG_TRIABLE);
	}

	public final WDAttributZR getAttibuteForValue() {
		// The field's first attribute is taken as the value attribute and cast without a check.
		return (WDAttributZR) champ.getPremierAttribut();
	}

	protected final void setLiaisonFichier(String sFic,String sExtension,String sFiltrage,String sRegleArchivage,String sRaccourci,String sHalDantInfoFicTexte,String sReglePartage,String sCleHalmora)
	{
		this.champ.setLiaisonFichier(sFic,sExtension,sFiltrage,sRegleArchivage,sRaccourci,sHalDantInfoFicTexte,sReglePartage, sCleHalmora);
	}

	protected final void setLiaisonFichier(String sFic,String sExtension,String sFiltrage,String sRegleArchivage,String sRaccourci)
	{
		this.champ.setLiaisonFichier(sFic,sExtension,sFiltrage,sRegleArchivage,sRaccourci);
	}

	@Override
	protected WDObjet executerTraitement(int i)
	{
		// Code 280 routes to trtClicEnteteColonne, which returns null here unless a subclass
		// overrides it; every other code goes to the inherited handling.
		switch(i)
		{
		default:return super.executerTraitement(i);
		case 280:return trtClicEnteteColonne();			
		}
	}

	private static String xorDecode(char[] str)
	{
		// XORs each character in place with one of five keys chosen by its position modulo 5, then
		// interns the result so equal texts share one instance.
		final int len=str.length;
		for(int i=0;len>i;i++)
		{
			str[i]^=i%5==0 ? 0x66:i%5==1 ? 0x9:i%5==2 ? 0x57:i%5==3 ? 0x42:0x15;
		}
		return new String(str).intern();
	}

	private static char[] stringToChars(String data)
	{
		 char[] b=data.toCharArray();
		 // A one-character input gets an extra XOR before xorDecode runs; longer inputs pass
		 // through unchanged.
		 if (b.length == 1) b[0]=(char) (b[0] ^ 0x15);
		 return b;
	}

}
