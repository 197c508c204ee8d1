/*
 * Switch group built on MultiOptionGroup, where each option is its own on/off box. Every inserted
 * option gets the shared InterrupteurCheckListener, and the first option starts checked when the
 * initial value is positive. Read as a value, the group is normally the first option's state as a
 * boolean. During screenToSource against an indexed source whose first item is a collection,
 * getValeur instead returns a WDSerie of every option's value. Persistence goes through
 * CameraStateStore as one string built from one token per option.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.liaison.IndexedSource;
import fr.pcsoft.wdjava.core.liaison.SourceItem;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.persistance.CameraStateStore;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;

import java.util.StringTokenizer;

public class WDInterrupteur extends fr.pcsoft.wdjava.ui.champs.groupeoptions.MultiOptionGroup
{
	
	/**
	 * Index 0 is the message key used by getNomType; index 1 is the token that sauverValeur
	 * appends for an option that is not selected.
	 */
	private static final String[] valueTokens = {decodeString( toScrambledChars( "" ))
	                                            ,decodeString( toScrambledChars("" ))
	                                        }; 
		
	/**
	 * Raw initial value: any number above 0 means the first option starts checked, both in
	 * setValeurInitiale and when that option is inserted later.
	 */
	protected int initialValue = 0;
	/**
	 * Created by initListener in both constructors and attached to each option as it is inserted;
	 * release sets it to null, after which newly inserted options get no listener.
	 */
	protected CompoundButton.OnCheckedChangeListener checkedChangeListener = null;

	// true while screenToSource binds to a collection: getValeur then returns every option
	private boolean serieMode = false;
	
	
	public WDInterrupteur(ChampParams params) {
		super(params);
		initListener();
	}
	

	public WDInterrupteur() {
		initListener();	
	}

	@Override
	protected int insertOption( OptionGroupBase pOptionGroupBase , int p_iIndexInsertion )
	{
		int val = super.insertOption( pOptionGroupBase , p_iIndexInsertion );
		// optionCount equals 1 right after the first insertion, so only that option takes the
		// initial state. For example, with initialValue 1 the third inserted option stays as it
		// is.
		if( initialValue > 0 && optionCount == 1 )
		{
			pOptionGroupBase.setValeur( true );
		}
		if( checkedChangeListener != null )
		{
			pOptionGroupBase.getComposant().setOnCheckedChangeListener( checkedChangeListener );
		}
		return val;
	}
	
	private final void initListener()
	{
		checkedChangeListener = new InterrupteurCheckListener(this);
	}
	
	
	
	
	@Override
	protected ViewGroup creerConteneur() {
		// Without an existing container the group draws itself through an InterrupteurView;
		// otherwise a plain RelativeLayout is returned.
		if (container == null) {
			return new InterrupteurView(this, ActiviteUtils.getCurrentActivity());
		}
		return new RelativeLayout(ActiviteUtils.getCurrentActivity());
	}
	
	@Override
	public void positionnerOptions( int[] p_tbPadding )
	{
		// The parent lays out the options only when there is no container; otherwise their
		// positions are left untouched.
		if( container == null )
		{
			super.positionnerOptions( p_tbPadding );
		}
	}

	@Override
	public boolean restaurerValeur()
	{
		if( persistant )
		{
			String value = CameraStateStore.getInstance().loadValue( this );
			// Tokens are matched to options by index: token i sets option i's state, tokens past
			// optionCount are skipped, and options past the token count keep their current state.
			// The method returns true whenever a stored string exists, however many tokens it
			// holds.
			if( value != null )
			{
				StringTokenizer st = new StringTokenizer(value,"");
				int iOption = 0;
				while( st.hasMoreElements() )
				{
					String opt = st.nextToken();
					if( iOption < optionCount )
					{
						options[iOption].setValeur( opt.equals( "" ));
					}
					iOption++;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void sauverValeur()
	{
		if( persistant )
		{
			// One token is added per option, in option order, and a joiner goes after every option
			// except the last before the string is saved.
			String value = "";
			for (int i = 0; i < optionCount; i++)
			{
				OptionGroupBase opt = options[i];
				if (opt.isSelectionnee()) {
					value += "";
				} else {
					value += valueTokens[1];
				}
				if( i < optionCount-1)
				{
					value+="";
				}
			}
			CameraStateStore.getInstance().saveValue( this, value ); 
		}
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage( valueTokens[0], new String[0] );
	}

	@Override
	public void setValeur( WDObjet pChaine )
	{
		IWDCollection col = pChaine.checkType( IWDCollection.class );
		// A collection sets options pairwise by index up to the shorter length. For example, 3
		// options and a 5-element collection set options 0 to 2 only. Any other value checks the
		// first option when its integer is above 0.
		if( col!=null )
		{
			int max = Math.min( optionCount , (int)col.size2());
			for( int i=0; i<max; i++ )
			{
				options[i].setValeur( col.getElementAt(i).getBoolean() ); 
			}
			
		}
		else
		{
			setValeur( pChaine.getInt()>0);
		}
	}
	
	@Override
	public WDObjet getValeur()
	{
		// With no options the result is false. Otherwise serie mode gives every option's own value
		// in order, and normal mode gives the first option's checked state.
		if( optionCount > 0 )
		{
			if( serieMode )
			{
				WDObjet[] valeurs = new WDObjet[optionCount];
				for( int i=0; i<optionCount; i++ )
				{
					valeurs[i] = options[i].getValeur();
				}
				return new WDSerie(valeurs);
			}
			else
			{
				return new WDBooleen( options[0].isSelectionnee() );
			}
		}
		else
		{
			return new WDBooleen(false);
		}
	}

	@Override
	public void screenToSource(String pChamp)
	{
		// Serie mode needs more than one option and an indexed source whose first item holds a
		// collection. The finally block clears the flag even if the base call throws, so later
		// getValeur calls return the single boolean again.
		if( optionCount>1 && dataSource instanceof IndexedSource )
		{
			SourceItem si = ((IndexedSource)dataSource).getItem(0);
			if( si!=null && si.getValue() instanceof IWDCollection )
			{
				serieMode = true;	
			}
		}
		
		try
		{
			super.screenToSource( pChamp );
		}
		finally
		{
			serieMode = false;	
		}
	}
		
	
	@Override
	public void setValeur( boolean pBoolean )
	{
		updatingValue = true;
		// Only the first option follows a boolean value; the other options keep their state.
		if( optionCount > 0 )
		{
			options[0].setValeur( pBoolean );
		}
		updatingValue = false;
	}

	@Override
	public void raz( boolean p_isAttributAssocieActive )
	{
		updatingValue = true;
		// Every option is cleared first, then the initial value is applied again through the int
		// overload of setValeur, with updatingValue held true the whole time.
		for( int i=0;i<optionCount;i++)
		{
			options[i].setValeur( false );
		}
		setValeur( initialValue );
		updatingValue = false;
	}	
	
	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDEntier4( initialValue );
	}

	
	@Override
	public void setValeurInitiale( WDObjet pWDObjet )
	{
		// The raw integer is kept for raz and getValeurInitiale. The first option is checked only
		// when the value is positive, so 0 or -3 leave it unchecked.
		initialValue = pWDObjet.getInt();
		setValeur( initialValue > 0);
	}
	
	@Override
	public void setValeurInitiale(int pint)
	{
		initialValue = pint;
		setValeur( initialValue > 0);
	}	
	
	@Override
	public void setValeurInitiale( boolean pBoolean )
	{ 
		// true is stored as 1 and false as 0, so getValeurInitiale later returns a WDEntier4 of 1
		// or 0.
		initialValue = pBoolean?1:0;
		setValeur( pBoolean );
	}
	
	@Override
	public void release()
	{
		super.release();
		checkedChangeListener = null;
		
	}
	
	// Decodes a scrambled string literal with a 5-character XOR key
	private static String decodeString(char[] pChars )
	{
		// Works in place on the given array, and the result is interned so that equal strings
		// share one instance.
		int taille = pChars.length;
		int cipher = 0 ;
		for( int i=0;i<taille;i++)
		{
			cipher = ( i % 5 != 0 )?((i % 5 != 1)?((i % 5 != 2)?((i % 5 != 3)?'*':')'):'%'):'o'):'q';
			pChars[i] = (char)(pChars[i] ^ cipher);
		}
		return new String( pChars ).intern();
	}

	private static char[] toScrambledChars(String p_strChaine)
	{
		char[] tb = p_strChaine.toCharArray();
		// A one-character array is XORed here and then again in decodeString; longer arrays are
		// passed on unchanged.
		if( tb.length == 1 )
		{	
			tb[0] ^='*';
		}
		return tb;
	}


	
}
