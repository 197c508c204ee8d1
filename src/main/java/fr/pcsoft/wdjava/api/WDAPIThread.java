/*
 * Exposes the thread, semaphore, critical-section and signal functions as static methods that hand
 * the work to ThreadManager and to the objects it returns by name: WDThreadWL, CountingSemaphore,
 * StrictSemaphore and SignalMonitor. Most entry points open a WDContexte named by an entry of
 * STRINGS before their try block and release it in finally, so the context is freed even when an
 * error is raised or thrown. Durations arrive as WDObjet, are converted to centiseconds and are
 * multiplied by 10 into the milliseconds the callees take. The -1 centisecond value used by the
 * overloads for an indefinite wait therefore reaches the callee as -10. Overloads without a
 * duration, count or name fill in defaults and forward.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.ThreadStopper;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.notification.NotificationBuilderProvider;
import fr.pcsoft.wdjava.thread.WDThreadWL;
import fr.pcsoft.wdjava.thread.CountingSemaphore;
import fr.pcsoft.wdjava.thread.SignalMonitor;
import fr.pcsoft.wdjava.thread.StrictSemaphore;
import fr.pcsoft.wdjava.thread.ThreadManager;

public class WDAPIThread
{

    /**
     * Built once at class load through decode. Each method uses a fixed index into this table,
     * either as the name of the context it opens or as a text for MessageFormatter, so reordering
     * the entries changes which text every caller gets.
     */
    private static final String[] STRINGS = {decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};

    /**
     * Attend le signal de réveil du thread en cours d'exécution pour une durée indéfinie.
     *
     * @return WDBooléen
     */
    public static WDBooleen threadAttendSignal()
    {
        // -1 is the one negative value that the duration check of the overload below lets through.
        return threadAttendSignal(new WDEntier4(-1));
    }//threadAttendSignal()

    /**
     * Attend le signal de réveil du thread en cours d'exécution pour une durée spécifiée.<br>
     *
     * @param duree WDObjet
     * @return WDBooléen
     */
    public static WDBooleen threadAttendSignal(WDObjet duree)
    {
        boolean bOk = false;
        // Opened before the try so that the finally block only ever releases a context that
        // exists.
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[15], false, false);
        try
        {
            // The result is in centiseconds whatever the variable is called; for example 150
            // becomes a 1500 ms wait below.
            int dureeMS = DataConversions.getIntFromDuration(duree, DurationUnit.CENTISECOND);
            // Any negative other than -1 raises an error, while -1 passes so an indefinite wait
            // stays possible.
            if(dureeMS < 0 && dureeMS != -1)
            {
                WDErreurManager.raise(MessageFormatter.format(STRINGS[6]));
            }//if

            try
            {
                // waitCurrent takes milliseconds, so -1 arrives as -10; an interrupt is reported
                // as false instead of being propagated.
                bOk = ThreadManager.waitCurrent(dureeMS * 10);
            }//try
            catch(final InterruptedException e)
            {
                bOk = false;
            }//catch
        }//try
        finally
        {
            ctx.release();
        }//finally
        return new WDBooleen(bOk);
    }//threadAttendSignal()

    /**
     * Met en pause le thread en cours pour la durée spécifiée.
     * <p>
     *
     * @param duree WDObjet
     */
    public static void threadPause(WDObjet duree)
    {
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[16], false, false);
        try
        {
            int dureeCS = DataConversions.getIntFromDuration(duree, DurationUnit.CENTISECOND);
            // Unlike the wait functions, -1 is not allowed here: every negative value raises an
            // error.
            if(dureeCS < 0)
            {
                WDErreurManager.raise(MessageFormatter.format(STRINGS[17]));
            }//if

            try
            {
                // Thread.sleep takes milliseconds, so 50 cs sleeps 500 ms; an interrupt just ends
                // the pause early and is swallowed.
                Thread.sleep(dureeCS * 10);
            }//try
            catch(InterruptedException ignored)
            {
            }//catch
        }//try
        finally
        {
            ctx.release();
        }//finally
    }//threadPause()


    /**
     * Associe une source de notification à un thread.
     * <p>
     *
     * @param service           WDChaîne
     * @param serviceWindevCode WDObjet
     * @return WDBooléen
     */
    public static WDBooleen threadPersistant(String service, WDObjet serviceWindevCode)
    {
        WDContexte ctx = ContextManager.openDefaultContext(STRINGS[0]);
        try
        {
            // The second argument must pass checkType for NotificationBuilderProvider; a null
            // argument takes the same error path as an argument of the wrong type.
            NotificationBuilderProvider provider = serviceWindevCode != null ? serviceWindevCode.checkType(NotificationBuilderProvider.class) : null;
            if(provider == null)
            {
                // Raises two messages together: one formatted with the argument position 2, the
                // other with the actual type name (empty when the argument is null) and the
                // formatted text of STRINGS[1].
                WDErreurManager.raiseAll(new String[] {MessageFormatter.format(STRINGS[2], String.valueOf(2)), MessageFormatter.format(STRINGS[3], serviceWindevCode != null ? serviceWindevCode.getNomType() : "", MessageFormatter.formatText(STRINGS[1]))});
            }//if

            WDThreadWL threadCourant;
            // An empty service name targets the calling thread; otherwise the thread registered
            // under the given name is looked up.
            if(StringUtils.isEmpty(service))
            {
                threadCourant = ThreadManager.findThread(ThreadManager.currentThreadName());
            }//if
            else
            {
                threadCourant = ThreadManager.findThread(service);
            }//else


            //On positionne la source de notification
            if(threadCourant != null)
            {
                // A name that matches no thread is skipped without error, and the function still
                // returns true.
                try
                {
                    threadCourant.attachService(provider);
                }//try
                catch(WDException2 ex)
                {
                    throw ex;
                }//catch
            }//if
            return new WDBooleen(true);
        }//try
        catch(WDException2 e)
        {
            // Any WDException2 from this try, including one rethrown by attachService, is raised
            // in this context with its details and turns the result into false.
            WDErreurManager.raiseInContext(ctx, e.getMessage(), e.getDetails());
            return new WDBooleen(false);
        }//catch
        finally
        {
            ctx.release();
        }//finally
    }//threadPersistant()


    /**
     * Termine le thread en cours de façon anormale.
     */
    public static final void threadFin()
    {
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[21], false, false);
        try
        {
            // Called inside the try so that finally still releases the context if stopping the
            // thread ends this method with an exception.
            ThreadStopper.stopCurrentThread();
        }//try
        finally
        {
            ctx.release();
        }//finally
    }//threadFin()

    /**
     * Replaces each character by XOR with a key that cycles every five positions. A one-character
     * input is XORed once before the loop, so that character ends up changed by two keys. The
     * result is interned, so equal results share one String instance.
     */
    private static String decode(String texte)
    {
        char cha[] = texte.toCharArray();
        if(cha.length == 1)
        {
            cha[0] ^= 65;
        }//if
        int length = cha.length;
        for(int i = 0; length > i; i++)
        {
            char value = cha[i];
            switch(i % 5)
            {
                case 0: // '\0'
                    value ^= 101;
                    break;

                case 1: // '\001'
                    value ^= 18;
                    break;

                case 2: // '\002'
                    value ^= 81;
                    break;

                case 3: // '\003'
                    value ^= 16;
                    break;

                case 4: // '\004'
                    value ^= 65;
                    break;
            }//switch
            cha[i] = value;
        }//for

        return new String(cha).intern();
    }//decode()

    public static void threadMode(int mode)
    {
        //Aucun traitement
    }//threadMode()

    /**
     * Execute le thread passé en paramètre.
     * <p>
     *
     * @param nomThread     WDChaîne
     * @param debutFin      WDEntier4
     * @param fonction_1    WDFonction
     * @param parametres_o2 WDObjet
     */
    public static void threadExecute(String nomThread, int debutFin, Callbackable fonction_1, WDObjet[] parametres_o2)
    {
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[19], false, false);
        try
        {
            try
            {
                // Besides the name, callback, arguments and debutFin, createThread gets the fixed
                // values 1 and 0L; any Exception, checked or unchecked, is turned into a raised
                // error carrying its message.
                ThreadManager.createThread(nomThread, fonction_1, parametres_o2, debutFin, 1, 0L);
            }//try
            catch(Exception e)
            {
                WDErreurManager.raise(e.getMessage());
            }//catch
        }//try
        finally
        {
            ctx.release();
        }//finally
    }//threadExecute()

    /**
     * Execute le thread passé en paramètre.
     *
     * @param nomThread  WDChaîne
     * @param duree      WDEntier4
     * @param fonction_1 WDFonction
     */
    public static void threadExecute(String nomThread, int duree, Callbackable fonction_1)
    {
        // Passes an empty array rather than null, so the created thread gets a non-null argument
        // list.
        threadExecute(nomThread, duree, fonction_1, new WDObjet[0]);
    }//threadExecute()

    public static void semaphoreCree(String nom)
    {
        // Defaults to a maximum of 1 and an initial count of 0.
        semaphoreCree(nom, 1, 0);
    }//semaphoreCree()

    public static void semaphoreCree(String nom, int maxval)
    {
        semaphoreCree(nom, maxval, 0);
    }//semaphoreCree()

    /**
     * Crée un sémaphore.
     * <p>
     *
     * @param nom    WDChaîne
     * @param maxval WDEntier4
     * @param init   WDEntier4
     */
    public static void semaphoreCree(String nom, int maxval, int init)
    {
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[8], false, false);
        try
        {
            try
            {
                // An IllegalArgumentException from creation is converted into a raised error with
                // the same message.
                ThreadManager.createSemaphore(nom, maxval, init);
            }//try
            catch(IllegalArgumentException e)
            {
                WDErreurManager.raise(e.getMessage());
            }//catch
        }//try
        finally
        {
            ctx.release();
        }//finally
    }//semaphoreCree()

    public static WDEntier4 semaphoreFin(String nom)
    {
        // Releases one position by default.
        return semaphoreFin(nom, 1);
    }//semaphoreFin()

    /**
     * Valide le sémaphore.
     * <p>
     *
     * @param nom       WDChaîne
     * @param positions WDEntier4
     * @return WDEntier4
     */
    public static WDEntier4 semaphoreFin(String nom, int positions)
    {
        int resultat = 0;
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[11], false, false);
        try
        {
            CountingSemaphore semaphore = ThreadManager.getSemaphore(nom, true);
            try
            {
                // The int returned by release becomes the function result; on
                // IllegalArgumentException the result stays 0 and the error is raised.
                resultat = semaphore.release(positions);
            }//try
            catch(IllegalArgumentException e)
            {
                WDErreurManager.raise(e.getMessage());
            }//catch
            // Returned from inside the try; the finally block releases the context after this
            // value is built.
            return new WDEntier4(resultat);
        }//try
        finally
        {
            ctx.release();
        }//finally
    }//semaphoreFin()

    public static WDBooleen semaphoreDebut(String nom)
    {
        // -1 centisecond becomes -10 ms below, the value the other no-limit overloads also use.
        return semaphoreDebut(nom, new WDEntier4(-1));
    }//semaphoreDebut()

    /**
     * Mise en attente du sémaphore.
     * <p>
     *
     * @param nom  WDChaîne
     * @param wait WDEntier4
     * @return WDBooléen
     */
    public static WDBooleen semaphoreDebut(String nom, WDObjet wait)
    {
        CountingSemaphore semaphore = ThreadManager.getSemaphore(nom, true);
        boolean success = false;
        try
        {
            // acquire takes milliseconds, so 30 cs waits 300 ms. Its boolean is the result, and an
            // interrupt leaves it false.
            success = semaphore.acquire(DataConversions.getIntFromDuration(wait, DurationUnit.CENTISECOND) * 10);
        }//try
        catch(InterruptedException ignored)
        {
        }//catch
        return new WDBooleen(success);
    }//semaphoreDebut()

    /**
     * Détruit le sémaphore.
     * <p>
     *
     * @param nom WDChaîne
     */
    public static void semaphoreDetruit(String nom)
    {
        ThreadManager.releaseSemaphore(nom);
    }//semaphoreDetruit()

    public static WDChaine threadCourant()
    {
        return new WDChaine(ThreadManager.currentThreadName());
    }//threadCourant()

    public static void threadSuspend(String nomThread)
    {
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[18], false, false);
        try
        {
            // A thread cannot suspend itself: naming the calling thread raises an error before any
            // lookup.
            if(ThreadManager.isCurrentThread(nomThread))
            {
                WDErreurManager.raise(MessageFormatter.format(STRINGS[4]));
            }//if


            WDThreadWL thread = ThreadManager.findThread(nomThread);
            // A name that matches no thread is ignored without error.
            if(thread != null)
            {
                try
                {
                    thread.suspendIfAlive();
                }//try
                catch(IllegalArgumentException e)
                {
                    throw e;
                }//catch
            }//if
        }//try
        finally
        {
            ctx.release();
        }//finally
    }//threadSuspend()

    public static WDEntier4 threadEtat(String nomThread)
    {
        // Gives -1 for a name that matches no thread; otherwise it returns the int from
        // isSuspended.
        WDThreadWL thread = ThreadManager.findThread(nomThread);
        int etat = -1;
        if(thread != null)
        {
            etat = thread.isSuspended();
        }//if
        return new WDEntier4(etat);
    }//threadEtat()

    public static void threadReprend(String nomThread)
    {
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[12], false, false);
        try
        {
            // As in threadSuspend, naming the calling thread raises an error.
            if(ThreadManager.isCurrentThread(nomThread))
            {
                WDErreurManager.raise(MessageFormatter.format(STRINGS[4]));
            }//if
            WDThreadWL thread = ThreadManager.findThread(nomThread);
            if(thread != null)
            {
                try
                {
                    thread.resumeIfSuspended();
                }//try
                catch(IllegalArgumentException e)
                {
                    throw e;
                }//catch
            }//if
        }//try
        finally
        {
            ctx.release();
        }//finally
    }//threadReprend()

    public static WDEntier4 threadPriorite(String nomThread)
    {
        // Gives -1 when no thread has that name.
        WDThreadWL threadNatif = ThreadManager.findThread(nomThread);
        int priorite = -1;
        if(threadNatif != null)
        {
            priorite = threadNatif.getPriorityLevel();
        }//if
        return new WDEntier4(priorite);
    }//threadPriorite()

    /**
     * Définit ou retourne la priorité d'un thread.
     * <p>
     *
     * @param nomThread      WDChaîne
     * @param niveauPriorite WDEntier4
     * @return WDEntier4
     */
    public static WDEntier4 threadPriorite(String nomThread, int niveauPriorite)
    {
        WDThreadWL threadNatif = ThreadManager.findThread(nomThread);
        int priorite = -1;
        if(threadNatif != null)
        {
            // The level is read before it is set, so the caller gets the previous priority;
            // raising a thread from 2 to 5 returns 2.
            priorite = threadNatif.getPriorityLevel();
            threadNatif.setPriorityLevel(niveauPriorite);
        }//if
        return new WDEntier4(priorite);
    }//threadPriorite()


    public static void sectionCritiqueDebut()
    {
        // Uses the fixed name in STRINGS[7], the same one sectionCritiqueFin() uses, so the two
        // no-argument calls pair up.
        sectionCritiqueDebut(STRINGS[7]);
    }//sectionCritiqueDebut()

    /**
     * Déclare le début d'une section critique pour une portion de code.
     * <p>
     *
     * @param nomMutex WDChaîne
     */
    public static void sectionCritiqueDebut(String nomMutex)
    {
        // acquire(-1) waits with no time limit; an interrupt is swallowed and the method returns
        // normally.
        StrictSemaphore mutex = ThreadManager.getMonitor(nomMutex, true);
        try
        {
            mutex.acquire(-1);
        }//try
        catch(InterruptedException ignored)
        {
        }//catch
    }//sectionCritiqueDebut()


    public static void sectionCritiqueFin()
    {
        sectionCritiqueFin(STRINGS[7]);
    }//sectionCritiqueFin()

    /**
     * Déclare la fin d'une section critique pour une portion de code.
     * <p>
     *
     * @param nomMutex WDChaîne
     */
    public static void sectionCritiqueFin(String nomMutex)
    {
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[13], false, false);
        try
        {
            // The second argument is true only for the default name. For any other name a null
            // result leads to the error below, formatted with that name.
            StrictSemaphore mutex = ThreadManager.getMonitor(nomMutex, nomMutex.equals(STRINGS[7]));
            if(mutex == null)
            {
                String message = STRINGS[14];
                WDErreurManager.raise(MessageFormatter.format(message, nomMutex));
            }//if
            try
            {
                // Releases one hold; an IllegalStateException from release is raised as an error
                // with its message.
                mutex.release(1);
            }//try
            catch(IllegalStateException e)
            {
                WDErreurManager.raise(e.getMessage());
            }//catch
        }//try
        finally
        {
            ctx.release();
        }//finally
    }//sectionCritiqueFin()


    /**
     * Termine le thread passé en paramètre.
     * <p>
     *
     * @param nomThread WDChaîne
     * @param fin_o     WDEntier4
     * @return WDBooléen
     */
    public static WDBooleen threadArrete(String nomThread, WDObjet fin_o)
    {
        // An empty name first calls onStop(false) on the application, then still looks up a thread
        // under the empty name.
        if(nomThread.equals(""))
        {
            ApplicationManager.getInstance().onStop(false);
        }//if
        WDThreadWL thread = ThreadManager.findThread(nomThread);
        if(thread != null)
        {
            // The stop request gets the timeout in milliseconds; the function returns true whether
            // or not a thread was found.
            thread.requestStop(DataConversions.getIntFromDuration(fin_o, DurationUnit.CENTISECOND) * 10);
        }//if
        return new WDBooleen(true);
    }//threadArrete()

    public static WDBooleen threadArrete(String nomThread)
    {
        return threadArrete(nomThread, new WDEntier4(-1));
    }//threadArrete()

    /**
     * Attends la réponse du thread.
     * <p>
     *
     * @param nomThread WDChaîne
     * @param fin_o     WDEntier4
     * @return WDBooléen
     */
    public static WDBooleen threadAttend(String nomThread, WDObjet fin_o)
    {
        boolean reussite = true;
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[5], false, false);
        try
        {
            int duree = DataConversions.getIntFromDuration(fin_o, DurationUnit.CENTISECOND);
            // Same range rule as threadAttendSignal: negatives other than -1 are rejected.
            if(duree < 0 && duree != -1)
            {
                WDErreurManager.raise(MessageFormatter.format(STRINGS[6]));
            }//if

            // Waiting on the calling thread itself raises an error.
            if(ThreadManager.isCurrentThread(nomThread))
            {
                WDErreurManager.raise(MessageFormatter.format(STRINGS[4]));
            }//if

            WDThreadWL thread = ThreadManager.findThread(nomThread);
            if(thread != null)
            {
                try
                {
                    // joinThread gets milliseconds, so 100 cs becomes 1000 ms. Its result replaces
                    // the default true, which is kept when the name is unknown; an interrupt gives
                    // false.
                    reussite = ThreadManager.joinThread(thread, duree * 10);
                }
                catch(final InterruptedException e)
                {
                    reussite = false;
                }//catch
            }//if
        }
        finally
        {
            ctx.release();
        }//finally
        return new WDBooleen(reussite);
    }//threadAttend()

    public static WDBooleen threadAttend(String nomThread)
    {
        return threadAttend(nomThread, new WDEntier4(-1));
    }//threadAttend()


    public static void signalModifie(String nomSignal)
    {
        // Uses state 0 by default.
        signalModifie(nomSignal, 0);
    }//signalModifie()

    /**
     * Définition de l'état d'un signal.
     * <p>
     *
     * @param nomSignal           WDChaîne
     * @param etatPulseOuActivate WDEntier4
     */
    public static void signalModifie(String nomSignal, int etatPulseOuActivate)
    {
        // State 0 is passed to getLatch as true for its third argument, and the raw state value is
        // then passed to signal.
        boolean activate = etatPulseOuActivate == 0;
        SignalMonitor signal = ThreadManager.getLatch(nomSignal, true, activate);
        signal.signal(etatPulseOuActivate);
    }//signalModifie()

    public static WDEntier4 signalAttend(String nomSignal)
    {
        return signalAttend(nomSignal, new WDEntier4(-1));
    }//signalAttend()

    /**
     * Attendre la réception du signal.
     * <p>
     *
     * @param nomSignal WDChaîne
     * @param duree     WDEntier4
     * @return WDEntier4
     */
    public static WDEntier4 signalAttend(String nomSignal, WDObjet duree)
    {
        boolean signal = false;
        // Fetched with false as the third argument, whereas signalModifie passes true for state 0.
        SignalMonitor signalWap = ThreadManager.getLatch(nomSignal, true, false);
        try
        {
            // waitFor gets milliseconds, and its boolean becomes the WDEntier4 result; an
            // interrupt leaves it false.
            signal = signalWap.waitFor(DataConversions.getIntFromDuration(duree, DurationUnit.CENTISECOND) * 10);
        }//try
        catch(InterruptedException ignored)
        {
        }//catch
        return new WDEntier4(signal);
    }//signalAttend()

    public static void signalCree(String nomSignal)
    {
        // Uses 0 and 1 as defaults.
        signalCree(nomSignal, 0, 1);
    }//signalCree()

    public static void signalCree(String nomSignal, int reelOuReflechi)
    {
        signalCree(nomSignal, reelOuReflechi, 1);
    }//signalCree()

    public static void signalCree(String nomSignal, int reelOuReflechi, int activateOuDesactivate)
    {
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[20], false, false);
        // Any reelOuReflechi other than 1 gives true, and only an activateOuDesactivate of 0 gives
        // true; the defaults (0, 1) pass true and false.
        boolean b = reelOuReflechi != 1;
        boolean b1 = activateOuDesactivate == 0;
        try
        {
            try
            {
                ThreadManager.createLatch(nomSignal, b, b1);
            }//try
            catch(IllegalArgumentException e)
            {
                WDErreurManager.raise(e.getMessage());
            }//catch
        }//try
        finally
        {
            ctx.release();
        }//finally
    }//signalCree()

    public static void signalDetruit(String nomSignal)
    {
        ThreadManager.releaseLatch(nomSignal);
    }//signalDetruit()

    public static void threadEnvoieSignal(String nomThread)
    {
        Object lockEnvoieSignal = null;
        WDContexte ctx = ContextManager.openContextWithOptions(STRINGS[10], false, false);
        try
        {
            // A thread cannot signal itself; naming the calling thread raises the STRINGS[9]
            // error.
            if(ThreadManager.isCurrentThread(nomThread))
            {
                WDErreurManager.raise(MessageFormatter.format(STRINGS[9]));
            }//if

            // An empty name uses the shared ThreadManager.waitLock instead of a thread's own lock.
            if(nomThread.equals(""))
            {
                lockEnvoieSignal = ThreadManager.waitLock;
            }//if
            else
            {
                WDThreadWL thread = ThreadManager.findThread(nomThread);
                if(thread != null)
                {
                    lockEnvoieSignal = thread.getLock();
                }//if
            }//else
            if(lockEnvoieSignal != null)
            {
                // notifyAll must be called while holding that same object's monitor, or Java
                // throws IllegalMonitorStateException; it wakes every waiter on the lock, not just
                // one.
                synchronized(lockEnvoieSignal)
                {
                    lockEnvoieSignal.notifyAll();
                }//sync
            }//if
        }//try
        finally
        {
            ctx.release();
        }//finally
    }//threadEnvoieSignal()


}//Class WDAPIThread
