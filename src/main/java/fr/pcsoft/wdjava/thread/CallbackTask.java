package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.NotifyingTask;

/**
 * Petit runnable à part permettant de demander au thread principal l'execution d'un
 * {@link WDCallback}.
 */
final class CallbackTask extends NotifyingTask<WDObjet>
{
  final WDObjet[] params;
  final WDCallback callback;

  CallbackTask(WDCallback callback, WDObjet[] params)
  {
    super();
    this.callback = callback;
    this.params = params;
  }

  @Override
  public WDObjet call() throws Exception
  {
    return this.callback.execute(params);
  }
};
