/*
 * Wraps a parallel task for the runtime: a TaskHolder (context) keeps the callback, parameters,
 * priority, FutureTask, bound thread, flags and predecessor result, and setValeur shares it
 * between variables, which is also what equals and hashCode compare. start() hands the task to the
 * TaskScheduler singleton, and attachThread and detachThread bind a thread to the holder and
 * unbind it, moving the HF database context between holder and thread. The state is never stored;
 * computeState derives it each time from the FutureTask, the bound thread, the stop flag and the
 * finished flag, and every state check and property reads it from there. TaskContinuationListener
 * stores predecessors in the holder's result slot through setPrecedente or setPrecedentes, and two
 * properties read them back.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.api.WDAPITacheParallele;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;
import fr.pcsoft.wdjava.database.hyperfile.HFContext;
import fr.pcsoft.wdjava.thread.ThreadControl;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;

@ClassAnnotation(types = WDAPITacheParallele.class)
@NameAnnotation(name = "TâcheParallèle")
public class WDTacheParallele
  extends VariableBase
  implements Callable<WDObjet>, TaskContextProvider
{
  /**
   * Several names share a number (READY = WAITING = 1, BLOCKED = SCHEDULED = 2, ENDED = COMPLETED
   * = 4), so a test such as state > STATE_RUNNING treats 4, 5 and 6 (completed, error, cancelled)
   * as final states.
   */
  public static final int   STATE_WAITING = 1;        
  public static final int   STATE_RUNNING = 3;        
  public static final int  STATE_CANCELLED = 6;       
  public static final int  STATE_COMPLETED = 4;      

  public static final int  STATE_READY = STATE_WAITING;
  public static final int  STATE_SCHEDULED = 2;       
  public static final int  STATE_BLOCKED = STATE_SCHEDULED;
  public static final int  STATE_NONE = 0;            
  public static final int  STATE_ENDED = STATE_COMPLETED;
  public static final int  STATE_ERROR = 5;           

  /**
   * Message keys used by MessageFormatter and DebugChecks at fixed indexes, filled once by the
   * static initializer.
   */
  private static final String[] LOOKUP_STRINGS;
  public static final EWDPropriete[] SUPPORTED_PROPERTIES;
  public static final ObjectCreator<WDTacheParallele> CREATOR = new ParallelTaskAllocator();

  /**
   * Stays null for a task built with the no-argument constructor or from a value that is not a
   * description; such a task reports state NONE, identifier 0, priority 0 and no callback.
   */
  TaskHolder                context = null;

  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  /**
   * Stores one predecessor in the holder's result slot; getProp wraps it in a one-element array
   * when the plural predecessor property is read.
   */
  void setPrecedente(WDTacheParallele previous)
  {
    if (context != null)
    {
      DebugChecks.assertNotNull(context.getResult(), LOOKUP_STRINGS[1]);
      context.setResult(previous);
    }
  }


  /**
   * Stores the whole batch as a WDTableauSimple ordered by TaskComparator; the singular
   * predecessor property then accepts it only when it holds no more than one task.
   */
  void setPrecedentes(List<WDTacheParallele> previousBatch)
  {
    if (context != null)
    {
      DebugChecks.assertNotNull(context.getResult(), LOOKUP_STRINGS[1]);
      context.setResult(new WDTableauSimple(previousBatch, new TaskComparator()));
    }
  }

  public final void start()
  {
    if (context != null)
    {
      synchronized (context)
      {
        // A task without a callback cannot run, so the error is raised before any state check.
        if (context.getCallback() == null)
          WDErreurManager.raiseError(MessageFormatter.getMessage(LOOKUP_STRINGS[3]));

        // Example: a new task with no future and no stop request is NONE (0) and gets scheduled; a
        // SCHEDULED (2) or RUNNING (3) task is not scheduled again but still gets the finished
        // flag below.
        int state = getState();
        if( state > STATE_RUNNING )
          return;
        // si la tâche est déjà au statut planifiée, on ne la planifie pas une deuxième fois !
        if (state < STATE_SCHEDULED)
          TaskScheduler.getInstance().schedule(this);
        context.setFinished(true);
      }
    }
  }

  public final int getState()
  {
    return computeState();
  }

  /**
   * Works under the holder's lock in two passes: the FutureTask gives CANCELLED (6), done (4),
   * RUNNING (3) when a thread is bound, or else WAITING (1) when a stop was requested or SCHEDULED
   * (2); the finished flag then corrects that value.
   */
  private final int computeState()
  {
    if (context == null)
    {
      return STATE_NONE;
    }
    int state = STATE_NONE;
    synchronized (context)
    {
      // Without a future the first pass leaves NONE.
      if( context.future != null )
      {
        if (context.future.isCancelled())
        {
          state = STATE_CANCELLED;
        }
        else
        if (context.future.isDone())
        {
          state = STATE_ENDED;
        }
        else
        if (context.getThread() != null)
        {
          state = STATE_RUNNING;
        }
        else
        {
          state = context.isCancelled() ? STATE_WAITING : STATE_SCHEDULED;
        }
      }
      // l'indicateur de fin corrige l'état calculé à partir du FutureTask
      boolean isEnd = context.isFinished();
      // With the finished flag set, NONE or WAITING becomes CANCELLED, RUNNING or ENDED becomes
      // ERROR, and SCHEDULED is kept; e.g. a done future plus the flag gives ERROR (5), not ENDED
      // (4).
      if (isEnd)
      {
        if (state <= STATE_WAITING)
          state = STATE_CANCELLED;
        else
        if (state == STATE_RUNNING || state == STATE_ENDED)
          state = STATE_ERROR;
      }
      else
      if (state == STATE_NONE)
      {
        // A stop request on a task that has no future yet reports WAITING instead of NONE.
        if (context.isCancelled())
          state = STATE_WAITING;
      }
    }
    return state;
  }

  /**
   * Reports only the flag set by requestStop, not whether the future was actually cancelled.
   */
  public final boolean isStopRequested()
  {
    return context != null ? context.isCancelled() : false;
  }


  public final boolean isAbandoned()
  {
    if (context != null)
    synchronized (context)
    {
      // True for a final state once no thread is bound; getState locks the same holder again,
      // which Java's reentrant monitors allow.
      return getState() > STATE_RUNNING && context.getThread()== null;
    }
    return false;
  }

  public final boolean isInterrupted()
  {
      // CANCELLED and ERROR both count as interrupted; TaskContinuationListener uses this to
      // choose between start() and submit.
      int state = getState();
      return state == STATE_CANCELLED || state == STATE_ERROR;
  }


  public final int getIdentifier()
  {
    return context != null ? context.getTaskId() : 0;
  }


  public final WDCallback getCallback()
  {
    return context != null ? context.getCallback() : null;
  }

  public final TaskHolder getTaskHolder()
  {
    return context;
  }

  /**
   * Blocks in FutureTask.get until the task finishes, but raises an error first when there is no
   * callback, when the state is NONE (never scheduled) or when it is CANCELLED or ERROR.
   */
  public final WDObjet getResult()
  {
    WDCallback callback = null;
    try
    {
      callback = context != null ? context.getCallback() : null;
    }
    catch (final CancellationException e)
    {
      throw e;
    }
    if (callback == null)
    {
      WDErreurManager.raiseError(MessageFormatter.getMessage(LOOKUP_STRINGS[3]));
      return null;
    }

    final FutureTask task;
    final int state;
    // State and future are read together under the lock so they match; the blocking get runs
    // outside the lock, so other threads can still lock the holder while this one waits.
    synchronized (context)
    {
      state = computeState();
      task = context.future;
    }
    if( state == STATE_NONE )
    {
      WDErreurManager.raiseError(MessageFormatter.getMessage(LOOKUP_STRINGS[10]));
      return null;
    }
    if( state == STATE_CANCELLED || state == STATE_ERROR )
    {
      WDErreurManager.raiseError(new String[] { MessageFormatter.getMessage(LOOKUP_STRINGS[9]) });
      return null;
    }

    DebugChecks.assertNull(task, LOOKUP_STRINGS[11]);

    try
    {
      return (WDObjet) task.get();
    }
    catch (CancellationException ce)
    {
      // A cancellation that happens during the wait is reported like an interrupted task.
      WDErreurManager.raiseError(new String[] { MessageFormatter.getMessage(LOOKUP_STRINGS[9]) });
      return null;
    }
    catch (Exception e)
    {
      // Any other failure, including a callback exception wrapped by get in an ExecutionException,
      // is reported, and the method ends by returning null.
      WDErreurManager.report(e);
    }

    return null;


  }

  public final int getPriority()
  {
    return context != null ? context.getFlags() : 0;
  }


  /**
   * Only sets the stop flag; while no thread is bound and the future is pending, computeState then
   * shows WAITING.
   */
  public final void requestStop()
  {
    if (context != null)
      context.setCancelled(true);
  }


  /**
   * Binds the thread to the holder and links a ParallelThread back to this task. If the holder has
   * an HF context, that context is registered in the thread's own context and the holder's
   * reference is cleared, so detachThread will not release it.
   */
  final void attachThread(Thread thread)
  {
    if (context == null) return;
    synchronized (context)
    {
      DebugChecks.assertNotNull(context.getThread(), LOOKUP_STRINGS[7]);
      context.setThread(thread);
      if (thread instanceof ParallelThread )
        ((ParallelThread)thread).setTask(this);

      DebugChecks.assertInstanceOf(thread, ParallelThread.class, LOOKUP_STRINGS[8]);
      // le contexte HF de la tâche est transmis au thread
      if( context.getContext() != null && thread instanceof ThreadControl )
      {
        ((ThreadControl)thread).getContext().registerContext(context.getContext());
        context.setContext(null);
      }
    }
  }


  final void detachThread()
  {
    if (context == null) return;

    synchronized (context)
    {
      final Thread thread = context.getThread();

      if( thread instanceof ParallelThread )
      {
        ((ParallelThread)thread).releaseTask(this);
        // For a ParallelThread the holder's context reference is cleared before the check below,
        // so release() is only reached for other thread types.
        context.setContext(null);
      }

      // Clearing the thread stops computeState from reporting RUNNING and lets isAbandoned become
      // true.
      context.setThread(null);

      if( context.getContext() != null )
      {
        context.getContext().release();
        context.setContext(null);
      }
    }
  }

  @Override
  public void release()
  {
    if (context != null)
    {
      // The holder may be shared with other variables through setValeur.
      context.release();
    }
  }

  /**
   * Leaves context null, so the task reports state NONE.
   */
  public WDTacheParallele()
  {
    super();
  }

  public WDTacheParallele(Callbackable callbackTask)
  {
    this(callbackTask, null, 0);
  }


  public WDTacheParallele(Callbackable callbackTask, WDObjet[] args)
  {
    this(callbackTask, args, 0);
  }


  public WDTacheParallele(Callbackable callbackTask, WDObjet[] args, int priority)
  {
    super();
    // A null args array counts as zero parameters when the callback is resolved; a non-null one
    // goes through WDParametre.traiterParametreTraitementNonBloquant before it is stored.
    final WDCallback callback = WDCallback.getCallback(callbackTask, args != null ? args.length : 0);
    if( args != null )
        WDParametre.traiterParametreTraitementNonBloquant(args);
    context = new TaskHolder(callback, priority, args);
  }


  public WDTacheParallele(WDObjet taskDesc)
  {
    super();
    // When checkType yields null, context stays null and the task is empty.
    WDDescriptionTacheParallele description = taskDesc.checkType(WDDescriptionTacheParallele.class);

    if (description != null)
    {
      WDCallback callback = description.getCallback();
      int priority = description.getPriority();
      int paramCount = description.getParameterCount();

      // params stays null when the description has no parameters.
      WDObjet[] params = null;
      if (paramCount > 0)
      {
        params = new WDObjet[paramCount];
        AbstractTableau paramTable = description.getParameters();
        for (int i = 0; i < paramCount; i++)
        {
          params[i] = paramTable.getElementAt(i).getValeur();
        }
      }
      context = new TaskHolder(callback, priority, params);
    }
  }


  @Override
  public WDObjet getClone()
  {
    return (WDTacheParallele) super.getClone();
  }

  @Override
  public int hashCode()
  {
    // Consistent with equals, which compares holders.
    return context != null ? context.hashCode() : super.hashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (!(obj instanceof WDTacheParallele))
      return false;
    // Holders are compared by reference, so two variables sharing one holder are equal, and so are
    // two tasks that both have a null holder.
    return ((WDTacheParallele)obj).context == this.context;
  }

  @Override
  public void razVariable()
  {
    // A reset does nothing, so the holder and the task it controls are kept.
    return;
  }

  @Override
  protected int getTypeCode()
  {
    return 2057;
  }

  @Override
  public void setValeur(WDObjet newValue)
  {
    WDTacheParallele parTask = newValue.checkType(WDTacheParallele.class);
    if (parTask != null)
    {
      // Shares the other task's holder instead of copying it, so both variables then observe and
      // control the same run.
      context = parTask.context;
    }
    else
      super.setValeur(newValue);
  }

  @Override
  public WDObjet getValeur()
  {
    // A task has no plain value; reading one raises an error that names the type.
    WDErreurManager.raiseError(MessageFormatter.getMessage(LOOKUP_STRINGS[6], getNomType()));
    return null;
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.getText(LOOKUP_STRINGS[0]);
  }

  @Override
  public WDObjet getProp(EWDPropriete propertyId)
  {
    try
    {
      // Property indexes: 1 interrupted, 2 completed (state 4), 3 state code, 4 identifier, 5
      // result (which may block), 6 and 7 predecessors.
      switch (PropertyIndexMap.ordinalMap[propertyId.ordinal()])
      {
        case 1:
          return new WDBooleen(isInterrupted());
        case 2:
          return new WDBooleen(getState() == STATE_COMPLETED);
        case 3:
          return new WDEntier4(getState());
        case 4:
          return new WDEntier4(getIdentifier());
        case 5:
          return getResult();
        case 6:
        case 7:
        {
          if( context == null || context.getResult() == null )
            WDErreurManager.raiseError(MessageFormatter.getMessage(LOOKUP_STRINGS[5]));
          // A stored batch serves the singular property only when it has at most one task; a
          // single stored task is replaced by a one-element array the first time the plural
          // property is read.
          if( context.getResult() instanceof IWDCollection )
          {
            if( propertyId ==  EWDPropriete.__PROP_MA_TACHE_PARALLELE_PRECEDENTE )
            {
              if( ((IWDCollection)context.getResult()).size2() > 1 )
              {
                WDErreurManager.raiseError(MessageFormatter.getMessage(LOOKUP_STRINGS[4]));
                return null;
              }
              return ((IWDCollection)context.getResult()).getElementAt(0);
            }
          }
          else
          if( propertyId ==  EWDPropriete.__PROP_MES_TACHES_PARALLELES_PRECEDENTES )
            context.setResult(new WDTableauSimple(Arrays.asList(context.getResult()), new TaskComparator()));
          return context.getResult();
        }
      }
    }
    catch (CancellationException e)
    {
      throw e;
    }
    return super.getProp(propertyId);
  }

  @Override
  public void setProp(EWDPropriete propertyId, WDObjet newValue)
  {
    // Indexes 1 to 5 are read-only and raise an error that names the property; every other
    // property goes to the base class.
    switch(PropertyIndexMap.ordinalMap[propertyId.ordinal()])
    {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      {
        WDErreurManager.raiseError(MessageFormatter.getMessage(LOOKUP_STRINGS[2], propertyId.name()));
        return;
      }
      default:
          break;
    }
    super.setProp(propertyId, newValue);
  }

  @Override
  public EWDPropriete[] getPropertyList()
  {
    return SUPPORTED_PROPERTIES;
  }

  @Override
  public WDObjet call() throws Exception
  {
    try
    {
      // Runs the callback with the stored parameters and returns its value; a task without a
      // holder returns an empty WDVoid.
      if( context != null )
        return context.getCallback().execute(context.getParams());
    }
    catch (ThreadDeath td)
    {
      // On ThreadDeath the future is cancelled, so computeState reports CANCELLED, and WDVoid is
      // returned instead of rethrowing.
      synchronized (context)
      {
        if( context.future != null )
          context.future.cancel(true);
      }
    }
    return new WDVoid();
  }

  @Override
  public HFContext getContext()
  {
    // Fetches an HF context from ContextManager on first use and caches it in the holder, where
    // attachThread later hands it to the thread.
    if( context != null && context.getContext() == null )
    {
      context.setContext((HFContext) ContextManager.getContextOf(HFContext.class, true));
    }
    return context != null ? context.getContext() : null;
  }


  // ********************************************************************************************
  // ***********************                   STATIC CTOR
  // ********************************************************************************************

  // on initialise l'array permettant de conserver les propriétés supportées par la classe courante.
  static
  {
    // Each key is built at class load by prepareChars followed by decodeString.
    LOOKUP_STRINGS = new String[]{
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars(""))
    };

    // The list returned by getPropertyList.
    SUPPORTED_PROPERTIES = new EWDPropriete[]{
        EWDPropriete.PROP_ANNULEE,
        EWDPropriete.PROP_ETAT,
        EWDPropriete.PROP_IDENTIFIANT,
        EWDPropriete.PROP_TERMINEE,
        EWDPropriete.PROP_VALEURRENVOYEE
    };



  }

  private final static char[] prepareChars(String string)
  {
    // XORs the single character of a one-character string with a fixed constant; strings of any
    // other length come back unchanged.
    final char[] charArray = string.toCharArray();
    if (charArray.length == 1)
    {
      charArray[0] ^= 0x54;
    }
    return charArray;
  }

  private final static String decodeString(char[] charArray)
  {
    // Each character is XORed with the key entry at i % 5, cycling through the five entries, and
    // the result is interned so equal keys share one String instance.
    char keys[] = new char[]{(char)8,'w','|','o',(char)84};
    for (int i = 0, iSize = charArray.length; iSize > i; ++i)
    {
      charArray[i] ^= keys[i % 5];
    }

    return new String(charArray).intern();
  }
}
