package fr.pcsoft.wdjava.thread;

import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.NotifyingTask;
import fr.pcsoft.wdjava.task.TaskContextProvider;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

import java.util.LinkedList;

public class UiThread
{
  static LinkedList<UpdateUiRunnable> pendingUpdates = null;
  
  private static MainHandler mainHandler = null;
  
  private static TaskContextProvider taskManager = null;

  public static <T> T runAndWait(NotifyingTask<T> task)
  {
    try
    {
      if(isMainThread())
        task.run();
      else
      {
        synchronized(task)
        {
          getMainHandler().postDelayed(task, 50);
          task.wait();
        }
      }
    }
    catch(InterruptedException e)
    {
      return null;
    }
    try
    {
      return task.getResult();
    }
    catch(Exception e)
    {
      WDErreurManager.reportException(e);
    }
    return null;
  }

  /**
   * Déclenche une mise à jour UI /!\ DOIT être appelé UNIQUEMENT depuis le
   * thread principal, sinon une erreur est signalée.
   *
   * @param ui
   * @param params
   */
  public static final void updateUI(WDChamp ui, WDObjet... params)
  {
    if(!isMainThread())
      WDErreurManager.reportError(MessageFormatter.format(messageKey, new String[0]));
    if(ui == null)
      ui = findCurrentUI();

    if(ui != null && !ui.isReleased())
      ui.updateUI_WL(params);
  }

  /**
   * On envoi dans la queue du thread principal une demande de mise à jour du
   * champ spécifié si et seulement s'il n'y a pas déjà une demande pour le même
   * champ & les mêmes paramètres dans la queue de la Ui thread. Cela évite les
   * traitements inutiles quand des demandes de mise à jour sont trop fréquentes
   * (i.e tâches asynchrones).
   *
   * @param ui
   *          Le champ cible pour la mise à jour UI
   * @param params
   *          Les paramètres associés
   */
  public static final synchronized void postUpdateOnce(WDChamp ui, WDObjet... params)
  {
    if(ui == null)
      ui = findCurrentUI();

    if(ui != null && !ui.isReleased())
    {
      boolean put = false;
      // Si pas encore de file des demandes en attente
      if(pendingUpdates == null)
      {
        pendingUpdates = new LinkedList<>();
        put = true;
      }
      else
      {
        put = true;
        // Si la queue n'est pas vide on vérifie qu'il n'y a pas de requête identique
        if(!pendingUpdates.isEmpty())
        {
          WDObjet param1;
          WDObjet param2;
          int count = params.length;
          for(UpdateUiRunnable ur : pendingUpdates)
          {
            if(ur.target == ui && ur.params.length == count)
            {
              int i;
              for(i = 0; i < count; i++)
              {
                param1 = params[i];
                param2 = ur.params[i];
                if(param1 == null || param2 == null || !param1.isEvaluable() || !param2.isEvaluable() || !param1.opEgal(param2))
                {
                  break;
                }
              }
              if(i >= count)
              {
                put = false;
                break;
              }
            }
          }
        }
      }

      if(put)
      {
        UpdateUiRunnable uii = new UpdateUiRunnable(ui, params);
        pendingUpdates.add(uii);
        mainHandler.post(uii);
      }
    }
  }

  public static final void setTaskManager(TaskContextProvider taskManager)
  {
    UiThread.taskManager = taskManager;
  }

  public static void postDelayed2(final Runnable r, long delay)
  {
    if(delay <= 0)
    {
      runOnUiThread(r);
    }
    else
    {
      getMainHandler().postDelayed(r, delay);
    }
  }

  public static void post2(final Runnable r)
  {
    postRunnable(r, false);
  }

  public static WDObjet executeCallback(Callbackable callback, WDObjet... parametres)
  {
    if(isMainThread())
    {
      return WDCallback.executeCallback(callback, parametres);
    }
    int size = parametres.length;
    WDCallback wdCallback = WDCallback.getCallback(callback,size,true);
    WDObjet r = runAndWait(new CallbackTask(wdCallback, parametres));
    if(r == null)
    {
      r = new WDVoid(callback.toString());
    }
    return r;
  }
  /**
   * Ajoute une tâche à la file d'exécution du thread graphique.
   *
   * @param task
   * @param tete
   *          En tête ou non.
   */
  public static void postRunnable(final Runnable task, final boolean tete)
  {
    final MainHandler handler = getMainHandler();
    Message m = Message.obtain(handler, task);
    m.what = 1108;// identifiant du message
    if(tete)
      handler.sendMessageAtFrontOfQueue(m);
    else
      handler.sendMessageDelayed(m, 0);
  }

  public static final TaskContextProvider getTaskManager()
  {
    return taskManager;
  }

  /**
   * Recherche le contrôle d'interface affiché par le contexte en cours.
   *
   * @return Le contrôle ou <code>null</code>.
   */
  private static final WDChamp findCurrentUI()
  {
    // Pas de champ à associer si une page est en cours
    final WDContexte cx = WDAppelContexte.getContexte();
    final Object currentPage = cx.getCurrentPage();
    if(currentPage != null)
      return null;
    final Thread ct = Thread.currentThread();

    if(ct instanceof ThreadControl)
    {
      ThreadRegistry tr1 = ((ThreadControl)ct).getHandler();
      if(tr1 instanceof WDChamp)
      {
        return (WDChamp)tr1;
      }
    }
    else
    {
      final ChampObjet pp = cx.getCurrentChamp();
      if(pp != null)
      {
        final Object lfth = pp.getObjOrParentOfType(ChampBase.class);
        if(lfth != null && lfth instanceof WDChamp)
        {
          return (WDChamp)lfth;
        }
      }
    }

    return null;
  }

  public static final MainHandler getMainHandler()
  {
    if(mainHandler == null)
    {
      mainHandler = new MainHandler();
    }
    return mainHandler;
  }

  public static void runOnUiThread(final Runnable r)
  {
    if(isMainThread())
      r.run();
    else
      getMainHandler().post(r);
  }

  public static final boolean isMainThread()
  {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }


  private static String decryptChars(char[] data)
  {
    int size = data.length;
    for(int i = 0; i < size; i++)
    {
      data[i] ^= ((i % 5) == 0 ? 17 : (i % 5) == 1 ? 103 : (i % 5) == 2 ? 78 : (i % 5) == 3 ? 42 : '=');
    }
    return new String(data).intern();
  }


  private static final char[] prepareKey(String k)
  {
    char[] s = k.toCharArray();
    if(s.length == 1)
      s[0] ^= '=';
    return s;
  }
  private static final String messageKey = decryptChars(prepareKey(""));
}
