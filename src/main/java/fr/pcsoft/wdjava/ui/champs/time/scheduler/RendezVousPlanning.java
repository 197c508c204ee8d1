/*
 * Holds a planning's resources (`ResourceLabel` entries), its appointments and its time slots. It
 * reports each change to an optional `SchedulerCallback`. Appointments are stored as clones, and
 * adding one whose resource is unknown first creates and announces that resource. `findRendezVous`
 * filters the stored appointments; when a date bound is given, it replaces each repeating
 * appointment by its occurrences inside the period. Slots exist per resource and day, per day, and
 * as a default, and `findSlot` resolves them in that order. `reset` releases everything and leaves
 * both lists null.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Données entrées dans le planning.
 *
 */
public class RendezVousPlanning
{
  /**
   * Decoded at class load. `cps[0]` is the time part given to end dates that lack one, `cps[1]`
   * builds the fallback end of the search window, and `cps[2]` is the error format for an invalid
   * day.
   */
  private static final String[] cps = new String[]{
    decodeChars(toCharArray("")),
    decodeChars(toCharArray("")),
    decodeChars(toCharArray(""))
  };
  
  private ArrayList<ResourceLabel> entries = null;
  private LinkedList<WDRendezVous> rendezVous = null;
  /**
   * Optional. Every notification is guarded by a null check.
   */
  private SchedulerCallback listener = null;

  /**
   * Assigned only by `setGlobalSlot`, and the two getters below read it unchecked.
   */
  private TimeInterval globalSlot = null;
  private TimeInterval defaultSlot = null;
	/**
	 * Built on the first `setSlot` call for one day without a resource. Index is the day of week
	 * minus 1.
	 */
	private TimeInterval[] slotsByDay = null; 
	
  
  public RendezVousPlanning()
  {
    entries = new ArrayList<ResourceLabel>();
    rendezVous = new LinkedList<WDRendezVous>();
  }
  public void reset()
  {
    // Because the listener is nulled first, the `clearEntries` call below sends it no clear
    // notification.
    listener = null;
    clearEntries();
    rendezVous = null;
    entries = null;
    if(globalSlot!=null) { globalSlot.reset(); globalSlot=null; }
    if(defaultSlot!=null) { defaultSlot.reset(); defaultSlot=null; }
    if(slotsByDay!=null)
    {
    	for(TimeInterval ti : slotsByDay) if(ti!=null) ti.reset();
    	slotsByDay=null;
    }
  }
  public void setListener(SchedulerCallback pListener)
  {
    listener = pListener;
  }

  public final void clearEntries()
  {
    // Local copies with null checks let this method run even after `reset` has nulled the lists.
    final ArrayList<ResourceLabel> entries = this.entries;
    if(entries != null)
    {
      for(final ResourceLabel aEntry : entries)
      {
        aEntry.reset();
      }
      entries.clear();
    }
    final LinkedList<WDRendezVous> rendezVous = this.rendezVous;
    if(rendezVous != null)
    {
      for(final WDRendezVous aRdv : rendezVous)
      {
        // Each appointment is detached from its listener before the list drops it.
        aRdv.setListener(null);
      }
      rendezVous.clear();
    }
    if(listener != null)
    {
      listener.clear();
    }
  }

  public final int addEntry(final ResourceLabel pColumn)
  {
    // Returns the index of the appended entry, which is the last one, after the listener has been
    // told. Names are not checked for duplicates.
    if(entries.add(pColumn))
    {
      if(listener != null)
      {
        listener.addRessource(pColumn);
      }
      return entries.size() - 1;
    }
    return -1;
  }

  public final int addRendezVous(final WDRendezVous pRendezVous)
  {
    // A clone is stored, so later changes the caller makes to `pRendezVous` do not reach the
    // planning.
    final WDRendezVous vRDV = (WDRendezVous)pRendezVous.getClone();
    if(rendezVous.add(vRDV))
    {
      /* Si l'entrée du rdv n'existe pas encore : alors on l'ajoute. */
      final String vEntryName = vRDV.getRessource();
      // The resource is added and announced before the appointment, so the listener already knows
      // its column.
      if(findEntry(vEntryName) == null)
      {
    		addEntry(new ResourceLabel(vEntryName));
      }
      if(listener != null)
      {
        listener.addRendezVous(vRDV);
      }
      return rendezVous.size() - 1;
    }
    return -1;
  }

  public final boolean removeEntry(final String pEntryName)
  {
    final ResourceLabel vEntry = findEntry(pEntryName);
    if(vEntry != null)
    {
      // Only the label goes; appointments naming that resource stay in the list.
      entries.remove(vEntry);
      if(listener != null)
      {
        listener.removeRessource(vEntry);
      }
      return true;
    }
    return false;
  }

  public final boolean removeRendezVous(final int pIndex)
  {
    if(pIndex>=0 && pIndex<rendezVousCount())
    {
      final WDRendezVous vRDV = rendezVous.remove(pIndex);
      if(listener != null)
      {
        listener.removeRendezVous(vRDV);
      }
      return true;
    }
    return false;
  }
  
  public final int entryCount()
  {
    return entries.size();
  }
  public final int rendezVousCount()
  {
    return rendezVous.size();
  }

  public final WDRendezVous getRendezVous(final int pIndex)
  {
    if(pIndex>=0 && pIndex<rendezVous.size())
    {
      return rendezVous.get(pIndex);
    }
    return null;
  }
  public final Iterator<ResourceLabel> entryIterator()
  {
    return entries.iterator();
  }
  public final Iterator<WDRendezVous> rendezVousIterator()
  {
    return rendezVous.iterator();
  }

  public final ResourceLabel getEntry(final int pIndex)
  {
    if(pIndex>=0 && pIndex<entryCount())
    {
      return entries.get(pIndex);
    }
    return null;
  }

  public final ResourceLabel findEntry(final String pEntryName)
  {
    final int vRC = indexOfEntry(pEntryName);
    return (vRC>=0) ? entries.get(vRC) : null;
  }
  /**
   * Linear scan using `StringUtils.compare`. The first match wins, so a later entry with a
   * duplicate name is never found by name.
   */
  public final int indexOfEntry(final String pEntryName)
  {
    int vIndex = 0;
    for(final ResourceLabel vEntry : entries)
    {
      if(StringUtils.compare(pEntryName, vEntry.getText(), 20) == 0)
      {
        return vIndex;
      }
      vIndex++;
    }
    return -1;
  }
  public final int indexOfRendezVous(final WDRendezVous pRendezVous)
  {
    // First tries `indexOf`. Otherwise it looks for an appointment with the same resource and
    // schedule that matches by non-empty uid or, failing that, by title.
    int vRC = rendezVous.indexOf(pRendezVous);
    if(vRC<0)
    {
    	boolean autoUid=!StringUtils.isEmpty(pRendezVous.getUid());
    	vRC=0;
      for(WDRendezVous rdv : rendezVous)
      {
      	if(rdv.getRessource().equals(pRendezVous.getRessource()) && rdv.hasSameSchedule(pRendezVous))
      	{
      		if(autoUid && rdv.getUid().equals(pRendezVous.getUid())) return vRC;
      		if(rdv.getTitle().equals(pRendezVous.getTitle())) return vRC;
      	}
      	vRC++;
      }
      return -1;
    }
    return vRC;
  }

  public LinkedList<WDRendezVous> findRendezVous(final String pEntryName, final WDDateHeure pDate, WDDateHeure pEndDate, boolean pUnroll)
  {
  	/* Si la date de fin n'a pas de partie heure, on lui en affecte une sur une copie. */
    final LinkedList<WDRendezVous> vRDVsList = new LinkedList<WDRendezVous>();
    // The end date is cloned before its time part is set, so the caller's object stays unchanged.
    if(pEndDate!=null && pEndDate.getPartieHeure().getInt()==0)
    {
    	pEndDate=(WDDateHeure)pEndDate.getClone();
    	pEndDate.setPartieHeure(new WDChaine(cps[0]));
    }
    // With no criterion every appointment is accepted. Both branches collect clones, so the
    // editing below never touches stored appointments.
    if(pEntryName == null && pDate == null && pEndDate==null)
    {
      collectMatching(vRDVsList, new AcceptAllRendezVousFilter(this), true);
   	}
    else
    {
   	  collectMatching(vRDVsList, new ResourcePeriodFilter(pEntryName, pDate, pEndDate), true);
    }
    
    if(pDate!=null || pEndDate!=null)
    {
    	GregorianCalendar gc=DataConversions.getCalendar();
    	// A missing start opens the window from the earliest instant, and a missing end uses the
    	// date built from `cps[1]`.
    	long dateTime=pDate!=null?pDate.toMillis(gc):Long.MIN_VALUE;
    	long endDateTime=pEndDate!=null?pEndDate.toMillis(gc):new WDDateHeure(cps[1]).toMillis(gc);
	  	int idx=0;
	  	while(idx<vRDVsList.size())
	  	{
	  		WDRendezVous rdv=vRDVsList.get(idx);
	  		// A repeating appointment is removed and replaced, at the same position, by its
	  		// occurrences that fall in the window.
	  		if(rdv.hasRepetition(true))
	  		{
	  			// On le supprime du résultat
	  			vRDVsList.remove(idx);
	  			
	  			
	  			long rdvDateDeb=((WDDateHeure)rdv.getDateDebut()).toMillis(gc);
	  			long rdvDateFin=((WDDateHeure)rdv.getDateFin()).toMillis(gc);
	  			// The search starts 1000 ms before the later of the window start and the
	  			// appointment start. `dur` gives every occurrence the original length.
	  			long dateDebCal=Math.max(dateTime,rdvDateDeb)-1000;
	  			long dur=rdvDateFin-rdvDateDeb;
	  			Date nextRepDate;
	  			while((nextRepDate=rdv.nextOccurrence(dateDebCal,gc))!=null)
	  			{
	  				long dtDeb=nextRepDate.getTime();
	  				// `dateDebCal` now holds this occurrence's end, which becomes the next search
	  				// start.
	  				dateDebCal=dtDeb+dur;
	  				// Kept if the occurrence spans the window start or starts inside [dateTime,
	  				// endDateTime), and the first one that fails ends the loop. Example: daily
	  				// 10:00-11:00 with a window from day 2 09:00 to day 3 23:59. If the
	  				// occurrences returned are day 2 10:00, day 3 10:00 and day 4 10:00, the first
	  				// two are kept and the third stops the loop.
	  				if((dtDeb<=dateTime && dateDebCal>dateTime) || (dtDeb>=dateTime && dtDeb<endDateTime)) // Test si entre!
		  			{
	  					// Each kept occurrence becomes a copy dated to it. Unrolling also strips
	  					// the repetition, so the copy is a plain appointment.
	  					if(!pUnroll || pEndDate!=null)
	  					{
			  				WDRendezVous rv=(WDRendezVous)rdv.getClone();
			  				rv.setDateDebut(DataConversions.formatDateTimeKey(new Date(dtDeb)));
			  				rv.setDateFin(DataConversions.formatDateTimeKey(new Date(dateDebCal)));
			  				if(pUnroll)
			  				{
			  					rv.setRepetition(null);
			  					rv.setRepeating(false);
			  				}
			  				vRDVsList.add(idx,rv);
			  				// Moving `idx` past inserted copies stops the outer loop from
			  				// expanding them again, since non-unrolled copies still repeat.
			  				idx++;
	  					}
	  					else
	  					{
	  						// When unrolling with no end date, the repeating appointment is put
	  						// back once, at its first matching occurrence, and the search stops.
	  						vRDVsList.add(idx,rdv);
	  						idx++;
	  						break;
	  					}
	  				}
	  				else break;
	  			}
	  		}
	  		else idx++;
	  	}
    }
    return vRDVsList;
  }

  public final void setGlobalSlot(final String pStart, final String pEnd)
  {
  	globalSlot=new TimeInterval(pStart,pEnd);
    if(listener != null)
    {
      listener.refresh();
    }
  }
  /**
   * Needs `setGlobalSlot` first, because `globalSlot` starts null. Returns the upper limit, while
   * the Alt variant below returns the start.
   */
  public final TimeOfDay getGlobalSlotValue()
  {
    return globalSlot.getUpperLimit(); 
  }
  public final TimeOfDay getGlobalSlotValueAlt()
  {
    return globalSlot.getStart(); 
  }
  public final void setDefaultSlot(final String pStart, final String pEnd)
  {
    defaultSlot=new TimeInterval(pStart,pEnd);
    if(listener != null)
    {
      listener.refresh();
    }
  }
  public final TimeInterval getDefaultSlot()
  {
    return defaultSlot;
  }
  /**
   * Edits the existing default slot, so `setDefaultSlot`, or `setSlot` with day 0, must have run
   * first. `setDefaultSlotKey` has the same requirement.
   */
  public final void setDefaultSlotLabel(final String pStart)
  {
    defaultSlot.setStart(pStart);
    if(listener != null)
    {
      listener.refresh();
    }
  }
  public final void setDefaultSlotKey(final String pEnd)
  {
    defaultSlot.setEnd(pEnd);
    if(listener != null)
    {
      listener.refresh();
    }
  }
  public final void setSlot(final int pDayOfWeek, final String pEntryName, final String pLabelStart, final String pLabelEnd, final String pKeyStart, final String pKeyEnd)
  {
    // Valid days are 0 to 7. Day 0 covers all seven days, and days 1 to 7 go to index day minus 1.
    if(pDayOfWeek < 0 || pDayOfWeek > 7)
    {
    	WDErreurManager.raiseError(MessageFormatter.format(cps[2], String.valueOf(pDayOfWeek)));
    }
    ResourceLabel vEntry=null;
    if(!StringUtils.isEmpty(pEntryName))
    {
	    vEntry = findEntry(pEntryName);
	    if(vEntry == null)
	    {
	      // An unknown resource name is ignored silently, with no refresh.
	      return;
	    }
	    if(ResourceLabel.getStyles(vEntry)==null)
	    {
	    	// Each resource's seven-day array is created lazily on its first slot.
	    	ResourceLabel.setStyles(vEntry,new TimeInterval[7]);
	    }
    }
    TimeInterval interval;
    if(StringUtils.isEmpty(pKeyStart)) interval=new TimeInterval(pLabelStart,pLabelEnd);
    else interval=new TimeInterval(pLabelStart,pLabelEnd,pKeyStart,pKeyEnd);
    
    // An invalid interval changes nothing and triggers no refresh.
    if(!interval.isValid()) return;
    
    if(pDayOfWeek==0)
    {
    	// Day 0 with a resource fills all seven days with the same instance. Without a resource it
    	// only replaces `defaultSlot`, so existing per-day slots still win in `findSlot`.
    	if(vEntry!=null) Arrays.fill(ResourceLabel.getStyles(vEntry),interval);
    	else defaultSlot=interval;
    }
    else
    {
    	if(vEntry!=null) ResourceLabel.getStyles(vEntry)[pDayOfWeek-1]=interval;
    	else
    	{
    		// Example: `setSlot(3, "", ...)` creates the array if needed and fills index 2.
    		if(slotsByDay==null) slotsByDay=new TimeInterval[7];
    		slotsByDay[pDayOfWeek-1]=interval;
    	}
    }
    if(listener != null)
    {
      listener.refresh();
    }
  }
  
  /**
   * Permet de retourner un creneau : celui de l'entrée pour ce jour, sinon celui du jour, sinon celui par défaut.
   */
  public final TimeInterval findSlot(PackedDate date,ResourceLabel entry)
  {
  	if(entry!=null && ResourceLabel.getStyles(entry)!=null)
  	{
  		// `getDayOfWeek()` is used as a 1-to-7 value, matching the indexes written by `setSlot`.
  		TimeInterval entrySlot=ResourceLabel.getStyles(entry)[date.getDayOfWeek()-1];
  		if(entrySlot!=null) return entrySlot;
  	}
  	TimeInterval retval=slotsByDay!=null?slotsByDay[date.getDayOfWeek()-1]:null;
  	if(retval!=null) return retval;
  	return defaultSlot;
  }
  
  /**
   * @param pClone : doit on ajouter le rdv ou sa copie.
   */
  private final void collectMatching(final List<WDRendezVous> pCollection, final RendezVousFilter pFilter, final boolean pClone)
  {
    // Walks the stored list in order, so the results keep insertion order.
    for(WDRendezVous vRDV : rendezVous)
    {
      if(pFilter.accept(vRDV)) { pCollection.add(pClone?(WDRendezVous)vRDV.getClone():vRDV); }
    }
  }
  /**
   * XORs each char with a key chosen by index modulo 5 and interns the decoded string.
   */
  private static String decodeChars(final char[] pEncodedChars)
  {
   for (int i = 0, iLength = pEncodedChars.length; iLength > i; i++)
   {
    final int vMod = i % 5;
    pEncodedChars[i] = (char)(pEncodedChars[i] ^ (vMod == 0 ? 21 : vMod == 1 ? 19 : vMod == 2 ? 26 : vMod == 3 ? 119 : 89));
   }
   return new String(pEncodedChars).intern();
  }
  /**
   * An extra XOR is applied only to one-char inputs.
   */
  private static char[] toCharArray(String pString) { final char[] chars=pString.toCharArray(); if (chars.length == 1) { chars[0]^=0x59; } return chars; }
}
